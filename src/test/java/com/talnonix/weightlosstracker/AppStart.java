/*
 * Launches MainActivity as a launcher would, optionally taps one drawer item named by a system
 * property, renders whatever is on top to a PNG and prints the visible texts. When a dialog is
 * showing, the dialog's window is drawn instead of the activity's, and its texts follow the
 * activity's after a separator. The final assertion fails only when nothing at all appears to have
 * opened.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity as a launcher does, opens the drawer item named by -Dscreen (as a
 * tap on it does), saves the screen to target/screen.png and prints the texts on it.
 * Run: mvn -q test -Dtest=AppStart [-Dscreen=drawer_month]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        JobsSupport.resetSingletons();
        // setup() takes the activity through create, start and resume to a visible window before
        // anything is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // Without -Dscreen the empty default skips the drawer, and the run reports the start
        // screen.
        String screen = System.getProperty("screen", "");
        String opened = "start";
        // A value beginning with $ counts as unset, so an unexpanded placeholder such as ${screen}
        // also stays on the start screen.
        if (screen.length() > 0 && !screen.startsWith("$")) {
            int id = activity.getResources().getIdentifier(screen, "id", activity.getPackageName());
            // getIdentifier returns 0 for a name with no id resource, which this turns into a
            // readable failure.
            assertNotEquals("no such drawer item: " + screen, 0, id);
            View row = JobsSupport.findMenuRow(activity.findViewById(R.id.navigation_view), id);
            assertNotNull("drawer item not shown: " + screen, row);
            row.performClick();
            idle();
            opened = screen;
        }
        assertFalse(activity.isFinishing());
        assertTrue(activity.getWindow().getDecorView().isShown());

        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        // createBitmap rejects a zero width or height, so an unmeasured view still gets a 1 by 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        android.app.Fragment host = activity.getFragmentManager().findFragmentById(R.id.main_container);
        // A support fragment is reached through the platform fragment that hosts it, so the
        // printed screen name is the hosted one.
        Object shown = host instanceof android.support.v4.app.Fragment.Host
                ? ((android.support.v4.app.Fragment.Host) host).getHosted() : host;
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        if (root != activity.getWindow().getDecorView()) {
            texts.append("-- dialog --\n");
            collectTexts(root, texts);
        }
        // peek leaves the intent queued, unlike getNextStartedActivity.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        System.out.println("== " + opened + ": screen " + (shown == null ? "-" : shown.getClass().getSimpleName())
                + (started == null ? "" : ", started " + started)
                + (ShadowToast.getTextOfLatestToast() == null ? "" : ", toast \"" + ShadowToast.getTextOfLatestToast() + "\"")
                + "\n" + texts + "== saved target/screen.png");
        // Passes if a screen, a started activity or a dialog is found; drawer_day passes even with
        // none of them.
        assertTrue("nothing is shown", shown != null || started != null || root != activity.getWindow().getDecorView()
                || "drawer_day".equals(opened));
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so returning here skips all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
