package fr.zenberel.modules.video.ui;

import android.view.View;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.video.core.ChannelFetchedEvent;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.ui.adapter.ChannelAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;

/**
 * The playlists of a channel (a Dailymotion user); a swipe reloads them, a tap opens a playlist.
 */
@EFragment
public class ChannelFragment extends BaseListFragment<Playlist> implements CacheManager.CacheCallback<ChannelFetchedEvent> {

    @FragmentArg
    String channelId;
    @FragmentArg
    String plateforme;
    @Bean
    VideoManager videoManager;
    @Bean
    ChannelAdapter adapter;

    @Override
    protected String getTitle() {
        return overidedTitle;
    }

    @AfterViews
    void afterViews() {
        listView.setAdapter(adapter);
        setLoadingState(true);
        videoManager.retrieveChannel(plateforme, channelId, getArguments().getString(VideoManager.API_KEY_ARG), CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Background
    @Override
    public void onRefresh() {
        videoManager.retrieveChannel(plateforme, channelId, getArguments().getString(VideoManager.API_KEY_ARG), CacheStrategy.ASYNC_RELOAD, this);
    }

    @Override
    protected Object onRefreshStarted() {
        return null;
    }

    @UiThread
    @Override
    public void onRetrieveData(ChannelFetchedEvent event, boolean wasInCache) {
        adapter.replaceAll(event.getPlaylists());
        onRefreshFinished(event);
    }

    @UiThread
    @Override
    public void onDataNotRetrieved(Exception e) {
        onRefreshFinished(null);
    }

    /**
     * Ends the loading; without playlists, the no-data view shows.
     */
    @UiThread
    @Override
    public void onRefreshFinished(Object data) {
        super.onRefreshFinished(data);
        setLoadingState(false);
        noData.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @ItemClick
    @Override
    protected void listViewItemClicked(Playlist playlist) {
        startFragment(PlaylistFragment_.builder().plateforme(plateforme).playlistId(playlist.getId()).overidedTitle(playlist.getTitle())
                .arg(VideoManager.API_KEY_ARG, getArguments().getString(VideoManager.API_KEY_ARG)));
    }
}
