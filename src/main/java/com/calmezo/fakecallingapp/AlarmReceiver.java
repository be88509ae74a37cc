/*
 * Receives the alarm broadcast scheduled by CallAfterActivity and opens IncomingCallActivity by
 * explicit class name. It starts in a new, cleared task that is kept out of recents and shown
 * without animation.
 */
package com.calmezo.fakecallingapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent();
        i.setClassName("com.calmezo.fakecallingapp", "com.calmezo.fakecallingapp.IncomingCallActivity");
        // NEW_TASK is needed because a receiver's Context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
