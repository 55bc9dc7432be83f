/*
 * Carries the TileInfo produced by TileManager, which passes this class to CacheManager.execute as
 * the type of the cached result.
 */
package fr.zenberel.modules.tilemap.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.tilemap.core.model.TileInfo;

public class TileInfoFetchedEvent extends CacheableEvent {

    private TileInfo tileInfo;

    public TileInfoFetchedEvent(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    /**
     * Leaves tileInfo null until setTileInfo is called.
     */
    public TileInfoFetchedEvent() {
        super();
    }

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    public void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }
}
