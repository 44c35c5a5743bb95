package model;

/**
 * A brand from the "Markalar" and "MarkaDetayi" calls. subCategory is 1 when the brand's models are split into the Optik and Güneş tabs.
 */
public class Brand {
    private int id;
    private String name;
    private String imageUrl;
    private String description;
    private int subCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }
}
