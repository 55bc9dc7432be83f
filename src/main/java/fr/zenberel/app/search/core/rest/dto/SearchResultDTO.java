/*
 * Holds one search result as read from the response body; it has getters only.
 */
package fr.zenberel.app.search.core.rest.dto;

import java.util.Map;

public class SearchResultDTO {

    private String title;
    private String text;
    private String category;
    private String type;
    private String subType;
    /**
     * A boxed Long, so it is null when the response has no id; it goes into the DataModel
     * unchanged.
     */
    private Long id;
    /**
     * Free-form arguments, passed to the DataModel unchanged.
     */
    private Map<String, Object> args;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public Long getId() {
        return id;
    }

    public Map<String, Object> getArgs() {
        return args;
    }
}
