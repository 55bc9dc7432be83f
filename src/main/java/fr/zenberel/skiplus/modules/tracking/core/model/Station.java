/*
 * Holds a station's id and name, filled from the station table by
 * TrackingDBHelper.searchStationsWithName.
 */
package fr.zenberel.skiplus.modules.tracking.core.model;

import java.io.Serializable;

/**
 * A Ski+ station (a resort).
 */
public class Station implements Serializable {

    long id;
    String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
