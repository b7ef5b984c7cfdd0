// Stand-in for the support library's TaskStackBuilder, under the obfuscated name the app's code uses.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Collects the intents of a back stack; the platform's TaskStackBuilder finds the parents. */
public class dd {

    /** Makes the PendingIntent that starts the collected stack. */
    public static class Impl {
        /** getPendingIntent */
        public PendingIntent a(Context context, Intent[] intents) {
            // No task flags are added here. The library adds new-task, clear-task and task-on-home
            // to the first intent.
            return PendingIntent.getActivities(context, 0, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    public static Impl a = new Impl();

    /** The stack's intents, root first. */
    public final ArrayList<Intent> b = new ArrayList<>();
    public final Context c;

    private dd(Context context) {
        c = context;
    }

    /** create */
    public static dd a(Context context) {
        return new dd(context);
    }

    /** addParentStack: the parents the manifest names, root first, before the intents to come. */
    public dd a(ComponentName component) {
        TaskStackBuilder parents = TaskStackBuilder.create(c).addParentStack(component);
        for (int i = 0; i < parents.getIntentCount(); i++) {
            b.add(parents.editIntentAt(i));
        }
        return this;
    }

    /** addNextIntent */
    public dd a(Intent intent) {
        b.add(intent);
        return this;
    }
}
