/*
 * Shows a tiled map of lifts. During onCreate it reads a border size from resources, copies
 * arguments stored by FragmentBuilder_ into fields and fetches helper instances from the host
 * activity. After the view exists, it looks up the TileView and calls afterViews. Map work is
 * split by thread: loading from the folder and drawing the path are posted to the main thread,
 * drawing after a 200 ms delay, while unzipping runs on a background executor. setTitle,
 * setLoadingState, showToast and redirectDataModel run directly on the main thread and are posted
 * from any other.
 */
package fr.zenberel.modules.lifts.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.qozix.tileview.TileView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.pojo.MapPathNodeItem;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.lifts.R;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiftMapFragment_
        extends LiftMapFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Several keys are the same strings as in DetailBaseStationComponentFragment_, such as
     * MAP_DATA_ARG, so those entries are read the same way by both fragments; nodeItems and
     * actionBarTitle exist only here.
     */
    public final static String ACTION_BAR_TITLE_ARG = "actionBarTitle";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MAP_DATA_ARG = "tiledMapArgs";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String NODE_ITEMS_ARG = "nodeItems";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Null outside the span from onCreateView to onDestroyView; findViewById relies on that to
     * return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used for every posted and delayed call below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after setup, so only registrations done inside init_
        // go to this fragment's notifier; init_ precedes super.onCreate so the superclass starts
        // with fields already filled.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The lifts tiled layout is the fallback, inflated only when the superclass supplies no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.lifts_tiled_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() must be non-null here, which holds once the fragment is attached, before
        // onCreate.
        Resources resources_ = getActivity().getResources();
        // getDimensionPixelSize converts the dimension to whole pixels by rounding: a 2dp value on
        // a 1.5 density screen gives 3 pixels, and any non-zero size yields at least 1.
        mapMarkerBorderSize = resources_.getDimensionPixelSize(R.dimen.map_marker_border_size);
        // Arguments are injected before the helpers are looked up; setHasOptionsMenu at the end
        // enables the menu callbacks below.
        injectFragmentArguments_();
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LiftMapFragment_.FragmentBuilder_ builder() {
        return (new LiftMapFragment_.FragmentBuilder_());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tileView stays null if the layout lacks that id, and afterViews runs regardless.
        tileView = ((TileView) hasViews.findViewById(R.id.tile_view));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or missing keys leave the matching fields untouched.
        if (args_ != null) {
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(MAP_DATA_ARG)) {
                mapData = ((MapData) args_.getSerializable(MAP_DATA_ARG));
            }
            if (args_.containsKey(NODE_ITEMS_ARG)) {
                // The cast does not check element types, so a list holding other objects passes
                // here and fails only where an element is read as MapPathNodeItem.
                nodeItems = ((ArrayList<MapPathNodeItem> ) args_.getSerializable(NODE_ITEMS_ARG));
            }
            if (args_.containsKey(ACTION_BAR_TITLE_ARG)) {
                actionBarTitle = args_.getString(ACTION_BAR_TITLE_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before super so the superclass can see and change these items.
        inflater.inflate(R.menu.detail_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        boolean handled;
        // Only menuSwitchMapList is handled here; all other items go to the superclass.
        if (itemId_ == R.id.menuSwitchMapList) {
            menuSwitchMapList();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void setTitle(final String title) {
        // Runs in place on the main thread and is posted otherwise, so from a worker the effect
        // arrives after this method has returned; setLoadingState, showToast and redirectDataModel
        // below behave the same way.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    LiftMapFragment_.super.setTitle(title);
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
                    LiftMapFragment_.super.setLoadingState(active);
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
                    LiftMapFragment_.super.showToast(message, duration);
                }

            });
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
                    LiftMapFragment_.super.redirectDataModel(dataModel);
                }

            });
        }
    }

    @Override
    public void loadExpansionMapFromFolder() {
        // Posted even when already on the main thread, so the superclass load runs after the
        // current message rather than inside it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LiftMapFragment_.super.loadExpansionMapFromFolder();
            }

        });
    }

    @Override
    public void drawPath() {
        // Each call schedules its own draw 200 ms later on the main thread and none is cancelled,
        // so two calls 50 ms apart draw at 200 and 250 ms after the first.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiftMapFragment_.super.drawPath();
            }

        }
                , 200L);
    }

    @Override
    public void unzipExpansionMap() {
        // Returns at once; the superclass unzip runs on a worker thread, so title, loading, toast
        // and redirect calls made from it are posted to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LiftMapFragment_.super.unzipExpansionMap();
                } catch (Throwable e) {
                    // Failures in the worker are passed to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Chainable builder that puts each value into args under the key injectFragmentArguments_
     * expects; build makes the fragment and attaches those args.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LiftMapFragment> {

        @Override
        public LiftMapFragment build() {
            LiftMapFragment_ fragment_ = new LiftMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LiftMapFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public LiftMapFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public LiftMapFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public LiftMapFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public LiftMapFragment_.FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

        public LiftMapFragment_.FragmentBuilder_ nodeItems(ArrayList<MapPathNodeItem> nodeItems) {
            // Stored with putSerializable, so the ArrayList and each MapPathNodeItem in it must
            // serialize when the bundle is written out.
            args.putSerializable(NODE_ITEMS_ARG, nodeItems);
            return this;
        }

        public LiftMapFragment_.FragmentBuilder_ actionBarTitle(String actionBarTitle) {
            args.putString(ACTION_BAR_TITLE_ARG, actionBarTitle);
            return this;
        }

    }

}
