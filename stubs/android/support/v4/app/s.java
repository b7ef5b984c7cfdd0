// Stand-in for the support library's DialogFragment, under the obfuscated name the app's code uses.
package android.support.v4.app;

/** The same DialogFragment under its second name. */
public class s extends DialogFragment {
}
