/*
 * Adds JSON and language headers to each outgoing request before passing the request on. Because
 * the locale is read on every call, a change of device language applies to the next request.
 */
package fr.zenberel.modules.common.rest.interceptor;

import java.io.IOException;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Headers that every request carries: JSON is wanted, in the device language.
 */
@EBean
public class CommonHeadersInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        request.getHeaders().set("Accept", "application/json");
        // getLanguage gives the bare language code, for example "fr" for a French locale. set
        // replaces any value already present rather than adding a second one.
        request.getHeaders().set("Accept-Language", Locale.getDefault().getLanguage());
        // Continues the chain, so the request is sent with the headers above.
        return execution.execute(request, body);
    }
}
