/*
 * A wake-up tip with two possible stages, chosen from the priority given at construction and a
 * previous priority read from shared preferences. canShow allows the first stage, priority 2 with
 * no saved priority, under TipManager id 17. It allows a later stage only when the priority equals
 * TipManager.currentTipsPriority and the saved value is 2, under id 18. The action button reads
 * the host's advanced features, maps them to an option value and opens the settings detail
 * fragment with that value. Closing records the dismissal through TipManager.
 */
package app.tip;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.SecondFragmentLauncher;
import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.backup.Logger;
import app.battery.TipsCard;
import app.resources5.HostManagerInterface;
import setting.ui.SettingDetailFragment;
import tips.RecommendationTip;
import tips.Tip;
import tips2.TipManager;

public class WakeUpTip extends RecommendationTip {
    private static final String TAG = "i";
    public static final String TITLE =
            HostManagerApplication.getAppContext().
                    getString(R.string.tip_card_wake_up_title_text);
    private int priority;
    private AdvancedFeatures features;
    private boolean voiceEnabled = false;
    private boolean sensorEnabled = false;
    private int option;
    private int wakeUpCount;
    private int previousPriority;
    private SharedPreferences prefs;

    public WakeUpTip(final TipView view, final int priority,
                     final Context context, final TipsCard card) {
        super(view, card);
        this.priority = priority;
        // The count and the previous priority are read only once here, so values written to the
        // preferences later are not seen by this instance.
        prefs = context.getSharedPreferences("samsung_gear_update_info_pref", Context.MODE_PRIVATE);
        wakeUpCount = prefs.getInt("wake_up_count", 0);
        previousPriority = prefs.getInt("wake_up_privious_priority", 0);
    }

    @Override
    protected boolean canShow() {
        Logger.info(TAG, "priority is : " + priority);
        Logger.info(TAG, "privious_priority is : " + previousPriority);
        // Example: priority 2 with a saved 0 checks id 17, while priority 2 with a saved 2 is
        // never shown. Priority 5 that equals currentTipsPriority, with a saved 2, checks id 18.
        // Any other combination returns false.
        if (priority == 2) {
            if (previousPriority == 0) {
                return isEnabled() && TipManager.canShow(tipView.getContext(), 17);
            }
            return false;
        } else if (priority == TipManager.currentTipsPriority && previousPriority == 2) {
            return isEnabled() && TipManager.canShow(tipView.getContext(), 18);
        }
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
        final Context context = tipView.getContext();

        tipView.setListener(new TipView.Listener() {
            @Override
            public void onClick() {
                Logger.debug(TAG, "onClick");

            }

            @Override
            public void onClose() {
                Logger.debug(TAG, "onClose");
                sendCancelButtonClickLogWithData(TITLE, 1061L, "TIPS_Tutorial_Close");
                // This path records the dismissal through updateWakeUpTipCount and changes no
                // check time.
                TipManager.updateWakeUpTipCount(context, "WakeUpTip");
                showNextTip();
            }

            @Override
            public void onButtonClick() {
                Logger.debug(TAG, "onButtonClick");

                try {
                    // Boolean.parseBoolean treats any text other than a case-insensitive "true" as
                    // false. A null string leaves the field with its value from an earlier click.
                    features = HostManagerInterface.getInstance3().getAdvancedFeatures();
                    if (features.getGroup() != null) {
                        voiceEnabled = Boolean.parseBoolean(features.getGroup());
                    }
                    if (features.getKind() != null) {
                        sensorEnabled = Boolean.parseBoolean(features.getKind());
                    }
                    // The option is 2 when group and kind both read true, and 1 when only kind
                    // does. Otherwise it is 0, which includes the case where only group is true.
                    if (voiceEnabled && sensorEnabled) {
                        option = 2;
                    } else if (sensorEnabled) {
                        option = 1;
                    } else {
                        option = 0;
                    }

                    // The configurer reads the option field when it runs and passes it along with
                    // the fixed extras id 20 and menu 10.
                    SecondFragmentLauncher.startHMFragmentForResult(context, SettingDetailFragment.class, new SecondFragmentLauncher.IntentConfigurer() {
                        @Override
                        public void configure(Intent intent) {
                            intent.putExtra("id", 20);
                            intent.putExtra("menu", 10);
                            intent.putExtra("option", option);
                        }
                    });
                } catch (Exception e) {
                    // A failure while fetching the features or starting the fragment is only
                    // logged, so the click then has no visible effect.
                    Logger.error(TAG, "onButtonClick: Exception :" + e);
                }
            }
        });
        tipView.setContent(R.string.tip_card_wake_up_text);
        tipView.setButtonText(R.string.tip_card_wake_up_button_text);
        tipView.setButtonVisibility(View.VISIBLE);
        tipView.setImageVisibility(View.GONE);
        // wakeUpCount is the value loaded at construction; this method only logs it.
        Logger.info(TAG, "wake up tipcard count : " + wakeUpCount);
    }

    @Override
    protected void onTipShowEnd() {
        tipView.hide();
    }
}
