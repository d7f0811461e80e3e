/*
 * Builds one card that lists a given set of Settings entries as clickable rows and dims them
 * according to the device connection. onCreateView must run first: it creates the presenter and
 * inflater, inflates one row per entry, and records each row under a generated view id in a
 * SparseArray together with its setting and icon view. The presenter then calls deviceConnected or
 * deviceDisconnected, and these enable or dim each row through that array and refresh the
 * software-update badge. A click on a row reaches the presenter, which passes the view id back to
 * onClick. updateSettings clears and rebuilds all the rows from a new list.
 */
package com.samsung.android.modenplugin.cards.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardManager;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.modenplugin.cards.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsCard extends GearCardCollection implements SettingsCardInterface.View, HostManagerConnectionInterface {

    private static final String TAG = SettingsCard.class.getSimpleName();

    private int PRIORITY;
    private String CARD_NAME;

    /**
     * The card that updateSettings later gives the rebuilt view to.
     */
    private GearCard settingCard;
    private LinearLayout settingsView;
    private SettingsCardPresenter mPresenter;
    private List<Settings> mSettingsList;
    private LayoutInflater inflater;
    private Context mContext;
    private boolean isConnected;
    private boolean isBackendInitDone;
    /**
     * Maps each row's generated view id to its setting and views. It is the only route from a
     * clicked id back to a setting, and it is cleared before every rebuild.
     */
    private SparseArray<SettingViewInfo> mSettingViewIdvsSettingViewInfo = new SparseArray<>();
    /**
     * Set only when the list contains UPDATE_BAND_SOFTWARE; otherwise it stays null and the badge
     * logic is skipped.
     */
    private TextView badgeText;
    /**
     * Bound to the main looper so that the badge result, computed on a worker thread, is applied
     * to the view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SettingsCard(List<Settings> settingList, String cardName, int priority) {
        // A copy is kept, so later changes to the caller's list do not change the rows.
        mSettingsList = new ArrayList<>(settingList);
        CARD_NAME = cardName;
        PRIORITY = priority;
    }

    @Override
    public Set<GearCard> onCreateView(Context context, String deviceId) {
        Log.d(TAG, "onCreateView: ");
        mContext = context;
        mPresenter = new SettingsCardPresenter(mContext, this);
        inflater = LayoutInflater.from(mContext);

        // Inflate the main view
        int layoutId = getCardLayoutRes();
        settingsView = (LinearLayout) inflater.inflate(layoutId, null);
        // The parent layout must exist before the rows are added to it.
        inflateSettings();

        settingCard = new GearCard(CARD_NAME, PRIORITY);

        final GearCard settingCard = new GearCard(CARD_NAME, PRIORITY);
        settingCard.setCardView(settingsView);
        Log.d(TAG, "onCreateView: ends");
        // An anonymous HashSet subclass that holds the one card created above.
        return new HashSet<GearCard>() {{
            add(settingCard);
        }};
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // This flag is set only here; onBackendConnected reads it so that it does not run start a
        // second time.
        if (CardUtils.isBackendAvailable()) {
            isBackendInitDone = true;
        }
        // mPresenter is created in onCreateView, so onCreateView must already have run before the
        // card resumes.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        // Lets the presenter remove its connection and tab listeners, so that events stop reaching
        // this card.
        mPresenter.onDestroy();
    }

    @Override
    public void deviceConnected() {
        isConnected = true;
        // Every row is enabled, whatever its flag, and the badge check runs for each one; it acts
        // only on the update row.
        for (int i = 0; i < mSettingViewIdvsSettingViewInfo.size(); i++) {
            setSettingStatus(mSettingViewIdvsSettingViewInfo.valueAt(i), true);
            setBadgeForUpdateBandSoftware(mSettingViewIdvsSettingViewInfo.valueAt(i).getSetting());
        }
    }

    @Override
    public void deviceDisconnected() {
        isConnected = false;
        for (int i = 0; i < mSettingViewIdvsSettingViewInfo.size(); i++) {
            Settings setting = mSettingViewIdvsSettingViewInfo.valueAt(i).getSetting();
            // Rows flagged to stay enabled are left as they are. For example, ACCOUNT_AND_CLOUD
            // stays enabled while NOTIFICATIONS is dimmed to 0.4 alpha with its dimmed icon.
            if (!setting.ismShouldDisplayWhenDisconnected()) {
                Log.d(TAG, "deviceDisconnected: disabling setting: " + setting.name());
                setSettingStatus(mSettingViewIdvsSettingViewInfo.valueAt(i), false);
            }
            // Still runs for the update row, and because isConnected is now false the posted
            // result hides the badge.
            setBadgeForUpdateBandSoftware(setting);
        }
    }

    @Override
    public void onClick(int viewId) {
        Log.d(TAG, "onClick: ");
        // A static flag shared through GearCardManager. Any click made while it is set returns
        // early. The first click sets it and queues message 1 on the shared handler, 1000 ms
        // later.
        if (GearCardManager.settingClicked) {
            return;
        }
        Log.d(TAG, "onClick: Proceeding");
        GearCardManager.settingClicked = true;
        GearCardManager.clickHandleHandler.sendEmptyMessageDelayed(1, 1000);

        // Null when the id did not come from inflateSettings; the else branch below only logs this
        // case.
        SettingViewInfo settingViewInfo = mSettingViewIdvsSettingViewInfo.get(viewId);
        if (settingViewInfo != null) {
            Settings setting = settingViewInfo.getSetting();
            if (setting != null) {
                Log.d(TAG, "onClick: setting : " + setting.toString());
                // Logs screen id "102" with the entry's event id and display name, for example
                // 1207 and "Widget".
                SALogUtil.insertSALog("102",
                        setting.getmSALogEventId(), setting.toString());
                setting.openSecondLevelFragment(mContext);
            } else {
                Log.d(TAG, "onClick: setting null!");
            }
        } else {
            Log.d(TAG, "onClick: settingView null!");
        }
    }

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected: ");
        // Skipped when onResume already found the backend available. The null check also covers a
        // backend connection that arrives before onCreateView.
        if (!isBackendInitDone && mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void updateSettings(List<Settings> newSettingList) {
        Log.d(TAG, "updateSettings: ");
        mSettingsList = new ArrayList<>(newSettingList);
        // Views and map entries are both cleared, so no id from the old rows can still resolve to
        // a setting.
        settingsView.removeAllViews();
        mSettingViewIdvsSettingViewInfo.clear();
        inflateSettings();
        settingCard.setCardView(settingsView);
        // New rows are inflated enabled with full icons, so start runs again to apply the current
        // connection state to them.
        mPresenter.start();
        // The number of rows can change, which changes the card's height.
        getCardManager().notifyCardSizeChanged();
    }

    private void inflateSettings() {
        Log.d(TAG, "inflateSettings: ");
        View singleItemSettingView, doubleItemSettingView;
        SettingSingleTextItem singleItemSettingTextView;
        SettingDoubleTextItem doubleItemSettingTextView;
        for (Settings setting : mSettingsList) {
            Log.d(TAG, "inflateSettings: adding setting: " + setting.name());

            View inflatedSettingView;
            // Chooses the one-line layout or the title-and-subtext layout; the choice can depend
            // on device type, as with VIBRATION.
            if (setting.isSingleTextSetting(mContext)) {
                singleItemSettingView = inflater.inflate(R.layout.card_settings_single_text_item, null);
                singleItemSettingTextView = (SettingSingleTextItem) singleItemSettingView
                        .findViewById(R.id.card_settings_menu_name);
                singleItemSettingTextView.setText(setting.getmTextRes());
                inflatedSettingView = singleItemSettingView;
            } else {
                doubleItemSettingView = inflater.inflate(R.layout.card_settings_double_text_item, null);
                doubleItemSettingTextView = (SettingDoubleTextItem) doubleItemSettingView
                        .findViewById(R.id.card_settings_menu_name);
                doubleItemSettingTextView.setText(setting.getmTextRes());
                doubleItemSettingTextView.setSubText(setting.getSubtext(mContext));
                inflatedSettingView = doubleItemSettingView;
            }
            // Keeps the badge view of the update row for setBadgeForUpdateBandSoftware.
            if (setting.name().equalsIgnoreCase(Settings.UPDATE_BAND_SOFTWARE.name())) {
                OTALOG.d(TAG, "Update Band software inflated!");
                badgeText = (TextView) inflatedSettingView.findViewById(R.id.badge_notification);
            }

            // Unique at runtime. It is both the key in the map and the id that the presenter's
            // onClick passes back.
            int displayedSettingsViewId = View.generateViewId();
            inflatedSettingView.setId(displayedSettingsViewId);
            // One presenter handles clicks for every row.
            inflatedSettingView.setOnClickListener(mPresenter);

            ImageView settingIcon = (ImageView) inflatedSettingView.findViewById(R.id.card_settings_menu_icon);
            // Rows always start with the full icon; setSettingStatus swaps in the dimmed icon
            // later.
            settingIcon.setImageDrawable(mContext.getResources().getDrawable(setting.getmIconRes()));
            settingsView.addView(inflatedSettingView);

            // A divider follows each row except the last one and SHEALTH. For example, [ALARM,
            // SHEALTH, SHEALTH_SETTING] gives a divider after ALARM only.
            if (!setting.equals(mSettingsList.get(mSettingsList.size() - 1))
                    && !setting.name().equals(Settings.SHEALTH.name())) {
                View divider = inflater.inflate(R.layout.card_settings_items_simple_divider, settingsView, false);
                settingsView.addView(divider);
            }

            mSettingViewIdvsSettingViewInfo.put(displayedSettingsViewId,
                    new SettingViewInfo(setting, inflatedSettingView, settingIcon));
        }
    }

    /**
     * Acts only for the update row, and only when its badge view was found. The check runs on a
     * worker thread, and the result is posted to the main thread.
     */
    private void setBadgeForUpdateBandSoftware(Settings setting) {
        Log.d(TAG, "setBadgeForUpdateBandSoftware badgeText: " + badgeText);
        if (setting.name().equalsIgnoreCase(Settings.UPDATE_BAND_SOFTWARE.name()) && badgeText != null) {
            HostManagerApplication.postToWorker(() -> {
                boolean shouldShowBadge = Util.checkBadgeForNotification(false, false);
                mHandler.post(() -> {
                    // isConnected is read when the posted task runs, so a disconnect in the
                    // meantime still hides the badge.
                    if (shouldShowBadge && isConnected) {
                        badgeText.setVisibility(View.VISIBLE);
                    } else {
                        badgeText.setVisibility(View.GONE);
                    }
                });
            });
        }
    }

    /**
     * Changes three things together: click enablement, alpha and icon. Enabled gives 1.0 alpha
     * with the icon; disabled gives 0.4 alpha with the dimmed icon.
     */
    private void setSettingStatus(SettingViewInfo settingViewInfo, boolean enabled) {
        View settingView = settingViewInfo.getSettingView();
        settingView.setEnabled(enabled);
        setAlpha(settingView, enabled);
        int iconRes = enabled ? settingViewInfo.getSetting().getmIconRes() : settingViewInfo.getSetting().getmDimIconRes();
        settingViewInfo.getSettingIconView().setImageDrawable(mContext.getResources().getDrawable(iconRes));
    }

    private void setAlpha(View view, boolean enabled) {
        float alpha = (enabled == true) ? 1.0F : 0.4F;
        view.setAlpha(alpha);
    }

    private int getCardLayoutRes(){
        return R.layout.card_settings;
    }

    /**
     * One row's setting, its root view and its icon view, so that a state change needs no further
     * findViewById lookups.
     */
    private static class SettingViewInfo {
        private Settings setting;
        private View settingView;
        private ImageView settingIconView;


        SettingViewInfo(Settings setting, View settingView, ImageView settingIcon) {
            this.setting = setting;
            this.settingView = settingView;
            this.settingIconView = settingIcon;
        }

        public Settings getSetting() {
            return setting;
        }


        View getSettingView() {
            return settingView;
        }
        ImageView getSettingIconView() {
            return settingIconView;
        }
    }

}
