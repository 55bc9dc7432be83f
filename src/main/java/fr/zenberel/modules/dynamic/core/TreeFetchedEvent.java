/*
 * Holds the given list by reference. DynamicTreeFragment reads it in onRetrieveData and lists
 * those levels.
 */
package fr.zenberel.modules.dynamic.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.dynamic.core.model.Tree;

import java.util.List;

/**
 * Carries a source's tree, its first levels, through CacheManager.
 */
public class TreeFetchedEvent extends CacheableEvent {

    private List<Tree> treeList;

    public TreeFetchedEvent(List<Tree> treeList) {
        this.treeList = treeList;
    }

    public List<Tree> getTreeList() {
        return treeList;
    }
}
