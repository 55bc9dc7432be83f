/*
 * Fills a home widget with a playlist's videos. retrieveVideos asks videoManager for the playlist,
 * with this adapter as the callback, and onRetrieveData hands the event's videos to loadItems.
 */
package fr.zenberel.modules.video.ui.widget;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.video.core.PlaylistFetchedEvent;

import org.androidannotations.annotations.EBean;

/**
 * The home widget of a playlist: its videos' thumbnails under a play sign.
 */
@EBean
public class VideoWidgetPlaylistsAdapter extends VideoWidgetAdapter<PlaylistFetchedEvent> {

    public VideoWidgetPlaylistsAdapter(Context context) {
        super(context, true);
    }

    public void retrieveVideos(String plateforme, String playlistId, String apiKey) {
        videoManager.retrievePlaylist(plateforme, playlistId, apiKey, CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Override
    public void onRetrieveData(PlaylistFetchedEvent event, boolean wasInCache) {
        // wasInCache is ignored, so a cached playlist and a fetched one show the same way.
        loadItems(event.getVideos());
    }
}
