/*
 * Reads a GetAccount result element: the text of its Email child, which is null when absent, and
 * one member for each direct ContactWithKeycardResult child, in document order.
 */
package fr.zenberel.modules.skipassjbconcept.core.soap.result;

import fr.zenberel.modules.skipassjbconcept.core.soap.SoapEnvelope;

import org.w3c.dom.Element;

import java.util.ArrayList;

/**
 * The account at the vendor: its e-mail and its members.
 */
public class AccountResult {

    private final String email;
    private final ArrayList<ContactWithKeycardResult> members = new ArrayList<ContactWithKeycardResult>();

    public AccountResult(Element element) {
        email = SoapEnvelope.text(element, "Email");
        for (Element member : SoapEnvelope.children(element, "ContactWithKeycardResult")) {
            members.add(new ContactWithKeycardResult(member));
        }
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<ContactWithKeycardResult> getMembers() {
        // Returns the list itself, not a copy; it is empty, not null, when the account has no
        // members.
        return members;
    }
}
