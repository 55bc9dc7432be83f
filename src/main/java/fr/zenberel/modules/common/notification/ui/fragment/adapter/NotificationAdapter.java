/*
 * Binds each push message to a notification_list_item row. convert runs on every bind and picks
 * the title colour from the message's read flag. onViewInflated styles the text view once per
 * inflated row. markAsRead writes the read state through NotificationManager and then redraws the
 * rows.
 */
package fr.zenberel.modules.common.notification.ui.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.list.ThemedBaseAdapterHelper;
import fr.zenberel.modules.common.list.ThemedBaseQuickAdapter;
import fr.zenberel.modules.common.notification.core.NotificationManager;
import fr.zenberel.modules.common.notification.core.model.PushMessage;
import fr.zenberel.modules.common.utils.DateHelper;
import fr.zenberel.modules.common.utils.ThemeHelper;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.ColorRes;

/**
 * Rows of push messages (notification_list_item): the title in notification_unread_title while
 * unread, in color_inactive once read; the text; the date.
 */
@EBean
public class NotificationAdapter extends ThemedBaseQuickAdapter<PushMessage> {

    @ColorRes
    int notificationUnreadTitle;

    @ColorRes
    int colorInactive;

    @Bean
    DateHelper dateHelper;

    @Bean
    NotificationManager notificationManager;

    @Bean
    ThemeHelper themeHelper;

    public NotificationAdapter(Context context) {
        super(context, R.layout.notification_list_item);
    }

    @AfterInject
    void init() {
        // rows are styled as they are inflated
    }

    /**
     * Marks the message read, stored too, and shows it so.
     */
    public void markAsRead(PushMessage message) {
        // Also sets read on the given object, which the adapter's row data refers to.
        notificationManager.markAsRead(message);
        // Redraws the rows, so convert runs again and the title takes the read colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ThemedBaseAdapterHelper helper, PushMessage message) {
        // The title colour is set on every bind, because a recycled row may still carry the colour
        // of another message.
        helper.setText(R.id.notificationTitle, message.getTitle())
                .setTextColor(R.id.notificationTitle, message.isRead() ? colorInactive : notificationUnreadTitle)
                .setText(R.id.notificationText, message.getText())
                .setText(R.id.notificationDate, dateHelper.formatDate(message.getDate()));
    }

    @Override
    protected void onViewInflated(ThemedBaseAdapterHelper helper, Context context, ViewGroup parent, int position) {
        // Runs only for newly inflated rows; recycled rows keep this style.
        themeHelper.applyContentStyle(helper.getView(R.id.notificationText));
    }
}
