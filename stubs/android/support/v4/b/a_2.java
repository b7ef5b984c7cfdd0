// Stand-in for the support library's ContextCompat, under the obfuscated name the app's code uses.
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class a_2 extends ContextCompat {

    /** getDrawable */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }

    /** getColor */
    public static int b(Context context, int id) {
        return getColor(context, id);
    }
}
