/*
 * Wraps SettingsTextFragment with argument injection, helper lookup, view binding and main-thread
 * dispatch. A caller builds it through builder(), whose chained setters store values in a Bundle
 * under the key constants. onCreate then runs init_, which copies those arguments into inherited
 * fields and fetches the helper instances before the parent's onCreate runs. Once the view exists,
 * onViewCreated notifies this fragment's own OnViewChangedNotifier, which calls onViewChanged to
 * bind the TextView and run afterViews. Four UI methods are rerouted to the main thread when they
 * are called from another thread.
 */
package fr.zenberel.skiplus.modules.settings.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.settings.model.SettingText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsTextFragment_
    extends SettingsTextFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the FragmentBuilder_ setters and injectFragmentArguments_. A value is
     * only read back under the exact string it was stored with, so both sides must keep using
     * these constants.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String SETTING_ARG = "setting";
    /**
     * Root view returned by onCreateView. It is null before creation and after onDestroyView,
     * which makes findViewById return null outside that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Handler bound to the main looper, used to hand UI calls made on background threads over to
     * the main thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is currently
        // installed. This fragment's own notifier is therefore installed first and the previous
        // one restored afterwards; without the swap, onViewChanged would be tied to another
        // notifier and never fire here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate so that argument fields and helpers are already
        // set when that code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's own root view, so lookups before onCreateView or after
        // onDestroyView yield null instead of throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view, and the default layout is inflated only when it
        // returns null. attachToRoot is false because the fragment framework attaches the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(fr.zenberel.skiplus.modules.settings.R.layout.sp_settings_text_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root reference before the parent tears down, so the detached hierarchy is not
        // kept reachable and later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate installed, then injects arguments and obtains
        // each helper from the hosting activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification comes after the parent's onViewCreated, so view binding and afterViews
        // happen only once the view is fully created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id, the field becomes null; afterViews runs right after the
        // binding so it can use the view.
        sp_settings_text = ((TextView) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.sp_settings_text));
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Each field is overwritten only when its key is present. An absent key leaves the field
        // at its current value, while a key stored with null sets the field to null.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((fr.zenberel.modules.common.LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                fromSuperModule = ((Boolean)(args_.getSerializable(FROM_SUPER_MODULE_ARG)));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long)(args_.getSerializable(SOURCE_ID_ARG)));
            }
            if (args_.containsKey(SETTING_ARG)) {
                setting = ((SettingText) args_.getSerializable(SETTING_ARG));
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // A call made on the main thread runs synchronously. From any other thread it is posted to
        // the main looper and runs later, so the caller returns before the title changes.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SettingsTextFragment_.super.setTitle(title);
                }

            }
            );
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        // Same thread check as setTitle: the state is applied directly on the main thread,
        // otherwise queued, so a background caller returns before it takes effect.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SettingsTextFragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        // Redirection is queued the same way off the main thread, and the posted task keeps a
        // reference to the given dataModel.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SettingsTextFragment_.super.redirectDataModel(dataModel);
                }

            }
            );
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        // Toasts follow the same rule, with message and duration captured as final parameters for
        // the queued task.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    SettingsTextFragment_.super.showToast(message, duration);
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsTextFragment_.FragmentBuilder_, SettingsTextFragment>
    {


        @Override
        public SettingsTextFragment build() {
            // Each build call creates a fresh fragment and attaches the accumulated args bundle,
            // which injectFragmentArguments_ reads back during onCreate.
            SettingsTextFragment_ fragment_ = new SettingsTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the key that injectFragmentArguments_ reads and
         * returns the builder for chaining. Passing null still stores the key, which later injects
         * null into the field.
         */
        public SettingsTextFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public SettingsTextFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public SettingsTextFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public SettingsTextFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public SettingsTextFragment_.FragmentBuilder_ setting(SettingText setting) {
            args.putSerializable(SETTING_ARG, setting);
            return this;
        }

    }

}
