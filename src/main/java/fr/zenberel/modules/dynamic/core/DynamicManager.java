/*
 * Both retrieve methods read the source id that was set beforehand through setSourceId;
 * DynamicTreeFragment sets it just before calling retrieveTree. Each builds a cache key from that
 * id and gives CacheManager a task that fetches from RestClientProxy and converts the DTOs to
 * model objects. The result reaches the caller's callback. getSortedCategory sorts a copy and
 * reads the location only for DISTANCE.
 */
package fr.zenberel.modules.dynamic.core;

import android.location.Location;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.dynamic.core.model.SubCategory;
import fr.zenberel.modules.dynamic.core.rest.RestClientProxy;
import fr.zenberel.modules.dynamic.core.rest.converter.SubCategoriesConverter;
import fr.zenberel.modules.dynamic.core.rest.converter.TreeConverter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Loads a dynamic source's tree and its levels' items, and sorts the items.
 */
@EBean
public class DynamicManager extends AbstractManager {

    public enum SortType {
        NORMAL, ALPHA, DISTANCE, START_DATE, END_DATE
    }

    /**
     * Keys keep each source and level apart: source 7 gives ModuleDynamic_7 for its tree, and
     * source 7 with level 3 gives ModuleDynamic_7_3 for that level's items.
     */
    private static final String CACHE_KEY_TREE = "ModuleDynamic_%d";
    private static final String CACHE_KEY_SUB_CATEGORIES = "ModuleDynamic_%d_%d";

    @Bean
    CacheManager cacheManager;
    @Bean
    RestClientProxy restClient;
    @Bean
    TreeConverter treeConverter;
    @Bean
    SubCategoriesConverter subCategoriesConverter;
    @Bean
    LocationManager locationManager;

    public void retrieveTree(CacheStrategy cacheStrategy, CacheManager.CacheCallback<TreeFetchedEvent> callback) {
        // The id is read once into a final local, so the cache key and the later request both use
        // the value present at call time.
        final Long sourceId = getSourceId();
        cacheManager.execute(String.format(CACHE_KEY_TREE, sourceId), cacheStrategy, TreeFetchedEvent.class, new CacheManager.AsyncExecutor<TreeFetchedEvent>() {
            @Override
            public TreeFetchedEvent execute() throws Exception {
                // The fetch and the conversion happen in one step, so the event holds Tree models,
                // not DTOs.
                return new TreeFetchedEvent(treeConverter.fromDTO(restClient.getTree(sourceId)));
            }
        }, callback);
    }

    public void retrieveSubCategories(CacheStrategy cacheStrategy, CacheManager.CacheCallback<SubCategoriesFetchedEvent> callback, final Long levelId) {
        final Long sourceId = getSourceId();
        cacheManager.execute(String.format(CACHE_KEY_SUB_CATEGORIES, sourceId, levelId), cacheStrategy, SubCategoriesFetchedEvent.class, new CacheManager.AsyncExecutor<SubCategoriesFetchedEvent>() {
            @Override
            public SubCategoriesFetchedEvent execute() throws Exception {
                return new SubCategoriesFetchedEvent(subCategoriesConverter.fromDTO(restClient.getSubCategories(sourceId, levelId)));
            }
        }, callback);
    }

    /**
     * A sorted copy: ALPHA by name, DISTANCE from the current location, START_DATE and END_DATE by
     * the items' dates, NORMAL as given. Items that lack the sort's value keep their order, last.
     */
    public List<SubCategory> getSortedCategory(List<SubCategory> subCategories, final SortType sortType) {
        // Copying leaves the caller's list untouched and gives Collections.sort a list it can
        // change.
        List<SubCategory> sorted = new ArrayList<SubCategory>(subCategories);
        // When the location is null, every DISTANCE value is null and the list keeps its order.
        final Location location = sortType == SortType.DISTANCE ? locationManager.getLocation() : null;
        // The default-locale Collator compares names by language rules, so école sorts before fin,
        // whereas by code point é would come after f.
        final Collator collator = Collator.getInstance();
        Collections.sort(sorted, new Comparator<SubCategory>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(SubCategory first, SubCategory second) {
                Comparable firstValue = getSortValue(first, sortType, location);
                Comparable secondValue = getSortValue(second, sortType, location);
                if (firstValue == null || secondValue == null) {
                    // With the first value null and the second set, this gives 1 - 0 = 1, so the
                    // item without a value goes after. Two nulls give 0. Collections.sort is
                    // stable, so tied items keep their input order.
                    return (firstValue == null ? 1 : 0) - (secondValue == null ? 1 : 0);
                }
                // Other types use their natural order: Float distances put the nearest first, and
                // DateTime values put the earliest first.
                return sortType == SortType.ALPHA ? collator.compare(firstValue, secondValue) : firstValue.compareTo(secondValue);
            }
        });
        return sorted;
    }

    private Comparable<?> getSortValue(SubCategory subCategory, SortType sortType, Location location) {
        switch (sortType) {
            case ALPHA:
                return subCategory.getName();
            case DISTANCE:
                // An item needs latitude and longitude that are both Numbers; without them its
                // null value puts it last.
                return location != null && subCategory.hasGpsCoordinates() ? subCategory.distanceTo(location) : null;
            case START_DATE:
                return subCategory.getStartDate();
            case END_DATE:
                return subCategory.getEndDate();
            default:
                // NORMAL ends up here: every value is null and every compare returns 0, so the
                // stable sort keeps the given order.
                return null;
        }
    }
}
