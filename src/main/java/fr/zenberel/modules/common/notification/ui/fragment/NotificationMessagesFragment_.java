/*
 * Extends NotificationMessagesFragment to supply its helpers, arguments and views, and to run
 * selected calls on the right thread. onCreate makes this fragment's notifier current, so init_
 * can register the fragment with it, read the arguments and fetch the helpers, all before the
 * parent's onCreate runs. onCreateView keeps the parent's view or inflates base_list_fragment.
 * onViewCreated then fires onViewChanged, which binds noData, listView and swipe, wires item
 * clicks, and calls configureSwipeRefreshLayout and then afterViews. UI methods are posted to the
 * main looper, while onRefresh and forceReloadMessages run on BackgroundExecutor; FragmentBuilder_
 * writes arguments under the keys injectFragmentArguments_ reads.
 */
package fr.zenberel.modules.common.notification.ui.fragment;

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
import fr.zenberel.modules.common.notification.core.NotificationManager_;
import fr.zenberel.modules.common.notification.core.model.PushMessage;
import fr.zenberel.modules.common.notification.ui.fragment.adapter.NotificationAdapter_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationMessagesFragment_
        extends NotificationMessagesFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view kept from onCreateView until onDestroyView clears it; findViewById and therefore
     * every view lookup in onViewChanged search only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread no matter which
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * These keys are written by FragmentBuilder_ and read by injectFragmentArguments_; changing
     * one string on only one side means the argument is silently not injected.
     */
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String PUSH_MESSAGES_ARG = "pushMessages";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets registerOnViewChangedListener inside init_ attach this
        // fragment to it; the previous notifier is put back after super.onCreate so code outside
        // this call keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected helpers and argument fields are already set
        // when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so lookups made then produce
        // null views rather than failing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view wins; the shared list layout is inflated only when the parent
        // returns null, with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(fr.zenberel.modules.common.R.layout.base_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so later lookups return null instead of views from
        // the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        // NotificationAdapter_.getInstance_ builds a new adapter on each call, so each init_ gives
        // this fragment its own adapter.
        notificationAdapter = NotificationAdapter_.getInstance_(getActivity());
        notificationManager = NotificationManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated, so view binding and
        // afterViews see a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NotificationMessagesFragment_.FragmentBuilder_ builder() {
        return new NotificationMessagesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noData = (ViewGroup) hasViews.findViewById(fr.zenberel.modules.common.R.id.noData);
        listView = (ListView) hasViews.findViewById(fr.zenberel.modules.common.R.id.listView);
        swipe = (SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.modules.common.R.id.swipe);
        // The click listener is set only if the list exists; the item is cast to PushMessage, so
        // the list's adapter must return PushMessage from getItem or the click throws
        // ClassCastException.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NotificationMessagesFragment_.this.listViewItemClicked(((PushMessage) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs even when the lookups above gave null, and always before afterViews, so afterViews
        // can rely on the swipe layout being configured.
        configureSwipeRefreshLayout();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                // Each field is set only when its key is present, so a missing argument leaves the
                // field's current value; a key stored with null yields null after the cast.
                sourceId = (Long) args_.getSerializable(SOURCE_ID_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = (Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG);
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = (LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(PUSH_MESSAGES_ARG)) {
                pushMessages = args_.getParcelableArrayList(PUSH_MESSAGES_ARG);
            }
        }
    }

    public void redirectDataModel(final DataModel dataModel) {
        // On the UI thread the parent runs at once, before this method returns; from any other
        // thread it is posted and runs later, after the caller has moved on.
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {
                public void run() {
                    NotificationMessagesFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    public void setLoadingState(final boolean active) {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {
                public void run() {
                    NotificationMessagesFragment_.super.setLoadingState(active);
                }
            });
        }
    }

    public void setTitle(final String title) {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {
                public void run() {
                    NotificationMessagesFragment_.super.setTitle(title);
                }
            });
        }
    }

    public void showToast(final String message, final int duration) {
        if ((Thread.currentThread() == Looper.getMainLooper().getThread())) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {
                public void run() {
                    NotificationMessagesFragment_.super.showToast(message, duration);
                }
            });
        }
    }

    /**
     * Always posted, even from the UI thread, so the parent's handling runs after the current
     * message finishes and never inside the caller's stack.
     */
    public void onRefreshFinished(final Object data) {
        handler_.post(new Runnable() {
            public void run() {
                NotificationMessagesFragment_.super.onRefreshFinished(data);
            }
        });
    }

    public void setRefreshingState(final boolean isRefreshing) {
        handler_.post(new Runnable() {
            public void run() {
                NotificationMessagesFragment_.super.setRefreshingState(isRefreshing);
            }
        });
    }

    public void onRefresh() {
        // Runs the parent's refresh off the UI thread; any Throwable is handed to the default
        // uncaught-exception handler so it is reported as if uncaught instead of being lost inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    NotificationMessagesFragment_.super.onRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void forceReloadMessages() {
        // Same background path as onRefresh: the reload runs on BackgroundExecutor, and failures
        // go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    NotificationMessagesFragment_.super.forceReloadMessages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in the inherited args bundle; setting the same argument twice keeps the
     * last value, and build hands that bundle to a new NotificationMessagesFragment_.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<NotificationMessagesFragment_.FragmentBuilder_, NotificationMessagesFragment> {


        @Override
        public NotificationMessagesFragment build() {
            NotificationMessagesFragment_ fragment_ = new NotificationMessagesFragment_();
            // Arguments are attached while the fragment is still new, as Android requires before a
            // fragment is added, and are read back in init_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NotificationMessagesFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public NotificationMessagesFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public NotificationMessagesFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public NotificationMessagesFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public NotificationMessagesFragment_.FragmentBuilder_ pushMessages(ArrayList<PushMessage> pushMessages) {
            args.putParcelableArrayList(PUSH_MESSAGES_ARG, pushMessages);
            return this;
        }

    }

}
