/*
 * Implements RestClient with its own RestTemplate for each instance, and the only message
 * converter on that template is the custom Jackson one. getWebcam fills the {webcamId} placeholder
 * from a map and runs a GET with no request entity. It decodes the body as
 * ResultDTO_WebcamItemDTO, a subclass that fixes the generic type so the converter knows to build
 * a WebcamItemDTO.
 */
package fr.zenberel.modules.common.webcam.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;
import fr.zenberel.modules.common.webcam.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_WebcamItemDTO;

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
        // Clearing first removes the template's default converters, so responses are read only by
        // the custom one.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<WebcamItemDTO> getWebcam(Long webcamId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("webcamId", webcamId);
        return restTemplate.exchange(rootUrl+("/webcam/item/{webcamId}"), HttpMethod.GET, null, ResultDTO_WebcamItemDTO.class, urlVariables).getBody();
    }

}
