/*
 * Shows a tip that sends the user to a settings screen opened by an intent action. Both the button
 * and the close action call TipsSetting.setFlag with false for key 12 before acting. The page to
 * open comes from a private preference file and is read fresh on every click.
 */
package com.samsung.android.modenplugin.activity.tips.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.RecommendationTip;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.Log;

public class RunestoneTip extends RecommendationTip {
  private final String TAG = RunestoneTip.class.getSimpleName();
  private int mPriority;
  private Context mContext;

  public RunestoneTip(final TipView tipView, final int priority, final TipsCard tipsCard) {
    super(tipView, tipsCard);
    mPriority = priority;
    // The context is taken from the tip view once and reused both for the preference read and for
    // starting the activity.
    mContext = tipView.getContext();
  }

  @Override
  protected void initView() {
    mTipView.setListener(new TipView.IHandler() {
      @Override
      public void onButtonClick() {
        Log.d(TAG, "onButtonClick");
        // setFlag runs before openRunestonePage, so it is recorded even if starting the activity
        // throws.
        TipsSetting.setFlag(mContext, false, 12);
        openRunestonePage();
      }

      @Override
      public void onClose() {
        Log.d(TAG, "onClose");
        TipsSetting.setFlag(mContext, false, 12);
        doNextTip();
      }

      @Override
      public void onClick() {
        Log.d(TAG, "onClick");
      }
    });

    mTipView.setTitle(R.string.runestone_tips_title);
    mTipView.setContent(R.string.runestone_tips_content);
    // The button string is a format pattern, and both arguments are passed as empty strings, so
    // its placeholders render as nothing.
    mTipView.setButtonText(String.format(mContext.getString(R.string.runestone_tips_button), "", ""));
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
  protected boolean canShow() {
    return false;
  }

  @Override
  public int getPriority() {
    return mPriority;
  }

  @Override
  public boolean isShown() {
    return mTipView.isShown();
  }

  private void openRunestonePage() {
    SharedPreferences runestoneTip = mContext.getSharedPreferences("RUNESTONE_TIP", Context.MODE_PRIVATE);
    // If "STATE" has never been written, getInt returns the default 1, so page 1 is requested.
    int lineNumber = runestoneTip.getInt("STATE", 1);
    // The intent carries only an action and no component. startActivity throws
    // ActivityNotFoundException when no app handles it, and nothing here catches that.
    Intent intent = new Intent();
    intent.setAction("com.samsung.android.rubin.CS_SETTINGS");
    intent.putExtra("targetPage", lineNumber);
    mContext.startActivity(intent);
  }
}
