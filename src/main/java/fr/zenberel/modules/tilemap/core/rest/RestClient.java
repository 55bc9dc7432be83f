/*
 * Declares the single REST call of the tile map module, the GET of a source's tiled photo
 * description, which RestClient_ implements.
 */
package fr.zenberel.modules.tilemap.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.tilemap.BuildConfig;
import fr.zenberel.modules.tilemap.core.rest.dto.TileInfoDTO;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

/**
 * Base URL is BuildConfig.ZENBEREL_ROOT_URL and bodies are read with
 * CustomJacksonHttpMessageConverter.
 */
@Rest(rootUrl = BuildConfig.ZENBEREL_ROOT_URL, converters = {CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    // Exposed so that RestClientProxy can hand this template to its base class.
    RestTemplate getRestTemplate();

    // {sourceId} is filled from the parameter of the same name.
    @Get("/tiledphoto/{sourceId}")
    ResultDTO<TileInfoDTO> getTileInfo(Long sourceId);

}
