/*
 * Checks the runway map with native rendering. The first opening downloads a tile zip, unpacks it
 * into the app's external files and draws the tiles. Category markers are drawn in their
 * category's icon, and a tap shows an info window in the category colour. A second opening makes
 * no requests. A failed zip or categories fetch shows a toast and leaves the tile view empty. The
 * category converter is also tested directly on JSON.
 */
package fr.zenberel.modules.runwaymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.runwaymap.core.model.GaleryCateg;
import fr.zenberel.modules.runwaymap.core.rest.converter.TileMarkerConverter_;
import fr.zenberel.modules.runwaymap.core.rest.dto.GaleryCategDTO;
import fr.zenberel.modules.runwaymap.ui.RunwayMapFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunwayMapTest {

    /**
     * The first child of the runwayMap container is the tile view; its child count counts the
     * marker views, and a tap can add one.
     */
    private static ViewGroup tileView(MainActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.runwayMap)).getChildAt(0);
    }

    /**
     * Draws the view into a fresh ARGB_8888 bitmap of its own size and reads one pixel; the view
     * must already be laid out with a non-zero size.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * The name view's background must be a ColorDrawable, or the cast throws.
     */
    private static int infoWindowColour(MainActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.runwayMapInfoName).getBackground()).getColor();
    }

    @Test
    public void firstOpeningUnpacksTheZipAndShowsItsTilesThenASecondUsesThemAndTheCache() {
        MainActivity activity = AppDriver.start();
        int requests = AppDriver.standIn().log.size();
        AppDriver.tap(activity, "Runway map");
        // The first request after the tap is the zip download.
        assertEquals("GET /cms/api/runwaymap/tiles.zip", AppDriver.standIn().log.get(requests));
        // The unpacked tiles end up as files under the app's external files directory.
        assertTrue(new File(activity.getExternalFilesDir(null), "runwaymap/50/runway_1_1.png").isFile());
        // the 0.5 tile (0, 0), as the decoder's RGB_565 keeps its colour
        assertEquals(0xFFEFF7EF, pixel(tileView(activity), 10, 10));

        activity.onBackPressed();
        requests = AppDriver.standIn().log.size();
        AppDriver.tap(activity, "Runway map");
        assertEquals(0xFFEFF7EF, pixel(tileView(activity), 10, 10));
        assertEquals(3, tileView(activity).getChildCount());
        // The second opening shows the same pixel and three markers with no new request, so
        // nothing is downloaded again.
        assertEquals(requests, AppDriver.standIn().log.size());
    }

    @Test
    public void markersShowTheirCategoryIconAndATapShowsTheirInfoWindowInItsColour() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Runway map");
        ViewGroup map = tileView(activity);
        assertEquals(3, map.getChildCount());
        // each marker shows its category's icon, a plain rectangle of the category's colour
        assertEquals(0xFFC0392B, pixel(map.getChildAt(0), 12, 16));
        assertEquals(0xFF1F618D, pixel(map.getChildAt(2), 12, 16));

        // Tapping a marker shows its name and paints the info window in that marker's category
        // colour.
        map.getChildAt(0).performClick();
        assertTrue(AppDriver.texts(activity).contains("Le Chalet"));
        assertEquals(0xFFC0392B, infoWindowColour(activity));
        map.getChildAt(2).performClick();
        // The second marker tap leaves four children, one more than the three markers.
        assertEquals(4, map.getChildCount());
        assertTrue(AppDriver.texts(activity).contains("Chairlift of the Mont"));
        assertEquals(0xFF1F618D, infoWindowColour(activity));
    }

    @Test
    public void aFailedZipOrCategoriesFetchLeavesAMessage() {
        MainActivity activity = AppDriver.start();
        // With plain HTTP unavailable the zip download fails, shows its toast and leaves no
        // children.
        AppDriver.without("http", () -> AppDriver.tap(activity, "Runway map"));
        assertEquals("Le plan des pistes n'a pas pu être téléchargé", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tileView(activity).getChildCount());

        // An unknown source id passed as the raw sourceIdArg argument makes the categories fetch
        // fail, with its own message.
        DataRedirector_.getInstance_(activity).startFragment(RunwayMapFragment_.builder().arg("sourceIdArg", 999L));
        AppDriver.settle();
        assertEquals("Les points du plan n'ont pas pu être chargés", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tileView(activity).getChildCount());
    }

    @Test
    public void categoriesConvertWithTheirMarkersAndColours() throws Exception {
        // The first category has a colour, an icon and one marker; the second has no colour and an
        // empty marker list.
        List<GaleryCategDTO> dtos = new ObjectMapper().readValue("[{\"id\":1,\"name\":\"Huts\",\"bgColor\":\"#80FF0000\","
                + "\"iconUrl\":\"hut.png\",\"skiicons\":[{\"name\":\"A\",\"x\":0.25,\"y\":0.75}]},"
                + "{\"id\":2,\"name\":\"Lifts\",\"skiicons\":[]}]", new TypeReference<List<GaleryCategDTO>>() { });
        List<GaleryCateg> categs = TileMarkerConverter_.getInstance_(RuntimeEnvironment.getApplication()).fromDTO(dtos);
        assertEquals(Arrays.asList(1L, 2L), Arrays.asList(categs.get(0).getId(), categs.get(1).getId()));
        // The colour string parses as ARGB, alpha first, so #80FF0000 becomes 0x80FF0000.
        assertEquals(Integer.valueOf(0x80FF0000), categs.get(0).getBgColor());
        assertEquals("hut.png A 0.25 0.75", categs.get(0).getIconUrl() + " " + categs.get(0).getSkiicons().get(0).getName()
                + " " + categs.get(0).getSkiicons().get(0).getX() + " " + categs.get(0).getSkiicons().get(0).getY());
        // A missing bgColor stays null rather than falling back to a default colour.
        assertNull(categs.get(1).getBgColor());
        assertTrue(categs.get(1).getSkiicons().isEmpty());
    }
}
