package fr.zenberel.modules.common.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;
import android.provider.Settings;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.Logger;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The device's position, from android.location.
 */
@EBean
public class LocationManager {

    @RootContext
    Context context;

    private android.location.LocationManager system() {
        return (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Whether the GPS is on.
     */
    public boolean isGpsActivated() {
        return system().isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether any location provider is on.
     */
    public boolean isLocationServiceEnabled() {
        return isGpsActivated() || system().isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The last known position, from the GPS else the network; null when none is known.
     */
    public Location getLocation() {
        try {
            Location location = system().getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            return location != null ? location : system().getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Gives the listener the next GPS position, on the main thread; nothing without the permission.
     */
    public void requestLocation(LocationListener listener) {
        try {
            system().requestSingleUpdate(android.location.LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Logger.warn("No position without the location permission", e);
        }
    }

    /**
     * Asks the user to turn location on, and opens the location settings on yes.
     */
    public void askTurnOnGPS(final Context activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_turn_on_question)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
