/*
 * Extends AllFriendsFragment with argument injection, collaborator lookup, view binding and thread
 * routing. onCreate installs the fragment's own view notifier, registers the fragment with it,
 * reads the arguments and fetches helpers, and then runs the parent's onCreate. After the parent's
 * onViewCreated, the notifier calls onViewChanged, which binds the views and then calls
 * afterViews. UI-facing calls run on the main looper, while onRefresh and inviteFriend run the
 * parent's work on the BackgroundExecutor, and FragmentBuilder_ writes the same argument keys that
 * injection reads.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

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
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager_;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.AllFriendAdapter_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllFriendsFragment_
        extends AllFriendsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by FragmentBuilder_ and injectFragmentArguments_, so a bundle built
     * anywhere else must use these exact strings for its values to be injected.
     */
    public static final String FRIENDS_ARG = "friends";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Root view held from onCreateView until onDestroyView; findViewById reads through it.
     */
    private View contentView_;

    /**
     * Per-fragment notifier that onCreate installs while init_ registers this fragment, and that
     * onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Main-looper handler used to run UI calls from any thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so the registration in
        // init_ lands on this fragment's notifier and on no other component's.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and collaborators are set before the parent's onCreate runs, so it can already
        // use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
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
        // Cleared before the parent's teardown, so lookups made during it return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // getActivity serves as the context; MyFriendsManager_ keeps only the application context,
        // so that singleton does not hold the activity.
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        adapter = AllFriendAdapter_.getInstance_(getActivity());
        friendsManager = MyFriendsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so onViewChanged binds views only once the parent
        // has set up the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null if the layout lacks the id; only the click listener is guarded,
        // while configureSwipeRefreshLayout and afterViews are always called, after the three
        // fields are set.
        noData = (ViewGroup) hasViews.findViewById(R.id.noData);
        listView = (ListView) hasViews.findViewById(R.id.listView);
        swipe = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipe);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Hands the adapter's item at the clicked position, not the row view or id, to
                    // listViewItemClicked.
                    listViewItemClicked(parent.getAdapter().getItem(position));
                }
            });
        }
        configureSwipeRefreshLayout();
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or with a key absent, the matching field keeps its prior value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Read as Serializable and cast to Boolean, matching how FragmentBuilder_ writes
                // it with putSerializable.
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(FRIENDS_ARG)) {
                friends = args_.getParcelableArrayList(FRIENDS_ARG);
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the parent's setTitle runs at once; from any other thread it is
        // posted and runs later, so the caller does not wait for it. showToast, redirectDataModel
        // and setLoadingState below follow the same pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    AllFriendsFragment_.super.setTitle(title);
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
                    AllFriendsFragment_.super.showToast(message, duration);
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
                    AllFriendsFragment_.super.redirectDataModel(dataModel);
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
                    AllFriendsFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void onRefreshFinished(final Object data) {
        // Always posted, even from the main thread, so it never runs inline. If the main thread
        // calls onRefreshFinished and then setLoadingState, setLoadingState runs first and
        // onRefreshFinished runs on a later pass of the looper. setRefreshingState, displayError,
        // refreshDisplay and onFriendInvited below behave the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllFriendsFragment_.super.onRefreshFinished(data);
            }

        }
        );
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllFriendsFragment_.super.setRefreshingState(isRefreshing);
            }

        }
        );
    }

    @Override
    public void displayError(final int errorResId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllFriendsFragment_.super.displayError(errorResId);
            }

        }
        );
    }

    @Override
    public void refreshDisplay(final List<Friend> friends) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllFriendsFragment_.super.refreshDisplay(friends);
            }

        }
        );
    }

    @Override
    public void onFriendInvited(final Friend friend, final boolean status) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AllFriendsFragment_.super.onFriendInvited(friend, status);
            }

        }
        );
    }

    @Override
    public void onRefresh() {
        // onRefresh returns at once and the parent's refresh runs off the main thread; the
        // overrides above that post to the main looper let that work update the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AllFriendsFragment_.super.onRefresh();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failure is not silently lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void inviteFriend(final Friend toInvite) {
        // Same background routing and error handling as onRefresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AllFriendsFragment_.super.inviteFriend(toInvite);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each setter writes one argument under the keys above. build creates this subclass rather
     * than the bare AllFriendsFragment, so injection and thread routing apply, and attaches the
     * bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AllFriendsFragment> {
        @Override
        public AllFriendsFragment build() {
            AllFriendsFragment_ fragment_ = new AllFriendsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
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

        public FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        /**
         * putParcelableArrayList requires an ArrayList, hence the concrete parameter type.
         */
        public FragmentBuilder_ friends(ArrayList<Friend> friends) {
            args.putParcelableArrayList(FRIENDS_ARG, friends);
            return this;
        }
    }

}
