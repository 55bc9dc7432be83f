/*
 * Implements RestClient with one RestTemplate built in the constructor. Its converter list is
 * emptied and refilled with a Jackson converter for the JSON bodies and a byte-array converter for
 * the zip. Each request joins the build's root URL with its path and performs a GET, and
 * getRunwayMap fills the {sourceId} placeholder from a map. Only the response body is returned to
 * the proxy.
 */
package fr.zenberel.modules.runwaymap.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.runwaymap.BuildConfig;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;
import fr.zenberel.modules.runwaymap.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_GaleryCategDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestClient_ implements RestClient {
    private RestTemplate restTemplate;

    private String rootUrl;

    public RestClient_(Context context) {
        // Created once per instance and shared by both requests and by getRestTemplate.
        restTemplate = new RestTemplate();
        rootUrl = BuildConfig.ZENBEREL_ROOT_URL;
        // Clearing removes RestTemplate's default converters, so only these two can read
        // responses.
        restTemplate.getMessageConverters().clear();
        // Added first, so JSON responses are read by the Jackson converter.
        restTemplate.getMessageConverters().add(new CustomJacksonHttpMessageConverter());
        // Lets getZip read the response body as raw bytes.
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public ResultDTO<List<GaleryCategDTO>> getRunwayMap(Long sourceId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // For example, a sourceId of 42 turns the path into rootUrl + "/runwaymap/42".
        urlVariables.put("sourceId", sourceId);
        // A class literal cannot carry List<GaleryCategDTO>, so the subclass that fixes the type
        // argument gives Jackson the full element type.
        return restTemplate.exchange(rootUrl+("/runwaymap/{sourceId}"), HttpMethod.GET, null, ResultDTO_List_GaleryCategDTO.class, urlVariables).getBody();
    }

    @Override
    public byte[] getZip() {
        // The whole zip comes back as one byte array in memory.
        return restTemplate.exchange(rootUrl+("/runwaymap/tiles.zip"), HttpMethod.GET, null, byte[].class).getBody();
    }

}
