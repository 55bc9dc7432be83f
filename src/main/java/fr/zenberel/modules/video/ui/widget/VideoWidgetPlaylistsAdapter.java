package fr.zenberel.modules.video.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.widget.BaseWidgetAdapter;
import fr.zenberel.modules.video.core.PlaylistFetchedEvent;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * The home widget of a playlist: its videos' thumbnails under a play sign, flipping; the
 * placeholder until the first comes, or when none can be had.
 */
@EBean
public class VideoWidgetPlaylistsAdapter extends BaseWidgetAdapter implements CacheManager.CacheCallback<PlaylistFetchedEvent> {

    @Bean
    VideoManager videoManager;

    public VideoWidgetPlaylistsAdapter(Context context) {
        super(context);
    }

    public void retrieveVideos(String plateforme, String playlistId, String apiKey) {
        videoManager.retrievePlaylist(plateforme, playlistId, apiKey, CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Override
    public void onRetrieveData(PlaylistFetchedEvent event, boolean wasInCache) {
        loadItems(event.getVideos());
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
    }

    @UiThread
    void loadItems(List<? extends Item> items) {
        clearImages();
        for (Item item : items) {
            loadImage(item.getThumbnail(), true, item);
        }
        startFlipping();
    }

    @Background
    void loadImage(String url, boolean needMask, Item parent) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap thumbnail = BitmapFactory.decodeStream(in);
            addImage(needMask ? VideoWidgetChannelAdapter.mask(thumbnail) : thumbnail);
        } catch (IOException e) {
            Logger.warn("Can't load the thumbnail of %s", e, parent.getTitle());
        }
    }
}
