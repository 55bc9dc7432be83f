/*
 * Builds a new LocationManager on each call. init_ copies the given context into the inherited
 * field that every system service lookup uses.
 */
package fr.zenberel.modules.common.location;

import android.content.Context;

public final class LocationManager_ extends LocationManager {
    private Context context_;

    private LocationManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationManager_ getInstance_(Context context) {
        return new LocationManager_(context);
    }

    private void init_() {
        context = context_;
    }
}
