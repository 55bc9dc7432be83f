/*
 * One list of components; LiftsManager builds one from the converted station and, when filtering,
 * a second holding only the kept components.
 */
package fr.zenberel.modules.lifts.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;

import java.util.List;

/**
 * Carries the station's components, sector by sector, through CacheManager.
 */
public class LiftsFetchedEvent extends CacheableEvent {

    private List<BaseStationComponent> components;

    public LiftsFetchedEvent(List<BaseStationComponent> components) {
        this.components = components;
    }

    /**
     * Returns the held list itself.
     */
    public List<BaseStationComponent> getComponents() {
        return components;
    }
}
