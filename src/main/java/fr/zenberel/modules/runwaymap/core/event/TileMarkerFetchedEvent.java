/*
 * Cache event carrying the runway marker categories.
 */
package fr.zenberel.modules.runwaymap.core.event;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.runwaymap.core.model.GaleryCateg;

import java.util.ArrayList;
import java.util.List;

public class TileMarkerFetchedEvent extends CacheableEvent {
	/**
	 * A no-argument instance holds an empty list, not null.
	 */
	private List<GaleryCateg> tileMarkers = new ArrayList<>();

	public TileMarkerFetchedEvent() {
		super();
	}

	public TileMarkerFetchedEvent(List<GaleryCateg> tileMarkers) {
		super();
		// The given list is stored as is, so null stays null.
		this.tileMarkers = tileMarkers;
	}

	public List<GaleryCateg> getTileMarkers() {
		return tileMarkers;
	}

	public void setTileMarkers(List<GaleryCateg> tileMarkers) {
		this.tileMarkers = tileMarkers;
	}
}
