/*
 * Plain mutable holder for one contact entry. Every field starts null and no setter checks its
 * value, so each getter returns exactly what was last set, null included.
 */
package model;

/**
 * A contact entry from the "Iletisim" call. Map and fax are stored but not shown.
 */
public class ContactInfo {
    private String name;
    private String map;
    private String email;
    /**
     * Held as text rather than as a number, which keeps a leading zero such as the one in
     * 02120000000.
     */
    private String phone;
    private String fax;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
