/*
 * Drives the app from its start into the Discover module and checks its texts and header image. It
 * then opens the Village map sub-module and checks that the map screen receives the source id, the
 * super-module flag and the map data as fragment arguments.
 */
package fr.zenberel.modules.supermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.pojo.MapData;
import fr.zenberel.modules.tilemap.ui.TileMapFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SuperModuleTest {

    @Test
    public void headerAndSubModulesThenASubModuleOpensWithItsMapArgs() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Discover");
        assertEquals(Arrays.asList("The village and around.", "Village map", "Discover", "Notifications (0)"), AppDriver.texts(activity));
        ImageView header = (ImageView) activity.findViewById(R.id.superImage);
        // The header must show the placeholder drawable, checked through the resource it was
        // created from.
        assertEquals(R.drawable.widget_placeholder, shadowOf(header.getDrawable()).getCreatedFromResId());

        ListView list = (ListView) activity.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // settle lets the click's pending work finish before the back stack is counted; after a
        // click on the first row, only one entry may be on it.
        AppDriver.settle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        AppDriver.tap(activity, "Village map");
        Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(map instanceof TileMapFragment_);
        assertEquals("Village map", activity.getTitle());
        // The fragment arguments are read by their keys; a wrong key gives null and fails the
        // comparison.
        assertEquals(11L, map.getArguments().getSerializable("sourceIdArg"));
        assertEquals(Boolean.TRUE, map.getArguments().getSerializable("fromSuperModule"));
        MapData mapData = (MapData) map.getArguments().getSerializable("tiledMapArgs");
        // The four MapData values are joined into one string so a single assertion reports them
        // together: path village, id 1, 1024 by 768.
        assertEquals("village 1 1024x768", mapData.getPath() + " " + mapData.getId() + " " + mapData.getWidth() + "x" + mapData.getHeight());
    }
}
