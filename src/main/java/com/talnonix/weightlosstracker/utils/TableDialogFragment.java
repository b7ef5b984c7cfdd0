/*
 * Dialog fragment that shows a reference table of ranges for one body measure, chosen by an
 * integer type: 2 is body fat percentage, 3 is waist-to-height, 4 is waist-to-hip, and any other
 * value is BMI. newInstance packs type, gender and age into the arguments. onCreate reads them
 * back and fills the age-banded tables, so it must run before onCreateDialog, which inflates the
 * matching layout and fills its labels through the range helpers. Gender 1 selects the male tables
 * and any other value the female ones, while age picks the column. The buttons use
 * TableDismissClickListener and MoreInfoClickListener.
 */
package com.talnonix.weightlosstracker.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.talnonix.weightlosstracker.R;

import java.util.HashMap;
import java.util.Map;

public class TableDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Index 0 is an empty placeholder, so indices 1 to 5 line up with the label numbers passed in.
     */
    private static final String[] bmiRanges = new String[] {"", "< 16.5", "16.5 - 18.4", "18.5 - 24.9", "25.0 - 29.9", ">= 30.0"};
    private static final String[] maleWthRanges = new String[] {"", "< 0.35", "0.35 - 0.43", "0.43 - 0.53", "0.53 - 0.58", "> 0.58"};
    private static final String[] femaleWthRanges = new String[] {"", "< 0.35", "0.35 - 0.42", "0.42 - 0.49", "0.49 - 0.54", "> 0.54"};

    /**
     * Raw maps keyed by Integer band number: 1 to 6 for body fat, 1 to 4 for waist-to-hip. Each
     * value is five strings, one per age column, filled in onCreate.
     */
    private Map maleBodyFatRanges = new HashMap();
    private Map femaleBodyFatRanges = new HashMap();
    private Map maleWhrRanges = new HashMap();
    private Map femaleWhrRanges = new HashMap();

    /**
     * The range helpers treat 1 as male; the argument defaults to 2 when absent.
     */
    private int gender;
    private int age;
    /**
     * Package-private so MoreInfoClickListener can read it at click time to pick its title and
     * URL.
     */
    int type;

    public TableDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MoreInfoClickListener urlListener = new MoreInfoClickListener(this);
        String title;
        View frameView;
        // Any type other than 2, 3 or 4, including the default 1, falls to the BMI table.
        switch (this.type) {
            case 2: {
                // BODY FAT PERCENTAGE
                title = getResources().getString(R.string.bfp);
                frameView = View.inflate(getActivity(), R.layout.table_fragment_bfp, null);
                TextView label1 = (TextView) frameView.findViewById(R.id.bfp1_tv);
                TextView label2 = (TextView) frameView.findViewById(R.id.bfp2_tv);
                TextView label3 = (TextView) frameView.findViewById(R.id.bfp3_tv);
                TextView label4 = (TextView) frameView.findViewById(R.id.bfp4_tv);
                TextView label5 = (TextView) frameView.findViewById(R.id.bfp5_tv);
                TextView label6 = (TextView) frameView.findViewById(R.id.bfp6_tv);
                // The numbers 1 to 6 are keys into the body fat maps, not array indexes.
                label1.setText(bodyFatRange(1));
                label2.setText(bodyFatRange(2));
                label3.setText(bodyFatRange(3));
                label4.setText(bodyFatRange(4));
                label5.setText(bodyFatRange(5));
                label6.setText(bodyFatRange(6));
                break;
            }
            case 3: {
                // WaistToHeightRatio
                title = getResources().getString(R.string.wth);
                frameView = View.inflate(getActivity(), R.layout.table_fragment_wth, null);
                TextView label1 = (TextView) frameView.findViewById(R.id.wth1_tv);
                TextView label2 = (TextView) frameView.findViewById(R.id.wth2_tv);
                TextView label3 = (TextView) frameView.findViewById(R.id.wth3_tv);
                TextView label4 = (TextView) frameView.findViewById(R.id.wth4_tv);
                TextView label5 = (TextView) frameView.findViewById(R.id.wth5_tv);
                // These index the arrays directly, skipping the empty entry at index 0.
                label1.setText(wthRange(1));
                label2.setText(wthRange(2));
                label3.setText(wthRange(3));
                label4.setText(wthRange(4));
                label5.setText(wthRange(5));
                break;
            }
            case 4: {
                // WaistToHipRatio
                title = getResources().getString(R.string.wthi);
                frameView = View.inflate(getActivity(), R.layout.table_fragment_wthi, null);
                TextView label1 = (TextView) frameView.findViewById(R.id.wthi1_tv);
                TextView label2 = (TextView) frameView.findViewById(R.id.wthi2_tv);
                TextView label3 = (TextView) frameView.findViewById(R.id.wthi3_tv);
                TextView label4 = (TextView) frameView.findViewById(R.id.wthi4_tv);
                label1.setText(whrRange(1));
                label2.setText(whrRange(2));
                label3.setText(whrRange(3));
                label4.setText(whrRange(4));
                break;
            }
            default: {
                // BMI
                title = getResources().getString(R.string.bmi);
                frameView = View.inflate(getActivity(), R.layout.table_fragment_bmi, null);
                TextView label1 = (TextView) frameView.findViewById(R.id.bmi1_tv);
                TextView label2 = (TextView) frameView.findViewById(R.id.bmi2_tv);
                TextView label3 = (TextView) frameView.findViewById(R.id.bmi3_tv);
                TextView label4 = (TextView) frameView.findViewById(R.id.bmi4_tv);
                TextView label5 = (TextView) frameView.findViewById(R.id.bmi5_tv);
                // BMI rows depend on neither gender nor age.
                label1.setText(bmiRanges[1]);
                label2.setText(bmiRanges[2]);
                label3.setText(bmiRanges[3]);
                label4.setText(bmiRanges[4]);
                label5.setText(bmiRanges[5]);
                break;
            }
        }
        // The chosen title, both listeners with their button strings, and the inflated view are
        // passed to the builder, whose built dialog is returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.a(title);
        builder.a(R.string.ok, new TableDismissClickListener(this));
        builder.b(R.string.more_information, urlListener);
        builder.a(frameView);
        return builder.a();
    }

    /**
     * The values travel in the arguments bundle because Android re-creates fragments through the
     * empty constructor and keeps their arguments.
     */
    public static TableDialogFragment newInstance(int type, int gender, int age) {
        TableDialogFragment fragment = new TableDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("gender", gender);
        args.putInt("age", age);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults when a key is missing: type 1 (BMI), gender 2 (female tables), age 30.
        type = getArguments().getInt("type", 1);
        gender = getArguments().getInt("gender", 2);
        age = getArguments().getInt("age", 30);
        // Columns follow the order bodyFatRange reads them: under 26, 26-35, 36-45, 46-55, then 56
        // and over.
        maleBodyFatRanges.put(1, new String[]{"< 3%", "< 6%", "< 7%", "< 9%", "< 10%"});
        maleBodyFatRanges.put(2, new String[]{"3 - 8%", "6 - 12%", "7 - 13%", "9 - 18%", "10 - 20%"});
        maleBodyFatRanges.put(3, new String[]{"9 - 16%", "13 - 18%", "14 - 22%", "19 - 25%", "21 - 26%"});
        maleBodyFatRanges.put(4, new String[]{"17 - 22%", "19 - 25%", "23 - 27%", "26 - 30%", "27 - 32%"});
        maleBodyFatRanges.put(5, new String[]{"23 - 25%", "26 - 28%", "28 - 30%", "31 - 33%", "33 - 35%"});
        maleBodyFatRanges.put(6, new String[]{"> 26%", "> 29%", "> 31%", "> 34%", "> 36%"});
        femaleBodyFatRanges.put(1, new String[]{"< 12%", "< 13%", "< 14%", "< 15%", "< 16%"});
        femaleBodyFatRanges.put(2, new String[]{"12 - 19%", "13 - 20%", "14 - 23%", "15 - 24%", "16 - 28%"});
        femaleBodyFatRanges.put(3, new String[]{"20 - 23%", "21 - 26%", "24 - 27%", "25 - 30%", "29 - 33%"});
        femaleBodyFatRanges.put(4, new String[]{"24 - 30%", "27 - 32%", "28 - 35%", "31 - 37%", "34 - 38%"});
        femaleBodyFatRanges.put(5, new String[]{"31 - 33%", "33 - 35%", "36 - 38%", "38 - 40%", "39 - 41%"});
        femaleBodyFatRanges.put(6, new String[]{"> 34%", "> 36%", "> 39%", "> 41%", "> 42%"});
        // Columns follow whrRange: under 30, 30-39, 40-49, 50-59, then 60 and over.
        maleWhrRanges.put(1, new String[]{"< 0.83", "< 0.84", "< 0.88", "< 0.90", "< 0.91"});
        maleWhrRanges.put(2, new String[]{"0.83 - 0.88", "0.84 - 0.91", "0.88 - 0.95", "0.90 - 0.96", "0.91 - 0.98"});
        maleWhrRanges.put(3, new String[]{"0.89 - 0.94", "0.92 - 0.96", "0.96 - 1.00", "0.97 - 1.02", "0.99 - 1.03"});
        maleWhrRanges.put(4, new String[]{"> 0.94", "> 0.96", "> 1.00", "> 1.02", "> 1.03"});
        femaleWhrRanges.put(1, new String[]{"< 0.71", "< 0.72", "< 0.73", "< 0.74", "< 0.76"});
        femaleWhrRanges.put(2, new String[]{"0.71 - 0.77", "0.72 - 0.78", "0.73 - 0.79", "0.74 - 0.81", "0.76 - 0.83"});
        femaleWhrRanges.put(3, new String[]{"0.78 - 0.82", "0.79 - 0.84", "0.80 - 0.87", "0.82 - 0.88", "0.84 - 0.90"});
        femaleWhrRanges.put(4, new String[]{"> 0.82", "> 0.84", "> 0.87", "> 0.88", "> 0.90"});
    }

    /**
     * rangeNumber must be one of the keys 1 to 6 put in onCreate; otherwise get returns null and
     * the indexing below throws.
     */
    private String bodyFatRange(int rangeNumber) {
        String[] ageRanges;
        if (gender == 1) { // MALE
            ageRanges = (String[]) maleBodyFatRanges.get(rangeNumber);
        } else {
            ageRanges = (String[]) femaleBodyFatRanges.get(rangeNumber);
        }
        // Example: age 40 fails the first two tests, matches 36-45 and returns ageRanges[2], which
        // is "14 - 22%" for a male in band 3. Ages above 55 reach ageRanges[4].
        return age < 26 ? ageRanges[0] : age >= 26 && age <= 35 ? ageRanges[1] : age >= 36 && age <= 45 ? ageRanges[2] : age >= 46 && age <= 55 ? ageRanges[3] : ageRanges[4];
    }

    private String wthRange(int rangeNumber) {
        // Gender alone chooses the array, with no age column. rangeNumber must be 1 to 5 to skip
        // the empty slot and stay in bounds.
        return gender == 1 ? maleWthRanges[rangeNumber] : femaleWthRanges[rangeNumber];
    }

    private String whrRange(int rangeNumber) {
        String[] ageRanges;
        if (gender == 1) { // MALE
            ageRanges = (String[]) maleWhrRanges.get(rangeNumber);
        } else {
            ageRanges = (String[]) femaleWhrRanges.get(rangeNumber);
        }
        // Example: a female aged 45 in band 2 skips the first two tests, matches 40-49 and gets
        // "0.73 - 0.79".
        return age < 30 ? ageRanges[0] : age >= 30 && age <= 39 ? ageRanges[1] : age >= 40 && age <= 49 ? ageRanges[2] : age >= 50 && age <= 59 ? ageRanges[3] : ageRanges[4];
    }
}
