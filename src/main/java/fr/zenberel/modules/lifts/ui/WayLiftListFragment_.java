/*
 * Wraps WayLiftListFragment in the same way as the pager wrapper: it fills in arguments and
 * helpers during onCreate, binds the list views through a view-change notifier, and moves UI calls
 * onto the main thread. Beyond that, it reads a Filter argument and fetches a date helper. It also
 * routes list item clicks to stickyListItemClicked and configures swipe refresh before afterViews
 * runs. Refreshing goes out to a background thread, and the refresh results come back through
 * posted calls. The builder writes the six keys that the injection step reads.
 */
package fr.zenberel.modules.lifts.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.Filter;
import fr.zenberel.modules.lifts.core.LiftsManager_;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class WayLiftListFragment_
    extends WayLiftListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String MAP_DATA_ARG = "tiledMapArgs";
    /**
     * This key is read only by this class; the pager wrapper shares the other five.
     */
    public final static String FILTER_ARG = "filter";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped out so that init_ registers this fragment with its own
        // notifier, and the previous one is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the window between onCreateView and onDestroyView, so view binding outside
        // it leaves the fields null.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here. If the parent returns null, every lookup in
        // onViewChanged returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the helpers and before the parent's onCreate, so filter
        // and sourceId are already set when the parent first runs.
        injectFragmentArguments_();
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dateHelper = DateHelper_.getInstance_(getActivity());
        manager = LiftsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WayLiftListFragment_.FragmentBuilder_ builder() {
        return new WayLiftListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
        optionalFooter = ((FrameLayout) hasViews.findViewById(R.id.optionalFooter));
        optionalHeader = ((FrameLayout) hasViews.findViewById(R.id.optionalHeader));
        noData = ((RelativeLayout) hasViews.findViewById(R.id.noData));
        listProgressBar = ((ProgressBar) hasViews.findViewById(R.id.listProgressBar));
        stickyList = ((StickyListHeadersListView) hasViews.findViewById(R.id.stickyList));
        // Without a stickyList in the layout, click handling is skipped, but swipe configuration
        // and afterViews still run.
        if (stickyList!= null) {
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter item at the clicked position is cast to BaseStationComponent, so
                    // every item that can be clicked must be of that type, or the click throws
                    // ClassCastException.
                    WayLiftListFragment_.this.stickyListItemClicked(((BaseStationComponent) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // The swipe layout is configured before afterViews, so afterViews can rely on its setup.
        configureSwipeRefreshLayout();
        afterViews();
    }

    /**
     * Same rules as the pager wrapper: a missing bundle or key leaves the field untouched, and a
     * key stored with null overwrites the field with null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = (args_.getString(OVERIDED_TITLE_ARG));
            }
            if (args_.containsKey(MAP_DATA_ARG)) {
                mapData = ((MapData) args_.getSerializable(MAP_DATA_ARG));
            }
            if (args_.containsKey(FILTER_ARG)) {
                filter = ((Filter) args_.getSerializable(FILTER_ARG));
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // Checking against the main looper's thread lets main-thread callers run the parent at
        // once, while other threads queue the call and return before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    WayLiftListFragment_.super.setTitle(title);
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
                    WayLiftListFragment_.super.redirectDataModel(dataModel);
                }

            }
                );
        }
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Always posted, even from the main thread, so a refreshing state set during onRefresh's
        // background work reaches the widget on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                WayLiftListFragment_.super.setRefreshingState(isRefreshing);
            }

        }
            );
    }

    @Override
    public void onRefreshFinished(final Object data) {
        // The refresh result is handed to the parent on the main thread, after any earlier posted
        // state changes, because the handler runs messages in order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                WayLiftListFragment_.super.onRefreshFinished(data);
            }

        }
            );
    }

    @Override
    public void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    WayLiftListFragment_.super.setLoadingState(active);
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
                    WayLiftListFragment_.super.showToast(message, duration);
                }

            }
                );
        }
    }

    @Override
    public void onRefresh() {
        // The parent's onRefresh runs on a BackgroundExecutor thread and this call returns at
        // once, so it must not touch views directly. It reports back through setRefreshingState
        // and onRefreshFinished, which post to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WayLiftListFragment_.super.onRefresh();
                } catch (Throwable e) {
                    // Any Throwable from the refresh is handed to the default uncaught-exception
                    // handler for the worker thread, instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Each setter puts one typed value under its key. filter and mapData must be Serializable, and
     * moduleMessage goes in as a Parcelable.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<WayLiftListFragment_.FragmentBuilder_, WayLiftListFragment>
    {


        @Override
        public WayLiftListFragment build() {
            // The bundle is attached before the fragment is returned, so onCreate's injection
            // reads what the setters stored.
            WayLiftListFragment_ fragment_ = new WayLiftListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public WayLiftListFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public WayLiftListFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public WayLiftListFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public WayLiftListFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public WayLiftListFragment_.FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

        public WayLiftListFragment_.FragmentBuilder_ filter(Filter filter) {
            args.putSerializable(FILTER_ARG, filter);
            return this;
        }

    }

}
