/*
 * Wraps the converted posts of one account as a CacheableEvent, so that CacheManager can store
 * them and pass them to the callback.
 */
package fr.zenberel.modules.socialplus.core;

import fr.zenberel.modules.common.cache.CacheableEvent;
import fr.zenberel.modules.socialplus.core.model.SocialPost;

import java.util.List;

/**
 * Carries the posts of one network's account through CacheManager.
 */
public class SocialPostsFetchedEvent extends CacheableEvent {

    private final List<SocialPost> posts;

    /**
     * The list is kept as given, not copied.
     */
    public SocialPostsFetchedEvent(List<SocialPost> posts) {
        this.posts = posts;
    }

    public List<SocialPost> getPosts() {
        return posts;
    }
}
