/*
 * Prepares a ChannelFragment: it reads the launch arguments, attaches helper instances, binds
 * views, and decides which thread each UI callback runs on. onCreate copies the argument bundle
 * into fields and gets the helpers before the parent's onCreate runs. onViewCreated then fires a
 * notifier that looks up the views, wires item clicks, and calls configureSwipeRefreshLayout and
 * afterViews. onRefresh runs the parent's logic on a background thread. UI callbacks go through a
 * Handler on the main looper: some are always posted, others run inline when already on the main
 * thread. FragmentBuilder_ packs the same argument keys into the bundle that onCreate later reads.
 */
package fr.zenberel.modules.video.ui;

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
import fr.zenberel.modules.video.core.ChannelFetchedEvent;
import fr.zenberel.modules.video.core.VideoManager_;
import fr.zenberel.modules.video.core.model.Playlist;
import fr.zenberel.modules.video.ui.adapter.ChannelAdapter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 處理video Channel
 */
public final class ChannelFragment_
    extends ChannelFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * FragmentBuilder_ writes under these keys and injectFragmentArguments_ reads under them, so
     * each pair must stay identical or the value is silently dropped.
     */
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String CHANNEL_ID_ARG = "channelId";
    public final static String PLATEFORME_ARG = "plateforme";
    /**
     * Holds the root view from onCreateView until onDestroyView, and findViewById searches it; it
     * is null at any other time.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whichever
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is installed at
        // that moment, so this fragment's notifier is swapped in first. The caller's notifier is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the argument fields
        // and helper instances set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            // Before onCreateView or after onDestroyView, every lookup returns null.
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
        // Cleared before the parent tears down, so later lookups return null and the detached view
        // hierarchy is not kept.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each helper is fetched with the host activity as its context. VideoManager_ and the
        // adapter give a new instance on each call, so every fragment gets its own.
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        videoManager = VideoManager_.getInstance_(getActivity());
        adapter = ChannelAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent has handled the new view, so views are bound
        // just before afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noData = ((ViewGroup) hasViews.findViewById(fr.zenberel.modules.video.R.id.noData));
        listView = ((ListView) hasViews.findViewById(fr.zenberel.modules.video.R.id.listView));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.modules.video.R.id.swipe));
        // If the layout has no listView, clicks are not wired, but the swipe setup and afterViews
        // still run.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is cast to Playlist, so the adapter must hold only Playlist
                    // items or a ClassCastException is thrown.
                    listViewItemClicked(((Playlist) parent.getAdapter().getItem(position)));
                }
            }
            );
        }
        configureSwipeRefreshLayout();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without a bundle all fields keep their defaults. With one, only keys present in it
        // overwrite a field, so a single missing key leaves just that field unchanged.
        if (args_!= null) {
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // The Boolean and Long values were stored with putSerializable, so they are read
                // back the same way and cast. They can be null if null was passed to the builder.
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
            if (args_.containsKey(CHANNEL_ID_ARG)) {
                channelId = args_.getString(CHANNEL_ID_ARG);
            }
            if (args_.containsKey(PLATEFORME_ARG)) {
                plateforme = args_.getString(PLATEFORME_ARG);
            }
        }
    }

    @Override
    public void onRefreshFinished(final Object data) {
        // Always posted, even from the main thread, so the parent's handler runs on a later pass
        // of the message loop, never inside this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChannelFragment_.super.onRefreshFinished(data);
            }
        }
        );
    }

    @Override
    public void showToast(final String message, final int duration) {
        // On the main thread this runs at once; from any other thread it is queued to the main
        // looper. setLoadingState, setTitle and redirectDataModel follow the same rule.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ChannelFragment_.super.showToast(message, duration);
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
                    ChannelFragment_.super.redirectDataModel(dataModel);
                }
            }
            );
        }
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Always posted, like onRefreshFinished, so refresh state changes keep their order with
        // the other posted callbacks.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChannelFragment_.super.setRefreshingState(isRefreshing);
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
                    ChannelFragment_.super.setLoadingState(active);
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
                    ChannelFragment_.super.setTitle(title);
                }
            }
            );
        }
    }

    @Override
    public void onDataNotRetrieved(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChannelFragment_.super.onDataNotRetrieved(e);
            }
        }
        );
    }

    @Override
    public void onRetrieveData(final ChannelFetchedEvent event, final boolean wasInCache) {
        // Posting keeps the fetched event and the cache flag for the main thread, because the
        // fetch may finish on a background thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ChannelFragment_.super.onRetrieveData(event, wasInCache);
            }
        }
        );
    }

    @Override
    public void onRefresh() {
        // The parent's refresh runs on BackgroundExecutor, off the UI thread. Its results come
        // back through the posted callbacks above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChannelFragment_.super.onRefresh();
                } catch (Throwable e) {
                    // Any Throwable from the refresh goes to the default uncaught exception
                    // handler, so the executor does not swallow it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Collects launch values in the inherited args bundle; each setter returns the builder so
     * calls can be chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChannelFragment>
    {


        @Override
        public ChannelFragment build() {
            ChannelFragment_ fragment_ = new ChannelFragment_();
            // Arguments are attached before the fragment is shown, so injectFragmentArguments_
            // finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            // Stored as Serializable so that a null Boolean can be passed, matching the
            // getSerializable read.
            args.putSerializable(FROM_SUPER_MODULE_ARG, (fromSuperModule));
            return this;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, (moduleMessage));
            return this;
        }

        public FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public FragmentBuilder_ sourceId(Long sourceId) {
            // Long is stored the same way as the Boolean above, so that a null sourceId can be
            // passed.
            args.putSerializable(SOURCE_ID_ARG, (sourceId));
            return this;
        }

        public FragmentBuilder_ channelId(String channelId) {
            args.putString(CHANNEL_ID_ARG, channelId);
            return this;
        }

        public FragmentBuilder_ plateforme(String plateforme) {
            args.putString(PLATEFORME_ARG, plateforme);
            return this;
        }

    }

}
