/*
 * Keeps one loaded event per key and decides for each request whether a fresh cached event answers
 * it or a background load must run. A load's result is put in the shared map under the key, and
 * the callback then hears of it. Any load failure is reported to the callback, and the map keeps
 * what it held before. The map is guarded by its own lock, because loads write it from background
 * threads while callers read it.
 */
package fr.zenberel.modules.common.cache;

import fr.zenberel.modules.common.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Loads content once and keeps it in memory by key. The executor runs off the UI thread; the
 * callback hears of the result, and whether it came from the cache, on the thread that has it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CacheManager {

    /**
     * How long a cached event stays fresh.
     */
    public static final long CACHE_DURATION = 5 * 60 * 1000;

    public interface AsyncExecutor<T extends CacheableEvent> {
        T execute() throws Exception;
    }

    public interface CacheCallback<T extends CacheableEvent> {
        void onRetrieveData(T event, boolean wasInCache);

        void onDataNotRetrieved(Exception e);
    }

    private final Map<String, CacheableEvent> cache = new HashMap<String, CacheableEvent>();

    public <T extends CacheableEvent> void execute(final String key, CacheStrategy strategy, Class<T> eventClass,
                                                   final AsyncExecutor<T> executor, final CacheCallback<T> callback) {
        // The cast throws ClassCastException if another event class was stored under this key, so
        // each key must always be used with one class.
        T cached = eventClass.cast(get(key));
        // Only ASYNC_IF_NEEDED may answer from the cache, and only with an entry younger than
        // 300000 ms. An event loaded at t=0 and asked for at t=200000 is returned with wasInCache
        // true; at t=300000 the strict < fails and a reload starts.
        if (strategy == CacheStrategy.ASYNC_IF_NEEDED && cached != null
                && System.currentTimeMillis() - cached.getLoadedAt() < CACHE_DURATION) {
            if (callback != null) {
                callback.onRetrieveData(cached, true);
            }
            return;
        }
        // The load and both callback methods run on the background executor's thread, not the
        // caller's.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                T event;
                try {
                    event = executor.execute();
                } catch (Exception e) {
                    Logger.warn("Can't load %s", e, key);
                    if (callback != null) {
                        callback.onDataNotRetrieved(e);
                    }
                    return;
                }
                // The entry is replaced only after a successful load, so a failed reload leaves
                // the older event in place.
                synchronized (cache) {
                    cache.put(key, event);
                }
                if (callback != null) {
                    callback.onRetrieveData(event, false);
                }
            }
        });
    }

    private CacheableEvent get(String key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }
}
