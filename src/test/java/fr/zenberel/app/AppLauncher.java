package fr.zenberel.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The host's part of the start command, not a test: starts the app, then taps the rows of the
 * path given in app.path ("Discover/Village map"), printing each screen's texts and saving it
 * under target/screens. The steps [pull] (pulls the list down), [ride] (moves the device down a
 * slope) and [back] (the back key) stand for the user's other gestures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        MainActivity activity = AppDriver.start();
        show(activity, 0, "home");
        int step = 0;
        for (String text : System.getProperty("app.path", "").split("/")) {
            if (text.isEmpty()) {
                continue;
            } else if (text.equals("[pull]")) {
                AppDriver.pull(AppDriver.current());
            } else if (text.equals("[ride]")) {
                AppDriver.ride(new double[]{45.38, 6.72, 2100, 0}, new double[]{45.382, 6.72, 2040, 20}, new double[]{45.384, 6.721, 1975, 40});
            } else if (text.equals("[back]")) {
                AppDriver.current().onBackPressed();
                AppDriver.settle();
            } else {
                AppDriver.tap(AppDriver.current(), text);
            }
            show(AppDriver.current(), ++step, text);
        }
    }

    private static void show(Activity activity, int step, String name) throws Exception {
        File file = new File("target/screens", step + "-" + name.replaceAll("[^A-Za-z0-9]+", "_") + ".png");
        AppDriver.screenshot(activity, file);
        System.out.println("==== Screen " + step + " (" + file + ")");
        for (String text : AppDriver.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
