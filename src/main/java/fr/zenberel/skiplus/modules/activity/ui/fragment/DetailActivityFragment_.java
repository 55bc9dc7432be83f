/*
 * Wraps DetailActivityFragment with lifecycle hooks that fill its fields from fragment arguments,
 * helper singletons and the inflated layout, then hand control to afterViews. onCreate injects
 * arguments and helpers before the superclass runs. onCreateView supplies the root view, and
 * onViewCreated triggers onViewChanged, which looks up every bound widget through findViewById on
 * that root. Display methods are routed onto the main looper through one Handler, while loadData
 * runs on BackgroundExecutor. The nested builder writes the same argument keys into a Bundle that
 * injectFragmentArguments_ later reads back.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.db.chart.view.BarChartView;
import com.db.chart.view.LineChartView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.view.BadgeDetailLayout;
import fr.zenberel.skiplus.modules.tracking.core.model.Badge;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailActivityFragment_
    extends DetailActivityFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys used by FragmentBuilder_ when writing and by injectFragmentArguments_ when
     * reading; changing a key on one side only leaves that field unset after creation.
     */
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Root view returned from onCreateView; it is null before that call and after onDestroyView,
     * which is exactly when findViewById answers null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and fires
     * onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables execute on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Our notifier is made current before init_ so the listener registration lands on it, and the
     * previous one is restored after super.onCreate. Arguments and helpers are injected before
     * super.onCreate, so the superclass can already use them there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Looks up only inside this fragment's own root view, so a lookup made before onCreateView or
     * after onDestroyView gets null instead of a view.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * A non-null view from the superclass wins; otherwise the detail layout is inflated with
     * attachToRoot false, leaving the attachment to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_detail_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so that lookups stop reaching the discarded
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, so onViewChanged and afterViews see
        // the superclass setup already done.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().sourceId(42L).build().
     */
    public static DetailActivityFragment_.FragmentBuilder_ builder() {
        return new DetailActivityFragment_.FragmentBuilder_();
    }

    /**
     * Assigns each widget field from the root view, then calls afterViews. A missing id leaves its
     * field null rather than throwing, but a view of another type fails with ClassCastException at
     * its cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        graphChart = ((LineChartView) hasViews.findViewById(R.id.graphChart));
        distanceUnitTextView = ((TextView) hasViews.findViewById(R.id.distanceUnitTextView));
        pointsForBadges = ((TextView) hasViews.findViewById(R.id.pointsForBadges));
        downTextView = ((TextView) hasViews.findViewById(R.id.downTextView));
        maxSpeedUnitTextView = ((TextView) hasViews.findViewById(R.id.maxSpeedUnitTextView));
        badgeDetail3 = ((BadgeDetailLayout) hasViews.findViewById(R.id.badgeDetail3));
        deniveleTextView = ((TextView) hasViews.findViewById(R.id.deniveleTextView));
        skiFull = ((ImageView) hasViews.findViewById(R.id.skiFull));
        nbBadgeTextView = ((TextView) hasViews.findViewById(R.id.nbBadgeTextView));
        timeTextView = ((TextView) hasViews.findViewById(R.id.timeTextView));
        barChartBlock = ((RelativeLayout) hasViews.findViewById(R.id.barChartBlock));
        scrollViewGraphChart = ((HorizontalScrollView) hasViews.findViewById(R.id.scrollViewGraphChart));
        scrollViewBarChart = ((HorizontalScrollView) hasViews.findViewById(R.id.scrollViewBarChart));
        skiEmpty = ((ImageView) hasViews.findViewById(R.id.skiEmpty));
        deniveleUnitTextView = ((TextView) hasViews.findViewById(R.id.deniveleUnitTextView));
        badgeDetail2 = ((BadgeDetailLayout) hasViews.findViewById(R.id.badgeDetail2));
        skiLayout = ((RelativeLayout) hasViews.findViewById(R.id.skiLayout));
        maxAltitudeTextView = ((TextView) hasViews.findViewById(R.id.maxAltitudeTextView));
        maxAltitudeUnitTextView = ((TextView) hasViews.findViewById(R.id.maxAltitudeUnitTextView));
        currentTimeGraphTextView = ((TextView) hasViews.findViewById(R.id.currentTimeGraphTextView));
        seeAllBadges = ((TextView) hasViews.findViewById(R.id.seeAllBadges));
        currentAltitudeTextView = ((TextView) hasViews.findViewById(R.id.currentAltitudeTextView));
        scoreHintTextView = ((TextView) hasViews.findViewById(R.id.scoreHintTextView));
        currentSpeedTextView = ((TextView) hasViews.findViewById(R.id.currentSpeedTextView));
        distanceTextView = ((TextView) hasViews.findViewById(R.id.distanceTextView));
        currentTimeTextView = ((TextView) hasViews.findViewById(R.id.currentTimeTextView));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        mapLayout = ((MaterialRippleLayout) hasViews.findViewById(R.id.mapLayout));
        syncAlert = ((RelativeLayout) hasViews.findViewById(R.id.syncAlert));
        badgesLayout = ((LinearLayout) hasViews.findViewById(R.id.badgesLayout));
        barChart = ((BarChartView) hasViews.findViewById(R.id.barChart));
        challengeListView = ((HListView) hasViews.findViewById(R.id.challengeListView));
        graphChartBlock = ((RelativeLayout) hasViews.findViewById(R.id.graphChartBlock));
        badgeDetail1 = ((BadgeDetailLayout) hasViews.findViewById(R.id.badgeDetail1));
        maxSpeedTextView = ((TextView) hasViews.findViewById(R.id.maxSpeedTextView));
        afterViews();
    }

    /**
     * Copies only the keys that are present, so an absent key keeps the field's existing value.
     * Serializable values are cast back to Boolean and Long, so another type stored under the same
     * key fails with ClassCastException here.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args.getString(OVERIDED_TITLE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args.getSerializable(SOURCE_ID_ARG));
            }
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        // Runs immediately when already on the main thread; from any other thread the call is
        // posted and returns before the toast is shown.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailActivityFragment_.super.showToast(message, duration);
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
                    DetailActivityFragment_.super.setTitle(title);
                }

            }
            );
        }
    }

    /**
     * Same main-thread routing as showToast, so a background caller cannot assume the redirect has
     * happened when this returns.
     */
    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailActivityFragment_.super.redirectDataModel(dataModel);
                }

            }
            );
        }
    }

    /**
     * Posted calls keep their order with the other posts on handler_, so a loading-on then
     * loading-off pair sent from one background thread arrives in that order.
     */
    @Override
    public void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DetailActivityFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    /**
     * Unlike the methods above, this posts even from the main thread, so the refresh runs after
     * the current UI message finishes. The delay is handed to the superclass unchanged, while the
     * post itself is immediate.
     */
    @Override
    public void refreshDisplayWithDelay(final long delay, final Statistic statistic, final List<Challenge> challenges, final List<Badge> badges) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DetailActivityFragment_.super.refreshDisplayWithDelay(delay, statistic, challenges, badges);
            }

        }
        );
    }

    /**
     * Always posted, and the statistic and lists are captured by reference, so any change made to
     * them before the runnable runs is what the refresh sees.
     */
    @Override
    public void refreshDisplay(final Statistic currentStats, final List<Challenge> challenges, final List<Badge> badges) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DetailActivityFragment_.super.refreshDisplay(currentStats, challenges, badges);
            }

        }
        );
    }

    /**
     * Also always posted, so a graph update queues behind any refresh already waiting on handler_.
     */
    @Override
    public void updateGraph(final Statistic currentStats) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DetailActivityFragment_.super.updateGraph(currentStats);
            }

        }
        );
    }

    @Override
    public void loadData() {
        // Runs the superclass load as a BackgroundExecutor task with empty id and serial and zero
        // delay, so its body runs off the main thread. UI work it needs can go through the posting
        // methods above, which hand it to the main looper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    DetailActivityFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable is passed, with the worker thread, to the process default
                    // uncaught handler, so a failure in loadData surfaces instead of ending inside
                    // the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter returns the builder so calls
     * chain before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<DetailActivityFragment_.FragmentBuilder_, DetailActivityFragment>
    {


        @Override
        public DetailActivityFragment build() {
            // Instantiates this subclass rather than the superclass, so the injection and binding
            // hooks above run for the returned fragment.
            DetailActivityFragment_ fragment_ = new DetailActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DetailActivityFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            // A later call writing the same key replaces the earlier value in args.
            args.putString(DetailActivityFragment_.OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public DetailActivityFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(DetailActivityFragment_.MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public DetailActivityFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            // Boolean and Long go through putSerializable, matching the getSerializable reads and
            // casts in injectFragmentArguments_.
            args.putSerializable(DetailActivityFragment_.FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public DetailActivityFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(DetailActivityFragment_.SOURCE_ID_ARG, sourceId);
            return this;
        }

    }

}
