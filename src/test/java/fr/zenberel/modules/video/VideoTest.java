package fr.zenberel.modules.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.video.ui.ChannelFragment_;
import fr.zenberel.modules.video.ui.PlaylistFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Formats through the app's DateHelper, so expected dates follow the same pattern as the list
     * rows.
     */
    private static String date(String instant) {
        return new DateHelper().formatDate(Date.from(Instant.parse(instant)));
    }

    /**
     * Width of the bitmap in a row's thumbnail; the drawable must be a BitmapDrawable or the cast
     * fails.
     */
    private static int thumbnailWidth(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.videoThumbnail)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * A playing video shows its embed page URL, its title and the notifications entry, and the
     * WebView found on screen must have loaded that same URL.
     */
    private static void assertPlays(MainActivity activity, String title, String page) {
        assertEquals(Arrays.asList(page, title, "Notifications (0)"), AppDriver.texts(activity));
        assertEquals(page, shadowOf(AppDriver.find(activity.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void aYoutubeChannelsPlaylistsThenAPlaylistsVideosWithTheirDurationsThenAVideo() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Resort TV");
        // Counts are singular for one video and plural otherwise.
        assertEquals(Arrays.asList("Winter 2016", "3 vidéos", "Summer in the valley", "1 vidéo", "Resort TV"), AppDriver.texts(activity));
        AppDriver.tap(activity, "Winter 2016");
        // Durations under an hour show as minutes and seconds; 1:02:05 is the 3725 seconds of the
        // converter test, shown with its hour.
        assertEquals(Arrays.asList("Opening day", date("2015-12-12T10:00:00Z"), "02:35", "Torchlight descent", date("2016-02-10T19:30:00Z"),
                "04:13", "Big air contest", date("2016-03-05T14:00:00Z"), "1:02:05", "Winter 2016"), AppDriver.texts(activity));
        assertEquals(160, thumbnailWidth(((ListView) activity.findViewById(R.id.listView)).getChildAt(1)));
        AppDriver.tap(activity, "Torchlight descent");
        assertPlays(activity, "Torchlight descent", "https://www.youtube.com/embed/ytTorch");
    }

    @Test
    public void aDailymotionUsersPlaylistsThenAPlaylistModulesVideosThenAVideo() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Ski films");
        assertEquals(Arrays.asList("Freeride", "2 vidéos", "Ski school", "1 vidéo", "Ski films"), AppDriver.texts(activity));
        activity.onBackPressed();
        // After going back, settle lets the home screen return before the next tap.
        AppDriver.settle();
        // the home's module of one playlist opens on its videos
        AppDriver.tap(activity, "Freeride videos");
        // North ridge's 185 seconds show as 03:05.
        assertEquals(Arrays.asList("The couloir", date("2016-02-15T10:00:00Z"), "05:42", "North ridge", date("2016-02-01T10:00:00Z"), "03:05",
                "Freeride videos"), AppDriver.texts(activity));
        assertEquals(160, thumbnailWidth(((ListView) activity.findViewById(R.id.listView)).getChildAt(0)));
        AppDriver.tap(activity, "North ridge");
        assertPlays(activity, "North ridge", "https://www.dailymotion.com/embed/video/x7ridge");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theHomeWidgetsFlipThroughTheThumbnailsOfAChannelsPlaylistsAndOfAPlaylistsVideos() {
        MainActivity activity = AppDriver.start();
        ListView home = (ListView) activity.findViewById(R.id.homeList);
        for (String module : new String[]{"Resort TV", "Ski films", "Freeride videos"}) {
            // The home adapter holds module labels, so a module's row is found by its label.
            int position = ((ArrayAdapter<String>) home.getAdapter()).getPosition(module);
            home.setSelection(position);
            // Idling the main looper runs the loads queued by the selection before the row is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // The row's second child is the flipper widget; it must hold two pictures, the second
            // one a 160 px wide bitmap.
            ViewFlipper widget = (ViewFlipper) ((ViewGroup) home.getAdapter().getView(position, null, home)).getChildAt(1);
            assertEquals(2, widget.getChildCount());
            assertEquals(160, ((BitmapDrawable) ((ImageView) widget.getChildAt(1)).getDrawable()).getBitmap().getWidth());
            // The flipper only starts flipping once its window is reported visible, which has to
            // be dispatched here by hand.
            widget.dispatchWindowVisibilityChanged(View.VISIBLE);
            // After three seconds of looper time the flipper must have moved on to its second
            // child.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(1, widget.getDisplayedChild());
        }
    }

    @Test
    public void anApiErrorAnswerShowsTheEmptyState() {
        MainActivity activity = AppDriver.start();
        // a playlist that the right key would show
        DataRedirector_.getInstance_(activity).startFragment(PlaylistFragment_.builder().plateforme("youtube").playlistId("PLwinter").arg("apiKey", "wrong"));
        AppDriver.settle();
        // The request must still go out, and its error answer must end in the noData view.
        assertTrue(AppDriver.standIn().log.contains("GET /youtube/v3/playlistItems"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        // An unknown Dailymotion channel must end the same way, with the progress view hidden as
        // well.
        DataRedirector_.getInstance_(activity).startFragment(ChannelFragment_.builder().plateforme("dailymotion").channelId("nobody"));
        AppDriver.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
    }
}
