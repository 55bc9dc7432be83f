/*
 * Generated singleton subclass that creates the manager once and injects its dependencies from
 * their own singletons. getInstance_ builds the instance on first call, and every later call
 * returns it.
 */
package fr.zenberel.modules.runwaymap.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.runwaymap.core.rest.RestClientProxy_;
import fr.zenberel.modules.runwaymap.core.rest.converter.TileMarkerConverter_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TileMarkerManager_
    extends TileMarkerManager
{

    private static TileMarkerManager_ instance_;
    private Context context_;

    private TileMarkerManager_(Context context) {
        context_ = context;
    }

    public static TileMarkerManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set aside while building and put back afterwards, so
            // construction doesn't register with whatever view is being built.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the long-lived singleton never holds an
            // activity.
            instance_ = new TileMarkerManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // languageHelper is inherited from AbstractManager.
        languageHelper = LanguageHelper_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        restClientProxy = RestClientProxy_.getInstance_(context_);
        tileMarkerConverter = TileMarkerConverter_.getInstance_(context_);
    }

}
