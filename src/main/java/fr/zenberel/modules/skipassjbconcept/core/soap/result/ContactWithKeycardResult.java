/*
 * Holds one account member as read from the vendor's response; being Serializable lets a list of
 * members be passed as a fragment argument.
 */
package fr.zenberel.modules.skipassjbconcept.core.soap.result;

import fr.zenberel.modules.skipassjbconcept.core.soap.SoapEnvelope;

import org.w3c.dom.Element;

import java.io.Serializable;

/**
 * A member of the account, as the vendor knows it, with the serial number of its keycard.
 */
public class ContactWithKeycardResult implements Serializable {

    private final int contactId;
    private final String firstName;
    private final String lastName;
    private final String keycard;

    public ContactWithKeycardResult(int contactId, String firstName, String lastName, String keycard) {
        this.contactId = contactId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.keycard = keycard;
    }

    public ContactWithKeycardResult(Element element) {
        // ContactId must be present and numeric, or Integer.parseInt throws and the whole account
        // read fails; the other three fields become null when their element is missing.
        this(Integer.parseInt(SoapEnvelope.text(element, "ContactId")), SoapEnvelope.text(element, "FirstName"),
                SoapEnvelope.text(element, "LastName"), SoapEnvelope.text(element, "Keycard"));
    }

    public int getContactId() {
        return contactId;
    }

    public String getName() {
        return firstName + " " + lastName;
    }

    public String getKeycard() {
        return keycard;
    }
}
