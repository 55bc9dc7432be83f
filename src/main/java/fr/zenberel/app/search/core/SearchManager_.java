/*
 * Subclass of SearchManager that sets its language helper, REST proxy, converter and cache manager
 * from the given Context. getInstance_ builds a new object on every call, and rebind swaps the
 * Context and repeats the same wiring.
 */
package fr.zenberel.app.search.core;

import android.content.Context;

public final class SearchManager_
    extends SearchManager
{

    private Context context_;

    private SearchManager_(Context context) {
        context_ = context;
        init_();
    }

    public static SearchManager_ getInstance_(Context context) {
        return new SearchManager_(context);
    }

    private void init_() {
        languageHelper = fr.zenberel.modules.common.language.LanguageHelper_.getInstance_(context_);
        restClientProxy = fr.zenberel.app.search.core.rest.RestClientProxy_.getInstance_(context_);
        converter = fr.zenberel.app.search.core.rest.converter.Converter_.getInstance_(context_);
        cacheManager = fr.zenberel.modules.common.cache.CacheManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces every collaborator with objects obtained for the new Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
