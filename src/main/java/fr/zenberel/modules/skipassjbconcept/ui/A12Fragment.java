/*
 * Drives the checkout screen through a chain of steps, each started on one thread and answered on
 * the other: account retrieval (account mode only), the vendor's check of all lines, order
 * creation, then the payment page. Each UiThread callback of the ordering steps starts the next
 * one, so the loading state and the disabled checkout button last from the pay click until the
 * payment page opens or a step fails. A failure records its step in failedStep and keeps the built
 * order and its id, so retry resumes at that step instead of starting over.
 */
package fr.zenberel.modules.skipassjbconcept.ui;

import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.ui.WebViewFragment_;
import fr.zenberel.modules.common.utils.DataRedirector;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.skipassjbconcept.AccountManager;
import fr.zenberel.modules.skipassjbconcept.BuildConfig;
import fr.zenberel.modules.skipassjbconcept.PassOrderManager;
import fr.zenberel.modules.skipassjbconcept.R;
import fr.zenberel.modules.skipassjbconcept.core.SkiPassManager;
import fr.zenberel.modules.skipassjbconcept.core.model.Product;
import fr.zenberel.modules.skipassjbconcept.core.soap.SoapFault;
import fr.zenberel.modules.skipassjbconcept.core.soap.request.Create;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.ContactWithKeycardResult;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The checkout of a ski pass order: the skiers with their passes, the insurance, the cost and the
 * buyer's e-mail. Paying checks all the lines at the vendor, creates the order there, then opens its
 * payment page; a failed step shows its message and can be tried again.
 */
@EFragment(resName = "a12_fragment")
public class A12Fragment extends AbstractModuleFragment implements AccountManager.AccountListener, SkiPassManager.PaymentListener {

    /**
     * Opened as the module's first screen: the order is for the account's members.
     */
    public static final int OPENING_MODE_ACCOUNT = 0;
    /**
     * Opened by an order step, which hands in the members.
     */
    public static final int OPENING_MODE_ORDER = 1;

    /**
     * These are the values of failedStep; the retry switch sends any value other than the first
     * three to the payment step.
     */
    private static final int STEP_ACCOUNT = 0;
    private static final int STEP_VALIDATION = 1;
    private static final int STEP_CREATION = 2;
    private static final int STEP_PAYMENT = 3;

    /**
     * An unset int argument reads as 0, which is OPENING_MODE_ACCOUNT.
     */
    @FragmentArg
    int openingMode;
    /**
     * In order mode this must be handed in before afterViews; in account mode it is replaced by
     * the account's members.
     */
    @FragmentArg
    ArrayList<ContactWithKeycardResult> members;

    @Bean
    PassOrderManager passOrderManager;
    @Bean
    DateHelper dateHelper;
    @Bean
    AccountManager accountManager;
    @Bean
    SkiPassManager skiPassManager;

    @ViewById
    ViewGroup container;
    @ViewById
    LinearLayout skiersLayout;
    @ViewById
    TextView insuranceLabel;
    @ViewById
    LinearLayout insuranceLayout;
    @ViewById
    TextView costTextView;
    @ViewById
    TextView contactLabelTextView;
    @ViewById
    EditText emailEditText;
    @ViewById
    LinearLayout serialLayout;
    @ViewById
    CheckBox serialCheckbox;
    @ViewById
    CheckBox cgvCheckbox;
    @ViewById
    Button checkoutButton;
    @ViewById
    TextView errorMsg;
    @ViewById
    Button retryButton;

    private int failedStep;
    /**
     * Built once at checkout from the e-mail and keycard choice of that moment; retries resend the
     * same lines even if those fields have changed since.
     */
    private Create orders;
    /**
     * Set on creation, so that a payment retry asks for the page of the same order rather than
     * creating another.
     */
    private int orderId;

    @Override
    protected String getTitle() {
        return overidedTitle;
    }

    @AfterViews
    void afterViews() {
        if (openingMode == OPENING_MODE_ACCOUNT) {
            // The order stays hidden until the account's members and e-mail arrive to fill it.
            container.setVisibility(View.GONE);
            setLoadingState(true);
            accountManager.retrieveAccount(this);
        } else {
            showOrder();
        }
    }

    @Override
    public void onAccountRetrieved() {
        // Clears the loading state that afterViews or a retry turned on.
        endStep();
        members = accountManager.getMembers();
        emailEditText.setText(accountManager.getEmail());
        container.setVisibility(View.VISIBLE);
        showOrder();
    }

    @Override
    public void onAccountError() {
        showStepError(STEP_ACCOUNT, getString(R.string.skipass_account_error));
    }

    /**
     * Adds one skier line per member and an insurance line for each member with insurance, then
     * the total; for example, two members with a 30.0 pass and a 2.0 insurance cost 2 × (30.0 +
     * 2.0) = 64.0.
     */
    private void showOrder() {
        for (ContactWithKeycardResult member : members) {
            Product product = passOrderManager.getProduct(member);
            addLine(skiersLayout, getString(R.string.skipass_skier_line, member.getName(), member.getKeycard(),
                    languageHelper.getValue(product.getName()), product.getPrice()));
            Product insurance = passOrderManager.getInsurance(member);
            if (insurance != null) {
                addLine(insuranceLayout, getString(R.string.skipass_insurance_line, languageHelper.getValue(insurance.getName()),
                        member.getName(), insurance.getPrice()));
            }
        }
        // The insurance heading shows only when at least one insurance line was added.
        insuranceLabel.setVisibility(insuranceLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        costTextView.setText(getString(R.string.skipass_cost, passOrderManager.getCost(members)));
    }

    private void addLine(LinearLayout layout, String text) {
        TextView line = new TextView(getActivity());
        line.setText(text);
        layout.addView(line);
    }

    @Click(resName = "cgv_textview")
    void onCgvClick() {
        redirectDataModel(new DataModel(DataRedirector.TYPE_URL, null, null,
                Collections.<String, Object>singletonMap("url", BuildConfig.JBCONCEPT_CGV_URL)));
    }

    @Click(resName = "checkout_button")
    void onPayButtonClick() {
        String email = emailEditText.getText().toString().trim();
        // The terms box is checked before the e-mail, so only the first failed rule is shown;
        // neither case starts a step or sets failedStep.
        if (!cgvCheckbox.isChecked()) {
            showError(getString(R.string.skipass_cgv_error));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError(getString(R.string.skipass_email_error));
        } else {
            // When the keycard box is checked, each pass goes on the member's keycard; otherwise
            // the lines carry no keycard.
            orders = passOrderManager.toCreate(members, email, serialCheckbox.isChecked());
            startStep();
            checkAllValidation(orders);
        }
    }

    @Click(resName = "retry_button")
    void onRetryButtonClick() {
        // Retry re-enters the chain at the failed step; every later step then follows on its own
        // through the callbacks.
        startStep();
        switch (failedStep) {
            case STEP_ACCOUNT:
                accountManager.retrieveAccount(this);
                break;
            case STEP_VALIDATION:
                checkAllValidation(orders);
                break;
            case STEP_CREATION:
                createOrder(orders);
                break;
            default:
                skiPassManager.redirPayment(orderId, this);
        }
    }

    @Background
    void checkAllValidation(Create orders) {
        try {
            skiPassManager.checkAllValidation(orders);
        } catch (SoapFault e) {
            onCheckAllValidationError(e.getMessage());
            return;
        } catch (Exception e) {
            Logger.warn("Can't check the order", e);
            onCheckAllValidationError();
            return;
        }
        onCheckAllValidationSuccess(orders);
    }

    @UiThread
    void onCheckAllValidationSuccess(Create orders) {
        // createOrder is a Background method, so calling it from here moves the next request off
        // the UI thread.
        createOrder(orders);
    }

    @UiThread
    void onCheckAllValidationError(String error) {
        showStepError(STEP_VALIDATION, error);
    }

    @UiThread
    void onCheckAllValidationError() {
        showStepError(STEP_VALIDATION, getString(R.string.skipass_validation_error));
    }

    @Background
    void createOrder(Create orders) {
        int id;
        try {
            id = skiPassManager.createOrder(orders);
        } catch (SoapFault e) {
            // Only the keycard fault code gets its own message; other faults and I/O errors share
            // the order error.
            if (SoapFault.KEYCARD.equals(e.getCode())) {
                onCreateOrderKeycardError();
            } else {
                onCreateOrderError();
            }
            return;
        } catch (Exception e) {
            Logger.warn("Can't create the order", e);
            onCreateOrderError();
            return;
        }
        onCreateOrderSuccess(id);
    }

    @UiThread
    void onCreateOrderSuccess(int orderId) {
        this.orderId = orderId;
        // This fragment is the payment listener; its callbacks are UiThread because SkiPassManager
        // calls them on its worker thread.
        skiPassManager.redirPayment(orderId, this);
    }

    @UiThread
    void onCreateOrderKeycardError() {
        showStepError(STEP_CREATION, getString(R.string.skipass_keycard_error));
    }

    @UiThread
    void onCreateOrderError() {
        showStepError(STEP_CREATION, getString(R.string.skipass_order_error));
    }

    @UiThread
    @Override
    public void onRedirPaymentSuccess(String url) {
        // Only here, at the end of the chain, does the loading state end without an error.
        endStep();
        startFragment(WebViewFragment_.builder().url(url).overidedTitle(getString(R.string.skipass_payment_title)));
    }

    @UiThread
    @Override
    public void onRedirPaymentError() {
        showStepError(STEP_PAYMENT, getString(R.string.skipass_payment_error));
    }

    private void startStep() {
        errorMsg.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // Disabling checkout while a step runs keeps a second chain from starting with a new
        // order.
        checkoutButton.setEnabled(false);
        setLoadingState(true);
    }

    private void endStep() {
        setLoadingState(false);
        checkoutButton.setEnabled(true);
    }

    private void showError(String error) {
        errorMsg.setText(error);
        errorMsg.setVisibility(View.VISIBLE);
    }

    private void showStepError(int step, String error) {
        // The step saved here is the one that onRetryButtonClick resumes; checkout is re-enabled
        // too, so the user may instead pay again from the start.
        failedStep = step;
        endStep();
        showError(error);
        retryButton.setVisibility(View.VISIBLE);
    }
}
