/*
 * afterViews sets up the adapter before choosing a source, because showLevels fills it. With a
 * tree argument it lists that tree's sub-levels at once; otherwise it sets the manager's source id
 * and asks for the whole tree through the cache. Both callbacks run on the UI thread and turn
 * loading off; a failure leaves the list as it was. Each click pushes a new fragment for the same
 * source, so each level of depth is its own screen.
 */
package fr.zenberel.modules.dynamic.ui;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.dynamic.R;
import fr.zenberel.modules.dynamic.core.DynamicManager;
import fr.zenberel.modules.dynamic.core.TreeFetchedEvent;
import fr.zenberel.modules.dynamic.core.model.Tree;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;

/**
 * The dynamic module's first screen: the levels of its source's tree, or given a tree, that
 * level's sub-levels. A level with sub-levels lists those; another opens its items.
 */
@EFragment
public class DynamicTreeFragment extends BaseListFragment<Tree> implements CacheManager.CacheCallback<TreeFetchedEvent> {

    @FragmentArg
    Tree tree;

    @Bean
    DynamicManager dynamicManager;

    private ThemedBaseQuickAdapter<Tree> adapter;

    @AfterViews
    void afterViews() {
        // Swipe refresh is off, which matches onRefreshStarted doing nothing.
        setEnabledSwipeRefreshLayout(false);
        adapter = new ThemedBaseQuickAdapter<Tree>(getActivity(), R.layout.dynamic_item_view) {
            @Override
            protected void convert(ThemedBaseAdapterHelper helper, Tree level) {
                helper.setText(R.id.dynamicItemName, level.getName());
            }
        };
        listView.setAdapter(adapter);
        if (tree != null) {
            showLevels(tree.getTreeList());
        } else {
            setLoadingState(true);
            // setSourceId must come before retrieveTree, which reads the id to build both the
            // cache key and the request.
            dynamicManager.setSourceId(sourceId);
            dynamicManager.retrieveTree(CacheStrategy.ASYNC_IF_NEEDED, this);
        }
    }

    @UiThread
    @Override
    public void onRetrieveData(TreeFetchedEvent event, boolean wasInCache) {
        setLoadingState(false);
        showLevels(event.getTreeList());
    }

    @UiThread
    @Override
    public void onDataNotRetrieved(Exception e) {
        setLoadingState(false);
        // Passing null leaves the adapter's rows as they are and only sets the empty view.
        showLevels(null);
    }

    private void showLevels(List<Tree> levels) {
        if (levels != null) {
            adapter.replaceAll(levels);
        }
        // noData is attached only here, after a load ends, so it cannot show while the first fetch
        // is still running.
        listView.setEmptyView(noData);
    }

    @ItemClick
    @Override
    protected void listViewItemClicked(Tree level) {
        // A null or empty sub-level list counts as a leaf. For example, a level with two
        // sub-levels opens another DynamicTreeFragment, and a level with none opens
        // DynamicCategoryListFragment for its items.
        if (level.getTreeList() != null && !level.getTreeList().isEmpty()) {
            startFragment(DynamicTreeFragment_.builder().tree(level).sourceId(sourceId));
        } else {
            startFragment(DynamicCategoryListFragment_.builder().tree(level).sourceId(sourceId));
        }
    }

    @Override
    protected Object onRefreshStarted() {
        return null;
    }

    @Override
    protected String getTitle() {
        // A nested screen takes its level's name; the first screen, which has no tree, uses
        // overidedTitle.
        return tree != null ? tree.getName() : overidedTitle;
    }
}
