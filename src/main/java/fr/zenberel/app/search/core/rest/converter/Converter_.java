/*
 * Creates Converter instances for a Context; each getInstance_ call returns a new instance, and
 * rebind replaces the Context it holds.
 */
package fr.zenberel.app.search.core.rest.converter;

import android.content.Context;

public final class Converter_ extends Converter {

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

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
