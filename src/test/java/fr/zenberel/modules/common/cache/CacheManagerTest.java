/*
 * Runs CacheManager's ASYNC_IF_NEEDED strategy through a helper that records in heard whether the
 * loader ran and what the callback received. The helper waits for a callback before the next load
 * can start. All loads go through one CacheManager instance, so the order of the loads decides
 * what is in the cache.
 */
package fr.zenberel.modules.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    static class Event extends CacheableEvent {
        Event(long age) {
            // Backdating loadedAt by age makes the event look that old to the cache; an age of
            // CACHE_DURATION makes it stale at once.
            loadedAt -= age;
        }
    }

    private final List<String> heard = new ArrayList<String>();
    /**
     * A new latch for each load, counted down by either callback, keeps loads from overlapping.
     */
    private CountDownLatch done;

    private void load(String key, final Event event, final Exception failure) throws InterruptedException {
        done = new CountDownLatch(1);
        CacheManager_.getInstance_(RuntimeEnvironment.getApplication()).execute(key, CacheStrategy.ASYNC_IF_NEEDED, Event.class,
                new CacheManager.AsyncExecutor<Event>() {
                    @Override
                    public Event execute() throws Exception {
                        heard.add("loaded");
                        if (failure != null) {
                            throw failure;
                        }
                        return event;
                    }
                }, new CacheManager.CacheCallback<Event>() {
                    @Override
                    public void onRetrieveData(Event e, boolean wasInCache) {
                        // this means the callback got the very object the loader returned; from
                        // cache is appended when the result was taken from the cache.
                        heard.add((e == event ? "this" : "other") + (wasInCache ? " from cache" : ""));
                        done.countDown();
                    }

                    @Override
                    public void onDataNotRetrieved(Exception e) {
                        heard.add("failed");
                        done.countDown();
                    }
                });
        // Fails the test if no callback arrives within five seconds instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void asyncIfNeededLoadsAgainOnceTheCacheIsStaleAndReportsFailures() throws Exception {
        // The first load caches an event already CACHE_DURATION old, so the second load finds it
        // stale, runs the loader again and delivers the new event: loaded, this twice.
        load("stale", new Event(CacheManager.CACHE_DURATION), null);
        load("stale", new Event(0), null);
        // The thrown exception reaches onDataNotRetrieved, so failed follows loaded.
        load("failing", null, new IllegalStateException("down"));
        assertEquals("[loaded, this, loaded, this, loaded, failed]", heard.toString());
    }
}
