/*
 * Stand-in for the ski pass vendor's SOAP service (module skipassjbconcept) and for its payment page.
 * JDK only. It reads each request's envelope with the JDK's XML and answers from the tables
 * skipassjbconcept_account (the account's e-mail and members), skipassjbconcept_keycards (the keycards
 * that the vendor knows, one refused) and skipassjbconcept_orders (the orders made before); the orders
 * that it creates take the next numbers and are kept while it runs. The payment page is a billing
 * service, not rebuilt: it shows the order as unpaid, always.
 */
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

class SkiPassJbconceptRoutes {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String VENDOR_NS = "urn:skipass";

    static void register(StandInServer server) {
        Map<String, String> created = new ConcurrentHashMap<String, String>();
        server.route("POST", ".*/skipass/services/SkiPassService", r -> soap(server, r, created));
        server.route("GET", ".*/skipass/payment/(\\d+)", r -> paymentPage(order(server, created, r.group(1)), r.group(1)));
    }

    private static StandInServer.Response soap(StandInServer server, StandInServer.Request request, Map<String, String> created) throws IOException {
        Element operation;
        Document response;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body))
                    .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            operation = children(body, null).get(0);
            response = factory.newDocumentBuilder().newDocument();
        } catch (Exception e) {
            return new StandInServer.Response(400, "text/plain", "Not a SOAP request".getBytes(StandardCharsets.UTF_8));
        }
        StandInServer.Table account = server.table("skipassjbconcept_account");
        StandInServer.Table keycards = server.table("skipassjbconcept_keycards");
        Element result = response.createElementNS(VENDOR_NS, operation.getLocalName() + "Response");
        switch (operation.getLocalName()) {
            case "GetAccount":
                add(result, "Email", field(account.get("email"), null));
                for (String member : members(account)) {
                    Element contact = add(result, "ContactWithKeycardResult", null);
                    for (String name : new String[]{"ContactId", "FirstName", "LastName", "Keycard"}) {
                        add(contact, name, field(member, Character.toLowerCase(name.charAt(0)) + name.substring(1)));
                    }
                }
                break;
            case "CheckAll":
                for (Element line : children(operation, "Line")) {
                    String contactId = text(line, "ContactId");
                    String keycard = text(line, "Keycard");
                    if (!members(account).stream().anyMatch(m -> field(m, "contactId").equals(contactId))) {
                        return fault(response, "Client", "Le skieur " + contactId + " n'est pas un membre du compte.");
                    }
                    if (keycard != null && keycards.get(keycard) == null) {
                        return fault(response, "Client", "La carte " + keycard + " est inconnue.");
                    }
                }
                break;
            case "Create":
                List<Element> lines = children(operation, "Line");
                for (Element line : lines) {
                    String keycard = text(line, "Keycard");
                    if (keycard != null && "refused".equals(field(keycards.get(keycard), null))) {
                        return fault(response, "Client.Keycard", "La carte " + keycard + " est refusée.");
                    }
                }
                synchronized (created) {
                    int number = 1;
                    while (order(server, created, String.valueOf(number)) != null) {
                        number++;
                    }
                    created.put(String.valueOf(number), "{\"email\": \"" + text(operation, "Email") + "\", \"lines\": " + lines.size() + "}");
                    add(result, "OrderId", String.valueOf(number));
                }
                break;
            case "RedirPayment":
                String orderId = text(operation, "OrderId");
                if (order(server, created, orderId) == null) {
                    return fault(response, "Client", "La commande " + orderId + " est inconnue.");
                }
                add(result, "Url", "http://" + request.headers.get("host") + "/skipass/payment/" + orderId);
                break;
            default:
                return fault(response, "Client", "Opération inconnue : " + operation.getLocalName());
        }
        return envelope(response, result, 200);
    }

    /** The order of this number, made before or here, or null. */
    private static String order(StandInServer server, Map<String, String> created, String number) throws IOException {
        String order = server.table("skipassjbconcept_orders").get(number);
        return order != null ? order : created.get(number);
    }

    private static StandInServer.Response paymentPage(String order, String number) {
        if (order == null) {
            return StandInServer.notFound();
        }
        String page = "<html><body><h1>Paiement de la commande n° " + number + "</h1><p>" + field(order, "email") + ", "
                + field(order, "lines") + " forfait(s)</p><p>Statut : non payée</p></body></html>";
        return StandInServer.html(page);
    }

    private static List<String> members(StandInServer.Table account) {
        List<String> members = new ArrayList<String>();
        Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(account.list("member"));
        while (matcher.find()) {
            members.add(matcher.group());
        }
        return members;
    }

    /** A string or number field of a flat JSON object, or the JSON string itself when the name is null. */
    private static String field(String json, String name) {
        if (json == null) {
            return null;
        }
        Matcher matcher = Pattern.compile((name == null ? "^" : "\"" + name + "\"\\s*:\\s*") + "(\"([^\"]*)\"|(-?\\d+))").matcher(json);
        return !matcher.find() ? null : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
    }

    private static StandInServer.Response fault(Document response, String code, String message) throws IOException {
        Element fault = response.createElementNS(SOAP_NS, "soap:Fault");
        Element faultCode = response.createElementNS(null, "faultcode");
        faultCode.setTextContent("soap:" + code);
        Element faultString = response.createElementNS(null, "faultstring");
        faultString.setTextContent(message);
        fault.appendChild(faultCode);
        fault.appendChild(faultString);
        return envelope(response, fault, 500);
    }

    private static StandInServer.Response envelope(Document response, Element content, int status) throws IOException {
        Element envelope = response.createElementNS(SOAP_NS, "soap:Envelope");
        response.appendChild(envelope).appendChild(response.createElementNS(SOAP_NS, "soap:Body")).appendChild(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(response), new StreamResult(out));
        } catch (Exception e) {
            throw new IOException(e);
        }
        return new StandInServer.Response(status, "text/xml;charset=UTF-8", out.toByteArray());
    }

    private static Element add(Element parent, String name, String text) {
        Element element = parent.getOwnerDocument().createElementNS(VENDOR_NS, name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    private static String text(Element parent, String name) {
        List<Element> elements = children(parent, name);
        return elements.isEmpty() ? null : elements.get(0).getTextContent();
    }

    /** The parent's child elements of this local name (of any name when null). */
    private static List<Element> children(Element parent, String name) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                elements.add((Element) node);
            }
        }
        return elements;
    }
}
