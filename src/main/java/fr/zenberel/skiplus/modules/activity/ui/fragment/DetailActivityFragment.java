/*
 * Shows one ski day. After the views are bound, loadData reads the day's statistic, track, station
 * challenges and won badges from the tracking database on a background thread. When a statistic
 * exists, the track is kept in a field and the rest goes to refreshDisplayWithDelay, which posts
 * one runnable on the scroll view. That runnable fills the figures, badges and challenge gauge
 * first, then draws the charts from the stored track, so the track must be set before the post.
 * When no day is found, the screen stays as inflated.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.location.Location;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.db.chart.model.BarSet;
import com.db.chart.model.LineSet;
import com.db.chart.view.BarChartView;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.activity.BuildConfig;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.view.BadgeDetailLayout;
import fr.zenberel.skiplus.modules.challenge.ui.adapter.ChallengeAdapter;
import fr.zenberel.skiplus.modules.tracking.core.model.Badge;
import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.tracking.core.model.Measure;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * A day's detail: its figures, its altitude graph and speed bars along its track, the badges won
 * that day, and its station's challenges with the share of them unlocked (the ski gauge). The day
 * is the statistic whose id is the source id, else today's at the app's station.
 */
@EFragment(resName = "fragment_detail_activity")
public class DetailActivityFragment extends AbstractModuleFragment {

    /**
     * Unit setting passed to every Measure conversion, so figures, chart values and unit labels
     * agree.
     */
    private static final int UNIT = BuildConfig.UNIT_MEASUREMENT;
    /** The figures and charts come in once the screen shows. */
    private static final long DISPLAY_DELAY = 200;
    /** At most this many entries in each chart, sampled along the track. */
    private static final int CHART_ENTRIES = 12;

    @ViewById
    LineChartView graphChart;
    @ViewById
    BarChartView barChart;
    @ViewById
    TextView distanceTextView, distanceUnitTextView, maxSpeedTextView, maxSpeedUnitTextView, downTextView, maxAltitudeTextView,
            maxAltitudeUnitTextView, deniveleTextView, deniveleUnitTextView, timeTextView, nbBadgeTextView, pointsForBadges, seeAllBadges,
            scoreHintTextView, currentTimeGraphTextView, currentAltitudeTextView, currentTimeTextView, currentSpeedTextView;
    @ViewById
    BadgeDetailLayout badgeDetail1, badgeDetail2, badgeDetail3;
    @ViewById
    ImageView skiFull, skiEmpty;
    @ViewById
    RelativeLayout skiLayout, syncAlert, graphChartBlock, barChartBlock;
    @ViewById
    HorizontalScrollView scrollViewGraphChart, scrollViewBarChart;
    @ViewById
    ScrollView scrollView;
    @ViewById
    MaterialRippleLayout mapLayout;
    @ViewById
    LinearLayout badgesLayout;
    @ViewById
    HListView challengeListView;
    /**
     * Positions of the shown day, written by loadData on the background thread before the display
     * is posted, and read only by updateGraph; it stays null when no statistic is found, and
     * updateGraph is then never reached.
     */
    private List<Location> track;

    @AfterViews
    void afterViews() {
        loadData();
    }

    @Background
    void loadData() {
        TrackingDBHelper db = TrackingDBHelper.getInstance(getActivity());
        LocalDate today = LocalDate.now();
        // With a source id the statistic is looked up directly; otherwise today's date and the
        // configured station pick it. Challenges come from the statistic's own station, so a day
        // at another station shows that station's challenges.
        Statistic statistic = sourceId != null ? db.getStatistic(sourceId)
                : db.getStatistic(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth(), ConfigHelper.getInstance(getActivity()).getIdStation());
        if (statistic != null) {
            track = db.getTrack(statistic.getId());
            refreshDisplayWithDelay(DISPLAY_DELAY, statistic, db.getChallengeListForIdStation(statistic.getIdStation()),
                    db.getBadgeListForIdStatistic(statistic.getId()));
        }
    }

    @UiThread
    void refreshDisplayWithDelay(long delay, final Statistic statistic, final List<Challenge> challenges, final List<Badge> badges) {
        // Posting on a view runs the work on the main thread after the given milliseconds; both
        // steps share one runnable, so the charts are drawn right after the figures.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDisplay(statistic, challenges, badges);
                updateGraph(statistic);
            }
        }, delay);
    }

    @UiThread
    void refreshDisplay(Statistic statistic, List<Challenge> challenges, List<Badge> badges) {
        // getString and getResources need an attached fragment, and the delayed post may fire
        // after the user has gone.
        if (!isAdded()) { // left meanwhile
            return;
        }
        show(distanceTextView, distanceUnitTextView, R.string.detail_distance, Measure.DISTANCE, statistic.getDistance());
        show(maxSpeedTextView, maxSpeedUnitTextView, R.string.detail_max_speed, Measure.SPEED, statistic.getMaxSpeed());
        show(maxAltitudeTextView, maxAltitudeUnitTextView, R.string.detail_max_altitude, Measure.HEIGHT, statistic.getMaxAltitude());
        show(deniveleTextView, deniveleUnitTextView, R.string.detail_descent, Measure.HEIGHT, statistic.getDescent());
        downTextView.setText(getString(R.string.detail_average_speed, Measure.SPEED.value(statistic.getAverageSpeed(), UNIT), Measure.SPEED.unit(UNIT)));
        // The time is cut to whole seconds and split, so 3725 gives 1 h, 2 min and 5 s.
        int seconds = (int) statistic.getTime();
        timeTextView.setText(getString(R.string.tracking_time, seconds / 3600, seconds / 60 % 60, seconds % 60));
        syncAlert.setVisibility(statistic.isSynchronised() ? View.GONE : View.VISIBLE);

        nbBadgeTextView.setText(getString(R.string.detail_badges, badges.size()));
        // Only three slots exist: the first three badges are bound as won, slots beyond the list
        // are hidden, and badges past the third are counted but not shown.
        BadgeDetailLayout[] badgeViews = {badgeDetail1, badgeDetail2, badgeDetail3};
        for (int i = 0; i < badgeViews.length; i++) {
            badgeViews[i].setVisibility(i < badges.size() ? View.VISIBLE : View.GONE);
            if (i < badges.size()) {
                badgeViews[i].bind(badges.get(i), true);
            }
        }

        int unlocked = 0;
        for (Challenge challenge : challenges) {
            unlocked += challenge.isUnlocked() ? 1 : 0;
        }
        // Drawable levels run from 0 to 10000, so 3 unlocked out of 8 gives 3750; an empty list
        // gives 0 instead of dividing by zero.
        skiFull.setImageLevel(challenges.isEmpty() ? 0 : 10000 * unlocked / challenges.size());
        challengeListView.setAdapter(new ChallengeAdapter(getActivity(), challenges));
    }

    /**
     * Writes a figure converted to the configured unit into its value view through the given
     * format, and that unit's label into its unit view.
     */
    private void show(TextView value, TextView unit, int format, Measure measure, double figure) {
        value.setText(getString(format, measure.value(figure, UNIT)));
        unit.setText(measure.unit(UNIT));
    }

    /**
     * Draws the altitude and the speed along the day's track, up to the day's highest, and the last
     * position's.
     */
    @UiThread
    void updateGraph(Statistic statistic) {
        if (!isAdded()) { // left meanwhile
            return;
        }
        // A line or bar chart needs at least two positions, so shorter tracks hide both charts and
        // leave the last-position labels untouched.
        graphChartBlock.setVisibility(track.size() > 1 ? View.VISIBLE : View.GONE);
        barChartBlock.setVisibility(track.size() > 1 ? View.VISIBLE : View.GONE);
        if (track.size() < 2) {
            return;
        }
        LineSet altitudes = new LineSet();
        BarSet speeds = new BarSet();
        double lowest = Double.MAX_VALUE;
        // The step is the track size divided by CHART_ENTRIES, rounded up, which keeps the sample
        // at twelve points or fewer: 30 positions give a step of 3 and entries 0, 3, …, 27, ten in
        // all; 5 positions give a step of 1 and all five.
        for (int i = 0; i < track.size(); i += (track.size() + CHART_ENTRIES - 1) / CHART_ENTRIES) {
            String time = new LocalTime(track.get(i).getTime()).toString("HH:mm");
            double altitude = Measure.HEIGHT.value(track.get(i).getAltitude(), UNIT);
            // The altitude axis starts at the lowest sampled altitude, but its top comes from the
            // statistic's maximum rather than from the sample.
            lowest = Math.min(lowest, altitude);
            altitudes.addPoint(time, (float) altitude);
            // Location speeds are in metres per second; times 3.6 gives km/h before the unit
            // conversion, so 10 m/s becomes 36.
            speeds.addBar(time, (float) Measure.SPEED.value(track.get(i).getSpeed() * 3.6, UNIT));
        }
        scale(graphChart, lowest, Measure.HEIGHT.value(statistic.getMaxAltitude(), UNIT));
        scale(barChart, 0, Measure.SPEED.value(statistic.getMaxSpeed(), UNIT));
        int color = getResources().getColor(R.color.skiplus_button);
        graphChart.addData(altitudes.setColor(color).setThickness(4));
        graphChart.show();
        barChart.addData(speeds.setColor(color));
        barChart.show();

        // The track's last position supplies the current time, altitude and speed; the time is
        // shared by the graph label and the summary.
        Location last = track.get(track.size() - 1);
        currentTimeGraphTextView.setText(new LocalTime(last.getTime()).toString("HH:mm"));
        currentTimeTextView.setText(currentTimeGraphTextView.getText());
        currentAltitudeTextView.setText(getString(R.string.skiplus_figure, Measure.HEIGHT.value(last.getAltitude(), UNIT), Measure.HEIGHT.unit(UNIT)));
        currentSpeedTextView.setText(getString(R.string.skiplus_figure, Measure.SPEED.value(last.getSpeed() * 3.6, UNIT), Measure.SPEED.unit(UNIT)));
    }

    /**
     * The chart's axis from the lowest value to the highest, in four steps.
     */
    private static void scale(ChartView chart, double lowest, double highest) {
        // The step is a quarter of the span from the floored lowest value, rounded up and at least
        // 1, so four steps reach the highest: lowest 1523.6 and highest 1890 give a span of 367, a
        // step of 92 and an axis from 1523 to 1891; a bar chart from 0 to 54.3 gets a step of 14
        // and a top of 56.
        int step = Math.max(1, (int) Math.ceil((highest - Math.floor(lowest)) / 4));
        chart.setAxisBorderValues((int) Math.floor(lowest), (int) Math.floor(lowest) + 4 * step, step);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.detail_activity_title);
    }
}
