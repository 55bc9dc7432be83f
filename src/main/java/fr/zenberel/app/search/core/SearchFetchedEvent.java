/*
 * Wraps a search's result list so that CacheManager can store it and return it as a single event.
 */
package fr.zenberel.app.search.core;

import fr.zenberel.app.search.core.model.SearchableItem;
import fr.zenberel.modules.common.cache.CacheableEvent;

import java.util.List;

/**
 * Carries a query's results through CacheManager.
 */
public class SearchFetchedEvent extends CacheableEvent {

    private List<SearchableItem> results;

    public SearchFetchedEvent(List<SearchableItem> results) {
        // The list is kept as given, not copied.
        this.results = results;
    }

    public List<SearchableItem> getResults() {
        return results;
    }
}
