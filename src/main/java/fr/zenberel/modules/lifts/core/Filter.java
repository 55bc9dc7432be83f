package fr.zenberel.modules.lifts.core;

import fr.zenberel.modules.lifts.core.model.BaseStationComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a tab shows: its title and the kind of components that it keeps (lifts or runs).
 */
public class Filter implements Serializable {

    private final int title;
    private final Class<? extends BaseStationComponent> type;

    public Filter(int title, Class<? extends BaseStationComponent> type) {
        this.title = title;
        this.type = type;
    }

    public int getTitle() {
        return title;
    }

    /**
     * The components of the filter's kind, in their order.
     */
    public List<BaseStationComponent> apply(List<BaseStationComponent> components) {
        List<BaseStationComponent> kept = new ArrayList<BaseStationComponent>();
        for (BaseStationComponent component : components) {
            if (type.isInstance(component)) {
                kept.add(component);
            }
        }
        return kept;
    }
}
