/*
 * Wraps the webcam call in the shared execute of AbstractRestClientProxy, which may throw
 * RestException. It then unwraps the ResultDTO, so WebcamManager gets only the list.
 */
package fr.zenberel.modules.webcam.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    public List<WebcamItemDTO> getWebcams(final Long sourceId) throws RestException {
        // getData is taken from what execute returns, so the caller sees the list, not the
        // envelope.
        return execute(new RestExecutor<List<WebcamItemDTO>>() {
            @Override
            public ResultDTO<List<WebcamItemDTO>> execute() {
                return restClient.getWebcams(sourceId);
            }
        }).getData();
    }

    @Override
    protected RestTemplate getRestTemplate() {
        // The base class works on the client's own template, with its custom converter.
        return restClient.getRestTemplate();
    }
}
