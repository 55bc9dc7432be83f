/*
 * Supplies an AnalyticsHelper for a Context; each getInstance_ call returns a new instance holding
 * that context.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

public final class AnalyticsHelper_ extends AnalyticsHelper {
    private Context context_;

    private AnalyticsHelper_(Context context) {
        context_ = context;
    }

    public static AnalyticsHelper_ getInstance_(Context context) {
        return new AnalyticsHelper_(context);
    }
}
