/*
 * Robolectric tests of the upgrades section. They open an upgrade's slides from the drawer's
 * features list, turn them with the buttons, and tap the buy button, which has no store to reach
 * and so shows a billing error dialog. setUp starts a fresh process and activity, then advances
 * the main looper four seconds so that the first buy tap is not dropped as a double tap. The
 * activity field is shared by the tests; the proposal test finishes it and starts a second
 * activity. Helpers find the slide that the ViewPager shows at its scroll position, read its
 * message and return its buy button.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.freshProcess;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.shown;
import static com.talnonix.weightlosstracker.JobsSupport.shownDialog;
import static com.talnonix.weightlosstracker.JobsSupport.shownView;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static com.talnonix.weightlosstracker.JobsSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talnonix.weightlosstracker.ui.FeaturesListFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J31, browse the upgrades and try to buy one: the drawer's features list opens an upgrade's
 * slides, the buttons and the indicator turn them, and the buy button answers with the billing
 * error, since no store is there; a package owner is told the item is already owned.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {

    /**
     * Set again for each test by setUp.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        activity = start();
        // The buy button ignores taps within 3 s of the last one; a device has been up longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void slidesTurnAndBuyingShowsBillingUnavailable() {
        openDrawerItem(activity, R.id.drawer_features);
        assertSame(FeaturesListFragment.class, shown(activity).getClass());
        ListView rows = (ListView) shownView(activity).findViewById(R.id.features_list);
        // Four upgrade rows: row 0 leads to the no-ads slides, row 1 to customization, and row 3
        // to the package.
        assertEquals(4, rows.getCount());
        assertEquals(activity.getString(R.string.upgrade_customization), rows.getItemAtPosition(1));

        // Clicks position 1 with id 1 and no row view, which the list passes on to its item click
        // listener.
        rows.performItemClick(null, 1, 1);
        activity.d().b();
        idle();
        View slides = shownView(activity);
        ViewPager pager = (ViewPager) slides.findViewById(R.id.features_pager);
        View previous = slides.findViewById(R.id.features_previous_bt);
        View next = slides.findViewById(R.id.features_next_bt);
        assertEquals(5, pager.getAdapter().c());
        // On the first slide the previous button is hidden.
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertEquals(activity.getString(R.string.upgrade_customization_presentation1), slideText(slides));

        next.performClick();
        next.performClick();
        idle();
        // Two taps on next from slide 0 lead to slide 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(activity.getString(R.string.upgrade_customization_presentation3), slideText(slides));
        previous.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        // This first tap counts because setUp advanced the clock four seconds past start.
        buyButton(slides).performClick();
        idle();
        // With no store available, the buy tap answers with a problem dialog that names the
        // billing-unavailable result.
        Dialog error = shownDialog();
        String texts = textsOf(error);
        assertTrue(texts, texts.contains(activity.getString(R.string.inapp_purchase_problem)));
        assertTrue(texts, texts.contains(activity.getString(R.string.inapp_result_billing_unavailable)));
        error.dismiss();

        // A second tap within 3 s is taken for a double tap and ignored.
        buyButton(slides).performClick();
        idle();
        assertNull(shownDialog());

        // Back returns to the list.
        activity.onBackPressed();
        idle();
        assertSame(FeaturesListFragment.class, shown(activity).getClass());

        // The package's first slide shows its picture.
        rows = (ListView) shownView(activity).findViewById(R.id.features_list);
        // Row 3 opens the package, whose first slide carries an image.
        rows.performItemClick(null, 3, 3);
        activity.d().b();
        idle();
        View image = currentSlide(shownView(activity)).findViewById(R.id.feature_image_iv);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image is only checked for being visible and having a background; its content is not
        // compared.
        assertNotNull(image.getBackground());
    }

    @Test
    public void packageOwnerIsToldItemIsAlreadyOwned() {
        // Only a test's own call sets a purchase: the user owns package 1.
        ((Range) activity.purchases.get("weighttracker_package1")).checked = true;

        // After this call the features list has to be on screen, because the next line looks up
        // features_list in the shown view.
        activity.onQuestionConfirmed(2);
        idle();
        ListView rows = (ListView) shownView(activity).findViewById(R.id.features_list);
        // Row 0 shows the no-ads slides; because package 1 is marked as owned, the buy button
        // reads already_purchased.
        rows.performItemClick(null, 0, 0);
        activity.d().b();
        idle();
        View slides = shownView(activity);
        assertEquals(activity.getString(R.string.upgrade_no_ads_presentation1), slideText(slides));
        Button buy = buyButton(slides);
        assertEquals(activity.getString(R.string.already_purchased), buy.getText().toString());

        // Tapping the already-owned item answers with the item-already-owned result instead of
        // going to billing.
        buy.performClick();
        idle();
        String texts = textsOf(shownDialog());
        assertTrue(texts, texts.contains(activity.getString(R.string.inapp_result_item_already_owned)));
        // The package itself is not an included item: buying it goes to billing, which is not there.
        shownDialog().dismiss();
        // Moves the clock past the three-second window again so the next purchase attempt is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Asks to buy package 2 directly by its product id.
        activity.onValueChanged("weighttracker_package2");
        idle();
        texts = textsOf(shownDialog());
        assertTrue(texts, texts.contains(activity.getString(R.string.inapp_result_billing_unavailable)));
    }

    @Test
    public void upgradesAreProposedOnceAfterEightMinutesOfUse() {
        // The first activity is finished, the proposed flag is cleared and a new activity is
        // started, so the proposal is scheduled from a clean flag.
        activity.finish();
        android.content.SharedPreferences prefs = AppPreferences.getInstance(activity).prefs;
        prefs.edit().putBoolean("view_all_features_proposed", false).commit();
        MainActivity using = JobsSupport.start();

        // After seven minutes no dialog has appeared; one more minute brings the total to eight,
        // when the proposal appears and the flag is stored as true, so it is made only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertNull(shownDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        String texts = textsOf(shownDialog());
        assertTrue(texts, texts.contains(using.getString(R.string.upgrade_new_features_message)));
        assertTrue(prefs.getBoolean("view_all_features_proposed", false));

        // The positive button leads to the features list.
        JobsSupport.clickButton(shownDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        using.d().b();
        idle();
        assertSame(FeaturesListFragment.class, shown(using).getClass());
    }

    /** The slide on screen: the pager's child at its scroll position. */
    private static View currentSlide(View slides) {
        ViewPager pager = (ViewPager) slides.findViewById(R.id.features_pager);
        // The pager can hold several page children side by side, so the shown one is found by
        // position rather than by index. A child sits at its left edge minus the padding, so with
        // a 1080-pixel page, item 2 has a left of 2160 and matches a scrollX of 2160.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // The message names the pager's current item when no child lines up with the scroll
        // position.
        throw new AssertionError("no slide shown at " + pager.getCurrentItem());
    }

    private static String slideText(View slides) {
        // The text of the shown slide, which is compared with the presentation strings.
        return ((TextView) currentSlide(slides).findViewById(R.id.feature_message_tv)).getText().toString();
    }

    private static Button buyButton(View slides) {
        // Each slide has its own purchase button, so it is taken from the shown slide.
        return (Button) currentSlide(slides).findViewById(R.id.purchase_button);
    }
}
