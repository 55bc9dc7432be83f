/*
 * Holds the type, subtype, id and args of a piece of content that a push message can open. All
 * four are set once in the constructor and have no setters.
 */
package fr.zenberel.modules.common.pojo;

import java.util.Map;

/**
 * A piece of content to open: DataRedirector picks its screen by the type.
 */
public class DataModel {

    private String type;
    private String subType;
    private Long id;
    private Map<String, Object> args;

    public DataModel(String type, String subType, Long id, Map<String, Object> args) {
        this.type = type;
        this.subType = subType;
        this.id = id;
        // The map is kept as given, not copied, so later changes to it show through getArgs.
        this.args = args;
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
