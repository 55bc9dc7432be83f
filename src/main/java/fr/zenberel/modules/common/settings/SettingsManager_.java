/*
 * Supplies a SettingsManager for a Context: each getInstance_ call returns a new instance with the
 * context already set.
 */
package fr.zenberel.modules.common.settings;

import android.content.Context;

public final class SettingsManager_ extends SettingsManager {
    private Context context_;

    private SettingsManager_(Context context) {
        context_ = context;
        // init_ copies the context into the inherited field that preferences() reads, so the
        // instance is usable as soon as it is built.
        init_();
    }

    public static SettingsManager_ getInstance_(Context context) {
        return new SettingsManager_(context);
    }

    private void init_() {
        context = context_;
    }
}
