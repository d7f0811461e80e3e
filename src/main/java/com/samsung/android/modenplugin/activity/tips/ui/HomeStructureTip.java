/*
 * Tutorial tip for the home screen. Its action opens the user manual address from TipsSetting with
 * an ACTION_VIEW intent, or shows a no-network dialog when offline. initView first reads the
 * device type, and getTipContent() and getImage() use that value to choose between two text and
 * image variants. The tip is offered only while isConnectedWithGear() holds and
 * TipsSetting.canShow allows index 11. Both buttons clear that same index.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class HomeStructureTip extends RecommendationTip {
    public static final String TIPS_NAME = "Home Structure";
    private static final String TAG = "HomeStructureTip";
    private int mPriority;
    /**
     * Assigned at the start of initView(); getTipContent() and getImage() read it, so they must
     * run after that assignment, as they do there. Before initView it holds 0, which selects the
     * lite variants.
     */
    private int mDeviceType;

    public HomeStructureTip(TipView tipView, int priority, TipsCard card) {
        super(tipView, card);
        mPriority = priority;
    }

    @Override
    protected void initView() {
        final Context context = mTipView.getContext();
        mDeviceType = HostManagerUtils.getDeviceTypeInt(context);
        mTipView.setListener(new TipView.IHandler() {
            @Override
            public void onButtonClick() {
                Log.d(TAG, "onButtonClick");
                sendOnButtonClickLog(TIPS_NAME, 1062L, "TIPS_Tutorial_Action_Button");
                TipsSetting.setFlag(context, false, 11);
                // ACTION_VIEW is fired only when connectivity is reported; otherwise the dialog
                // appears instead. The index 11 flag has already been cleared in either case.
                if(HostManagerUtils.getConnectivityStatus(context)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TipsSetting.getUserManual(context))));
                } else {
                    TipsSetting.showNoNetworkDialog(context);
                }
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME, 1061L, "TIPS_Tutorial_Close");
                TipsSetting.setFlag(context, false, 11);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.tutorial_tips_title);
        mTipView.setContent(getTipContent());
        mTipView.setButtonText(R.string.samsung_gear_user_manual_tips_button);
        mTipView.setImage(getImage());
        // The first branch wins. If isGearPop or isGalileo is true, the button shows even under a
        // US sales code. Only when both are false does a US carrier or USA gear sales code hide
        // it, and every remaining case shows it.
        if (HostManagerUtils.isGearPop(context) || ClockUtils.isGalileo(context)) {
            mTipView.setButtonVisibility(View.VISIBLE);
        } else if (SystemInfo.isUsCarrierSalesCode() || TipsSetting.isUSAGearSalesCode(context)) {
            mTipView.setButtonVisibility(View.GONE);
        } else {
            mTipView.setButtonVisibility(View.VISIBLE);
        }
        mTipView.setImageVisibility(View.VISIBLE);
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
                && TipsSetting.canShow(mTipView.getContext(), 11);
    }

    private int getTipContent() {
        // Example: device type 370 picks home_structure_tip_content_moden, while any other value,
        // including the default 0, picks the lite text. getImage() applies the same test to choose
        // the drawable.
        return (mDeviceType != 370) ? R.string.home_structure_tip_content_moden_lite : R.string.home_structure_tip_content_moden;
    }

    private int getImage() {
        return (mDeviceType != 370) ? R.drawable.gm_home_tip_img_band_lite_watchface : R.drawable.gm_home_tip_img_watchface;
    }

    @Override
    public TipInterface getInstance(){
        return this;
    }
}
