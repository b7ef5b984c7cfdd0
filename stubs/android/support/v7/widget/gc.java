// Stand-in for the support library's SearchView.OnQueryTextListener, under the obfuscated name the app's code uses.
package android.support.v7.widget;

/**
 * Hears the query text change.
 */
public interface gc {
    boolean a(String newText);
}
