/*
 * Carries a source's converted webcam list from WebcamManager to its callbacks. As a
 * CacheableEvent, it is the value the cache keeps under the source's key.
 */
package fr.zenberel.modules.webcam.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.common.webcam.WebcamItem;

import java.util.List;

/**
 * The webcams of a source.
 */
public class WebcamFetchedEvent extends CacheableEvent {

    private final List<WebcamItem> webcams;

    public WebcamFetchedEvent(List<WebcamItem> webcams) {
        this.webcams = webcams;
    }

    public List<WebcamItem> getWebcams() {
        return webcams;
    }
}
