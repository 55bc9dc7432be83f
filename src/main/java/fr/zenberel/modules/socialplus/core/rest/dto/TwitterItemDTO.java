package fr.zenberel.modules.socialplus.core.rest.dto;

import java.util.List;
import java.util.Map;

/**
 * A tweet of a timeline.
 */
public class TwitterItemDTO {

    private String idStr;
    /**
     * In Twitter's form, such as "Tue Mar 01 09:30:00 +0000 2016".
     */
    private String createdAt;
    private String text;
    private TwitterAccountDTO user;
    /**
     * Its entities by kind; "media" lists its pictures, each with its "mediaUrl".
     */
    private Map<String, List<Map<String, String>>> entities;

    public String getIdStr() {
        return idStr;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getText() {
        return text;
    }

    public TwitterAccountDTO getUser() {
        return user;
    }

    public Map<String, List<Map<String, String>>> getEntities() {
        return entities;
    }
}
