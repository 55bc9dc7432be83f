/*
 * Wires ModuleSuperFragment into its lifecycle. onCreate injects the bundle arguments and helper
 * instances before the superclass runs. onViewCreated fires the view notifier, and onViewChanged
 * then binds the list views, installs the click listener and calls afterViews. The UI-facing
 * overrides run their superclass versions on the main thread through a main-looper Handler, and
 * onRefresh runs on a background executor. The nested FragmentBuilder_ writes each argument into a
 * Bundle under the key constants that injectFragmentArguments_ reads back.
 */
package fr.zenberel.modules.supermodule.ui;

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
import fr.zenberel.modules.supermodule.R;
import fr.zenberel.modules.supermodule.core.model.ModuleItem;
import fr.zenberel.modules.supermodule.ui.adapter.ModuleSuperAdapter_;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleSuperFragment_ extends ModuleSuperFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder methods write the arguments under these keys and injectFragmentArguments_ reads
     * them back.
     */
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String IMG_FILE_ARG = "imgFile";
    public static final String LOCALIZED_DESCRIPTION_ARG = "localizedDescription";
    public static final String IMG_ARG = "img";
    public static final String MODULE_ITEMS_ARG = "moduleItems";
    /**
     * Holds the root view from onCreateView until onDestroyView. While it is null, findViewById
     * returns null instead of reaching a detached hierarchy.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables always run on the UI thread, whatever thread
     * posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier the current one, so that
        // registerOnViewChangedListener inside init_ attaches to it. The previous notifier is put
        // back afterwards so that outer scopes are not affected. init_ runs before super.onCreate
        // so the superclass already sees the arguments and helpers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears down, so later view lookups return null and the old
        // hierarchy is not kept alive by this fragment.
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before the helpers are fetched, and all of this happens before
        // any view exists, so afterViews can rely on moduleItems and the helpers.
        injectFragmentArguments_();
        this.settingsManager = SettingsManager_.getInstance_(getActivity());
        this.analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        this.dataRedirector = DataRedirector_.getInstance_(getActivity());
        this.languageHelper = LanguageHelper_.getInstance_(getActivity());
        this.themeHelper = ThemeHelper_.getInstance_(getActivity());
        this.adapter = ModuleSuperAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment. Lookups there go through findViewById, which
        // needs contentView_ from onCreateView to be set already.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null. Only listView is checked before
        // use.
        this.listView = ((ListView) hasViews.findViewById(R.id.listView));
        this.swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
        this.noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position counts the header, and parent.getAdapter() is the list's
                    // header-aware adapter, so it maps positions to items itself. The header row
                    // yields a null item.
                    ModuleSuperFragment_.this.listViewItemClicked((ModuleItem) parent.getAdapter().getItem(position));
                }
            });
        }
        configureSwipeRefreshLayout();
        // afterViews comes last because it uses listView and the other view fields assigned just
        // above.
        afterViews();
    }

    /**
     * Only keys present in the bundle overwrite a field, so a missing key keeps the field's
     * default. With no arguments at all, no field is touched.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                this.moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                this.overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Boolean and Long travel as Serializable rather than primitives, so a null value
                // written by the builder comes back as null.
                this.fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                this.sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(IMG_FILE_ARG)) {
                this.imgFile = args_.getString(IMG_FILE_ARG);
            }
            if (args_.containsKey(LOCALIZED_DESCRIPTION_ARG)) {
                this.localizedDescription = ((LocalizedString) args_.getParcelable(LOCALIZED_DESCRIPTION_ARG));
            }
            if (args_.containsKey(IMG_ARG)) {
                this.img = args_.getString(IMG_ARG);
            }
            if (args_.containsKey(MODULE_ITEMS_ARG)) {
                this.moduleItems = args_.getParcelableArrayList(MODULE_ITEMS_ARG);
            }
        }
    }

    @Override
    public void setRefreshingState(final boolean isRefreshing) {
        // Always posted, even when called on the main thread, so the superclass call runs on a
        // later loop pass rather than inline.
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                ModuleSuperFragment_.super.setRefreshingState(isRefreshing);
            }
        });
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the call runs at once. From any other thread it is posted to the main
        // looper and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    ModuleSuperFragment_.super.setTitle(title);
                }
            });
        }
    }

    @Override
    public void onRefreshFinished(final Object result) {
        // Like setRefreshingState, this always defers through the handler, so code that follows
        // onRefreshFinished runs before the superclass sees the result.
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                ModuleSuperFragment_.super.onRefreshFinished(result);
            }
        });
    }

    @Override
    public void setLoadingState(final boolean isLoading) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(isLoading);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    ModuleSuperFragment_.super.setLoadingState(isLoading);
                }
            });
        }
    }

    @Override
    public void showToast(final String str, final int length) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(str, length);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    ModuleSuperFragment_.super.showToast(str, length);
                }
            });
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            this.handler_.post(new Runnable() {
                @Override
                public void run() {
                    ModuleSuperFragment_.super.redirectDataModel(dataModel);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // The superclass refresh runs off the main thread. Any throwable goes to the default
        // uncaught exception handler, so it is reported rather than swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ModuleSuperFragment_.super.onRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each setter writes one value into the shared args Bundle and returns the builder for
     * chaining. build attaches that Bundle to a new ModuleSuperFragment_, so values set after
     * build do not reach that fragment.
     */
    public static class FragmentBuilder_  extends FragmentBuilder<FragmentBuilder_, ModuleSuperFragment> {

        @Override
        public ModuleSuperFragment build()
        {
            ModuleSuperFragment_ fragment_ = new ModuleSuperFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public ModuleSuperFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            this.args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public ModuleSuperFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            this.args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public ModuleSuperFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            this.args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public ModuleSuperFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            this.args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public ModuleSuperFragment_.FragmentBuilder_ imgFile(String imgFile) {
            this.args.putString(IMG_FILE_ARG, imgFile);
            return this;
        }

        public ModuleSuperFragment_.FragmentBuilder_ localizedDescription(LocalizedString localizedDescription) {
            this.args.putParcelable(LOCALIZED_DESCRIPTION_ARG, localizedDescription);
            return this;
        }

        public ModuleSuperFragment_.FragmentBuilder_ img(String img) {
            this.args.putString(IMG_ARG, img);
            return this;
        }

        /**
         * putParcelableArrayList accepts only Parcelable elements, so ModuleItem must implement
         * Parcelable for this builder to compile.
         */
        public ModuleSuperFragment_.FragmentBuilder_ moduleItems(ArrayList<ModuleItem> moduleItems) {
            this.args.putParcelableArrayList(MODULE_ITEMS_ARG, moduleItems);
            return this;
        }
    }
}
