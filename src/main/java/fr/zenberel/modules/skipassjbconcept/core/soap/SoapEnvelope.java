package fr.zenberel.modules.skipassjbconcept.core.soap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * A SOAP 1.1 request to the vendor, written with the platform's DOM: the envelope, its body and the
 * operation's element, under which the request's values go. read gives a response's result element.
 */
public class SoapEnvelope {

    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String VENDOR_NS = "urn:skipass";

    private final Document document;
    private final Element operation;

    public SoapEnvelope(String operationName) {
        document = newBuilder().newDocument();
        Element envelope = document.createElementNS(SOAP_NS, "soap:Envelope");
        Element body = document.createElementNS(SOAP_NS, "soap:Body");
        operation = document.createElementNS(VENDOR_NS, operationName);
        document.appendChild(envelope).appendChild(body).appendChild(operation);
    }

    public Element getOperation() {
        return operation;
    }

    /**
     * Adds an element of the vendor's namespace to the parent, holding the value's text when it is
     * not null.
     */
    public Element add(Element parent, String name, Object value) {
        Element element = document.createElementNS(VENDOR_NS, name);
        if (value != null) {
            element.setTextContent(String.valueOf(value));
        }
        parent.appendChild(element);
        return element;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * The first element in the body of a response envelope; a Fault there is thrown.
     */
    public static Element read(InputStream in) throws IOException, SoapFault {
        Document response;
        try {
            response = newBuilder().parse(in);
        } catch (SAXException e) {
            throw new IOException("Not a SOAP envelope", e);
        }
        Element body = (Element) response.getDocumentElement().getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        List<Element> results = body == null ? new ArrayList<Element>() : children(body, null);
        if (results.isEmpty()) {
            throw new IOException("No SOAP body");
        }
        Element result = results.get(0);
        if (SOAP_NS.equals(result.getNamespaceURI()) && "Fault".equals(result.getLocalName())) {
            // the code is a qualified name: its prefix is the response's own
            String code = text(result, "faultcode");
            throw new SoapFault(code == null ? null : code.substring(code.indexOf(':') + 1), text(result, "faultstring"));
        }
        return result;
    }

    /**
     * The text of the parent's first child element of this local name, or null.
     */
    public static String text(Element parent, String name) {
        List<Element> elements = children(parent, name);
        return elements.isEmpty() ? null : elements.get(0).getTextContent();
    }

    /**
     * The parent's child elements of this local name (of any name when null), in order.
     */
    public static List<Element> children(Element parent, String name) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static DocumentBuilder newBuilder() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            return factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
