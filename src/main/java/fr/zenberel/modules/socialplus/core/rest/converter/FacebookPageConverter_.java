/*
 * Binds a FacebookPageConverter to a context; each getInstance_ call returns a fresh instance, and
 * rebind swaps in the new context before running init_ once more.
 */
package fr.zenberel.modules.socialplus.core.rest.converter;

import android.content.Context;

public final class FacebookPageConverter_ extends FacebookPageConverter {

    private Context context_;

    private FacebookPageConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static FacebookPageConverter_ getInstance_(Context context) {
        return new FacebookPageConverter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
