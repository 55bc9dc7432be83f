package fr.zenberel.modules.common.cache;

/**
 * Content loaded through CacheManager; it remembers when it was loaded.
 */
public abstract class CacheableEvent {

    protected long loadedAt = System.currentTimeMillis();

    public long getLoadedAt() {
        return loadedAt;
    }
}
