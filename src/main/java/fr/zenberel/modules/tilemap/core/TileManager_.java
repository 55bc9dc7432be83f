/*
 * Builds TileManager instances with their collaborators set: each getInstance_ call makes a new
 * manager, and init_ assigns the language helper, REST proxy, cache manager and converter for the
 * stored context.
 */
package fr.zenberel.modules.tilemap.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.tilemap.core.rest.RestClientProxy_;
import fr.zenberel.modules.tilemap.core.rest.converter.Converter_;

public final class TileManager_ extends TileManager {
    private Context context_;

    private TileManager_(Context context) {
        context_ = context;
        init_();
    }

    public static TileManager_ getInstance_(Context context) {
        return new TileManager_(context);
    }

    /**
     * languageHelper is not declared in TileManager, so it is a field inherited from
     * AbstractManager.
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
