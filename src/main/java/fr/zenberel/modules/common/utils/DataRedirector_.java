/*
 * Builds a new DataRedirector for each getInstance_ call and, during construction, copies the
 * given Context into the inherited context field.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

public final class DataRedirector_ extends DataRedirector {
    private Context context_;

    private DataRedirector_(Context context) {
        context_ = context;
        init_();
    }

    public static DataRedirector_ getInstance_(Context context) {
        return new DataRedirector_(context);
    }

    private void init_() {
        context = context_;
    }
}
