/*
 * Registers this device with the push service in one call, with or without a position. With no
 * last known position, it asks for one GPS fix and sends that position through localizePush once
 * the fix arrives. register and localizePush throw RestException, and so must run where a blocking
 * call is allowed.
 */
package fr.zenberel.modules.common.push;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.push.rest.Converter;
import fr.zenberel.modules.common.push.rest.RestClientProxy;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.utils.Logger;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Registers the device with the push service (its token, this app, the language, the categories
 * and the position), and sends its position when it becomes known.
 */
@EBean
public class PushManager {

    @RootContext
    Context context;

    @Bean
    RestClientProxy restClientProxy;

    @Bean
    LanguageHelper languageHelper;

    @Bean
    LocationManager locationManager;

    @Bean
    Converter converter;

    /**
     * A registration failure is thrown to the caller before any position is requested.
     */
    public void register(final String token, List<Long> categories) throws RestException {
        // This is only the last known position, from GPS or else the network; it is null when
        // neither knows one.
        Location location = locationManager.getLocation();
        // The registration is sent even with a null location; the position may follow later.
        restClientProxy.register(BuildConfig.APP_ID, converter.toRegisterDTO(token, languageHelper.getLanguage(), categories, location));
        // A second request happens only when no last known position was sent.
        if (location == null) {
            // The listener runs on the main thread. Without the location permission it is never
            // called, and no position is sent.
            locationManager.requestLocation(new LocationListener() {
                @Override
                public void onLocationChanged(final Location location) {
                    // Moves the push service call off the main thread, where the listener runs.
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                        @Override
                        public void execute() {
                            try {
                                // The final token captured from register identifies the device to
                                // the service.
                                localizePush(token, location);
                            } catch (RestException e) {
                                // A failure here is only logged; the registration already sent
                                // stays as it is.
                                Logger.warn("Position not sent to the push service", e);
                            }
                        }
                    });
                }

                // A single update needs only onLocationChanged, so the other callbacks do nothing.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            });
        }
    }

    public void localizePush(String token, Location location) throws RestException {
        restClientProxy.localizePush(converter.toLocalizePushDTO(token, location));
    }
}
