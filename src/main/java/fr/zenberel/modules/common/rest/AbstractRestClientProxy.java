/*
 * Base for REST proxies that run client calls through execute, which converts unchecked failures
 * into RestException. configureRestClient sets this class's request factory and headers
 * interceptor on the subclass's template.
 */
package fr.zenberel.modules.common.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.rest.interceptor.CommonHeadersInterceptor;
import fr.zenberel.modules.common.rest.request.BaseHttpRequestFactory;

import java.util.Collections;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the REST proxies: configures the client's template and runs its calls, failures
 * becoming RestException.
 */
public abstract class AbstractRestClientProxy {

    /**
     * One REST call that execute runs; it returns the CMS answer, or null when nothing is read.
     */
    public interface RestExecutor<T> {
        ResultDTO<T> execute();
    }

    protected BaseHttpRequestFactory baseHttpRequestFactory;
    protected CommonHeadersInterceptor commonHeadersInterceptor;
    protected Context context;

    protected abstract RestTemplate getRestTemplate();

    /**
     * Needs baseHttpRequestFactory and commonHeadersInterceptor to be set first. It replaces any
     * interceptors already on the template.
     */
    protected void configureRestClient() {
        RestTemplate restTemplate = getRestTemplate();
        restTemplate.setRequestFactory(baseHttpRequestFactory);
        restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(commonHeadersInterceptor));
    }

    /**
     * Only RuntimeException is caught. Spring's RestClientException is unchecked, so connection
     * errors, HTTP errors and unreadable bodies all come out as RestException, with the original
     * as its cause.
     */
    protected <T> ResultDTO<T> execute(RestExecutor<T> executor) throws RestException {
        try {
            return executor.execute();
        } catch (RuntimeException e) {
            throw new RestException(e);
        }
    }
}
