/*
 * Wraps RestClient calls for the manager. Each public method puts the matching RestClient call
 * inside a RestExecutor, runs it through the inherited execute, and returns the data of the
 * ResultDTO that execute gives back. Failures come out as RestException, as each throws clause
 * declares. The getRestTemplate override lets the base class reach the generated client's
 * template.
 */
package fr.zenberel.modules.socialplus.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookResultsDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramResultsDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterItemDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the RestClient's calls through the base execute and gives the data of their ResultDTO.
 */
@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    /**
     * Generated client, injected before configureRestClient runs.
     */
    @RestService
    RestClient restClient;

    /**
     * The parameters are final because the anonymous executor captures them.
     */
    public FacebookResultsDTO<FacebookItemDTO> getFacebookItems(final Integer appId, final String id) throws RestException {
        return this.execute(new RestExecutor<FacebookResultsDTO<FacebookItemDTO>>() {
            @Override
            public ResultDTO<FacebookResultsDTO<FacebookItemDTO>> execute() {
                // The call is made only when the base execute invokes this executor.
                return restClient.getFacebookItems(appId, id);
            }
        }).getData();
    }

    /**
     * Same steps as getFacebookItems, for a user's recent Instagram media.
     */
    public InstagramResultsDTO<InstagramItemDTO> getInstagramItems(final Integer appId, final String id) throws RestException {
        return this.execute(new RestExecutor<InstagramResultsDTO<InstagramItemDTO>>() {
            @Override
            public ResultDTO<InstagramResultsDTO<InstagramItemDTO>> execute() {
                return restClient.getInstagramItems(appId, id);
            }
        }).getData();
    }

    /**
     * The data here is the tweet list itself.
     */
    public List<TwitterItemDTO> getTwitterTimeline(final Integer appId, final String username) throws RestException {
        return this.execute(new RestExecutor<List<TwitterItemDTO>>() {
            @Override
            public ResultDTO<List<TwitterItemDTO>> execute() {
                return restClient.getTwitterTimeline(appId, username);
            }
        }).getData();
    }

    /**
     * Reads restClient, so it can be called only once restClient is set.
     */
    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }
}
