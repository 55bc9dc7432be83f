package fr.zenberel.modules.runwaymap.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.runwaymap.BuildConfig;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * JSON bodies are read with CustomJacksonHttpMessageConverter, the tiles' zip as bytes.
 */
@Rest(rootUrl = BuildConfig.ZENBEREL_ROOT_URL, converters = {CustomJacksonHttpMessageConverter.class, ByteArrayHttpMessageConverter.class})
public interface RestClient {

    RestTemplate getRestTemplate();

    // The marker categories of the source, with their markers.
    @Get("/runwaymap/{sourceId}")
    ResultDTO<List<GaleryCategDTO>> getRunwayMap(Long sourceId);

    // The zip of the runway map's tiles.
    @Get("/runwaymap/tiles.zip")
    byte[] getZip();
}
