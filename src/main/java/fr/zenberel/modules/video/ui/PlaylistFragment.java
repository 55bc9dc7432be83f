package fr.zenberel.modules.video.ui;

import android.view.View;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.video.core.PlaylistFetchedEvent;
import fr.zenberel.modules.video.core.VideoManager;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.ui.adapter.PlaylistAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;

/**
 * The videos of a playlist; a swipe reloads them, a tap plays a video.
 */
@EFragment
public class PlaylistFragment extends BaseListFragment<Video> implements CacheManager.CacheCallback<PlaylistFetchedEvent> {

    @FragmentArg
    String plateforme;
    @FragmentArg
    String playlistId;
    @Bean
    VideoManager videoManager;
    @Bean
    PlaylistAdapter adapter;

    @Override
    protected String getTitle() {
        return overidedTitle;
    }

    @AfterViews
    void afterViews() {
        listView.setAdapter(adapter);
        setLoadingState(true);
        videoManager.retrievePlaylist(plateforme, playlistId, getArguments().getString(VideoManager.API_KEY_ARG), CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Background
    @Override
    public void onRefresh() {
        videoManager.retrievePlaylist(plateforme, playlistId, getArguments().getString(VideoManager.API_KEY_ARG), CacheStrategy.ASYNC_RELOAD, this);
    }

    @Override
    protected Object onRefreshStarted() {
        return null;
    }

    @UiThread
    @Override
    public void onRetrieveData(PlaylistFetchedEvent event, boolean wasInCache) {
        adapter.replaceAll(event.getVideos());
        onRefreshFinished(event);
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        onRefreshFinished(null);
    }

    /**
     * Ends the loading; without videos, the no-data view shows.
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
    protected void listViewItemClicked(Video video) {
        startFragment(VideoFragment_.builder().videoId(video.getId()).overidedTitle(video.getTitle()).arg(VideoFragment.PLATEFORME_ARG, plateforme));
    }
}
