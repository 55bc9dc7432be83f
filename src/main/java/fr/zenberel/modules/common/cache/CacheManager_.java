package fr.zenberel.modules.common.cache;

import android.content.Context;

public final class CacheManager_ extends CacheManager {
    private static CacheManager_ instance_;
    private Context context_;

    private CacheManager_(Context context) {
        context_ = context;
    }

    /**
     * One instance per application: a new application (as each Robolectric test makes) gets a new,
     * empty cache.
     */
    public static synchronized CacheManager_ getInstance_(Context context) {
        if (instance_ == null || instance_.context_ != context.getApplicationContext()) {
            instance_ = new CacheManager_(context.getApplicationContext());
        }
        return instance_;
    }
}
