// Stand-in for the support library's ViewPager.OnPageChangeListener, under the obfuscated name the app's code uses.
package android.support.v4.view;

public interface di {
    /** onPageSelected */
    void a(int position);

    /** onPageScrolled */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** onPageScrollStateChanged: 0 idle, 1 dragging */
    void b(int state);
}
