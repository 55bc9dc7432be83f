/*
 * Supplies a CommonHeadersInterceptor for a Context; each getInstance_ call returns a new instance
 * holding that context.
 */
package fr.zenberel.modules.common.rest.interceptor;

import android.content.Context;

public final class CommonHeadersInterceptor_ extends CommonHeadersInterceptor {
    private Context context_;

    private CommonHeadersInterceptor_(Context context) {
        context_ = context;
    }

    public static CommonHeadersInterceptor_ getInstance_(Context context) {
        return new CommonHeadersInterceptor_(context);
    }
}
