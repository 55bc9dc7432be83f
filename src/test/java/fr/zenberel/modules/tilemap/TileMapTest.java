/*
 * Opens tile map screens in the running app and checks what they draw and which requests they
 * make. Graphics run in native mode, so drawing a view into a bitmap yields real pixels that can
 * be sampled.
 */
package fr.zenberel.modules.tilemap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.tilemap.ui.TileMapFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileMapTest {

    /**
     * Renders the view at its laid-out size into a new ARGB bitmap, so single pixels can be read
     * back.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void mapFromTheHomeComesFromItsSourceThroughTheCache() {
        MainActivity activity = AppDriver.start();
        // Requests logged before the tap are skipped, so only this test's requests are compared at
        // the end.
        int requests = AppDriver.standIn().log.size();
        AppDriver.tap(activity, "Slopes map");
        Bitmap map = draw(((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildAt(0));
        // the slopes map's 0.5 tiles: 256 px wide, then 128
        assertEquals(0xFFF4F4FF, map.getPixel(10, 10));
        // A pixel 10 px from the right edge falls in the narrower second tile and must have a
        // colour different from the first tile's.
        assertEquals(0xFFD6E2F2, map.getPixel(map.getWidth() - 10, 10));

        activity.onBackPressed();
        AppDriver.tap(activity, "Slopes map");
        // Reopening must leave a single map view in the container, not a second one beside the
        // first.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildCount());
        // The only request over both openings is the source's info, so the second opening asks for
        // nothing again.
        assertEquals(Arrays.asList("GET /vendor/api/tiledphoto/20"), AppDriver.standIn().log.subList(requests, AppDriver.standIn().log.size()));
    }

    @Test
    public void withoutMapDataOrWithAnUnknownSourceTheScreenStaysEmpty() {
        MainActivity activity = AppDriver.start();
        DataRedirector_.getInstance_(activity).startFragment(TileMapFragment_.builder());
        AppDriver.settle();
        // A builder with no arguments must give no map view at all.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildCount());

        DataRedirector_.getInstance_(activity).startFragment(TileMapFragment_.builder().sourceId(999L));
        AppDriver.settle();
        // the source's info was asked for and refused; the screen stays on its empty map
        assertEquals("GET /vendor/api/tiledphoto/999", AppDriver.standIn().log.get(AppDriver.standIn().log.size() - 1));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tiledMap)).getChildCount());
        assertEquals(Arrays.asList("Plan"), AppDriver.texts(activity));
    }
}
