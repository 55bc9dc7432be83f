/*
 * Wraps PlaylistFragment with view binding, argument injection, helper lookup and thread routing,
 * and adds a fluent builder for creating it. The builder writes values into an arguments Bundle,
 * and onCreate reads them back into the base class fields before the base onCreate runs. onCreate
 * also registers this fragment with its own OnViewChangedNotifier, so that onViewCreated can later
 * fire onViewChanged. onViewChanged then looks up the list views, wires item clicks and calls
 * afterViews. UI methods are forwarded to the main thread through a shared Handler, and onRefresh
 * runs the base refresh on a BackgroundExecutor thread.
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
import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.PlaylistFetchedEvent;
import fr.zenberel.modules.video.core.VideoManager_;
import fr.zenberel.modules.video.core.model.Video;
import fr.zenberel.modules.video.ui.adapter.PlaylistAdapter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlaylistFragment_
    extends PlaylistFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_, so renaming one value
     * on only one side would silently drop that argument.
     */
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String PLATEFORME_ARG = "plateforme";
    public static final String PLAYLIST_ID_ARG = "playlistId";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Root view from onCreateView, cleared in onDestroyView, and the only source that findViewById
     * searches.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds the listener registered in init_ and is fired once from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread whatever
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that the registration inside init_ lands on it,
        // then restores the previous one afterwards; init_ runs before super.onCreate so injected
        // arguments and helpers are already set when the base class starts.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null both before onCreateView and after onDestroyView, so view lookups made
        // outside that window get null rather than a stale view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When the base class supplies no view, falls back to inflating common_list_fragment
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.common_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released while the fragment
        // instance survives.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers against whichever notifier is current, which is why onCreate must swap
        // notifiers before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        videoManager = VideoManager_.getInstance_(getActivity());
        adapter = PlaylistAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base onViewCreated, so the content view is set and
        // findViewById can resolve the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PlaylistFragment_ .FragmentBuilder_ builder() {
        return new PlaylistFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; only the click listener below
        // guards against that.
        noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        {
            View view = hasViews.findViewById(R.id.listView);
            if (view!= null) {
                ((AdapterView<?> ) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Casts the adapter item to Video, so the adapter behind listView is
                        // expected to hold Video items.
                        PlaylistFragment_.this.listViewItemClicked(((Video) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        // Runs after every view field and the click listener are bound, so both calls can use
        // them.
        configureSwipeRefreshLayout();
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the Bundle overwrite fields; with no Bundle or a missing key, the
        // base class value is left unchanged.
        if (args_ != null) {
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                // The builder stores these as Serializable, so they are read back the same way and
                // cast to the boxed types.
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(PLATEFORME_ARG)) {
                plateforme = args_.getString(PLATEFORME_ARG);
            }
            if (args_.containsKey(PLAYLIST_ID_ARG)) {
                playlistId = args_.getString(PLAYLIST_ID_ARG);
            }
        }
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Always posts, even from the main thread, so the base call runs on a later loop pass
        // rather than immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PlaylistFragment_.super.setRefreshingState(isRefreshing);
            }
        });
    }

    @Override
    public void showToast(final String message, final int duration) {
        // On the main thread the base method runs at once; from any other thread it is queued on
        // handler_.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    PlaylistFragment_.super.showToast(message, duration);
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
                    PlaylistFragment_.super.setLoadingState(active);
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
                    PlaylistFragment_.super.setTitle(title);
                }
            });
        }
    }

    @Override
    public void onRefreshFinished(final Object data) {
        // Posted unconditionally, like setRefreshingState, so refresh completion is always handled
        // asynchronously on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PlaylistFragment_.super.onRefreshFinished(data);
            }
        });
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    PlaylistFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void onRetrieveData(final PlaylistFetchedEvent event, final boolean wasInCache) {
        // Posted unconditionally, so delivery happens on the UI thread whatever thread fetched the
        // playlist.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PlaylistFragment_.super.onRetrieveData(event, wasInCache);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Runs the base refresh off the UI thread; results reach the UI only through the posted
        // methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PlaylistFragment_.super.onRefresh();
                } catch (Throwable e) {
                    // Hands any failure to the thread's default uncaught-exception handler rather
                    // than letting it end inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments into the inherited args Bundle; each setter returns the builder for
     * chaining, and a setter that is never called leaves its key absent, so the field keeps its
     * default.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PlaylistFragment_.FragmentBuilder_, PlaylistFragment>
    {


        @Override
        public PlaylistFragment build() {
            PlaylistFragment_ fragment_ = new PlaylistFragment_();
            // Attaching args is what lets injectFragmentArguments_ read these values during
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PlaylistFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public PlaylistFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public PlaylistFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public PlaylistFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public PlaylistFragment_.FragmentBuilder_ plateforme(String plateforme) {
            args.putString(PLATEFORME_ARG, plateforme);
            return this;
        }

        public PlaylistFragment_.FragmentBuilder_ playlistId(String playlistId) {
            args.putString(PLAYLIST_ID_ARG, playlistId);
            return this;
        }

    }

}
