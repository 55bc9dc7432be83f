/*
 * Stand-in for the sign-in service that gives the Ski+ friends their Ski+ user (a sign-in service
 * is not rebuilt here). logIn signs the device's user in, Ski+ user 1 of login "camille", and gives
 * the login; the session is kept until the app's data is cleared. getUserId gives the signed-in
 * Ski+ user's id, 0 while nobody is signed in.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

public final class SignIn {

    private static SharedPreferences session(Context context) {
        return context.getSharedPreferences("signin", Context.MODE_PRIVATE);
    }

    public static String logIn(Context context) {
        session(context).edit().putInt("user", 1).apply();
        return "camille";
    }

    public static int getUserId(Context context) {
        return session(context).getInt("user", 0);
    }
}
