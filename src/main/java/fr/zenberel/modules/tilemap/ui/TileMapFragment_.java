/*
 * Concrete TileMapFragment that supplies the wiring its parent's annotations ask for. onCreate
 * fills the helpers, the marker dimension and the Bundle arguments. onViewCreated fires the
 * view-changed notifier, whose callback binds tiledMap and runs afterViews. Methods the parent
 * marks for the UI thread either run at once on the main thread or are posted to a main-looper
 * Handler, while unzipExpansionMap runs on BackgroundExecutor. FragmentBuilder_ writes arguments
 * under the same keys that injectFragmentArguments_ reads back.
 */
package fr.zenberel.modules.tilemap.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.pojo.MapPathNodeItem;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.tilemap.R;
import fr.zenberel.modules.tilemap.core.TileInfoFetchedEvent;
import fr.zenberel.modules.tilemap.core.TileManager_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TileMapFragment_ extends TileMapFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_. Renaming one breaks the
     * round trip.
     */
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String NODE_ITEMS_ARG = "nodeItems";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String MAP_DATA_ARG = "tiledMapArgs";

    /**
     * Set in onCreateView and cleared in onDestroyView, so lookups only reach a live view.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that init_ registers this fragment with it.
        // The previous notifier is then restored for other components. init_ runs before
        // super.onCreate so that injected fields are already set when the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists or after it is destroyed, instead of throwing.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it provides one. Otherwise the layout is inflated without
        // attaching it, since the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.tile_map_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registration makes onViewChanged run when onViewCreated notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        mapMarkerBorderSize = resources_.getDimensionPixelSize(R.dimen.map_marker_border_size);
        // Only keys present in the Bundle overwrite fields; absent keys leave defaults untouched.
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        tileManager = TileManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so afterViews runs once each time the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view with id tiledMap must be a RelativeLayout or the cast fails. It is bound before
        // afterViews, which adds the TileView to it.
        tiledMap = ((RelativeLayout) hasViews.findViewById(R.id.tiledMap));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                // A key stored with a null value yields null here, which afterViews treats as
                // having no source.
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
            if (args_.containsKey(MAP_DATA_ARG)) {
                mapData = ((MapData) args_.getSerializable(MAP_DATA_ARG));
            }
            if (args_.containsKey(NODE_ITEMS_ARG)) {
                // The cast is unchecked, so a list of another element type fails only when its
                // items are read.
                nodeItems = ((ArrayList<MapPathNodeItem>) args_.getSerializable(NODE_ITEMS_ARG));
            }
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        // On the main thread the parent runs synchronously. From any other thread the call is
        // posted and returns before the work runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    TileMapFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void setTitle(final String title) {
        // Same main-thread dispatch as redirectDataModel.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    TileMapFragment_.super.setTitle(title);
                }
            });
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        // Same main-thread dispatch as redirectDataModel.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    TileMapFragment_.super.setLoadingState(active);
                }
            });
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        // Same main-thread dispatch as redirectDataModel.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    TileMapFragment_.super.showToast(message, duration);
                }
            });
        }
    }

    @Override
    public void onRetrieveData(final TileInfoFetchedEvent event, final boolean wasInCache) {
        // Data callbacks may arrive off the main thread. This dispatch makes the parent build its
        // views on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onRetrieveData(event, wasInCache);
        } else {
            handler_.post(new Runnable() {

                @Override
                public void run() {
                    TileMapFragment_.super.onRetrieveData(event, wasInCache);
                }
            });
        }
    }

    @Override
    public void loadExpansionMapFromFolder() {
        // Always posts, even from the main thread. When reached through afterViews, the half-scale
        // level is therefore added after afterViews returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                TileMapFragment_.super.loadExpansionMapFromFolder();
            }
        });
    }

    @Override
    public void unzipExpansionMap() {
        // Runs the extraction on the background executor with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    TileMapFragment_.super.unzipExpansionMap();
                } catch (Throwable e) {
                    // Any Throwable from extraction goes to the default uncaught-exception handler
                    // rather than ending silently inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent setters write into the builder's argument Bundle. build then attaches that Bundle to
     * a new fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TileMapFragment> {

        @Override
        public TileMapFragment build() {
            // Creates the concrete subclass so that the injection and thread dispatch above are in
            // place.
            TileMapFragment_ fragment_ = new TileMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining. For example,
         * builder().sourceId(5L).build() makes afterViews fetch tile info for source 5.
         */
        public FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

        public FragmentBuilder_ nodeItems(ArrayList<MapPathNodeItem> nodeItems) {
            args.putSerializable(NODE_ITEMS_ARG, nodeItems);
            return this;
        }
    }

}
