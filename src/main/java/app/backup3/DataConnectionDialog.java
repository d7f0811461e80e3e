/*
 * Decides whether to prompt before using the network, and builds that prompt. The static checks
 * read Wi-Fi and mobile state from ConnectivityManager, together with choices kept in the private
 * preferences file backupSCloudSettings. An instance picks a dialog type in show,
 * showDataUsageWhileBackup or showDataUsageWhileRestore from the mobile connection, roaming,
 * airplane mode and the mobile_data setting. displayDialog then builds a CommonDialog for that
 * type. Where the type asks for a choice, the handlers store it and call the allow, deny or retry
 * listener with a null View. Every OK and Cancel handler ends with release, which dismisses the
 * dialog and clears the context and listeners.
 */
package app.backup3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import com.samsung.android.modenplugin.commonui.CommonDialog;

public class DataConnectionDialog {

    public static final String TAG = "d";
    private Context context = null;
    /**
     * Holds the dialog built by the latest displayDialog call. The roaming and data-usage handlers
     * read its checkbox through it, and release dismisses it and sets it to null.
     */
    private CommonDialog dialog = null;
    /**
     * Set only when type 1 is built. It points into the inflated body so that the type 1 handlers
     * can read the tick.
     */
    private CheckBox doNotShowAgainBox = null;
    /**
     * sizeText and dataSize are stored by the showDataUsage methods before displayDialog runs,
     * because types 7 and 8 format both into their message.
     */
    private String sizeText;
    private long dataSize = 0;
    /**
     * Each listener runs only when non-null and always receives a null View. It runs after the
     * choice is stored and before release clears it. Allow and deny belong to types 1, 3, 7 and 8;
     * retry belongs to type 6.
     */
    private View.OnClickListener allowListener = null;
    private View.OnClickListener denyListener = null;
    private View.OnClickListener retryListener = null;

    /**
     * The context must stay non-null until release, because every instance method and handler
     * reaches the system services and preferences through it.
     */
    public DataConnectionDialog(Context context) {
        this.context = context;
    }

    /**
     * Without Wi-Fi, the result is true unless the device is roaming on a mobile connection and
     * doNotAskRoamingDialog is stored as true. For example, no Wi-Fi, mobile connected and not
     * roaming gives true, because isRoamingDataAllowed returns false.
     */
    public static boolean needToDisplayDataConnectionDialog(Context context) {

        boolean needToShow = false;
        boolean mobileOn = false;
        boolean roaming = false;
        boolean roamingDataAllowed = false;

        boolean wifiOn = isWifiConnected(context);

        // A connected or connecting Wi-Fi network skips every other check and returns false.
        if (!wifiOn) {

            mobileOn = isMobileDataConnected(context);

            roaming = isRoaming(context);

            // Roaming, or having no mobile connection, always asks for a prompt. The roaming case
            // can still be cancelled by the stored choice below.
            if (roaming || !mobileOn) {
                needToShow = true;
            } else {
                // isRoamingDataAllowed returns false, so this branch sets needToShow for a
                // non-roaming mobile connection as well.
                roamingDataAllowed = isRoamingDataAllowed(context);

                if (!roamingDataAllowed) {
                    needToShow = true;
                }
            }

            // This check runs after the branch above, so a stored do-not-ask choice overrides the
            // true set there for a roaming mobile connection.
            if (roaming && mobileOn) {
                boolean checked = getDoNotAskRoamingDialog(context);
                if (checked) {
                    needToShow = false;
                }
            }
        }
        Logger.info(TAG, "needToDisplayDataConnectionDialog " + needToShow);
        return needToShow;
    }

    /**
     * Returns true only when neither Wi-Fi nor mobile is connected or connecting. Roaming and the
     * stored choices play no part here.
     */
    public static boolean needToDisplayDataConnectionDialogWhileOpeningPages(Context context) {

        boolean needToShow = false;
        boolean mobileOn = false;
        boolean wifiOn = isWifiConnected(context);
        if (!wifiOn) {
            mobileOn = isMobileDataConnected(context);
        }
        if (!wifiOn && !mobileOn) {
            needToShow = true;
        }
        Logger.info(TAG, "needToDisplayDataConnectionDialogWhileOpeningPages :  " + needToShow);
        return needToShow;
    }

    /**
     * Returns false for any context, so every caller takes its not-allowed path.
     */
    private static boolean isRoamingDataAllowed(Context context) {
        return false;
    }

    /**
     * All preference helpers share backupSCloudSettings. SharedPreferences.apply updates the
     * in-memory values at once and writes to disk in the background, so a get that follows sees
     * the new value.
     */
    private static void setCanUseMobileNetworks(Context context, boolean canUse) {
        Logger.info(TAG, "Can use mobile networks " + canUse);
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("canUseMobileNetworks", canUse);
        editor.apply();
    }

    /**
     * The default is false, so mobile use counts as not allowed until an OK handler stores true.
     */
    private static boolean getCanUseMobileNetworks(Context context) {
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        Logger.info(TAG, "Get can use mobile networks " + settings.getBoolean("canUseMobileNetworks", false));
        return settings.getBoolean("canUseMobileNetworks", false);
    }

    private static void setCanUseRoamingNetworks(Context context, boolean canUse) {
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("canUseRoamingNetworks", canUse);
        editor.apply();
    }

    private static boolean getCanUseRoamingNetworks(Context context) {
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        return settings.getBoolean("canUseRoamingNetworks", false);
    }

    /**
     * Written by the type 1, 7 and 8 handlers when their checkbox is ticked, whichever button is
     * pressed.
     */
    private static void setDoNotAskMobileNetworksDialog(Context context, boolean checked) {
        Logger.info(TAG, "Do not ask mobile networks " + checked);
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("doNotAskMobileNetworksDialog", checked);
        editor.apply();
    }

    /**
     * The default is false, so a roaming mobile connection keeps prompting until the roaming
     * checkbox has been ticked.
     */
    private static boolean getDoNotAskRoamingDialog(Context context) {
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        return settings.getBoolean("doNotAskRoamingDialog", false);
    }

    private static void setDoNotAskRoamingDialog(Context context, boolean checked) {
        SharedPreferences settings = context.getSharedPreferences("backupSCloudSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("doNotAskRoamingDialog", checked);
        editor.apply();
    }

    //check if can display BnR related activities
    public static boolean canDisplayBnrActivity(Context context) {
        boolean canDisplay = false;
        boolean mobileOn = false;
        boolean roaming = false;
        boolean roamingDataAllowed = false;
        boolean isCanUse = false;

        // Wi-Fi alone allows display. Without it, no mobile connection gives false. The
        // non-roaming branch also gives false, because isRoamingDataAllowed returns false.
        boolean wifiOn = isWifiConnected(context);

        if (wifiOn) {
            canDisplay = true;
        } else {
            mobileOn = isMobileDataConnected(context);

            roaming = isRoaming(context);

            if (!roaming && mobileOn) {

                roamingDataAllowed = isRoamingDataAllowed(context);

                if (roamingDataAllowed) {

                    isCanUse = getCanUseMobileNetworks(context);

                    if (isCanUse) {
                        canDisplay = true;
                    }
                }
            } else if (roaming && mobileOn) {
                // Display needs both stored roaming flags. doNotAskRoamingDialog and
                // canUseRoamingNetworks must be true, as after a ticked OK on the type 3 dialog. A
                // ticked Cancel stores do-not-ask with canUse false, which gives false here.
                boolean checked = getDoNotAskRoamingDialog(context);

                if (checked) {

                    isCanUse = getCanUseRoamingNetworks(context);

                    if (isCanUse) {
                        canDisplay = true;
                    }
                }
            }
        }
        Logger.info(TAG, "canDisplayBNRActivity " + canDisplay);
        return canDisplay;
    }

    private boolean isAirplaneModeOn() {
        boolean state = false;

        // A missing setting reads as 0, and any non-zero value counts as airplane mode on.
        int flightModeSettings = Settings.Global.getInt(this.context.getContentResolver(), "airplane_mode_on", 0);

        if (flightModeSettings != 0) {
            state = true;
        }

        return state;
    }

    /**
     * A null NetworkInfo, as on a device without that network type, gives false. A network that is
     * still connecting counts as connected.
     */
    private static boolean isMobileDataConnected(Context context) {
        boolean connected = false;

        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((info != null) && (info.isConnectedOrConnecting())) {
            connected = true;
        }

        return connected;
    }

    private static boolean isWifiConnected(Context context) {
        boolean wifiOn = false;

        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((info != null) && (info.isConnectedOrConnecting())) {
            wifiOn = true;
        }

        return wifiOn;
    }

    /**
     * Reports the roaming flag even when the mobile network is not connected, so callers pair it
     * with the mobile connection check.
     */
    private static boolean isRoaming(Context context) {
        boolean roaming = false;

        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        roaming = (info != null) && (info.isRoaming());

        return roaming;
    }

    private boolean isMobileDataEnabled() {
        boolean enabled = false;
        // A missing setting defaults to 1 and counts as enabled. Only the exact value 1 counts as
        // enabled.
        int state = Settings.Global.getInt(this.context.getContentResolver(), "mobile_data", 1);
        if (state == 1) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * Types: 1 and 3 ask about mobile or roaming use, 2 and 4 point to settings for airplane mode
     * or disabled mobile data, 5 reports disabled roaming data, 6 offers a retry, and 7 and 8 show
     * data usage for restore and backup. Type 0, or any unlisted value, builds nothing and leaves
     * dialog as it was.
     */
    private void displayDialog(int type) {
        Logger.info(TAG, "displayDialog " + type);

        switch (type) {
            case 1:
                this.dialog = new CommonDialog(this.context, 1, 9, 3);
                this.dialog.createDialog();

                this.dialog.setTitle(this.context.getString(R.string.connect_via_mobile_networks_header));

                // The body is inflated without a parent, and its own checkbox is used instead of
                // the CommonDialog checkbox that the other types read.
                ScrollView scrollView = (ScrollView)((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bnr_mobile_network_body, null);

                this.doNotShowAgainBox = ((CheckBox)scrollView.findViewById(R.id.do_not_show_again_checkbox));

                LinearLayout llMessage = (LinearLayout)this.dialog.getViewById(R.id.popup_scroll_message_layout);
                // If the dialog has no popup_scroll_message_layout, the body is never shown.
                // doNotShowAgainBox still points into it, so the handlers read an untouched
                // checkbox.
                if (llMessage != null) {
                    llMessage.removeAllViews();
                    llMessage.addView(scrollView);
                }

                // The choice is written before allowListener runs so that the listener sees it,
                // and release comes last because it sets context and the listeners to null.
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (doNotShowAgainBox.isChecked()) {
                            setDoNotAskMobileNetworksDialog(context, true);
                        }
                        setCanUseMobileNetworks(context, true);

                        if (allowListener != null) {
                            allowListener.onClick(null);
                        }
                        release();
                    }
                });
                // Cancel stores the tick the same way as OK but stores false for mobile use, then
                // runs denyListener.
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (doNotShowAgainBox.isChecked()) {
                            setDoNotAskMobileNetworksDialog(context, true);
                        }
                        setCanUseMobileNetworks(context, false);

                        if (denyListener != null) {
                            denyListener.onClick(null);
                        }

                        release();
                    }
                });
                break;
            case 3:
                this.dialog = new CommonDialog(this.context, 1, 1, 3);
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.connect_via_roaming_networks_header));
                this.dialog.setMessage(this.context.getString(R.string.connect_via_roaming_networks));
                this.dialog.setTextToCheckBox(this.context.getString(R.string.do_not_ask_again));

                // The checkbox state is read only when a button is pressed, not when the dialog is
                // built.
                if (this.dialog.isCheckedCB()) {
                    this.dialog.setCheckCB();
                }
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isCheckedCB()) {
                            setDoNotAskRoamingDialog(context, true);
                        }
                        setCanUseRoamingNetworks(context, true);

                        if (allowListener != null) {
                            allowListener.onClick(null);
                        }

                        release();
                    }
                });
                // A ticked Cancel stores both do-not-ask and canUseRoamingNetworks false.
                // needToDisplayDataConnectionDialog then stops prompting while roaming, and
                // canDisplayBnrActivity returns false.
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isCheckedCB()) {
                            setDoNotAskRoamingDialog(context, true);
                        }

                        setCanUseRoamingNetworks(context, false);

                        if (denyListener != null) {
                            denyListener.onClick(null);
                        }
                        release();
                    }
                });
                // The middle button only calls setCheckCB and leaves the dialog open, because it
                // does not call release.
                this.dialog.setMidBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.setCheckCB();
                    }
                });
                break;
            case 2:
                this.dialog = new CommonDialog(this.context, 1, 0, 3);
                String flightModeMessage = this.context.getString(R.string.unable_to_connec_flight_mode);
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.ss_no_network_connection));
                this.dialog.setMessage(flightModeMessage);
                this.dialog.setTextToOkBtn(this.context.getString(R.string.settings));
                // The settings screen is opened before release, because opening it needs the
                // context that release clears.
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        openAirplaneModeSettings();
                        release();
                    }
                });
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        release();
                    }
                });
                break;
            case 4:
                this.dialog = new CommonDialog(this.context, 1, 0, 3);
                String mobileDataMessage = this.context.getString(R.string.mobile_data_disabled_enable);
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.mobile_data_disabled));
                this.dialog.setMessage(mobileDataMessage);
                this.dialog.setTextToOkBtn(this.context.getString(R.string.settings));
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        openDataUsageSettings();
                        release();
                    }
                });
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        release();
                    }
                });
                break;
            case 5:
                // Only an OK listener is set here, and it just closes the dialog. No choice is
                // stored and no listener is called.
                this.dialog = new CommonDialog(this.context, 1, 0, 1);
                String roamingMessage = this.context.getString(R.string.roaming_data_disabled_enable);
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.ss_no_network_connection));
                this.dialog.setMessage(roamingMessage);
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        release();
                    }
                });
                break;
            case 6:
                this.dialog = new CommonDialog(this.context, 1, 0, 3);
                String noSignalMessage = this.context.getString(R.string.no_signal_for_networks);
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.ss_no_network_connection));
                this.dialog.setMessage(noSignalMessage);
                this.dialog.setTextToOkBtn(this.context.getString(R.string.settings));
                this.dialog.setTextToOkBtn(this.context.getString(R.string.button_retry));
                this.dialog.setTextToMidBtn(this.context.getString(R.string.button_later));
                // OK runs retryListener and then closes. Cancel only closes, so the caller's retry
                // path runs only from OK.
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onClick(null);
                        }
                        release();
                    }
                });
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        release();
                    }
                });
                break;
            case 7:
                this.dialog = new CommonDialog(this.context, 1, 0, 3);
                // The format receives dataSize as a Long and then sizeText, so the string resource
                // must take its arguments in that order.
                String restoreUsageMessage = String.format(this.context.getString(R.string.mobile_data_usage_while_restore), new Object[] {
                        Long.valueOf(this.dataSize), this.sizeText
                });
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.use_mobile_data));
                this.dialog.setMessage(restoreUsageMessage);

                // Types 7 and 8 store their choices under the same mobile keys as type 1, so
                // answering any one of them sets the value the other two read.
                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isCheckedCB()) {
                            setDoNotAskMobileNetworksDialog(context, true);
                        }
                        setCanUseMobileNetworks(context, true);

                        if (allowListener != null) {
                            allowListener.onClick(null);
                        }
                        release();
                    }
                });
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isCheckedCB()) {
                            setDoNotAskMobileNetworksDialog(context, true);
                        }
                        setCanUseMobileNetworks(context, false);

                        if (denyListener != null) {
                            denyListener.onClick(null);
                        }
                        release();
                    }
                });
                break;
            case 8:
                this.dialog = new CommonDialog(this.context, 1, 0, 3);
                String backupUsageMessage = String.format(this.context.getString(R.string.mobile_data_usage_while_backup), new Object[] {
                        Long.valueOf(this.dataSize), this.sizeText
                });
                this.dialog.createDialog();
                this.dialog.setTitle(this.context.getString(R.string.use_mobile_data));
                this.dialog.setMessage(backupUsageMessage);

                this.dialog.setOkBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isCheckedCB()) {
                            setDoNotAskMobileNetworksDialog(context, true);
                        }
                        setCanUseMobileNetworks(context, true);

                        if (allowListener != null) {
                            allowListener.onClick(null);
                        }
                        release();
                    }
                });
                this.dialog.setCancelBtnListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (dialog.isCheckedCB()) {
                            setDoNotAskMobileNetworksDialog(context, true);
                        }
                        setCanUseMobileNetworks(context, false);

                        if (denyListener != null) {
                            denyListener.onClick(null);
                        }
                        release();
                    }
                });
                break;
            case 0:
        }
    }

    private void openAirplaneModeSettings() {
        try {
            Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openDataUsageSettings() {
        try {
            Intent intent = new Intent();
            // Targets one activity of the system settings package by its exact class name. Where
            // that activity does not exist, the ActivityNotFoundException below is caught.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setOnAllowListener(View.OnClickListener listener) {
        this.allowListener = listener;
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Wi-Fi is not consulted here. No mobile connection gives 6, replaced by 2 when airplane mode
     * is on, or else by 4 when mobile_data is not 1. Otherwise roaming gives 3 and non-roaming
     * gives 1. For example, no mobile connection, airplane mode off and mobile_data 0 gives 4.
     */
    public void show() {
        int ideaType = 0;
        boolean mobileOn = isMobileDataConnected(this.context);

        boolean roaming = isRoaming(this.context);

        if (!mobileOn) {
            ideaType = 6;
            if (isAirplaneModeOn()) {
                ideaType = 2;
            } else if (!isMobileDataEnabled()) {
                ideaType = 4;
            }
        } else if ((mobileOn) && (roaming)) {
            ideaType = 3;
        } else if ((mobileOn) && (!roaming)) {
            ideaType = 1;
        }

        displayDialog(ideaType);
    }

    public void showDataUsageWhileBackup(long dataSize, String text) {
        // Both fields must be set before displayDialog, which reads them when building type 8.
        this.dataSize = dataSize;
        this.sizeText = text;
        int type = 0;
        boolean currentlyConnected = isMobileDataConnected(this.context);

        boolean roaming = isRoaming(this.context);

        if (!currentlyConnected) {

            type = 6;
            if (isAirplaneModeOn()) {
                type = 2;
            } else if (!isMobileDataEnabled()) {
                type = 4;
            }
        } else if ((currentlyConnected) && (roaming)) {
            type = 3;
        } else if ((currentlyConnected) && (!roaming)) {
            // This follows the same choice as show, except that a non-roaming mobile connection
            // gives the backup usage dialog 8 instead of 1.
            type = 8;
        }

        displayDialog(type);
    }

    public void showDataUsageWhileRestore(long dataSize, String text) {
        // Set before displayDialog, which formats them into the type 7 message.
        this.dataSize = dataSize;
        this.sizeText = text;
        int type = 0;
        boolean currentlyConnected = isMobileDataConnected(this.context);

        boolean roaming = isRoaming(this.context);

        if (!currentlyConnected) {

            type = 6;
            if (isAirplaneModeOn()) {
                type = 2;
            } else if (!isMobileDataEnabled()) {
                type = 4;
            }
        } else if ((currentlyConnected) && (roaming)) {
            type = 3;
        } else if ((currentlyConnected) && (!roaming)) {
            // A non-roaming mobile connection gives the restore usage dialog 7. The other outcomes
            // match show.
            type = 7;
        }

        displayDialog(type);
    }

    /**
     * Once context is null, any later show call throws NullPointerException in
     * isMobileDataConnected. An instance therefore shows one dialog.
     */
    public void release() {
        this.context = null;

        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = null;

        this.allowListener = null;
        this.denyListener = null;
        this.retryListener = null;
    }
}
