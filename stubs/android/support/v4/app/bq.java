// Stand-in for the support library's NotificationCompat.Builder, under the obfuscated name the app's code uses.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/** Collects a notification and builds it with the platform's Notification.Builder. */
public class bq {

    // The platform shows no notification without a channel; the app's notifications go to this one.
    private static final String CHANNEL = "default";

    private final Context context;
    private int smallIcon;
    private CharSequence title;
    private CharSequence text;
    private boolean autoCancel;

    /** contentIntent */
    public PendingIntent d;

    public bq(Context context) {
        this.context = context;
    }

    /** setSmallIcon */
    public bq a(int icon) {
        smallIcon = icon;
        return this;
    }

    /** setContentTitle */
    public bq a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText */
    public bq b(CharSequence text) {
        this.text = text;
        return this;
    }

    /** setAutoCancel(true) */
    public bq a() {
        autoCancel = true;
        return this;
    }

    /** build */
    public Notification b() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The library builder makes no channel. Here each build creates or updates the default
        // channel, labelled with the app's name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getApplicationInfo().loadLabel(context.getPackageManager()),
                NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, CHANNEL)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setContentIntent(d)
                .build();
    }
}
