/*
 * Builds a RestClientProxy for a context, setting its request factory, headers interceptor, rest
 * client and context before calling configureRestClient; rebind repeats all of that for a new
 * context.
 */
package fr.zenberel.modules.socialplus.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor_;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_;

public final class RestClientProxy_ extends RestClientProxy {
    private Context context_;

    private RestClientProxy_(Context context) {
        context_ = context;
        // init_ reads context_, so context_ must be set before it runs.
        init_();
    }

    /**
     * Each call builds and wires a new proxy; none is kept between calls.
     */
    public static RestClientProxy_ getInstance_(Context context) {
        return new RestClientProxy_(context);
    }

    private void init_() {
        baseHttpRequestFactory = BaseHttpRequestFactory_.getInstance_(context_);
        commonHeadersInterceptor = CommonHeadersInterceptor_.getInstance_(context_);
        restClient = new RestClient_(context_);
        context = context_;
        configureRestClient();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
