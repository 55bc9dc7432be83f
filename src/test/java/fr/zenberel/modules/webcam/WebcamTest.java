package fr.zenberel.modules.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.ConfigArgs;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.webcam.WebcamImageFragment_;
import fr.zenberel.modules.webcam.ui.WebcamListFragment_;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WebcamTest {

    /**
     * Same formatting as the list rows, through DateHelper.
     */
    private static String date(String instant) {
        return new DateHelper().formatDate(Date.from(Instant.parse(instant)));
    }

    /**
     * Drawable of the webcam image in the given visible row of the list.
     */
    private static Drawable picture(MainActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        return ((ImageView) list.getChildAt(row).findViewById(R.id.webcamImage)).getDrawable();
    }

    @Test
    public void theSourcesWebcamsWithTheirDatesAndPicturesWhichASwipeReloads() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Webcams");
        assertEquals(Arrays.asList("Summit, 2700 m", date("2016-02-27T09:00:00Z"), "Village square", date("2016-02-27T09:15:00Z"),
                "Ski school", date("2016-02-26T16:30:00Z"), "Webcams"), AppDriver.texts(activity));
        // Row 1 must hold a decoded 160 px wide bitmap.
        assertEquals(160, ((BitmapDrawable) picture(activity, 1)).getBitmap().getWidth());
        // its picture is missing
        assertEquals(R.drawable.webcam_error, shadowOf(picture(activity, 2)).getCreatedFromResId());

        // Log size before the pull, so only requests made by the refresh are searched.
        int from = AppDriver.standIn().log.size();
        AppDriver.pull(activity);
        assertTrue(AppDriver.standIn().log.subList(from, AppDriver.standIn().log.size()).contains("GET /platform/api/webcam/700"));
        // Once the reload has finished, the refreshing indicator must be off.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());
        // After the refresh, row 0 must still show its 160 px picture.
        assertEquals(160, ((BitmapDrawable) picture(activity, 0)).getBitmap().getWidth());
    }

    @Test
    public void aTapOpensTheWebcamsPicture() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Webcams");
        AppDriver.tap(activity, "Village square");
        // A tap on a row replaces the container's fragment with the webcam picture screen, titled
        // with the webcam's name.
        assertEquals(WebcamImageFragment_.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
        assertEquals("Village square", activity.getTitle());
        assertEquals(160, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aSourceWithoutWebcamsShowsNoData() {
        MainActivity activity = AppDriver.start();
        // With no webcams for source 799, the empty state must show and the progress view be gone
        // once loading settles.
        DataRedirector_.getInstance_(activity).startFragment(WebcamListFragment_.builder().sourceId(799L));
        AppDriver.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }

    @Test
    public void theHomeWidgetFlipsThroughThePicturesAndKeepsItsPlaceholderWithoutWebcams() throws Exception {
        MainActivity activity = AppDriver.start();
        ViewFlipper widget = AppDriver.find(activity.getWindow().getDecorView(), ViewFlipper.class);
        assertEquals(2, widget.getChildCount());
        // Before any time passes, the first child is shown.
        assertEquals(0, widget.getDisplayedChild());
        // the device's part: Robolectric's window session never tells the window that it shows
        widget.dispatchWindowVisibilityChanged(View.VISIBLE);
        // Three seconds of looper time are enough for one flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, widget.getDisplayedChild());

        // A widget built directly by the factory for source 799 must keep its placeholder as its
        // only child.
        widget = (ViewFlipper) new ModuleWebcamFactory().buildDynamicWidgetAdapter(activity, new ConfigArgs(new JSONObject("{\"id\":799}"))).getView();
        // settle lets the widget's loading finish before its children are counted.
        AppDriver.settle();
        assertEquals(1, widget.getChildCount());
        assertEquals(R.drawable.widget_placeholder, shadowOf(((ImageView) widget.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
