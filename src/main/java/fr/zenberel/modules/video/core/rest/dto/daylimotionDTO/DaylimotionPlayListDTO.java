/*
 * Holds one Dailymotion playlist as Jackson reads it from the user playlists answer, with JSON
 * names mapped onto the fields.
 */
package fr.zenberel.modules.video.core.rest.dto.daylimotionDTO;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DaylimotionPlayListDTO {

    private String id;
    private String name;
    /**
     * Of the thumbnail fields the request asks for, only thumbnail_360_url is read.
     */
    @JsonProperty("thumbnail_360_url")
    private String thumbnail;
    /**
     * Stays 0 if the answer lacks the field.
     */
    @JsonProperty("videos_total")
    private int videosTotal;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getVideosTotal() {
        return videosTotal;
    }
}
