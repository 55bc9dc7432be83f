/*
 * Wraps RestClient's two push calls so that their failures surface as a checked RestException.
 * Each call runs inside an executor passed to the base class's execute.
 */
package fr.zenberel.modules.common.push.rest;

import fr.zenberel.modules.common.push.dto.LocalizePushDTO;
import fr.zenberel.modules.common.push.dto.RegisterDTO;
import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    /**
     * Injected client whose template getRestTemplate hands to the base class for configuration.
     */
    @RestService
    RestClient restClient;

    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }

    public void register(final Integer appId, final RegisterDTO registerDTO) throws RestException {
        execute(new RestExecutor<Void>() {
            @Override
            public ResultDTO<Void> execute() {
                restClient.register(appId, registerDTO);
                // null is returned because the call has no payload to read; execute passes it
                // through unchanged.
                return null;
            }
        });
    }

    public void localizePush(final LocalizePushDTO localizePushDTO) throws RestException {
        execute(new RestExecutor<Void>() {
            @Override
            public ResultDTO<Void> execute() {
                restClient.localizePush(localizePushDTO);
                return null;
            }
        });
    }
}
