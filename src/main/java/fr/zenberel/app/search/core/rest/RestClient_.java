/*
 * Implements RestClient on a Spring RestTemplate whose only message converter is
 * CustomJacksonHttpMessageConverter. search expands the path template from a map of variables and
 * reads the body as ResultDTO_List_SearchResultDTO, a concrete subclass, so that the list's
 * element type is known when the JSON is read.
 */
package fr.zenberel.app.search.core.rest;

import android.content.Context;

import fr.zenberel.app.BuildConfig;
import fr.zenberel.app.search.core.rest.dto.SearchResultDTO;
import fr.zenberel.app.search.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_SearchResultDTO;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {
    private RestTemplate restTemplate;

    /**
     * Prefix for every request path; set from ZENBEREL_ROOT_URL.
     */
    private String rootUrl;

    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = BuildConfig.ZENBEREL_ROOT_URL;
        // Clearing first removes RestTemplate's default converters, so every body is read by the
        // Jackson converter alone.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<List<SearchResultDTO>> search(String language, String query) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("language", language);
        urlVariables.put("query", query);
        // A null request entity sends no body; getBody returns the parsed envelope, while an error
        // status makes RestTemplate's default error handler throw instead.
        return restTemplate.exchange(rootUrl + ("/search?language={language}&query={query}"), HttpMethod.GET, null,
                ResultDTO_List_SearchResultDTO.class, urlVariables).getBody();
    }

}
