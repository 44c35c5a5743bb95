/*
 * Plain mutable holder for one price-list row. All four fields are strings that start null, and
 * each getter returns unchecked what its setter last stored.
 */
package model;

/**
 * A model row of a brand's price list, from the "Modeller" call.
 */
public class Model {
    private String name;
    /**
     * Kept as text, so no arithmetic or number formatting is done on it here.
     */
    private String price;
    private String imageUrl;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
}
