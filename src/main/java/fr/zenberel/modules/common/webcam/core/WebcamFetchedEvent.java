/*
 * Carries one fetched webcam item as a cacheable event.
 */
package fr.zenberel.modules.common.webcam.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.common.webcam.WebcamItem;

/**
 * Webcam Fetched Event
 *
 */
public class WebcamFetchedEvent extends CacheableEvent {

	/**
	 * Leaves the item null until setWebcamItem is called.
	 */
	public WebcamFetchedEvent() {

	}

	private WebcamItem webcamItem;

	public WebcamFetchedEvent(WebcamItem webcamItem) {
		super();
		this.webcamItem = webcamItem;
	}

	/**
	 * @return webcamItem
	 */
	public WebcamItem getWebcamItem() {
		return this.webcamItem;
	}

	/**
	 * @param webcamItem
	 *            le webcamItem à définir
	 */
	public void setWebcamItem(WebcamItem webcamItem) {
		this.webcamItem = webcamItem;
	}

}
