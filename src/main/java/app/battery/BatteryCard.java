/*
 * Builds and drives a battery-level card for a connected device. getCards inflates the card, wires
 * its views, creates a BatteryStatusPresenter for it, registers tab listeners and returns a
 * one-card set; pause releases the presenter and removes the listeners. refreshBatteryStatus2
 * shows the disconnected layout, or, when connected, a stored reading under five minutes old, and
 * otherwise asks the presenter for a fresh one. setBatteryText and setBatteryIconImage render a
 * reading into the status text, the localized percentage and the circle gauge.
 */
package app.battery;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.BatteryStatusPresenter;
import com.samsung.android.modenplugin.activity.setting.circle.CircleContainer;

import app.backup.Logger;
import app.dump.HmLog;
import app.alreto.connection.ConnectPopupView;
import app.alreto.connection.ConnectedListener;
import app.alreto.connection.ConnectionNotifier;
import app.alreto.connection.PopupController;
import app.alreto.connection.SelectedListener;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryCard extends GearCardCollection implements BatteryView, ConnectPopupView,
        CircleContainer.CircleListener {

    private static final String TAG45 = BatteryCard.class.getSimpleName() + "::GearCard";
    /**
     * Shared by all card instances: the time of the last refresh that animated the gauge, or -1
     * before the first one. setBatteryIconImage uses it to skip animation on rapid repeats.
     */
    private static long lastBatteryRefresh = -1;
    private Context context;
    /**
     * Set only through setPresenter2; onBackendConnected2 and pause skip it while it is null.
     */
    private PopupController presenter;
    private TextView statusText;
    private TextView headingText;
    private TextView valueText;
    private CircleContainer circleContainer;
    private RelativeLayout disconnectArea;
    private RelativeLayout batteryImageLayout;
    private RelativeLayout topHeadingLayout;
    private FrameLayout clickableArea;
    private View rootView;
    private String deviceAddress;
    /**
     * Opened in getCards; until then refreshBatteryStatus2 skips the stored-reading check.
     */
    SharedPreferences prefs;


    /**
     * Connected shows the tappable area with a fully opaque heading; disconnected swaps in the
     * disconnect area and dims the heading to 40% opacity.
     */
    private void changeUi(boolean b) {
        Logger.debug(TAG45, " inside Change UI isCOnnected: " + b);
        if (b) {
            clickableArea.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            topHeadingLayout.setAlpha(1f);
        } else {
            clickableArea.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            topHeadingLayout.setAlpha(0.4f);
        }
    }

    /**
     * Formats a 0–100 level as a locale percent string, styles the whole string with numberId,
     * then restyles only the percent sign with signId.
     */
    public static SpannableString formatBatteryLevel(Context context, int batLevelRounded,
                                                     int numberId, int signId) {
        Locale loc = Locale.getDefault();
        // API 24 and later take the first of the configuration's locales; older versions use the
        // single locale field.
        NumberFormat format = NumberFormat.getPercentInstance(
                Build.VERSION.SDK_INT >= 24 ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale);
        // Percent formatting expects a fraction, so 75 is passed as 0.75 and yields "75%" in
        // English, where '%' is at index 2 and gets the sign style over 2..3.
        String batLevel = format.format(batLevelRounded / 100f);

        int index = batLevel.indexOf('%');
        int length = batLevel.length();
        Logger.debug(TAG45, "index: " + index + "batLevel: " + batLevel);

        SpannableString styledString = new SpannableString(batLevel);
        //make entire string number style
        styledString.setSpan(new TextAppearanceSpan(context, numberId), 0, length, 0);

        // With no '%' and no '٪' at either end there is no sign to style, so only the number style
        // applies.
        if (index == -1 && batLevel.charAt(length - 1) != '٪' && batLevel.charAt(0) != '٪') {
            return styledString;
        }
        // Only a '٪' at one end can remain here: style the last character if it ends the string,
        // otherwise the first.
        if (index == -1) {
            index = length - 1;
            if (batLevel.charAt(length - 1) != '٪')
                index = 0;
        }
        styledString.setSpan(new TextAppearanceSpan(context, signId),
                index, index + 1, 0);
        return styledString;
    }

    /**
     * Scales by densityDpi/160, e.g. 70 dp at 480 dpi gives 70 × 3.0 = 210 px; if anything throws,
     * the error is printed and 0 is returned.
     */
    public static float dpToPx(Context context, int dp) {
        float px = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float fpixels = metrics.densityDpi / 160f;
            px = dp * fpixels;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger.debug(TAG45, "pixel = " + px);
        return px;
    }

    /**
     * Reads every view from rootView, so it must run after getCards inflates the layout.
     */
    private void initViews() {
        Logger.debug(TAG45, " inside init()");
        SALogUtil.insertSALog("112", 1214L, "INFO_Battery");

        statusText = (TextView) rootView.findViewById(R.id.battery_status);
        headingText = (TextView) rootView.findViewById(R.id.tv_battery_heading);
        valueText = (TextView) rootView.findViewById(R.id.battery_value);
        batteryImageLayout = rootView.findViewById(R.id.rl_battery_image_layout);
        topHeadingLayout = rootView.findViewById(R.id.rl_top_heading_layout);

        clickableArea = rootView.findViewById(R.id.clickable_area);
        // Raised above its siblings so it draws on top and gets touches first.
        clickableArea.bringToFront();
        disconnectArea = rootView.findViewById(R.id.disconnect_area);

        circleContainer = rootView.findViewById(R.id.circle_container_battery);
        // Old children are removed before setCircle sets up the gauge: 70 dp across with a
        // thickness of half that, i.e. 210 px and 105 px at 480 dpi.
        circleContainer.removeAllViews();
        int circleSize = (int) dpToPx(context, 70);
        int circleThickness = (int) (dpToPx(context, 70) / 2);
        circleContainer.setCircle(circleSize, circleThickness);
        circleContainer.setCircleListener(this);
    }

    /**
     * Maps a level to six bands: 1–4 → 1, 0 and 5–9 → 2, 10–29 → 3, 30–54 → 4, 55–79 → 5, 80–100 →
     * 6, and a negative level or one above 100 → -1. Level 0 fails the level > 0 test and lands in
     * band 2.
     */
    public int levelBucket(int level) {
        if (level < 0) {
            Logger.debug(TAG45, "Invalid batLevel:" + level);
            return -1;
        }
        if (level > 0 && level < 5) return 1;
        if (level < 10) return 2;
        if (level < 30) return 3;
        if (level < 55) return 4;
        if (level < 80) return 5;
        if (level <= 100) return 6;
        Logger.debug(TAG45, "Invalid batLevel:" + level);
        return -1;
    }

    @Override
    public void setPresenter2(PopupController presenter) {
        Logger.debug(TAG45, "inside setPresenter() +" + presenter);
        this.presenter = presenter;
    }

    @Override
    public void onDone() {
        Logger.debug(TAG45, "onRoundEnd");
    }

    @Override
    public void onDeviceDisconnected() {
        Logger.debug(TAG45, "deviceDisconnected");
        // The views exist only after getCards inflates rootView; before that, nothing is touched.
        if (rootView != null) {
            clickableArea.setEnabled(false);
            changeUi(false);
        }
    }

    @Override
    public void onDeviceConnected() {
        Logger.debug(TAG45, "deviceConnected");
        // Re-reads the current device id so the refresh below checks the newly connected device.
        deviceAddress =  HostManagerUtils.getCurrentDeviceID(this.context);
        changeUi(true);
        refreshBatteryStatus2();
    }

    @Override
    public void onBackendConnected2() {
        Logger.debug(TAG45, "onBackendConnected()");
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public Set<GearCard> getCards(Context context, String deviceId) {
        Logger.debug(TAG45, "onCreateView() starts");

        this.context = context;
        this.deviceAddress = deviceId;
        HmLog.logDebug(TAG45, "going to make Battery Card");
        // The presenter is not kept here; the card's presenter field is filled only by
        // setPresenter2.
        new BatteryStatusPresenter(this, this.context);
        // Both listeners are removed again in pause.
        ConnectionNotifier.getInstance().addSelectedListener(mSelectedTabListener);
        ConnectionNotifier.getInstance().addConnectedListener(mConnectedTabListener);
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = mInflater.inflate(R.layout.card_battery, null);

        initViews();
        String descString = this.context.getResources().getString(R.string.loading);
        Logger.debug(TAG45, "inside setOldBatteryRemainTime() descString " + descString);

        // The loading text stays until a reading is shown.
        statusText.setText(descString);
        batteryImageLayout.setVisibility(View.VISIBLE);

        GearCard card = new GearCard("Battery Card", 100);
        card.setView(rootView);

        // Opened last, so a refresh that runs before this point skips the stored-reading check.
        prefs = this.context.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
        Logger.debug(TAG45, "onCreateView() ends");

        // A one-element set holding the card; the double-brace form creates an anonymous HashSet
        // subclass.
        return new HashSet<GearCard>() {{
            add(card);
        }};
    }

    @Override
    public void pause() {
        super.pause();
        Logger.debug(TAG45, "onDestroy()");
        // Releases the presenter and unregisters the listeners added in getCards, so tab events
        // stop triggering refreshes.
        if (presenter != null) {
            presenter.release();
        }

        if (rootView != null) {
            clickableArea.setEnabled(false);
        }
        ConnectionNotifier.getInstance().removeSelectedListener(mSelectedTabListener);
        ConnectionNotifier.getInstance().removeConnectedListener(mConnectedTabListener);
    }

    @Override
    public void refreshBatteryStatus2() {
        Logger.debug(TAG45, " inside refreshBatteryStatus()");

        // Disabled until setBatteryIconImage enables it again once a reading is shown.
        if (rootView != null)
            clickableArea.setEnabled(false);

        boolean isConnected = HostManagerInterface.getInstance().isConnected4(deviceAddress);
        if (isConnected) {
            Logger.debug(TAG45, " is connected with BT ");
            clickableArea.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            batteryImageLayout.setVisibility(View.VISIBLE);
            topHeadingLayout.setAlpha(1f);

            int level = -1;
            boolean isCharging = false;

            if (prefs != null) {
                // extract the time stored
                long last_time_battery_queried = prefs.getLong("time", -1);
                // A stored reading is used only if the "time" preference exists and is under
                // 300000 ms (five minutes) old, e.g. 120000 ms old is used, while 360000 ms old
                // falls through to a fresh request.
                if (last_time_battery_queried == -1) {
                    Logger.debug(TAG45, "first time connection is happening");
                } else {
                    long now_time = System.currentTimeMillis();
                    long diff = (now_time - last_time_battery_queried);
                    if (diff < 300000) {
                        Logger.debug(TAG45, "value is less than 5 minutes");
                        // A null result, a parse error or a level outside 0–100 leaves the reading
                        // unusable and falls through to the request below.
                        String json = HostManagerInterface.getInstance().getStringByIdAndKey(0, deviceAddress);
                        if (json != null) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(json);
                                level = obj.getInt("battery_level");
                                isCharging = obj.getBoolean("battery_charging_status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (level >= 0 && level <= 100) {
                            setBatteryText(level, isCharging);
                            setBatteryIconImage(level, isCharging);

                            // Returning here skips the request and the loading state below.
                            return;
                        }
                    }
                }


            }
            // No usable stored reading: start the gauge's loading animation, ask the presenter for
            // a fresh status and show the loading text meanwhile, since -1 is out of range.
            circleContainer.startAnimation(1, true, true);
            presenter.requestBatteryStatus();
            setBatteryText(-1, false);
        } else {
            Logger.debug(TAG45, " is not connected with BT ");
            // Same layout as changeUi(false).
            clickableArea.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            topHeadingLayout.setAlpha(.4f);
        }
    }

    private final ConnectedListener mConnectedTabListener = new ConnectedListener() {

        @Override
        public void onTabConnected(final int tabId) {
            Logger.debug(TAG45, "mConnectedTabListener :: action tabId [" + tabId + "]");
            // Only tab id 1 triggers a refresh; other ids are ignored.
            if (tabId == 1) {
                refreshBatteryStatus2();
            }
        }
    };

    private final SelectedListener mSelectedTabListener = new SelectedListener() {

        @Override
        public void onTabSelected(final int tabId) {
            Logger.debug(TAG45, "mSelectedTabListener :: action tabId [" + tabId + "]");
            // Same rule as the connected listener: only tab id 1 refreshes.
            if (tabId == 1) {
                refreshBatteryStatus2();
            }
        }
    };

    @Override
    public void setBatteryIconImage(int level, boolean isCharging) {
        Logger.debug(TAG45, "inside setBatteryIconImage, level:" + level + " isCharging:" + isCharging);

        // Re-enables the area that refreshBatteryStatus2 disabled.
        clickableArea.setEnabled(true);

        long refresh_time = lastBatteryRefresh;
        long now_time = System.currentTimeMillis();
        boolean bAnimate = true;

        // Animates only on the first refresh or when more than 3000 ms have passed since the last
        // animated one, and the timestamp moves only when animating, e.g. refreshes at 0, 2000 and
        // 3500 ms animate, skip, then animate.
        if (refresh_time == -1 || (now_time - lastBatteryRefresh) > (3 * 1000)) {
            lastBatteryRefresh = now_time;
            bAnimate = true;
        } else {
            Logger.debug(TAG45, " refresh called within 1 sec");
            bAnimate = false;
        }

        try {
            batteryImageLayout.setVisibility(View.VISIBLE);
            circleContainer.setVisibility(View.VISIBLE);

            // A valid level shows the styled percentage and sets the gauge score; any other value
            // keeps the gauge in its loading animation.
            if (level >= 0 && level <= 100) {
                valueText.setVisibility(View.VISIBLE);
                SpannableString s = formatBatteryLevel(context, level,
                        R.style.batteryValue_style1, R.style.batteryPercent_style1);
                valueText.setText(s);
                circleContainer.setScore(level, 1 , bAnimate, 1000);
            } else {
                circleContainer.startAnimation(1, true, true);
            }
        } catch (Exception e) {
            Logger.error(TAG45, "Exception e = " + e);
        }
    }

    @Override
    public void setBatteryText(int level, boolean isCharging) {

        String descString = null;

        if (level >= 0 && level <= 100) {

            // While charging the bands are skipped: 100 reads as fully charged, 0–99 as charging.
            if (isCharging) {
                if (level == 100) {
                    descString = this.context.getResources().getString(R.string.fully_charged);
                } else if (level >= 0 && level < 100) {
                    descString = this.context.getResources().getString(R.string.charging);
                }
            } else {
                // When not charging, the band from levelBucket picks the text, e.g. 42 falls in
                // band 4, the moderate text.
                int bucketLevel = levelBucket(level);
                if (bucketLevel > 0) {
                    switch (bucketLevel) {
                        case 1:
                            descString = context.getResources().getString(R.string.bat_almost_gone);
                            break;
                        case 2:
                            descString = context.getResources().getString(R.string.bat_very_low);
                            break;
                        case 3:
                            descString = context.getResources().getString(R.string.bat_low);
                            break;
                        case 4:
                            descString = context.getResources().getString(R.string.bat_moderate);
                            break;
                        case 5:
                            descString = context.getResources().getString(R.string.bat_high);
                            break;
                        case 6:
                            descString = context.getResources().getString(R.string.bat_very_high);
                            break;
                    }
                }
            }
            statusText.setText(descString);
        } else {
            // Out-of-range levels, including the -1 passed while a request is pending, show the
            // loading text.
            Logger.debug(TAG45, "Invalid batLevel:" + level);
            descString = context.getResources().getString(R.string.loading);
            statusText.setText(descString);
        }
    }
}
