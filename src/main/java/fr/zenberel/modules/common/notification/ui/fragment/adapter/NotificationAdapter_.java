/*
 * Builds a NotificationAdapter for a Context, filling its two colors and three helpers before
 * calling the parent's init. Each getInstance_ call returns a new adapter. rebind swaps the
 * context and repeats the whole setup, so colors and helpers are reloaded and init runs again.
 */
package fr.zenberel.modules.common.notification.ui.fragment.adapter;

import android.content.Context;
import android.content.res.Resources;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.notification.core.NotificationManager_;
import fr.zenberel.modules.common.utils.DateHelper_;
import fr.zenberel.modules.common.utils.ThemeHelper_;

public final class NotificationAdapter_ extends NotificationAdapter {

    private Context context_;

    private NotificationAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static NotificationAdapter_ getInstance_(Context context) {
        return new NotificationAdapter_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        // Colors come from the current context's resources, so rebinding to a context with other
        // resources reloads them.
        notificationUnreadTitle = resources_.getColor(R.color.notification_unread_title);
        colorInactive = resources_.getColor(R.color.color_inactive);
        dateHelper = DateHelper_.getInstance_(context_);
        notificationManager = NotificationManager_.getInstance_(context_);
        themeHelper = ThemeHelper_.getInstance_(context_);
        // Called last so the parent's init sees every color and helper already set.
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
