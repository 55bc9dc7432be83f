/*
 * Builds a new DateHelper for each getInstance_ call and keeps the given Context in a private
 * field only.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

public final class DateHelper_ extends DateHelper {
    private Context context_;

    private DateHelper_(Context context) {
        context_ = context;
    }

    public static DateHelper_ getInstance_(Context context) {
        return new DateHelper_(context);
    }
}
