/*
 * Shows a tip card announcing available software updates, gated on tip id 16. onTipShown reads the
 * device type, binds the listener and shows content and button with the image hidden. Closing logs
 * and moves to the next tip without changing the id-16 flag. The button opens FotaProgressFragment
 * when there is connectivity and otherwise shows TipManager's no-network dialog, without logging
 * or touching the flag.
 */
package app.tip;

import android.content.Context;
import android.view.View;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import fota.ui.FotaProgressFragment;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class FotaUpdateTip extends RecommendationTip {
    private static final String TAG = "g";
    private int priority;
    private int watchModel;

    public FotaUpdateTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 16);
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
        watchModel = StatusUtils.getDeviceTypeInt3(context);
        tipView.setListener(new TipView.ClickListener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                // The close event shares event id 1061 and its label with HomeStructureTip's
                // close.
                FotaUpdateTip.this.sendCancelButtonClickLogWithData("FOTA Update", 1061, "TIPS_Tutorial_Close");
                FotaUpdateTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                // Connectivity is checked at click time, not when the tip was shown.
                if (StatusUtils.getConnectivityStatus(context))
                    SecondFragmentLauncher.startHMFragment(context, FotaProgressFragment.class);
                else
                    TipManager.showNoNetworkDialog(context);
            }
        });
        tipView.setContent(R.string.software_updates_are_available);
        tipView.setButtonText(R.string.tips_button_fota_update);
        tipView.setButtonVisibility(View.VISIBLE);
        tipView.setImageVisibility(View.GONE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hideView();
    }
}
