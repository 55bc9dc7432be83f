package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A module screen showing a list under sticky headers in a swipe-to-refresh layout, between an
 * optional header and footer, with a progress bar until its first data. The X_ subclass binds the
 * views, hands a tapped item to stickyListItemClicked, then calls configureSwipeRefreshLayout.
 */
public abstract class BaseStickyListFragment<T> extends AbstractModuleFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected FrameLayout optionalHeader;
    protected FrameLayout optionalFooter;
    protected StickyListHeadersListView stickyList;
    protected ProgressBar listProgressBar;
    protected RelativeLayout noData;
    protected SwipeRefreshLayout swipe;

    protected abstract void stickyListItemClicked(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_sticky_list_fragment, container, false);
    }

    protected void configureSwipeRefreshLayout() {
        swipe.setOnRefreshListener(this);
    }

    /**
     * The refresh is over: the refreshing indicator and the progress bar go.
     */
    public void onRefreshFinished(Object result) {
        setRefreshingState(false);
        listProgressBar.setVisibility(View.GONE);
    }

    public void setRefreshingState(boolean isRefreshing) {
        swipe.setRefreshing(isRefreshing);
    }
}
