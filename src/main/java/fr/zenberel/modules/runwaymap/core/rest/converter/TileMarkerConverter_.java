/*
 * Each getInstance_ call returns a new TileMarkerConverter that holds the given Context; it
 * assigns nothing else.
 */
package fr.zenberel.modules.runwaymap.core.rest.converter;

import android.content.Context;

public final class TileMarkerConverter_ extends TileMarkerConverter {

    private Context context_;

    private TileMarkerConverter_(Context context) {
        context_ = context;
    }

    public static TileMarkerConverter_ getInstance_(Context context) {
        return new TileMarkerConverter_(context);
    }
}
