/*
 * Wraps the generated REST client so each request goes through the base proxy's execute, handed
 * over as a RestExecutor callback, and may surface as a RestException. Callers get only the
 * payload of the result envelope, not the envelope itself.
 */
package fr.zenberel.modules.lifts.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.lifts.core.rest.dto.StationDTO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    public StationDTO getStation(final Long sourceId) throws RestException {
        ResultDTO<StationDTO> result = this.execute(new RestExecutor<StationDTO>() {
            @Override
            public ResultDTO<StationDTO> execute() {
                // Runs inside execute; sourceId is captured as a final parameter for the anonymous
                // class.
                return restClient.getStation(sourceId);
            }
        });
        return result.getData();
    }

    /**
     * Gives the base proxy the same RestTemplate the client sends requests with.
     */
    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }
}
