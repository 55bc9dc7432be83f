/*
 * Checks the webcam screen through the running app. Menu taps, or a direct fragment start, put a
 * WebcamImageFragment in the main container. The tests then read its webcam id, the activity
 * title, the loaded bitmap and the progress bar. A known webcam must show its picture with the
 * loader hidden, and an unknown id must leave the image empty with the loader hidden as well.
 */
package fr.zenberel.modules.common.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.DataRedirector_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebcamImageFragmentTest {

    /**
     * Casts the fragment held by the main container, so it throws if another kind of screen is
     * showing.
     */
    private static WebcamImageFragment current(MainActivity activity) {
        return (WebcamImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Width of the bitmap behind the image view; it throws if no BitmapDrawable is set, so call it
     * only where a picture is expected.
     */
    private static int pictureWidth(WebcamImageFragment webcam) {
        return ((BitmapDrawable) webcam.image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void aWebcamItemOpensTheWebcamScreenWhichFetchesTheWebcamByIdAndShowsItsPicture() {
        MainActivity activity = AppDriver.start();
        // The taps must come in this order, since each row is only on the screen opened by the tap
        // before it.
        for (String row : new String[]{"Activities", "Practical info", "Summit webcam"}) {
            AppDriver.tap(activity, row);
        }
        WebcamImageFragment webcam = current(activity);
        // The menu entry must create the underscore subclass, the same type the builder below
        // creates.
        assertEquals(WebcamImageFragment_.class, webcam.getClass());
        assertEquals(Long.valueOf(7), webcam.webcamId);
        assertEquals("Summit, 2700 m", activity.getTitle());
        assertEquals(160, pictureWidth(webcam));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }

    @Test
    public void anUnknownWebcamShowsNoPicture() {
        MainActivity activity = AppDriver.start();
        // Skips the menu and opens the screen for an id that matches no webcam; settle lets the
        // load end before the checks run.
        DataRedirector_.getInstance_(activity).startFragment(WebcamImageFragment_.builder().webcamId(999L));
        AppDriver.settle();
        assertNull(current(activity).image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }
}
