package fr.zenberel.modules.socialplus.core.rest.dto;

import java.util.Map;

/**
 * A media of an Instagram user.
 */
public class InstagramItemDTO {

    /**
     * Seconds since 1970.
     */
    private Long createdTime;
    private InstagramUserDTO user;
    private InstagramCommentDTO caption;
    /**
     * Its pictures by resolution ("standardResolution", "thumbnail"...), each with its "url".
     */
    private Map<String, Map<String, String>> images;
    private String link;

    public Long getCreatedTime() {
        return createdTime;
    }

    public InstagramUserDTO getUser() {
        return user;
    }

    public InstagramCommentDTO getCaption() {
        return caption;
    }

    public Map<String, Map<String, String>> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }
}
