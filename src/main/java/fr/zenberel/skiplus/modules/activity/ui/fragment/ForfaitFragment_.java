/*
 * Wraps ForfaitFragment with the same lifecycle wiring: onCreate injects fragment arguments and
 * helper singletons before the superclass runs, onCreateView supplies the fragment_forfait_layout
 * view, and onViewCreated triggers onViewChanged to bind four widgets and call afterViews.
 * UI-facing methods run directly on the main thread or are posted to it, while downloadContent is
 * moved onto BackgroundExecutor. The nested builder writes the argument keys that
 * injectFragmentArguments_ reads back on creation.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.media.CallbackMedia;
import fr.zenberel.skiplus.modules.activity.rfid.SkiPassEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForfaitFragment_
    extends ForfaitFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key strings as in DetailActivityFragment_, so a Bundle holding these keys fills the
     * fields of the same names in either fragment.
     */
    public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";
    /**
     * Root view from onCreateView; findViewById answers null while it is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler that carries every cross-thread UI call below onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Swaps the notifier in, registers and injects, then restores the previous one after
     * super.onCreate. Reordering would let the superclass run with unset arguments or register the
     * listener on the wrong notifier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Null outside the window between onCreateView and onDestroyView, because only the stored root
     * is searched.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout, unattached, only when the superclass returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_forfait_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so no widget lookup reaches the destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Helpers are fetched through getActivity, which is available here because a fragment is
        // attached before onCreate.
        settingsManager = SettingsManager_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ForfaitFragment_.FragmentBuilder_ builder() {
        return new ForfaitFragment_.FragmentBuilder_();
    }

    /**
     * Binds the edit field, formatted number text, resort button and ripple container, then hands
     * over to afterViews; a missing id leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        materialLayout = ((MaterialRippleLayout) hasViews.findViewById(R.id.materialLayout));
        numberFormatedTextView = ((TextView) hasViews.findViewById(R.id.numberFormatedTextView));
        resortButton = ((Button) hasViews.findViewById(R.id.resortButton));
        numberEditText = ((SkiPassEditText) hasViews.findViewById(R.id.numberEditText));
        afterViews();
    }

    /**
     * Each read is guarded by containsKey, so absent keys keep existing values and read order does
     * not matter.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean) args.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args.getSerializable(SOURCE_ID_ARG));
            }
            if (args.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args.getString(OVERIDED_TITLE_ARG);
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // Direct call on the main thread, a post otherwise; showToast, redirectDataModel and
        // setLoadingState below follow the same rule, and posted calls return before taking
        // effect.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ForfaitFragment_.super.setTitle(title);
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
                    ForfaitFragment_.super.showToast(message, duration);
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
                    ForfaitFragment_.super.redirectDataModel(dataModel);
                }

            }
            );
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
                    ForfaitFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void downloadContent(final CallbackMedia callback) {
        // Returns at once; the superclass download runs on a BackgroundExecutor worker with empty
        // id and serial and no delay, and the callback is passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ForfaitFragment_.super.downloadContent(callback);
                } catch (Throwable e) {
                    // Forwards any throwable to the default uncaught handler so that it is not
                    // left inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the fragment by filling the inherited args Bundle through chained setters.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ForfaitFragment_.FragmentBuilder_, ForfaitFragment>
    {


        @Override
        public ForfaitFragment build() {
            // Creates this subclass so that argument injection and view binding happen for the
            // returned fragment.
            ForfaitFragment_ fragment_ = new ForfaitFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ForfaitFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            // Stored with putSerializable to match the Boolean cast when the arguments are read
            // back; sourceId below works the same way with Long.
            args.putSerializable(ForfaitFragment_.FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public ForfaitFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(ForfaitFragment_.MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public ForfaitFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(ForfaitFragment_.SOURCE_ID_ARG, sourceId);
            return this;
        }

        public ForfaitFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(ForfaitFragment_.OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

    }

}
