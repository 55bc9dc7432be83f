/*
 * Exercises the dynamic module in two ways: by tapping through the running app, and by calling its
 * manager and converter directly. The helpers open a path of rows from the start screen, read the
 * list's adapter items as Tree or SubCategory names, set the emulated GPS and network providers,
 * and step back one screen before entering a sibling level. The tests cover level lists, the sort
 * menu with location off and on, web pages opened from items, empty results for unknown sources,
 * the rule that items missing the sort value go last, and the conversion from TreeDTO to Tree.
 */
package fr.zenberel.modules.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.dynamic.core.DynamicManager.SortType;
import fr.zenberel.modules.dynamic.core.DynamicManager_;
import fr.zenberel.modules.dynamic.core.model.SubCategory;
import fr.zenberel.modules.dynamic.core.model.Tree;
import fr.zenberel.modules.dynamic.core.rest.converter.TreeConverter_;
import fr.zenberel.modules.dynamic.core.rest.dto.TreeDTO;
import fr.zenberel.modules.dynamic.ui.DynamicTreeFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * Starts the app and taps each text in turn, so every name must be visible on the screen
     * reached by the tap before it.
     */
    private static MainActivity open(String... path) {
        MainActivity activity = AppDriver.start();
        for (String text : path) {
            AppDriver.tap(activity, text);
        }
        return activity;
    }

    /** The names of the current list's rows. */
    private static List<String> rows(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Each row is either a level (Tree) or an item (SubCategory); any other adapter item
            // type makes the cast throw.
            rows.add(item instanceof Tree ? ((Tree) item).getName() : ((SubCategory) item).getName());
        }
        return rows;
    }

    /** GPS on or off (the network off), at this last known position. */
    private static void gps(Context context, boolean on, Location location) {
        LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The network provider is always off, so a position can only come from GPS; a null
        // location means no position is known.
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Goes up one screen and lets pending work finish before tapping, so level must be a row on
     * the parent screen.
     */
    private static void back(MainActivity activity, String level) {
        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, level);
    }

    @Test
    public void theModuleListsItsLevelsAndALevelItsSubLevelsOrItsItems() {
        MainActivity activity = open("Activities");
        // The last text is the name of the level that was tapped, shown after its rows.
        assertEquals(Arrays.asList("Events", "Discover", "Tourist office", "Coming soon", "Practical info", "Activities"), AppDriver.texts(activity));
        AppDriver.tap(activity, "Discover");
        assertEquals(Arrays.asList("Heritage", "Exhibitions", "Discover"), AppDriver.texts(activity));
        // Location is off before Heritage opens, so its items carry no distance text, unlike the
        // distance sort further down.
        gps(activity, false, null);
        AppDriver.tap(activity, "Heritage");
        assertEquals("Heritage", activity.getTitle());
        // U+0092 in a name shows as an apostrophe
        assertEquals(Arrays.asList("Alpine museum", "Chapel of the Fontanettes", "L'église Saint-Pierre", "Heritage"), AppDriver.texts(activity));
    }

    @Test
    public void theMenuSortsByNameDatesAndDistanceWhenLocationIsOn() {
        MainActivity activity = open("Activities", "Events");
        shadowOf(activity).clickMenuItem(R.id.orderByAlpha);
        assertEquals(Arrays.asList("Christmas market", "Ice sculpture contest", "Torchlight descent"), rows(activity));
        shadowOf(activity).clickMenuItem(R.id.orderByEndDate);
        // End-date order differs from the start-date order below: the ice sculpture contest moves
        // from last to second.
        assertEquals(Arrays.asList("Torchlight descent", "Ice sculpture contest", "Christmas market"), rows(activity));
        shadowOf(activity).clickMenuItem(R.id.orderByStartDate);
        AppDriver.settle();
        // Only the start-date sort is read through texts, where each event's date follows its
        // name.
        assertEquals(Arrays.asList("Christmas market", "Dec 18, 2026", "Torchlight descent", "Dec 20, 2026",
                "Ice sculpture contest", "Dec 24, 2026", "Events"), AppDriver.texts(activity));

        gps(activity, false, null);
        shadowOf(activity).clickMenuItem(R.id.orderByDistance);
        // With location off, the distance sort asks the user to turn location on instead of
        // sorting, so the rows keep the start-date order set just before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.location_turn_on_question), shadowOf(dialog).getMessage());
        assertEquals(Arrays.asList("Christmas market", "Torchlight descent", "Ice sculpture contest"), rows(activity));

        // Goes back to the module's level list, then through Discover to its Heritage level.
        back(activity, "Discover");
        AppDriver.tap(activity, "Heritage");
        // At this position the church is 0.1 km away and the chapel 5.4 km, and the museum, which
        // shows no distance, comes last.
        gps(activity, true, at(45.381, 6.633));
        shadowOf(activity).clickMenuItem(R.id.orderByDistance);
        AppDriver.settle();
        assertEquals(Arrays.asList("L'église Saint-Pierre", "0.1 km", "Chapel of the Fontanettes", "5.4 km", "Alpine museum", "Heritage"),
                AppDriver.texts(activity));
    }

    @Test
    public void anItemOpensItsWebPageAndALevelsOnlyItemOpensOnce() {
        MainActivity activity = open("Activities", "Events", "Torchlight descent");
        // The item's screen is a fragment whose root view is the WebView, and the shadow reports
        // the URL it last loaded.
        WebView page = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertEquals("http://www.resort.example/events/1002.html", shadowOf(page).getLastLoadedUrl());

        // Leaves the page and the Events list, then opens Tourist office, a level with a single
        // item, which goes straight to that item's page.
        activity.onBackPressed();
        back(activity, "Tourist office");
        page = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertEquals("http://www.resort.example/office.html", shadowOf(page).getLastLoadedUrl());
        // Back from that page lands on the Tourist office level itself, showing its one row and
        // its name, rather than reopening the page.
        activity.onBackPressed();
        AppDriver.settle();
        assertEquals(Arrays.asList("Tourist office", "Tourist office"), AppDriver.texts(activity));
    }

    @Test
    public void anUnknownSourceOrLevelEndsEmpty() {
        // A level with no content ends with an empty list and the progress bar hidden.
        MainActivity activity = open("Activities", "Coming soon");
        assertEquals(Collections.emptyList(), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());

        // An unknown source id also ends empty, and here the no-data view must be visible.
        DataRedirector_.getInstance_(activity).startFragment(DynamicTreeFragment_.builder().sourceId(999L));
        AppDriver.settle();
        assertEquals(Collections.emptyList(), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void sortsPutItemsWithoutTheValueLastAndKeepTheGivenOrderOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        // One item has a latitude but no end date; the other has an end date but no position;
        // neither has a start date.
        SubCategory undated = new SubCategory(1L, "b", SubCategory.Type.ARTICLE, null, Collections.<String, Object>singletonMap("latitude", 45.0));
        SubCategory dated = new SubCategory(2L, "a", SubCategory.Type.EVENT, null, Collections.<String, Object>singletonMap("endDate", "2026-12-01"));
        List<SubCategory> given = Arrays.asList(undated, dated);
        // GPS is on but no position is known, so no distance can be worked out for either item.
        gps(context, true, null);
        for (SortType sortType : SortType.values()) {
            List<SubCategory> sorted = DynamicManager_.getInstance_(context).getSortedCategory(given, sortType);
            // ALPHA puts name a before b, and END_DATE puts the only item with an end date first;
            // every other sort type finds its value on neither item and must return the given
            // order.
            boolean datedFirst = sortType == SortType.ALPHA || sortType == SortType.END_DATE;
            // The sort type's name is the assertion message, so a failure names the sort that
            // broke.
            assertEquals(sortType.name(), datedFirst ? Arrays.asList(dated, undated) : given, sorted);
        }
    }

    @Test
    public void theTreeConvertsWithItsSubLevelsAndSorts() throws Exception {
        // A root level with a sort and one sub-level, which has neither a sort nor sub-levels of
        // its own.
        List<TreeDTO> dtos = new ObjectMapper().readValue("[{\"id\":1,\"name\":\"A\",\"sort\":\"ALPHA\",\"treeList\":[{\"id\":2,\"name\":\"B\"}]}]",
                new TypeReference<List<TreeDTO>>() { });
        Tree tree = TreeConverter_.getInstance_(RuntimeEnvironment.getApplication()).fromDTO(dtos).get(0);
        assertEquals("1 A ALPHA", tree.getId() + " " + tree.getName() + " " + tree.getSort());
        Tree level = tree.getTreeList().get(0);
        // A missing sort converts to null, and a missing treeList converts to null rather than to
        // an empty list.
        assertEquals("2 B null", level.getId() + " " + level.getName() + " " + level.getSort());
        assertNull(level.getTreeList());
        // A null DTO list converts to null, not to an empty list.
        assertNull(TreeConverter_.getInstance_(RuntimeEnvironment.getApplication()).fromDTO(null));
    }
}
