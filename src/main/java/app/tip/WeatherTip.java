/*
 * A tip that offers an update of the weather app, allowed while it is enabled and TipManager
 * permits id 8. Closing and pressing the button both stamp the check time for the current device
 * under WEATHER_TIP. The button also broadcasts an app-update request that names the weather
 * package. Only closing moves on to the next tip.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.backup.Logger;
import app.backup.StatusUtils;
import app.battery.TipsCard;
import broadcast.BroadcastSender;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class WeatherTip extends RecommendationTip {
    private static final String TAG = "j";

    private int priority;

    public WeatherTip(final TipView view, final int priority, final TipsCard card) {
        super(view, card);
        this.priority = priority;
    }

    @Override
    protected boolean canShow() {
        return isEnabled() && TipManager.canShow(tipView.getContext(), 8);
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
        final Context appContext = tipView.getContext();
        tipView.setListener(new TipView.Listener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");
            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                sendCancelButtonClickLog("Weather");
                // Uses the same key and id as the button path, so both write to one check time.
                String currentDeviceId = StatusUtils.getCurrentDeviceId(appContext);
                TipManager.changeCheckingTime(appContext, currentDeviceId, true, "WEATHER_TIP", 8);
                // The button handler makes no such call, so the tip stays until it is closed or
                // replaced.
                showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");
                sendOnButtonClickLog("Weather");
                String currentDeviceId = StatusUtils.getCurrentDeviceId(appContext);
                TipManager.changeCheckingTime(appContext, currentDeviceId, true, "WEATHER_TIP", 8);
                // The request goes out as a broadcast through BroadcastSender, found only by its
                // action string. The packageName extra names the app to update.
                Intent intent = new Intent("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");
                intent.putExtra("packageName", "com.samsung.weather");
                BroadcastSender.send(appContext, intent);
            }
        });
        tipView.setContent(R.string.weather_tips_content);
        tipView.setButtonText(R.string.weather_tips_button);
        tipView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hide();
    }

}
