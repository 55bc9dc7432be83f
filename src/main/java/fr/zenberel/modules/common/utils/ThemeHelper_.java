/*
 * Builds a new ThemeHelper for each call and, during construction, copies the given Context into
 * the inherited field that the colour lookups read.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

public final class ThemeHelper_ extends ThemeHelper {
    private Context context_;

    private ThemeHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static ThemeHelper_ getInstance_(Context context) {
        return new ThemeHelper_(context);
    }

    private void init_() {
        context = context_;
    }
}
