/*
 * Base for the lists of a channel's playlists and of a playlist's videos. Once the views are
 * bound, it sets the adapter, shows the loading state and calls retrieve with ASYNC_IF_NEEDED. A
 * swipe calls retrieve again with ASYNC_RELOAD on a background thread. The answer comes back
 * through the cache callback: onRetrieveData replaces the items, while onDataNotRetrieved keeps
 * them. Both end in onRefreshFinished, which clears the loading state.
 */
package fr.zenberel.modules.video.ui;

import android.view.View;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.video.core.VideoManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

/**
 * A list of a platform's items (a channel's playlists, a playlist's videos); a swipe reloads them.
 */
public abstract class VideoListFragment<T, E extends CacheableEvent> extends BaseListFragment<T> implements CacheManager.CacheCallback<E> {

    /**
     * Platform name handed over by the launching screen; subclasses pass it to VideoManager and on
     * to the screens they open.
     */
    @FragmentArg
    String plateforme;
    @Bean
    VideoManager videoManager;

    abstract ThemedBaseQuickAdapter<T> adapter();

    /**
     * Subclasses pass this fragment as the callback, so the answer arrives in onRetrieveData or
     * onDataNotRetrieved.
     */
    abstract void retrieve(String apiKey, CacheStrategy cacheStrategy);

    abstract List<T> items(E event);

    /**
     * Read raw from the arguments; it is null if the launching screen did not store it.
     */
    String apiKey() {
        return getArguments().getString(VideoManager.API_KEY_ARG);
    }

    @Override
    protected String getTitle() {
        return overidedTitle;
    }

    @AfterViews
    void afterViews() {
        listView.setAdapter(adapter());
        setLoadingState(true);
        // The adapter is set before the first load, so onRetrieveData always has a list to fill.
        retrieve(apiKey(), CacheStrategy.ASYNC_IF_NEEDED);
    }

    @Background
    @Override
    public void onRefresh() {
        retrieve(apiKey(), CacheStrategy.ASYNC_RELOAD);
    }

    @Override
    protected Object onRefreshStarted() {
        return null;
    }

    @UiThread
    @Override
    public void onRetrieveData(E event, boolean wasInCache) {
        // Replaces rather than appends, so a reload shows only the newest items.
        adapter().replaceAll(items(event));
        onRefreshFinished(event);
    }

    @UiThread
    @Override
    public void onDataNotRetrieved(Exception e) {
        // On failure the items already shown stay, so a failed reload leaves the previous list in
        // place.
        onRefreshFinished(null);
    }

    /**
     * Ends the loading; without items, the no-data view shows.
     */
    @UiThread
    @Override
    public void onRefreshFinished(Object data) {
        super.onRefreshFinished(data);
        setLoadingState(false);
        // Checks after the update, so an empty answer or a failed first load shows the no-data
        // view.
        noData.setVisibility(adapter().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
