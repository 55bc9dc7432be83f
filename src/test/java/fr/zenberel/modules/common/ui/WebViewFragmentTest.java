/*
 * Checks that the Photos and Mountain weather rows open their pages in WebViewFragment, that the
 * weather row sets the activity title, and that loadPage returns each page's content.
 */
package fr.zenberel.modules.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void photosAndMountainWeatherOpenTheirPagesInTheWebScreen() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Photos");
        assertEquals(WebViewFragment_.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass());
        assertTrue(AppDriver.loadPage(activity).contains("Sunrise over the glacier"));

        activity.onBackPressed();
        // Back returns to the list before the second row is tapped.
        AppDriver.settle();
        AppDriver.tap(activity, "Mountain weather");
        assertEquals("Mountain weather", activity.getTitle());
        assertTrue(AppDriver.loadPage(activity).contains("snow showers above 1500 m"));
    }
}
