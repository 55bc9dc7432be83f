/*
 * Holds one page post as read from the network's answer: its text, creation time, author, picture
 * and link, exposed only through getters.
 */
package fr.zenberel.modules.socialplus.core.rest.dto;

import java.util.Date;

/**
 * A post of a Facebook page.
 */
public class FacebookItemDTO {

    private String message;
    private Date createdTime;
    /**
     * The account the post came from.
     */
    private FacebookAccountInfoDTO from;
    private String fullPicture;
    private String permalinkUrl;

    public String getMessage() {
        return message;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public FacebookAccountInfoDTO getFrom() {
        return from;
    }

    public String getFullPicture() {
        return fullPicture;
    }

    public String getPermalinkUrl() {
        return permalinkUrl;
    }
}
