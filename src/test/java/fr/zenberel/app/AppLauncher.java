package fr.zenberel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cloudmessaging.CloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part of the start command, not a test: starts the app, delivers the push message given
 * in app.push, then taps the rows of the path given in app.path ("Discover/Village map"), printing
 * each screen's texts (a web screen's page through AppDriver.loadPage) and saving it under
 * target/screens. The steps [pull] (pulls the list down), [ride] (moves the device down a slope),
 * [back] (the back key), [search:words] (types the words in the search field and submits them) and
 * [type:text] (types the text in the screen's first field) and [marker:N] (taps the map's N-th marker,
 * 1 = the first added) stand for the user's other gestures; a text that no view shows taps the
 * overflow menu's item of that title. The Intents that the app starts for other apps are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.locate(activity, 45.3815, 6.7205); // the device is in the village
        deliver(activity, System.getProperty("app.push", ""));
        show(activity, 0, "home");
        int step = 0;
        for (String part : System.getProperty("app.path", "").split("(?<!\\\\)/")) { // \/ stands for a / in a text
            String text = part.replace("\\/", "/");
            if (text.isEmpty()) {
                continue;
            } else if (text.equals("[pull]")) {
                AppDriver.pull(AppDriver.current());
            } else if (text.equals("[ride]")) {
                AppDriver.ride(new double[]{45.38, 6.72, 2100, 0}, new double[]{45.382, 6.72, 2040, 20}, new double[]{45.384, 6.721, 1975, 40});
            } else if (text.startsWith("[search:")) {
                AppDriver.search(AppDriver.current(), text.substring(8, text.length() - 1));
            } else if (text.startsWith("[type:")) {
                AppDriver.type(AppDriver.current(), text.substring(6, text.length() - 1));
            } else if (text.startsWith("[marker:")) {
                AppDriver.tapMarker(AppDriver.current(), Integer.parseInt(text.substring(8, text.length() - 1)));
            } else if (text.equals("[back]")) {
                AppDriver.current().onBackPressed();
                AppDriver.settle();
            } else {
                AppDriver.tap(AppDriver.current(), text);
            }
            show(AppDriver.current(), ++step, text);
        }
    }

    /**
     * Delivers the push message of app.push ("title=...&text=...&type=URL&url=..."), as the device
     * does, and prints the notifications that the device then shows.
     */
    private static void deliver(MainActivity activity, String push) {
        if (push.isEmpty()) {
            return;
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        for (String pair : push.split("&")) {
            String[] keyValue = pair.split("=", 2);
            data.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        CloudMessaging.deliver(activity, data);
        AppDriver.settle();
        for (Notification notification : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("==== Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void show(Activity activity, int step, String name) throws Exception {
        String page = AppDriver.loadPage(activity);
        File file = new File("target/screens", step + "-" + name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        AppDriver.screenshot(activity, file);
        System.out.println("==== Screen " + step + " (" + file + ")");
        for (String text : AppDriver.texts(activity)) {
            System.out.println("  " + text);
        }
        if (page != null) {
            System.out.println("  web page: " + page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = system.peekNextStartedActivity(); intent != null && intent.getComponent() == null;
                intent = system.peekNextStartedActivity()) { // the other app's part: it is shown, and taken
            system.getNextStartedActivity();
            System.out.println("==== Started: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) { // the user reads it and closes it
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            dialog.dismiss();
        }
    }
}
