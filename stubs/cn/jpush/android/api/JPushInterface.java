package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK, which is not available here: registration with the push service. The
 * first {@link #init} gives the app a registration id made from a random UUID and keeps it in the
 * app's SharedPreferences ("jpush"), so it stays the same across calls and restarts. No message is
 * ever pushed.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        // The id is set at once here. JPush gets it from its server later, so it can still be
        // empty after init.
        if (prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            if (debugMode) Log.d("JPushInterface", "registered, registrationId = " + id);
        }
    }

    /** The registration id, or "" before the first {@link #init}. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
