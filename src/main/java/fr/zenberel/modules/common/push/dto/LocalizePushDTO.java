/*
 * Holds a push token with a known position as plain latitude and longitude doubles for the
 * location update call.
 */
package fr.zenberel.modules.common.push.dto;

public class LocalizePushDTO {

    private String token;
    private double lat;
    private double lng;

    public LocalizePushDTO(String token, double lat, double lng) {
        this.token = token;
        this.lat = lat;
        this.lng = lng;
    }

    public String getToken() {
        return token;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
