/*
 * Shows one tip card that points the user to the auto-switch screen. It may show only when enabled
 * and TipManager allows tip id 2; onTipShown binds the click listener and fills content, button
 * text and button. Closing logs, clears flag 2 and advances to the next tip, while the action
 * button logs, clears the same flag and opens the second-level activity. getState returns the
 * priority given to the constructor, and getPreviousTip returns the tip itself.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.backup.Logger;
import app.battery.TipsCard;
import app.companion.AutoSwitchFragment;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class AutoSwitchTip extends RecommendationTip {
    private static final String TAG = "a";
    private int priority;

    public AutoSwitchTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 2);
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
        // The same id 2 is used in canShow and in both setFlag calls below.
        tipView.setListener(new TipView.ClickListener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                AutoSwitchTip.this.sendCancelButtonClickLogWithData("Auto switch", 1055, "TIPS_Auto_Switch_Close");
                // Clearing the flag before showNextTip means the flag is already updated when the
                // next tip is picked.
                TipManager.setFlag(context, false, 2);
                AutoSwitchTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                AutoSwitchTip.this.sendOnButtonClickLogWithData("Auto switch", 1056, "TIPS_Auto_Switch_Action_Button");
                TipManager.setFlag(context, false, 2);
                // The fragment to host is passed by its full class name under the "class" extra.
                Intent intent = new Intent(context, HMSecondFragmentActivity.class);
                intent.putExtra("class", AutoSwitchFragment.class.getName());
                context.startActivity(intent);
            }});
        tipView.setContent(R.string.auto_switch_tips_content);
        tipView.setButtonText(R.string.auto_switch_tips_button);
        tipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        // Only hides the view; the listener set in onTipShown stays attached.
        tipView.hideView();
    }
}
