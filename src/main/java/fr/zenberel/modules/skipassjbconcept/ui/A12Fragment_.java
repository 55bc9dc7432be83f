/*
 * Extends A12Fragment to supply its dependencies, Bundle arguments, bound widgets and click
 * handlers, and moves selected methods onto the main thread or a background executor. During
 * onCreate it makes its own OnViewChangedNotifier current, so init_ registers this fragment as a
 * listener, reads the arguments and fetches the helper singletons. Once the view exists,
 * onViewCreated fires that notifier, and onViewChanged binds the widgets and then calls
 * afterViews. Order validation and creation run off the main thread, and their result callbacks
 * are posted back to the main looper. Instances come from builder(), whose FragmentBuilder_ writes
 * arguments under the same keys that injectFragmentArguments_ reads.
 */
package fr.zenberel.modules.skipassjbconcept.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.modules.skipassjbconcept.AccountManager_;
import fr.zenberel.modules.skipassjbconcept.PassOrderManager_;
import fr.zenberel.modules.skipassjbconcept.R;
import fr.zenberel.modules.skipassjbconcept.core.SkiPassManager_;
import fr.zenberel.modules.skipassjbconcept.core.soap.request.Create;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.ContactWithKeycardResult;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class A12Fragment_
    extends A12Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them. A mismatch between the two sides fails silently, because a missing key
     * just leaves the matching field unchanged.
     */
    public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";
    public final static String MEMBERS_ARG = "members";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String OPENING_MODE_ARG = "openingMode";
    public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    /**
     * Root view returned by onCreateView. It is null before the view is created and after
     * onDestroyView, and findViewById returns null in both cases.
     */
    private View contentView_;
    /**
     * Owned by this instance. It holds this fragment as its listener once init_ registers it
     * during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the old one,
        // so that the registration inside init_ targets it. Restoring the old one afterwards keeps
        // later registrations elsewhere from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and helpers are already in place when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no view yet there is nothing to search, so the lookup returns null. The click
        // wiring in onViewChanged checks for null accordingly.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence. Otherwise a12_fragment is inflated
        // without attaching it to container, and the fragment machinery adds the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.a12_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes later findViewById calls return null instead of searching a
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Each helper is fetched with getInstance_ and the current activity, so these lines depend
        // on onCreate running while the fragment is attached.
        settingsManager = SettingsManager_.getInstance_(getActivity());
        analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
        themeHelper = ThemeHelper_.getInstance_(getActivity());
        dataRedirector = DataRedirector_.getInstance_(getActivity());
        languageHelper = LanguageHelper_.getInstance_(getActivity());
        passOrderManager = PassOrderManager_.getInstance_(getActivity());
        dateHelper = DateHelper_.getInstance_(getActivity());
        accountManager = AccountManager_.getInstance_(getActivity());
        skiPassManager = SkiPassManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState) ;
        // Runs after super.onViewCreated and triggers onViewChanged, which binds every widget
        // field from the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that id with a compatible widget type. An id
        // absent from the layout gives a null field rather than an exception.
        skiersLayout = ((LinearLayout) hasViews.findViewById(R.id.skiers_layout));
        errorMsg = ((TextView) hasViews.findViewById(R.id.error_msg));
        emailEditText = ((EditText) hasViews.findViewById(R.id.email_edittext));
        checkoutButton = ((Button) hasViews.findViewById(R.id.checkout_button));
        container = ((ViewGroup) hasViews.findViewById(R.id.container));
        serialCheckbox = ((CheckBox) hasViews.findViewById(R.id.serial_checkbox));
        contactLabelTextView = ((TextView) hasViews.findViewById(R.id.contact_label_textview));
        costTextView = ((TextView) hasViews.findViewById(R.id.cost_textview));
        insuranceLayout = ((LinearLayout) hasViews.findViewById(R.id.insurance_layout));
        retryButton = ((Button) hasViews.findViewById(R.id.retry_button));
        insuranceLabel = ((TextView) hasViews.findViewById(R.id.insurance_label));
        serialLayout = ((LinearLayout) hasViews.findViewById(R.id.serial_layout));
        cgvCheckbox = ((CheckBox) hasViews.findViewById(R.id.cgv_checkbox));
        {
            // This view only gets a click handler and is not kept in a field. Each of the three
            // handlers is attached only when its view is found.
            View view = hasViews.findViewById(R.id.cgv_textview);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        A12Fragment_.this.onCgvClick();
                    }

                }
                );
            }
        }
        if (checkoutButton!= null) {
            checkoutButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    A12Fragment_.this.onPayButtonClick();
                }

            }
            );
        }
        if (retryButton!= null) {
            retryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    A12Fragment_.this.onRetryButtonClick();
                }

            }
            );
        }
        // Called last, so afterViews can rely on every field above being bound and every listener
        // being attached.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Arguments are null when the fragment was built without setArguments. Any key that is
        // absent leaves the field at whatever A12Fragment gave it.
        if (args_!= null) {
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
                // Read with getSerializable to match the builder's putSerializable. A null stored
                // by the builder becomes a null Boolean, and a null Long is handled the same way
                // below.
                fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
            }
            if (args_.containsKey(OVERIDED_TITLE_ARG)) {
                overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
            }
            if (args_.containsKey(OPENING_MODE_ARG)) {
                openingMode = args_.getInt(OPENING_MODE_ARG);
            }
            if (args_.containsKey(MEMBERS_ARG)) {
                // Unchecked cast that assumes the serialized value is an ArrayList of
                // ContactWithKeycardResult, as the builder's members method stores it.
                members = ((ArrayList<ContactWithKeycardResult> ) args_.getSerializable(MEMBERS_ARG));
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the parent runs immediately. From any other thread the call is posted
        // and runs later, so the caller returns before the UI changes. The same pattern guards
        // showToast, redirectDataModel and setLoadingState.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setTitle(title);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    A12Fragment_.super.setTitle(title);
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
                    A12Fragment_.super.showToast(message, duration);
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
                    A12Fragment_.super.redirectDataModel(dataModel);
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
                    A12Fragment_.super.setLoadingState(active);
                }

            }
            );
        }
    }

    @Override
    public void onCreateOrderSuccess(final int orderId) {
        // Unlike the guarded methods above, these result callbacks always post, even when already
        // on the main thread. The parent's body therefore runs on a later pass of the main loop,
        // never inline in the caller.
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onCreateOrderSuccess(orderId);
            }

        }
        );
    }

    @Override
    public void onCheckAllValidationError() {
        // Posted to the main thread like the other result callbacks. This no-argument overload is
        // separate from the String overload below, and each forwards only to its own parent
        // method.
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onCheckAllValidationError();
            }

        }
        );
    }

    @Override
    public void onRedirPaymentSuccess(final String url) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onRedirPaymentSuccess(url);
            }

        }
        );
    }

    @Override
    public void onCreateOrderKeycardError() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onCreateOrderKeycardError();
            }

        }
        );
    }

    @Override
    public void onRedirPaymentError() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onRedirPaymentError();
            }

        }
        );
    }

    /**
     * The Create request is captured by the runnable and handed over unchanged when it runs on the
     * main thread.
     */
    @Override
    public void onCheckAllValidationSuccess(final Create orders) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onCheckAllValidationSuccess(orders);
            }

        }
        );
    }

    @Override
    public void onCreateOrderError() {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onCreateOrderError();
            }

        }
        );
    }

    @Override
    public void onCheckAllValidationError(final String error) {
        handler_ .post(new Runnable() {


            @Override
            public void run() {
                A12Fragment_.super.onCheckAllValidationError(error);
            }

        }
        );
    }

    @Override
    public void checkAllValidation(final Create orders) {
        // Returns at once, and the parent's checkAllValidation runs on a BackgroundExecutor
        // thread. When result callbacks such as onCheckAllValidationSuccess are called from there,
        // the overrides above move them back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    A12Fragment_.super.checkAllValidation(orders);
                } catch (Throwable e) {
                    // Any Throwable from the parent is passed to the default uncaught-exception
                    // handler, so a failure is reported as a crash rather than lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void createOrder(final Create orders) {
        // Same handoff as checkAllValidation. The caller does not wait, and onCreateOrderSuccess
        // or the error callbacks reach the main thread through the posting overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    A12Fragment_.super.createOrder(orders);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in the inherited args Bundle. Each setter returns the builder so that
     * calls can be chained before build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, A12Fragment>
    {


        @Override
        public A12Fragment build() {
            // Builds this subclass rather than a plain A12Fragment, so the wiring in onCreate and
            // onViewChanged takes effect.
            A12Fragment_ fragment_ = new A12Fragment_();
            // Arguments are attached before the fragment is returned and are read back during
            // onCreate by injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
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

        public FragmentBuilder_ sourceId(Long sourceId) {
            args.putSerializable(SOURCE_ID_ARG, sourceId);
            return this;
        }

        /**
         * Stored with putInt and read with getInt. The containsKey check on the reading side means
         * an omitted openingMode leaves the field untouched rather than setting it to 0.
         */
        public FragmentBuilder_ openingMode(int openingMode) {
            args.putInt(OPENING_MODE_ARG, openingMode);
            return this;
        }

        public FragmentBuilder_ members(ArrayList<ContactWithKeycardResult> members) {
            args.putSerializable(MEMBERS_ARG, members);
            return this;
        }

    }

}
