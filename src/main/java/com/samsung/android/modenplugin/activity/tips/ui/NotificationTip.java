/*
 * Tip that sends the user to notification management. The action button opens
 * NotificationManageFragment as a second-level screen with the "from_info_tab" extra set to true,
 * and closing advances to the next tip. It is offered only while isConnectedWithGear() holds and
 * TipsSetting.canShow allows index 3. The two buttons update index 3 in different ways, so a
 * change to one path should be checked against the other.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.notification.NotificationManageFragment;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class NotificationTip extends RecommendationTip {
    private static final String TAG = "NotificationTip";
    private static final String TIPS_NAME = "Notification";
    /**
     * Set once from the factory's priority and returned unchanged by getPriority().
     */
    private int mPriority;

    public NotificationTip(TipView tipView, int priority, TipsCard card) {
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
                sendOnButtonClickLog(TIPS_NAME);
                // The action button calls setXBtnFlag, not the setFlag used by onClose. It also
                // records a checking time under the fixed "NOTIFICATION_TIP" name for the current
                // device ID.
                TipsSetting.setXBtnFlag(context, false, 3);
                TipsSetting.changeCheckingTime(context, HostManagerUtils.getCurrentDeviceID(mTipView.getContext()),
                        true, "NOTIFICATION_TIP", 3);

                // The extra is supplied through an IntentHandler callback rather than a prebuilt
                // Intent; RestoreTip marks its screen the same way.
                Navigator.startSecondLvlFragment(context, NotificationManageFragment.class, new Navigator.IntentHandler() {
                    @Override
                    public void addDataToIntent(Intent i) {
                        i.putExtra("from_info_tab", true);
                    }
                });
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Uses the log overloads that take only TIPS_NAME, unlike AutoSwitchTip and
                // HomeStructureTip, which also pass numeric event codes and labels.
                sendCancelButtonClickLog(TIPS_NAME);
                TipsSetting.setFlag(context, false, 3);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.notification_tips_title);
        mTipView.setContent(R.string.manage_notifications_desc_band);
        mTipView.setButtonText(R.string.notification_tips_button);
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
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 3);
    }

    @Override
    public TipInterface getInstance(){
        return this;
    }
}
