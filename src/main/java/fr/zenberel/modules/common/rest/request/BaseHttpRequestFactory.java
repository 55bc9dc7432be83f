/*
 * Request factory whose connections wait at most 15 seconds to connect and 30 seconds between
 * reads.
 */
package fr.zenberel.modules.common.rest.request;

import org.androidannotations.annotations.EBean;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * HTTP connections with bounded waits.
 */
@EBean
public class BaseHttpRequestFactory extends SimpleClientHttpRequestFactory {

    public BaseHttpRequestFactory() {
        // Both timeouts are in milliseconds; past them the call fails, and a proxy's execute turns
        // the failure into RestException.
        setConnectTimeout(15000);
        setReadTimeout(30000);
    }
}
