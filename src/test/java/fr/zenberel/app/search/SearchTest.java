/*
 * Covers search from the query to the result list. A query with matches shows a header for each
 * result type next to the matching titles, and a tapped result opens its page. A blank query sends
 * no request, while an unmatched one does and shows the empty-state text. The adapter groups
 * results by type in the order in which each type first appears.
 */
package fr.zenberel.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.app.R;
import fr.zenberel.app.search.core.model.SearchableItem;
import fr.zenberel.app.search.ui.adapter.SearchResultAdapter;
import fr.zenberel.app.search.ui.adapter.SearchResultAdapter_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void aQueryListsItsResultsUnderTheirTypesAndATapOpensOne() {
        MainActivity activity = AppDriver.start();
        AppDriver.search(activity, "Mountain");
        List<String> texts = AppDriver.texts(activity);
        // The screen holds type headers such as Events and Web pages next to the matching titles;
        // passing texts.toString() as the message prints the whole screen when the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Events", "Mountain photographs", "Web pages", "Mountain weather")));
        // Torchlight descent does not contain the query word and must not be listed.
        assertFalse(texts.toString(), texts.contains("Torchlight descent"));
        AppDriver.tap(activity, "Mountain weather");
        // The opened web screen shows the page's address as one of its texts.
        assertTrue(AppDriver.texts(activity).contains("http://www.resort.example/weather.html"));
    }

    @Test
    public void anEmptyQuerySendsNothingAndOneWithoutMatchShowsTheEmptyState() {
        MainActivity activity = AppDriver.start();
        List<String> log = AppDriver.standIn().log;
        // Counting the log before the blank search lets the next assertion prove that no request
        // was sent.
        int requests = log.size();
        // A query of spaces only counts as empty, so the home rows stay on screen.
        AppDriver.search(activity, "  ");
        assertEquals(requests, log.size());
        assertTrue(AppDriver.texts(activity).contains("Discover"));
        AppDriver.search(activity, "zeppelin");
        // The last logged request ends in /search, so a query without matches still reaches the
        // server.
        assertTrue(log.get(log.size() - 1).endsWith("/search"));
        List<String> texts = AppDriver.texts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.no_data)));
        assertFalse(texts.contains("Discover"));
    }

    @Test
    public void resultsAreGroupedByTypeInTheOrderOfTheirFirstResult() {
        SearchResultAdapter adapter = SearchResultAdapter_.getInstance_(RuntimeEnvironment.getApplication());
        // Events comes first and again third; the adapter moves c up next to a, giving the blocks
        // Events, Web pages, Webcams in order of each type's first result.
        adapter.replaceAll(Arrays.asList(item("Events", "a"), item("Web pages", "b"), item("Events", "c"), item("Webcams", "d")));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i).getCategory() + " " + adapter.getItem(i).getTitle());
        }
        assertEquals(Arrays.asList("Events a", "Events c", "Web pages b", "Webcams d"), rows);
        // Rows of one type share a header id, and the row that starts a new type gets a different
        // one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertFalse(adapter.getHeaderId(1) == adapter.getHeaderId(2));
    }

    private static SearchableItem item(String category, String title) {
        // Only the title and the category matter for grouping, so the other two fields are left
        // null.
        return new SearchableItem(title, null, category, null);
    }
}
