/*
 * Records a ski tracking session from GPS fixes as an Android Service. onStartCommand sends STOP
 * to stopTracking and any other intent to startTracking, which loads or creates today's statistic
 * for the configured station and registers for fixes. Each later fix adds a leg to that statistic,
 * saves it with the point and unlocks the station's reached challenges. These callbacks share
 * mTracking, mStatistic and mLastLocation, and the static instance lets screens read them without
 * binding.
 */
package fr.zenberel.skiplus.modules.tracking.core.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import fr.zenberel.skiplus.modules.tracking.core.model.Challenge;
import fr.zenberel.skiplus.modules.tracking.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.tracking.core.model.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.model.TrackingDBHelper;

import org.joda.time.LocalDate;

/**
 * Records a tracking session: the GPS positions go into today's statistic, and a challenge of the
 * station whose goal the day reaches is unlocked. Started with ACTION_START or ACTION_STOP; it
 * keeps running between sessions.
 */
public class TrackingService extends Service implements LocationListener {

    public static final String ACTION_START = "START";
    public static final String ACTION_STOP = "STOP";

    /**
     * Set in onCreate and cleared in onDestroy, so NewTrackingActivity reads the session through
     * it without binding.
     */
    private static TrackingService sInstance;
    private boolean mTracking;
    private Statistic mStatistic;
    private Location mLastLocation;

    /**
     * The running service, null when none runs.
     */
    public static TrackingService getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any action other than STOP starts a session, and STOP only ends the
        // session, so the service itself keeps running.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopTracking();
        } else {
            startTracking();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopTracking();
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isTrackingInProgress() {
        return mTracking;
    }

    public boolean trackerAlreadyStartedToday() {
        // False after midnight even while a session runs, since the statistic keeps the day it was
        // loaded for.
        return mStatistic != null && mStatistic.isDay(LocalDate.now());
    }

    /**
     * The statistic of the last session, null before the first.
     */
    public Statistic getStatistic() {
        return mStatistic;
    }

    private void startTracking() {
        // A repeated START keeps the current statistic and does not register the listener twice.
        if (mTracking) {
            return;
        }
        LocalDate today = LocalDate.now();
        long idStation = ConfigHelper.getInstance(this).getIdStation();
        TrackingDBHelper db = TrackingDBHelper.getInstance(this);
        // Today's row for the station is reused, so several sessions on one day add up in one
        // statistic.
        mStatistic = db.getStatistic(today.getYear(), today.getMonthOfYear(), today.getDayOfMonth(), idStation);
        if (mStatistic == null) {
            mStatistic = new Statistic(today, idStation);
            db.saveStatistic(mStatistic);
        }
        // The first fix of a new session then only sets a starting point, so the gap since the
        // last session is never counted as a leg.
        mLastLocation = null;
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        mTracking = true;
        notifyChange();
    }

    private void stopTracking() {
        if (!mTracking) {
            return;
        }
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        mTracking = false;
        notifyChange();
    }

    private void notifyChange() {
        sendBroadcast(new Intent(getPackageName() + "CHANGE_TRACKING_INTENT"));
        sendBroadcast(new Intent(getPackageName() + "UPDATE_DISPLAY"));
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix only records a position, and each later one adds the leg from the previous
        // fix: fixes A, B and C give legs A to B and B to C.
        if (mLastLocation != null) {
            double speed = mStatistic.track(mLastLocation, location);
            TrackingDBHelper db = TrackingDBHelper.getInstance(this);
            db.saveStatistic(mStatistic);
            db.savePoint(mStatistic.getId(), location, speed);
            for (Challenge challenge : db.getChallengeListForIdStation(mStatistic.getIdStation())) {
                // Only still-locked challenges of this station are checked, and each one whose
                // figure reaches its goal is unlocked with its own broadcast: a figure of 10
                // against a goal of 10 unlocks it.
                if (!challenge.isUnlocked() && mStatistic.getFigure(challenge.getGoalType()) >= challenge.getGoal()) {
                    db.unlockChallenge(challenge, mStatistic);
                    sendBroadcast(new Intent(getPackageName() + "BADGE_UNLOCKED_INTENT"));
                }
            }
        }
        mLastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
