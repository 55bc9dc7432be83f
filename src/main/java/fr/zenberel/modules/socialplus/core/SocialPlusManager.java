/*
 * Fetches one account's posts from one network at a time through CacheManager. Each retrieve
 * method builds a cache key from the network and the account, and hands CacheManager an executor
 * that calls RestClientProxy with the build's APP_ID and turns each DTO into a SocialPost with
 * that network's converter. The strategy and callback go straight to CacheManager, which decides
 * when the executor runs and how the SocialPostsFetchedEvent reaches the callback. Three
 * converters do the work: Facebook, Instagram and Twitter.
 */
package fr.zenberel.modules.socialplus.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.rest.converter.BaseConverter;
import fr.zenberel.modules.socialplus.BuildConfig;
import fr.zenberel.modules.socialplus.core.model.SocialPost;
import fr.zenberel.modules.socialplus.core.rest.RestClientProxy;
import fr.zenberel.modules.socialplus.core.rest.converter.FacebookCommentsConverter;
import fr.zenberel.modules.socialplus.core.rest.converter.FacebookConverter;
import fr.zenberel.modules.socialplus.core.rest.converter.FacebookPageConverter;
import fr.zenberel.modules.socialplus.core.rest.converter.InstagramCommentsConverter;
import fr.zenberel.modules.socialplus.core.rest.converter.InstagramConverter;
import fr.zenberel.modules.socialplus.core.rest.converter.InstagramUserConverter;
import fr.zenberel.modules.socialplus.core.rest.converter.TwitterConverter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The posts of the app's social network accounts, which the CMS fetches for its app id.
 */
@EBean
public class SocialPlusManager extends AbstractManager {

    /**
     * One cache entry per network and account: the Twitter account "resort" gives the key
     * ModuleSocialPlus_twitter_resort.
     */
    private static final String CACHE_KEY_POSTS = "ModuleSocialPlus_%s_%s";

    /**
     * Stores and returns each account's SocialPostsFetchedEvent under a key built from
     * CACHE_KEY_POSTS.
     */
    @Bean
    CacheManager cacheManager;
    /**
     * Gives the data of each ResultDTO already unwrapped, so the executors only convert.
     */
    @Bean
    RestClientProxy restClient;
    /**
     * Turns a Facebook page post into a SocialPost in retrieveFacebookPosts.
     */
    @Bean
    FacebookConverter facebookConverter;
    @Bean
    FacebookPageConverter facebookPageConverter;
    @Bean
    FacebookCommentsConverter facebookCommentsConverter;
    /**
     * Turns an Instagram media item into a SocialPost in retrieveInstagramPosts.
     */
    @Bean
    InstagramConverter instagramConverter;
    @Bean
    InstagramUserConverter instagramUserConverter;
    @Bean
    InstagramCommentsConverter instagramCommentsConverter;
    /**
     * Turns a tweet into a SocialPost in retrieveTwitterPosts.
     */
    @Bean
    TwitterConverter twitterConverter;

    /**
     * The page "1234" is cached under ModuleSocialPlus_facebook_1234. The id is final because the
     * anonymous executor captures it.
     */
    public void retrieveFacebookPosts(final String pageId, CacheStrategy cacheStrategy, CacheManager.CacheCallback<SocialPostsFetchedEvent> callback) {
        cacheManager.execute(String.format(CACHE_KEY_POSTS, "facebook", pageId), cacheStrategy, SocialPostsFetchedEvent.class, new CacheManager.AsyncExecutor<SocialPostsFetchedEvent>() {
            @Override
            public SocialPostsFetchedEvent execute() throws Exception {
                // The FacebookResultsDTO from the proxy holds the item list in its data, which is
                // converted in order.
                return new SocialPostsFetchedEvent(convert(restClient.getFacebookItems(BuildConfig.APP_ID, pageId).getData(), facebookConverter));
            }
        }, callback);
    }

    /**
     * The user id is both the cache key's second part and the path's id, for example
     * ModuleSocialPlus_instagram_42.
     */
    public void retrieveInstagramPosts(final String userId, CacheStrategy cacheStrategy, CacheManager.CacheCallback<SocialPostsFetchedEvent> callback) {
        cacheManager.execute(String.format(CACHE_KEY_POSTS, "instagram", userId), cacheStrategy, SocialPostsFetchedEvent.class, new CacheManager.AsyncExecutor<SocialPostsFetchedEvent>() {
            @Override
            public SocialPostsFetchedEvent execute() throws Exception {
                // As with Facebook, the item list is read from the InstagramResultsDTO's data
                // before conversion.
                return new SocialPostsFetchedEvent(convert(restClient.getInstagramItems(BuildConfig.APP_ID, userId).getData(), instagramConverter));
            }
        }, callback);
    }

    /**
     * The username names both the cache entry and the timeline requested.
     */
    public void retrieveTwitterPosts(final String username, CacheStrategy cacheStrategy, CacheManager.CacheCallback<SocialPostsFetchedEvent> callback) {
        cacheManager.execute(String.format(CACHE_KEY_POSTS, "twitter", username), cacheStrategy, SocialPostsFetchedEvent.class, new CacheManager.AsyncExecutor<SocialPostsFetchedEvent>() {
            @Override
            public SocialPostsFetchedEvent execute() throws Exception {
                // The timeline arrives as a plain list, so, unlike the other two networks, there
                // is no getData step.
                return new SocialPostsFetchedEvent(convert(restClient.getTwitterTimeline(BuildConfig.APP_ID, username), twitterConverter));
            }
        }, callback);
    }

    /**
     * Gives one post per item in the same order, and an empty list for an empty list. An exception
     * from the converter stops the loop and leaves through execute, which declares Exception.
     */
    private static <D> List<SocialPost> convert(List<D> items, BaseConverter<SocialPost, D> converter) {
        List<SocialPost> posts = new ArrayList<SocialPost>();
        for (D item : items) {
            posts.add(converter.fromDTO(item));
        }
        return posts;
    }
}
