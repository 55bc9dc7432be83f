/*
 * Shows one station component on a detail screen. During onCreate it copies arguments stored by
 * FragmentBuilder_ into fields and fetches helper instances from the host activity. Once the view
 * exists, it looks up the nine widgets and runs afterViews. onCreate must reach init_ before
 * super.onCreate, and onViewCreated is what starts view binding, so that lifecycle order carries
 * the whole setup. UI-facing calls are moved onto the main thread through handler_, while
 * parseData is sent to a background executor.
 */
package fr.zenberel.modules.lifts.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.LiftsManager_;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.ui.adapter.DetailAdapter_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailBaseStationComponentFragment_
        extends DetailBaseStationComponentFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys written by the builder and read back by injectFragmentArguments_; renaming one
     * on only one side makes the value silently skipped, since reading checks containsKey first.
     */
    public final static String COMPONENT_ARG = "component";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MAP_DATA_ARG = "tiledMapArgs";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Root of the inflated layout; null before onCreateView and again after onDestroyView, when
     * findViewById returns null instead of searching.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while it is the current notifier during onCreate, and
     * calls them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, and it is put back after setup so
        // registrations made in init_ land only in this fragment's notifier; init_ runs before
        // super.onCreate so the superclass already sees injected arguments and helpers.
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
        // A view built by the superclass is kept; the default detail layout is inflated only when
        // super returns null, with attachToRoot false because the container attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.detail_base_station_component, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super.onDestroyView so lookups from here on return null rather than
        // reaching into the old view tree.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected first, then each helper is fetched with getActivity(), which
        // needs the fragment attached, as it is by the time onCreate runs.
        injectFragmentArguments_();
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dateHelper = DateHelper_.getInstance_(getActivity());
        adapter = DetailAdapter_.getInstance_(getActivity());
        liftsManager = LiftsManager_.getInstance_(getActivity());
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the superclass finishes first and only then
        // onViewChanged binds the widgets and calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailBaseStationComponentFragment_.FragmentBuilder_ builder() {
        return (new DetailBaseStationComponentFragment_.FragmentBuilder_());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById above, so an id absent from the layout leaves its
        // field null and a widget of another class throws ClassCastException; afterViews is called
        // only once all nine fields are assigned.
        list = ((ListView) hasViews.findViewById(R.id.list));
        update = ((TextView) hasViews.findViewById(R.id.update));
        infoDetailRight = ((TextView) hasViews.findViewById(R.id.infoDetailRight));
        picto_left = ((ImageView) hasViews.findViewById(R.id.picto_left));
        message = ((RelativeLayout) hasViews.findViewById(R.id.message));
        dameuse = ((ImageView) hasViews.findViewById(R.id.dameuse));
        info = ((TextView) hasViews.findViewById(R.id.info));
        picto_right = ((ImageView) hasViews.findViewById(R.id.picto_right));
        name = ((TextView) hasViews.findViewById(R.id.name));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments nothing is assigned, and each key is read only if present, so omitted
        // builder calls leave fields at their defaults; a value of the wrong type under a key
        // fails with ClassCastException on the cast.
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(MAP_DATA_ARG)) {
                mapData = ((MapData) args_.getSerializable(MAP_DATA_ARG));
            }
            if (args_.containsKey(COMPONENT_ARG)) {
                component = ((BaseStationComponent) args_.getSerializable(COMPONENT_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail_component_menu, menu);
        // The menu resource is inflated before super, so the superclass sees and may adjust its
        // items.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        boolean handled;
        // Only the switch item is consumed here; every other id is left to the superclass, whose
        // answer is returned.
        if (itemId_ == R.id.menuSwitchListMap) {
            menuSwitchListMap();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the superclass runs at once; from any other thread the call is posted
        // and returns immediately, so the title changes later and the caller must not expect it
        // applied on return. setLoadingState, showToast and redirectDataModel below follow the
        // same rule.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    DetailBaseStationComponentFragment_.super.setTitle(title);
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
                    DetailBaseStationComponentFragment_.super.setLoadingState(active);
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
                    DetailBaseStationComponentFragment_.super.showToast(message, duration);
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
                    DetailBaseStationComponentFragment_.super.redirectDataModel(dataModel);
                }

            });
        }
    }

    @Override
    public void invalidateMenu() {
        // Always posted, even from the main thread, so the menu is invalidated only after the
        // current message has finished.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DetailBaseStationComponentFragment_.super.invalidateMenu();
            }

        });
    }

    @Override
    public void parseData() {
        // parseData returns at once and the superclass body runs on a worker thread; any setTitle,
        // setLoadingState, showToast or redirectDataModel it calls therefore takes the posting
        // branch above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DetailBaseStationComponentFragment_.super.parseData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder: each setter stores one value in args under the key injectFragmentArguments_
     * reads and returns this, and build creates the fragment and sets args as its arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DetailBaseStationComponentFragment> {

        @Override
        public DetailBaseStationComponentFragment build() {
            DetailBaseStationComponentFragment_ fragment_ = new DetailBaseStationComponentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DetailBaseStationComponentFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public DetailBaseStationComponentFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public DetailBaseStationComponentFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public DetailBaseStationComponentFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public DetailBaseStationComponentFragment_.FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

        /**
         * putSerializable requires the component to be Serializable, as Way is; reading it back
         * casts to BaseStationComponent.
         */
        public DetailBaseStationComponentFragment_.FragmentBuilder_ component(BaseStationComponent component) {
            args.putSerializable(COMPONENT_ARG, component);
            return this;
        }

    }

}
