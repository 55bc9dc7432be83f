package fr.zenberel.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The host's part of the start command, not a test: starts the app, then taps the rows of the
 * path given in app.path ("Discover/Village map"), printing each screen's texts (a web screen's page
 * through AppDriver.loadPage) and saving it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.locate(activity, 45.3815, 6.7205); // the device is in the village
        show(activity, 0, "home");
        int step = 0;
        for (String text : System.getProperty("app.path", "").split("/")) {
            if (!text.isEmpty()) {
                AppDriver.tap(activity, text);
                show(activity, ++step, text);
            }
        }
    }

    private static void show(MainActivity activity, int step, String name) throws Exception {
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
    }
}
