/*
 * Performs the two HTTP GETs declared by RestClient with a Spring RestTemplate. It expands named
 * URL variables onto a fixed root URL and reads each JSON response into a concrete ResultDTO
 * subclass. Each instance builds its own template and returns it from getRestTemplate, so whatever
 * the proxy configures on it applies to both calls.
 */
package fr.zenberel.modules.dynamic.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.dynamic.core.rest.dto.SubCategoriesDTO;
import fr.zenberel.modules.dynamic.core.rest.dto.TreeDTO;

import java.util.HashMap;
import java.util.List;

import org.springframework.web.client.RestTemplate;

public final class RestClient_
    implements RestClient
{

    private RestTemplate restTemplate = new RestTemplate();
    private String rootUrl = "http://cms.example:8080/portal/api/moduledynamic";

    public RestClient_(Context context) {
        // Clearing the list first leaves the custom Jackson converter as the only one, so it reads
        // every response body.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public ResultDTO<List<SubCategoriesDTO>> getSubCategories(Long sourceId, Long levelId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("levelId", levelId);
        urlVariables.put("sourceId", sourceId);
        // Variables are matched by name, so the order they were put into the map does not matter:
        // sourceId 5 and levelId 2 give rootUrl + "/5/level/2". The concrete response class keeps
        // the list element type visible to the converter despite erasure.
        org.springframework.http.ResponseEntity<fr.zenberel.modules.dynamic.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_SubCategoriesDTO> response = restTemplate.exchange(rootUrl.concat("/{sourceId}/level/{levelId}"), org.springframework.http.HttpMethod.GET, null, fr.zenberel.modules.dynamic.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_SubCategoriesDTO.class, urlVariables);
        return response.getBody();
    }

    public ResultDTO<List<TreeDTO>> getTree(Long sourceId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("sourceId", sourceId);
        org.springframework.http.ResponseEntity<fr.zenberel.modules.dynamic.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_TreeDTO> response = restTemplate.exchange(rootUrl.concat("/{sourceId}"), org.springframework.http.HttpMethod.GET, null, fr.zenberel.modules.dynamic.core.rest.fr.zenberel.modules.common.rest.dto.ResultDTO_List_TreeDTO.class, urlVariables);
        return response.getBody();
    }

}
