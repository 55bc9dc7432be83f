/*
 * Builds a RestClientProxy from an Android Context by filling its headers interceptor, request
 * factory, REST client and context fields, then calling configureRestClient once all four are set.
 * rebind repeats the whole setup with a new context, replacing every collaborator instead of
 * updating the old ones.
 */
package fr.zenberel.modules.lifts.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor_;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_;

public final class RestClientProxy_
    extends RestClientProxy
{

    private Context context_;

    private RestClientProxy_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance, not a shared one.
     */
    public static RestClientProxy_ getInstance_(Context context) {
        return new RestClientProxy_(context);
    }

    private void init_() {
        commonHeadersInterceptor = CommonHeadersInterceptor_.getInstance_(context_);
        baseHttpRequestFactory = BaseHttpRequestFactory_.getInstance_(context_);
        restClient = new RestClient_(context_);
        context = context_;
        configureRestClient();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
