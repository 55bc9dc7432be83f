/*
 * Extends DynamicTreeFragment to fill its fields and to move its calls onto the right thread. In
 * onCreate it reads the Bundle arguments and fetches the helper and manager instances. Once the
 * view exists, it looks up the list, swipe and empty-state views, wires the list click and calls
 * afterViews. UI callbacks such as onRetrieveData and setTitle are forwarded to the main thread
 * through handler_, while onRefresh runs on a background executor. FragmentBuilder_ writes
 * arguments under the same keys that injectFragmentArguments_ reads, so a fragment must come from
 * builder() for its arguments to arrive.
 */
package fr.zenberel.modules.dynamic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.dynamic.R;
import fr.zenberel.modules.dynamic.core.DynamicManager_;
import fr.zenberel.modules.dynamic.core.TreeFetchedEvent;
import fr.zenberel.modules.dynamic.core.model.Tree;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires arguments, helper instances and views into DynamicTreeFragment, and routes UI calls to the
 * main thread.
 */
public final class DynamicTreeFragment_ extends DynamicTreeFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_; a key changed in one
     * place and not the other leaves the field at its default.
     */
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String TREE_ARG = "tree";
    /**
     * Root view returned by onCreateView; it is set from onCreateView until onDestroyView and is
     * null outside that span.
     */
    private View contentView_;
    /**
     * Holds this fragment's view listeners; onViewCreated fires it so that onViewChanged runs once
     * the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whatever
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that the registration in init_ attaches this fragment
        // to it; the previous one is restored afterwards so an enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments and helpers are already set when the
        // superclass's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups in those
        // windows find nothing rather than a stale view.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before the superclass tears the view down, so findViewById stops returning views
        // of a destroyed layout.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each helper comes from its getInstance_ with the host activity, which getActivity
        // supplies because init_ runs from onCreate.
        this.settingsManager = SettingsManager_.getInstance_(getActivity());
        this.analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        this.dataRedirector = DataRedirector_.getInstance_(getActivity());
        this.languageHelper = LanguageHelper_.getInstance_(getActivity());
        this.themeHelper = ThemeHelper_.getInstance_(getActivity());
        this.dynamicManager = DynamicManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has finished its own onViewCreated work.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout has no view with that id; only listView is
        // checked before use here.
        this.listView = ((ListView) hasViews.findViewById(R.id.listView));
        this.swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
        this.noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's adapter item is cast to Tree, so the list's adapter must
                    // hold Tree items.
                    DynamicTreeFragment_.this.listViewItemClicked((Tree) parent.getAdapter().getItem(position));
                }
            });
        }
        // Views are assigned before configureSwipeRefreshLayout and afterViews so that both can
        // use them.
        configureSwipeRefreshLayout();
        afterViews();
    }

    private void injectFragmentArguments_() {
        // A fragment created without arguments keeps every field at its declared default.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each field is overwritten only if its key is present; a key stored with a null value
            // still sets the field to null.
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                this.moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                this.overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // The boxed Boolean and Long are read as Serializable, matching how the builder
                // stores them with putSerializable.
                this.fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                this.sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(TREE_ARG)) {
                this.tree = ((Tree) args_.getSerializable(TREE_ARG));
            }
        }
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Always posted, even from the main thread, so the refresh indicator changes only after
        // the current message finishes; most forwards below run inline when already on the main
        // thread.
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                DynamicTreeFragment_.super.setRefreshingState(isRefreshing);
            }
        });
    }

    @Override
    public void setTitle(final String title) {
        // Called on the main thread, the title is set right away; from any other thread it is
        // queued on handler_.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    DynamicTreeFragment_.super.setTitle(title);
                }
            });
        }
    }

    @Override
    public void onRefreshFinished(final Object result) {
        // Also always posted, so on the same handler it runs after any setRefreshingState change
        // queued just before it.
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                DynamicTreeFragment_.super.onRefreshFinished(result);
            }
        });
    }

    @Override
    public void setLoadingState(final boolean isLoading) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(isLoading);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    DynamicTreeFragment_.super.setLoadingState(isLoading);
                }
            });
        }
    }

    @Override
    public void showToast(final String str, final int length) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(str, length);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    DynamicTreeFragment_.super.showToast(str, length);
                }
            });
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    DynamicTreeFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void onRetrieveData(final TreeFetchedEvent event, final boolean wasInCache) {
        // From a background caller, the event and cache flag are captured and handled later on the
        // main thread; from the main thread they are handled at once.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onRetrieveData(event, wasInCache);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    DynamicTreeFragment_.super.onRetrieveData(event, wasInCache);
                }
            });
        }
    }

    @Override
    public void onDataNotRetrieved(final Exception e) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Failures take the same route, so error display also happens on the main thread.
            super.onDataNotRetrieved(e);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    DynamicTreeFragment_.super.onDataNotRetrieved(e);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // The superclass's refresh runs on the background executor, off the UI thread; results
        // that reach setRefreshingState, onRefreshFinished or the data callbacks are moved back by
        // those overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DynamicTreeFragment_.super.onRefresh();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler so it is
                    // not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DynamicTreeFragment> {

        @Override
        public DynamicTreeFragment build() {
            // The subclass is created so that onCreate injects the arguments; the return type
            // still reads as DynamicTreeFragment.
            DynamicTreeFragment_ fragment_ = new DynamicTreeFragment_();
            // The builder's args Bundle becomes the fragment's arguments, which are read back in
            // onCreate.
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            // Each setter stores its value under the key constant that injectFragmentArguments_
            // reads, and returns the builder for chaining.
            this.args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public FragmentBuilder_ overidedTitle(String overidedTitle) {
            this.args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            this.args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public FragmentBuilder_ sourceId(Long sourceId) {
            this.args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public FragmentBuilder_ tree(Tree tree) {
            this.args.putSerializable(TREE_ARG, tree);
            return this;
        }
    }
}
