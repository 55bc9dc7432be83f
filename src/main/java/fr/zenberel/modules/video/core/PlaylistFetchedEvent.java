/*
 * Carries a playlist's videos from VideoManager's fetch to the cache and its callback; the list is
 * kept as given.
 */
package fr.zenberel.modules.video.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.video.core.model.Video;

import java.util.List;

/**
 * The videos of a playlist.
 */
public class PlaylistFetchedEvent extends CacheableEvent {

    private final List<Video> videos;

    public PlaylistFetchedEvent(List<Video> videos) {
        this.videos = videos;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
