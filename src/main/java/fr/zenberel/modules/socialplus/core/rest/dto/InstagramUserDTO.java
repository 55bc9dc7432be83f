/*
 * Holds the username of an Instagram media's author.
 */
package fr.zenberel.modules.socialplus.core.rest.dto;

/**
 * An Instagram user.
 */
public class InstagramUserDTO {

    private String username;

    public String getUsername() {
        return username;
    }
}
