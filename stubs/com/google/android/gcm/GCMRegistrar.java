/*
 * Stand-in for the GCM client library's GCMRegistrar and the push service it talks to
 * (com.google.android.gcm, not served by any registry). register() answers at once as the push
 * service would: it makes a registration id here and broadcasts it as a REGISTRATION intent,
 * which GCMBroadcastReceiver hands to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.security.SecureRandom;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        byte[] token = new byte[96];
        new SecureRandom().nextBytes(token);
        Intent answer = new Intent(ACTION_REGISTRATION);
        answer.setPackage(context.getPackageName());
        answer.addCategory(context.getPackageName());
        answer.putExtra("registration_id", "APA91" + Base64.encodeToString(token, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        context.sendBroadcast(answer);
    }

    /** The id the app holds now, "" when it is not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("regId", registrationId).commit();
    }
}
