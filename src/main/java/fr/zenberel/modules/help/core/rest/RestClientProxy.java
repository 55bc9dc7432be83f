/*
 * Wraps the generated RestClient so calls pass through the shared execute logic of
 * AbstractRestClientProxy, which gets the client's RestTemplate through getRestTemplate.
 * sendPosition, its one operation, returns the reply wrapped in a ResultDTO or throws
 * RestException.
 */
package fr.zenberel.modules.help.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.dto.SimpleResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.help.core.rest.dto.PositionDTO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    /**
     * The base class works on the template owned by the generated client, the same instance that
     * sends requests.
     */
    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }

    /**
     * positionDTO is final so the anonymous executor can capture it; the request runs only when
     * execute invokes the executor.
     */
    public ResultDTO<SimpleResultDTO> sendPosition(final PositionDTO positionDTO) throws RestException {
        return execute(new RestExecutor<SimpleResultDTO>() {
            @Override
            public SimpleResultDTO execute() {
                return restClient.sendPosition(positionDTO);
            }
        });
    }
}
