/*
 * Five plain values fixed by the constructor and only read back through getters; the place is two
 * separate doubles instead of a LatLng.
 */
package fr.zenberel.modules.help.core.rest.dto;

/**
 * The emergency number that the user called, as sent with the user's position.
 */
public class PhoneDTO {

    private String name;
    private String phone;
    private double lat;
    private double lng;
    /**
     * description is a single String, not a LocalizedString as in Phone.
     */
    private String description;

    public PhoneDTO(String name, String phone, double lat, double lng, String description) {
        this.name = name;
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDescription() {
        return description;
    }
}
