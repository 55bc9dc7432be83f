/*
 * Wraps the converted items of one level so CacheManager can store them and return them under that
 * level's key. The list is kept as given, not copied.
 */
package fr.zenberel.modules.dynamic.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.dynamic.core.model.SubCategory;

import java.util.List;

/**
 * Carries a level's items through CacheManager.
 */
public class SubCategoriesFetchedEvent extends CacheableEvent {

    private List<SubCategory> subCategoryList;

    public SubCategoriesFetchedEvent(List<SubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }
}
