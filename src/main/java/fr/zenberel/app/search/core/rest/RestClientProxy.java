/*
 * Runs the RestClient's search call through AbstractRestClientProxy.execute and returns only the
 * data of the result envelope. getRestTemplate hands the client's template to the base class.
 */
package fr.zenberel.app.search.core.rest;

import fr.zenberel.app.search.core.rest.dto.SearchResultDTO;
import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    /**
     * Declares RestException for failures raised through execute.
     */
    public List<SearchResultDTO> search(final String language, final String query) throws RestException {
        ResultDTO<List<SearchResultDTO>> result = this.execute(new RestExecutor<List<SearchResultDTO>>() {
            @Override
            public ResultDTO<List<SearchResultDTO>> execute() {
                return restClient.search(language, query);
            }
        });
        // Only the payload goes back to the caller; the envelope's other fields are dropped here.
        return result.getData();
    }

    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }
}
