/*
 * Drives delivered push messages through the app. Each message is shown as a system notification,
 * stored unread and counted on the Discover screen. Stored messages are listed newest first, with
 * unread titles in their own colour. Tapping one marks it read and opens its url in the web
 * screen, and the notification's content intent opens the messages list.
 */
package fr.zenberel.modules.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cloudmessaging.CloudMessaging;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Builds a URL-type message whose text is the title followed by tonight and whose url points
     * at the given page, then lets the app finish handling it.
     */
    private static void deliver(MainActivity activity, String title, String page) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", title);
        data.put("text", title + " tonight");
        data.put("type", "URL");
        data.put("url", "http://www.resort.example/" + page + ".html");
        CloudMessaging.deliver(activity, data);
        AppDriver.settle();
    }

    private static View screen(MainActivity activity) {
        // The view of the fragment in the container; for a URL message this is the WebView itself.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
    }

    /** The colour of the first text that holds this one. */
    private static int colour(MainActivity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        screen(activity).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view on the screen contains the text.
        return ((TextView) views.get(0)).getCurrentTextColor();
    }

    @Test
    public void aDeliveredMessageIsNotifiedStoredUnreadAndCountedAndItsNotificationOpensTheMessages() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Discover");
        // The Discover row shows the stored count, zero before any delivery.
        assertTrue(AppDriver.texts(activity).contains("Notifications (0)"));
        deliver(activity, "Torchlight descent", "social");
        assertTrue(AppDriver.texts(activity).contains("Notifications (1)"));
        List<Notification> notifications = shadowOf((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Torchlight descent", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Builds a new MainActivity from the Intent saved in the notification's PendingIntent, as
        // a tap on the notification would.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(notifications.get(0).contentIntent).getSavedIntent()).setup().get();
        AppDriver.settle();
        List<String> texts = AppDriver.texts(opened);
        // The opened screen starts with the message's title and text, and its last text is
        // Notifications.
        assertEquals(Arrays.asList("Torchlight descent", "Torchlight descent tonight"), texts.subList(0, 2));
        assertEquals("Notifications", texts.get(texts.size() - 1));
    }

    @Test
    public void theMessagesShowNewestFirstUnreadHighlightedAndATapMarksOneReadAndOpensItsContent() {
        MainActivity activity = AppDriver.start();
        deliver(activity, "Torchlight descent", "social");
        deliver(activity, "Sunrise", "photos");
        AppDriver.tap(activity, "Discover");
        AppDriver.tap(activity, "Notifications (2)");
        List<String> texts = AppDriver.texts(activity);
        // Sunrise, delivered second, comes first; index 2 is skipped, so Torchlight descent's
        // title and text sit at 3 and 4.
        assertEquals(Arrays.asList("Sunrise", "Sunrise tonight"), texts.subList(0, 2));
        assertEquals(Arrays.asList("Torchlight descent", "Torchlight descent tonight"), texts.subList(3, 5));
        int unread = activity.getResources().getColor(R.color.notification_unread_title);
        // Both messages are unread here, so Torchlight descent has the notification_unread_title
        // colour.
        assertEquals(unread, colour(activity, "Torchlight descent"));

        AppDriver.tap(activity, "Torchlight descent");
        // The message's url is loaded in the WebView that replaces the list.
        assertEquals("http://www.resort.example/social.html", shadowOf((WebView) screen(activity)).getLastLoadedUrl());
        activity.onBackPressed();
        AppDriver.settle();
        // After back, the tapped message has the inactive colour while Sunrise keeps the unread
        // one.
        assertEquals(activity.getResources().getColor(R.color.color_inactive), colour(activity, "Torchlight descent"));
        assertEquals(unread, colour(activity, "Sunrise"));
        // a read message stays read when it is tapped again
        AppDriver.tap(activity, "Torchlight descent");
        activity.onBackPressed();
        AppDriver.settle();
        assertEquals(activity.getResources().getColor(R.color.color_inactive), colour(activity, "Torchlight descent"));
        activity.onBackPressed();
        AppDriver.settle();
        // Back on Discover, the count includes only the one message still unread.
        assertTrue(AppDriver.texts(activity).contains("Notifications (1)"));
    }
}
