/*
 * Declares the webcam REST API. It has one GET on the root URL plus "/webcam/{sourceId}", whose
 * JSON answer CustomJacksonHttpMessageConverter reads into a ResultDTO of WebcamItemDTO.
 */
package fr.zenberel.modules.webcam.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;
import fr.zenberel.modules.webcam.BuildConfig;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(rootUrl = BuildConfig.ZENBEREL_ROOT_URL, converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    // Exposed so RestClientProxy can hand the template to its base class.
    RestTemplate getRestTemplate();

    @Get("/webcam/{sourceId}")
    ResultDTO<List<WebcamItemDTO>> getWebcams(Long sourceId);
}
