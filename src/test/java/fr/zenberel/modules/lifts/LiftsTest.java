/*
 * Checks the lifts module through the running app. A pager holds a lifts tab and a runs tab, each
 * a sticky-header list grouped by sector. Tapping a row opens a detail screen, whose Plan entry
 * opens a map of the run's path, and Détail returns to the detail. The tests read texts, adapter
 * rows, level pictograms, request counts and rendered pixels. An unknown source shows an error and
 * hides the pager.
 */
package fr.zenberel.modules.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.lifts.core.model.BaseStationComponent;
import fr.zenberel.modules.lifts.ui.DetailBaseStationComponentFragment_;
import fr.zenberel.modules.lifts.ui.LiftMapFragment_;
import fr.zenberel.modules.lifts.ui.PagerFragment_;
import fr.zenberel.modules.lifts.ui.WayLiftListFragment_;
import fr.zenberel.modules.lifts.ui.adapter.WayLiftAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class LiftsTest {

    /**
     * The fragment in the main container; cast by the caller to the expected screen type.
     */
    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The components of a tab's list, with each one's sector id. */
    private static List<String> rows(Fragment tab) {
        // The header id of each row is its sector id, written before the component's name.
        WayLiftAdapter adapter = (WayLiftAdapter) ((StickyListHeadersListView) tab.getView().findViewById(R.id.stickyList)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getHeaderId(i) + " " + adapter.getItem(i).getNom());
        }
        return rows;
    }

    @Test
    public void tabsShowLiftsAndRunsBySectorWithStateLevelAndTimesAndASwipeReloads() {
        MainActivity activity = AppDriver.start();
        List<String> log = AppDriver.standIn().log;
        // Request count before the module opens, for the single-load check below.
        int requests = log.size();
        AppDriver.tap(activity, "Lifts and runs");
        List<String> texts = AppDriver.texts(activity);
        assertEquals("Lifts and runs", activity.getTitle());
        // Only presence is checked, not order, since texts covers both tabs and their headers.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Remontées", "Pistes", "Les Granges", "Mont Bochor",
                "Téléski du Biollay", "Fermé", "09:30 - 16:30", "Piste des Marmottes")));

        List<Fragment> tabs = current(activity).getChildFragmentManager().getFragments();
        // Lifts of sector 1 come before those of sector 2, and the same holds for runs below.
        assertEquals(Arrays.asList("1 Télésiège des Granges", "1 Téléski du Biollay", "2 Téléphérique du Mont Bochor",
                "2 Téléski des Bochors"), rows(tabs.get(0)));
        assertEquals(Arrays.asList("1 Piste des Marmottes", "1 Piste du Chamois", "1 Boucle du Lac", "2 La Bochor",
                "2 Le Grand Couloir", "2 Easy Street", "2 Cruiser", "2 The Chute"), rows(tabs.get(1)));
        // a run's level: a disc for a European one, a diamond for a US-style one; a lift has none
        StickyListHeadersListView runs = (StickyListHeadersListView) tabs.get(1).getView().findViewById(R.id.stickyList);
        // Rows 1 and 6 fall in slots 0 and 1 through position / 6: 1 / 6 = 0 and 6 / 6 = 1.
        int[] pictos = new int[2];
        for (int position : new int[]{1, 6}) {
            ImageView level = (ImageView) runs.getAdapter().getView(position, null, runs).findViewById(R.id.componentLevel);
            pictos[position / 6] = shadowOf(level.getDrawable()).getCreatedFromResId();
        }
        assertEquals(R.drawable.lifts_level_eu, pictos[0]);
        assertEquals(R.drawable.lifts_level_us, pictos[1]);
        StickyListHeadersListView lifts = (StickyListHeadersListView) tabs.get(0).getView().findViewById(R.id.stickyList);
        // A lift row keeps its level view but hides it.
        assertEquals(View.GONE, lifts.getAdapter().getView(0, null, lifts).findViewById(R.id.componentLevel).getVisibility());
        // the pager and both tabs through the cache: one load
        assertEquals(Arrays.asList("GET /content/api/lifts/90"), log.subList(requests, log.size()));

        ((WayLiftListFragment_) tabs.get(1)).onRefresh();
        AppDriver.settle();
        // The pull-to-refresh on the runs tab adds exactly one request, two in all, and the tab
        // still shows its eight runs.
        assertEquals(2, log.size() - requests);
        assertEquals(8, rows(tabs.get(1)).size());
    }

    /**
     * Native graphics give real pixels when the map is drawn into a bitmap below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsStateGroomingAndUpdateAndTheMapOfItsPath() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Lifts and runs");
        AppDriver.tap(activity, "Téléski du Biollay");
        assertTrue(current(activity) instanceof DetailBaseStationComponentFragment_);
        List<String> texts = AppDriver.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Téléski du Biollay", "Fermé", "Fermé pour vent fort",
                "Horaires", "09:30 - 16:30", "Longueur", "620 m")));
        // The second-to-last text is the update stamp; only its date prefix is fixed, as the time
        // part follows.
        assertTrue(texts.toString(), texts.get(texts.size() - 2).startsWith("Mis à jour le 17/12/2026 "));
        // A lift has no path, so it shows no Plan entry and hides the groomer view.
        assertFalse(texts.contains("Plan"));
        assertEquals(View.GONE, activity.findViewById(R.id.dameuse).getVisibility());

        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, "Piste des Marmottes");
        texts = AppDriver.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Piste des Marmottes", "Damée ce matin", "Alpin", "Plan")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dameuse).getVisibility());
        // The run passed in the arguments, kept to check that Détail reopens the same component.
        BaseStationComponent run = (BaseStationComponent) current(activity).getArguments().getSerializable("component");

        AppDriver.tap(activity, "Plan");
        assertTrue(current(activity) instanceof LiftMapFragment_);
        assertEquals("Piste des Marmottes", activity.getTitle());
        View map = activity.findViewById(R.id.tile_view);
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        // the middle of the path's segment from (0.40, 0.30) to (0.48, 0.42), on the centred 768x1024 map
        double scale = Math.max(map.getWidth() / 768.0, map.getHeight() / 1024.0);
        // Example: a 480x800 view gives scale = max(0.625, 0.78125) = 0.78125, a 600x800 scaled
        // map, x = 0.44 * 600 - (600 - 480) / 2 = 204.
        int x = (int) Math.round(0.44 * 768 * scale - (768 * scale - map.getWidth()) / 2);
        // For the same 480x800 view, y = 0.36 * 800 - (800 - 800) / 2 = 288, since the height
        // fills the view exactly.
        int y = (int) Math.round(0.36 * 1024 * scale - (1024 * scale - map.getHeight()) / 2);
        assertEquals(activity.getColor(R.color.lifts_path), bitmap.getPixel(x, y));

        AppDriver.tap(activity, "Détail");
        // Détail opens the detail for an equal component, not just any detail screen.
        assertEquals(run, current(activity).getArguments().getSerializable("component"));
        assertTrue(AppDriver.texts(activity).containsAll(Arrays.asList("Piste des Marmottes", "Plan")));
    }

    @Test
    public void aSourceThatCantBeLoadedShowsTheError() {
        MainActivity activity = AppDriver.start();
        // An unknown source id fails the load: the error text shows and the pager is hidden.
        DataRedirector_.getInstance_(activity).startFragment(PagerFragment_.builder().sourceId(999L));
        AppDriver.settle();
        assertTrue(AppDriver.texts(activity).contains(activity.getString(R.string.lifts_error)));
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
    }
}
