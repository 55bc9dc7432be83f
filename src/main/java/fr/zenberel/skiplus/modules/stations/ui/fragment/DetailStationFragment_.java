/*
 * Wraps DetailStationFragment with argument injection, helper lookup, view binding and thread
 * routing for a station detail screen. The builder stores values in a Bundle, and onCreate runs
 * init_ to inject them and fetch the helpers before the parent's onCreate. onViewCreated then
 * triggers onViewChanged, which binds fourteen views and calls afterViews. setTitle,
 * setLoadingState, redirectDataModel and showToast run directly on the main thread or are posted
 * there from other threads, while refresh, refreshChallengeList and displayDialog are always
 * posted. loadData and loadChallenges are moved onto a background executor and return at once.
 */
package fr.zenberel.skiplus.modules.stations.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.rest.DetailStation;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailStationFragment_
    extends DetailStationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by the FragmentBuilder_ setters and read by injectFragmentArguments_.
     * Changing one string on only one side silently leaves that field unset.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String STATION_ARG = "station";
    /**
     * Root view kept between onCreateView and onDestroyView. While it is null, findViewById
     * returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler through which the UI methods below are delivered to the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that init_ registers this fragment with its
        // own notifier, then the previous notifier is restored so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and helpers must be in place before the parent's onCreate, which may read
        // them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups are confined to this fragment's root, giving null instead of an exception when
        // no view exists.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is inflated only if the parent returns no view, and it is not
        // attached to the container because the fragment framework does that itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(fr.zenberel.skiplus.modules.stations.R.layout.fragment_detail_station, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference first stops lookups and binding from reaching a destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registration targets the notifier installed by onCreate; each helper instance is then
        // obtained from the hosting activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent has finished with the new view, so all bindings
        // exist before afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id and cast to its widget type. A missing id leaves the field
        // null, and a different widget type under that id throws ClassCastException here.
        skiLiftTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.skiLiftTextView));
        heightImageView = ((ImageView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.heightImageView));
        lowSnowHeightTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.lowSnowHeightTextView));
        downloadApplicationLayout = ((RelativeLayout) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.downloadApplicationLayout));
        lowImageView = ((ImageView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.lowImageView));
        freshSnowHeightTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.freshSnowHeightTextView));
        seasonChallengeLayout = ((LinearLayout) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.seasonChallengeLayout));
        lowTempTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.lowTempTextView));
        freshSnowDateTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.freshSnowDateTextView));
        stationImage = ((ImageView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.stationImage));
        heightTempTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.heightTempTextView));
        challengeList = ((HListView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.challengeList));
        trackTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.trackTextView));
        heightSnowHeightTextView = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.stations.R.id.heightSnowHeightTextView));
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Each field changes only when its key is present. For example, a bundle holding only the
        // station key leaves sourceId, title, flag and message at their prior values.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long)(args_.getSerializable(SOURCE_ID_ARG)));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean)(args_.getSerializable(FROM_SUPER_MODULE_ARG)));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((fr.zenberel.modules.common.LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(STATION_ARG)) {
                station = ((Station)(args_.getSerializable(STATION_ARG)));
            }
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        // On the main thread this runs immediately; elsewhere it is queued, so the caller returns
        // before the redirect happens.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailStationFragment_.super.redirectDataModel(dataModel);
                }

            }
            );
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        // Same dispatch as redirectDataModel: direct on the main thread, otherwise deferred to it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailStationFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void setTitle(final String title) {
        // Title updates follow the same rule, so a background caller cannot assume the title has
        // already changed.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailStationFragment_.super.setTitle(title);
                }

            }
            );
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        // Toasts are shown immediately only on the main thread; otherwise they are queued with the
        // captured message and duration.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailStationFragment_.super.showToast(message, duration);
                }

            }
            );
        }
    }

    @Override
    public void refreshChallengeList(final List<Challenge> challenges) {
        // Unlike setTitle, this always posts, even from the main thread. The list update therefore
        // runs on a later pass of the main loop, never inside the caller's stack, and works on the
        // list object passed in.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DetailStationFragment_.super.refreshChallengeList(challenges);
            }

        }
        );
    }

    @Override
    public void refresh(final DetailStation detailStation) {
        // Always deferred to the main thread, so code that calls refresh and then reads the views
        // does not yet see the new station details.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DetailStationFragment_.super.refresh(detailStation);
            }

        }
        );
    }

    @Override
    public void displayDialog(final int icon, final String title, final String description) {
        // The dialog is likewise shown on a later main-loop pass, with icon, title and description
        // captured at call time.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DetailStationFragment_.super.displayDialog(icon, title, description);
            }

        }
        );
    }

    @Override
    public void loadData() {
        // Schedules the parent's loadData as a task with zero delay, so this method returns before
        // any loading work is done. Android views must not be touched from that worker thread,
        // which is why updates go through posting methods such as refresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DetailStationFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable, including unchecked errors, is handed to the default
                    // uncaught-exception handler together with the worker thread, so failures
                    // surface instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadChallenges() {
        // Dispatched the same way as loadData, with the same error forwarding, so it also returns
        // before its work starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DetailStationFragment_.super.loadChallenges();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DetailStationFragment_.FragmentBuilder_, DetailStationFragment>
    {


        @Override
        public DetailStationFragment build() {
            // Creates a fresh fragment and attaches the accumulated args bundle, which
            // injectFragmentArguments_ reads during onCreate.
            DetailStationFragment_ fragment_ = new DetailStationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining; calling the same setter
         * twice keeps only the last value.
         */
        public DetailStationFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public DetailStationFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public DetailStationFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public DetailStationFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public DetailStationFragment_.FragmentBuilder_ station(Station station) {
            args.putSerializable(STATION_ARG, station);
            return this;
        }

    }

}
