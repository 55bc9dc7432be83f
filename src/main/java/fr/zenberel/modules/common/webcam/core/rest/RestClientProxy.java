/*
 * Wraps each RestClient call in a RestExecutor and passes it to the parent's execute. getWebcam
 * returns the data of the result that execute hands back. getWebcam declares RestException, which
 * can only come out of that execute call. getRestTemplate gives the parent the client's template,
 * so restClient must be set before the parent reads it.
 */
package fr.zenberel.modules.common.webcam.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    @RestService
    RestClient restClient;

    public WebcamItemDTO getWebcam(final Long webcamId) throws RestException {
        return execute(new RestExecutor<WebcamItemDTO>() {
            @Override
            public ResultDTO<WebcamItemDTO> execute() {
                return restClient.getWebcam(webcamId);
            }
        }).getData();
    }

    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }
}
