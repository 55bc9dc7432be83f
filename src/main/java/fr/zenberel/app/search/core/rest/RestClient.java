/*
 * Declares the search endpoint under ZENBEREL_ROOT_URL; the response is read by the custom Jackson
 * converter into a ResultDTO wrapping a list of SearchResultDTO.
 */
package fr.zenberel.app.search.core.rest;

import fr.zenberel.app.BuildConfig;
import fr.zenberel.app.search.core.rest.dto.SearchResultDTO;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = BuildConfig.ZENBEREL_ROOT_URL, converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    RestTemplate getRestTemplate();

    // language and query fill the URL template variables; RestTemplate's template expansion
    // URL-encodes them.
    @Get("/search?language={language}&query={query}")
    ResultDTO<List<SearchResultDTO>> search(String language, String query);
}
