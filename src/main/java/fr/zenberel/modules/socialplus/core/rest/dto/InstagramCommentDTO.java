package fr.zenberel.modules.socialplus.core.rest.dto;

/**
 * A comment on an Instagram media, or its caption.
 */
public class InstagramCommentDTO {

    private String text;

    public String getText() {
        return text;
    }
}
