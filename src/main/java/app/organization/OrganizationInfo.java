package app.organization;

import org.json.JSONObject;

/**
 * The organization (service provider) that manages the account: its name, level (2 = admin),
 * commercial and customer contacts, and logo URL.
 */
public final class OrganizationInfo {
    private final String name;
    private final int level;
    private final JSONObject commercialContact;
    private final JSONObject customerContact;
    private final String imageUrl;

    public OrganizationInfo(String name, int level, JSONObject commercialContact, JSONObject customerContact, String imageUrl) {
        this.name = name;
        this.level = level;
        this.commercialContact = commercialContact;
        this.customerContact = customerContact;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // The customer contact card's fields; an absent key reads as "".
    public String getWebsite() {
        return customerContact.optString("website");
    }

    public String getPhone() {
        return customerContact.optString("phone");
    }

    public String getAddress() {
        return customerContact.optString("address");
    }
}
