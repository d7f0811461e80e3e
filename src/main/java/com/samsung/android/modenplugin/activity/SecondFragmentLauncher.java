/*
 * Builds intents that open a fragment class inside one of two host activities,
 * HMSecondFragmentActivity or AppCompatSecondFragmentActivity, passing the class name in the
 * "class" extra. Each start method builds its intent with the matching builder. It then either
 * starts the intent directly or casts the context to Activity and starts it for a result with
 * request code 9000.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class SecondFragmentLauncher {

    /**
     * The optional configurer runs last, so it can add or overwrite extras after "class" and the
     * NO_USER_ACTION flag are set.
     */
    public static Intent buildHMIntent(Context context,
            Class fragment, IntentConfigurer intentFiller)
    {
        Intent tmpIntent = new Intent(context, HMSecondFragmentActivity.class);
        tmpIntent.putExtra("class", fragment.getName());
        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if(intentFiller != null)
            intentFiller.configure(tmpIntent);
        return tmpIntent;
    }
    
    private static Intent buildAppCompatIntent(Context context,
            Class fragment, IntentConfigurer intentFiller)
    {
        Intent tmpIntent = new Intent(context, AppCompatSecondFragmentActivity.class);
        tmpIntent.putExtra("class", fragment.getName());
        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        if(intentFiller != null)
            intentFiller.configure(tmpIntent);
        return tmpIntent;
    }
    
    /**
     * The third argument only fills in the intent; the request code is always 9000. The context
     * must be an Activity.
     */
    public static void startHMFragmentForResult(Context context, Class fragment, IntentConfigurer requestCode) {
        Activity activity = ((Activity)context);
        activity.startActivityForResult(buildHMIntent(context, fragment, requestCode), 9000);
    }
    
    public static void startAppCompatFragmentForResult(Context context, Class fragment, IntentConfigurer requestCode) {
        Activity activity = ((Activity)context);
        activity.startActivityForResult(buildAppCompatIntent(context, fragment, requestCode), 9000);
    }
    
    /**
     * Convenience form that starts the fragment with no extra intent configuration.
     */
    public static void startAppCompatFragment(Context context, Class fragment) {
        startAppCompatFragmentWith(context, fragment, null);
    }

    public static void startAppCompatFragmentWith(Context context,
            Class fragment, IntentConfigurer intentFiller)
    {
        context.startActivity(buildAppCompatIntent(context, fragment, intentFiller));
    }

    public static void startHMFragment(Context context, Class fragment) {
        startHMFragmentWith(context, fragment, null);
    }

    public static void startHMFragmentWith(Context context,
            Class fragment, IntentConfigurer intentFiller)
    {
        context.startActivity(buildHMIntent(context, fragment, intentFiller));
    }

    /**
     * Receives the intent before it is started, so callers can add extras.
     */
    public interface IntentConfigurer {
        void configure(Intent putExtra);
    }
}
