/*
 * Singleton manager that loads runway map marker categories through the cache layer.
 * retrieveRunways hands CacheManager a per-source cache key, a strategy, the event type and a
 * fetch routine; the routine calls the REST proxy, converts the DTOs to models, stores them in
 * tileMarkers and wraps them in a TileMarkerFetchedEvent for the callback. retrieveZip is a
 * direct, uncached download of the map archive.
 */
package fr.zenberel.modules.runwaymap.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.runwaymap.core.event.TileMarkerFetchedEvent;
import fr.zenberel.modules.runwaymap.core.model.GaleryCateg;
import fr.zenberel.modules.runwaymap.core.rest.RestClientProxy;
import fr.zenberel.modules.runwaymap.core.rest.converter.TileMarkerConverter;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class TileMarkerManager extends AbstractManager {
	/**
	 * %d takes the source id, so source 73 uses the key "ModuleRunwaymap_73" and each source gets
	 * its own cache entry.
	 */
	private static final String CACHE_KEY_RUNWAYS = "ModuleRunwaymap_%d";

	@Bean
	RestClientProxy restClientProxy;

	@Bean
	CacheManager cacheManager;

	@Bean
	TileMarkerConverter tileMarkerConverter;

	List<GaleryCateg> tileMarkers;

	public void retrieveRunways(CacheStrategy cacheStrategy, CacheManager.CacheCallback<TileMarkerFetchedEvent> cacheCallback) {
		cacheManager.execute(String.format(CACHE_KEY_RUNWAYS, getSourceId()), cacheStrategy, TileMarkerFetchedEvent.class,
				new CacheManager.AsyncExecutor<TileMarkerFetchedEvent>() {
					@Override
					public TileMarkerFetchedEvent execute() throws Exception {
						List<GaleryCategDTO> tileMarkerDTOs = restClientProxy.getRunwayMap(getSourceId());
						List<GaleryCateg> tileMarkers = tileMarkerConverter.fromDTO(tileMarkerDTOs);
						// The list is kept on the singleton so getTileMarkers returns the latest
						// fetched data; the event carries that same list.
						setTileMarkers(tileMarkers);
						return new TileMarkerFetchedEvent(getTileMarkers());
					}
				}, cacheCallback);
	}

	/**
	 * Blocking call that returns the raw archive bytes straight from the proxy.
	 */
	public byte[] retrieveZip() {
		return restClientProxy.getZip();
	}

	public List<GaleryCateg> getTileMarkers() {
		return tileMarkers;
	}

	public void setTileMarkers(List<GaleryCateg> tileMarkers) {
		this.tileMarkers = tileMarkers;
	}
}
