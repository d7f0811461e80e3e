/*
 * Shows a tip card that opens a settings screen through an implicit intent, using flag id 12 for
 * both close and button. Unlike the other tips it keeps the view's context from construction and
 * uses it for the flag, the preferences and the launch. The button clears flag 12 and opens the
 * settings at a target page read from shared preferences; closing clears the flag and advances.
 * Neither path logs a click event.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.backup.Logger;
import app.battery.TipsCard;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class RunestoneTip extends RecommendationTip {
    private static final String TAG = "f";
    private Context context;
    private int priority;

    public RunestoneTip(TipView tipView, int priority, TipsCard tipsCard) {
        super(tipView, tipsCard);
        this.priority = priority;
        this.context = tipView.getContext();
    }

    private void openRunestoneSettings() {
        // Reads "STATE" from the private "RUNESTONE_TIP" preferences, defaulting to 1 when unset,
        // and passes it on as targetPage.
        int targetPage = this.context.getSharedPreferences("RUNESTONE_TIP", 0).getInt("STATE", 1);
        Intent intent = new Intent();
        // The intent names only an action, so the system resolves the handler; startActivity
        // throws ActivityNotFoundException if none matches.
        intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
        intent.putExtra("targetPage", targetPage);
        this.context.startActivity(intent);
    }

    @Override
    protected boolean canShow() {
        return false;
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
        tipView.setListener(new TipView.ClickListener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                TipManager.setFlag(RunestoneTip.this.context, false, 12);
                RunestoneTip.this.showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                TipManager.setFlag(RunestoneTip.this.context, false, 12);
                RunestoneTip.this.openRunestoneSettings();
            }});
        tipView.setContent(R.string.runestone_tips_content);
        // The button string is formatted with two empty arguments, so any placeholders it holds
        // render as nothing.
        tipView.setButtonText(String.format(context.getString(R.string.runestone_tips_button), "", ""));
        tipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hideView();
    }
}
