/*
 * Extends the fragment with the wiring its annotations ask for. onCreate reads the arguments and
 * gets the helper beans before the base class runs. onViewCreated then triggers onViewChanged,
 * which finds the list, swipe layout and empty view, hooks row clicks, and only then calls
 * afterViews. Feed answers arriving on another thread are posted to the main looper.
 * FragmentBuilder_ creates the fragment with its argument bundle; arguments present in that bundle
 * replace the field values, and absent ones leave the fields as they are.
 */
package fr.zenberel.modules.socialplus.ui;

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
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.socialplus.core.SocialPlusManager_;
import fr.zenberel.modules.socialplus.core.SocialPostsFetchedEvent;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.ui.adapter.ModuleSocialPlusAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires arguments, helpers and views into ModuleSocialPlusFragment, and posts the feed's answers
 * to the main thread.
 */
public final class ModuleSocialPlusFragment_ extends ModuleSocialPlusFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys of the fragment arguments; each key fills one field in injectFragmentArguments_.
     */
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String FACEBOOK_PAGE_ARG = "facebookPage";
    public static final String INSTAGRAM_USER_ARG = "instagramUser";
    public static final String TWITTER_ACCOUNT_ARG = "twitterAccount";
    /**
     * The root view returned by onCreateView; it is null before that and after onDestroyView, and
     * findViewById returns null in both cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread creates
     * the fragment.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so the listener registration
        // there goes to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and beans are set before super.onCreate, so the base class already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each helper comes from its generated getInstance_, with the activity as context.
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        socialPlusManager = SocialPlusManager_.getInstance_(getActivity());
        // ModuleSocialPlusAdapter_.getInstance_ builds a new adapter on every call, so each
        // onCreate gets a fresh one.
        adapter = ModuleSocialPlusAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in contentView_ through findViewById; a missing id leaves its field
        // null.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
        noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
        if (listView != null) {
            // Each row passes the adapter's item at the clicked position, cast to SocialPost, to
            // listViewItemClicked.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listViewItemClicked((SocialPost) parent.getAdapter().getItem(position));
                }
            });
        }
        configureSwipeRefreshLayout();
        // Runs last, after listView is bound, because afterViews sets the adapter on it.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without a bundle, every field keeps its default.
        if (args_ != null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Boolean and Long arguments are stored as serializables, so they are read back
                // with getSerializable and cast.
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(FACEBOOK_PAGE_ARG)) {
                facebookPage = args_.getString(FACEBOOK_PAGE_ARG);
            }
            if (args_.containsKey(INSTAGRAM_USER_ARG)) {
                instagramUser = args_.getString(INSTAGRAM_USER_ARG);
            }
            if (args_.containsKey(TWITTER_ACCOUNT_ARG)) {
                twitterAccount = args_.getString(TWITTER_ACCOUNT_ARG);
            }
        }
    }

    @Override
    public void onRetrieveData(final SocialPostsFetchedEvent event, final boolean wasInCache) {
        // On the main thread the base method runs at once; from any other thread it is posted to
        // handler_ and runs later on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onRetrieveData(event, wasInCache);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    ModuleSocialPlusFragment_.super.onRetrieveData(event, wasInCache);
                }
            });
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ModuleSocialPlusFragment> {

        @Override
        public ModuleSocialPlusFragment build() {
            // The generated subclass is what gets built, so its injection and thread handling
            // apply.
            ModuleSocialPlusFragment_ fragment_ = new ModuleSocialPlusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its string in the shared bundle and returns the builder for chaining.
         */
        public FragmentBuilder_ facebookPage(String facebookPage) {
            args.putString(FACEBOOK_PAGE_ARG, facebookPage);
            return this;
        }

        public FragmentBuilder_ instagramUser(String instagramUser) {
            args.putString(INSTAGRAM_USER_ARG, instagramUser);
            return this;
        }

        public FragmentBuilder_ twitterAccount(String twitterAccount) {
            args.putString(TWITTER_ACCOUNT_ARG, twitterAccount);
            return this;
        }
    }
}
