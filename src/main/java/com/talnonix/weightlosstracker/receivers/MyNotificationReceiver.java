/*
 * When the broadcast arrives and the notifications setting is on (it counts as on until the user
 * stores otherwise), calls AppUtils.scheduleDailyReminder and then starts MyNotificationService,
 * which decides whether today gets a reminder. When the setting is off, nothing is scheduled or
 * started.
 */
package com.talnonix.weightlosstracker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnonix.weightlosstracker.services.MyNotificationService;
import com.talnonix.weightlosstracker.utils.AppUtils;

public class MyNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receivedIntent) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isNotifEnabled = sp.getBoolean("settings_key_notif_enabled", true);

        if (isNotifEnabled) {
            AppUtils.scheduleDailyReminder(context, false);
            Intent intent = new Intent(context, MyNotificationService.class);
            context.startService(intent);
        }
    }
}
