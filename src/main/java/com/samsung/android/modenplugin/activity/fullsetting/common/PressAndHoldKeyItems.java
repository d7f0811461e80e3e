/*
 * Holds a workout name paired with an integer ID, and sorts such items alphabetically by name
 * using the language rules of the default locale.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import java.text.Collator;
import java.util.Locale;

public class PressAndHoldKeyItems implements Comparable<PressAndHoldKeyItems> {

    private String mWorkoutName;
    private int mWorkoutId;
    /**
     * The locale is read once, when the class loads, so later locale changes do not alter the sort
     * order.
     */
    private static Collator collate = Collator.getInstance(Locale.getDefault());

    public PressAndHoldKeyItems(String mWorkoutName, int mWorkoutId) {
        super();
        this.mWorkoutName = mWorkoutName;
        this.mWorkoutId = mWorkoutId;
    }

    public String getmWorkoutName() {
        return mWorkoutName;
    }

    public void setmWorkoutName(String mWorkoutName) {
        this.mWorkoutName = mWorkoutName;
    }

    public int getmWorkoutId() {
        return mWorkoutId;
    }

    public void setmWorkoutId(int mWorkoutId) {
        this.mWorkoutId = mWorkoutId;
    }

    @Override
    public int compareTo(PressAndHoldKeyItems object) {
        // Only names are compared, so two items with the same name and different IDs compare as 0.
        return collate.compare(mWorkoutName, object.mWorkoutName);
    }
}
