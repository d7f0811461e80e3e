/*
 * Shows a recommendation tip offering a software update for the connected device. initView wires
 * the tip view's click handler and fills in the title, text and button, while canShow lets the tip
 * appear only when a device is connected and the tip setting under key 16 allows it. The button
 * opens the update progress screen, or shows a no-network dialog when there is no connection.
 * Closing logs the dismissal and moves the card on to the next tip.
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
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class RALSANEXUpdateTip extends RecommendationTip {
    public static final String TIPS_NAME = "FOTA Update";
    private static final String TAG = RALSANEXUpdateTip.class.getSimpleName();
    private int mPriority;
    private int mDeviceType;

    public RALSANEXUpdateTip(final TipView tipView, final int priority, final TipsCard tipsCard) {
        super(tipView, tipsCard);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        // The view context is captured once here, so the handler closures below use the same
        // context whenever they are clicked later.
        final Context context = mTipView.getContext();
        mDeviceType = HostManagerUtils.getDeviceTypeInt(context);
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                // Connectivity is checked at click time rather than in initView, so a network lost
                // after the tip appeared leads to the dialog instead of the update screen.
                if (HostManagerUtils.getConnectivityStatus(context)) {
                    Navigator.startSecondLvlFragment(context, HMSUOTAProgressFragment.class);
                }  else {
                    TipsSetting.showNoNetworkDialog(context);
                }
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                // Close logs with event id 1061 before doNextTip hands the card to the next tip.
                // The button path does neither, so the tip stays in place while the update screen
                // opens.
                sendCancelButtonClickLog(TIPS_NAME, 1061L, "TIPS_Tutorial_Close");
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.update_band_software);
        mTipView.setContent(R.string.software_updates_are_available);
        mTipView.setButtonText(R.string.tips_button_fota_update);
        mTipView.setButtonVisibility(View.VISIBLE);
        mTipView.setImageVisibility(View.GONE);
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
        // Both conditions must hold, and the setting lookup for key 16 is skipped whenever no
        // device is connected.
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 16);
    }
}
