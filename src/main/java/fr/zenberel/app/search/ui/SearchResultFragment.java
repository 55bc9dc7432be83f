/*
 * Shows a query's results. afterViews binds the adapter and asks SearchManager for the results; a
 * swipe asks again with a reload strategy. Both paths end in refreshSearch on the UI thread, which
 * ends the refresh, replaces the grouped results and toggles the empty view. A tapped result is
 * redirected to through its DataModel.
 */
package fr.zenberel.app.search.ui;

import android.view.View;

import fr.zenberel.app.search.core.SearchFetchedEvent;
import fr.zenberel.app.search.core.SearchManager;
import fr.zenberel.app.search.core.model.SearchableItem;
import fr.zenberel.app.search.ui.adapter.SearchResultAdapter;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseStickyListFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

/**
 * The results of a query under their types' sticky headers. A swipe searches again; a tap opens a
 * result.
 */
@EFragment
public class SearchResultFragment extends BaseStickyListFragment<SearchableItem> implements CacheManager.CacheCallback<SearchFetchedEvent> {

    @FragmentArg
    String query;

    @Bean
    SearchManager searchManager;

    @Bean
    SearchResultAdapter adapter;

    @Override
    protected String getTitle() {
        // The query itself titles the screen.
        return query;
    }

    @AfterViews
    void afterViews() {
        stickyList.setAdapter(adapter);
        // The adapter is bound before searching, so the callback always has a list to fill.
        searchManager.search(query, CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @Background
    @Override
    public void onRefresh() {
        // Runs on a background thread and asks for ASYNC_RELOAD instead of the first load's
        // ASYNC_IF_NEEDED.
        searchManager.search(query, CacheStrategy.ASYNC_RELOAD, this);
    }

    @UiThread
    @Override
    public void onRetrieveData(SearchFetchedEvent event, boolean wasInCache) {
        refreshSearch(event.getResults());
    }

    @UiThread
    @Override
    public void onDataNotRetrieved(Exception e) {
        // On failure the refresh still ends, and the empty view shows only if nothing was shown
        // before.
        refreshSearch(null);
    }

    /**
     * New results replace the shown ones; without any, those shown stay.
     */
    @UiThread
    public void refreshSearch(List<SearchableItem> result) {
        // Gets null on failure and the result list otherwise.
        onRefreshFinished(result);
        if (result != null) {
            adapter.replaceAll(result);
        }
        // Example: a first search that fails leaves the adapter empty, so noData shows; a later
        // failure after five results keeps them, and noData stays hidden.
        noData.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void stickyListItemClicked(SearchableItem item) {
        redirectDataModel(item.getDataModel());
    }
}
