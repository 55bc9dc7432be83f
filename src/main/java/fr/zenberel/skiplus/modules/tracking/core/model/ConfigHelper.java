package fr.zenberel.skiplus.modules.tracking.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import fr.zenberel.skiplus.modules.core.BuildConfig;

/**
 * The Ski+ configuration: the app's station (BuildConfig) and the Ski+ settings.
 */
public class ConfigHelper {

    public static final String PREFERENCES = "skiplus";

    private final SharedPreferences mPreferences;

    private ConfigHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static ConfigHelper getInstance(Context context) {
        return new ConfigHelper(context);
    }

    /**
     * 1 in the Ski+ app, which shows the days of every station; a resort's app (0, the default)
     * shows its own station's.
     */
    public int isFromSkiPlus() {
        return mPreferences.getInt("isFromSkiPlus", 0);
    }

    public long getIdStation() {
        return BuildConfig.SKIPLUS_RESORT_ID;
    }

    /**
     * The ski pass number saved, null before one is.
     */
    public String getSkiPassNumber() {
        return mPreferences.getString("skiPassNumber", null);
    }

    public void setSkiPassNumber(String number) {
        mPreferences.edit().putString("skiPassNumber", number).apply();
    }

    /**
     * Whether the Ski+ friends see the user's position; they do until the user hides it.
     */
    public boolean isVisibleToFriends() {
        return mPreferences.getBoolean("visibleToFriends", true);
    }

    public void setVisibleToFriends(boolean visible) {
        mPreferences.edit().putBoolean("visibleToFriends", visible).apply();
    }
}
