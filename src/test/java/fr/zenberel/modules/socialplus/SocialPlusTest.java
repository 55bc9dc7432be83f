/*
 * Robolectric tests of the Social Plus feed: posts from three networks merged newest first with
 * their pictures, a post opened in a WebView with the feed redrawn from cache on back, and a
 * partly configured fragment. FEED holds the expected texts, four for each post: network, author,
 * formatted date and text. requests() keeps the social network calls logged since a given mark,
 * sorted so the order they were sent in doesn't matter. Native graphics mode gives the bitmaps
 * real pixels to read.
 */
package fr.zenberel.modules.socialplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.socialplus.ui.ModuleSocialPlusFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialPlusTest {

    private static final List<String> FEED = Arrays.asList(
            "Twitter", "Resort News", date("2016-03-04T16:30:00Z"), "All lifts open until 5 pm today.",
            "Facebook", "Resort Village", date("2016-03-04T08:15:00Z"), "Fresh snow this morning: 30 cm on the upper slopes!",
            "Instagram", "resortphotos", date("2016-03-03T07:05:00Z"), "Sunrise over the peaks",
            "Twitter", "Resort News", date("2016-03-01T10:00:00Z"), "The forest trail is open for snowshoes.");

    /** This time as the screens show it. */
    private static String date(String instant) {
        // The screens' own DateHelper formats the date, so the expected text follows the same
        // locale and time zone as the app.
        return new DateHelper().formatDate(Date.from(Instant.parse(instant)));
    }

    /** The social network requests since this one, sorted. */
    private static List<String> requests(int from) {
        // The log is copied before it is cut into a sublist.
        List<String> log = new ArrayList<String>(AppDriver.standIn().log);
        List<String> requests = new ArrayList<String>();
        for (String request : log.subList(from, log.size())) {
            if (request.contains("/socialnetwork/")) {
                requests.add(request);
            }
        }
        Collections.sort(requests);
        return requests;
    }

    private static int pictureColour(MainActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        ImageView picture = (ImageView) list.getChildAt(row).findViewById(R.id.socialPlusPicture);
        // The pixel at (0, 0) of the row's bitmap shows which picture was drawn.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void theThreeNetworksPostsNewestFirstWithTheirPictures() {
        MainActivity activity = AppDriver.start();
        int from = AppDriver.standIn().log.size();
        AppDriver.tap(activity, "Social feeds");
        // Only the first 16 texts, four posts of four texts each, are compared.
        assertEquals(FEED, AppDriver.texts(activity).subList(0, FEED.size()));
        assertEquals(Arrays.asList(
                "GET /portal/api/socialnetwork/23/facebook/resortpage/posts",
                "GET /portal/api/socialnetwork/23/instagram/users/resortphotos/recents",
                "GET /portal/api/socialnetwork/23/twitter/timeline/resortnews"), requests(from));
        // a tweet without a picture shows Twitter's; the others their own
        assertEquals(0xFF1DA1F2, pictureColour(activity, 0));
        assertEquals(0xFFB0C4DE, pictureColour(activity, 1));
        assertEquals(0xFFF5A623, pictureColour(activity, 2));
        assertEquals(0xFF2E7D32, pictureColour(activity, 3));
    }

    @Test
    public void aTapOpensThePostsPageAndBackShowsTheFeedAgainFromTheCache() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Social feeds");
        AppDriver.tap(activity, "Fresh snow this morning: 30 cm on the upper slopes!");
        // The fragment's root view is the WebView, and its last loaded URL is the page of the
        // tapped post.
        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertEquals("https://www.facebook.com/resortpage/posts/1001", shadowOf(webView).getLastLoadedUrl());

        int from = AppDriver.standIn().log.size();
        activity.onBackPressed();
        AppDriver.settle();
        assertEquals(FEED, AppDriver.texts(activity).subList(0, FEED.size()));
        // Returning sends no social network request, so the feed is redrawn from cache.
        assertEquals(Arrays.asList(), requests(from));
    }

    @Test
    public void anAccountThatTheCmsLacksOrThatIsNotConfiguredLeavesTheOtherNetworksPosts() {
        MainActivity activity = AppDriver.start();
        int from = AppDriver.standIn().log.size();
        // The builder sets only a Facebook page and an Instagram user the CMS lacks; with no
        // Twitter account set, no Twitter request is made.
        DataRedirector_.getInstance_(activity).startFragment(ModuleSocialPlusFragment_.builder()
                .facebookPage("resortpage").instagramUser("nobody"));
        AppDriver.settle();
        // Only the two Facebook posts remain, followed by the screen's title.
        assertEquals(Arrays.asList(
                "Facebook", "Resort Village", date("2016-03-04T08:15:00Z"), "Fresh snow this morning: 30 cm on the upper slopes!",
                "Facebook", "Resort Village", date("2016-02-27T17:40:00Z"), "The torchlight descent is on tonight at 6 pm.",
                "Fil des réseaux sociaux"), AppDriver.texts(activity));
        assertEquals(Arrays.asList(
                "GET /portal/api/socialnetwork/23/facebook/resortpage/posts",
                "GET /portal/api/socialnetwork/23/instagram/users/nobody/recents"), requests(from));
    }
}
