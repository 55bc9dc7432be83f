/*
 * Supplies a BaseHttpRequestFactory for a Context; each getInstance_ call returns a new instance
 * holding that context.
 */
package fr.zenberel.modules.common.rest.request;

import android.content.Context;

public final class BaseHttpRequestFactory_ extends BaseHttpRequestFactory {
    private Context context_;

    private BaseHttpRequestFactory_(Context context) {
        context_ = context;
    }

    public static BaseHttpRequestFactory_ getInstance_(Context context) {
        return new BaseHttpRequestFactory_(context);
    }
}
