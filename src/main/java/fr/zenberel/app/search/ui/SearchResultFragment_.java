/*
 * Extends SearchResultFragment with the wiring around its lifecycle. onCreate reads the arguments
 * and obtains helper objects, and onCreateView keeps the returned root so that findViewById can
 * search it. onViewCreated then triggers onViewChanged, which looks up the list, header, footer,
 * progress, empty and swipe views, attaches the item-click handler, and calls
 * configureSwipeRefreshLayout and afterViews. The UI-facing overrides run their superclass method
 * on the main thread, either directly or through handler_, while onRefresh runs its superclass
 * method on BackgroundExecutor. FragmentBuilder_ stores values under the same argument keys that
 * injectFragmentArguments_ reads back.
 */
package fr.zenberel.app.search.ui;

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

import fr.zenberel.app.search.core.SearchFetchedEvent;
import fr.zenberel.app.search.core.SearchManager_;
import fr.zenberel.app.search.core.model.SearchableItem;
import fr.zenberel.app.search.ui.adapter.SearchResultAdapter_;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class SearchResultFragment_
    extends SearchResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These Bundle keys are shared by FragmentBuilder_, which writes them, and
     * injectFragmentArguments_, which reads them; changing one string means arguments stored under
     * the old key are no longer read.
     */
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String QUERY_ARG = "query";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * findViewById returns null while it is.
     */
    private View contentView_;
    /**
     * Per-fragment notifier; init_ registers this fragment on it while it is installed as the
     * current notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration in init_ lands
        // on it; the previous notifier is put back after super.onCreate. init_ runs first so that
        // arguments and helpers are already assigned when super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's own root view, so any lookup made while no view exists
        // yields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so that later lookups return null instead of views
        // from the destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Each helper comes from its getInstance_ with getActivity() as the Context;
     * SearchManager_.getInstance_ creates a new object on each call, so each fragment gets its own
     * search manager.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        searchManager = SearchManager_.getInstance_(getActivity());
        adapter = SearchResultAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and fires onViewChanged for the listeners registered in
        // init_, including this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchResultFragment_.FragmentBuilder_ builder() {
        return new SearchResultFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById above, so a missing id gives null, and a view of
        // another type throws ClassCastException.
        optionalHeader = ((FrameLayout) hasViews.findViewById(fr.zenberel.app.R.id.optionalHeader));
        optionalFooter = ((FrameLayout) hasViews.findViewById(fr.zenberel.app.R.id.optionalFooter));
        stickyList = ((StickyListHeadersListView) hasViews.findViewById(fr.zenberel.app.R.id.stickyList));
        listProgressBar = ((ProgressBar) hasViews.findViewById(fr.zenberel.app.R.id.listProgressBar));
        noData = ((RelativeLayout) hasViews.findViewById(fr.zenberel.app.R.id.noData));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.app.R.id.swipe));
        // The click listener is attached only when the list exists; a null stickyList skips it
        // without error.
        if (stickyList!= null) {
            stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the item from the list's adapter at the clicked position; the cast
                    // throws unless the adapter returns a SearchableItem.
                    SearchableItem item = ((SearchableItem) parent.getAdapter().getItem(position));
                    stickyListItemClicked(item);
                }

            }
            );
        }
        // Both calls run after every view field is assigned, with afterViews last.
        configureSwipeRefreshLayout();
        afterViews();
    }

    /**
     * Each field is set only when its key is present, so an absent key leaves the field's existing
     * value; a null Bundle skips all of them.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Written by fromSuperModule via putSerializable, so the value comes back as a
                // Boolean.
                fromSuperModule = (Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                // Written by sourceId via putSerializable, so the value comes back as a Long.
                sourceId = (((Long) args_.getSerializable(SOURCE_ID_ARG)));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(QUERY_ARG)) {
                query = args_.getString(QUERY_ARG);
            }
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        // On the main thread the superclass runs at once; from any other thread the call is posted
        // to handler_. setLoadingState, setTitle and showToast follow the same pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            // The posted call runs later, so a background caller returns before the redirect has
            // happened.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchResultFragment_.super.redirectDataModel(dataModel);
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
                    SearchResultFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void setTitle(final String title) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchResultFragment_.super.setTitle(title);
                }

            }
            );
        }
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Unlike setLoadingState, this posts even from the main thread, so the superclass call
        // always runs on a later pass of the loop, never immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchResultFragment_.super.setRefreshingState(isRefreshing);
            }

        }
        );
    }

    @Override
    public void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SearchResultFragment_.super.showToast(message, duration);
                }

            }
            );
        }
    }

    @Override
    public void onRefreshFinished(final Object data) {
        // Always posted, even from the UI thread; onRefreshFinished, onDataNotRetrieved,
        // onRetrieveData and refreshSearch all go through the same handler, so calls posted from
        // one thread run in the order they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchResultFragment_.super.onRefreshFinished(data);
            }

        }
        );
    }

    @Override
    public void onDataNotRetrieved(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchResultFragment_.super.onDataNotRetrieved(e);
            }

        }
        );
    }

    @Override
    public void onRetrieveData(final SearchFetchedEvent data, final boolean wasInCache) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchResultFragment_.super.onRetrieveData(data, wasInCache);
            }

        }
        );
    }

    @Override
    public void refreshSearch(final List<SearchableItem> result) {
        // The same list reference is handed over, so changes the caller makes to it before the
        // Runnable runs are seen by the superclass.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                SearchResultFragment_.super.refreshSearch(result);
            }

        }
        );
    }

    @Override
    public void onRefresh() {
        // Runs the superclass refresh off the caller's thread through BackgroundExecutor, with an
        // empty id, zero delay and an empty serial, so onRefresh returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SearchResultFragment_.super.onRefresh();
                } catch (Throwable e) {
                    // A Throwable from the background refresh is passed to the default
                    // uncaught-exception handler together with the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter returns this so calls can be
     * chained, and build creates a new fragment carrying that Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SearchResultFragment_.FragmentBuilder_, SearchResultFragment>
    {


        @Override
        public SearchResultFragment build() {
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            // The arguments are attached before the fragment is used, so injectFragmentArguments_
            // finds them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SearchResultFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public SearchResultFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public SearchResultFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            // Read back with getParcelable under MODULE_MESSAGE_ARG.
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public SearchResultFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public SearchResultFragment_.FragmentBuilder_ query(String query) {
            // A null query still creates the key, so injection sets query to null instead of
            // leaving it unchanged.
            args.putString(QUERY_ARG, query);
            return this;
        }

    }

}
