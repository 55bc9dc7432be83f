package fr.zenberel.modules.common.cache;

public enum CacheStrategy {
    /**
     * The cached event while it is fresh, else a load in the background.
     */
    ASYNC_IF_NEEDED,
    /**
     * A load in the background, whatever the cache holds.
     */
    ASYNC_RELOAD
}
