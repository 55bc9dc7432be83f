/*
 * Builds a DynamicManager for one Android Context by filling its inherited collaborators: the
 * language helper, the sub-category and tree converters, the cache manager, the REST proxy and the
 * location manager, each taken from that helper's getInstance_ factory.
 */
package fr.zenberel.modules.dynamic.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.dynamic.core.rest.RestClientProxy_;
import fr.zenberel.modules.dynamic.core.rest.converter.SubCategoriesConverter_;
import fr.zenberel.modules.dynamic.core.rest.converter.TreeConverter_;

public final class DynamicManager_
    extends DynamicManager
{

    private Context context_;

    private DynamicManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a fresh instance on every call, so two callers never share one manager or its
     * collaborators.
     */
    public static DynamicManager_ getInstance_(Context context) {
        return new DynamicManager_(context);
    }

    private void init_() {
        languageHelper = LanguageHelper_.getInstance_(context_);
        subCategoriesConverter = SubCategoriesConverter_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        restClient = RestClientProxy_.getInstance_(context_);
        locationManager = LocationManager_.getInstance_(context_);
        treeConverter = TreeConverter_.getInstance_(context_);
    }

    /**
     * Stores the new context and re-runs init_, so every collaborator is replaced by one built for
     * that context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
