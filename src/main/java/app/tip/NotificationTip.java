/*
 * Shows a tip card leading to notification management, gated on id 3. Closing logs, clears flag 3
 * and advances. The button logs, then clears the X-button flag rather than the main flag, updates
 * the checking time for the current device under the "NOTIFICATION_TIP" key, and opens
 * NotificationManageFragment. Only content, button text and button visibility are set here; image
 * visibility is not.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import app.notification.NotificationManageFragment;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class NotificationTip extends RecommendationTip {
    private static final String TAG = "d";
    private int priority;

    public NotificationTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 3);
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
                // Uses the plain log variant, with only a label and no event id.
                NotificationTip.this.sendCancelButtonClickLog("Notification");
                TipManager.setFlag(context, false, 3);
                NotificationTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                NotificationTip.this.sendOnButtonClickLog("Notification");
                TipManager.setXBtnFlag(context, false, 3);
                // The key is passed as is, not through StatusUtils.getSharedPrefFileName as
                // MusicControllerTip does.
                TipManager.changeCheckingTime(context, StatusUtils.getCurrentDeviceId(NotificationTip.this.tipView.getContext()), true, "NOTIFICATION_TIP", 3);
                SecondFragmentLauncher.startHMFragmentWith(context, NotificationManageFragment.class, new SecondFragmentLauncher.IntentConfigurer() {

                    @Override
                    public void configure(Intent intent) {
                        // Marks the launch as coming from the info tab for the opened screen.
                        intent.putExtra("from_info_tab", true);
                    }});
            }});
        tipView.setContent(R.string.manage_notifications_desc_band);
        tipView.setButtonText(R.string.notification_tips_button);
        tipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hideView();
    }
}
