package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;

/**
 * A module screen showing a list in a swipe-to-refresh layout. The X_ subclass binds listView,
 * swipe and noData, then calls configureSwipeRefreshLayout.
 */
public abstract class BaseListFragment<T> extends AbstractModuleFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected ListView listView;
    protected SwipeRefreshLayout swipe;
    protected ViewGroup noData;

    protected abstract void listViewItemClicked(T item);

    /**
     * Runs off the UI thread on a swipe; its result goes to onRefreshFinished.
     */
    protected abstract Object onRefreshStarted();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_list_fragment, container, false);
    }

    protected void configureSwipeRefreshLayout() {
        swipe.setOnRefreshListener(this);
    }

    protected void setEnabledSwipeRefreshLayout(boolean enabled) {
        swipe.setEnabled(enabled);
    }

    @Override
    public void onRefresh() {
        onRefreshFinished(onRefreshStarted());
    }

    public void onRefreshFinished(Object result) {
        setRefreshingState(false);
    }

    public void setRefreshingState(boolean isRefreshing) {
        swipe.setRefreshing(isRefreshing);
    }
}
