package fr.zenberel.modules.dynamic.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * A level of a dynamic module's tree: its sub-levels (null for a leaf) and the sort that it names,
 * if any (a DynamicManager.SortType name).
 */
public class Tree implements Serializable {

    private Long id;
    private String name;
    private List<Tree> treeList;
    private String sort;

    public Tree(Long id, String name, List<Tree> treeList, String sort) {
        this.id = id;
        this.name = name;
        this.treeList = treeList;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Tree> getTreeList() {
        return treeList;
    }

    public String getSort() {
        return sort;
    }
}
