package fr.zenberel.modules.skipassjbconcept.core;

import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.skipassjbconcept.BuildConfig;
import fr.zenberel.modules.skipassjbconcept.core.soap.SoapEnvelope;
import fr.zenberel.modules.skipassjbconcept.core.soap.SoapFault;
import fr.zenberel.modules.skipassjbconcept.core.soap.request.Create;
import fr.zenberel.modules.skipassjbconcept.core.soap.result.AccountResult;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * The ski pass vendor's SOAP service: the account, the check of an order's lines, the order's
 * creation and its payment page. Calls block, except redirPayment.
 */
@EBean
public class SkiPassManager {

    /**
     * Hears, on a background thread, of an order's payment page.
     */
    public interface PaymentListener {
        void onRedirPaymentSuccess(String url);

        void onRedirPaymentError();
    }

    public AccountResult getAccount() throws IOException, SoapFault {
        return new AccountResult(call(new SoapEnvelope("GetAccount")));
    }

    /**
     * Returns when the vendor accepts every line; a refused line is a SoapFault with its message.
     */
    public void checkAllValidation(Create orders) throws IOException, SoapFault {
        call(envelope("CheckAll", orders));
    }

    /**
     * The new order's number; a refused keycard is a SoapFault of code SoapFault.KEYCARD.
     */
    public int createOrder(Create orders) throws IOException, SoapFault {
        return Integer.parseInt(SoapEnvelope.text(call(envelope("Create", orders)), "OrderId"));
    }

    @Background
    public void redirPayment(int orderId, PaymentListener listener) {
        SoapEnvelope request = new SoapEnvelope("RedirPayment");
        request.add(request.getOperation(), "OrderId", orderId);
        String url;
        try {
            url = SoapEnvelope.text(call(request), "Url");
        } catch (Exception e) {
            Logger.warn("No payment page for the order %d", e, orderId);
            listener.onRedirPaymentError();
            return;
        }
        listener.onRedirPaymentSuccess(url);
    }

    private static SoapEnvelope envelope(String operation, Create orders) {
        SoapEnvelope request = new SoapEnvelope(operation);
        orders.writeTo(request);
        return request;
    }

    private Element call(SoapEnvelope request) throws IOException, SoapFault {
        HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.JBCONCEPT_WS_URL).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + SoapEnvelope.VENDOR_NS + "/" + request.getOperation().getLocalName() + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(request.toBytes());
            out.close();
            // a fault comes with the status 500
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return SoapEnvelope.read(in);
        } finally {
            connection.disconnect();
        }
    }
}
