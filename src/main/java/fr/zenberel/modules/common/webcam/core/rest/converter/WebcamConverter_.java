/*
 * Builds a new WebcamConverter for each call and keeps the given Context privately. init_ sets
 * nothing, so rebind only swaps that stored Context.
 */
package fr.zenberel.modules.common.webcam.core.rest.converter;

import android.content.Context;

public final class WebcamConverter_ extends WebcamConverter {

    private Context context_;

    private WebcamConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static WebcamConverter_ getInstance_(Context context) {
        return new WebcamConverter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
