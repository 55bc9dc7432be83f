/*
 * Gives a SettingsListAdapter through getInstance_, the only way in since the constructor is
 * private; each call makes a new adapter.
 */
package fr.zenberel.skiplus.modules.settings.adapter;

import android.content.Context;

public final class SettingsListAdapter_ extends SettingsListAdapter {

    private SettingsListAdapter_(Context context) {
        super(context);
    }

    public static SettingsListAdapter_ getInstance_(Context context) {
        return new SettingsListAdapter_(context);
    }
}
