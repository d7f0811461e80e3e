/*
 * A debug fragment lets a tester collect logs from the connected wearable and from the phone, and
 * view or change the wearable's SKU code, hardware version and touch firmware version. Each
 * request goes out through HostManagerInterface.sendSAMessageToBand as a JSON body keyed by
 * MSG_KEY. Replies arrive later as the gearlog_sm_response broadcast, and gearLogDumpIntent routes
 * them by their msgID extra to close dialogs, show toasts and refresh button labels. onCreateView
 * must run before onViewCreated: it fills mContext, mBTAddress and modelName, sends the startup
 * queries and registers the receiver, which onDestroy unregisters. The SKU radio list and the
 * receiver share selectedIndex, prevSelectedIndex and skuCountryCode, so a failed SKU write can
 * roll back to the earlier choice.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectDump extends BaseFragment {

    private final static String TAG = "CollectDump";

    /**
     * modelName is compared with these two constants to choose the SKU table and to decide which
     * buttons appear. Any other model gets neither table, so getSkuCountryCode returns null for
     * it.
     */
    private static final String MODEN = "SM-R370";
    private static final String MODEN_LITE = "SM-R375";
    private static final int IDLE = -1;
    /**
     * START and STOP are the only action values that sendSensorDumpRequest acts on; any other
     * value sends nothing.
     */
    private static final int START = 0;
    private static final int STOP = 1;
    /**
     * Replies carry the "success" extra as a string. Only an exact "1" counts as success, and
     * equals on this constant treats a missing extra (null) as failure without throwing.
     */
    private final static String SUCCESS = "1";

    // SKUList for ModenLite
    private static String[] SKUListLite = {
            "SM-R375NZYATPA", "SM-R375NZYATTT", "SM-R375NZYAMID", "SM-R375NZYACOO", "SM-R375NZWACOO", "SM-R375NZKACOO",
            "SM-R375NZYAUYO", "SM-R375NZWAUYO", "SM-R375NZKAUYO", "SM-R375NZYAUPO", "SM-R375NZWAUPO", "SM-R375NZKAUPO",
            "SM-R375NZYAARO", "SM-R375NZWAARO", "SM-R375NZKAARO", "SM-R375NZYAXSE", "SM-R375NZYAXJP", "SM-R375NZWAXJP",
            "SM-R375NZKAXJP", "SM-R375NZYABGL", "SM-R375NZYAROM", "SM-R375NZYAPEO", "SM-R375NZYAZTO", "SM-R375NZYAXAC",
            "SM-R375NZYATUR", "SM-R375NZYAEGY", "SM-R375NZYASEE", "SM-R375NZYAXAC", "SM-R375NZYAAUT", "SM-R375NZYAXFA",
            "SM-R375NZYASEE", "SM-R375NZYAAUT", "SM-R375NZYABTU",
            "SM-R375NZWANPL", "SM-R375NZKANPL", "SM-R375NZYATPH", "SM-R375NZYAPHE", "SM-R375NZYAXEZ", "SM-R375NZYAXEH",
            "SM-R375NZYAXSK", "SM-R375NZYAATO", "SM-R375NZYASEB", "SM-R375NZYAXEH", "SM-R375NZYAXEZ", "SM-R375NZYAXSK",
            "SM-R375NZYANEE", "SM-R375NZYAATO", "SM-R375NZYALUX", "SM-R375NZYAPHN", "SM-R375NZYAEUR", "SM-R375NZYAXEF",
            "SM-R375NZYACHC", "SM-R375NZYABVO", "SM-R375NZYACHO", "SM-R375NZYAMXO", "SM-R375NZYAXEO", "SM-R375NZYAEUR",
            "SM-R375NZYAITV", "SM-R375NZYAXTC", "SM-R375NZYASER", "SM-R375NZYADKR", "SM-R375NZYAECT", "SM-R375NZYAAFR",
            "SM-R375NZYAACR", "SM-R375NZYAILO", "SM-R375NZYATUN", "SM-R375NZYAMWD", "SM-R375NZYAXSG", "SM-R375NZYADBT",
            "SM-R375NZYAXXV", "SM-R375NZYAKOO", "SM-R375NZYAXSP", "SM-R375NZYAXME", "SM-R375NZYAXNZ", "SM-R375NZYAINU",
            "SM-R375NZYACAC", "SM-R375NZYAXEO", "SM-R375NZYASKZ", "SM-R375NZYASEK",
            "SM-R375NZYABRI", "SM-R375NZWABRI", "SM-R375NZKABRI", "SM-R375NZWAXAC", "SM-R375NZWAPEO",
            "SM-R375NZKAPEO", "SM-R375NZWAXEO", "SM-R375NZWASEE", "SM-R375NZKAXEO",
            "SM-R375NZKASEE", "SM-R375NZWAXAC", "SM-R375NZWAZTO", "SM-R375NZKAZTO", "SM-R375NZWATGY", "SM-R375NZWAATO",
            "SM-R375NZWASEE", "SM-R375NZKASEE", "SM-R375NZWAXEO", "SM-R375NZKAXEO", "SM-R375NZKAATO", "SM-R375NZWATUN",
            "SM-R375NZKATUN", "SM-R375NZWAMWD", "SM-R375NZKAMWD", "SM-R375NZKAXEH", "SM-R375NZWAILO", "SM-R375NZKAILO",
            "SM-R375NZWAAUT", "SM-R375NZKABTU", "SM-R375NZKAXSK", "SM-R375NZKAXEZ", "SM-R375NZWABTU", "SM-R375NZKAXEF",
            "SM-R375NZKAROM", "SM-R375NZWAXSK", "SM-R375NZWAXEZ", "SM-R375NZWAEUR", "SM-R375NZWAPHN", "SM-R375NZKAPHN",
            "SM-R375NZWALUX", "SM-R375NZKALUX", "SM-R375NZWAATO", "SM-R375NZKAATO", "SM-R375NZWAXEH", "SM-R375NZKAEUR",
            "SM-R375NZWAROM", "SM-R375NZWAXEF", "SM-R375NZWAXSK", "SM-R375NZKAXSK", "SM-R375NZWABGL",
            "SM-R375NZKAAUT", "SM-R375NZKABGL", "SM-R375NZWAXEZ", "SM-R375NZKAXEZ",
            "SM-R375NZWANEE", "SM-R375NZKANEE", "SM-R375NZWATWM", "SM-R375NZKATWM", "SM-R375NZWATUR", "SM-R375NZKATUR", "SM-R375NZWAEGY",
            "SM-R375NZKAEGY", "SM-R375NZWADKR", "SM-R375NZKADKR", "SM-R375NZWABTU", "SM-R375NZKABTU", "SM-R375NZWAPAK", "SM-R375NZKAPAK",
            "SM-R375NZWAECT", "SM-R375NZKAECT", "SM-R375NZWAMID", "SM-R375NZKAMID", "SM-R375NZWAAFR", "SM-R375NZKAAFR", "SM-R375NZWAACR",
            "SM-R375NZKAACR", "SM-R375NZWAXSA", "SM-R375NZKAXSA", "SM-R375NZWAXXV", "SM-R375NZKAXXV", "SM-R375NZWAXSP", "SM-R375NZKAXSP",
            "SM-R375NZWAMYM", "SM-R375NZKAMYM", "SM-R375NZWACAM", "SM-R375NZKACAM", "SM-R375NZWATHO", "SM-R375NZKATHO", "SM-R375NZWATHR",
            "SM-R375NZKATHR", "SM-R375NZKAXFA", "SM-R375NZWAXFA", "SM-R375NZWAKSA", "SM-R375NZKAKSA",
            "SM-R375NZWAXEH", "SM-R375NZKAXEH", "SM-R375NZWASEB", "SM-R375NZKASEB", "SM-R375NZWAXTC", "SM-R375NZKAXTC", "SM-R375NZWAXSE",
            "SM-R375NZKAXSE", "SM-R375NZWABGL", "SM-R375NZKABGL", "SM-R375NZWAROM", "SM-R375NZKAROM", "SM-R375NZWAAUT", "SM-R375NZKAAUT",
            "SM-R375NZWADBT", "SM-R375NZKADBT", "SM-R375NZWAMXO", "SM-R375NZKAMXO", "SM-R375NZWACHO", "SM-R375NZKACHO", "SM-R375NZWABVO",
            "SM-R375NZKABVO", "SM-R375NZWAXNZ", "SM-R375NZKAXNZ", "SM-R375NZWAXME", "SM-R375NZKAXME", "SM-R375NZWAXEF", "SM-R375NZKAXEF",
            "SM-R375NZWATPA", "SM-R375NZKATPA", "SM-R375NZWATTT", "SM-R375NZKATTT", "SM-R375NZWAXSG", "SM-R375NZKAXSG", "SM-R375NZWASER",
            "SM-R375NZKASER", "SM-R375NZWAEUR", "SM-R375NZKAEUR", "SM-R375NZWAINU", "SM-R375NZKAINU", "SM-R375NZWACHC",
            "SM-R375NZWAITV", "SM-R375NZKAITV", "SM-R375NZWAKOO", "SM-R375NZKAKOO", "SM-R375NZWASEK", "SM-R375NZWASKZ", "SM-R375NZWACAC",
            "SM-R375NZWATPH", "SM-R375NZKATPH", "SM-R375NZWAPHE", "SM-R375NZKAPHE",
            "SM-R375NZKACAC", "SM-R375NZKASKZ", "SM-R375NZKASEK",
            "SM-R375NZKAXAC", "SM-R375NZKATGY", "SM-R375NZKACHC",
            "SM-R375NZKAXAC", "SM-R375NZYABNG", "SM-R375NZWABNG", "SM-R375NZKABNG"
    };

    // SKUList for Moden
    private static String[] SKUList = {
            "SM-R370NZSAXJP", "SM-R370NZKAXJP", "SM-R370NZSANPL", "SM-R370NZKANPL", "SM-R370NZSABRI", "SM-R370NZKABRI", "SM-R370NZSASEE",
            "SM-R370NZKAXEO", "SM-R370NZSAXAC", "SM-R370NZKASEE", "SM-R370NZSAXEO", "SM-R370NZSAPEO", "SM-R370NZKAPEO", "SM-R370NZSAXAC",
            "SM-R370NZSADKR", "SM-R370NZKADKR", "SM-R370NZSAUYO", "SM-R370NZKAUYO", "SM-R370NZSAUPO", "SM-R370NZKAUPO", "SM-R370NZSAARO",
            "SM-R370NZKAARO", "SM-R370NZSAZTO", "SM-R370NZKAZTO", "SM-R370NZKABTU", "SM-R370NZSATGY", "SM-R370NZKAXEZ", "SM-R370NZKAXAR",
            "SM-R370NZKAATO", "SM-R370NZKAXSK", "SM-R370NZKAROM", "SM-R370NZKABGL", "SM-R370NZKAAUT", "SM-R370NZSACOO", "SM-R370NZKACOO",
            "SM-R370NZSASEE", "SM-R370NZKASEE", "SM-R370NZSAXEO", "SM-R370NZKAXEO", "SM-R370NZSAXSK", "SM-R370NZSAROM", "SM-R370NZSABTU",
            "SM-R370NZSAAUT", "SM-R370NZSAXEZ", "SM-R370NZSAXAR", "SM-R370NZSABGL", "SM-R370NZSAATO", "SM-R370NZKAXEF", "SM-R370NZSAXEH",
            "SM-R370NZKAXEH", "SM-R370NZSAXEF", "SM-R370NZSATUN", "SM-R370NZKATUN", "SM-R370NZSAMWD", "SM-R370NZKAMWD", "SM-R370NZSAILO",
            "SM-R370NZKAILO", "SM-R370NZSAXAR", "SM-R370NZKAXAR", "SM-R370NZSAPHN", "SM-R370NZKAPHN", "SM-R370NZSALUX", "SM-R370NZKALUX",
            "SM-R370NZSAATO", "SM-R370NZKAATO", "SM-R370NZSAXSK", "SM-R370NZKAXSK", "SM-R370NZSAXEZ", "SM-R370NZKAXEZ", "SM-R370NZSANEE",
            "SM-R370NZKANEE", "SM-R370NZSATWM", "SM-R370NZKATWM", "SM-R370NZKATUR", "SM-R370NZSATUR", "SM-R370NZSAEGY", "SM-R370NZKAEGY",
            "SM-R370NZSABTU", "SM-R370NZKABTU", "SM-R370NZSAPAK", "SM-R370NZKAPAK", "SM-R370NZSAMID", "SM-R370NZKAMID", "SM-R370NZSAGNC",
            "SM-R370NZKAGNC", "SM-R370NZSAXXV", "SM-R370NZKAXXV", "SM-R370NZSAXSA", "SM-R370NZKAXSA", "SM-R370NZSAECT", "SM-R370NZKAECT",
            "SM-R370NZSAXSP", "SM-R370NZKAXSP", "SM-R370NZSATHR", "SM-R370NZKATHR", "SM-R370NZSAAFR", "SM-R370NZKAAFR", "SM-R370NZSAMYM",
            "SM-R370NZKAMYM", "SM-R370NZSACAM", "SM-R370NZKACAM", "SM-R370NZSAACR", "SM-R370NZKAACR", "SM-R370NZSATHO", "SM-R370NZKATHO",
            "SM-R370NZSAXFA", "SM-R370NZSAXEH", "SM-R370NZKAXEH", "SM-R370NZKAXFA", "SM-R370NZSAKSA", "SM-R370NZKAKSA", "SM-R370NZSASEB",
            "SM-R370NZKASEB", "SM-R370NZSABGL", "SM-R370NZKABGL", "SM-R370NZSAXSE", "SM-R370NZKAXSE", "SM-R370NZSADBT", "SM-R370NZKADBT",
            "SM-R370NZSABVO", "SM-R370NZKABVO", "SM-R370NZSACHO", "SM-R370NZKACHO", "SM-R370NZSAMXO", "SM-R370NZKAMXO", "SM-R370NZSAXNZ",
            "SM-R370NZKAXNZ", "SM-R370NZSAXME", "SM-R370NZKAXME", "SM-R370NZSAXTC", "SM-R370NZKAXTC", "SM-R370NZSAROM", "SM-R370NZKAROM",
            "SM-R370NZSAAUT", "SM-R370NZKAAUT", "SM-R370NZSAXEF", "SM-R370NZKAXEF", "SM-R370NZSAXSG", "SM-R370NZKAXSG", "SM-R370NZSATPA",
            "SM-R370NZKATPA", "SM-R370NZSATTT", "SM-R370NZKATTT", "SM-R370NZSASER", "SM-R370NZKASER", "SM-R370NZSAEUR", "SM-R370NZKAEUR",
            "SM-R370NZSAINU", "SM-R370NZKAINU", "SM-R370NZSAITV", "SM-R370NZKAITV", "SM-R370NZSACHC",
            "SM-R370NZSAKOO", "SM-R370NZKAKOO", "SM-R370NZSACAC",
            "SM-R370NZSASKZ", "SM-R370NZSASEK", "SM-R370NZSATPH", "SM-R370NZKATPH", "SM-R370NZSAPHE", "SM-R370NZKAPHE", "SM-R370NZKACAC",
            "SM-R370NZKASKZ", "SM-R370NZKASEK", "SM-R370NZKAXAC", "SM-R370NZKATGY", "SM-R370NZKACHC", "SM-R370NZKAXAC"
    };

    /**
     * Read once in onCreateView. getSkuCountryCode and showSKUlist call equals on it, so it must
     * be non-null before they run.
     */
    private String modelName;
    /**
     * This is the target of every sendSAMessageToBand call. onCreateView replaces the default, and
     * each onStart replaces it again.
     */
    private String mDeviceId = "Band";
    /**
     * hwVersion and tspVersion hold placeholders that the version buttons show until the msgID 9
     * and 10 replies overwrite them.
     */
    private String hwVersion = "0000000000";
    private String tspVersion = "xxxxxxxx , xxxxxxx";

    private CommonDialog sensorDialog;
    private Context mContext;
    private View popupView, rootView;
    private Button gearDump = null;
    private Button skuBtn;
    private Button hwVersionBtn = null;
    private Button tspVersionBtn = null;
    private String mBTAddress;
    /**
     * Starts as the first Moden entry. onViewCreated replaces it in test mode, and the receiver's
     * msgID 3 branch updates it after a SKU write.
     */
    private String skuCountryCode = SKUList[0];
    /**
     * selectedIndex indexes the active SKU table for the latest choice. prevSelectedIndex keeps
     * the choice before it so a failed write can restore it; it starts at -1 until a radio button
     * is picked.
     */
    private int selectedIndex = 0;
    private int prevSelectedIndex = -1;
    /**
     * showProgressDialog replaces this spinner each time. The receiver dismisses it on a msgID 1
     * failure and on msgIDs 2 and 3, and onDestroy dismisses it as well.
     */
    private ProgressDialog ringProgressDialog;
    private Dialog SKUDialog;

    private long phoneDumpStartTime;
    private HostManagerInterface mHostManagerInterface = null;

    /**
     * Handles every reply from the wearable. msgID 1 is log dump init, 2 the log dump result, 3
     * the SKU write result, 4 sensor dump start, 6 the sensor dump result, 8 the SKU read, 9 the
     * hardware version and 10 the touch firmware version; any other id is ignored.
     */
    private BroadcastReceiver gearLogDumpIntent = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "com.samsung.android.gearlog_sm_response:" + intent.getData());
            // When the extra is absent the default -1 matches no branch, so the broadcast does
            // nothing.
            int msgID = intent.getIntExtra("msgID", -1);
            // Gear log dump init response
            if (msgID == 1) {
                // Only an explicit "0" is treated as an init failure. Success or an absent extra
                // leaves the spinner up until the msgID 2 result arrives.
                if ("0".equals(intent.getStringExtra("success"))) {
                    // Stop the dialog and show the error TOAST for all cases.
                    Toast.makeText(mContext, "LOGDUMP_INIT_RESPONSE_NOT_RECEIVED", Toast.LENGTH_LONG).show();
                    if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                        ringProgressDialog.dismiss();
                    }
                }
            } else if (msgID == 2) {
                // This is the final log dump result, so the spinner closes whatever the outcome.
                // On success the "data" extra holds the path shown in the toast.
                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                    ringProgressDialog.dismiss();
                }
                if (mContext != null) {
                    if (SUCCESS.equals(intent.getStringExtra("success"))) {
                        String filepath = intent.getStringExtra("data");
                        Toast.makeText(mContext, "Gear Logs successfully collected at " + filepath, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Gear Log Dump failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msgID == 3) {
                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                    ringProgressDialog.dismiss();
                }
                if (mContext != null) {
                    // The SKU list dialog closes whether the write worked or not, and the button
                    // label is refreshed below in both cases.
                    SKUDialog.cancel();
                    if (SUCCESS.equals(intent.getStringExtra("success"))) {
                        // On success the code is recomputed from selectedIndex, which the radio
                        // listener set, and stored with setInfo so that getInfo(6, ...) in
                        // onViewCreated finds it next time.
                        skuCountryCode = getSkuCountryCode(selectedIndex);
                        Toast.makeText(mContext, "SKUCODE_INFO set successfully ", Toast.LENGTH_LONG).show();
                        mHostManagerInterface.setInfo(0, mBTAddress, skuCountryCode);
                    } else {
                        // Rollback example: entry 2 was selected and the user picks 5, so prev=2
                        // and selected=5. A failure reply sets selected back to 2, and the button
                        // shows table entry 2 again.
                        selectedIndex = prevSelectedIndex;
                        skuCountryCode = getSkuCountryCode(selectedIndex);
                        Toast.makeText(mContext, "SKUCODE_INFO failed ", Toast.LENGTH_LONG).show();
                    }
                    setSkuButtonText(skuCountryCode);
                }
            } else if (msgID == 4) {
                Log.d(TAG, "DebugSAMessageData.SENSORDUMP_INIT");
                // Once the sensor dump has started, the dialog's cancel button is enabled so the
                // user can stop it. On failure the dialog is closed instead.
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    Toast.makeText(mContext, "Sensor Log Dump started", Toast.LENGTH_SHORT).show();
                    if (sensorDialog != null) {
                        sensorDialog.setCancelBtnEnable(true);
                    }
                } else {
                    Toast.makeText(mContext, "Sensor Log Dump failed", Toast.LENGTH_SHORT).show();
                    if (sensorDialog != null) {
                        sensorDialog.dismiss();
                    }
                }
            } else if (msgID == 6) {
                // msgID 4 and 6 touch sensorDialog only when showCommonDialog has created it.
                if (sensorDialog != null) {
                    sensorDialog.dismiss();
                }
                if (mContext != null) {
                    if (SUCCESS.equals(intent.getStringExtra("success"))) {
                        String filepath = intent.getStringExtra("data");
                        Toast.makeText(mContext, "Sensor Logs successfully collected at " + filepath, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Sensor Log Dump failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msgID == 8) {
                // Reply to the GET_SKU_CODE query sent in onCreateView. Only the button label
                // changes; skuCountryCode is left alone. An empty or null code shows the first
                // table entry.
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    String skuCode = intent.getStringExtra("data");
                    if (skuCode != null && skuCode.length() > 0) {
                        Log.d(TAG, "skuCode" + skuCode);
                        setSkuButtonText(skuCode);
                    } else {
                        Log.d(TAG, "skuCode is NULL");
                        setSkuButtonText(getSkuCountryCode(0));
                    }
                } else {
                    Toast.makeText(mContext, "GET_SKUCODE_INFO failed", Toast.LENGTH_SHORT).show();
                }
            } else if (msgID == 9) {
                Log.d(TAG, "GET_HW_VERSION_INFO");
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    // hwVersion takes the reply even when it is empty or null, but the label is
                    // refreshed only for a non-empty value.
                    hwVersion = intent.getStringExtra("data");
                    if (hwVersion != null && hwVersion.length() > 0) {
                        Log.d(TAG, "hwVersion:" + hwVersion);
                        setHWVersionBtnText();
                    } else {
                        Log.d(TAG, "hwVersion is NULL");
                    }
                } else {
                    Toast.makeText(mContext, "GET_HW_VERSION_INFO failed", Toast.LENGTH_SHORT).show();
                }
            } else if (msgID == 10) {
                Log.d(TAG, "GET_TSP_VERSION_INFO");
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    // tspVersion follows the same rule as hwVersion: it is stored as received, and
                    // the button is relabelled only when it is non-empty.
                    tspVersion = intent.getStringExtra("data");
                    if (tspVersion != null && tspVersion.length() > 0) {
                        Log.d(TAG, "tspVersion:" + tspVersion);
                        setTSPVersionBtnText();
                    } else {
                        Log.d(TAG, "tspVersion is NULL");
                    }
                } else {
                    Toast.makeText(mContext, "GET_TSP_VERSION_INFO failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Gathers the device identity, sends the startup queries to the wearable and registers the
     * reply receiver before returning the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.gear_dump, container, false);
        mContext = this.getContext();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // mBTAddress is the key for every getInfo and setInfo call in this class, and it is also
        // the first send target.
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceId = mBTAddress;
        // The model name decides which queries are sent below, and later which SKU table and which
        // buttons are used.
        modelName = mHostManagerInterface.getInfo(2, mBTAddress);
        try {
            // Get PROVISIONED SKU CODE only from Testmode.
            if (HostManagerUtils.isTestModeWithAndromeda()) {
                // Check for the current SKUcode set for the connected device.
                JSONObject SKURequestToGear = new JSONObject();
                // Sent only in test mode, matching onViewCreated, which shows the SKU button only
                // then. The reply is handled in the receiver's msgID 8 branch.
                SKURequestToGear.put("MSG_KEY", "GET_SKU_CODE");
                // onStart has not run yet; mDeviceId was set from mBTAddress above and is
                // refreshed in onStart.
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                        "SKU_CODE_INFO", SKURequestToGear.toString());

            }
            // Check if load dump is from moden only.
            if (MODEN.equals(modelName)) {
                // Check for the current HW Version for the connected device.
                JSONObject HWVerRequestToGear = new JSONObject();
                // The hardware and touch firmware queries are sent only for MODEN, the same model
                // whose version buttons onViewCreated shows. Their replies fill hwVersion and
                // tspVersion.
                HWVerRequestToGear.put("MSG_KEY", "GET_HW_VERSION");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                        "GET_HW_VERSION", HWVerRequestToGear.toString());

                // Check for the current TSP version for the connected device.
                JSONObject TSPVerRequestToGear = new JSONObject();
                TSPVerRequestToGear.put("MSG_KEY", "GET_TSP_VERSION");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                        "GET_TSP_VERSION", TSPVerRequestToGear.toString());
            }
        } catch (JSONException e) {
            // If a put fails, the remaining requests in the try block are skipped, but the
            // receiver below is still registered.
            e.printStackTrace();
        }
        Log.d(TAG, "modelName:" + modelName + " mBTAddress:" + mBTAddress);

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. This registration and the
        // unregister in onDestroy must stay paired on the same mContext.
        mContext.registerReceiver(gearLogDumpIntent, new IntentFilter("com.samsung.android.gearlog_sm_response"), Context.RECEIVER_NOT_EXPORTED);

        return rootView;
    }

    @Override
    protected void customizeActionBar() {
        // The helper may not exist yet when this is called, so the method leaves the action bar
        // untouched in that case.
        if (mActionBarHelper == null) {
            Log.d(TAG, "customizeActionBar::mActionBarHelper is null.. return.");
            return;
        }

        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle("Get Dump");
    }

    /**
     * Builds a two-line label, with the caption styled by SKUbtn1Text and the code by SKUbtn2Text.
     * "Select SKU code" is 15 characters long, so the first span covers 0 to 15 and the second
     * starts at 16, just past the newline. skuBtn must already be bound by onViewCreated.
     */
    public void setSkuButtonText(String SKUcode) {
        Log.d(TAG, "setSkuButtonText, SKUcode:" + SKUcode);
        String selectString = "Select SKU code";
        String buttonText = selectString + "\n" + SKUcode;
        Spannable span = new SpannableString(buttonText);
        // Without a context the text is set unstyled rather than not at all.
        if (mContext != null) {
            span.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn1Text), 0, selectString.length(), 0);
            span.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn2Text), selectString.length() + 1, buttonText.length(), 0);
        }
        skuBtn.setText(span);
    }

    /**
     * Uses the same layout as the SKU label. "HW Version" is 10 characters long, so the value is
     * styled from index 11 to the end.
     */
    public void setHWVersionBtnText() {
        Log.d(TAG, "setHWVersionBtnText:" + hwVersion);
        String hwVerString = "HW Version";
        String finalString = hwVerString + "\n" + hwVersion;
        Spannable span = new SpannableString(finalString);
        if (mContext != null) {
            span.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn1Text), 0, hwVerString.length(), 0);
            span.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn2Text), hwVerString.length() + 1, finalString.length(), 0);
        }
        hwVersionBtn.setText(span);
    }

    /**
     * "TSP f/w Version" is 15 characters long, so tspVersion is styled from index 16 to the end.
     */
    public void setTSPVersionBtnText() {
        Log.d(TAG, "setTSPVersionBtnText:" + tspVersion);
        String tspVerString = "TSP f/w Version";
        String finalString = tspVerString + "\n" + tspVersion;
        Spannable span = new SpannableString(finalString);
        if (mContext != null) {
            span.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn1Text), 0, tspVerString.length(), 0);
            span.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn2Text), tspVerString.length() + 1, finalString.length(), 0);
        }
        tspVersionBtn.setText(span);
    }


    /**
     * Binds the buttons from rootView, which onCreateView inflated, then shows or hides them
     * according to test mode, connection state and model.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gearDump = (Button) rootView.findViewById(R.id.gearDUmpBtn);
        View phonedump = rootView.findViewById(R.id.phoneDumpBtn);
        skuBtn = (Button) rootView.findViewById(R.id.skuBtn);
        hwVersionBtn = (Button) rootView.findViewById(R.id.hwVerBtn);
        tspVersionBtn = (Button) rootView.findViewById(R.id.tspVerBtn);

        Log.d(TAG, "Build type is" + Build.TYPE);

        // Outside test mode the SKU button is hidden and skuCountryCode keeps its default.
        if (!HostManagerUtils.isTestModeWithAndromeda()) {
            skuBtn.setVisibility(View.GONE);
        } else {
            // Loads the stored code. If it is missing or empty, the first entry of the model's
            // table becomes the default and is stored with setInfo, so the next visit finds a
            // value.
            skuCountryCode = mHostManagerInterface.getInfo(6, mBTAddress);
            if (skuCountryCode == null || skuCountryCode.length() == 0) {
                Log.d(TAG, "skuCountryCode is null!!, Setting default value");
                skuCountryCode = getSkuCountryCode(0);
                mHostManagerInterface.setInfo(0, mBTAddress, skuCountryCode);
            }

            setSkuButtonText(skuCountryCode);
            skuBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showSKUlist();
                }
            });
        }

        // When disconnected, the gear dump and SKU buttons are disabled and dimmed to 60% alpha.
        // Phone dump stays usable because it needs no wearable.
        boolean isconnect = ConnectionManager.getInstance().getConnectionStatus();
        if (!isconnect) {
            gearDump.setEnabled(false);
            gearDump.setAlpha(.6f);
            skuBtn.setEnabled(false);
            skuBtn.setAlpha(.6f);
        }

        // The gear dump, hardware version and firmware version controls appear only for MODEN.
        // Their labels show the placeholder values until the msgID 9 and 10 replies arrive.
        if (MODEN.equals(modelName)) {
            gearDump.setVisibility(View.VISIBLE);
            gearDump.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The spinner opens before the request is sent and cannot be cancelled, so it
                    // stays until the receiver gets msgID 2 or a msgID 1 failure.
                    showProgressDialog("Collecting Gear Dump...");
                    sendGeardumpRequest();
                }
            });

            hwVersionBtn.setVisibility(View.VISIBLE);
            setHWVersionBtnText();

            tspVersionBtn.setVisibility(View.VISIBLE);
            setTSPVersionBtnText();
        }
        phonedump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getPhoneDump();
            }
        });

        // Opens SATokenTestFragment as a second-level screen through Navigator.
        View satokenTestScreen = rootView.findViewById(R.id.btn_sa_token);
        satokenTestScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSATokenTestScreen();
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    public void openSATokenTestScreen() {
        Log.d(TAG, "openSATokenTestScreen() starts...");
        Navigator.startSecondLvlFragment(getActivity(), SATokenTestFragment.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reading the device id each time the fragment starts sends later requests to whichever
        // device is current.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
    }

    /**
     * Returns the table entry at index for the current model; index must lie inside that table.
     * Any model other than the two known ones yields null.
     */
    public String getSkuCountryCode(int index) {
        if (modelName.equals(MODEN)) {

            return SKUList[index];
        } else if (modelName.equals(MODEN_LITE))
            return SKUListLite[index];
        else
            return null;
    }

    /**
     * Sends START_LOGDUMP tagged with initiator HIDDEN_MENU. The result is reported only through
     * the receiver's msgID 1 and 2 branches.
     */
    public void sendGeardumpRequest() {
        Toast.makeText(mContext, "Gear Log Dump started", Toast.LENGTH_SHORT).show();
        Log.d(TAG, "sendJSONDataFromApp()::MGR_SAMSUNGMEMBERS_DUMPFILE_REQ" + mDeviceId);
        try {
            JSONObject logRequestToGear = new JSONObject();
            logRequestToGear.put("MSG_KEY", "START_LOGDUMP");
            logRequestToGear.put("LOGDUMP_INITIATOR", "HIDDEN_MENU");
            mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                    "START_LOGDUMP", logRequestToGear.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a start or stop sensor dump request. Replies come back as msgID 4 for the start and
     * msgID 6 for the finished dump.
     */
    public void sendSensorDumpRequest(int action) {
        try {
            JSONObject sensorDumpRequestToGear = new JSONObject();
            if (action == START) {
                sensorDumpRequestToGear.put("MSG_KEY", "START_SENSOR_DUMP");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                        "START_SENSOR_DUMP", sensorDumpRequestToGear.toString());
            } else if (action == STOP) {
                sensorDumpRequestToGear.put("MSG_KEY", "STOP_SENSOR_DUMP");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                        "STOP_SENSOR_DUMP", sensorDumpRequestToGear.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On devices that pass the HostManagerUtils maker check, this opens the service-mode SysDump
     * screen and records the launch time. On other devices it captures the current logcat buffer
     * to a file instead.
     */
    public void getPhoneDump() {

        if (HostManagerUtils.isSamsungDevice()) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.setComponent(new ComponentName("com.sec.android.app.servicemodeapp", "com.sec.android.app.servicemodeapp.SysDump"));
            startActivity(i);
            phoneDumpStartTime = Calendar.getInstance().getTimeInMillis();
        } else {
            // logcat -d prints the buffered log and exits, so readLogs can read until end of
            // stream.
            readLogs("logcat -d");
        }
    }

    /**
     * Builds one vertical RadioGroup with a button for each of the first number SKUList entries;
     * the outer loop runs once. Each button id equals its index, so checkedId maps straight into
     * SKUList.
     */
    public void addModenRadioButtons(int number) {
        Log.d(TAG, "addModenRadioButtons , num:" + number);
        for (int row = 0; row < 1; row++) {
            RadioGroup rg = new RadioGroup(mContext);
            rg.setOrientation(RadioGroup.VERTICAL);
            // indexOf finds the first entry equal to skuCountryCode. If there is none, it returns
            // -1, no button is pre-checked and selectedIndex keeps its old value.
            int index = Arrays.asList(SKUList).indexOf(skuCountryCode);
            if (index >= 0)
                selectedIndex = index;
            for (int i = 0; i < number; i++) {
                RadioButton rdbtn = new RadioButton(mContext);
                rdbtn.setId(i);
                rdbtn.setText(SKUList[i]);
                rg.addView(rdbtn);
                // Pre-checking happens before the listener is attached, so opening the list does
                // not send a SKU write.
                if (i == index)
                    rdbtn.setChecked(true);
            }
            ((ViewGroup) SKUDialog.findViewById(R.id.radiogroup)).addView(rg);

            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    try {
                        Log.d(TAG, "onCheckedChanged: checkedId:" + checkedId);

                        JSONObject SKURequestToGear = new JSONObject();
                        ((RadioButton) group.getChildAt(checkedId)).setChecked(true);
                        // The old index is saved before it is overwritten so the msgID 3 failure
                        // branch can restore it.
                        prevSelectedIndex = selectedIndex;
                        selectedIndex = checkedId;
                        // The spinner stays until the receiver's msgID 3 branch dismisses it and
                        // cancels the list dialog.
                        showProgressDialog("SKU code sent..");
                        SKURequestToGear.put("MSG_KEY", "SKU_CODE_INFO");
                        SKURequestToGear.put("MSG_VALUE", SKUList[checkedId]);
                        mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                                "SKU_CODE_INFO", SKURequestToGear.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }

    }

    /**
     * Works like addModenRadioButtons but over SKUListLite, so ids and checkedId index that table.
     */
    public void addModenLiteRadioButtons(int number) {
        Log.d(TAG, "addModenLiteRadioButtons , num:" + number);
        for (int row = 0; row < 1; row++) {
            RadioGroup rg = new RadioGroup(mContext);
            rg.setOrientation(RadioGroup.VERTICAL);
            int index = Arrays.asList(SKUListLite).indexOf(skuCountryCode);
            if (index >= 0)
                selectedIndex = index;
            for (int i = 0; i < number; i++) {
                RadioButton rdbtn = new RadioButton(mContext);
                rdbtn.setId(i);
                rdbtn.setText(SKUListLite[i]);
                rg.addView(rdbtn);
                if (i == index)
                    rdbtn.setChecked(true);
            }
            ((ViewGroup) SKUDialog.findViewById(R.id.radiogroup)).addView(rg);
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    try {
                        Log.d(TAG, "onCheckedChanged: checkedId:" + checkedId);

                        JSONObject SKURequestToGear = new JSONObject();

                        // As in the Moden list, the previous index is kept for rollback, and the
                        // write reply arrives as msgID 3.
                        prevSelectedIndex = selectedIndex;
                        selectedIndex = checkedId;
                        showProgressDialog("SKU code sent..");
                        ((RadioButton) group.getChildAt(checkedId)).setChecked(true);
                        SKURequestToGear.put("MSG_KEY", "SKU_CODE_INFO");
                        SKURequestToGear.put("MSG_VALUE", SKUListLite[checkedId]);
                        mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12,
                                "SKU_CODE_INFO", SKURequestToGear.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

    /**
     * Creates a fresh dialog on each click and fills its radiogroup container with the current
     * model's table. For any other model the dialog opens with no choices.
     */
    public void showSKUlist() {
        SKUDialog = new Dialog(mContext);
        SKUDialog.setContentView(R.layout.custom_sku_radiolist_dialog);
        if (modelName.equals(MODEN))
            addModenRadioButtons(SKUList.length);
        else if (modelName.equals(MODEN_LITE))
            addModenLiteRadioButtons(SKUListLite.length);

        SKUDialog.show();
    }

    /**
     * Runs the command, buffers all of its standard output in memory, then writes it to a
     * timestamped dumpstate_<millis>.txt file under the external storage log folder.
     */
    public void readLogs(String command) {
        StringBuilder log = new StringBuilder();
        BufferedReader bufferedReader = null;
        Log.d(TAG, "ReadingLogs");
        File dataDir = new File(Environment.getExternalStorageDirectory() + "/log");
        if (!dataDir.exists()) {
            // The mkdirs result is only logged. If the folder still cannot be created, the
            // FileWriter below throws an IOException that is caught there.
            boolean op = dataDir.mkdirs();
            Log.d(TAG, "Create temp folder " + dataDir.getPath() + " Created = " + op);
        }

        String filepath = Environment.getExternalStorageDirectory() + "/log/" + "dumpstate_" + System.currentTimeMillis() + ".txt";

        try {
            Process process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;

            // Only standard output is read; the process's error stream is not consumed.
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line + "\n");
            }
            Log.d(TAG, "Done reading logs");

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "phone log dump failed", Toast.LENGTH_SHORT).show();
            // Returning here means no file is written when reading failed, while the finally block
            // still closes the reader.
            return;
        } finally {
            if (null != bufferedReader)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        // Reached only when the command could be read to the end.
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(filepath);
            bw = new BufferedWriter(fw);
            bw.write(log.toString());
            Log.d(TAG, "Done");
            // showToast posts to the UI thread, so the message appears even if this method runs
            // off it.
            showToast(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered writer first flushes the buffered text into fw before fw is
                // closed.
                if (bw != null)
                    bw.close();

                if (fw != null)
                    fw.close();

            } catch (IOException ex) {

                ex.printStackTrace();

            }
        }

    }

    /**
     * The spinner cannot be cancelled, so it goes away only when the receiver or onDestroy
     * dismisses it. Each call replaces the field with a new dialog.
     */
    private void showProgressDialog(String msg) {
        ringProgressDialog = new ProgressDialog(mContext);
        ringProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.setMessage(msg);
        ringProgressDialog.show();
    }

    /**
     * Builds the sensor dialog that the receiver's msgID 4 and 6 branches enable or dismiss. A
     * null message or button text keeps the dialog's own default, and setCancelable(false) stops a
     * back press from closing it.
     */
    private void showCommonDialog(String msg, String btnTxt) {
        sensorDialog = new CommonDialog(mContext, 0, 4, 2);
        sensorDialog.createDialog();
        if (null != msg) {
            sensorDialog.setMessage(msg);
        }
        if (null != btnTxt) {
            sensorDialog.setTextToCancelBtn(btnTxt);
        }
        sensorDialog.setCancelable(false);
        sensorDialog.show();
    }

    /**
     * getActivity() must return an attached activity when this runs.
     */
    public void showToast(final String filepath) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "phone log dump finished:" + filepath, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Dismisses any open dialogs and unregisters the receiver registered in onCreateView, so
     * replies arriving after this are not delivered to the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringProgressDialog != null)
            ringProgressDialog.dismiss();
        if (sensorDialog != null)
            sensorDialog.dismiss();
        mContext.unregisterReceiver(gearLogDumpIntent);
        Log.d(TAG, "onDestroy");
    }
}
