/*
 * Shows a tip card that sends the user to the apps screen for music control, gated on id 19.
 * Closing logs, clears flag 19 and advances. The button does not clear the flag; it asks
 * TipManager to update the checking time for the current device under a preference file name built
 * from the device id and "MUSIC_CONTROLLER_TIP", then opens MyAppsFragment. The image is hidden
 * and the button shown.
 */
package app.tip;

import android.content.Context;
import android.view.View;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import app.widgets.MyAppsFragment;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class MusicControllerTip extends RecommendationTip {
    private static final String TAG = "c";
    private int priority;

    public MusicControllerTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 19);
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
                // Logged under event 1061 like the other tutorial closes, but with its own label.
                MusicControllerTip.this.sendCancelButtonClickLogWithData("Music Controller", 1061, "Music_controller_Close");
                TipManager.setFlag(context, false, 19);
                MusicControllerTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                // The device id is read at click time, so the preference file follows whichever
                // device is current then.
                String address = StatusUtils.getCurrentDeviceId(context);
                TipManager.changeCheckingTime(context, address, true, StatusUtils.getSharedPrefFileName(address, "MUSIC_CONTROLLER_TIP"), 19);
                SecondFragmentLauncher.startHMFragment(context, MyAppsFragment.class);
            }});
        tipView.setContent(R.string.music_tip_content);
        tipView.setButtonText(R.string.music_tip_action_button);
        tipView.setButtonVisibility(View.VISIBLE);
        tipView.setImageVisibility(View.GONE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hideView();
    }
}
