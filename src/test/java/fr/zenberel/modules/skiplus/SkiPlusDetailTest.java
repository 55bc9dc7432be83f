/*
 * Robolectric tests of the Ski+ detail screens: a day's figures and charts, a challenge with its
 * badges, a station's detail and the unit conversions of Measure. Each UI test starts from
 * skiPlus(), which opens Ski+ and pulls to download the metadata, so that the later taps on
 * challenge and station names have something to find. Screens are checked as ordered lists of
 * texts, so the asserts depend on layout order. texts() drops clock times, which change with when
 * the test runs. The qualifier gives a screen 1000dp high.
 */
package fr.zenberel.modules.skiplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.db.chart.view.BarChartView;
import com.db.chart.view.LineChartView;

import fr.zenberel.app.AppDriver;
import fr.zenberel.app.MainActivity;
import fr.zenberel.skiplus.modules.tracking.core.model.Measure;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SkiPlusDetailTest {

    /** The Ski+ home with the metadata downloaded. */
    private static MainActivity skiPlus() {
        MainActivity activity = AppDriver.start();
        AppDriver.tap(activity, "Ski+");
        AppDriver.pull(activity);
        return activity;
    }

    /** The screen's texts but clock times. */
    private static List<String> texts(MainActivity activity) {
        List<String> texts = new ArrayList<String>(AppDriver.texts(activity));
        // String.matches needs the whole text to be two digits, a colon and two digits, so a
        // duration such as "Durée : 0:00:20" stays in the list.
        texts.removeIf(text -> text.matches("\\d\\d:\\d\\d"));
        return texts;
    }

    private static <T extends View> T find(MainActivity activity, Class<T> type) {
        return AppDriver.find(activity.getWindow().getDecorView(), type);
    }

    @Test
    public void aDayShowsItsFiguresChartsBadgeWonAndChallengesAndWhetherItIsSynchronised() {
        MainActivity activity = skiPlus();
        AppDriver.tap(activity, "Démarrer une session");
        AppDriver.tap(AppDriver.current(), "Démarrer");
        // 111 m each 10 s, down 50 m each: Petit descendeur's 100 m
        AppDriver.ride(new double[]{45, 6, 2000, 0}, new double[]{45.001, 6, 1950, 10}, new double[]{45.002, 6, 1900, 20});
        AppDriver.tap(AppDriver.current(), "Arrêter");
        // Going back from the session and settling returns to the home, where today's day is
        // listed under the dd/MM/yyyy label tapped next.
        AppDriver.current().onBackPressed();
        AppDriver.settle();
        String today = LocalDate.now().toString("dd/MM/yyyy");
        AppDriver.tap(activity, today);
        // The banner comes first because nothing has been sent yet, and of the listed badges only
        // Premiers mètres is marked won.
        assertEquals(Arrays.asList("Journée non synchronisée", "Distance : 0.22", "km", "Vitesse max : 40", "km/h",
                "Vitesse moyenne : 40 km/h", "Altitude max : 2000", "m", "Dénivelé : 100", "m", "Durée : 0:00:20", "1900 m", "40 km/h",
                "Badges gagnés : 1", "Premiers mètres", "Gagné", "Premier kilomètre", "Grand descendeur", "Petit descendeur", "Ma journée"),
                texts(activity));
        // Each chart's first data set holds two entries, one fewer than the three fixes ridden.
        assertEquals(2, find(activity, LineChartView.class).getData().get(0).size());
        assertEquals(2, find(activity, BarChartView.class).getData().get(0).size());
        // Integer division gives a level of 3333, a third of a Drawable's 0 to 10000 level range.
        assertEquals(10000 / 3, ((ImageView) activity.findViewById(fr.zenberel.skiplus.modules.activity.R.id.skiFull)).getDrawable().getLevel());

        // Setting the flag on every statistic row directly in SQL and then reopening the day shows
        // that the banner follows the stored flag.
        TrackingDBHelper.getInstance(activity).getWritableDatabase().execSQL("UPDATE statistic SET synchronised = 1");
        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, today);
        assertFalse(texts(activity).contains("Journée non synchronisée"));
    }

    @Test
    public void aChallengeShowsItsHeaderAndTheBadgesOfItAndItsSubChallengesAndOpensTheMap() {
        MainActivity activity = skiPlus();
        TrackingDBHelper db = TrackingDBHelper.getInstance(activity);
        // The day is saved before unlockChallenge so that the unlock has a stored statistic to
        // refer to.
        Statistic day = new Statistic(LocalDate.now(), 73);
        db.saveStatistic(day);
        db.unlockChallenge(db.getChallengeListForIdStation(73).get(2), day); // Petit descendeur, under Grand descendeur
        AppDriver.tap(activity, "Grand descendeur");
        assertEquals(Arrays.asList("Grand descendeur", "Descendre 1 000 m dans la journée", "1/2 badges", "Voir sur le plan", "Descendeur",
                "À gagner", "Premiers mètres", "Gagné", "Grand descendeur"), texts(activity));
        // Progress 1 of a maximum of 2 matches the "1/2 badges" text: one of the challenge's two
        // badges is won.
        assertEquals(1, find(activity, ProgressBar.class).getProgress());
        assertEquals(2, find(activity, ProgressBar.class).getMax());

        AppDriver.tap(activity, "Voir sur le plan");
        assertEquals("Slopes map", activity.getTitle());
        activity.onBackPressed();
        // The first back leaves the map and the second leaves the challenge, returning to the home
        // to tap another challenge.
        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, "Premier kilomètre");
        // Only the first four texts are compared, which cover the header, the description, the
        // gift and the badge count.
        assertEquals(Arrays.asList("Premier kilomètre", "Parcourir 1 km dans la journée", "Cadeau : Un chocolat chaud au sommet", "0/1 badges"),
                texts(activity).subList(0, 4));
    }

    @Test
    public void aStationShowsItsDetailItsChallengesAndItsAppOrElseAnError() {
        MainActivity activity = skiPlus();
        AppDriver.tap(activity, "Pralognan");
        assertEquals(Arrays.asList("Neige en bas : 80 cm", "Neige en haut : 185 cm", "Neige fraîche : 20 cm", "tombée le 12/01/2026",
                "En bas : -3 °C", "En haut : -9 °C", "26 pistes", "13 remontées", "Challenges de la saison", "Premier kilomètre", "Grand descendeur",
                "Petit descendeur", "Télécharger l'application de la station", "Pralognan"), texts(activity));
        AppDriver.tap(activity, "Grand descendeur");
        // Tapping a challenge in a station's detail opens an alert dialog that holds the
        // challenge's title and description.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Grand descendeur", "Descendre 1 000 m dans la journée"), Arrays.asList(dialog.getTitle(), dialog.getMessage()));
        AppDriver.tap(activity, "Télécharger l'application de la station");
        // The download button starts an activity whose data is a market URI for the station's
        // package, which Robolectric records as the next started activity.
        assertEquals("market://details?id=example.pralognan", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        AppDriver.settle();
        AppDriver.tap(activity, "Bonneval"); // a station that the web service lacks, without challenges
        // When the station's information can't be loaded, a toast says so and the screen keeps
        // only the station's name.
        assertEquals("Les informations de la station sont indisponibles", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Bonneval"), texts(activity));
    }

    @Test
    public void figuresShowInMetricOrImperialUnits() {
        // 2 is passed as the imperial system next to the named Measure.METRIC. Traced: 12500 m
        // gives 12.5 km or 12.5 / 1.609344 = 7.767 mi; 2000 m / 0.3048 gives 6561.68 ft; 100 km/h
        // gives 62.137 mph; 254 cm / 2.54 gives 100 in; and -10 °C × 9/5 + 32 gives 14 °F.
        int imperial = 2;
        assertEquals(12.5, Measure.DISTANCE.value(12500, Measure.METRIC), 1e-9);
        assertEquals(7.767, Measure.DISTANCE.value(12500, imperial), 1e-3);
        assertEquals(6561.68, Measure.HEIGHT.value(2000, imperial), 0.01);
        assertEquals(62.137, Measure.SPEED.value(100, imperial), 1e-3);
        assertEquals(100, Measure.SNOW.value(254, imperial), 1e-9);
        assertEquals(-10, Measure.TEMPERATURE.value(-10, Measure.METRIC), 1e-9);
        assertEquals(14, Measure.TEMPERATURE.value(-10, imperial), 1e-9);
        List<String> units = new ArrayList<String>();
        // The expected list follows the declaration order of the Measure constants, so reordering
        // the enum changes this assert.
        for (Measure measure : Measure.values()) {
            units.add(measure.unit(Measure.METRIC) + "/" + measure.unit(imperial));
        }
        assertEquals(Arrays.asList("km/mi", "m/ft", "km/h/mph", "cm/in", "°C/°F"), units);
    }
}
