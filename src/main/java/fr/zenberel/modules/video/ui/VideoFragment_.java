/*
 * Wraps VideoFragment with argument injection, helper lookup and main-thread routing, and adds a
 * fluent builder for creating it. FragmentBuilder_ stores the video id and module options in an
 * arguments Bundle. onCreate reads that Bundle into the base fields before the base onCreate runs.
 * Title, loading state, toasts and data redirection run directly on the UI thread and are posted
 * to it from other threads.
 */
package fr.zenberel.modules.video.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoFragment_
    extends VideoFragment
    implements HasViews
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_, so both sides must use
     * the same values or the argument is lost.
     */
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String VIDEO_ID_ARG = "videoId";
    private View contentView_;
    /**
     * This class registers no listener on the notifier, so notifyViewChanged in onViewCreated
     * reaches only listeners registered elsewhere while it was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only for the duration of onCreate and the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments and helpers are injected first, so the base onCreate can already read videoId
        // and the helpers.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No fallback layout here: if the base class returns null, findViewById keeps returning
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Helpers are looked up from getActivity(), so this must run while the fragment is attached,
     * as it is during onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        settingsManager = SettingsManager_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification follows the base onViewCreated, so any listener sees the content view
        // through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VideoFragment_ .FragmentBuilder_ builder() {
        return new VideoFragment_ .FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the matching field at its base class value.
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                // Read as Serializable and cast, matching how the builder stores these boxed
                // values.
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(VIDEO_ID_ARG)) {
                videoId = args_.getString(VIDEO_ID_ARG);
            }
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        // On the main thread the base method runs at once; otherwise it is queued on handler_ and
        // runs later on the UI thread. The three methods below follow the same rule.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    VideoFragment_.super.setLoadingState(active);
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
                    VideoFragment_.super.redirectDataModel(dataModel);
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
                    VideoFragment_.super.setTitle(title);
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
                    VideoFragment_.super.showToast(message, duration);
                }
            });
        }
    }

    /**
     * Fluent builder over the inherited args Bundle; each setter returns the builder for chaining,
     * and a setter that is never called leaves its key absent.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<VideoFragment_.FragmentBuilder_, VideoFragment>
    {


        @Override
        public VideoFragment build() {
            VideoFragment_ fragment_ = new VideoFragment_();
            // The Bundle given here is what injectFragmentArguments_ reads back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored as Serializable so the boxed Long, including null, survives the Bundle.
         */
        public VideoFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public VideoFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public VideoFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public VideoFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public VideoFragment_.FragmentBuilder_ videoId(String videoId) {
            args.putString(VIDEO_ID_ARG, videoId);
            return this;
        }

    }

}
