/*
 * Posts a reminder notification when today's weekday is in the day set stored in AppPreferences,
 * then stops itself. onStartCommand turns Calendar.DAY_OF_WEEK into a string and checks it against
 * the set. On a match it builds the notification with a back stack that opens MainActivity and
 * hands it to NotificationManager. Any exception on that path is swallowed, so stopSelf(startId)
 * still runs. START_NOT_STICKY keeps the system from restarting the service after it is killed.
 */
package com.talnonix.weightlosstracker.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.bq;
import android.support.v4.app.dd;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.R;

import java.util.Calendar;
import java.util.Set;

/**
 * A service that fires a notification, on the days chosen in the settings,
 * to remind the user to track their weight.
 */

public class MyNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Monday today is "2"; the
        // stored set must hold these same digit strings.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        // The days are read as the settings screen shows them, defaults included.
        Set<String> allowedDays = AppPreferences.getInstance(this).getNotifFrequencies();
        boolean allowToday = allowedDays.contains(today);

        try {
            if (allowToday) {
                // Devices below Lollipop get the launcher icon, and newer ones get the silhouette
                // drawable.
                bq mBuilder =
                        new bq(MyNotificationService.this)
                                .a(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher : R.drawable.ic_silhouette)
                                .a(getResources().getString(R.string.notif_title))
                                .b(getResources().getString(R.string.notif_desc))
                                .a();

                Intent resultIntent = new Intent(this, MainActivity.class);
                dd stackBuilder = dd.a(this);
                stackBuilder.a(new ComponentName(stackBuilder.c, MainActivity.class));
                stackBuilder.a(resultIntent);

                // An empty stack throws here, and the catch below swallows it, so no notification
                // is posted.
                if (stackBuilder.b.isEmpty()) {
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                }
                Intent[] intents = stackBuilder.b.toArray(new Intent[stackBuilder.b.size()]);
                // start the first activity of the stack in a fresh task
                intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

                mBuilder.d = dd.a.a(stackBuilder.c, intents);

                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // With a fixed id of 0, each new reminder replaces one still shown instead of
                // adding a second.
                int mId = 0;
                mNotificationManager.notify(mId, mBuilder.b());
            }
        } catch (Exception e) {}

        // The work is done, so the service stops.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
