/*
 * Wraps ModuleClassicSocialFragment to fill in its arguments and helpers, wire its menu and view
 * callbacks, and move several UI methods onto the main thread. Callers get instances from
 * builder(), whose FragmentBuilder_ writes values into the arguments Bundle under the ARG keys. On
 * creation, init_ copies those values back into the parent's fields, fetches helper instances and
 * registers for view notifications. Once the view exists, onViewCreated fires the notifier, which
 * leads to afterViews. The overridden load, redirectDataModel, showToast, setTitle,
 * setLoadingState and displayError run the parent code at once on the main thread and otherwise
 * post it there.
 */
package fr.zenberel.modules.classicsocial.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.classicsocial.R;
import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleClassicSocialFragment_ extends ModuleClassicSocialFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the arguments Bundle; the builder writes and injectFragmentArguments_ reads each
     * value under the same constant.
     */
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String NOTIFICATION_ITEM_ARG = "notificationItem";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String URL_ARG = "url";
    /**
     * Root view from the parent's onCreateView; findViewById searches only inside it, and it is
     * cleared in onDestroyView.
     */
    private View contentView_;
    /**
     * Holds the listeners registered while it is the active notifier during onCreate, and fires
     * them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the active one so the registration in init_ lands on it;
        // the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's onCreate already sees the injected arguments
        // and helpers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView instead of throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so findViewById stops returning views from a
        // destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        settingsManager = SettingsManager_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        // Without this, onCreateOptionsMenu is never called and the refresh item never appears.
        setHasOptionsMenu(true);
        // Registers on the notifier installed in onCreate; this is what makes onViewCreated reach
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so afterViews runs once the view hierarchy is in
        // place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ModuleClassicSocialFragment_.FragmentBuilder_ builder() {
        return new ModuleClassicSocialFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        // A missing Bundle or a missing key leaves the matching field at the value it already had.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Boxed values go in as Serializable, so a null passed to the builder comes back
                // here as null.
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(NOTIFICATION_ITEM_ARG)) {
                // The containsKey check keeps getBoolean's false default from overwriting the
                // field when the key is absent.
                notificationItem = args_.getBoolean(NOTIFICATION_ITEM_ARG);
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(URL_ARG)) {
                url = args_.getString(URL_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before the super call, so the parent sees the refresh item already in the menu.
        inflater.inflate(R.menu.menu_classic_social, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // library resource ids are not constants, so no switch here
        if (item.getItemId() == R.id.refresh) {
            refresh();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Reached from onViewCreated through the notifier; this is the path into afterViews.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ModuleClassicSocialFragment_.FragmentBuilder_, ModuleClassicSocialFragment>
    {


        @Override
        public ModuleClassicSocialFragment build() {
            // Creates the subclass so the wiring above applies, though the declared return type is
            // the parent.
            ModuleClassicSocialFragment_ fragment_ = new ModuleClassicSocialFragment_();
            // Only values put into args by the setters below end up in the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ModuleClassicSocialFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
            args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
            return this;
        }

        public ModuleClassicSocialFragment_.FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public ModuleClassicSocialFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public ModuleClassicSocialFragment_.FragmentBuilder_ notificationItem(boolean notificationItem) {
            // Stored as a primitive, unlike the Serializable boxed values above, so it cannot
            // carry null.
            args.putBoolean(NOTIFICATION_ITEM_ARG, notificationItem);
            return this;
        }

        public ModuleClassicSocialFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
            args.putString(OVERIDED_TITLE_ARG, overidedTitle);
            return this;
        }

        public ModuleClassicSocialFragment_.FragmentBuilder_ url(String url) {
            args.putString(URL_ARG, url);
            return this;
        }

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void load(final String url) {
        // On the main thread the parent runs synchronously; otherwise it is queued and this call
        // returns before loading starts.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.load(url);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    // The qualified super call reaches the parent implementation from inside the
                    // anonymous Runnable.
                    ModuleClassicSocialFragment_.super.load(url);
                }

            });
        }
    }

    @Override
    public void redirectDataModel(final DataModel dataModel) {
        // Same thread check as load; off the main thread the redirect happens later, after this
        // method has returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.redirectDataModel(dataModel);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ModuleClassicSocialFragment_.super.redirectDataModel(dataModel);
                }

            });
        }
    }

    @Override
    public void showToast(final String message, final int duration) {
        // Posting keeps toast creation on the UI thread when a worker thread asks for a message.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(message, duration);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ModuleClassicSocialFragment_.super.showToast(message, duration);
                }

            });
        }
    }

    @Override
    public void setTitle(final String title) {
        // Off the main thread the title changes only once the handler runs the posted Runnable.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ModuleClassicSocialFragment_.super.setTitle(title);
                }

            });
        }
    }

    @Override
    public void setLoadingState(final boolean active) {
        // Calls from different threads may reach the parent in an order other than the order they
        // were made, since direct calls skip the queue.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(active);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ModuleClassicSocialFragment_.super.setLoadingState(active);
                }

            });
        }
    }

    @Override
    public void displayError() {
        // Same dispatch as the others: the parent runs directly on the main thread or is posted to
        // handler_ otherwise.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.displayError();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    ModuleClassicSocialFragment_.super.displayError();
                }

            });
        }
    }

}
