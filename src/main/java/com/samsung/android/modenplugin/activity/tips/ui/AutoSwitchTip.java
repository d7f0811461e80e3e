/*
 * Recommendation tip pointing the user to the auto switch settings. It is offered only while
 * isConnectedWithGear() holds and TipsSetting.canShow allows index 2. initView wires the TipView
 * callbacks and texts. Both the action button and the close button clear that same index 2 flag,
 * but only closing moves on with doNextTip().
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.connection.AutoSwitchSettingActivity;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.Log;

public class AutoSwitchTip extends RecommendationTip {
    public static final String TIPS_NAME = "Auto switch";
    private static final String TAG = "AutoSwitchTip";
    /**
     * Set once from the factory's priority and returned unchanged by getPriority().
     */
    private int mPriority;

    public AutoSwitchTip(TipView tipView, int priority, TipsCard card) {
        super(tipView, card);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();

        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME, 1056L, "TIPS_Auto_Switch_Action_Button");

                // Clears the flag at index 2, the same index canShow() checks, before leaving for
                // the settings screen.
                TipsSetting.setFlag(context, false, 2);

                // The target screen is named through the "class" extra as
                // AutoSwitchSettingActivity's fully qualified name, with HMSecondFragmentActivity
                // as the activity actually started.
                Intent i = new Intent(context, HMSecondFragmentActivity.class);
                i.putExtra("class", AutoSwitchSettingActivity.class.getName());
                context.startActivity(i);

            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1055L, "TIPS_Auto_Switch_Close");
                TipsSetting.setFlag(context, false, 2);
                // The action button does not call doNextTip(); advancing to the next tip happens
                // only on this close path.
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.auto_switch_tips_title);
        mTipView.setContent(R.string.auto_switch_tips_content);
        mTipView.setButtonText(R.string.auto_switch_tips_button);
        mTipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void show_(){
        mTipView.show();
    }

    @Override
    public int getPriority(){
        return mPriority;
    }

    @Override
    public boolean isShown(){
        return mTipView.isShown();
    }

    @Override
    protected boolean canShow() {
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 2);
    }

    @Override
    public TipInterface getInstance(){
        return this;
    }
}
