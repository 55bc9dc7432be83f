/*
 * Tests the social networks web screen. Opening it shows the activity's loading bar until the page
 * has arrived, and the refresh item loads the same page again with the same states. A page that
 * fails to load shows the error toast and hides the bar.
 */
package fr.zenberel.modules.classicsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.classicsocial.ui.ModuleClassicSocialFragment_;
import fr.zenberel.modules.common.utils.DataRedirector_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassicSocialTest {

    @Test
    public void theSocialPageLoadsWithTheLoadingStateAndTheRefreshItemLoadsItAgain() throws Exception {
        MainActivity activity = AppDriver.start();
        List<String> log = AppDriver.standIn().log;
        int requests = log.size();
        // The loading bar belongs to the activity rather than to the module's screen, so it is
        // looked up once before the tap and stays valid after it.
        View progress = activity.findViewById(R.id.loadingProgress);
        AppDriver.tap(activity, "Social networks");
        assertEquals("Social networks", activity.getTitle());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // loadPage completes the page load, which is what lets the bar turn GONE in the next
        // check.
        assertTrue(AppDriver.loadPage(activity).contains("Torchlight descent"));
        assertEquals(View.GONE, progress.getVisibility());

        // Actualiser is the title of the refresh item in the menu.
        AppDriver.tap(activity, "Actualiser");
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(AppDriver.loadPage(activity).contains("Torchlight descent"));
        assertEquals(View.GONE, progress.getVisibility());
        // Exactly two fetches of the page since the start: the first opening and the refresh,
        // neither of them answered from a cache.
        assertEquals(Arrays.asList("GET /social.html", "GET /social.html"), log.subList(requests, log.size()));
    }

    @Test
    public void aFailingPageShowsTheErrorMessage() throws Exception {
        MainActivity activity = AppDriver.start();
        DataRedirector_.getInstance_(activity).startFragment(
                ModuleClassicSocialFragment_.builder().url("http://www.resort.example/missing.html"));
        AppDriver.settle();
        // loadPage gives null for a page that failed, instead of the page's text.
        assertNull(AppDriver.loadPage(activity));
        assertEquals(activity.getString(R.string.web_page_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }
}
