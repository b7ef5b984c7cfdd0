package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static org.junit.Assert.assertEquals;

import com.talnonix.weightlosstracker.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * First start: MainActivity stores the defaults of settings.xml and builds its theme from the
 * stored theme value; the theme's colour attrs are read back as the app's views read them.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDefaultsTest {

    @Before
    public void freshProcess() throws Exception {
        // Cleared so that this start is a first start, with no state left by an earlier test.
        resetSingletons();
    }

    @Test
    public void firstStartStoresDefaultsAndAppliesTheme() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AppPreferences prefs = AppPreferences.getInstance(activity);
        // The theme and thumb size are stored as strings; getThumbSize turns the stored "3" into
        // the int 3.
        assertEquals(activity.getString(R.string.default_theme), prefs.prefs.getString("settings_key_theme", null));
        assertEquals("3", prefs.prefs.getString("settings_key_thumb_size", null));
        assertEquals(3, prefs.getThumbSize());

        // AppThemeteal: darkColor #00796B, lightColor #B2DFDB
        assertEquals(0xFF00796B, AppUtils.getThemeColor(activity, R.attr.darkColor));
        // getThemeColor gives an ARGB int, so the full alpha byte FF leads each expected colour.
        assertEquals(0xFFB2DFDB, AppUtils.getThemeColor(activity, R.attr.lightColor));
    }
}
