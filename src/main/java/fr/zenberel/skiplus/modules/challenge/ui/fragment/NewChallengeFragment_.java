/*
 * Extends NewChallengeFragment to fill its dependencies, its arguments and its grid view, and to
 * move some of its calls onto the right thread. In onCreate the fragment registers itself with its
 * own view notifier, copies Bundle arguments into inherited fields, and fetches five helper
 * singletons for the host activity. onCreateView keeps the root view so findViewById can search
 * it. onViewCreated then fires the notifier, which binds gridView and calls afterViews.
 * FragmentBuilder_ writes arguments under the same keys that injectFragmentArguments_ reads back.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.ui.HeaderGridView;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Badge;
import fr.zenberel.skiplus.modules.tracking.core.model.BadgeChallenge;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewChallengeFragment_
    extends NewChallengeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder's put calls and injectFragmentArguments_, so renaming
     * one side breaks the round trip of that argument.
     */
    public static final String CHALLENGE_ARG = "challenge";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Holds the listeners registered during onCreate and fires them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById searches only this view.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration in init_ lands on it,
        // then restores the caller's notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and helpers are already set when the
        // superclass's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null instead of searching a
        // view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view; the default layout is inflated only when it
        // returns null, and attachToRoot is false because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.new_fragment_challenge_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference means findViewById returns null once the view is destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.settingsManager = SettingsManager_.getInstance_(getActivity());
        this.languageHelper = LanguageHelper_.getInstance_(getActivity());
        this.analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        this.dataRedirector = DataRedirector_.getInstance_(getActivity());
        this.themeHelper = ThemeHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after super.onViewCreated, so gridView is bound and afterViews runs only
        // once a view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewChallengeFragment_.FragmentBuilder_ builder() {
        return new NewChallengeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Yields null if the layout has no R.id.gridView.
        gridView = ((HeaderGridView) hasViews.findViewById(R.id.gridView));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments every field keeps its default; each key is checked separately, so an
        // absent key leaves its field unchanged.
        if (args_!= null) {
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(CHALLENGE_ARG)) {
                challenge = ((Challenge) args_.getSerializable(CHALLENGE_ARG));
            }
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        // On the UI thread the call runs at once; from any other thread it is posted, and the
        // caller returns before it takes effect.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    // The qualified super call reaches the superclass method directly from inside
                    // the anonymous class.
                    NewChallengeFragment_.super.redirectDataModel(dataModel);
                }
            });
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
                    NewChallengeFragment_.super.setTitle(title);
                }
            });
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
                    NewChallengeFragment_.super.setLoadingState(active);
                }
            });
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
                    NewChallengeFragment_.super.showToast(message, duration);
                }
            });
        }
    }

    @Override
    public void refresh(final List<Badge> badgeList, final ArrayList<BadgeChallenge> badgeChallengeList) {
        // Unlike the methods above, this always posts, even from the UI thread, so the refresh
        // runs on a later loop pass and never during the call.
        handler_ .post(new Runnable() {
            @Override
            public void run() {
                NewChallengeFragment_.super.refresh(badgeList, badgeChallengeList);
            }
        });
    }

    @Override
    public void loadData() {
        // Runs super.loadData on a BackgroundExecutor thread with zero delay; the caller returns
        // at once, and results must come back through the UI-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    NewChallengeFragment_.super.loadData();
                } catch (Throwable e) {
                    // Hands any failure to the default uncaught-exception handler so it is not
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter returns this for chaining, and
     * build attaches the bundle to a new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<NewChallengeFragment_.FragmentBuilder_, NewChallengeFragment>
    {


        @Override
        public NewChallengeFragment build() {
            NewChallengeFragment_ fragment_ = new NewChallengeFragment_();
            // Arguments set here are read back in onCreate by injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Passing null still stores the key, so containsKey is true and the field is set to null.
         */
        public NewChallengeFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public NewChallengeFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public NewChallengeFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public NewChallengeFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public NewChallengeFragment_.FragmentBuilder_ challenge(Challenge challenge) {
            args.putSerializable(CHALLENGE_ARG, challenge);
            return this;
        }

    }

}
