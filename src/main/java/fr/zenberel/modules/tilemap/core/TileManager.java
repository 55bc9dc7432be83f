/*
 * Fetches the tile information for this manager's source id through CacheManager, under a cache
 * key built from getSourceId(). CacheManager runs the executor according to the given strategy.
 * The executor asks RestClientProxy for the DTO, and Converter turns it into a TileInfo wrapped in
 * a TileInfoFetchedEvent.
 */
package fr.zenberel.modules.tilemap.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.tilemap.core.rest.RestClientProxy;
import fr.zenberel.modules.tilemap.core.rest.converter.Converter;
import fr.zenberel.modules.tilemap.core.rest.dto.TileInfoDTO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class TileManager extends AbstractManager {

    /**
     * There is one cache entry per source: for source id 42 the key is ModuleTileMap_42.
     */
    private static final String CACHE_KEY_TILE = "ModuleTileMap_%d";

    @Bean
    CacheManager cacheManager;
    @Bean
    RestClientProxy restClientProxy;
    @Bean
    Converter converter;

    public void retrieveTileInfo(CacheStrategy cacheStrategy) {
        // Passes a null callback, so how the result is delivered then depends on CacheManager.
        this.retrieveTileInfo(cacheStrategy, null);
    }

    public void retrieveTileInfo(CacheStrategy cacheStrategy, CacheManager.CacheCallback<TileInfoFetchedEvent> callback) {
        String cacheKey = String.format(CACHE_KEY_TILE, getSourceId());
        cacheManager.execute(cacheKey, cacheStrategy, TileInfoFetchedEvent.class, new CacheManager.AsyncExecutor<TileInfoFetchedEvent>() {
            @Override
            public TileInfoFetchedEvent execute() throws Exception {
                TileInfoDTO tileInfoDTO = restClientProxy.getTileInfo(getSourceId());
                return new TileInfoFetchedEvent(converter.fromDTO(tileInfoDTO));
            }
        }, callback);
    }

}
