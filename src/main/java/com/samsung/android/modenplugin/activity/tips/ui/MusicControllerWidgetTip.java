/*
 * Tip suggesting the music controller widget. The action button opens the widgets screen through
 * Navigator, and the close button moves to the next tip. Both paths work on index 19 in
 * TipsSetting, but differently: the action records a checking time in a preference file whose name
 * is built from the current device ID, while closing clears the flag and sends the cancel log. The
 * tip is offered only while isConnectedWithGear() holds and TipsSetting.canShow allows index 19.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class MusicControllerWidgetTip extends RecommendationTip {
    public static final String TIPS_NAME = "Music Controller";
    private static final String TAG = "MusicControllerWidgetTip";

    /**
     * Set once from the factory's priority and returned unchanged by getPriority().
     */
    private int mPriority;

    public MusicControllerWidgetTip(TipView tipView, int priority, TipsCard card) {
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
                String deviceId = HostManagerUtils.getCurrentDeviceID(context);
                // The preference file name is built from the current device ID together with the
                // "MUSIC_CONTROLLER_TIP" key.
                String prefName = HostManagerUtils.getSharedPrefFileNameWithDeviceId(deviceId, "MUSIC_CONTROLLER_TIP");
                // Unlike the close path, this branch neither sends a click log nor calls setFlag.
                // It also does not call doNextTip().
                TipsSetting.changeCheckingTime(context, deviceId, true, prefName, 19);
                Navigator.startSecondLvlFragment(context, HMWidgetsLayout.class);
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1061L, "Music_controller_Close");
                TipsSetting.setFlag(context, false, 19);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.music_tip_title);
        mTipView.setContent(R.string.music_tip_content);
        mTipView.setButtonText(R.string.music_tip_action_button);
        mTipView.setButtonVisibility(View.VISIBLE);
        // The image area is hidden, so only the title, content and action button appear.
        mTipView.setImageVisibility(View.GONE);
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
        return isConnectedWithGear()
                && TipsSetting.canShow(mTipView.getContext(), 19);
    }

    @Override
    public TipInterface getInstance(){
        return this;
    }
}
