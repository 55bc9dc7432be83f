/*
 * Lazily builds a single shared instance on the first call and keeps it. It holds the application
 * context rather than the caller's, so no activity is retained.
 */
package fr.zenberel.modules.common.cache;

import android.content.Context;

public final class CacheManager_ extends CacheManager {
    private static CacheManager_ instance_;
    private Context context_;

    private CacheManager_(Context context) {
        context_ = context;
    }

    public static CacheManager_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CacheManager_(context.getApplicationContext());
        }
        return instance_;
    }
}
