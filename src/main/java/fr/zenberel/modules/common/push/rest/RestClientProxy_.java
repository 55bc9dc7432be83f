/*
 * Fills a RestClientProxy with a request factory, a header interceptor, a new RestClient_ and the
 * context, then calls configureRestClient. That call comes last, so every field it may use is
 * already set. rebind repeats the setup with the new context and creates a fresh RestClient_.
 */
package fr.zenberel.modules.common.push.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor_;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory_;

public final class RestClientProxy_ extends RestClientProxy {

  private Context context_;

  private RestClientProxy_(Context context) {
    context_ = context;
    init_();
  }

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
