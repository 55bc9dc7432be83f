/*
 * Gives a VideoManager its five collaborators: a language helper, a REST client proxy, a cache
 * manager and the YouTube and Dailymotion converters. Each one comes from its own getInstance_
 * factory, given the Context held here. Each call to getInstance_ builds a new manager. rebind
 * swaps in another context and fetches all five collaborators again, replacing the old ones.
 */
package fr.zenberel.modules.video.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.video.core.rest.RestClientProxy_;
import fr.zenberel.modules.video.core.rest.converter.DaylimotionConverter_;
import fr.zenberel.modules.video.core.rest.converter.YoutubeConverter_;

public final class VideoManager_
    extends VideoManager
{

    private Context context_;

    private VideoManager_(Context context) {
        context_ = context;
        init_();
    }

    public static VideoManager_ getInstance_(Context context) {
        return new VideoManager_(context);
    }

    private void init_() {
        languageHelper = LanguageHelper_.getInstance_(context_);
        restClient = RestClientProxy_.getInstance_(context_);
        youtubeConverter = YoutubeConverter_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        daylimotionConverter = DaylimotionConverter_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
