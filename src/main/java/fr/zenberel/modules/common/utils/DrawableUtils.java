package fr.zenberel.modules.common.utils;

import android.content.Context;

public class DrawableUtils {

    /**
     * The id of the app's drawable with this name, or 0 when there is none.
     */
    public static int retrieveDrawableRes(Context context, String name) {
        if (!StringUtils.hasLength(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
