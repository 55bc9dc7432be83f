/*
 * Loads the lifts and runs that the tab's filter selects and shows them in a sticky-header list.
 * afterViews creates the adapter, hands the sourceId to LiftsManager and does a first load;
 * onRefresh, annotated to run in the background, forces a reload. Both loads report through the
 * same callback to onRefreshFinished, which is annotated for the UI thread and updates the rows
 * and the no-data view. A tap opens the detail fragment with this tab's map data, source and
 * title.
 */
package fr.zenberel.modules.lifts.ui;

import android.view.View;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.ui.BaseStickyListFragment;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.lifts.core.Filter;
import fr.zenberel.modules.lifts.core.LiftsFetchedEvent;
import fr.zenberel.modules.lifts.core.LiftsManager;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.ui.adapter.WayLiftAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

/**
 * A tab of the lifts module: the components that its filter keeps, under their sectors' sticky
 * headers. A swipe reloads them; a tap opens a component's detail.
 */
@EFragment
public class WayLiftListFragment extends BaseStickyListFragment<BaseStationComponent> {

    /**
     * Passed to the manager with each retrieval, so it decides which components this tab lists.
     */
    @FragmentArg
    Filter filter;

    /**
     * Read from the "tiledMapArgs" argument; this fragment only forwards it to the detail screen.
     */
    @FragmentArg("tiledMapArgs")
    MapData mapData;

    @Bean
    DateHelper dateHelper;

    @Bean
    LiftsManager manager;

    /**
     * Created in afterViews. onRefreshFinished dereferences it, so no result may arrive before the
     * views are set up.
     */
    private WayLiftAdapter adapter;

    /**
     * The pager's title stays.
     */
    @Override
    protected String getTitle() {
        return null;
    }

    @AfterViews
    void afterViews() {
        adapter = new WayLiftAdapter(getActivity());
        stickyList.setAdapter(adapter);
        // Set before the first retrieval so that the manager fetches this source's components.
        manager.setSourceId(sourceId);
        // The first display may be served by the cache when possible; only a swipe forces
        // ASYNC_RELOAD.
        retrieveComponents(CacheStrategy.ASYNC_IF_NEEDED);
    }

    @Background
    @Override
    public void onRefresh() {
        // A swipe always asks for fresh data rather than accepting cached components.
        retrieveComponents(CacheStrategy.ASYNC_RELOAD);
    }

    /**
     * The result comes to onRefreshFinished: the components, or null when they can't be had.
     */
    private void retrieveComponents(CacheStrategy strategy) {
        manager.retrieveComponents(strategy, filter, new CacheManager.CacheCallback<LiftsFetchedEvent>() {
            @Override
            public void onRetrieveData(LiftsFetchedEvent event, boolean wasInCache) {
                // The list travels as a plain Object; onRefreshFinished casts it back to
                // List<BaseStationComponent>.
                onRefreshFinished(event.getComponents());
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                // A failure reports null, so the rows already shown stay in place.
                onRefreshFinished(null);
            }
        });
    }

    /**
     * New components replace the shown ones; without any, those shown stay.
     */
    @UiThread
    @Override
    @SuppressWarnings("unchecked")
    public void onRefreshFinished(Object data) {
        // The base class receives every result, null included, before the rows change.
        super.onRefreshFinished(data);
        if (data != null) {
            adapter.replaceAll((List<BaseStationComponent>) data);
        }
        // Decided from the adapter, not from data: a failed first load leaves it empty and shows
        // noData, while a failed reload after a good one keeps the rows and hides noData.
        noData.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void stickyListItemClicked(BaseStationComponent component) {
        // The detail screen gets the same mapData, sourceId and overidedTitle that this tab
        // received.
        startFragment(DetailBaseStationComponentFragment_.builder().component(component).mapData(mapData)
                .sourceId(sourceId).overidedTitle(overidedTitle));
    }
}
