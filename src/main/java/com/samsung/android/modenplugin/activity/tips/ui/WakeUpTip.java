/*
 * Shows a tip about screen wake-up options that opens the wake-up settings list with the device's
 * current mode preselected. The constructor loads a display count and a previously stored priority
 * from a shared preference file. canShow uses that stored priority so that only the first wake-up
 * tip (priority 2) can appear, or the last one once the first has been recorded. On a click, the
 * current feature flags are fetched and folded into a mode of 0, 1 or 2, which is passed to the
 * settings screen as the "option" extra.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.Log;

public class WakeUpTip extends RecommendationTip {
    /**
     * The title is resolved when the class loads, so the application context must already be
     * available at that moment.
     */
    public static final String TIPS_NAME = HostManagerApplication.getAppContext().getString(R.string.tip_card_wake_up_title_text);
    private static final String TAG = WakeUpTip.class.getSimpleName();
    private int mPriority;
    private int privious_priority;
    private int showCount;
    private boolean isWristUpEnabled = false;
    private boolean isTapEnabled = false;
    private AdvancedFeatures mAdvancedFeatures;
    private int mScreenWakeUpMode;

    private SharedPreferences prefsVersionInfo;

    public WakeUpTip(final TipView tipView, final int priority, Context context, final TipsCard tipsCard) {
        super(tipView, tipsCard);
        mPriority = priority;
        // Both reads default to 0 when their keys are absent, and canShow treats a stored priority
        // of 0 as meaning no earlier wake-up tip.
        prefsVersionInfo = context.getSharedPreferences("samsung_gear_update_info_pref", Context.MODE_PRIVATE);
        showCount = prefsVersionInfo.getInt("wake_up_count", 0);
        privious_priority = prefsVersionInfo.getInt("wake_up_privious_priority", 0);
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                try {
                    // The features are re-read on every click, so the preselected option follows
                    // the device's current state.
                    mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
                    // A null getter leaves the field unchanged. Since these fields persist across
                    // clicks and start as false, a value missing on a later click keeps whatever
                    // an earlier click read.
                    if (mAdvancedFeatures.getIsWakeupGesture() != null) {
                        isWristUpEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
                    }
                    if (mAdvancedFeatures.getIsTouchWakup() != null) {
                        isTapEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup());
                    }

                    // Example: gesture "true" with touch "true" gives 2, and touch "true" alone
                    // gives 1. Gesture "true" with touch "false" falls through to 0, the same
                    // result as both being off.
                    if (isWristUpEnabled && isTapEnabled) {
                        mScreenWakeUpMode = 2;
                    } else if (isTapEnabled) {
                        mScreenWakeUpMode = 1;
                    } else {
                        mScreenWakeUpMode = 0;
                    }
                    Navigator.startActivityFromResult(context,
                            HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                                @Override
                                public void addDataToIntent(Intent intent) {
                                    // "id" and "menu" are fixed values, while "option" carries the
                                    // mode computed just above, read when the intent is built.
                                    intent.putExtra("id", 20);
                                    intent.putExtra("menu", 10);
                                    intent.putExtra("option", mScreenWakeUpMode);
                                }
                            });
                } catch (Exception e) {
                    // Any failure, including a null feature object, is logged and no screen opens.
                    Log.e(TAG, "onButtonClick: Exception :" + e);
                }

            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1061L, "TIPS_Tutorial_Close");
                // Close updates the stored wake-up tip count under "WakeUpTip" before the card
                // advances.
                TipsSetting.setwakeupTipCount(context, "WakeUpTip");
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.tip_card_wake_up_title_text);
        mTipView.setContent(R.string.tip_card_wake_up_text);
        mTipView.setButtonText(R.string.tip_card_wake_up_button_text);
        mTipView.setButtonVisibility(View.VISIBLE);
        mTipView.setImageVisibility(View.GONE);
        Log.i(TAG, "wake up tipcard count : " + showCount);
    }

    @Override
    public TipInterface getInstance() {
        return this;
    }

    @Override
    protected void show_() {
        mTipView.show();
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean isShown() {
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        Log.i(TAG, "priority is : " + mPriority);
        Log.i(TAG, "privious_priority is : " + privious_priority);
        // The first wake-up tip has priority 2; the last one only follows it
        if (mPriority == 2) {
            // Trace: a tip with mPriority 2 and a stored priority of 0 then depends on setting 17;
            // with any other stored value it stays hidden.
            if (privious_priority == 0) {
                return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 17);
            } else {
                return false;
            }
        } else if (mPriority == TipsSetting.WAKEUP_LAST_TIP_PRIORITY && privious_priority == 2) {
            return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 18);
        } else {
            return false;
        }
    }
}
