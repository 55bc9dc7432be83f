/*
 * Subclass that creates YoutubeConverter instances through getInstance_ and keeps their context;
 * there is nothing to inject, so init_ is empty.
 */
package fr.zenberel.modules.video.core.rest.converter;

import android.content.Context;

public final class YoutubeConverter_ extends YoutubeConverter {

    private Context context_;

    private YoutubeConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static YoutubeConverter_ getInstance_(Context context) {
        return new YoutubeConverter_(context);
    }

    private void init_() {
    }

    /**
     * Only swaps the held context, because init_ has nothing to rebuild.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
