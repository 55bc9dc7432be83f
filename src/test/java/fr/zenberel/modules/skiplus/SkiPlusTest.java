/*
 * Robolectric tests of the Ski+ home and of a tracking session: the days listed and their order,
 * the metadata pull and its failure, the statistics of a tracked ride, and a challenge unlocked
 * during a ride. shown() filters the current screen's texts by a regex, and list() finds its
 * RecyclerView. startSession() opens Ski+, pulls the metadata and starts a session, leaving
 * NewTrackingActivity_ as the current activity. Rides are fed as fixes through AppDriver.ride.
 */
package fr.zenberel.modules.skiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.tracking.core.model.Station;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SkiPlusTest {

    /** The texts of the current screen that match. */
    private static List<String> shown(String regex) {
        // String.matches is used, so each regex must cover a whole text.
        List<String> texts = new ArrayList<String>();
        for (String text : AppDriver.texts(AppDriver.current())) {
            if (text.matches(regex)) {
                texts.add(text);
            }
        }
        return texts;
    }

    private static RecyclerView list() {
        return AppDriver.find(AppDriver.current().getWindow().getDecorView(), RecyclerView.class);
    }

    /** Opens the Ski+ home, downloads the metadata and starts a session. */
    private static MainActivity startSession() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Ski+");
        AppDriver.pull(activity);
        AppDriver.tap(activity, "Démarrer une session");
        AppDriver.tap(AppDriver.current(), "Démarrer");
        return activity;
    }

    @Test
    public void homeShowsTheResortStationsDaysNewestFirstAndEveryStationsInSkiPlus() {
        MainActivity activity = AppDriver.start();
        // Each row is year, month, day and station id: three days at station 73 and one at station
        // 74.
        for (int[] day : new int[][]{{2025, 12, 30, 73}, {2026, 1, 10, 74}, {2026, 1, 2, 73}, {2026, 2, 1, 73}}) {
            TrackingDBHelper.getInstance(activity).saveStatistic(new Statistic(new LocalDate(day[0], day[1], day[2]), day[3]));
        }
        AppDriver.tap(activity, "Ski+");
        // Only station 73's three days are listed, newest first. The regex keeps texts without
        // digits and texts starting dd/.
        assertEquals(Arrays.asList("Mes journées", "01/02/2026", "02/01/2026", "30/12/2025", "Démarrer une session", "Mon activité"),
                shown("[^0-9]*|\\d\\d/.*"));
        // The list child at index 1 has one animation running here; after a pull the same child
        // has none.
        assertEquals(1, shadowOf(list().getChildAt(1)).getAnimations().size());

        // With isFromSkiPlus set to 1 in the preferences, reopening Ski+ lists the days of every
        // station, so station 74's day is placed in date order.
        activity.getSharedPreferences(ConfigHelper.PREFERENCES, 0).edit().putInt("isFromSkiPlus", 1).commit();
        activity.onBackPressed();
        AppDriver.tap(activity, "Ski+");
        assertEquals(Arrays.asList("01/02/2026", "10/01/2026", "02/01/2026", "30/12/2025"), shown("\\d\\d/.*"));
    }

    @Test
    public void pullDownloadsTheMetadataAndAFailedDownloadStopsTheSpinner() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Ski+");
        int requests = AppDriver.standIn().log.size();
        AppDriver.pull(activity);
        // The pull sends exactly these three GETs, in this order, right after the log size taken
        // before it.
        assertEquals(Arrays.asList("GET /resort-ws/ws/stations", "GET /resort-ws/ws/challenges", "GET /resort-ws/ws/badges"),
                AppDriver.standIn().log.subList(requests, requests + 3));
        // root challenges of every station, then the stations by name
        assertEquals(Arrays.asList("Challenges", "Premier kilomètre", "Parcourir 1 km dans la journée", "Grand descendeur",
                "Descendre 1 000 m dans la journée", "Flèche", "Atteindre 60 km/h", "Stations", "Bonneval", "Champagny", "Pralognan",
                "Démarrer une session", "Mon activité"), AppDriver.texts(activity));
        assertTrue(shadowOf(list().getChildAt(1)).getAnimations().isEmpty());
        // A name fragment matches part of a name: "gnan" finds Pralognan alone, whose id is 73.
        List<Station> stations = TrackingDBHelper.getInstance(activity).searchStationsWithName("gnan");
        assertEquals(1, stations.size());
        assertEquals(73, stations.get(0).getId());

        // With HTTP down the pull fails, and the refresh spinner must still stop.
        AppDriver.without("http", () -> AppDriver.pull(activity)); // the network is down
        assertFalse(AppDriver.find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class).isRefreshing());
    }

    @Test
    public void sessionTracksTheRideIntoTodayAndTheHomeThenResumesIt() {
        MainActivity activity = startSession();
        Activity session = AppDriver.current();
        assertTrue(session instanceof NewTrackingActivity_);
        // north along a meridian, 111 m each 10 s, down 50 m, up 10 m, down 60 m
        AppDriver.ride(new double[]{45, 6, 2000, 0}, new double[]{45.001, 6, 1950, 10}, new double[]{45.002, 6, 1960, 20},
                new double[]{45.003, 6, 1900, 30});
        // Index 0 of station 73's list is the only statistic, the one the ride created.
        Statistic today = TrackingDBHelper.getInstance(activity).getStatisticListForIdStation(73).get(0);
        assertTrue(today.isDay(LocalDate.now()));
        assertEquals(333.4, today.getDistance(), 0.1);
        assertEquals(30, today.getTime(), 0.001);
        assertEquals(40.0, today.getMaxSpeed(), 0.1);
        assertEquals(40.0, today.getAverageSpeed(), 0.1);
        assertEquals(110, today.getDescent(), 0.001);
        assertEquals(2000, today.getMaxAltitude(), 0.001);
        assertEquals(Arrays.asList("Distance : 0.33 km", "Durée : 0:00:30", "Vitesse max : 40 km/h", "Vitesse moyenne : 40 km/h",
                "Dénivelé : 110 m", "Altitude max : 2000 m", "Arrêter", "Session"), AppDriver.texts(session));

        AppDriver.tap(session, "Arrêter");
        session.onBackPressed();
        AppDriver.settle();
        assertEquals(activity, AppDriver.current());
        // After stopping, the home offers to resume the session rather than start one.
        assertEquals(Arrays.asList("Reprendre la session"), shown("Reprendre.*|Démarrer.*"));

        AppDriver.tap(activity, "Reprendre la session");
        AppDriver.tap(AppDriver.current(), "Démarrer");
        AppDriver.current().onBackPressed();
        AppDriver.settle();
        // After resuming and going back, the home shows neither a resume text nor a start text.
        assertEquals(Arrays.asList(), shown("Reprendre.*|Démarrer.*"));
    }

    @Test
    public void aChallengeReachedWhileTheHomeShowsIsUnlockedThereAndStaysSoAfterADownload() {
        MainActivity activity = startSession();
        AppDriver.current().onBackPressed();
        AppDriver.settle();
        List<double[]> ride = new ArrayList<double[]>();
        // There are 11 fixes 0.001° apart over 100 s: ten legs of about 1112 m at a constant
        // altitude, which passes one kilometre with no descent.
        for (int i = 0; i <= 10; i++) {
            ride.add(new double[]{45 + i * 0.001, 6, 2000, i * 10});
        }
        AppDriver.ride(ride.toArray(new double[0][]));
        // "Relevé !" right after Premier kilomètre marks that challenge as unlocked while the home
        // is on screen.
        assertEquals(Arrays.asList("Premier kilomètre", "Relevé !", "Grand descendeur"), shown("Premier.*|Relevé.*|Grand.*"));

        AppDriver.pull(activity);
        // Pulling the metadata again keeps the unlock.
        assertEquals(Arrays.asList("Premier kilomètre", "Relevé !", "Grand descendeur"), shown("Premier.*|Relevé.*|Grand.*"));
    }
}
