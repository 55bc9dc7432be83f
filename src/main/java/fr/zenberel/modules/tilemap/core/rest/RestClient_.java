/*
 * Implements RestClient with a Spring RestTemplate: the constructor builds the template, and
 * getTileInfo expands the path with the source id and returns the response body.
 */
package fr.zenberel.modules.tilemap.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.tilemap.BuildConfig;
import fr.zenberel.modules.tilemap.core.rest.dto.TileInfoDTO;
import fr.zenberel.modules.tilemap.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_TileInfoDTO;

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
        // Clearing first leaves CustomJacksonHttpMessageConverter as the only converter, so every
        // response body is read by it.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<TileInfoDTO> getTileInfo(Long sourceId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        // For sourceId 42 the request goes to the root URL followed by /tiledphoto/42, with no
        // request body. The concrete ResultDTO_TileInfoDTO type is passed because a class literal
        // cannot carry the generic parameter.
        return restTemplate.exchange(rootUrl+("/tiledphoto/{sourceId}"), HttpMethod.GET, null, ResultDTO_TileInfoDTO.class, urlVariables).getBody();
    }

}
