/*
 * Runs each RestClient call inside a RestExecutor that is passed to the inherited execute, then
 * takes the data back out of the result. The APIs answer with bare DTOs rather than a ResultDTO
 * envelope, so wrap puts each answer into a fresh ResultDTO only so that execute can handle it,
 * and getData unwraps it. restClient has to be set before any method here runs, because the base
 * class also reaches the template through getRestTemplate.
 */
package fr.zenberel.modules.video.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionListPlayListDTO;
import fr.zenberel.modules.video.core.rest.dto.daylimotionDTO.DaylimotionListVideoDTO;
import fr.zenberel.modules.video.core.rest.dto.youtubeDTO.YoutubeResultDTO;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the RestClient's calls through the base execute; the APIs' answers come unwrapped.
 */
@EBean
public class RestClientProxy extends AbstractRestClientProxy {

    /**
     * Set once the instance is built; every call below and getRestTemplate read it.
     */
    @RestService
    RestClient restClient;

    /**
     * The request is sent only when execute invokes the executor. The parameters are final so that
     * the anonymous class can capture them; the four methods below follow the same pattern.
     */
    public YoutubeResultDTO getYoutubeChannelInfos(final String apiKey, final String channelId) throws RestException {
        return execute(new RestExecutor<YoutubeResultDTO>() {
            @Override
            public ResultDTO<YoutubeResultDTO> execute() {
                return wrap(restClient.getYoutubeChannelInfos(apiKey, channelId));
            }
        }).getData();
    }

    public YoutubeResultDTO getYoutubePlaylistInfos(final String apiKey, final String playlistId) throws RestException {
        return execute(new RestExecutor<YoutubeResultDTO>() {
            @Override
            public ResultDTO<YoutubeResultDTO> execute() {
                return wrap(restClient.getYoutubePlaylistInfos(apiKey, playlistId));
            }
        }).getData();
    }

    public YoutubeResultDTO getYoutubeVideoInfos(final String apiKey, final String videosIds) throws RestException {
        return execute(new RestExecutor<YoutubeResultDTO>() {
            @Override
            public ResultDTO<YoutubeResultDTO> execute() {
                return wrap(restClient.getYoutubeVideoInfos(apiKey, videosIds));
            }
        }).getData();
    }

    public DaylimotionListPlayListDTO getDaylimotionChannelInfos(final String userId) throws RestException {
        return execute(new RestExecutor<DaylimotionListPlayListDTO>() {
            @Override
            public ResultDTO<DaylimotionListPlayListDTO> execute() {
                return wrap(restClient.getDaylimotionChannelInfos(userId));
            }
        }).getData();
    }

    public DaylimotionListVideoDTO getDaylimotionPlaylistInfos(final String playlistId) throws RestException {
        return execute(new RestExecutor<DaylimotionListVideoDTO>() {
            @Override
            public ResultDTO<DaylimotionListVideoDTO> execute() {
                return wrap(restClient.getDaylimotionPlaylistInfos(playlistId));
            }
        }).getData();
    }

    /**
     * Builds a ResultDTO whose only field set is the data, which is what lets a bare API answer
     * pass through execute.
     */
    private static <T> ResultDTO<T> wrap(T data) {
        ResultDTO<T> result = new ResultDTO<T>();
        result.setData(data);
        return result;
    }

    /**
     * The base class reaches the template through this method, which is why restClient must be
     * assigned before it is first called.
     */
    @Override
    protected RestTemplate getRestTemplate() {
        return restClient.getRestTemplate();
    }
}
