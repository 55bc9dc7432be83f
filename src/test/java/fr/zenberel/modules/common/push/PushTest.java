/*
 * Checks the device's push registration against the records the backend stores. The start
 * registers the token with app id, language and categories and no position, and a later location
 * fix sends the position. A refused registration is logged and the app keeps working.
 */
package fr.zenberel.modules.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cloudmessaging.CloudMessaging;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.rest.exception.RestException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static String stored(String path) throws Exception {
        // Reads the whole response body of a backend path: the \A delimiter makes next() return
        // all of it at once.
        return new Scanner(new URL("http://cms.example:8080/backend/api" + path).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void theStartRegistersTheDeviceAndItsPositionFollowsWhenKnown() throws Exception {
        MainActivity activity = AppDriver.start();
        String token = CloudMessaging.getToken(activity);
        // lat and lng are null because no position is known at start.
        assertTrue(stored("/push/23/register").contains("{\"token\":\"" + token + "\",\"appId\":23,\"language\":\"en\",\"categories\":[1,2],\"lat\":null,\"lng\":null}"));
        AppDriver.locate(activity, 45.3815, 6.7205);
        AppDriver.settle();
        // settle lets the location update finish before its record is read.
        assertTrue(stored("/mobileuser/updatelocation").contains("{\"token\":\"" + token + "\",\"lat\":45.3815,\"lng\":6.7205}"));
    }

    @Test
    public void aRefusedRegistrationIsLoggedAndTheAppGoesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network no token is obtained, so the backend refuses the registration.
        shadowOf(connectivity).setActiveNetworkInfo(null); // no token without a network
        MainActivity activity = AppDriver.start();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Zenberel")) {
            // Looks for an entry under the Zenberel tag whose RestException wraps a cause whose
            // message starts with the 400 status.
            logged |= item.msg.equals("Push registration refused") && item.throwable instanceof RestException
                    && item.throwable.getCause().getMessage().startsWith("400");
        }
        assertTrue(logged);
        AppDriver.tap(activity, "Slopes map");
        // The slopes map still opens, so the refused registration did not stop the app.
        assertEquals(Arrays.asList("Slopes map"), AppDriver.texts(activity));
    }
}
