/*
 * A tree level as received, with its sub-levels nested as more TreeDTOs; sort is a plain string.
 */
package fr.zenberel.modules.dynamic.core.rest.dto;

import java.util.List;

public class TreeDTO {

    private Long id;
    private String name;
    private List<TreeDTO> treeList;
    private String sort;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TreeDTO> getTreeList() {
        return treeList;
    }

    public String getSort() {
        return sort;
    }
}
