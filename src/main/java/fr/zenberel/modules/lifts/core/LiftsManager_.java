/*
 * Subclass of LiftsManager that wires its four collaborators from a Context: getInstance_ builds a
 * new manager each call, and rebind stores the new context and fetches all four again.
 */
package fr.zenberel.modules.lifts.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.lifts.core.rest.RestClientProxy_;
import fr.zenberel.modules.lifts.core.rest.converter.Converter_;

public final class LiftsManager_ extends LiftsManager {
    private Context context_;

    private LiftsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static LiftsManager_ getInstance_(Context context) {
        return new LiftsManager_(context);
    }

    /**
     * Fills the inherited fields through each collaborator's getInstance_ with the current
     * context, so a rebind replaces every one of them, not just the context.
     */
    private void init_() {
        languageHelper = LanguageHelper_.getInstance_(context_);
        restClientProxy = RestClientProxy_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        converter = Converter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
