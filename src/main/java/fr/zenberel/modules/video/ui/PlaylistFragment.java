/*
 * Lists one playlist's videos through VideoListFragment's load and refresh flow. It supplies the
 * adapter, asks VideoManager for the playlist, and takes the videos out of the fetched event. A
 * tap opens a VideoFragment that plays the video.
 */
package fr.zenberel.modules.video.ui;

import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.video.core.PlaylistFetchedEvent;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.ui.adapter.PlaylistAdapter;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;

/**
 * The videos of a playlist; a tap plays a video.
 */
@EFragment
public class PlaylistFragment extends VideoListFragment<Video, PlaylistFetchedEvent> {

    /**
     * The playlist to list, read from the fragment's arguments.
     */
    @FragmentArg
    String playlistId;
    @Bean
    PlaylistAdapter adapter;

    @Override
    ThemedBaseQuickAdapter<Video> adapter() {
        return adapter;
    }

    @Override
    void retrieve(String apiKey, CacheStrategy cacheStrategy) {
        // Passes this as the callback, so the answer reaches onRetrieveData or onDataNotRetrieved
        // in the base class.
        videoManager.retrievePlaylist(plateforme, playlistId, apiKey, cacheStrategy, this);
    }

    @Override
    List<Video> items(PlaylistFetchedEvent event) {
        return event.getVideos();
    }

    @ItemClick
    @Override
    protected void listViewItemClicked(Video video) {
        // The platform travels under PLATEFORME_ARG, where VideoFragment reads it to choose the
        // player; no API key is forwarded.
        startFragment(VideoFragment_.builder().videoId(video.getId()).overidedTitle(video.getTitle()).arg(VideoFragment.PLATEFORME_ARG, plateforme));
    }
}
