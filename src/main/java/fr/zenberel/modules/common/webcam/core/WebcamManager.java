/*
 * Fetches a single webcam through the cache manager. retrieveWebcam gives the cache manager a key
 * built from the webcam id, the caller's cache strategy, the event type, and a task that calls the
 * REST client and converts the DTO into a webcam item. The result is delivered to the callback.
 */
package fr.zenberel.modules.common.webcam.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.webcam.core.rest.RestClientProxy;
import fr.zenberel.modules.common.webcam.core.rest.converter.WebcamConverter;
import fr.zenberel.modules.common.webcam.core.rest.dto.WebcamItemDTO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 *
 * Webcams manager
 *
 */
@EBean
public class WebcamManager extends AbstractManager {

	@Bean
	CacheManager cacheManager;

	@Bean
	RestClientProxy restClient;

	@Bean
	WebcamConverter webcamConverter;

	/*** CACHE KEY CONSTANT ****/
	private static final String CACHE_KEY_WEBCAMS = "Webcam_%d";


	/**
	 * Retrieves the webcam item corresponding to given webcamId
	 *
	 * @param cacheStrategy
	 *            the cache strategy
	 * @param webcamId
	 *            Webcam identifier
	 * @param callback
	 *            called once the webcam item is available
	 */
	public void retrieveWebcam(final CacheStrategy cacheStrategy,final Long webcamId, CacheManager.CacheCallback<WebcamFetchedEvent> callback) {

		// The key embeds the id, so each webcam is cached on its own: webcamId 7 gives "Webcam_7".
		cacheManager.execute(
				String.format(CACHE_KEY_WEBCAMS, webcamId),
				cacheStrategy,
				WebcamFetchedEvent.class,
				new CacheManager.AsyncExecutor<WebcamFetchedEvent>() {
                        @Override
                        public WebcamFetchedEvent execute() throws Exception {
                                // The DTO is converted before being wrapped, so the event holds
                                // the app-side WebcamItem; any exception from the REST call or
                                // converter leaves execute.
                                WebcamItemDTO webcamDTO = restClient.getWebcam(webcamId);
                                return new WebcamFetchedEvent(webcamConverter.fromDTO(webcamDTO));
                        }
				},
				callback);

	}


}
