/*
 * Loads the source's components through LiftsManager, acting as its cache callback, and shows a
 * loading state meanwhile. When data arrives it builds two list fragments, one filtered on Lift
 * and one on Way, and installs them in a ViewPager on the UI thread; on failure it hides the pager
 * and shows the error view. Both UI methods do nothing once the fragment's view is gone.
 */
package fr.zenberel.modules.lifts.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.Filter;
import fr.zenberel.modules.lifts.core.LiftsFetchedEvent;
import fr.zenberel.modules.lifts.core.LiftsManager;
import fr.zenberel.modules.lifts.core.model.Lift;
import fr.zenberel.modules.lifts.core.model.Way;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The lifts module's screen: once the source's station state is loaded, a tab of lifts and a tab
 * of runs.
 */
@EFragment(resName = "lifts_pager")
public class PagerFragment extends AbstractModuleFragment implements CacheManager.CacheCallback<LiftsFetchedEvent> {

    /**
     * Passed on unchanged to both list fragments.
     */
    @FragmentArg("tiledMapArgs")
    MapData mapData;

    @ViewById
    PagerTabStrip tab;

    @ViewById
    ViewPager pager;

    @Bean
    LiftsManager manager;

    @Override
    protected String getTitle() {
        return StringUtils.hasLength(overidedTitle) ? overidedTitle : getString(R.string.lifts_title);
    }

    @AfterViews
    void afterViews() {
        // The loading state lasts until initPager or error turns it off.
        setLoadingState(true);
        // The source id is set on the manager before the request, which does not take it as an
        // argument.
        manager.setSourceId(sourceId);
        // Results come back to this fragment through onRetrieveData or onDataNotRetrieved.
        manager.retrieveComponents(CacheStrategy.ASYNC_IF_NEEDED, null, this);
    }

    @Override
    public void onRetrieveData(LiftsFetchedEvent event, boolean wasInCache) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Two tabs in order, lifts then runs; each filter pairs a tab title string with the model
        // class its list keeps.
        for (Filter filter : new Filter[]{new Filter(R.string.lifts_tab_lifts, Lift.class), new Filter(R.string.lifts_tab_ways, Way.class)}) {
            fragments.add(WayLiftListFragment_.builder().filter(filter).sourceId(sourceId).mapData(mapData)
                    .overidedTitle(overidedTitle).build());
        }
        initPager(fragments);
    }

    /**
     * One page a list, titled by its filter. A list already in the child fragments (back from
     * another screen) is shown again instead of the new one, which stays unattached.
     */
    @UiThread
    public void initPager(final List<Fragment> fragments) {
        // Data can arrive after the view is destroyed; the pager must not be touched then.
        if (getView() == null) {
            return;
        }
        setLoadingState(false);
        // Uses the child fragment manager because the pages live inside this fragment.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Reads the filter back from the page's argument Bundle under FILTER_ARG and shows
                // its title string.
                return getString(((Filter) fragments.get(position).getArguments().getSerializable(WayLiftListFragment_.FILTER_ARG)).getTitle());
            }
        });
    }

    @UiThread
    public void error() {
        if (getView() == null) {
            return;
        }
        setLoadingState(false);
        // Nothing here shows the pager again after a failure.
        pager.setVisibility(View.GONE);
        getView().findViewById(R.id.liftsError).setVisibility(View.VISIBLE);
    }

    /**
     * Also a UI-thread method, so error runs on the UI thread whatever thread reports the failure.
     */
    @UiThread
    @Override
    public void onDataNotRetrieved(Exception e) {
        error();
    }
}
