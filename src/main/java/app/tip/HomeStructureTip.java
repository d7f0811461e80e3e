/*
 * Shows a tip card for the home structure tutorial, gated on id 11, whose image and text depend on
 * the connected device type. onTipShown must store watchModel before setContent and setImage run,
 * because watchfaceIcon and contentTextRes read it; before the first show it is 0, so both pick
 * the lite resources. Closing logs, clears flag 11 and advances. The button logs, clears the flag
 * and opens the user-manual address from TipManager in a viewer when online, else the no-network
 * dialog.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class HomeStructureTip extends RecommendationTip {
    private static final String TAG = "b";

    private int priority;
    private int watchModel;

    public HomeStructureTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
    }

    // device type 370 gets the full watch face tip, others the lite one
    private int watchfaceIcon() {
        return watchModel == 370 ? R.drawable.gm_home_tip_img_watchface : R.drawable.gm_home_tip_img_band_lite_watchface;
    }

    /**
     * Same device-type split as the image: 370 gets the full text, any other value the lite text.
     */
    private int contentTextRes() {
        return watchModel == 370 ? R.string.home_structure_tip_content_moden : R.string.home_structure_tip_content_moden_lite;
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 11);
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
        // Must come before setContent and setImage below, which read it through the two helpers.
        watchModel = StatusUtils.getDeviceTypeInt3(context);
        tipView.setListener(new TipView.ClickListener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                HomeStructureTip.this.sendCancelButtonClickLogWithData("Home Structure", 1061, "TIPS_Tutorial_Close");
                TipManager.setFlag(context, false, 11);
                HomeStructureTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                HomeStructureTip.this.sendOnButtonClickLogWithData("Home Structure", 1062, "TIPS_Tutorial_Action_Button");
                TipManager.setFlag(context, false, 11);
                // The flag is cleared before the connectivity check, so the offline path also
                // clears flag 11.
                if (StatusUtils.getConnectivityStatus(context))
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TipManager.getUserManual(context))));
                else
                    TipManager.showNoNetworkDialog(context);
            }});
        tipView.setContent(contentTextRes());
        tipView.setButtonText(R.string.samsung_gear_user_manual_tips_button);
        tipView.setImage(watchfaceIcon());
        // Either sales-code check alone hides the button; only when both are false is it shown.
        tipView.setButtonVisibility(SystemInfo.isUsCarrierSalesCode() || TipManager.isUSAGearSalesCode2(context) ? View.GONE : View.VISIBLE);
        tipView.setImageVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hideView();
    }
}
