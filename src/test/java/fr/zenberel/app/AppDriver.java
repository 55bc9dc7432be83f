package fr.zenberel.app;

import static android.content.Context.LOCATION_SERVICE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.qozix.tileview.TileView;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.utils.PushHelper_;
import fr.zenberel.modules.skipassjbconcept.PassOrderManager_;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Scanner;

/**
 * Drives the running app as a user would: starts the start Activity, reads the screen's texts,
 * taps what shows a text, saves the screen as a PNG.
 */
public class AppDriver {

    private static StandInServer standIn;
    /** The Activities shown, the top one first, and the running services by class, as the system keeps them. */
    private static final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<ActivityController<? extends Activity>>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private static int standInPort;

    /**
     * The stand-in server that the app reaches as its HTTP and HTTPS proxy, trusting its key: the
     * one on standin.port when it is given, else the one started here (one a Robolectric sandbox, so
     * the proxy is set again to this sandbox's on each call).
     */
    public static StandInServer standIn() {
        String port = System.getProperty("standin.port");
        if (port == null) {
            if (standIn == null) {
                try {
                    standIn = new StandInServer(new File("stubs/server/data"));
                    standInPort = standIn.start(0);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            port = String.valueOf(standInPort);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", StandInServer.KEY_STORE.getPath());
        return standIn;
    }

    /**
     * Runs the step with the stand-in unreachable through this proxy ("http" or "https"), then
     * gives the proxies back.
     */
    public static void without(String proxy, Runnable step) {
        System.setProperty(proxy + ".proxyPort", "1");
        try {
            step.run();
        } finally {
            standIn();
        }
    }

    public static MainActivity start() {
        standIn();
        try { // a start is a new process: the app's singletons are made again, for this application
            for (Class<?> bean : new Class<?>[]{PushHelper_.class, CacheManager_.class, PassOrderManager_.class, TrackingDBHelper.class}) {
                Field instance = bean.getDeclaredField(bean == TrackingDBHelper.class ? "sInstance" : "instance_");
                instance.setAccessible(true);
                if (instance.get(null) instanceof TrackingDBHelper) {
                    ((TrackingDBHelper) instance.get(null)).close();
                }
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        activities.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activities.push(main);
        settle();
        return main.get();
    }

    /** The Activity on top. */
    public static Activity current() {
        return activities.peek().get();
    }

    /**
     * The system's part: runs the services that the app starts, shows an Activity that it starts
     * over the current one (paused), and takes a finished one away (the one below resumes).
     */
    @SuppressWarnings("unchecked")
    private static void host() throws ClassNotFoundException {
        ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent = system.getNextStartedService(); intent != null; intent = system.getNextStartedService()) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 0);
        }
        Intent started = system.peekNextStartedActivity();
        if (started != null && started.getComponent() != null) { // the app's own; others stay for the tests to see
            system.getNextStartedActivity();
            activities.peek().pause();
            activities.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup());
        } else if (activities.size() > 1 && current().isFinishing()) {
            activities.pop().pause().stop().destroy();
            activities.peek().resume();
        }
    }

    /** Moves the device along these points {latitude, longitude, altitude, second}, as its GPS tells them. */
    public static void ride(double[]... points) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long start = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtimeNanos();
        for (double[] point : points) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(point[0]);
            location.setLongitude(point[1]);
            location.setAltitude(point[2]);
            location.setTime(start + (long) (point[3] * 1000));
            location.setElapsedRealtimeNanos(elapsed + (long) (point[3] * 1e9));
            shadowOf(manager).simulateLocation(location);
            settle();
        }
    }

    /** Pulls the screen's list down with a finger, to refresh it. */
    public static void pull(Activity activity) {
        SwipeRefreshLayout layout = find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, layout.getWidth() / 2f, 20 + i * 60, 0));
        }
        settle();
        // Robolectric runs the spinner's animation but, unlike the device's drawing, doesn't tell
        // its view that it ended, which starts the refresh
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                end.invoke(layout.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** The first shown view of this type. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the N-th marker (1 = the first added) of the map on the screen with a finger. */
    public static void tapMarker(Activity activity, int n) {
        TileView map = find(activity.getWindow().getDecorView(), TileView.class);
        View marker = map.getChildAt(n - 1);
        float x = marker.getLeft() + marker.getWidth() / 2f;
        float y = marker.getTop() + marker.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Opens the action bar's search field, types the words there and submits them. */
    public static void search(Activity activity, String words) {
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        search.setIconified(false);
        search.setQuery(words, true);
        settle();
    }

    /** Puts the device at this place, as its GPS would give it (to the app's listeners too). */
    public static void locate(MainActivity activity, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) activity.getSystemService(LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Runs the UI thread and its delayed posts until the app is quiet: no background work, image
     * download, AsyncTask or post pending for a second of the UI thread's time (at most 20 s).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                host();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            boolean busy = busy();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean busy() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        if (background.getActiveCount() > 0 || !background.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()
                || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
            return true;
        }
        // Picasso's threads take the name of the image that they download
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Picasso-/")) {
                return true;
            }
        }
        return false;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts, null);
        return texts;
    }

    private static View collect(View view, List<String> texts, String wanted) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof WebView && texts != null) {
            // the page that a WebView shows, which Robolectric does not load
            texts.add(String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()));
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
    public static void tap(Activity activity, String text) {
        View view = collect(activity.getWindow().getDecorView(), null, text);
        if (view == null) {
            view = scrollTo(activity.getWindow().getDecorView(), text);
        }
        if (view == null && selectMenuItem(activity, text)) {
            return;
        }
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

    /** Taps the overflow menu's item of that title, if it has one. */
    private static boolean selectMenuItem(Activity activity, String title) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && title.equals(String.valueOf(item.getTitle()))) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                return true;
            }
        }
        return false;
    }

    /** Types the text in the screen's first text field. */
    public static void type(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), EditText.class).setText(text);
        settle();
    }

    /**
     * Does the part of the screen's WebView that Robolectric's lacks: fetches the page that it last
     * loaded, through the stand-in, and tells its WebViewClient that the page finished, after an
     * error when the answer is an error status. Gives the page; null without a WebView or a page.
     */
    public static String loadPage(Activity activity) throws IOException {
        Fragment screen = activity instanceof MainActivity
                ? ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) : null;
        if (screen == null || !(screen.getView() instanceof WebView)) {
            return null;
        }
        WebView webView = (WebView) screen.getView();
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String page = null;
        if (connection.getResponseCode() < 400) {
            page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } else {
            client.onReceivedError(webView, WebViewClient.ERROR_FILE_NOT_FOUND, connection.getResponseMessage(), url);
        }
        client.onPageFinished(webView, url);
        settle();
        return page;
    }

    /** Scrolls the lists on the screen, row by row, until one shows the text. */
    private static View scrollTo(View view, String text) {
        if (view instanceof AdapterView && view.isShown()) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View found = collect(list, null, text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollTo(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
