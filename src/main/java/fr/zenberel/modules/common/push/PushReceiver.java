/*
 * Turns each push broadcast into a stored PushMessage and a system notification. All intent extras
 * are copied into an args map. A DataModel for the linked content is built only when a "type"
 * extra is present, and the message then goes to NotificationManager_. The notification is then
 * posted, and tapping it opens the app's launch Activity with EXTRA_MESSAGES set.
 */
package fr.zenberel.modules.common.push;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.notification.core.NotificationManager_;
import fr.zenberel.modules.common.notification.core.model.PushMessage;
import fr.zenberel.modules.common.pojo.DataModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the push messages that the cloud messaging service delivers (data: title, text, and for
 * the content that it opens type, subType, id and the content's args): stores each one unread and
 * posts a notification that opens the start Activity on the messages screen.
 */
public class PushReceiver extends BroadcastReceiver {

    /** The start Activity's extra that opens the messages screen. */
    public static final String EXTRA_MESSAGES = "notificationMessages";
    /**
     * Channel id. From API 26, a notification posted on a channel that does not exist is not
     * shown, which is why the channel is created before each notify.
     */
    private static final String CHANNEL = "messages";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        Map<String, Object> args = new HashMap<String, Object>();
        for (String key : data.keySet()) {
            args.put(key, data.get(key));
        }
        String type = data.getString("type");
        String id = data.getString("id");
        // When present, id must be a decimal string because Long.valueOf parses it. args keeps
        // every extra, title and text included.
        DataModel content = type == null ? null : new DataModel(type, data.getString("subType"), id == null ? null : Long.valueOf(id), args);
        PushMessage message = new PushMessage(data.getString("title"), data.getString("text"), new Date(), content, false);
        NotificationManager_.getInstance_(context).addMessage(message);

        // FLAG_ACTIVITY_CLEAR_TOP finishes any Activities above an already running start Activity,
        // so the tap goes back to it rather than stacking another one.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(EXTRA_MESSAGES, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, context.getString(R.string.notification_messages_title), android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Notification id 0 and request code 0 are fixed, so each new message replaces the
        // previous notification, and FLAG_UPDATE_CURRENT refreshes the same PendingIntent.
        NotificationManagerCompat.from(context).notify(0, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
