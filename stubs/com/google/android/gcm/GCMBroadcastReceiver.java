/*
 * Stand-in for the GCM client library's GCMBroadcastReceiver (com.google.android.gcm, not served
 * by any registry): hands each c2dm intent it receives to the app's <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
        setResult(Activity.RESULT_OK, null, null);
    }
}
