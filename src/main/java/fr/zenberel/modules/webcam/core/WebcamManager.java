/*
 * Fetches a source's webcams through the cache. retrieveWebcams keys the cache entry by the
 * manager's source id, which callers set with setSourceId first. On a fetch, the executor calls
 * the REST proxy and converts each DTO into a WebcamItem. The result reaches the callback as a
 * WebcamFetchedEvent.
 */
package fr.zenberel.modules.webcam.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.common.webcam.core.rest.converter.WebcamConverter;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;
import fr.zenberel.modules.webcam.core.rest.RestClientProxy;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Loads the webcams of the source.
 */
@EBean
public class WebcamManager extends AbstractManager {

    /**
     * One cache entry per source: for example, source 42 gives the key "ModuleWebcam_42".
     */
    private static final String CACHE_KEY_WEBCAMS = "ModuleWebcam_%d";

    @Bean
    CacheManager cacheManager;
    @Bean
    RestClientProxy restClient;
    @Bean
    WebcamConverter webcamConverter;

    public void retrieveWebcams(CacheStrategy cacheStrategy, CacheManager.CacheCallback<WebcamFetchedEvent> callback) {
        // Read once into a final local, so the executor, which may run later, fetches for the same
        // id the key was built from.
        final Long sourceId = getSourceId();
        cacheManager.execute(String.format(CACHE_KEY_WEBCAMS, sourceId), cacheStrategy, WebcamFetchedEvent.class, new CacheManager.AsyncExecutor<WebcamFetchedEvent>() {
            @Override
            public WebcamFetchedEvent execute() throws Exception {
                // The converted list keeps the server's order, one item per DTO.
                List<WebcamItem> webcams = new ArrayList<WebcamItem>();
                for (WebcamItemDTO webcam : restClient.getWebcams(sourceId)) {
                    webcams.add(webcamConverter.fromDTO(webcam));
                }
                return new WebcamFetchedEvent(webcams);
            }
        }, callback);
    }
}
