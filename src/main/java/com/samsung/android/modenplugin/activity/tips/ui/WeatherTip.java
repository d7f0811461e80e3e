/*
 * Shows a tip that asks for the weather app to be updated. The button records a new checking time
 * under "WEATHER_TIP" for key 8 and broadcasts an update request naming the weather package.
 * Closing logs, records the same checking time and advances to the next tip. canShow requires a
 * connected device and the key-8 setting.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class WeatherTip extends RecommendationTip {

  private final static String TIPS_NAME = "Weather";

  private static final String TAG = WeatherTip.class.getSimpleName();
  private int mPriority;

  public WeatherTip(final TipView tipView, final int priority, final TipsCard tipsCard) {
    super(tipView, tipsCard);
    mPriority = priority;
  }

  @Override
  protected void initView() {
    final Context context = mTipView.getContext();
    mTipView.setListener(new TipView.IHandler() {
      @Override
      public void onButtonClick() {
        Log.d(TAG, "onButtonClick");
        // This overload of the log call takes only the tip name, with no event id or label.
        sendOnButtonClickLog(TIPS_NAME);
        // The device id is looked up at click time, so the checking time is stored against
        // whichever device is current at that moment.
        TipsSetting.changeCheckingTime(context, HostManagerUtils.getCurrentDeviceID(context), true, "WEATHER_TIP", 8);

        // The request goes out through BroadcastSender and carries only the package name. The
        // button neither waits for a reply nor advances to the next tip.
        Intent intent = new Intent("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");
        intent.putExtra("packageName", "com.samsung.weather");
        BroadcastSender.sendBroadcast(context, intent);
      }

      @Override
      public void onClose() {
        Log.d(TAG, "onClose");
        sendCancelButtonClickLog(TIPS_NAME);

        // These are the same arguments the button passes, so accepting and dismissing leave the
        // same stored checking-time state for key 8.
        TipsSetting.changeCheckingTime(context, HostManagerUtils.getCurrentDeviceID(context), true, "WEATHER_TIP", 8);
        doNextTip();
      }

      @Override
      public void onClick() {
        Log.d(TAG, "onClick");
      }
    });

    mTipView.setTitle(R.string.tips_title);
    mTipView.setContent(R.string.weather_tips_content);
    mTipView.setButtonText(R.string.weather_tips_button);
    mTipView.setButtonVisibility(View.VISIBLE);
  }

  @Override
  public TipInterface getInstance() {
    return this;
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
    return isConnectedWithGear() && TipsSetting.canShow(mTipView.getContext(), 8);
  }
}
