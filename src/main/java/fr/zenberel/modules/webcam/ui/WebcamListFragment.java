/*
 * Lists the source's webcams. afterView attaches the adapter, gives the manager the source id and
 * loads with ASYNC_IF_NEEDED, while a swipe reloads with ASYNC_RELOAD off the UI thread. Both
 * loads come back through onRetrieveData, which replaces the rows, or through onDataNotRetrieved.
 * Either way they end in onRefreshFinished, which clears the loading state and shows the no-data
 * view when the adapter is empty. A tapped row opens the webcam's picture fragment.
 */
package fr.zenberel.modules.webcam.ui;

import android.view.View;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.common.webcam.WebcamImageFragment_;
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.webcam.core.WebcamFetchedEvent;
import fr.zenberel.modules.webcam.core.WebcamManager;
import fr.zenberel.modules.webcam.ui.adapter.WebcamAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;

/**
 * The webcams of the source; a swipe reloads them, a tap opens a webcam's picture.
 */
@EFragment
public class WebcamListFragment extends BaseListFragment<WebcamItem> implements CacheManager.CacheCallback<WebcamFetchedEvent> {

    @Bean
    WebcamManager manager;
    @Bean
    WebcamAdapter adapter;

    @Override
    protected String getTitle() {
        return overidedTitle;
    }

    @AfterViews
    void afterView() {
        listView.setAdapter(adapter);
        // Must come before the load, because the manager builds its cache key and request from
        // this id.
        manager.setSourceId(sourceId);
        setLoadingState(true);
        // This fragment is the callback, so the result lands in onRetrieveData or
        // onDataNotRetrieved.
        manager.retrieveWebcams(CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Background
    @Override
    public void onRefresh() {
        refreshWebcams();
    }

    @Background
    void refreshWebcams() {
        // ASYNC_RELOAD, unlike the first load, asks the cache to fetch again, so a swipe can bring
        // new pictures.
        manager.retrieveWebcams(CacheStrategy.ASYNC_RELOAD, this);
    }

    @Override
    protected Object onRefreshStarted() {
        // No value is produced when a refresh starts; the data comes later through onRetrieveData.
        return null;
    }

    @UiThread
    @Override
    public void onRetrieveData(WebcamFetchedEvent event, boolean wasInCache) {
        adapter.replaceAll(event.getWebcams());
        // The event itself is passed as the refresh result, after the rows are replaced, so the
        // empty check below sees the new list.
        onRefreshFinished(event);
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        // A failed load leaves the previous rows in place; only the loading state and the no-data
        // view are updated.
        onRefreshFinished(null);
    }

    /**
     * Ends the loading; without webcams, the no-data view shows.
     */
    @UiThread
    @Override
    public void onRefreshFinished(Object data) {
        super.onRefreshFinished(data);
        setLoadingState(false);
        // Example: a fetch that returns no webcams empties the adapter, so the no-data view
        // becomes visible.
        noData.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @ItemClick
    @Override
    protected void listViewItemClicked(WebcamItem webcam) {
        startFragment(WebcamImageFragment_.builder().webcamItem(webcam));
    }
}
