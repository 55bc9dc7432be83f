package fr.zenberel.modules.skipassjbconcept.core.soap.request;

import fr.zenberel.modules.skipassjbconcept.core.soap.SoapEnvelope;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * The order lines sent to the vendor, to check them all or to create the order: the buyer's e-mail
 * and one line per member.
 */
public class Create {

    private final String email;
    private final List<Line> lines = new ArrayList<Line>();

    public Create(String email) {
        this.email = email;
    }

    /**
     * A member's pass: keycard is the card to load it on (null for a new card), insuranceId the
     * insurance taken with it (null for none).
     */
    public void addLine(int contactId, long productId, String keycard, Long insuranceId) {
        lines.add(new Line(contactId, productId, keycard, insuranceId));
    }

    /**
     * Writes the order under the request's operation element.
     */
    public void writeTo(SoapEnvelope envelope) {
        Element operation = envelope.getOperation();
        envelope.add(operation, "Email", email);
        for (Line line : lines) {
            Element element = envelope.add(operation, "Line", null);
            envelope.add(element, "ContactId", line.contactId);
            envelope.add(element, "ProductId", line.productId);
            if (line.keycard != null) {
                envelope.add(element, "Keycard", line.keycard);
            }
            if (line.insuranceId != null) {
                envelope.add(element, "InsuranceId", line.insuranceId);
            }
        }
    }

    private static class Line {
        final int contactId;
        final long productId;
        final String keycard;
        final Long insuranceId;

        Line(int contactId, long productId, String keycard, Long insuranceId) {
            this.contactId = contactId;
            this.productId = productId;
            this.keycard = keycard;
            this.insuranceId = insuranceId;
        }
    }
}
