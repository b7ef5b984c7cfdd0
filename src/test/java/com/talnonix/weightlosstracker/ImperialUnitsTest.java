package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talnonix.weightlosstracker.utils.MeasurementUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With imperial units chosen (as the wizard stores them), stored metric values are shown in
 * pounds and inches, and typed pounds are stored back in kilograms.
 */
@RunWith(RobolectricTestRunner.class)
public class ImperialUnitsTest {

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
    }

    @Test
    public void measurementsConvertForImperialUnits() {
        Context context = RuntimeEnvironment.getApplication();
        // 1 selects imperial units, the value the wizard stores for them.
        AppPreferences.getInstance(context).setMeasurementUnit(1);

        // 70 kg × 2.20462 = 154.32, giving "154.3"; 80 cm / 2.54 = 31.50 in, giving "31.5". The
        // last argument picks weight (1) or length (2).
        assertEquals("154.3", MeasurementUtils.formatMeasurement(context, 70f, 1));
        assertEquals("31.5", MeasurementUtils.formatMeasurement(context, 80f, 2));
        assertEquals("154.3 lb", MeasurementUtils.formatWithUnitLabel(context, "154.3", 1).toString());
        // 154.3 / 2.20462 = 69.99 kg, not 70: the tenth of a pound lost when rounding does not
        // come back.
        assertEquals(69.99f, MeasurementUtils.parseMeasurement(context, "154.3", 1), 0.001f);
    }
}
