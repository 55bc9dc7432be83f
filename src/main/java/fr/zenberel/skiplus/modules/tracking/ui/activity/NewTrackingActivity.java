/*
 * Shows the tracking session and today's figures, and starts or stops the TrackingService. The
 * button picks START or STOP from the running service's state. onResume sets mShown and calls
 * refresh, which redraws the screen and schedules refreshLater. refreshLater calls refresh again
 * only while mShown holds, giving a one-second loop that ends on pause.
 */
package fr.zenberel.skiplus.modules.tracking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.zenberel.modules.common.utils.FontUtils;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDate;

/**
 * The tracking session: starts and stops the TrackingService, and shows today's figures live.
 */
@EActivity(resName = "activity_new_tracking")
public class NewTrackingActivity extends Activity {

    @ViewById
    TextView mDistanceTextView;
    @ViewById
    TextView mTimeTextView;
    @ViewById
    TextView mMaxSpeedTextView;
    @ViewById
    TextView mAverageSpeedTextView;
    @ViewById
    TextView mDescentTextView;
    @ViewById
    TextView mMaxAltitudeTextView;
    @ViewById
    Button mTrackingButton;
    /**
     * True from onResume to onPause, and it is what ends the refresh loop.
     */
    private boolean mShown;

    @AfterViews
    void afterViews() {
        FontUtils.applyFont(FontUtils.FontType.FONT_1, new Button[]{mTrackingButton});
        mTrackingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no running service the action is START, which creates the service.
                startService(new Intent(NewTrackingActivity.this, TrackingService.class)
                        .setAction(isTracking() ? TrackingService.ACTION_STOP : TrackingService.ACTION_START));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShown = true;
        refresh();
    }

    @Override
    protected void onPause() {
        mShown = false;
        super.onPause();
    }

    private static boolean isTracking() {
        // False when no service runs.
        return TrackingService.getInstance() != null && TrackingService.getInstance().isTrackingInProgress();
    }

    /**
     * Shows the session's state and today's figures, and again a second later while the screen
     * shows.
     */
    void refresh() {
        mTrackingButton.setText(isTracking() ? R.string.tracking_stop : R.string.tracking_start);
        Statistic statistic = TrackingService.getInstance() == null ? null : TrackingService.getInstance().getStatistic();
        // Without a service or a statistic, or with one from an earlier day, a new statistic for
        // today with station 0 is shown, so past figures never appear.
        if (statistic == null || !statistic.isDay(LocalDate.now())) {
            statistic = new Statistic(LocalDate.now(), 0);
        }
        // Whole seconds are split into hours, minutes and seconds: 3725 s shows as 1, 2 and 5.
        long seconds = (long) statistic.getTime();
        mDistanceTextView.setText(getString(R.string.tracking_distance, statistic.getDistance() / 1000));
        mTimeTextView.setText(getString(R.string.tracking_time, seconds / 3600, seconds / 60 % 60, seconds % 60));
        mMaxSpeedTextView.setText(getString(R.string.tracking_max_speed, statistic.getMaxSpeed()));
        mAverageSpeedTextView.setText(getString(R.string.tracking_average_speed, statistic.getAverageSpeed()));
        mDescentTextView.setText(getString(R.string.tracking_descent, statistic.getDescent()));
        mMaxAltitudeTextView.setText(getString(R.string.tracking_max_altitude, statistic.getMaxAltitude()));
        refreshLater();
    }

    /**
     * Runs on the UI thread a second after the call.
     */
    @UiThread(delay = 1000)
    void refreshLater() {
        // Once paused, the pending call does nothing and the loop stops until onResume starts it
        // again.
        if (mShown) {
            refresh();
        }
    }
}
