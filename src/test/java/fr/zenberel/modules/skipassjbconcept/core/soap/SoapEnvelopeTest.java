/*
 * Tests that a request built by Create and written into a SoapEnvelope comes back through
 * SoapEnvelope.read, and that read turns a response body into the element that result classes
 * parse. They also check that a SOAP Fault becomes a SoapFault and that a body which is not XML
 * becomes an IOException. The request must be built in order: lines are added to Create, then
 * writeTo, then toBytes.
 */
package fr.zenberel.modules.skipassjbconcept.core.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.zenberel.modules.skipassjbconcept.core.soap.request.Create;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.AccountResult;

import org.junit.Test;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SoapEnvelopeTest {

    /**
     * Wraps a body fragment in a SOAP 1.1 Envelope and Body, so each test gives only the payload,
     * and returns what SoapEnvelope.read yields or throws.
     */
    private static Element read(String body) throws Exception {
        return SoapEnvelope.read(new ByteArrayInputStream(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body>" + body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void anOrderIsWrittenUnderItsOperationAndReadBack() throws Exception {
        Create orders = new Create("claire@mail.example");
        orders.addLine(101, 2041, "01-1614-0042-7", 9001L);
        // A null keycard and a null insurance id are given here, and the last two asserts check
        // that those children are left out rather than written empty.
        orders.addLine(102, 2041, null, null);
        SoapEnvelope request = new SoapEnvelope("CheckAll");
        orders.writeTo(request);

        // Reading the request's own bytes shows that read returns the operation element named in
        // the constructor, in VENDOR_NS, not the Envelope or the Body.
        Element operation = SoapEnvelope.read(new ByteArrayInputStream(request.toBytes()));
        assertEquals("CheckAll", operation.getLocalName());
        assertEquals(SoapEnvelope.VENDOR_NS, operation.getNamespaceURI());
        assertEquals("claire@mail.example", SoapEnvelope.text(operation, "Email"));
        List<Element> lines = SoapEnvelope.children(operation, "Line");
        assertEquals(2, lines.size());
        // Joining the four child texts with "|" checks them in one assert; the long insurance id
        // 9001L comes back as plain digits.
        assertEquals("101|2041|01-1614-0042-7|9001", SoapEnvelope.text(lines.get(0), "ContactId") + "|" + SoapEnvelope.text(lines.get(0), "ProductId")
                + "|" + SoapEnvelope.text(lines.get(0), "Keycard") + "|" + SoapEnvelope.text(lines.get(0), "InsuranceId"));
        // a new card and no insurance: no such elements
        assertEquals(null, SoapEnvelope.text(lines.get(1), "Keycard"));
        assertEquals(null, SoapEnvelope.text(lines.get(1), "InsuranceId"));
    }

    @Test
    public void aResponseGivesItsResultAFaultItsCodeAndMessage() throws Exception {
        // AccountResult parses the element that read returns, and each ContactWithKeycardResult
        // becomes one member.
        AccountResult account = new AccountResult(read("<GetAccountResponse xmlns=\"urn:skipass\"><Email>c@mail.example</Email>"
                + "<ContactWithKeycardResult><ContactId>7</ContactId><FirstName>Léa</FirstName><LastName>Roux</LastName>"
                + "<Keycard>01-2</Keycard></ContactWithKeycardResult></GetAccountResponse>"));
        assertEquals("c@mail.example", account.getEmail());
        assertEquals("7 Léa Roux 01-2", account.getMembers().get(0).getContactId() + " " + account.getMembers().get(0).getName()
                + " " + account.getMembers().get(0).getKeycard());

        try {
            // read throws a Fault in the Body as a SoapFault, with the faultcode
            // "s:Client.Keycard" mapped to SoapFault.KEYCARD and the faultstring as its message.
            read("<s:Fault><faultcode>s:Client.Keycard</faultcode><faultstring>Carte refusée</faultstring></s:Fault>");
            fail();
        } catch (SoapFault e) {
            assertEquals(SoapFault.KEYCARD, e.getCode());
            assertEquals("Carte refusée", e.getMessage());
        }
        try {
            // Plain text that is not XML at all surfaces as an IOException, not as a SoapFault.
            SoapEnvelope.read(new ByteArrayInputStream("Not found".getBytes(StandardCharsets.UTF_8)));
            fail();
        } catch (IOException expected) {
        }
    }
}
