/*
 * Runs a search through CacheManager, which keys the results by language and query. When it runs
 * the executor, the executor calls the REST proxy and converts the returned DTOs into
 * SearchableItems. The outcome reaches the given callback. languageHelper comes from
 * AbstractManager and must be set before search is called.
 */
package fr.zenberel.app.search.core;

import android.content.Context;

import fr.zenberel.app.search.core.rest.RestClientProxy;
import fr.zenberel.app.search.core.rest.converter.Converter;
import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Searches the resort's content for a query, in the device language.
 */
@EBean
public class SearchManager extends AbstractManager {

    /**
     * Example: language "en" and query "ski" give "Search_en_ski", so the same query in another
     * language is cached separately.
     */
    private static final String CACHE_KEY_SEARCH = "Search_%s_%s";

    @RootContext
    Context context;
    @Bean
    CacheManager cacheManager;
    @Bean
    RestClientProxy restClientProxy;
    @Bean
    Converter converter;

    public void search(final String query, CacheStrategy cacheStrategy, CacheManager.CacheCallback<SearchFetchedEvent> callback) {
        // Read once, so the cache key and the request use the same language even if the setting
        // changes while the request runs.
        final String language = languageHelper.getLanguage();
        cacheManager.execute(String.format(CACHE_KEY_SEARCH, language, query), cacheStrategy, SearchFetchedEvent.class,
                new CacheManager.AsyncExecutor<SearchFetchedEvent>() {
                    @Override
                    public SearchFetchedEvent execute() throws Exception {
                        return new SearchFetchedEvent(converter.fromDTO(restClientProxy.search(language, query)));
                    }
                }, callback);
    }
}
