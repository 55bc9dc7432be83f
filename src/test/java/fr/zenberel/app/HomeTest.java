/*
 * Checks that the home screen lists the configured modules, that tapping one puts that module's
 * screen in the fragment container over the home screen, and that the back key brings back the
 * same list of texts.
 */
package fr.zenberel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import fr.zenberel.modules.tilemap.ui.TileMapFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeListsTheConfiguredModulesAndOpensOneOverItUntilBack() {
        MainActivity activity = AppDriver.start();
        List<String> home = AppDriver.texts(activity);
        assertEquals(Arrays.asList("Discover", "Slopes map"), home.subList(0, 2));
        assertEquals("Pralognan", home.get(home.size() - 1));

        AppDriver.tap(activity, "Slopes map");
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(screen instanceof TileMapFragment_);
        // The map screen gets its source id as a Long argument, so the expected value must be 20L:
        // an Integer 20 would not be equal.
        assertEquals(20L, screen.getArguments().getSerializable("sourceIdArg"));
        assertEquals(Arrays.asList("Slopes map"), AppDriver.texts(activity));

        activity.onBackPressed();
        AppDriver.settle();
        // Compared against the whole list saved before the tap, so a row lost or added after back
        // fails the test.
        assertEquals(home, AppDriver.texts(activity));
    }
}
