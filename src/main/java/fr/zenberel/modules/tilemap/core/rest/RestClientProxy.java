/*
 * Wraps RestClient for TileManager: getTileInfo runs the request through the base class's execute
 * and unwraps the ResultDTO envelope to return only its data.
 */
package fr.zenberel.modules.tilemap.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.tilemap.core.rest.dto.TileInfoDTO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    public TileInfoDTO getTileInfo(final Long sourceId) throws RestException {
        // sourceId is final because the anonymous executor captures it.
        ResultDTO<TileInfoDTO> result = this.execute(new RestExecutor<TileInfoDTO>() {
            @Override
            public ResultDTO<TileInfoDTO> execute() {
                return restClient.getTileInfo(sourceId);
            }
        });
        return result.getData();

    }

    @Override
    protected RestTemplate getRestTemplate() {
        // Gives the base class the same RestTemplate instance that restClient sends its requests
        // through.
        return restClient.getRestTemplate();
    }
}
