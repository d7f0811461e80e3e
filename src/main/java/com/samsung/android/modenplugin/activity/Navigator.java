/*
 * Static helpers that launch a second-level host activity, which shows a fragment given by its
 * class. Each launch builds an explicit intent for HMSecondFragmentActivity or
 * AppCompatSecondFragmentActivity, stores the fragment's class name under "class", adds
 * FLAG_ACTIVITY_NO_USER_ACTION and lets an optional IntentHandler add more. The intent is then
 * started plainly or for a result.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class Navigator {
    /**
     * Request code used by both for-result launches, so onActivityResult can tell these results
     * apart.
     */
    public static final int CM_REQ_CODE = 9000;

    public interface IntentHandler {
        /**
         * Called after the defaults are set, so it can add extras or overwrite "class".
         */
        void addDataToIntent(Intent intent);
    }

    public static Intent getSecondLvlIntent(Context c, Class<?> fragmentClass,
            IntentHandler intentCallback) {
        Intent myIntent = new Intent(c, HMSecondFragmentActivity.class);
        myIntent.putExtra("class", fragmentClass.getName());
        // Marks the switch as not initiated by the user, so the current activity does not receive
        // onUserLeaveHint.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (intentCallback != null) {
            intentCallback.addDataToIntent(myIntent);
        }
        return myIntent;
    }

    private static Intent getAppCompatSecondLvlIntent(Context c, Class<?> fragmentClass,
            IntentHandler intentCallback) {
        Intent myIntent = new Intent(c, AppCompatSecondFragmentActivity.class);
        myIntent.putExtra("class", fragmentClass.getName());
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if (intentCallback != null) {
            intentCallback.addDataToIntent(myIntent);
        }
        return myIntent;
    }

    public static void startSecondLvlFragment(Context c, Class<?> fragmentClass, IntentHandler intentCallback) {
        Intent myIntent = getSecondLvlIntent(c, fragmentClass, intentCallback);
        c.startActivity(myIntent);
    }

    /**
     * c must be an Activity, because the cast fails for any other Context; the result comes back
     * under CM_REQ_CODE.
     */
    public static void startActivityFromResult(Context c, Class<?> fragmentClass, IntentHandler intentCallback) {
        Intent myIntent = getSecondLvlIntent(c, fragmentClass, intentCallback);
        ((Activity) c).startActivityForResult(myIntent, CM_REQ_CODE);
    }

    public static void startAppCompatActivityFromResult(Context c, Class<?> fragmentClass, IntentHandler intentCallback) {
        Intent myIntent = getAppCompatSecondLvlIntent(c, fragmentClass, intentCallback);
        ((Activity) c).startActivityForResult(myIntent, CM_REQ_CODE);
    }

    /**
     * Without a handler, only the class name and the flag are set on the intent.
     */
    public static void startSecondLvlFragment(Context c, Class<?> fragmentClass) {
        startSecondLvlFragment(c, fragmentClass, null);
    }

    public static void startAppCompatSecondLvlFragment(Context c, Class<?> fragmentClass) {
        startAppCompatSecondLvlFragment(c, fragmentClass, null);
    }

    public static void startAppCompatSecondLvlFragment(Context c, Class<?> fragmentClass, IntentHandler intentCallback) {
        Intent myIntent = getAppCompatSecondLvlIntent(c, fragmentClass, intentCallback);
        c.startActivity(myIntent);
    }
}
