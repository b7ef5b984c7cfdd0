// Stand-in for the photo viewer library's tap listener, under the name the app's code uses.
package b.a.a.a;

/**
 * Told when the user taps the photo once.
 */
public interface j {
    void a();
}
