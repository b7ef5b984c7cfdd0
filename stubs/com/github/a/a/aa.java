// Stand-in for the tutorial overlay library's builder, under the name the app's code uses.
package com.github.a.a;

import android.app.Activity;

import com.github.a.a.a.c;

/**
 * Sets up a ShowcaseView over a target view; b() puts it over the activity's window.
 */
public class aa {
    private final Activity activity;
    private c target;
    private CharSequence text;
    private boolean hideOnTouchOutside;
    private boolean blockAllTouches;

    public aa(Activity activity) {
        this.activity = activity;
    }

    public aa a(c target) {
        this.target = target;
        return this;
    }

    /**
     * A touch outside the highlighted view dismisses the overlay.
     */
    public aa c() {
        hideOnTouchOutside = true;
        return this;
    }

    /**
     * The text shown next to the target.
     */
    public aa a(int textRes) {
        text = activity.getText(textRes);
        return this;
    }

    /**
     * Touches on the highlighted view do not reach it either while the overlay shows.
     */
    public aa d() {
        blockAllTouches = true;
        return this;
    }

    public ShowcaseView b() {
        ShowcaseView view = new ShowcaseView(activity, target, text, hideOnTouchOutside, blockAllTouches);
        view.show(activity);
        return view;
    }
}
