/*
 * Mirrors SubCategory field for field: id, name, type, sub-type and args. It has getters only.
 * args stays an untyped map, so values such as latitude arrive as whatever types the reply holds.
 */
package fr.zenberel.modules.dynamic.core.rest.dto;

import fr.zenberel.modules.dynamic.core.model.SubCategory;

import java.util.Map;

public class SubCategoriesDTO {

    private Long id;
    private String name;
    private SubCategory.Type type;
    private String subType;
    private Map<String, Object> args;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public SubCategory.Type getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public Map<String, Object> getArgs() {
        return args;
    }
}
