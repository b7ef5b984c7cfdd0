// Stand-in for the support library's SearchView.OnCloseListener, under the obfuscated name the app's code uses.
package android.support.v7.widget;

/**
 * Hears the search view close.
 */
public interface gd {
    boolean a();
}
