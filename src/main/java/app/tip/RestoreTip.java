/*
 * Shows a tip card pointing to backup and restore, gated on id 4. Closing and the action button
 * both clear flag 4. Close then advances to the next tip, while the button logs and opens
 * BackupRestoreFragment through openActivity. The content text is chosen by sales region each time
 * the tip is shown.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.backup3.BackupRestoreFragment;
import app.battery.TipsCard;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import app.backup.Logger;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class RestoreTip extends RecommendationTip {
    private static final String TAG = "e";
    private boolean restoreReady = false;
    private boolean restoreDone = false;
    private int priority;

    public RestoreTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
    }

    /**
     * Wraps the launcher so the opened screen gets from_info_tab set to true.
     */
    private void openActivity(Context context, Class cls) {
        SecondFragmentLauncher.startHMFragmentWith(context, cls, new SecondFragmentLauncher.IntentConfigurer() {

            @Override
            public void configure(Intent intent) {
                intent.putExtra("from_info_tab", true);
            }
        });
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 4);
    }

    @Override
    public Tip getPreviousTip() {
        return this;
    }

    @Override
    public int getState() {
        return priority;
    }

    @Override
    public boolean isShowing() {
        return tipView.isShown();
    }

    @Override
    protected void onTipShown() {
        final Context context = tipView.getContext();
        tipView.setListener(new TipView.ClickListener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                // Uses the plain log variant with only a label, as the button does below.
                RestoreTip.this.sendCancelButtonClickLog("Restore");
                TipManager.setFlag(context, false, 4);
                RestoreTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                RestoreTip.this.sendOnButtonClickLog("Restore");
                TipManager.setFlag(context, false, 4);
                RestoreTip.this.openActivity(context, BackupRestoreFragment.class);
            }});
        // The US check runs first, so a code matching both US and Japan gets the US text; any
        // other code falls to the GB text.
        tipView.setContent(SystemInfo.isUsCarrierSalesCode() ? R.string.restore_tips_content_US: SystemInfo.isJapanSalesCode() ? R.string.restore_tips_content_JP: R.string.restore_tips_content_GB);
        tipView.setButtonText(R.string.bottom_button_restore);
        tipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hideView();
    }
}
