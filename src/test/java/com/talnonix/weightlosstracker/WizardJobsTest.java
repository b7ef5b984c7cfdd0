package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.talnonix.weightlosstracker.wizard.WizardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J20: the setup wizard, shown on the first start and from the drawer, walked page by page with
 * its own buttons; values are stored in kg and cm.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // Fresh singletons make the next start a first start, and a first start shows the wizard.
        JobsSupport.resetSingletons();
    }

    @Test
    public void firstStartWizardStoresValuesInKgAndCm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        WizardFragment wizard = (WizardFragment) activity.d().a(WizardFragment.class.getCanonicalName());
        assertNotNull("wizard on first start", wizard);
        View root = wizard.layout;

        // Page 1: a colour theme.
        GridView themes = (GridView) root.findViewById(R.id.themes_gv);
        // Position 2 is the third theme. The item id is taken from the adapter, as a real tap
        // would pass it.
        themes.performItemClick(themes.getChildAt(2), 2, themes.getAdapter().getItemId(2));
        next(root);

        // Page 2: imperial, male, 5 ft 14 in (inches over 12 are capped).
        ((RadioButton) root.findViewById(R.id.imperial_rb)).performClick();
        ((RadioButton) root.findViewById(R.id.male_rb)).performClick();
        ((EditText) root.findViewById(R.id.height_feet_et)).setText("5");
        ((EditText) root.findViewById(R.id.height_inch_et)).setText("14");
        next(root);

        // Page 3: waist-to-hip ratio, which needs waist and hips.
        ((CheckBox) root.findViewById(R.id.wthi_cb)).performClick();
        next(root);

        // Page 4: hips can't be unticked while the ratio needs them.
        CheckBox hips = (CheckBox) root.findViewById(R.id.hips_cb);
        assertTrue(hips.isChecked());
        hips.performClick();
        idle();
        assertTrue(hips.isChecked());
        // The refusal comes as a dialog. It is dismissed so that it does not cover the later
        // pages.
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        ((CheckBox) root.findViewById(R.id.neck_cb)).performClick();
        next(root);

        // Page 5: start and target values in lb and in.
        type(root, R.id.weight_start_et, "200");
        type(root, R.id.weight_target_et, "180");
        type(root, R.id.hips_start_et, "40");
        next(root);

        AppPreferences prefs = AppPreferences.getInstance(activity);
        // These numbers follow the buttons tapped above: unit 1 is imperial and gender 1 is male.
        // Metric gives unit 2, and female gives gender 2.
        assertEquals(1, prefs.getMeasurementUnit());
        assertEquals(1, prefs.getGender());
        // 152.4 + 30.48 = 182.88 cm, which is stored as 183.
        assertEquals(183f, prefs.getHeight(), 0.01f); // 5 * 30.48 + 12 * 2.54
        assertTrue(prefs.isWthiCalculated());
        assertTrue(prefs.isHipsMeasured());
        assertTrue(prefs.isNeckMeasured());
        // 200 lb × 0.45359 = 90.72 kg and 180 lb = 81.65 kg. The hips, 40 in × 2.54, give 101.6
        // cm.
        assertEquals(90.72f, prefs.getStartWeight(), 0.01f);
        // The target has no getter here, so it is read by its key. The default of 0 makes a
        // missing value fail.
        assertEquals(81.65f, prefs.prefs.getFloat("key_setup_target_weight", 0), 0.01f);
        assertEquals(101.6f, prefs.getStartHips(), 0.01f);

        // Leaving the wizard restarts the activity with the new settings.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue(restart.getBooleanExtra("activityExited", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wizardFromDrawerKeepsShownHeightAndTakesGenderDefaultForEmptyOne() {
        // Starts past the first-start wizard, with 171 cm as the stored height.
        MainActivity activity = JobsSupport.startAfterWizard(new JobsSupport.SharedPreferencesSetup() {
            @Override
            public void apply(android.content.SharedPreferences.Editor editor) {
                editor.putFloat("key_setup_main_height", 171f);
            }
        });
        assertNull("offered once only", activity.d().a(WizardFragment.class.getCanonicalName()));
        WizardFragment wizard = (WizardFragment) JobsSupport.openDrawerItem(activity, R.id.drawer_wizard,
                WizardFragment.class.getCanonicalName());
        View root = wizard.layout;
        // Passes the theme page unchanged.
        next(root);

        // Metric, the stored height shown and left as it is.
        ((RadioButton) root.findViewById(R.id.metric_rb)).performClick();
        ((RadioButton) root.findViewById(R.id.female_rb)).performClick();
        // The stored 171 cm is shown as a whole number, with no decimals.
        assertEquals("171", ((EditText) root.findViewById(R.id.height_cm_et)).getText().toString());
        next(root);
        AppPreferences prefs = AppPreferences.getInstance(activity);
        assertEquals(2, prefs.getMeasurementUnit());
        assertEquals(171f, prefs.getHeight(), 0.01f);

        // Back to the page, height emptied: the default for a woman is stored.
        root.findViewById(R.id.wizard_previous_bt).performClick();
        idle();
        ((EditText) root.findViewById(R.id.height_cm_et)).setText("");
        next(root);
        assertEquals(2, prefs.getGender());
        // The gender stored on the earlier pass is female. The emptied field gives 162 cm, not the
        // 171 cm stored before.
        assertEquals(162f, prefs.getHeight(), 0.01f);
    }

    private static void next(View root) {
        root.findViewById(R.id.wizard_next_bt).performClick();
        // Idling finishes the page change before the next page's views are looked up.
        idle();
    }

    private static void type(View root, int id, String text) {
        // The field's input is the first child of its inner row.
        ViewGroup field = (ViewGroup) root.findViewById(id);
        ((EditText) ((ViewGroup) field.getChildAt(1)).getChildAt(0)).setText(text);
    }
}
