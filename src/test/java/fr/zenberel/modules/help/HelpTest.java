/*
 * Checks the emergency screen. Phones are listed under the description and ordered by distance
 * from the emulated position. A tap dials the number, and when a position is known it also posts
 * that position, with the service and the device's line number, over TLS. Failed posts are logged
 * as RestException under the app's tag. Requests are counted through the driver's log, and the
 * stored post is read back over HTTPS.
 */
package fr.zenberel.modules.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.rest.exception.RestException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Pops the next started intent, so each call checks a different dial, in the order the taps
     * happened.
     */
    private static void assertDialled(MainActivity activity, String number) {
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void phonesShowUnderTheDescriptionNearestFirst() {
        MainActivity activity = AppDriver.start();
        AppDriver.locate(activity, 45.3815, 6.7205); // in the village
        AppDriver.tap(activity, "Emergency");
        assertEquals(Arrays.asList("Call the nearest service: your position is sent to it.",
                "Medical centre", "0465710002", "In the village", "Ski patrol", "0465710001", "On the slopes",
                "Emergency services", "112", "European emergency number", "Emergency"), AppDriver.texts(activity));

        activity.onBackPressed();
        AppDriver.locate(activity, 45.4850, 6.5320); // down in the valley
        AppDriver.tap(activity, "Emergency");
        List<String> texts = AppDriver.texts(activity);
        // Only the names are compared, every third text after the description; from the valley the
        // emergency number moves to first place.
        assertEquals(Arrays.asList("Emergency services", "Medical centre", "Ski patrol"), Arrays.asList(texts.get(1), texts.get(4), texts.get(7)));
    }

    @Test
    public void aTapDialsTheNumberAndSendsThePositionWithIt() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Emergency");
        // Request count before the tap; with no position known, the tap must add none.
        int requests = AppDriver.standIn().log.size();
        AppDriver.tap(activity, "Ski patrol"); // no known position: the call alone
        assertDialled(activity, "0465710001");
        assertEquals(requests, AppDriver.standIn().log.size());

        AppDriver.locate(activity, 45.3815, 6.7205);
        // The device's own line number, expected later as phoneUser in the stored post.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0699999999");
        AppDriver.without("http", () -> AppDriver.tap(activity, "Medical centre")); // no plain HTTP: the position goes over TLS
        assertDialled(activity, "0465710002");
        // A GET on the endpoint the position was posted to returns what was stored there.
        InputStream in = new URL("https://cms1.vendor.example:8080/cms/api/postPosition.php").openStream();
        // The \A delimiter makes Scanner read the whole stream as one token.
        String stored = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // Only fragments are checked: the coordinates, then the dialled service as phoneDTO, then
        // the caller's number closing the object.
        assertTrue(stored, stored.contains("{\"lat\":45.3815,\"lng\":6.7205,\"phoneDTO\":{\"name\":\"Medical centre\",\"phone\":\"0465710002\","));
        assertTrue(stored, stored.contains("\"phoneUser\":\"0699999999\"}"));
    }

    @Test
    public void anErrorAnswerOrNoServerIsLoggedAsRestException() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Emergency");
        AppDriver.locate(activity, Double.NaN, Double.NaN); // sent without coordinates
        AppDriver.tap(activity, "Ski patrol");
        // With HTTPS unavailable no server is reached, which gives the second, different failure.
        AppDriver.without("https", () -> {
            AppDriver.locate(activity, 45.3815, 6.7205);
            AppDriver.tap(activity, "Ski patrol");
        });
        List<String> failures = new ArrayList<String>();
        // Keeps only entries under the app's tag whose throwable is a RestException, each written
        // as message plus the simple name of the cause.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Zenberel")) {
            if (item.throwable instanceof RestException) {
                failures.add(item.msg + ": " + item.throwable.getCause().getClass().getSimpleName());
            }
        }
        // NaN coordinates get an error answer (HttpClientErrorException), and no server gives
        // ResourceAccessException, in that order.
        assertEquals(Arrays.asList("Position not sent: HttpClientErrorException", "Position not sent: ResourceAccessException"), failures);
    }
}
