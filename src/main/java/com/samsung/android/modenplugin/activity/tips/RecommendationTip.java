/*
 * Base for tips drawn in a TipView. showTipContent schedules, after the computed delay, hiding the
 * image, then the subclass's initView, then show_. The inProgress flag blocks further scheduling
 * until hide or close calls stop. Completion of the chain is forwarded to the TipView's visibility
 * listener. Helpers write flags to preferences and send click and cancel logs.
 */
package com.samsung.android.modenplugin.activity.tips;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;

public abstract class RecommendationTip extends BaseTip {
    private static final String TAG = RecommendationTip.class.getSimpleName();

    /**
     * Created with the no-argument Handler constructor, so a tip must be constructed on a thread
     * with a Looper, and its runnables run on that thread.
     */
    private Handler mHandler = new Handler();

    private boolean inProgress = false;

    protected TipView mTipView;

    private TipsCard mTipsCard;

    public RecommendationTip(TipView tipView, TipsCard tipsCard) {
        Log.d(TAG, "RecommendationTip, tip [" + tipView + "]");
        mTipView = tipView;
        mTipsCard = tipsCard;
    }

    @Override
    protected void onTipsCompletion() {
        if (mTipView != null && mTipView.getTipVisibilitylistener() != null) {
            Log.d(TAG, "Visibility listener found!! Calling on tips completion!!");
            mTipView.getTipVisibilitylistener().onTipsCompletion();
        } else {
            Log.d(TAG, "Visibility listener not found!!");
        }
    }

    @Override
    protected void showTipContent(int delayMs) {
        Log.d(TAG, "showTipContent");

        // The flag stays true after the content is shown. Repeated calls are ignored until stop
        // resets it.
        if (inProgress) {
            return;
        }
        inProgress = true;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setImageVisibility(View.GONE);
                initView();
                show_();
            }
        }, delayMs);
    }

    /**
     * The card's answer is preferred. Without a card, Bluetooth connection is checked through the
     * TipView's context.
     */
    protected boolean isConnectedWithGear() {
        if (mTipsCard != null) {
            return mTipsCard.isConnectedWithGear();
        }
        return HostManagerUtils.isBTConnected(mTipView.getContext());
    }

    protected abstract void initView();

    protected abstract void show_();

    public void hide() {
        Log.d(TAG, "hide");
        mTipView.hide();
        stop();
    }

    public abstract boolean isShown();

    private void stop() {
        inProgress = false;
        // Removes every pending callback on this handler, including a delayed show that has not
        // run yet.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void close() {
        Log.d(TAG, "close");
        // The view is only marked hidden when it is currently shown. In every case stop still
        // resets the progress flag and cancels pending work.
        if (mTipView != null && mTipView.isShown()) {
            mTipView.markHidden();
        } else {
            Log.e(TAG, "close, mTipView is null");
        }
        stop();
    }

    /**
     * The string variant writes only through HostManagerInterface into the shared file. The
     * boolean variant also mirrors the value locally.
     */
    protected void setPref(String key, String programId, String value) {
        HostManagerInterface.getInstance().setPreferenceWithFilename(key, "bnr_hm_shared_preference", programId, value);
    }

    protected void setPref(String key, String programId, boolean value) {
        HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(key, "bnr_hm_shared_preference", programId, value);

        // The local copy is keyed by programId, not by key. That is the entry getPref reads.
        SharedPreferences.Editor editor = mTipView.getContext().getSharedPreferences("tips_preference", Context.MODE_PRIVATE).edit();
        editor.putBoolean(programId, value);
        editor.apply();
    }

    /**
     * Reads only the local tips_preference file, by programId. It returns false when nothing was
     * written yet.
     */
    protected boolean getPref(String key, String programId) {
        SharedPreferences preferences = mTipView.getContext().getSharedPreferences("tips_preference", Context.MODE_PRIVATE);
        return preferences.getBoolean(programId, false);
    }

    /**
     * Click logs use event PM18 and cancel logs use PM19, each with the program id as extra. The
     * overloads taking sid and eventId also insert an SA log under "102".
     */
    protected void sendOnButtonClickLog(String programId) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendOnButtonClickLog : " + programId);
            new LoggerUtil.Builder(mTipView.getContext(), "PM18").setExtra(programId)
                    .buildAndSend();
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }

    }

    protected void sendOnButtonClickLog(String programId, long sid, String eventId) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendOnButtonClickLog : " + programId);
            new LoggerUtil.Builder(mTipView.getContext(), "PM18").setExtra(programId)
                    .buildAndSend();
            SALogUtil.insertSALog("102", sid, eventId);
        } else {
            Log.d(TAG, "sendOnButtonClickLog,Tips is null");
        }

    }


    protected void sendCancelButtonClickLog(String id, long sid, String eventId) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendCancelButtonClickLog : " + id);
            new LoggerUtil.Builder(mTipView.getContext(), "PM19").setExtra(id)
                    .buildAndSend();
            SALogUtil.insertSALog("102", sid, eventId);
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    protected void sendCancelButtonClickLog(String id) {
        if (mTipView != null) {
            HostManagerInterface.getInstance().PMlogging(TAG, "sendCancelButtonClickLog : " + id);
            new LoggerUtil.Builder(mTipView.getContext(), "PM19").setExtra(id)
                    .buildAndSend();
        } else {
            Log.d(TAG, "sendCancelButtonClickLog,Tips is null");
        }
    }

    protected void setImageVisibility(int visibility) {
        if (mTipView != null) {
            mTipView.setImageVisibility(visibility);
        }
    }

}
