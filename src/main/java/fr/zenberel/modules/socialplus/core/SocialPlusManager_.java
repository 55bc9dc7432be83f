/*
 * Builds a SocialPlusManager whose inherited collaborator fields (language helper, REST client,
 * converters and cache manager) are filled from each collaborator's getInstance_ with one Android
 * Context. The constructor and rebind both store the context first and then run init_, so all ten
 * fields are refreshed together whenever the context changes.
 */
package fr.zenberel.modules.socialplus.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.socialplus.core.rest.RestClientProxy_;
import fr.zenberel.modules.socialplus.core.rest.converter.FacebookCommentsConverter_;
import fr.zenberel.modules.socialplus.core.rest.converter.FacebookConverter_;
import fr.zenberel.modules.socialplus.core.rest.converter.FacebookPageConverter_;
import fr.zenberel.modules.socialplus.core.rest.converter.InstagramCommentsConverter_;
import fr.zenberel.modules.socialplus.core.rest.converter.InstagramConverter_;
import fr.zenberel.modules.socialplus.core.rest.converter.InstagramUserConverter_;
import fr.zenberel.modules.socialplus.core.rest.converter.TwitterConverter_;

public final class SocialPlusManager_
    extends SocialPlusManager
{

    /**
     * Context passed to every collaborator factory in init_; replaced by rebind.
     */
    private Context context_;

    private SocialPlusManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing here caches it, so two callers get two
     * separate managers.
     */
    public static SocialPlusManager_ getInstance_(Context context) {
        return new SocialPlusManager_(context);
    }

    /**
     * Assigns fields declared in SocialPlusManager; context_ must already be set because each
     * factory receives it.
     */
    private void init_() {
        languageHelper = LanguageHelper_.getInstance_(context_);
        restClient = RestClientProxy_.getInstance_(context_);
        facebookPageConverter = FacebookPageConverter_.getInstance_(context_);
        facebookCommentsConverter = FacebookCommentsConverter_.getInstance_(context_);
        instagramCommentsConverter = InstagramCommentsConverter_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        instagramConverter = InstagramConverter_.getInstance_(context_);
        twitterConverter = TwitterConverter_.getInstance_(context_);
        facebookConverter = FacebookConverter_.getInstance_(context_);
        instagramUserConverter = InstagramUserConverter_.getInstance_(context_);
    }

    /**
     * init_ runs again after the swap so every collaborator is fetched anew with the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
