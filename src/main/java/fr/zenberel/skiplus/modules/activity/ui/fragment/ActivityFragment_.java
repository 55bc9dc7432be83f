/*
 * Subclass of ActivityFragment that does the wiring its annotations ask for. onCreate reads the
 * builder's arguments and fills the helper fields, and onCreateView inflates fragment_activity
 * unless the parent returns a view. onViewCreated triggers onViewChanged, which binds the four
 * views and then calls afterViews, and menu items route to menuFriends, menuSkiPass and
 * menuSettings. UI methods run directly on the main thread or are posted to it; refreshDisplay is
 * posted every time, and loadData runs on a background thread. FragmentBuilder_ stores arguments
 * in a Bundle that injectFragmentArguments_ reads back under the same keys.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.balysv.materialripple.MaterialRippleLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects arguments and helpers, binds views, and routes annotated methods to their
 * threads.
 */
public final class ActivityFragment_ extends ActivityFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by FragmentBuilder_ and injectFragmentArguments_; changing one side
     * alone makes that argument silently ignored.
     */
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * The layout root, null before onCreateView and after onDestroyView, and the base for
     * findViewById.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers the fragment as listener,
        // then the previous notifier is restored, so the registration lands only on this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments and helpers are set before super.onCreate, so the parent's onCreate can
        // already use them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until the view exists, so views looked up too early come back null.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; fragment_activity is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups during teardown find no stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged fires only after the parent's onViewCreated, and the views are bound
        // before afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityFragment_.FragmentBuilder_ builder() {
        return new ActivityFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.mRecyclerView));
        mSwipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.mSwipeRefreshLayout));
        mStartSessionButton = ((Button) hasViews.findViewById(R.id.mStartSessionButton));
        mStartSessionButtonRelativeLayout = ((MaterialRippleLayout) hasViews.findViewById(R.id.mStartSessionButtonRelativeLayout));
        afterViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.skiplus_activity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        // Handled items return true; any other item falls through to the parent.
        if (itemId_ == R.id.menuFriends) {
            menuFriends();
            return true;
        }
        if (itemId_ == R.id.menuSkiPass) {
            menuSkiPass();
            return true;
        }
        if (itemId_ == R.id.menuSettings) {
            menuSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments every field keeps its default, and a missing key leaves only its own
        // field untouched.
        if (args != null) {
            if (args.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args.getString(OVERIDED_TITLE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Stored by the builder as a Serializable Boolean, so it is read back and cast the
                // same way.
                fromSuperModule = ((Boolean) args.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args.getSerializable(SOURCE_ID_ARG));
            }
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        // On the main thread the parent method runs at once; otherwise it is posted and runs
        // later, so the caller doesn't wait for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    // The qualified super call reaches the parent's method, not this override, so
                    // the posted runnable doesn't post again.
                    ActivityFragment_.super.showToast(message, duration);
                }
            });
        }
    }

    @Override
    public void setTitle(final String title) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Same pattern as showToast: run now on the main thread, or post to it.
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    ActivityFragment_.super.setTitle(title);
                }
            });
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Same pattern: the data model is redirected now on the main thread, or later through
            // the handler.
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    ActivityFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Same pattern, so background loads can toggle the loading state.
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    ActivityFragment_.super.setLoadingState(active);
                }
            });
        }
    }

    @Override
    protected void refreshDisplay(final List<Challenge> challenges, final List<Station> stations, final List<Statistic> statistics) {
        // Always posted to the main thread, so it runs after this call returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Calls the parent's method directly, so the post happens once; the lists are
                // captured as final for the runnable.
                ActivityFragment_.super.refreshDisplay(challenges, stations, statistics);
            }
        });
    }

    @Override
    protected void loadData() {
        // Runs on a background executor thread; the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ActivityFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable from loadData goes to the default uncaught handler, so it is
                    // not lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ActivityFragment_.FragmentBuilder_, ActivityFragment> {

        @Override
        public ActivityFragment build() {
            // args is the builder's Bundle; each build returns a new fragment that carries it.
            ActivityFragment_ fragment_ = new ActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ActivityFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            // Each setter stores one argument under its key and returns the builder for chaining.
            args.putString(ActivityFragment_.OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public ActivityFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(ActivityFragment_.MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public ActivityFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            // Stored as a Serializable so injectFragmentArguments_ can read it back as a Boolean.
            args.putSerializable(ActivityFragment_.FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public ActivityFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            // Stored as a Serializable Long, read back and cast as Long on creation.
            args.putSerializable(ActivityFragment_.SOURCE_ID_ARG, sourceId);
            return this;
        }
    }
}
