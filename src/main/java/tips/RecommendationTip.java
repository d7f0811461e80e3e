/*
 * Adds tip-view behavior to the tip chain: this class shows content at most once until hidden,
 * reports completion of the whole chain to the view's visibility listener, and sends click
 * analytics. showTipContent defers the work through a Handler, then hides the image and calls
 * onTipShown followed by onTipShowEnd; hide clears the once-only guard so a later show can run
 * again.
 */
package tips;

import android.os.Handler;

import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.backup.AnalyticsLogger;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import app.resources5.HostManagerInterface;

public abstract class RecommendationTip extends BaseTip {
    private static final String TAG = "b";
    private TipsCard condition;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper and the
     * delayed work runs there.
     */
    private Handler handler = new Handler();
    /**
     * Set when content is posted and cleared only by hide, so repeated showTipContent calls
     * schedule one Runnable.
     */
    private boolean shown = false;
    protected TipView tipView;

    protected abstract void onTipShowEnd();

    protected abstract void onTipShown();

    public RecommendationTip(TipView tip, TipsCard condition) {
        Logger.d(TAG, "RecommendationTip, tip [" + tip + "]");
        this.tipView = tip;
        this.condition = condition;
    }

    private void resetShown() {
        this.shown = false;
    }

    @Override
    public void hide() {
        Logger.d(TAG, "hide");
        this.tipView.hideTip();
        resetShown();
    }

    @Override
    protected void onTipsCompleted() {
        // A missing view or listener just logs and returns, so the completion signal is dropped.
        if (this.tipView == null || this.tipView.getTipVisibilitylistener() == null) {
            Logger.d(TAG, "Visibility listener not found!!");
            return;
        }
        Logger.d(TAG, "Visibility listener found!! Calling on tips completion!!");
        this.tipView.getTipVisibilitylistener().onTipsCompletion();
    }

    protected boolean isEnabled() {
        // A supplied TipsCard takes precedence; only without one is Bluetooth state read from the
        // view's context.
        if (this.condition != null) {
            return this.condition.isDeviceConnected();
        }
        return StatusUtils.isBtConnected(this.tipView.getContext());
    }

    protected void setImageVisibility(int visibilty) {
        if (this.tipView != null) {
            this.tipView.setImageVisibility(visibilty);
        }
    }

    @Override
    protected void showTipContent(int delay) {
        Logger.d(TAG, "showTipContent");
        if (this.shown) {
            return;
        }
        this.shown = true;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecommendationTip.this.setImageVisibility(8);
                RecommendationTip.this.onTipShown();
                RecommendationTip.this.onTipShowEnd();
            }
        }, (long) delay);
    }

    /**
     * Both cancel methods record the event under PM19 and the click methods under PM18; the
     * WithData variants also send event 102 with the given value and extra data.
     */
    protected void sendCancelButtonClickLog(String featureId) {
        if (this.tipView != null) {
            HostManagerInterface.getInstance().logOrSend(TAG, "sendCancelButtonClickLog : " + featureId);
            new AnalyticsLogger.Builder(this.tipView.getContext(), "PM19").setDetail(featureId).send();
            return;
        }
        // Without a view there is no context to build the analytics event, so only a debug line is
        // written.
        Logger.d(TAG, "sendCancelButtonClickLog,Tips is null");
    }

    protected void sendCancelButtonClickLogWithData(String featureId, long value, String extraData) {
        if (this.tipView != null) {
            HostManagerInterface.getInstance().logOrSend(TAG, "sendCancelButtonClickLog : " + featureId);
            new AnalyticsLogger.Builder(this.tipView.getContext(), "PM19").setDetail(featureId).send();
            SaLogger.logEventWithValue("102", value, extraData);
            return;
        }
        Logger.d(TAG, "sendCancelButtonClickLog,Tips is null");
    }

    protected void sendOnButtonClickLog(String featureId) {
        if (this.tipView != null) {
            HostManagerInterface.getInstance().logOrSend(TAG, "sendOnButtonClickLog : " + featureId);
            new AnalyticsLogger.Builder(this.tipView.getContext(), "PM18").setDetail(featureId).send();
            return;
        }
        Logger.d(TAG, "sendOnButtonClickLog,Tips is null");
    }

    protected void sendOnButtonClickLogWithData(String featureId, long value, String extraData) {
        if (this.tipView != null) {
            HostManagerInterface.getInstance().logOrSend(TAG, "sendOnButtonClickLog : " + featureId);
            new AnalyticsLogger.Builder(this.tipView.getContext(), "PM18").setDetail(featureId).send();
            SaLogger.logEventWithValue("102", value, extraData);
            return;
        }
        Logger.d(TAG, "sendOnButtonClickLog,Tips is null");
    }
}
