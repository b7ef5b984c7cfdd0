/*
 * Holds one day's values in public fields and maps view ids to them. getMeasurement tries the ids
 * of a day page's displays and falls back to getValueById, which tries the editor's picker and
 * field ids, so either set of ids reaches the same field. An id in neither set yields 0.
 */
package com.talnonix.weightlosstracker;

import java.util.ArrayList;

/**
 * One row of the rate table: a day's measurements, notes and categories. The constructor takes the
 * columns in the order of DatabaseHelper's projection. Instances are changed in place by the editor.
 */
public final class DailyEntry {
    /**
     * The day's key; a PhotoEntry points back to this row through its rateDate.
     */
    public String date;
    public float weight;
    public float fat;
    public float muscle;
    /**
     * Calories are whole numbers; both lookups widen them to float, so 2150 comes back as 2150.0f.
     */
    public int caloriesBurnt;
    public int caloriesConsumed;
    public float neck;
    public float chest;
    public float waist;
    public float hips;
    public float armLeft;
    public float armRight;
    public float wristLeft;
    public float wristRight;
    public float thighLeft;
    public float thighRight;
    public String description;
    // Comma-separated category ids
    public String categories;
    // The day's photos; not part of the rate row
    public ArrayList photos;

    /**
     * Arguments are assigned by position only; swapping two arguments of the same type, such as
     * two floats, still compiles and stores the values in the wrong fields.
     */
    public DailyEntry(String date, float weight, float fat, float muscle, int caloriesBurnt, int caloriesConsumed,
                      float neck, float chest, float waist, float hips, float armLeft, float armRight,
                      float wristLeft, float wristRight, float thighLeft, float thighRight,
                      String description, String categories) {
        this.date = date;
        this.weight = weight;
        this.fat = fat;
        this.muscle = muscle;
        this.caloriesBurnt = caloriesBurnt;
        this.caloriesConsumed = caloriesConsumed;
        this.neck = neck;
        this.chest = chest;
        this.waist = waist;
        this.hips = hips;
        this.armLeft = armLeft;
        this.armRight = armRight;
        this.wristLeft = wristLeft;
        this.wristRight = wristRight;
        this.thighLeft = thighLeft;
        this.thighRight = thighRight;
        this.description = description;
        this.categories = categories;
    }

    /**
     * The value shown by a day page's display with the given view id.
     */
    public final float getMeasurement(int viewId) {
        // Each case reads its field directly; an id not listed here goes on to getValueById, so a
        // call with an editor id such as R.id.weight_mp also returns weight.
        switch (viewId) {
            case R.id.weight_md:
                return weight;
            case R.id.fat_md:
                return fat;
            case R.id.muscle_md:
                return muscle;
            case R.id.calories_burnt_md:
                return caloriesBurnt;
            case R.id.calories_consumed_md:
                return caloriesConsumed;
            case R.id.neck_md:
                return neck;
            case R.id.chest_md:
                return chest;
            case R.id.waist_md:
                return waist;
            case R.id.hips_md:
                return hips;
            case R.id.arm_left_md:
                return armLeft;
            case R.id.arm_right_md:
                return armRight;
            case R.id.wrist_left_md:
                return wristLeft;
            case R.id.wrist_right_md:
                return wristRight;
            case R.id.thigh_left_md:
                return thighLeft;
            case R.id.thigh_right_md:
                return thighRight;
            // An id of neither set ends as 0f, which a caller cannot tell apart from a stored
            // zero.
            default:
                return getValueById(viewId);
        }
    }

    /**
     * The value edited by the editor's picker or field with the given view id; 0 for any other id.
     */
    public final float getValueById(int viewId) {
        // Calorie values are keyed by the editor's _met ids while the others use _mp ids; a new
        // measurement needs a field, a constructor argument and a case both here and in
        // getMeasurement.
        switch (viewId) {
            case R.id.weight_mp:
                return weight;
            case R.id.fat_mp:
                return fat;
            case R.id.muscle_mp:
                return muscle;
            case R.id.calories_burnt_met:
                return caloriesBurnt;
            case R.id.calories_consumed_met:
                return caloriesConsumed;
            case R.id.neck_mp:
                return neck;
            case R.id.chest_mp:
                return chest;
            case R.id.waist_mp:
                return waist;
            case R.id.hips_mp:
                return hips;
            case R.id.arm_left_mp:
                return armLeft;
            case R.id.arm_right_mp:
                return armRight;
            case R.id.wrist_left_mp:
                return wristLeft;
            case R.id.wrist_right_mp:
                return wristRight;
            case R.id.thigh_left_mp:
                return thighLeft;
            case R.id.thigh_right_mp:
                return thighRight;
            default:
                return 0f;
        }
    }
}
