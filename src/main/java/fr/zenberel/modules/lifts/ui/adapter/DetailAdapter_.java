/*
 * Subclass of DetailAdapter that getInstance_ builds anew on each call, keeping the context in
 * context_. init_ has nothing to set up, so rebind only replaces the stored context.
 */
package fr.zenberel.modules.lifts.ui.adapter;

import android.content.Context;

public final class DetailAdapter_ extends DetailAdapter {
    private Context context_;

    private DetailAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static DetailAdapter_ getInstance_(Context context) {
        return new DetailAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
