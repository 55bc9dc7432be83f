/*
 * Builds a new NotificationManager on each call. init_ puts the given context in the inherited
 * field that the preferences lookup needs.
 */
package fr.zenberel.modules.common.notification.core;

import android.content.Context;

public final class NotificationManager_ extends NotificationManager {
    private Context context_;

    private NotificationManager_(Context context) {
        context_ = context;
        init_();
    }

    public static NotificationManager_ getInstance_(Context context) {
        return new NotificationManager_(context);
    }

    private void init_() {
        context = context_;
    }
}
