package fr.zenberel.modules.dynamic.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.dynamic.core.rest.dto.SubCategoriesDTO;
import fr.zenberel.modules.dynamic.core.rest.dto.TreeDTO;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

/**
 * This root URL is a literal here and in RestClient_. It does not follow
 * BuildConfig.ZENBEREL_ROOT_URL, so change both places together.
 */
@Rest(rootUrl = "http://cms.example:8080/portal/api/moduledynamic", converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {
    // The placeholder name must match the parameter name sourceId.
    @Get("/{sourceId}")
    public ResultDTO<List<TreeDTO>> getTree(Long sourceId);

    @Get("/{sourceId}/level/{levelId}")
    public ResultDTO<List<SubCategoriesDTO>> getSubCategories(Long sourceId, Long levelId);

    public RestTemplate getRestTemplate();
}
