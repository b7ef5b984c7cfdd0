/*
 * Shows progress toward the user's targets as a column of TargetSeekBar widgets, one per
 * measurement. onCreate builds three DailyEntry objects: start and target values from
 * AppPreferences, and current values from the stored entry for the date given to newInstance.
 * onCreateView then gives each bar its start, current and target numbers through bindBar.
 * Measurements the settings mark as not measured are hidden, and fat and muscle can be shown as a
 * percentage of weight. bindBar reads fields set in onCreate, so onCreate must run first, as the
 * fragment lifecycle ensures.
 */
package com.talnonix.weightlosstracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.TargetSeekBar;

public class TargetFragment extends Fragment
{
    private DailyEntry entry;
    private DailyEntry startValues;
    private DailyEntry targetValues;

    public static TargetFragment newInstance( String date )
    {
        // The date goes into the arguments bundle under "date", the key onCreate reads back, so it
        // is kept when the system recreates the fragment.
        TargetFragment fragment = new TargetFragment();

        Bundle args = new Bundle();
        args.putString("date", date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs; that method clears the menu, so this screen shows no
        // option items.
        setHasOptionsMenu(true);

        AppPreferences settings = AppPreferences.getInstance(getActivity());

        // Get the entry of the given date
        DatabaseHelper dataHelper = DatabaseHelper.getInstance(getActivity());
        // A missing "date" argument yields null, which is passed straight to getRateOnDate.
        String dateString = getArguments().getString("date", null);
        entry = dataHelper.getRateOnDate(dateString);

        // Load preferences
        startValues = new DailyEntry(null, settings.getStartWeight(), settings.getStartFat(), settings.getStartMuscle(),
                0, 0, settings.getStartNeck(), settings.getStartChest(), settings.getStartWaist(),
                settings.getStartHips(), settings.getStartArmLeft(), settings.getStartArmRight(),
                settings.getStartWristLeft(), settings.getStartWristRight(), settings.getStartThighLeft(),
                settings.getStartThighRight(), "", "");

        // If an entry does not exist, create a new one with zeros
        if ( entry == null )
        {
            // A placeholder entry of zeros spares bindBar any null checks; with no entry on the
            // date, every bar's current value is 0.
            entry = new DailyEntry(null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "");
        }

        // Built like startValues, with the target preferences in the same argument slots; only the
        // fields bindBar reads are used from either.
        targetValues = new DailyEntry(null, settings.getTargetWeight(), settings.getTargetFat(),
                settings.getTargetMuscle(), 0, 0, settings.getTargetNeck(), settings.getTargetChest(),
                settings.getTargetWaist(), settings.getTargetHips(), settings.getTargetArmLeft(),
                settings.getTargetArmRight(), settings.getTargetWristLeft(), settings.getTargetWristRight(),
                settings.getTargetThighLeft(), settings.getTargetThighRight(), "", "");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflate the layout for this fragment
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.target_fragment, container, false);

        // The bars are found by id here, and bindBar later chooses each bar's values by comparing
        // the same ids, so a bar added to the layout needs a branch in both places.
        TargetSeekBar weightSb = (TargetSeekBar) viewGroup.findViewById(R.id.weight_tsb);
        TargetSeekBar fatSb = (TargetSeekBar) viewGroup.findViewById(R.id.fat_tsb);
        TargetSeekBar muscleSb = (TargetSeekBar) viewGroup.findViewById(R.id.muscle_tsb);
        TargetSeekBar neckBar = (TargetSeekBar) viewGroup.findViewById(R.id.neck_tsb);
        TargetSeekBar chestBar = (TargetSeekBar) viewGroup.findViewById(R.id.chest_tsb);
        TargetSeekBar waistBar = (TargetSeekBar) viewGroup.findViewById(R.id.waist_tsb);
        TargetSeekBar hipsBar = (TargetSeekBar) viewGroup.findViewById(R.id.hips_tsb);
        TargetSeekBar armLeftBar = (TargetSeekBar) viewGroup.findViewById(R.id.arm_left_tsb);
        TargetSeekBar armRightBar = (TargetSeekBar) viewGroup.findViewById(R.id.arm_right_tsb);
        TargetSeekBar wristLeftBar = (TargetSeekBar) viewGroup.findViewById(R.id.wrist_left_tsb);
        TargetSeekBar wristRightBar = (TargetSeekBar) viewGroup.findViewById(R.id.wrist_right_tsb);
        TargetSeekBar thighLeftBar = (TargetSeekBar) viewGroup.findViewById(R.id.thigh_left_tsb);
        TargetSeekBar thighRightBar = (TargetSeekBar) viewGroup.findViewById(R.id.thigh_right_tsb);
        AppPreferences settings = AppPreferences.getInstance(getActivity());

        // Weight and the body measurements always get false; only fat and muscle take a unit flag,
        // which selects percentage display.
        bindBar(weightSb, settings.isWeightMeasured(), false);
        bindBar(fatSb, settings.isFatMeasured(), settings.isTargetFatUnit());
        bindBar(muscleSb, settings.isMuscleMeasured(), settings.isTargetMuscleUnit());
        bindBar(neckBar, settings.isNeckMeasured(), false);
        bindBar(chestBar, settings.isChestMeasured(), false);
        bindBar(waistBar, settings.isWaistMeasured(), false);
        bindBar(hipsBar, settings.isHipsMeasured(), false);
        bindBar(armLeftBar, settings.isArmLeftMeasured(), false);
        bindBar(armRightBar, settings.isArmRightMeasured(), false);
        bindBar(wristLeftBar, settings.isWristLeftMeasured(), false);
        bindBar(wristRightBar, settings.isWristRightMeasured(), false);
        bindBar(thighLeftBar, settings.isThighLeftMeasured(), false);
        bindBar(thighRightBar, settings.isThighRightMeasured(), false);

        // Background
        viewGroup.setBackgroundColor(AppPreferences.getInstance(getActivity()).getBackgroundColor());

        return viewGroup;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        menu.clear();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.targets);
    }

    private void bindBar( TargetSeekBar seekbar, boolean shouldBind, boolean isPercentage )
    {
        // Bars for measurements that are not tracked are hidden and left without values.
        if ( !shouldBind )
        {
            seekbar.setVisibility(View.GONE);
            return;
        }

        // Set explicitly, so a bar is shown whatever visibility the layout gave it.
        seekbar.setVisibility(View.VISIBLE);

        // The bar's view id picks the fields; an id that matches no branch leaves the bar visible
        // with no values set.
        if ( seekbar.getId() == R.id.weight_tsb )
        {
            seekbar.setValues(startValues.weight, entry.weight, targetValues.weight);
        }
        else if ( seekbar.getId() == R.id.fat_tsb )
        {
            // Each percentage pairs a value with the weight from the same DailyEntry: start fat
            // with start weight, current fat with the current entry's weight, target fat with
            // target weight.
            if ( isPercentage )
            {
                seekbar.setPercentValues(AppUtils.percentOf(startValues.fat, startValues.weight),
                        AppUtils.percentOf(entry.fat, entry.weight),
                        AppUtils.percentOf(targetValues.fat, targetValues.weight));
            }
            else
            {
                seekbar.setValues(startValues.fat, entry.fat, targetValues.fat);
            }
        }
        else if ( seekbar.getId() == R.id.muscle_tsb )
        {
            // Same pairing as for fat, using the muscle fields.
            if ( isPercentage )
            {
                seekbar.setPercentValues(AppUtils.percentOf(startValues.muscle, startValues.weight),
                        AppUtils.percentOf(entry.muscle, entry.weight),
                        AppUtils.percentOf(targetValues.muscle, targetValues.weight));
            }
            else
            {
                seekbar.setValues(startValues.muscle, entry.muscle, targetValues.muscle);
            }
        }
        else if ( seekbar.getId() == R.id.neck_tsb )
        {
            // The body measurements follow one pattern: start, current and target of the same
            // field, with no unit conversion.
            seekbar.setValues(startValues.neck, entry.neck, targetValues.neck);
        }
        else if ( seekbar.getId() == R.id.chest_tsb )
        {
            seekbar.setValues(startValues.chest, entry.chest, targetValues.chest);
        }
        else if ( seekbar.getId() == R.id.waist_tsb )
        {
            seekbar.setValues(startValues.waist, entry.waist, targetValues.waist);
        }
        else if ( seekbar.getId() == R.id.hips_tsb )
        {
            seekbar.setValues(startValues.hips, entry.hips, targetValues.hips);
        }
        else if ( seekbar.getId() == R.id.arm_left_tsb )
        {
            seekbar.setValues(startValues.armLeft, entry.armLeft, targetValues.armLeft);
        }
        else if ( seekbar.getId() == R.id.arm_right_tsb )
        {
            seekbar.setValues(startValues.armRight, entry.armRight, targetValues.armRight);
        }
        else if ( seekbar.getId() == R.id.wrist_left_tsb )
        {
            seekbar.setValues(startValues.wristLeft, entry.wristLeft, targetValues.wristLeft);
        }
        else if ( seekbar.getId() == R.id.wrist_right_tsb )
        {
            seekbar.setValues(startValues.wristRight, entry.wristRight, targetValues.wristRight);
        }
        else if ( seekbar.getId() == R.id.thigh_left_tsb )
        {
            seekbar.setValues(startValues.thighLeft, entry.thighLeft, targetValues.thighLeft);
        }
        else if ( seekbar.getId() == R.id.thigh_right_tsb )
        {
            seekbar.setValues(startValues.thighRight, entry.thighRight, targetValues.thighRight);
        }
    }
}
