/*
 * Stand-in for the device's cloud messaging service (push tokens and message delivery), which is
 * not served here. getToken gives this install's token, made once and kept, or null while the
 * device has no network connection; deliver hands a pushed message's data to the app's receiver
 * (the one whose filter has ACTION_RECEIVE), as the device does when the service pushes one.
 */
package cloudmessaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;
import java.util.UUID;

public final class CloudMessaging {

    public static final String ACTION_RECEIVE = "cloudmessaging.intent.RECEIVE";

    public static String getToken(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("cloudmessaging", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }

    public static void deliver(Context context, Map<String, String> data) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.sendBroadcast(intent);
    }
}
