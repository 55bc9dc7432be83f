/*
 * Extends the webcam image fragment with argument injection, dependency lookup, view binding and
 * thread routing. onCreate reads the Bundle into fields and fetches the helper and manager
 * instances before the base onCreate runs. After the view exists, the image view is bound and
 * afterViews is called. UI calls from other threads are sent to the main thread. The nested
 * builder writes arguments under the same keys the injector reads.
 */
package fr.zenberel.modules.common.webcam;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.common.webcam.core.WebcamManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebcamImageFragment_
    extends WebcamImageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_, so renaming one
     * side alone would silently drop that argument.
     */
    public final static String URL_ARG = "url";
    public final static String WEBCAM_ID_ARG = "webcamId";
    public final static String WEBCAM_ITEM_ARG = "webcamItem";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    /**
     * Holds the view from onCreateView until onDestroyView; findViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers it as listener, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the base class already sees the arguments and
        // helpers when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before the view is created and after it is destroyed.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used as is; only when it gives null is the
        // webcam_image_fragment layout inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(fr.zenberel.modules.common.R.layout.webcam_image_fragment, container, false);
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
        injectFragmentArguments_();
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        webcamManager = WebcamManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the image and calls afterViews once the view is in
        // place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WebcamImageFragment_.FragmentBuilder_ builder() {
        return new WebcamImageFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.findViewById(fr.zenberel.modules.common.R.id.image));
        afterViews();
    }

    /**
     * Only keys present in the Bundle overwrite fields; a null Bundle or a missing key leaves the
     * field as it was. Example: a fragment built with webcamId(42L) alone sets webcamId to 42 and
     * touches no other field.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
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
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
            if (args_.containsKey(WEBCAM_ITEM_ARG)) {
                webcamItem = ((WebcamItem) args_.getSerializable(WEBCAM_ITEM_ARG));
            }
            if (args_.containsKey(WEBCAM_ID_ARG)) {
                webcamId = ((Long) args_.getSerializable(WEBCAM_ID_ARG));
            }
        }
    }

    public void showToast(final String message, final int duration) {
        // Runs at once on the main thread; from any other thread it is posted to the main looper.
        // setTitle, redirectDataModel and setLoadingState follow the same rule.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.showToast(message, duration);
                }
            }
            );
        }
    }

    public void setTitle(final String title) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.setTitle(title);
                }
            }
            );
        }
    }

    public void redirectDataModel(final DataModel dataModel) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.redirectDataModel(dataModel);
                }
            }
            );
        }
    }

    public void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.setLoadingState(active);
                }
            }
            );
        }
    }

    /**
     * Always posted, even from the main thread, so the base call runs on a later turn of the loop,
     * after the current caller returns. loadPicture and onImageLoaded behave the same way.
     */
    public void showPicture(final Bitmap bitmap) {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.showPicture(bitmap);
                }                    });
    }

    public void loadPicture(final String url) {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.loadPicture(url);
                }                    });
    }

    public void onImageLoaded() {
            handler_.post(new Runnable() {

                public void run() {
                    WebcamImageFragment_.super.onImageLoaded();
                }                    });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WebcamImageFragment_.FragmentBuilder_, WebcamImageFragment>
    {


        /**
         * Each build creates a new fragment whose arguments are the values the setters below put
         * into args.
         */
        public WebcamImageFragment build() {
            WebcamImageFragment_ fragment_ = new WebcamImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one value and returns the builder for chaining.
         */
        public WebcamImageFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public WebcamImageFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public WebcamImageFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public WebcamImageFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public WebcamImageFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

        public WebcamImageFragment_.FragmentBuilder_ webcamItem(WebcamItem webcamItem) {
            args.putSerializable(WEBCAM_ITEM_ARG, webcamItem);
            return this;
        }

        public WebcamImageFragment_.FragmentBuilder_ webcamId(Long webcamId) {
            args.putSerializable(WEBCAM_ID_ARG, webcamId);
            return this;
        }

    }

}
