/*
 * Subclass of WebcamManager that wires its beans. getInstance_ builds a new instance on each call,
 * and init_ fills languageHelper, cacheManager, restClient and webcamConverter from the held
 * context. rebind swaps the context and wires all four again.
 */
package fr.zenberel.modules.webcam.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.webcam.core.rest.converter.WebcamConverter_;
import fr.zenberel.modules.webcam.core.rest.RestClientProxy_;

public final class WebcamManager_
    extends WebcamManager
{

    private Context context_;

    private WebcamManager_(Context context) {
        context_ = context;
        init_();
    }

    public static WebcamManager_ getInstance_(Context context) {
        // No instance is shared: two calls give two managers with separate fields.
        return new WebcamManager_(context);
    }

    private void init_() {
        languageHelper = LanguageHelper_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        restClient = RestClientProxy_.getInstance_(context_);
        webcamConverter = WebcamConverter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
