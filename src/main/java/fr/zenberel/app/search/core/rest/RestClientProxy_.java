/*
 * Subclass of RestClientProxy that assigns a request factory, a headers interceptor, a new
 * RestClient_ and the Context, then calls configureRestClient; each getInstance_ call returns a
 * fresh object.
 */
package fr.zenberel.app.search.core.rest;

import android.content.Context;

public final class RestClientProxy_
    extends RestClientProxy
{

    private Context context_;

    private RestClientProxy_(Context context) {
        context_ = context;
        init_();
    }

    public static RestClientProxy_ getInstance_(Context context) {
        return new RestClientProxy_(context);
    }

    private void init_() {
        baseHttpRequestFactory = fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_.getInstance_(context_);
        commonHeadersInterceptor = fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor_.getInstance_(context_);
        restClient = new RestClient_(context_);
        context = context_;
        // Called last, once every field above is assigned; rebind repeats it with new objects.
        configureRestClient();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
