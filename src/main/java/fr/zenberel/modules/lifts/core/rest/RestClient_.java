/*
 * Implements RestClient with Spring's RestTemplate. The constructor builds the template, takes the
 * configured root URL and leaves the custom Jackson converter as the template's only message
 * converter; getStation expands the source id into the path, sends a GET and returns the decoded
 * body.
 */
package fr.zenberel.modules.lifts.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.lifts.core.rest.dto.StationDTO;
import fr.zenberel.modules.lifts.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_StationDTO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {
    private RestTemplate restTemplate;

    private String rootUrl;

    public RestClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = BuildConfig.ZENBEREL_ROOT_URL;
        // The default converters are cleared first, so every response is decoded by the custom
        // Jackson converter alone.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<StationDTO> getStation(Long sourceId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        // ResultDTO_StationDTO stands for ResultDTO<StationDTO>, which has no class literal, so
        // the decoder knows the payload type; a source id of 7 requests rootUrl + "/lifts/7".
        return restTemplate.exchange(rootUrl+("/lifts/{sourceId}"), HttpMethod.GET, null, ResultDTO_StationDTO.class, urlVariables).getBody();
    }

}
