/*
 * Builds a new LanguageHelper on each call; the given context is stored, but none of the helper's
 * methods read it.
 */
package fr.zenberel.modules.common.language;

import android.content.Context;

public final class LanguageHelper_ extends LanguageHelper {
    private Context context_;

    private LanguageHelper_(Context context) {
        context_ = context;
    }

    public static LanguageHelper_ getInstance_(Context context) {
        return new LanguageHelper_(context);
    }
}
