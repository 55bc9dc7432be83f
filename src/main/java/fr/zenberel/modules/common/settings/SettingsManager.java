/*
 * Stores the user's push categories as one comma-separated string in the private "settings"
 * preferences. When the string has never been saved, reads fall back to the push_categories
 * resource array.
 */
package fr.zenberel.modules.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import fr.zenberel.modules.common.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The user's settings, kept in the app's preferences.
 */
@EBean
public class SettingsManager {

    /**
     * Preferences key of the comma-separated category ids.
     */
    private static final String PUSH_CATEGORIES = "pushCategories";

    @RootContext
    Context context;

    /**
     * Opened on each call from the injected context, so the context must be set before any other
     * method runs.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The push categories kept, else the configured ones (push_categories).
     */
    public List<Long> getPushCategories() {
        List<Long> categories = new ArrayList<Long>();
        String kept = preferences().getString(PUSH_CATEGORIES, null);
        // null means nothing was ever saved, so the configured defaults apply.
        if (kept == null) {
            for (int category : context.getResources().getIntArray(R.array.push_categories)) {
                categories.add((long) category);
            }
        } else if (!kept.isEmpty()) {
            // An empty saved string returns an empty list, which is different from never saved.
            // For example, "3,7" gives [3, 7].
            for (String category : kept.split(",")) {
                categories.add(Long.valueOf(category));
            }
        }
        return categories;
    }

    public void setPushCategories(List<Long> categories) {
        // An empty list is stored as "", so it reads back as empty instead of as the defaults.
        // apply writes asynchronously, but the in-memory value changes at once.
        preferences().edit().putString(PUSH_CATEGORIES, TextUtils.join(",", categories)).apply();
    }
}
