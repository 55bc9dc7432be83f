/*
 * At creation, onCreate reads the arguments and builds the helper beans while this fragment's view
 * notifier is installed. onViewCreated then triggers onViewChanged, which binds runwayMap and
 * calls afterViews. showMap, onRetrieveData and showError run the parent's body directly on the
 * main thread and otherwise post it to a main-looper handler. downloadZip hands the parent's body
 * to BackgroundExecutor. The builder writes arguments under the same keys that
 * injectFragmentArguments_ reads back.
 */
package fr.zenberel.modules.runwaymap.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.runwaymap.core.TileMarkerManager_;
import fr.zenberel.modules.runwaymap.core.event.TileMarkerFetchedEvent;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects arguments and helpers, binds views, and routes annotated methods to their
 * threads.
 */
public final class RunwayMapFragment_ extends RunwayMapFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys: FragmentBuilder_ writes its arguments under these names, and
     * injectFragmentArguments_ reads them back with the same constants.
     */
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String MARKERS_ARG = "markers";

    /**
     * The view from onCreateView. findViewById searches it until onDestroyView clears it.
     */
    private View contentView_;

    /**
     * Listeners registered in init_ attach to this notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier during init_ makes the registration there attach to
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments and helpers are set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it makes one; otherwise runway_map_fragment is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.runway_map_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so that later lookups return null instead of reaching a destroyed
        // view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Makes onViewChanged run when the notifier fires from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first, so sourceId and markers are set before afterViews uses them.
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        // Each helper, tileMarkerManager included, is a fresh instance built with the activity as
        // context.
        tileMarkerManager = TileMarkerManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so afterViews runs each time the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before afterViews, which adds the TileView into runwayMap.
        runwayMap = ((RelativeLayout) hasViews.findViewById(R.id.runwayMap));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A fragment without arguments, or a missing key, leaves the field at its current value.
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(MARKERS_ARG)) {
                // Stays null when the key is absent, and showMap then fetches the source's markers
                // instead.
                markers = ((ArrayList<TileMarker>) args_.getSerializable(MARKERS_ARG));
            }
        }
    }

    @Override
    void showMap() {
        // afterViews calls showMap on the main thread, so it runs at once; after downloadZip, the
        // call comes from a background thread and is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMap();
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    RunwayMapFragment_.super.showMap();
                }
            });
        }
    }

    @Override
    public void onRetrieveData(final TileMarkerFetchedEvent event, final boolean wasInCache) {
        // The result from tileMarkerManager is posted when it arrives off the main thread, so
        // markers are always added on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onRetrieveData(event, wasInCache);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    RunwayMapFragment_.super.onRetrieveData(event, wasInCache);
                }
            });
        }
    }

    @Override
    void showError(final int message) {
        // downloadZip calls this from its background thread, and onDataNotRetrieved from whatever
        // thread reports the failure; both end on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showError(message);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    RunwayMapFragment_.super.showError(message);
                }
            });
        }
    }

    @Override
    void downloadZip(final File folder) {
        // Runs the parent's download on the executor, so afterViews returns without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    RunwayMapFragment_.super.downloadZip(folder);
                } catch (Throwable e) {
                    // The parent already catches Exception, so only other Throwables, such as
                    // Errors, reach the default handler here.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RunwayMapFragment> {

        @Override
        public RunwayMapFragment build() {
            // Each build returns a new fragment carrying the builder's argument bundle.
            RunwayMapFragment_ fragment_ = new RunwayMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ overidedTitle(String overidedTitle) {
            // Stored under the key that injectFragmentArguments_ reads into overidedTitle.
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public FragmentBuilder_ markers(ArrayList<TileMarker> markers) {
            // Stored as Serializable, matching the getSerializable read in
            // injectFragmentArguments_.
            args.putSerializable(MARKERS_ARG, markers);
            return this;
        }
    }

}
