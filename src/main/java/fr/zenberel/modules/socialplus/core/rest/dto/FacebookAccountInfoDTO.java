package fr.zenberel.modules.socialplus.core.rest.dto;

/**
 * A Facebook account, such as the author of a post.
 */
public class FacebookAccountInfoDTO {

    private String name;

    public String getName() {
        return name;
    }
}
