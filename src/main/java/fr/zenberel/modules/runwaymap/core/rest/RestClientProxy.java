/*
 * Gives callers the two runway-map requests. getRunwayMap passes through the base class's execute
 * with a RestExecutor and declares RestException. getZip calls the client directly.
 * getRestTemplate hands the base class the client's template so that it can be configured.
 */
package fr.zenberel.modules.runwaymap.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    public List<GaleryCategDTO> getRunwayMap(final Long sourceId) throws RestException {
        // The client call is wrapped so that it goes through execute rather than straight to the
        // network.
        ResultDTO<List<GaleryCategDTO>> result = this.execute(new RestExecutor<List<GaleryCategDTO>>() {
            @Override
            public ResultDTO<List<GaleryCategDTO>> execute() {
                return restClient.getRunwayMap(sourceId);
            }
        });
        // Only the data part of the result is returned; the rest of the envelope stays here.
        return result.getData();
    }

    /**
     * The zip's bytes; a failed download throws the RestTemplate's RuntimeException.
     */
    public byte[] getZip() {
        return restClient.getZip();
    }

    @Override
    protected RestTemplate getRestTemplate() {
        // RestClientProxy_ calls configureRestClient only after restClient is set, since this
        // method reads it.
        return restClient.getRestTemplate();
    }
}
