/*
 * Holds the body of the push registration call: the token, the app id, the language, the chosen
 * categories and an optional position. Every field is set once, in the constructor.
 */
package fr.zenberel.modules.common.push.dto;

import java.util.List;

public class RegisterDTO {

    private String token;
    private Integer appId;
    private String language;
    private List<Long> categories;
    /**
     * Boxed, so that an unknown position can be null. Converter passes null for both coordinates
     * when it has no Location.
     */
    private Double lat;
    private Double lng;

    public RegisterDTO(String token, Integer appId, String language, List<Long> categories, Double lat, Double lng) {
        this.token = token;
        this.appId = appId;
        this.language = language;
        this.categories = categories;
        this.lat = lat;
        this.lng = lng;
    }

    public String getToken() {
        return token;
    }

    public Integer getAppId() {
        return appId;
    }

    public String getLanguage() {
        return language;
    }

    public List<Long> getCategories() {
        return categories;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
