/*
 * Fills a home widget with a channel's playlists. retrievePlaylists asks videoManager for the
 * channel, with this adapter as the callback, and onRetrieveData hands the event's playlists to
 * loadItems.
 */
package fr.zenberel.modules.video.ui.widget;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.video.core.ChannelFetchedEvent;

import org.androidannotations.annotations.EBean;

/**
 * The home widget of a channel: its playlists' thumbnails.
 */
@EBean
public class VideoWidgetChannelAdapter extends VideoWidgetAdapter<ChannelFetchedEvent> {

    public VideoWidgetChannelAdapter(Context context) {
        super(context, false);
    }

    public void retrievePlaylists(String plateforme, String channelId, String apiKey) {
        videoManager.retrieveChannel(plateforme, channelId, apiKey, CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Override
    public void onRetrieveData(ChannelFetchedEvent event, boolean wasInCache) {
        // wasInCache is ignored, so cached and freshly fetched channels load the same way.
        loadItems(event.getPlaylists());
    }
}
