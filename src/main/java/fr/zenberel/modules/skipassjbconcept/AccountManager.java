/*
 * Fetches the vendor account off the UI thread on each call to retrieveAccount, and keeps its
 * e-mail and members for the screen to read. The result reaches the listener through notifyAccount
 * only after both fields are set, so getEmail and getMembers are ready inside onAccountRetrieved.
 */
package fr.zenberel.modules.skipassjbconcept;

import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.skipassjbconcept.core.SkiPassManager;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.AccountResult;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.ContactWithKeycardResult;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * The user's account at the ski pass vendor: its e-mail and its members with their keycards, once
 * retrieved.
 */
@EBean
public class AccountManager {

    /**
     * Hears, on the UI thread, whether the account was retrieved.
     */
    public interface AccountListener {
        void onAccountRetrieved();

        void onAccountError();
    }

    @Bean
    SkiPassManager skiPassManager;

    private String email;
    private ArrayList<ContactWithKeycardResult> members;

    @Background
    public void retrieveAccount(AccountListener listener) {
        try {
            AccountResult account = skiPassManager.getAccount();
            email = account.getEmail();
            // Both getters return null until a first success; a failed call leaves the previous
            // values in place.
            members = account.getMembers();
        } catch (Exception e) {
            Logger.warn("Can't retrieve the ski pass account", e);
            notifyAccount(listener, false);
            return;
        }
        // Reached only when getAccount and both reads succeeded; a failure has already notified
        // the listener and returned.
        notifyAccount(listener, true);
    }

    @UiThread
    void notifyAccount(AccountListener listener, boolean retrieved) {
        if (retrieved) {
            listener.onAccountRetrieved();
        } else {
            listener.onAccountError();
        }
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<ContactWithKeycardResult> getMembers() {
        return members;
    }
}
