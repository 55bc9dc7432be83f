/*
 * Loads the source's station through CacheManager and converts the REST answer into components. It
 * hands the callback either every component or only those that a Filter keeps.
 */
package fr.zenberel.modules.lifts.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.lifts.core.rest.RestClientProxy;
import fr.zenberel.modules.lifts.core.rest.converter.Converter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class LiftsManager extends AbstractManager {

    /**
     * One cache entry per source, holding all of its components.
     */
    private static final String CACHE_KEY_LIFTS = "ModuleLifts_%d";

    @Bean
    CacheManager cacheManager;
    @Bean
    RestClientProxy restClientProxy;
    @Bean
    Converter converter;

    /**
     * The source's station state; the callback gets the components that the filter keeps, all of
     * them without a filter.
     */
    public void retrieveComponents(CacheStrategy cacheStrategy, final Filter filter, final CacheManager.CacheCallback<LiftsFetchedEvent> callback) {
        // Keyed by source id: source 12 gives ModuleLifts_12, so each source has its own entry.
        String cacheKey = String.format(CACHE_KEY_LIFTS, getSourceId());
        cacheManager.execute(cacheKey, cacheStrategy, LiftsFetchedEvent.class, new CacheManager.AsyncExecutor<LiftsFetchedEvent>() {
            @Override
            public LiftsFetchedEvent execute() throws Exception {
                // Runs only when CacheManager calls it for this strategy; it fetches the station
                // for the current source and converts it.
                return new LiftsFetchedEvent(converter.fromDTO(restClientProxy.getStation(getSourceId())));
            }
        }, new CacheManager.CacheCallback<LiftsFetchedEvent>() {
            @Override
            public void onRetrieveData(LiftsFetchedEvent event, boolean wasInCache) {
                // Filtering happens after the cache, so the stored event keeps every component and
                // each tab filters the same entry; the cache flag is passed on unchanged.
                callback.onRetrieveData(filter == null ? event : new LiftsFetchedEvent(filter.apply(event.getComponents())), wasInCache);
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                // Failures reach the caller unchanged.
                callback.onDataNotRetrieved(e);
            }
        });
    }
}
