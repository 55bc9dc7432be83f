/*
 * Lists one channel's playlists through VideoListFragment's load and refresh flow. It supplies the
 * adapter, asks VideoManager for the channel, and takes the playlists out of the fetched event. A
 * tap opens a PlaylistFragment for that playlist with the same platform and API key.
 */
package fr.zenberel.modules.video.ui;

import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.video.core.ChannelFetchedEvent;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.ui.adapter.ChannelAdapter;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;

/**
 * The playlists of a channel (a Dailymotion user); a tap opens a playlist.
 */
@EFragment
public class ChannelFragment extends VideoListFragment<Playlist, ChannelFetchedEvent> {

    /**
     * The channel to list, read from the fragment's arguments.
     */
    @FragmentArg
    String channelId;
    @Bean
    ChannelAdapter adapter;

    @Override
    ThemedBaseQuickAdapter<Playlist> adapter() {
        return adapter;
    }

    @Override
    void retrieve(String apiKey, CacheStrategy cacheStrategy) {
        // Passes this as the callback, so the answer reaches onRetrieveData or onDataNotRetrieved
        // in the base class.
        videoManager.retrieveChannel(plateforme, channelId, apiKey, cacheStrategy, this);
    }

    @Override
    List<Playlist> items(ChannelFetchedEvent event) {
        return event.getPlaylists();
    }

    @ItemClick
    @Override
    protected void listViewItemClicked(Playlist playlist) {
        // The playlist's title becomes the next screen's title. The API key is forwarded as a raw
        // argument under VideoManager.API_KEY_ARG, which is where apiKey() reads it back.
        startFragment(PlaylistFragment_.builder().plateforme(plateforme).playlistId(playlist.getId()).overidedTitle(playlist.getTitle())
                .arg(VideoManager.API_KEY_ARG, apiKey()));
    }
}
