/*
 * Builds the two push request bodies from a token and an Android Location. Registration tolerates
 * a missing location, but the location update call needs one.
 */
package fr.zenberel.modules.common.push.rest;

import android.location.Location;

import fr.zenberel.modules.common.BuildConfig;
import fr.zenberel.modules.common.push.dto.LocalizePushDTO;
import fr.zenberel.modules.common.push.dto.RegisterDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Makes the push service's DTOs; an unknown position is sent as null coordinates.
 */
@EBean
public class Converter {

    /**
     * The app id comes from BuildConfig.APP_ID rather than from the caller, so every registration
     * carries this build's id.
     */
    public RegisterDTO toRegisterDTO(String token, String language, List<Long> categories, Location location) {
        return new RegisterDTO(token, BuildConfig.APP_ID, language, categories,
                location == null ? null : location.getLatitude(), location == null ? null : location.getLongitude());
    }

    /**
     * location must not be null here, because both coordinates are read from it directly.
     */
    public LocalizePushDTO toLocalizePushDTO(String token, Location location) {
        return new LocalizePushDTO(token, location.getLatitude(), location.getLongitude());
    }
}
