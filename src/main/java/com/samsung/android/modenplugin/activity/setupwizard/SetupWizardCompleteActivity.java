/*
 * Shows the setup completion screen, plays a timed sequence of animations, and then hands off to
 * the home root activity. onCreate picks up the device address from the launch intent and inflates
 * the views. It then schedules three starts: the image frame animation at 1000 ms, the text
 * animation at 2500 ms and the image-body animation at 2800 ms. When the text animation ends, the
 * listener waits another 2000 ms and then calls launchHomeActivity. The text start, the body start
 * and the home launch all run through the one handler, which onDestroy empties.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMRootActivity;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class SetupWizardCompleteActivity extends Activity {
    private static final String logTag = SetupWizardCompleteActivity.class.getSimpleName();
    private Intent launchIntent = null;
    private String deviceAddress = null;
    private TextView setupCompleteText;
    private ImageView completeImage;
    private ImageView completeImageBody;
    private AnimationDrawable animationDrawable;
    private Animation textAnimation;
    private Animation imageAnimation;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. That is why the posted runnables can touch views directly.
     */
    private final Handler handler = new Handler();

    /**
     * Reuses the intent that started this screen, so its extras carry through to HMRootActivity.
     * NEW_TASK with CLEAR_TASK starts the root in a fresh task, which removes the setup screens
     * behind it; finish then closes this one as well.
     */
    private void launchHomeActivity() {
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, HMRootActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        Logger.info(logTag, "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "onCreate()");
        HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_setupwizard_complete);
        // A failure while adjusting the logo margin is logged and the rest of onCreate still runs.
        try{
            HostManagerUtils.adjustLogoMargin(findViewById(R.id.app_logo));
        }catch (Exception e){
            Logger.error(logTag, "adjustLogoMargin" + e.toString());
        }


        /* Set StatusBar Transparent */
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.daynight_dark_theme_background));

        launchIntent = getIntent();
        // "device_address" takes priority over "deviceid" when both are present. If neither extra
        // exists, deviceAddress stays null.
        if(launchIntent != null && launchIntent.hasExtra("device_address")) {
            deviceAddress = launchIntent.getStringExtra("device_address");
        } else if(launchIntent != null && launchIntent.hasExtra("deviceid")) {
            deviceAddress = launchIntent.getStringExtra("deviceid");
        }

        setupCompleteText = (TextView)findViewById(R.id.setupcomplete);
        completeImage = (ImageView)findViewById(R.id.completeimage);
        completeImageBody = (ImageView)findViewById(R.id.completeimage_body);

        // Requires the completeimage background in the layout to be an AnimationDrawable; any
        // other drawable makes this cast throw.
        animationDrawable = (AnimationDrawable) completeImage.getBackground();
        // Posted on the view's own queue rather than on handler, so
        // handler.removeCallbacksAndMessages in onDestroy does not cover this 1000 ms start.
        completeImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        }, 1000);

        textAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.complete_text_anim);
        imageAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.complete_image_anim);
        // Replaces the interpolator loaded with complete_image_anim with sine_out_60.
        imageAnimation.setInterpolator(getApplicationContext(), R.anim.sine_out_60);

        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Schedules the hand-off only when the animation that ended is the text animation.
                if(animation == textAnimation) {
                    // Timeline: the text starts at 2500 ms, so home launches at about 4500 ms plus
                    // the text animation's own duration.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchHomeActivity();
                        }
                    }, 2000);
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupCompleteText.startAnimation(textAnimation);
            }
        }, 2500);

        // The body animation starts 300 ms after the text animation, so the two overlap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                completeImageBody.startAnimation(imageAnimation);
            }
        }, 2800);
    }

    @Override
    protected void onDestroy() {
        Logger.info(logTag, "onDestroy");
        // A null token removes every pending runnable on handler. This stops the animation starts
        // and the delayed launchHomeActivity from running after the activity is gone.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Logger.info(logTag, "onResume");
        super.onResume();
    }

}
