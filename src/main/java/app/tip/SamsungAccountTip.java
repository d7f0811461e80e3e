/*
 * A recommendation tip that prompts the user to sign in to an account, allowed only while it is
 * enabled and TipManager permits id 6. When it is shown, it installs TipView listeners. Closing
 * logs the event, marks the close button as used, clears the tip's flag and hands over to the next
 * tip. The action button stamps the check time and starts a sign-in screen for a result on the
 * hosting activity. Every TipManager call here uses id 6, so they must stay in step.
 */
package app.tip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.account.RequestCodes.RequestType;
import app.backup.Logger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class SamsungAccountTip extends RecommendationTip {
    private static final String TAG = "h";
    private Context context = null;
    private int priority;

    /**
     * The context is later cast to Activity for startActivityForResult, so callers must pass an
     * Activity; everything else uses tipView's own context.
     */
    public SamsungAccountTip(final TipView view, final Context activity, int priority, final TipsCard card) {
        super(view, card);
        this.priority = priority;
        this.context = activity;
    }

    @Override
    protected boolean canShow() {
        return this.isEnabled() && TipManager.canShow(tipView.getContext(), 6);
    }

    @Override
    public Tip getPreviousTip() {
        return this;
    }

    @Override
    public int getState() {
        // Returns the priority given at construction.
        return priority;
    }

    @Override
    public boolean isShowing() {
        return tipView.isShown();
    }

    @Override
    protected void onTipShown() {
        tipView.setListener(new TipView.Listener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                sendCancelButtonClickLogWithData("Samsung account", 1057L, "TIPS_Samsung_Account_Close");
                // Records that the user dismissed this tip through the close button and clears its
                // flag before showNextTip moves on.
                TipManager.setXBtnFlag(tipView.getContext(), true, 6);
                TipManager.setFlag(tipView.getContext(), false, 6);
                showNextTip();
            }

            @Override
            public void onButtonClick() {

                String currentDeviceId = StatusUtils.getCurrentDeviceId(tipView.getContext());
                // Stamps the check time for the current device under this tip's key, and clears
                // the close-button flag that onClose would set.
                TipManager.changeCheckingTime(tipView.getContext(), currentDeviceId, true, "SAMSUNG_ACCOUNT_TIP", 6);
                TipManager.setXBtnFlag(tipView.getContext(), false, 6);
                sendOnButtonClickLogWithData("Samsung account", 1058L, "TIPS_Samsung_Account_Action_Button");
                // When the StatusUtils device check passes, the login popup intent is tried first;
                // if starting it throws, the add-account intent is started instead, both with
                // request code 1999.
                if (StatusUtils.isSamsungDevice()) {
                    try {
                        ((Activity) context).startActivityForResult(StatusUtils.createSamsungAccountLoginPopupIntent(), 1999);
                    } catch (Exception e) {
                        ((Activity) context).startActivityForResult(StatusUtils.createSamsungAccountAddIntent(), 1999);
                    }
                } else {
                    // Other devices open SAWebViewActivity in token-request mode, under request
                    // code 1998, which differs from the 1999 used above.
                    Logger.debug(TAG, "SCS::Handler::trigger launch SAWebView");
                    String uid = Settings.Secure.getString(tipView.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Logger.debug(TAG, "SCS::Redirect to SCS for other devices...uid : " + uid);
                    Intent intent = new Intent(tipView.getContext(), SAWebViewActivity.class);
                    intent.putExtra("requestMode", RequestType.GET_TOKEN_ALL);
                    ((Activity) context).startActivityForResult(intent, 1998);
                }
            }
        });
        tipView.setContent
                (R.string.samsung_account_tips_content);
        tipView.setButtonText(R.string.samsung_account_tips_button);
        tipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hide();
    }

}
