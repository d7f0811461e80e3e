/*
 * Maps a numeric priority to a new tip object bound to the given TipView and TipsCard, so callers
 * get the tip for that slot of the tips sequence. getTips is the public entry and only delegates
 * to makeTips, which picks the class with a switch. Priorities outside the listed cases yield
 * null, so callers must check the result before using it.
 */
package com.samsung.android.modenplugin.activity.tips.setting;

import android.content.Context;

import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.TipInterface;
import com.samsung.android.modenplugin.activity.tips.ui.AutoSwitchTip;
import com.samsung.android.modenplugin.activity.tips.ui.HomeStructureTip;
import com.samsung.android.modenplugin.activity.tips.ui.MusicControllerWidgetTip;
import com.samsung.android.modenplugin.activity.tips.ui.NotificationTip;
import com.samsung.android.modenplugin.activity.tips.ui.RestoreTip;
import com.samsung.android.modenplugin.activity.tips.ui.RunestoneTip;
import com.samsung.android.modenplugin.activity.tips.ui.RALSANEXUpdateTip;
import com.samsung.android.modenplugin.activity.tips.ui.SamsungAccountTip;
import com.samsung.android.modenplugin.activity.tips.ui.WakeUpTip;
import com.samsung.android.modenplugin.activity.tips.ui.WeatherTip;
import com.samsung.android.modenplugin.cards.TipsCard;

public class TipsFactory {

    public static TipInterface getTips(TipView tipView, Context context, int priority, TipsCard tipsCard){
        return makeTips(tipView, context, priority, tipsCard);
    }

    /**
     * Each branch passes priority through unchanged, so the built tip reports that value from
     * getPriority(). For example, priority 4 gives a RestoreTip whose getPriority() returns 4.
     */
    private static TipInterface makeTips(TipView tipView, Context context, int priority, TipsCard tipCard) {
        switch (priority) {
            case 0:
                return new RALSANEXUpdateTip(tipView, priority, tipCard);
            case 1:
                return new HomeStructureTip(tipView, priority, tipCard);
            case 2:
                return new WakeUpTip(tipView, priority, context, tipCard);
            case 3:
                return new RunestoneTip(tipView, priority, tipCard);
            case 4:
                return new RestoreTip(tipView, priority, tipCard);
            case 5:
                // Argument order differs here: context comes before priority, while WakeUpTip
                // takes it after priority.
                return new SamsungAccountTip(tipView, context, priority, tipCard);
            case 6:
                return new MusicControllerWidgetTip(tipView, priority, tipCard);
            case 7:
                return new WeatherTip(tipView, priority, tipCard);
            case 10:
                return new AutoSwitchTip(tipView, priority, tipCard);
            case 9:
                return new NotificationTip(tipView, priority, tipCard);
            case 11:
                // Priorities 2 and 11 both build a WakeUpTip, but only this branch writes the
                // shared static TipsSetting.WAKEUP_LAST_TIP_PRIORITY. Asking the factory for 11
                // therefore changes TipsSetting state as a side effect of building a tip.
                TipsSetting.WAKEUP_LAST_TIP_PRIORITY = priority;
                return new WakeUpTip(tipView, priority, context, tipCard);
        }
        return null;
    }
}
