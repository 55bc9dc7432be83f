/*
 * Carries a channel's playlists from VideoManager's fetch to the cache and its callback; the list
 * is stored as given and never copied.
 */
package fr.zenberel.modules.video.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.video.core.model.Playlist;

import java.util.List;

/**
 * The playlists of a channel.
 */
public class ChannelFetchedEvent extends CacheableEvent {

    private final List<Playlist> playlists;

    public ChannelFetchedEvent(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }
}
