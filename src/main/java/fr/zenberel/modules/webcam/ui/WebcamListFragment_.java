/*
 * Extends WebcamListFragment to supply its arguments, helpers and views and to route its methods
 * to the right thread. onCreate fills the arguments and helper fields before the superclass runs.
 * onCreateView keeps the returned view so findViewById can search it, and onViewCreated triggers
 * onViewChanged, which binds the list, swipe layout and empty-state group before calling
 * configureSwipeRefreshLayout and afterView. UI-facing methods run on the main thread, either
 * directly or through a main-looper Handler, while onRefresh and refreshWebcams run on
 * BackgroundExecutor. FragmentBuilder_ packs the four arguments into a Bundle that
 * injectFragmentArguments_ reads back.
 */
package fr.zenberel.modules.webcam.ui;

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
import fr.zenberel.modules.common.webcam.WebcamItem;
import fr.zenberel.modules.webcam.core.WebcamFetchedEvent;
import fr.zenberel.modules.webcam.core.WebcamManager_;
import fr.zenberel.modules.webcam.ui.adapter.WebcamAdapter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebcamListFragment_
    extends WebcamListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registerOnViewChangedListener call
        // in init_ lands on it. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and helpers are already in place when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView has stored a view and after onDestroyView clears it;
     * otherwise it searches the stored content view.
     */
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so findViewById returns null from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Every helper comes from getActivity(), so this relies on the fragment being attached when
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        manager = WebcamManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        adapter = WebcamAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass onViewCreated has finished, invoking onViewChanged on this
        // fragment through the notifier it registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Any lookup yields null if the layout lacks that id. The click listener is attached only when
     * listView is found, but configureSwipeRefreshLayout and afterView always run, in that order,
     * after the three fields are set.
     */
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(fr.zenberel.modules.webcam.R.id.listView));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.modules.webcam.R.id.swipe));
        noData = ((ViewGroup) hasViews.findViewById(fr.zenberel.modules.webcam.R.id.noData));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @SuppressWarnings("unchecked")
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Casts the adapter's entry at the clicked position to WebcamItem, so the
                    // list's adapter must hold WebcamItem objects; any other type throws
                    // ClassCastException.
                    listViewItemClicked(((WebcamItem) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        configureSwipeRefreshLayout();
        afterView();
    }

    /**
     * Copies only the keys present in the arguments Bundle, so a missing key or a null Bundle
     * leaves the field at its existing value. For example, builder().sourceId(5L).build() stores 5
     * under SOURCE_ID_ARG. This method then sets sourceId to 5, while overidedTitle,
     * fromSuperModule and moduleMessage stay untouched.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the superclass runs at once. From any other thread the call is posted
        // to the main looper and runs later, so the caller does not wait for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamListFragment_.super.setTitle(title);
                }
            });
        }
    }

    @Override
    public void onRefreshFinished(final Object data) {
        // Always posted, even from the main thread, so the superclass method runs after the
        // current main-thread task finishes. setRefreshingState and onRetrieveData work the same
        // way, unlike setTitle, redirectDataModel, showToast and setLoadingState.
        handler_.post(new Runnable() {


            public void run() {
                WebcamListFragment_.super.onRefreshFinished(data);
            }
        });
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamListFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void setRefreshingState(final boolean showLoader) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamListFragment_.super.setRefreshingState(showLoader);
            }
        });
    }

    @Override
    public void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamListFragment_.super.showToast(message, duration);
                }
            });
        }
    }

    @Override
    public void setLoadingState(final boolean showLoader) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(showLoader);
        } else {
            handler_.post(new Runnable() {


                public void run() {
                    WebcamListFragment_.super.setLoadingState(showLoader);
                }
            });
        }
    }

    @Override
    public void onRetrieveData(final WebcamFetchedEvent event, final boolean wasInCache) {
        handler_.post(new Runnable() {


            public void run() {
                WebcamListFragment_.super.onRetrieveData(event, wasInCache);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The superclass onRefresh runs on a BackgroundExecutor thread and this method returns at
        // once. A Throwable it throws is handed to the default uncaught-exception handler along
        // with that worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    WebcamListFragment_.super.onRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void refreshWebcams() {
        // Uses the same background dispatch as onRefresh, so the caller does not wait for the
        // webcam refresh to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    WebcamListFragment_.super.refreshWebcams();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in the Bundle inherited from FragmentBuilder. Each setter returns this so
     * calls chain, and a repeated setter overwrites the earlier value for its key.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WebcamListFragment>
    {


        @Override
        public WebcamListFragment build() {
            // Creates the WebcamListFragment_ subclass rather than the base class, so the argument
            // injection and thread routing above apply to the built fragment.
            WebcamListFragment_ fragment_ = new WebcamListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

    }

}
