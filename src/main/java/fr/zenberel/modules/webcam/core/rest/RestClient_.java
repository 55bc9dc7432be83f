/*
 * Implements RestClient with a Spring RestTemplate. The constructor makes the custom Jackson
 * converter the template's only message converter. getWebcams fills the {sourceId} placeholder
 * from a map and sends a GET to the root URL plus the path. The body is read as
 * ResultDTO_List_WebcamItemDTO, a concrete class that keeps the generic list type for Jackson.
 */
package fr.zenberel.modules.webcam.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;
import fr.zenberel.modules.webcam.BuildConfig;
import fr.zenberel.modules.webcam.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_WebcamItemDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {

    private RestTemplate restTemplate = new RestTemplate();
    private String rootUrl = BuildConfig.ZENBEREL_ROOT_URL;

    public RestClient_(Context context) {
        // Clearing first drops the template's default converters, so only the custom one reads
        // responses.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<List<WebcamItemDTO>> getWebcams(Long sourceId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        // Example: sourceId 7 expands the template to rootUrl + "/webcam/7"; the caller gets only
        // the response body.
        return restTemplate.exchange(rootUrl + "/webcam/{sourceId}", HttpMethod.GET, null, ResultDTO_List_WebcamItemDTO.class, urlVariables).getBody();
    }
}
