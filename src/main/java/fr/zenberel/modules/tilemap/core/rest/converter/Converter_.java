/*
 * Context-holding subclass of Converter. Each getInstance_ call builds a new instance bound to the
 * given context, and rebind swaps that context and reruns init_.
 */
package fr.zenberel.modules.tilemap.core.rest.converter;

import android.content.Context;

public final class Converter_ extends Converter {

    /**
     * Replaced by rebind and never read in this class.
     */
    private Context context_;

    private Converter_(Context context) {
        context_ = context;
        init_();
    }

    public static Converter_ getInstance_(Context context) {
        return new Converter_(context);
    }

    private void init_() {
    }

    /**
     * Called to point an existing converter at a new context instead of building another one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
