/*
 * Checks the ski pass checkout against the vendor's request log. Each test gets a fresh activity.
 * The checkout either opens from the account's order or is started in order mode for given
 * members. Paying runs a keycard check, then order creation, then the payment redirect. The terms
 * box and email are validated before any request. A refused keycard or an unknown card ends on an
 * error with a retry, and the tests count how many requests that retry sends.
 */
package fr.zenberel.modules.skipassjbconcept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.ContactWithKeycardResult;
import fr.zenberel.modules.skipassjbconcept.ui.A12Fragment;
import fr.zenberel.modules.skipassjbconcept.ui.A12Fragment_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkiPassCheckoutTest {

    /**
     * Checkbox labels, tapped by their text.
     */
    private static final String TERMS = "J'accepte les conditions générales de vente";
    private static final String SERIAL = "Recharger les forfaits sur ces cartes (n° de série)";

    /**
     * Set anew before each test by start.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = AppDriver.start();
    }

    /**
     * Requests logged so far; tests compare before and after to count the calls an action makes.
     */
    private int requests() {
        return AppDriver.standIn().log.size();
    }

    /**
     * Types the email before tapping pay, so the email field must be on screen.
     */
    private void pay(String email) {
        ((EditText) activity.findViewById(R.id.email_edittext)).setText(email);
        AppDriver.tap(activity, "Payer");
    }

    /** The checkout opened by an order step, for these members. */
    private void openForMembers(ContactWithKeycardResult... members) {
        // Opens the ski pass module first, then starts an order-mode checkout for exactly these
        // members and ticks the terms.
        AppDriver.tap(activity, "Ski passes");
        DataRedirector_.getInstance_(activity).startFragment(A12Fragment_.builder().openingMode(A12Fragment.OPENING_MODE_ORDER)
                .members(new ArrayList<ContactWithKeycardResult>(Arrays.asList(members))));
        AppDriver.settle();
        AppDriver.tap(activity, TERMS);
    }

    @Test
    public void checkoutShowsTheAccountsOrderThenValidatesCreatesAndOpensThePaymentPage() {
        AppDriver.tap(activity, "Ski passes");
        List<String> texts = AppDriver.texts(activity);
        // The order lists each member's pass line, an insurance line and the total, with the
        // account email already filled in.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "Claire Martin – carte 01-1614-0042-7\n6-day pass : 199.50 €",
                "Léa Martin – carte 01-1614-0044-3\n6-day pass : 199.50 €",
                "Snow insurance – Hugo Martin : 18.00 €",
                "Total : 652.50 €",
                "claire.martin@mail.example")));

        int requests = requests();
        // on new cards, as Léa's card is refused
        AppDriver.tap(activity, SERIAL);
        AppDriver.tap(activity, TERMS);
        AppDriver.tap(activity, "Payer");
        // check, create, payment redirection
        assertEquals(requests + 3, requests());
        assertEquals("Paiement", activity.getTitle().toString());
        // The payment screen's first text is the payment URL, ending in a numeric id.
        assertTrue(AppDriver.texts(activity).get(0).matches("http://webservices\\.passvendor\\.example:8080/skipass/payment/\\d+"));
    }

    @Test
    public void payingWithoutTheTermsOrAValidEmailShowsTheErrorAndSendsNothingAndTheTermsOpen() {
        AppDriver.tap(activity, "Ski passes");
        int requests = requests();
        AppDriver.tap(activity, "Payer");
        // With the terms unticked, the error shows and nothing is sent.
        assertTrue(AppDriver.texts(activity).contains("Veuillez accepter les conditions générales de vente."));

        AppDriver.tap(activity, TERMS);
        // An address with nothing after the @ is refused before any request, and no retry appears,
        // since nothing failed.
        pay("claire.martin@");
        List<String> texts = AppDriver.texts(activity);
        assertTrue(texts.contains("Veuillez saisir une adresse e-mail valide."));
        assertFalse(texts.contains("Réessayer"));
        assertEquals(requests, requests());

        AppDriver.tap(activity, "Lire les conditions générales de vente");
        // The terms link opens the page configured in BuildConfig.
        assertEquals(BuildConfig.JBCONCEPT_CGV_URL, AppDriver.texts(activity).get(0));
    }

    @Test
    public void aRefusedKeycardEndsInTheKeycardErrorWhoseRetryCreatesTheOrderAgain() {
        AppDriver.tap(activity, "Ski passes");
        AppDriver.tap(activity, TERMS);
        int requests = requests();
        AppDriver.tap(activity, "Payer");
        assertTrue(AppDriver.texts(activity).containsAll(Arrays.asList("Une carte a été refusée par le vendeur de forfaits.", "Réessayer")));
        // Check and create: two requests, ending on the keycard error.
        assertEquals(requests + 2, requests());

        AppDriver.tap(activity, "Réessayer");
        // The retry sends only the create again, one request, and hits the same refusal.
        assertEquals(requests + 3, requests());
        assertTrue(AppDriver.texts(activity).contains("Une carte a été refusée par le vendeur de forfaits."));
    }

    @Test
    public void aLineThatTheVendorRefusesShowsItsMessageAndItsRetryChecksAgain() {
        // One member whose card number the vendor does not know.
        openForMembers(new ContactWithKeycardResult(101, "Claire", "Martin", "01-9999-0000-0"));
        pay("claire.martin@mail.example");
        assertTrue(AppDriver.texts(activity).containsAll(Arrays.asList("La carte 01-9999-0000-0 est inconnue.", "Réessayer")));

        int requests = requests();
        AppDriver.tap(activity, "Réessayer");
        // This retry repeats only the check, so it adds one request.
        assertEquals(requests + 1, requests());
    }
}
