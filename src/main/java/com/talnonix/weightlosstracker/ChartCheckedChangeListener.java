/*
 * Saves whether one chart series is shown, then redraws the chart. Each instance is bound to a
 * single checkbox id when it is built. When that checkbox changes, the matching "key_charts_..."
 * boolean is written through the fragment's preferences editor and committed.
 * LineChartFragment.refreshChart then reads the same keys to decide which series to build. Each
 * key here must match its read in refreshChart exactly, or a toggle is stored but has no visible
 * effect.
 */
package com.talnonix.weightlosstracker;

import android.widget.CompoundButton;

final class ChartCheckedChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    /**
     * The id comes from the constructor, not from buttonView, so it must equal the id that
     * addAttributeSeries gave the checkbox.
     */
    ChartCheckedChangeListener(LineChartFragment fragment, int checkboxId)
    {
        this.fragment = fragment;
        this.checkboxId = checkboxId;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The value is committed before refreshChart runs below, so the rebuild reads the new
        // state.
        switch(checkboxId)
        {
        case R.id.chart_checkbox_arm_left:
            fragment.prefs.editor.putBoolean("key_charts_arm_left", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_arm_right:
            fragment.prefs.editor.putBoolean("key_charts_arm_right", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_calories_burnt:
            fragment.prefs.editor.putBoolean("key_charts_calories_burnt", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_calories_consumed:
            fragment.prefs.editor.putBoolean("key_charts_calories_consumed", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_chest:
            fragment.prefs.editor.putBoolean("key_charts_chest", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_fat:
            fragment.prefs.editor.putBoolean("key_charts_fat", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_hips:
            fragment.prefs.editor.putBoolean("key_charts_hips", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_muscle:
            fragment.prefs.editor.putBoolean("key_charts_muscle", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_neck:
            fragment.prefs.editor.putBoolean("key_charts_neck", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_thigh_left:
            fragment.prefs.editor.putBoolean("key_charts_thigh_left", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_thigh_right:
            fragment.prefs.editor.putBoolean("key_charts_thigh_right", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_waist:
            fragment.prefs.editor.putBoolean("key_charts_waist", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_weight:
            fragment.prefs.editor.putBoolean("key_charts_weight", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_wrist_left:
            fragment.prefs.editor.putBoolean("key_charts_wrist_left", isChecked);
            fragment.prefs.editor.commit();
            break;

        case R.id.chart_checkbox_wrist_right:
            fragment.prefs.editor.putBoolean("key_charts_wrist_right", isChecked);
            fragment.prefs.editor.commit();
            break;

        // An id that matches no case stores nothing, but the chart is still refreshed.
        default:
            break;
        }
        // Runs for every id. refreshChart removes all checkboxes and creates new ones, including
        // the one whose change led here.
        fragment.refreshChart();
    }

    final LineChartFragment fragment;
    final int checkboxId;
}
