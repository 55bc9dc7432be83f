/*
 * Ties a TwitterConverter to a context; each getInstance_ call builds a new instance, and rebind
 * replaces the stored context, then runs init_ again.
 */
package fr.zenberel.modules.socialplus.core.rest.converter;

import android.content.Context;

public final class TwitterConverter_ extends TwitterConverter {

    private Context context_;

    private TwitterConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static TwitterConverter_ getInstance_(Context context) {
        return new TwitterConverter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
