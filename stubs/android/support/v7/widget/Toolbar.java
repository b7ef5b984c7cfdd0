// Stand-in for the support library's Toolbar, under the name the app's code uses.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform toolbar, which the activity takes as its action bar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
