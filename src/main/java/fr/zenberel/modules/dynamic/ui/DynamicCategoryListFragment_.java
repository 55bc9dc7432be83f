/*
 * Binds DynamicCategoryListFragment to the Android lifecycle and threads. onCreate injects the
 * fragment arguments and the helper and manager instances. onViewCreated fires the view notifier,
 * so onViewChanged binds the list, swipe layout and empty view and then calls afterViews.
 * onCreateOptionsMenu and onOptionsItemSelected route the filter menu to the sort handlers.
 * Methods the parent marks for the UI thread run through a main-looper Handler, while loadData and
 * onRefresh go to BackgroundExecutor. FragmentBuilder_ fills the argument Bundle under the same
 * keys that injectFragmentArguments_ later reads.
 */
package fr.zenberel.modules.dynamic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.dynamic.core.DynamicManager_;
import fr.zenberel.modules.dynamic.core.model.SubCategory;
import fr.zenberel.modules.dynamic.core.model.Tree;
import fr.zenberel.modules.dynamic.ui.adapter.SubCategoryAdapter_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicCategoryListFragment_
    extends DynamicCategoryListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * FragmentBuilder_ writes the arguments under these keys and injectFragmentArguments_ reads
     * them back.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String TREE_ARG = "tree";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    private View contentView_;
    /**
     * Collects the listeners registered during init_ and calls them from onViewCreated once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whatever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one while init_ runs, so the
        // registration in init_ lands on it. It then restores the previous notifier so that later
        // registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups outside that
        // window find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so findViewById stops returning views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Arguments are read first, so tree, sourceId and the title are set before the view callbacks
     * use them. setHasOptionsMenu makes the system call onCreateOptionsMenu.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        dynamicManager = DynamicManager_.getInstance_(getActivity());
        subCategoryAdapter = SubCategoryAdapter_.getInstance_(getActivity());
        locationManager = LocationManager_.getInstance_(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so afterViews runs on every view creation, not just after the
        // first onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on the inflated content; only listView is null-checked before
        // use.
        listView = ((ListView) hasViews.findViewById(fr.zenberel.modules.dynamic.R.id.listView));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.modules.dynamic.R.id.swipe));
        noData = ((ViewGroup) hasViews.findViewById(fr.zenberel.modules.dynamic.R.id.noData));
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's item at the clicked position is cast to SubCategory and passed
                    // to the parent's click handler.
                    DynamicCategoryListFragment_.this.listViewItemClicked((SubCategory) parent.getAdapter().getItem(position));
                }

            }
            );
        }
        // Runs after the views above are bound, so afterViews can use listView.
        configureSwipeRefreshLayout();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the matching field with its previous value.
        if (args_ != null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(TREE_ARG)) {
                tree = ((Tree) args_.getSerializable(TREE_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the filter menu first so the four findItem calls can find their items before
        // the parent adds its own.
        menuInflater.inflate(fr.zenberel.modules.dynamic.R.menu.menu_filter, menu);
        orderByEndDate = menu.findItem(fr.zenberel.modules.dynamic.R.id.orderByEndDate);
        orderByStartDate = menu.findItem(fr.zenberel.modules.dynamic.R.id.orderByStartDate);
        orderByAlpha = menu.findItem(fr.zenberel.modules.dynamic.R.id.orderByAlpha);
        orderByDistance = menu.findItem(fr.zenberel.modules.dynamic.R.id.orderByDistance);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The four sort items are reported as handled; any other id is left to the parent.
        boolean result_ = true;
        final int itemId_ = item.getItemId();
        if (itemId_ == fr.zenberel.modules.dynamic.R.id.orderByAlpha) {
            orderByAlpha();
        } else {
            if (itemId_ == fr.zenberel.modules.dynamic.R.id.orderByStartDate) {
                orderByStartDate();
            } else {
                if (itemId_ == fr.zenberel.modules.dynamic.R.id.orderByDistance) {
                    orderByDistance();
                } else {
                    if (itemId_ == fr.zenberel.modules.dynamic.R.id.orderByEndDate) {
                        orderByEndDate();
                    } else {
                        result_ = super.onOptionsItemSelected(item);
                    }
                }
            }
        }
        return result_;
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Always posted, even from the main thread, so the change is applied after the current
        // message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DynamicCategoryListFragment_.super.setRefreshingState(isRefreshing);
            }

        }
        );
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the parent runs directly; from any other thread, such as loadData's
        // background thread, the call is posted to the handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DynamicCategoryListFragment_.super.setTitle(title);
                }

            }
            );
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DynamicCategoryListFragment_.super.redirectDataModel(dataModel);
                }

            }
            );
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DynamicCategoryListFragment_.super.showToast(message, duration);
                }

            }
            );
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DynamicCategoryListFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void onRefreshFinished(final Object result) {
        // Like setRefreshingState, this is always posted rather than run inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DynamicCategoryListFragment_.super.onRefreshFinished(result);
            }

        }
        );
    }

    @Override
    public void setItems(final List<SubCategory> subCategories) {
        // Always posted, so the parent's subCategories field changes only when the handler runs,
        // after this call has returned.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DynamicCategoryListFragment_.super.setItems(subCategories);
            }

        }
        );
    }

    @Override
    public void automaticallyOpenDefaultItem() {
        // Delayed by 500 ms on the same handler. Because onRetrieveData posts setItems just before
        // this, the list is stored by the time the parent checks it.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                DynamicCategoryListFragment_.super.automaticallyOpenDefaultItem();
            }

        }
        , 500);
    }

    @Override
    public void onRefresh() {
        // The parent's onRefresh runs off the UI thread, and any Throwable is passed to the
        // default uncaught-exception handler together with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DynamicCategoryListFragment_.super.onRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadData() {
        // Same background hand-off for loadData, so the parent's request to DynamicManager starts
        // off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DynamicCategoryListFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Each setter writes one argument under its key constant and returns the builder for chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DynamicCategoryListFragment>
    {


        @Override
        public DynamicCategoryListFragment build() {
            // Creates the subclass rather than the parent, so the argument and bean injection in
            // onCreate takes place, even though the declared return type is the parent.
            DynamicCategoryListFragment_ fragment_ = new DynamicCategoryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public FragmentBuilder_ tree(Tree tree) {
            args.putSerializable(TREE_ARG, tree);
            return this;
        }

    }

}
