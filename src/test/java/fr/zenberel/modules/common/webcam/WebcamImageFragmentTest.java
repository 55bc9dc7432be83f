package fr.zenberel.modules.common.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.DataRedirector_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebcamImageFragmentTest {

    private static final String PICTURE = "http://www.resort.example/files/common/webcam_summit.png";

    private static WebcamImageFragment current(MainActivity activity) {
        return (WebcamImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static WebcamImageFragment open(MainActivity activity, FragmentBuilder<?, ?> builder) {
        DataRedirector_.getInstance_(activity).startFragment(builder);
        AppDriver.settle();
        return current(activity);
    }

    private static int pictureWidth(WebcamImageFragment webcam) {
        return ((BitmapDrawable) webcam.image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void aWebcamItemOpensTheWebcamScreenWhichFetchesTheWebcamByIdAndShowsItsPicture() {
        MainActivity activity = AppDriver.start();
        for (String row : new String[]{"Activities", "Practical info", "Summit webcam"}) {
            AppDriver.tap(activity, row);
        }
        WebcamImageFragment webcam = current(activity);
        assertEquals(WebcamImageFragment_.class, webcam.getClass());
        assertEquals(Long.valueOf(7), webcam.webcamId);
        assertEquals("Summit, 2700 m", activity.getTitle());
        assertEquals(160, pictureWidth(webcam));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }

    @Test
    public void aGivenItemOrUrlShowsItsPictureAndAnUnknownWebcamNone() {
        MainActivity activity = AppDriver.start();
        WebcamImageFragment webcam = open(activity, WebcamImageFragment_.builder().webcamItem(new WebcamItem("Village", PICTURE, null)));
        assertEquals("Village", activity.getTitle());
        assertEquals(160, pictureWidth(webcam));
        assertEquals(160, pictureWidth(open(activity, WebcamImageFragment_.builder().url(PICTURE))));

        webcam = open(activity, WebcamImageFragment_.builder().webcamId(999L));
        assertNull(webcam.image.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }
}
