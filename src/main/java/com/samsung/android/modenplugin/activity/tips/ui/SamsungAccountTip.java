/*
 * Shows a tip that prompts account sign-in. The button records a new checking time, clears the
 * close flag for key 6 and logs the action, then starts sign-in for a result. When
 * HostManagerUtils.isSamsungDevice() is true it uses an account intent, otherwise an in-app web
 * view. Closing logs, sets the close flag, clears the display flag for key 6 and moves to the next
 * tip. canShow needs a connected device and the key-6 setting.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class SamsungAccountTip extends RecommendationTip {
  public static final String TIPS_NAME = "Samsung account";
  private static final String TAG = SamsungAccountTip.class.getSimpleName();
  private int mPriority;
  /**
   * This context is passed separately from the tip view and must be an Activity, because both
   * sign-in paths cast it in order to start an activity for a result.
   */
  private Context mContext = null;

  public SamsungAccountTip(final TipView tipView, final Context context, final int priority, final TipsCard tipsCard) {
    super(tipView, tipsCard);
    mPriority = priority;
    mContext = context;
  }

  @Override
  protected void initView() {
    mTipView.setListener(new TipView.IHandler() {
      @Override
      public void onButtonClick() {
        String currentDeviceId = HostManagerUtils.getCurrentDeviceID(mTipView.getContext());
        // The state updates and the log happen before any launch, so they are kept even if the
        // sign-in screen fails to open.
        TipsSetting.changeCheckingTime(mTipView.getContext(), currentDeviceId, true, "SAMSUNG_ACCOUNT_TIP", 6);
        TipsSetting.setXBtnFlag(mTipView.getContext(), false, 6);
        sendOnButtonClickLog(TIPS_NAME, 1058L, "TIPS_Samsung_Account_Action_Button");
        if (HostManagerUtils.isSamsungDevice()) {
          // If building or launching the popup intent throws any exception, the catch falls back
          // to the plain account intent under the same request code 1999. An exception from that
          // second launch is not caught here.
          try {
            ((Activity) mContext).startActivityForResult(HostManagerUtils.getSamsungAccountIntentPopupInterface(), 1999);
          } catch (Exception e) {
            ((Activity) mContext).startActivityForResult(HostManagerUtils.getSamsungAccountIntent(), 1999);
          }
        } else {
          Log.d(TAG, "SCS::Handler::trigger launch SAWebView");
          // The ANDROID_ID value is read only for the log line below and is not put into the
          // intent.
          String uid = Settings.Secure.getString(mTipView.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
          Log.d(TAG, "SCS::Redirect to SCS for other devices...uid : " + uid);
          Intent mIntent = new Intent(mTipView.getContext(), SAWebViewActivity.class);
          // Request code 1998 differs from the 1999 used above, so the activity's result handling
          // can tell the web-view path from the intent path.
          mIntent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
          ((Activity) mContext).startActivityForResult(mIntent, 1998);
        }
      }

      @Override
      public void onClose() {
        Log.d(TAG, "onClose");
        sendCancelButtonClickLog(TIPS_NAME, 1057L, "TIPS_Samsung_Account_Close");
        // setXBtnFlag is true here and false in the button path, so the stored flag records which
        // of the two actions ended the tip.
        TipsSetting.setXBtnFlag(mTipView.getContext(), true, 6);
        TipsSetting.setFlag(mTipView.getContext(), false, 6);
        doNextTip();
      }

      @Override
      public void onClick() {
        Log.d(TAG, "onClick");
      }
    });

    mTipView.setTitle(R.string.login_to_samsung_account);
    mTipView.setContent(R.string.samsung_account_tips_content);
    mTipView.setButtonText(R.string.samsung_account_tips_button);
    mTipView.setButtonVisibility(View.VISIBLE);
  }

  @Override
  protected void show_() {
    mTipView.show();
  }

  @Override
  public int getPriority() {
    return mPriority;
  }

  @Override
  public boolean isShown() {
    return mTipView.isShown();
  }

  @Override
  protected boolean canShow() {
    return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 6);
  }

  @Override
  public TipInterface getInstance() {
    return this;
  }

}
