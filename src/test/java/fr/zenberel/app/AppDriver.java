package fr.zenberel.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the running app as a user would: starts the start Activity, reads the screen's texts,
 * taps what shows a text, saves the screen as a PNG.
 */
public class AppDriver {

    private static StandInServer standIn;
    private static String standInPort;

    /**
     * The stand-in server that the app reaches as its HTTP proxy: the one on standin.port when it
     * is given, else one started here. Each Robolectric sandbox has its own, so the proxy is set
     * to it on every call.
     */
    public static StandInServer standIn() {
        String port = System.getProperty("standin.port");
        if (port == null) {
            if (standIn == null) {
                try {
                    standIn = new StandInServer(new File("stubs/server/data"));
                    standInPort = String.valueOf(standIn.start(0));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            port = standInPort;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return standIn;
    }

    public static MainActivity start() {
        standIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the UI thread, its delayed posts and background work run for a while, and on until the
     * background work is done and its results shown (20 s at most).
     */
    public static void settle() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (i >= 19 && background.getCompletedTaskCount() == background.getTaskCount()
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
    }

    public static List<String> texts(MainActivity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    private static View collect(View view, List<String> texts, String wanted) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            if (texts != null) {
                texts.add(text);
            }
            if (text.equals(wanted)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = collect(group.getChildAt(i), texts, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row or the clickable view that shows this text. */
    public static void tap(MainActivity activity, String text) {
        View view = collect(activity.getWindow().getDecorView(), null, text);
        if (view == null) {
            throw new AssertionError("No '" + text + "' on the screen: " + texts(activity));
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (child.isClickable()) {
                child.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("'" + text + "' can't be tapped");
    }

    public static void screenshot(MainActivity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
