/*
 * Wraps PagerFragment so that its dependencies, arguments and views are filled in before its own
 * logic runs, and so that its UI calls are moved onto the main thread. During onCreate it installs
 * its own view-change notifier and registers itself with it. It then copies the argument bundle
 * into fields, fetches the helper and manager instances for the activity, and restores the
 * previous notifier. When the view exists, onViewCreated fires that notifier, which binds the tab
 * strip and the pager and then calls afterViews. The nested builder writes the same keys that the
 * injection step reads back.
 */
package fr.zenberel.modules.lifts.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.lifts.R;
import fr.zenberel.modules.lifts.core.LiftsManager_;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PagerFragment_
    extends PagerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder uses these keys to write the bundle and injectFragmentArguments_ uses them to
     * read it back. Renaming one of them on only one side silently drops that argument.
     * WayLiftListFragment_ uses the same five values.
     */
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String MAP_DATA_ARG = "tiledMapArgs";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread, whichever
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current. The
        // swap must therefore happen first, and restoring the previous notifier afterwards keeps
        // later registrations elsewhere from landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before the parent's onCreate, so the parent already sees its arguments,
        // helpers and manager assigned.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView this returns null, so any view lookup in
        // those windows yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is used as is. Only a null result falls back to
        // inflating lifts_pager, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.lifts_pager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so findViewById stops resolving against the old
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        manager = LiftsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and calls onViewChanged, so afterViews sees bound
        // tab and pager fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PagerFragment_.FragmentBuilder_ builder() {
        return new PagerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null. An id that points at another widget type throws
        // ClassCastException here.
        tab = ((PagerTabStrip) hasViews.findViewById(R.id.tab));
        pager = ((ViewPager) hasViews.findViewById(R.id.pager));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, or with a key absent, the field keeps whatever value the parent gave it.
        // A key stored with a null value overwrites the field with null.
        if (args_!= null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = (args_.getString(OVERIDED_TITLE_ARG));
            }
            if (args_.containsKey(MAP_DATA_ARG)) {
                mapData = ((MapData) args_.getSerializable(MAP_DATA_ARG));
            }
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        // On the main thread the parent runs at once. From any other thread the call is queued and
        // the caller returns before the change happens.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    PagerFragment_.super.setLoadingState(active);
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
                    PagerFragment_.super.setTitle(title);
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
                    PagerFragment_.super.redirectDataModel(dataModel);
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
                    PagerFragment_.super.showToast(message, duration);
                }

            }
                );
        }
    }

    @Override
    public void initPager(final List<Fragment> fragments) {
        // Unlike the checked methods above, this method, error and onDataNotRetrieved always post.
        // Even on the main thread the parent runs later, after messages already queued.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PagerFragment_.super.initPager(fragments);
            }

        }
            );
    }

    @Override
    public void error() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PagerFragment_.super.error();
            }

        }
            );
    }

    @Override
    public void onDataNotRetrieved(final Exception e) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PagerFragment_.super.onDataNotRetrieved(e);
            }

        }
            );
    }

    /**
     * Each setter stores one key in the inherited args bundle and returns the builder for
     * chaining. build wraps that bundle in a new fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PagerFragment_.FragmentBuilder_, PagerFragment>
    {


        @Override
        public PagerFragment build() {
            PagerFragment_ fragment_ = new PagerFragment_();
            // The arguments are attached here, before the fragment is added, so
            // injectFragmentArguments_ finds them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PagerFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public PagerFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public PagerFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public PagerFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public PagerFragment_.FragmentBuilder_ mapData(MapData mapData) {
            args.putSerializable(MAP_DATA_ARG, mapData);
            return this;
        }

    }

}
