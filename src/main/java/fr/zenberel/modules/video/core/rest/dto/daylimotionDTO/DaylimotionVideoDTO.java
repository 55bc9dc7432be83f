/*
 * Holds one Dailymotion video as Jackson reads it from a playlist's videos answer, with JSON names
 * mapped onto the fields.
 */
package fr.zenberel.modules.video.core.rest.dto.daylimotionDTO;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DaylimotionVideoDTO {

    private String id;
    private String title;
    /**
     * Of the thumbnail fields the request asks for, only thumbnail_360_url is read, the same as
     * for playlists.
     */
    @JsonProperty("thumbnail_360_url")
    private String thumbnail;
    /**
     * In seconds since 1970.
     */
    @JsonProperty("created_time")
    private long createdTime;
    /**
     * In seconds.
     */
    private long duration;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getDuration() {
        return duration;
    }
}
