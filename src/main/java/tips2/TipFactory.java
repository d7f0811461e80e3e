/*
 * Maps an integer tip id to a new tip object for the given view and card, passing the id into the
 * tip's constructor.
 */
package tips2;

import android.content.Context;

import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.battery.TipsCard;
import app.tip.AutoSwitchTip;
import app.tip.FotaUpdateTip;
import app.tip.HomeStructureTip;
import app.tip.MusicControllerTip;
import app.tip.NotificationTip;
import app.tip.RestoreTip;
import app.tip.RunestoneTip;
import app.tip.SamsungAccountTip;
import app.tip.WakeUpTip;
import app.tip.WeatherTip;

import tips.Tip;

public class TipFactory {
    // tipId selects which tip type is created; unknown ids yield null
    public static Tip createTip(TipView tipView, Context context, int tipId, TipsCard card) {

        // Id 8 has no case and returns null, as does every id outside 0 to 11.
        switch (tipId) {
            case 0:
                return new FotaUpdateTip(tipView, tipId, card);
            case 1:
                return new HomeStructureTip(tipView, tipId, card);
            case 2:
                // WakeUpTip and SamsungAccountTip also take the Context, but in different argument
                // positions: after tipId here, before it for SamsungAccountTip.
                return new WakeUpTip(tipView, tipId, context, card);
            case 3:
                return new RunestoneTip(tipView, tipId, card);
            case 4:
                return new RestoreTip(tipView, tipId, card);
            case 5:
                return new SamsungAccountTip(tipView, context, tipId, card);
            case 6:
                return new MusicControllerTip(tipView, tipId, card);
            case 7:
                return new WeatherTip(tipView, tipId, card);
            case 9:
                return new NotificationTip(tipView, tipId, card);
            case 10:
                return new AutoSwitchTip(tipView, tipId, card);
            case 11:
                // Id 11 builds the same WakeUpTip type as id 2, but first stores 11 in the static
                // TipManager.currentTipsPriority, changing shared state before the tip exists.
                TipManager.currentTipsPriority = tipId;
                return new WakeUpTip(tipView, tipId, context, card);
            default:
                return null;
        }

    }
}
