/*
 * Declares the lifts HTTP API for the AndroidAnnotations REST support: a single GET of a source's
 * station state, decoded by the custom Jackson converter, plus access to the underlying
 * RestTemplate.
 */
package fr.zenberel.modules.lifts.core.rest;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.lifts.core.rest.dto.StationDTO;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = BuildConfig.ZENBEREL_ROOT_URL, converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    RestTemplate getRestTemplate();

    // The {sourceId} placeholder is filled from the parameter of the same name and appended to the
    // root URL.
    @Get("/lifts/{sourceId}")
    ResultDTO<StationDTO> getStation(Long sourceId);

}
