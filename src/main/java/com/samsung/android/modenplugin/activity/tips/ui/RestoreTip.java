/*
 * Tip inviting the user to restore from cloud backup. The action button opens
 * HMBackupRestoreCloudFragment through openBnRPage with the "from_info_tab" extra, and closing
 * advances to the next tip. Both buttons clear index 4 in TipsSetting, the same index canShow()
 * checks alongside isConnectedWithGear(). The content text varies with the device's sales code.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreCloudFragment;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.Log;

public class RestoreTip extends RecommendationTip {
    private static final String TAG = "RestoreTip";
    private static final String TIPS_NAME = "Restore";
    /**
     * Set once from the factory's priority and returned unchanged by getPriority().
     */
    private int mPriority;
    private boolean mIsSCloudBackupSupported = false;
    private boolean mIsSCloudBackupPhase2Supported = false;

    public RestoreTip(TipView tipView, int priority, TipsCard card) {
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
                TipsSetting.setFlag(context, false, 4);
                // The flag is cleared before navigation starts, so the clear has already happened
                // even if the navigation call throws.
                openBnRPage(context, HMBackupRestoreCloudFragment.class);
            }

            @Override
            public void onClose() {
                Log.d(TAG, "onClose");
                sendCancelButtonClickLog(TIPS_NAME);
                TipsSetting.setFlag(context, false, 4);
                doNextTip();
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }
        });

        mTipView.setTitle(R.string.restore_tips_title);
        // Check order matters: a US carrier sales code wins first, then a Japan sales code, and
        // every other code falls back to the GB text. Example: a device matching neither check
        // gets restore_tips_content_GB.
        if(SystemInfo.isUsCarrierSalesCode()) {
            mTipView.setContent(R.string.restore_tips_content_US);
        } else if(SystemInfo.isJapanSalesCode()) {
            mTipView.setContent(R.string.restore_tips_content_JP);
        } else {
            mTipView.setContent(R.string.restore_tips_content_GB);
        }
        mTipView.setButtonText(R.string.bottom_button_restore);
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
        return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 4);
    }

    /**
     * Wraps Navigator.startSecondLvlFragment with an IntentHandler that adds "from_info_tab" as
     * true. The fragment class comes from the caller, which in this class is
     * HMBackupRestoreCloudFragment.
     */
    private void openBnRPage(final Context context, final Class fragmentClass) {
        Navigator.startSecondLvlFragment(context, fragmentClass, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent i) {
                i.putExtra("from_info_tab", true);
            }
        });
    }

    @Override
    public TipInterface getInstance(){
        return this;
    }
}
