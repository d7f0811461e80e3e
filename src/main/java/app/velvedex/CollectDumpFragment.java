/*
 * Lets a user collect diagnostic dumps from the phone and from the connected device, whose
 * Bluetooth address identifies it, and view or change that device's SKU code. onCreateView works
 * out the device and its model, sends the first queries as JSON through HostManagerInterface and
 * registers responseReceiver; onViewCreated then wires up the buttons. No request waits for its
 * answer: each reply comes back later as a broadcast with a msgID extra, and responseReceiver uses
 * it to dismiss the shared progressDialog, show toasts and redraw button texts. The model picks
 * the SKU list: "SM-R370" uses gearSkuCodes and "SM-R375" uses liteSkuCodes, and a radio button's
 * id is its index in that array. A phone dump either opens an external dump activity or captures
 * logcat on a worker thread into a file under Downloads.
 */
package app.velvedex;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.FragmentLauncher;

import app.account3.SafeLog;
import app.backup.StatusUtils;
import app.dialog.PopupDialog;
import app.fragment.BaseFragment;
import app.resources5.ConnectionManager;
import app.resources5.HostManagerInterface;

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

public class CollectDumpFragment extends BaseFragment {

    private static final String TAG = "CollectDump";

    /**
     * Inflated in onCreateView and searched for the buttons in onViewCreated, so it must be set
     * before onViewCreated runs.
     */
    private View rootView;
    /**
     * Captured in onCreateView. It is used to build dialogs and toasts and to register
     * responseReceiver, and onDestroy uses it again to unregister that receiver.
     */
    private Context context;
    /**
     * Read from dumpManager in onCreateView. Only "SM-R370" and "SM-R375" select an SKU list; any
     * other value makes getSkuCodeAt return null and leaves the picker dialog with no buttons.
     */
    private String modelName;
    private String btAddress;
    /**
     * One shared spinner. Each showProgressDialog call replaces this reference, and the reply
     * handlers, notifyPhoneDumpResult and onDestroy dismiss whichever dialog it holds at that
     * moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds a placeholder until onCreateView, and later onStart, replace it with the Bluetooth
     * address; every sendJSONDataFromApp call is addressed with it.
     */
    private String deviceId = "Band";
    /**
     * Placeholder drawn on the HW button until a msgID 9 reply with non-empty data replaces it.
     */
    private String hwVersion = "0000000000";
    /**
     * Placeholder drawn on the TSP button until a msgID 10 reply with non-empty data replaces it.
     */
    private String tspVersion = "xxxxxxxx , xxxxxxx";

    /**
     * This button and the two below are looked up in onViewCreated, and the text setters must not
     * run before then.
     */
    private Button gearDumpButton = null;
    private Button hwVersionButton = null;
    private Button tspVersionButton = null;
    private Button skuButton;
    /**
     * Every use, in msgID cases 4 and 6 and in onDestroy, is guarded by a null check.
     */
    private PopupDialog sensorDumpController;
    /**
     * Set to the current time when the external dump activity is launched.
     */
    private long startTime;
    /**
     * Current SKU code. It starts as the first gearSkuCodes entry, is replaced by the stored
     * device value in test mode, and is updated by msgID 3 replies.
     */
    private String skuCode = "SM-R370NZSAXJP";
    /**
     * Position of the selected code in the list that matches modelName; it doubles as the radio
     * button id and is what getSkuCodeAt resolves.
     */
    private int skuIndex = 0;
    /**
     * Index to return to if the device rejects a new code; it stays -1 until the first selection
     * in the picker.
     */
    private int previousSkuIndex = -1;
    /**
     * Singleton obtained in onCreateView. It is null before that, so no send may run earlier.
     */
    private HostManagerInterface dumpManager = null;
    /**
     * Rebuilt on each showSkuDialog call. The radio-button builders look up R.id.radiogroup inside
     * it, so its content view must be set first, and msgID 3 replies cancel it.
     */
    private Dialog skuDialog;

    /**
     * Codes offered when modelName is "SM-R370". Order matters because radio ids and skuIndex are
     * positions in this array. A code listed more than once is found by indexOf only at its first
     * position.
     */
    private static String[] gearSkuCodes = {
            "SM-R370NZSAXJP",
            "SM-R370NZKAXJP",
            "SM-R370NZSANPL",
            "SM-R370NZKANPL",
            "SM-R370NZSABRI",
            "SM-R370NZKABRI",
            "SM-R370NZSASEE",
            "SM-R370NZKAXEO",
            "SM-R370NZSAXAC",
            "SM-R370NZKASEE",
            "SM-R370NZSAXEO",
            "SM-R370NZSAPEO",
            "SM-R370NZKAPEO",
            "SM-R370NZSAXAC",
            "SM-R370NZSADKR",
            "SM-R370NZKADKR",
            "SM-R370NZSAUYO",
            "SM-R370NZKAUYO",
            "SM-R370NZSAUPO",
            "SM-R370NZKAUPO",
            "SM-R370NZSAARO",
            "SM-R370NZKAARO",
            "SM-R370NZSAZTO",
            "SM-R370NZKAZTO",
            "SM-R370NZKABTU",
            "SM-R370NZSATGY",
            "SM-R370NZKAXEZ",
            "SM-R370NZKAXAR",
            "SM-R370NZKAATO",
            "SM-R370NZKAXSK",
            "SM-R370NZKAROM",
            "SM-R370NZKABGL",
            "SM-R370NZKAAUT",
            "SM-R370NZSACOO",
            "SM-R370NZKACOO",
            "SM-R370NZSASEE",
            "SM-R370NZKASEE",
            "SM-R370NZSAXEO",
            "SM-R370NZKAXEO",
            "SM-R370NZSAXSK",
            "SM-R370NZSAROM",
            "SM-R370NZSABTU",
            "SM-R370NZSAAUT",
            "SM-R370NZSAXEZ",
            "SM-R370NZSAXAR",
            "SM-R370NZSABGL",
            "SM-R370NZSAATO",
            "SM-R370NZKAXEF",
            "SM-R370NZSAXEH",
            "SM-R370NZKAXEH",
            "SM-R370NZSAXEF",
            "SM-R370NZSATUN",
            "SM-R370NZKATUN",
            "SM-R370NZSAMWD",
            "SM-R370NZKAMWD",
            "SM-R370NZSAILO",
            "SM-R370NZKAILO",
            "SM-R370NZSAXAR",
            "SM-R370NZKAXAR",
            "SM-R370NZSAPHN",
            "SM-R370NZKAPHN",
            "SM-R370NZSALUX",
            "SM-R370NZKALUX",
            "SM-R370NZSAATO",
            "SM-R370NZKAATO",
            "SM-R370NZSAXSK",
            "SM-R370NZKAXSK",
            "SM-R370NZSAXEZ",
            "SM-R370NZKAXEZ",
            "SM-R370NZSANEE",
            "SM-R370NZKANEE",
            "SM-R370NZSATWM",
            "SM-R370NZKATWM",
            "SM-R370NZKATUR",
            "SM-R370NZSATUR",
            "SM-R370NZSAEGY",
            "SM-R370NZKAEGY",
            "SM-R370NZSABTU",
            "SM-R370NZKABTU",
            "SM-R370NZSAPAK",
            "SM-R370NZKAPAK",
            "SM-R370NZSAMID",
            "SM-R370NZKAMID",
            "SM-R370NZSAGNC",
            "SM-R370NZKAGNC",
            "SM-R370NZSAXXV",
            "SM-R370NZKAXXV",
            "SM-R370NZSAXSA",
            "SM-R370NZKAXSA",
            "SM-R370NZSAECT",
            "SM-R370NZKAECT",
            "SM-R370NZSAXSP",
            "SM-R370NZKAXSP",
            "SM-R370NZSATHR",
            "SM-R370NZKATHR",
            "SM-R370NZSAAFR",
            "SM-R370NZKAAFR",
            "SM-R370NZSAMYM",
            "SM-R370NZKAMYM",
            "SM-R370NZSACAM",
            "SM-R370NZKACAM",
            "SM-R370NZSAACR",
            "SM-R370NZKAACR",
            "SM-R370NZSATHO",
            "SM-R370NZKATHO",
            "SM-R370NZSAXFA",
            "SM-R370NZSAXEH",
            "SM-R370NZKAXEH",
            "SM-R370NZKAXFA",
            "SM-R370NZSAKSA",
            "SM-R370NZKAKSA",
            "SM-R370NZSASEB",
            "SM-R370NZKASEB",
            "SM-R370NZSABGL",
            "SM-R370NZKABGL",
            "SM-R370NZSAXSE",
            "SM-R370NZKAXSE",
            "SM-R370NZSADBT",
            "SM-R370NZKADBT",
            "SM-R370NZSABVO",
            "SM-R370NZKABVO",
            "SM-R370NZSACHO",
            "SM-R370NZKACHO",
            "SM-R370NZSAMXO",
            "SM-R370NZKAMXO",
            "SM-R370NZSAXNZ",
            "SM-R370NZKAXNZ",
            "SM-R370NZSAXME",
            "SM-R370NZKAXME",
            "SM-R370NZSAXTC",
            "SM-R370NZKAXTC",
            "SM-R370NZSAROM",
            "SM-R370NZKAROM",
            "SM-R370NZSAAUT",
            "SM-R370NZKAAUT",
            "SM-R370NZSAXEF",
            "SM-R370NZKAXEF",
            "SM-R370NZSAXSG",
            "SM-R370NZKAXSG",
            "SM-R370NZSATPA",
            "SM-R370NZKATPA",
            "SM-R370NZSATTT",
            "SM-R370NZKATTT",
            "SM-R370NZSASER",
            "SM-R370NZKASER",
            "SM-R370NZSAEUR",
            "SM-R370NZKAEUR",
            "SM-R370NZSAINU",
            "SM-R370NZKAINU",
            "SM-R370NZSAITV",
            "SM-R370NZKAITV",
            "SM-R370NZSACHC",
            "SM-R370NZSAKOO",
            "SM-R370NZKAKOO",
            "SM-R370NZSACAC",
            "SM-R370NZSASKZ",
            "SM-R370NZSASEK",
            "SM-R370NZSATPH",
            "SM-R370NZKATPH",
            "SM-R370NZSAPHE",
            "SM-R370NZKAPHE",
            "SM-R370NZKACAC",
            "SM-R370NZKASKZ",
            "SM-R370NZKASEK",
            "SM-R370NZKAXAC",
            "SM-R370NZKATGY",
            "SM-R370NZKACHC",
            "SM-R370NZKAXAC",
    };

    /**
     * Shows a spinner the user cannot cancel, so it stays until a reply handler,
     * notifyPhoneDumpResult or onDestroy dismisses it. It builds a dialog, so callers must be on
     * the UI thread.
     */
    private void showProgressDialog(String progressMessage) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(progressMessage);
        progressDialog.show();
    }

    /**
     * Hook called by BaseFragment. It resets the action bar to just the title and returns early,
     * after logging, if actionBarHelper has not been set up.
     */
    @Override
    protected void onActivated() {
        if (actionBarHelper == null) {
            SafeLog.logDebug(TAG, "customizeActionBar::mActionBarHelper is null.. return.");
            return;
        }
        actionBarHelper.clearViews();
        actionBarHelper.setTitle("Get Dump");
    }

    /**
     * Codes offered when modelName is "SM-R375". The index rules are the same as for gearSkuCodes,
     * because radio ids and skuIndex are positions in this array.
     */
    private static String[] liteSkuCodes = {
            "SM-R375NZYATPA",
            "SM-R375NZYATTT",
            "SM-R375NZYAMID",
            "SM-R375NZYACOO",
            "SM-R375NZWACOO",
            "SM-R375NZKACOO",
            "SM-R375NZYAUYO",
            "SM-R375NZWAUYO",
            "SM-R375NZKAUYO",
            "SM-R375NZYAUPO",
            "SM-R375NZWAUPO",
            "SM-R375NZKAUPO",
            "SM-R375NZYAARO",
            "SM-R375NZWAARO",
            "SM-R375NZKAARO",
            "SM-R375NZYAXSE",
            "SM-R375NZYAXJP",
            "SM-R375NZWAXJP",
            "SM-R375NZKAXJP",
            "SM-R375NZYABGL",
            "SM-R375NZYAROM",
            "SM-R375NZYAPEO",
            "SM-R375NZYAZTO",
            "SM-R375NZYAXAC",
            "SM-R375NZYATUR",
            "SM-R375NZYAEGY",
            "SM-R375NZYASEE",
            "SM-R375NZYAXAC",
            "SM-R375NZYAAUT",
            "SM-R375NZYAXFA",
            "SM-R375NZYASEE",
            "SM-R375NZYAAUT",
            "SM-R375NZYABTU",
            "SM-R375NZWANPL",
            "SM-R375NZKANPL",
            "SM-R375NZYATPH",
            "SM-R375NZYAPHE",
            "SM-R375NZYAXEZ",
            "SM-R375NZYAXEH",
            "SM-R375NZYAXSK",
            "SM-R375NZYAATO",
            "SM-R375NZYASEB",
            "SM-R375NZYAXEH",
            "SM-R375NZYAXEZ",
            "SM-R375NZYAXSK",
            "SM-R375NZYANEE",
            "SM-R375NZYAATO",
            "SM-R375NZYALUX",
            "SM-R375NZYAPHN",
            "SM-R375NZYAEUR",
            "SM-R375NZYAXEF",
            "SM-R375NZYACHC",
            "SM-R375NZYABVO",
            "SM-R375NZYACHO",
            "SM-R375NZYAMXO",
            "SM-R375NZYAXEO",
            "SM-R375NZYAEUR",
            "SM-R375NZYAITV",
            "SM-R375NZYAXTC",
            "SM-R375NZYASER",
            "SM-R375NZYADKR",
            "SM-R375NZYAECT",
            "SM-R375NZYAAFR",
            "SM-R375NZYAACR",
            "SM-R375NZYAILO",
            "SM-R375NZYATUN",
            "SM-R375NZYAMWD",
            "SM-R375NZYAXSG",
            "SM-R375NZYADBT",
            "SM-R375NZYAXXV",
            "SM-R375NZYAKOO",
            "SM-R375NZYAXSP",
            "SM-R375NZYAXME",
            "SM-R375NZYAXNZ",
            "SM-R375NZYAINU",
            "SM-R375NZYACAC",
            "SM-R375NZYAXEO",
            "SM-R375NZYASKZ",
            "SM-R375NZYASEK",
            "SM-R375NZYABRI",
            "SM-R375NZWABRI",
            "SM-R375NZKABRI",
            "SM-R375NZWAXAC",
            "SM-R375NZWAPEO",
            "SM-R375NZKAPEO",
            "SM-R375NZWAXEO",
            "SM-R375NZWASEE",
            "SM-R375NZKAXEO",
            "SM-R375NZKASEE",
            "SM-R375NZWAXAC",
            "SM-R375NZWAZTO",
            "SM-R375NZKAZTO",
            "SM-R375NZWATGY",
            "SM-R375NZWAATO",
            "SM-R375NZWASEE",
            "SM-R375NZKASEE",
            "SM-R375NZWAXEO",
            "SM-R375NZKAXEO",
            "SM-R375NZKAATO",
            "SM-R375NZWATUN",
            "SM-R375NZKATUN",
            "SM-R375NZWAMWD",
            "SM-R375NZKAMWD",
            "SM-R375NZKAXEH",
            "SM-R375NZWAILO",
            "SM-R375NZKAILO",
            "SM-R375NZWAAUT",
            "SM-R375NZKABTU",
            "SM-R375NZKAXSK",
            "SM-R375NZKAXEZ",
            "SM-R375NZWABTU",
            "SM-R375NZKAXEF",
            "SM-R375NZKAROM",
            "SM-R375NZWAXSK",
            "SM-R375NZWAXEZ",
            "SM-R375NZWAEUR",
            "SM-R375NZWAPHN",
            "SM-R375NZKAPHN",
            "SM-R375NZWALUX",
            "SM-R375NZKALUX",
            "SM-R375NZWAATO",
            "SM-R375NZKAATO",
            "SM-R375NZWAXEH",
            "SM-R375NZKAEUR",
            "SM-R375NZWAROM",
            "SM-R375NZWAXEF",
            "SM-R375NZWAXSK",
            "SM-R375NZKAXSK",
            "SM-R375NZWABGL",
            "SM-R375NZKAAUT",
            "SM-R375NZKABGL",
            "SM-R375NZWAXEZ",
            "SM-R375NZKAXEZ",
            "SM-R375NZWANEE",
            "SM-R375NZKANEE",
            "SM-R375NZWATWM",
            "SM-R375NZKATWM",
            "SM-R375NZWATUR",
            "SM-R375NZKATUR",
            "SM-R375NZWAEGY",
            "SM-R375NZKAEGY",
            "SM-R375NZWADKR",
            "SM-R375NZKADKR",
            "SM-R375NZWABTU",
            "SM-R375NZKABTU",
            "SM-R375NZWAPAK",
            "SM-R375NZKAPAK",
            "SM-R375NZWAECT",
            "SM-R375NZKAECT",
            "SM-R375NZWAMID",
            "SM-R375NZKAMID",
            "SM-R375NZWAAFR",
            "SM-R375NZKAAFR",
            "SM-R375NZWAACR",
            "SM-R375NZKAACR",
            "SM-R375NZWAXSA",
            "SM-R375NZKAXSA",
            "SM-R375NZWAXXV",
            "SM-R375NZKAXXV",
            "SM-R375NZWAXSP",
            "SM-R375NZKAXSP",
            "SM-R375NZWAMYM",
            "SM-R375NZKAMYM",
            "SM-R375NZWACAM",
            "SM-R375NZKACAM",
            "SM-R375NZWATHO",
            "SM-R375NZKATHO",
            "SM-R375NZWATHR",
            "SM-R375NZKATHR",
            "SM-R375NZKAXFA",
            "SM-R375NZWAXFA",
            "SM-R375NZWAKSA",
            "SM-R375NZKAKSA",
            "SM-R375NZWAXEH",
            "SM-R375NZKAXEH",
            "SM-R375NZWASEB",
            "SM-R375NZKASEB",
            "SM-R375NZWAXTC",
            "SM-R375NZKAXTC",
            "SM-R375NZWAXSE",
            "SM-R375NZKAXSE",
            "SM-R375NZWABGL",
            "SM-R375NZKABGL",
            "SM-R375NZWAROM",
            "SM-R375NZKAROM",
            "SM-R375NZWAAUT",
            "SM-R375NZKAAUT",
            "SM-R375NZWADBT",
            "SM-R375NZKADBT",
            "SM-R375NZWAMXO",
            "SM-R375NZKAMXO",
            "SM-R375NZWACHO",
            "SM-R375NZKACHO",
            "SM-R375NZWABVO",
            "SM-R375NZKABVO",
            "SM-R375NZWAXNZ",
            "SM-R375NZKAXNZ",
            "SM-R375NZWAXME",
            "SM-R375NZKAXME",
            "SM-R375NZWAXEF",
            "SM-R375NZKAXEF",
            "SM-R375NZWATPA",
            "SM-R375NZKATPA",
            "SM-R375NZWATTT",
            "SM-R375NZKATTT",
            "SM-R375NZWAXSG",
            "SM-R375NZKAXSG",
            "SM-R375NZWASER",
            "SM-R375NZKASER",
            "SM-R375NZWAEUR",
            "SM-R375NZKAEUR",
            "SM-R375NZWAINU",
            "SM-R375NZKAINU",
            "SM-R375NZWACHC",
            "SM-R375NZWAITV",
            "SM-R375NZKAITV",
            "SM-R375NZWAKOO",
            "SM-R375NZKAKOO",
            "SM-R375NZWASEK",
            "SM-R375NZWASKZ",
            "SM-R375NZWACAC",
            "SM-R375NZWATPH",
            "SM-R375NZKATPH",
            "SM-R375NZWAPHE",
            "SM-R375NZKAPHE",
            "SM-R375NZKACAC",
            "SM-R375NZKASKZ",
            "SM-R375NZKASEK",
            "SM-R375NZKAXAC",
            "SM-R375NZKATGY",
            "SM-R375NZKACHC",
            "SM-R375NZKAXAC",
            "SM-R375NZYABNG",
            "SM-R375NZWABNG",
            "SM-R375NZKABNG",
    };

    /**
     * Builds one vertical RadioGroup with the first skuCodesSize lite codes and adds it to the
     * dialog's radiogroup container; the outer loop runs exactly once. showSkuDialog passes the
     * full array length, and a larger value would index past the array.
     */
    public void addLiteSkuRadioButtons(int skuCodesSize) {
        SafeLog.logDebug(TAG, "addModenLiteRadioButtons , num:" + skuCodesSize);
        for (int i = 0; i < 1; i++) {
            RadioGroup rdGr = new RadioGroup(context);
            rdGr.setOrientation(RadioGroup.VERTICAL);
            // Brings skuIndex in line with the current code before drawing. If skuCode is not in
            // this list, indexOf gives -1, skuIndex keeps its old value and no button starts
            // checked.
            int currentIndex = Arrays.asList(liteSkuCodes).indexOf(skuCode);
            if (currentIndex >= 0)
                skuIndex = currentIndex;

            for (int j = 0; j < skuCodesSize; j++) {
                RadioButton rdbn = new RadioButton(context);
                // The id equals the array position, so checkedId maps straight to
                // liteSkuCodes[checkedId] and to group.getChildAt(checkedId); for example, tapping
                // the third button gives checkedId 2.
                rdbn.setId(j);
                rdbn.setText(liteSkuCodes[j]);
                rdGr.addView(rdbn);
                if (j == currentIndex) {
                    rdbn.setChecked(true);
                }
            }
            ViewGroup group = skuDialog.findViewById(R.id.radiogroup);
            group.addView(rdGr);

            // The listener is attached after the first setChecked, so preselecting the current
            // button sends nothing; each later change by the user sends the chosen code at once.
            rdGr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        SafeLog.logDebug(TAG, "onCheckedChanged: checkedId:" + checkedId);
                        JSONObject MGR_SYNC_MSG = new JSONObject();
                        // Keeps the old index so that a failed msgID 3 reply in responseReceiver
                        // can restore it.
                        previousSkuIndex = skuIndex;
                        skuIndex = checkedId;
                        showProgressDialog("SKU code sent..");
                        ((RadioButton) group.getChildAt(checkedId)).setChecked(true);

                        MGR_SYNC_MSG.put("MSG_KEY", "SKU_CODE_INFO");
                        MGR_SYNC_MSG.put("MSG_VALUE", liteSkuCodes[skuIndex]);
                        // The spinner shown above is dismissed only when the msgID 3 broadcast for
                        // this request arrives.
                        dumpManager.sendJSONDataFromApp(deviceId, 12, "SKU_CODE_INFO", MGR_SYNC_MSG.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Builds the same picker as addLiteSkuRadioButtons, but over gearSkuCodes. Here the button is
     * re-checked before the indices are updated; all of it still happens before the send.
     */
    public void addSkuRadioButtons(int skuCodesSize) {
        SafeLog.logDebug(TAG, "addModenRadioButtons , num:" + skuCodesSize);
        for (int i = 0; i < 1; i++) {
            RadioGroup rdGr = new RadioGroup(context);
            rdGr.setOrientation(RadioGroup.VERTICAL);
            // indexOf returns the first match, so a code listed twice, such as "SM-R370NZSAXAC" at
            // positions 8 and 13, always preselects position 8.
            int currentIndex = Arrays.asList(gearSkuCodes).indexOf(skuCode);
            if (currentIndex >= 0)
                skuIndex = currentIndex;

            for (int j = 0; j < skuCodesSize; j++) {
                RadioButton rdbn = new RadioButton(context);
                rdbn.setId(j);
                rdbn.setText(gearSkuCodes[j]);
                rdGr.addView(rdbn);
                if (j == currentIndex) {
                    rdbn.setChecked(true);
                }
            }
            ViewGroup group = skuDialog.findViewById(R.id.radiogroup);
            group.addView(rdGr);

            rdGr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        SafeLog.logDebug(TAG, "onCheckedChanged: checkedId:" + checkedId);
                        JSONObject MGR_SYNC_MSG = new JSONObject();
                        ((RadioButton) group.getChildAt(checkedId)).setChecked(true);
                        previousSkuIndex = skuIndex;
                        skuIndex = checkedId;
                        showProgressDialog("SKU code sent..");
                        MGR_SYNC_MSG.put("MSG_KEY", "SKU_CODE_INFO");
                        MGR_SYNC_MSG.put("MSG_VALUE", gearSkuCodes[skuIndex]);
                        // The device answers as msgID 3. Until then the spinner stays up and
                        // skuCode still holds the old code.
                        dumpManager.sendJSONDataFromApp(deviceId, 12, "SKU_CODE_INFO", MGR_SYNC_MSG.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * StatusUtils.isSamsungDevice() picks one of two paths. If it returns true, the external
     * SysDump activity is launched by explicit component and startTime is recorded. Otherwise the
     * method shows a spinner and runs runCommandAndSaveLog on a new thread, because that call
     * blocks on process output and file I/O. The worker then reports back through
     * notifyPhoneDumpResult on the UI thread.
     */
    public void collectPhoneDump() {
        if (StatusUtils.isSamsungDevice()) {
            Intent sysDumpIntent = new Intent();
            sysDumpIntent.setAction(Intent.ACTION_MAIN);
            sysDumpIntent.setComponent(new ComponentName("com.sec.android.app.servicemodeapp",
                    "com.sec.android.app.servicemodeapp.SysDump"));
            startActivity(sysDumpIntent);

            Calendar calendar = Calendar.getInstance();
            startTime = calendar.getTimeInMillis();
        } else {
            showProgressDialog("Collecting Phone Dump...");
            new Thread(new Runnable() {
                public void run() {
                    // With -d, logcat dumps its current buffer and exits, so readLine eventually
                    // returns null and the read loop ends.
                    runCommandAndSaveLog("logcat -d");
                }
            }).start();
        }
    }

    /**
     * Maps an index to a code in the list for modelName. Any other model returns null, and an
     * index outside the list throws ArrayIndexOutOfBoundsException. responseReceiver and
     * onViewCreated call it, using index 0 as the default code.
     */
    public String getSkuCodeAt(int index) {
        if (modelName.equals("SM-R370")) {
            return gearSkuCodes[index];

        } else if (modelName.equals("SM-R375")) {
            return liteSkuCodes[index];

        } else return null;
    }

    /**
     * Opens SaTokenTestFragment through FragmentLauncher on the hosting activity.
     */
    public void openSaTokenTestScreen() {
        SafeLog.logDebug(TAG, "openSATokenTestScreen() starts...");
        FragmentLauncher.launch(getActivity(), SaTokenTestFragment.class);
    }

    /**
     * Runs command, buffers its whole standard output in memory, then writes it to
     * Downloads/log/GearLog/dumpstate_<currentTimeMillis>.txt. It blocks, so collectPhoneDump runs
     * it on a worker thread. The read and the write each end in notifyPhoneDumpFinished or
     * notifyPhoneDumpFailed, and both clear the spinner.
     */
    public void runCommandAndSaveLog(String command) {

        StringBuilder logBuilder = new StringBuilder();
        SafeLog.logDebug(TAG, "ReadingLogs");
        File storageFolder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                        "/log" +
                        "/GearLog"
        );
        // The result of mkdirs is only logged. If the folder still cannot be created, the
        // FileWriter below throws and the failure path runs.
        if (!storageFolder.exists()) {
            boolean isFolderCreated = storageFolder.mkdirs();
            SafeLog.logDebug(TAG, "Create temp folder " + storageFolder.getPath() + " Created = " + isFolderCreated);
        }

        // The millisecond timestamp gives each dump its own file name, unless two dumps start
        // within the same millisecond.
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                "/log" +
                "/GearLog/" +
                "dumpstate_" + System.currentTimeMillis() + ".txt";

        BufferedReader reader = null;
        BufferedWriter writer = null;
        FileWriter fw = null;
        try {
            Process process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            // readLine strips line endings, so "\n" is added back to keep the dump line by line.
            while ((line = reader.readLine()) != null) {
                logBuilder.append(line + "\n");
            }
            SafeLog.logDebug(TAG, "Done reading logs");
        } catch (IOException e) {
            e.printStackTrace();
            notifyPhoneDumpFailed();
            return;
        } finally {
            try {
                if (null != reader)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The second phase opens the output file only after the whole output has been read.
        try {
            fw = new FileWriter(fileName);
            writer = new BufferedWriter(fw);
            writer.write(logBuilder.toString());
            SafeLog.logDebug(TAG, "Done");
            // notifyPhoneDumpFinished only posts to the UI thread. It returns at once, and the
            // finally block then closes the writer; a failure to close is printed and no longer
            // changes the message.
            notifyPhoneDumpFinished(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            notifyPhoneDumpFailed();
        } finally {
            try {
                if (null != writer)
                    writer.close();
                // Closing the BufferedWriter also closes fw, so this second close has no effect.
                if (null != fw)
                    fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the device to start its own log dump, with HIDDEN_MENU as the initiator. The start
     * status returns as msgID 1, where "0" shows an error and dismisses the spinner. The final
     * result returns as msgID 2, which dismisses the spinner the click handler showed.
     */
    public void requestGearDump() {
        Toast.makeText(context, "Gear Log Dump started", Toast.LENGTH_SHORT).show();
        SafeLog.logDebug(TAG, "sendJSONDataFromApp()::MGR_SAMSUNGMEMBERS_DUMPFILE_REQ" + deviceId);
        try {
            JSONObject params = new JSONObject();
            params.put("MSG_KEY", "START_LOGDUMP");
            params.put("LOGDUMP_INITIATOR", "HIDDEN_MENU");
            // JSONException can only come from the put calls above. If it happens, no request is
            // sent and the spinner shown by the caller stays up.
            dumpManager.sendJSONDataFromApp(deviceId, 12, "START_LOGDUMP", params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws a two-line label with the caption and the value in different text styles.
     */
    public void setHwVersionText() {
        SafeLog.logDebug(TAG, "setHWVersionBtnText:" + hwVersion);
        String hwbtnText = "HW Version" + "\n" + hwVersion;
        Spannable spanTxt = new SpannableString(hwbtnText);
        int startIndexOfLink = 0;
        // 10 is the length of "HW Version". With hwVersion "0000000000" the text has 21 chars: the
        // caption spans 0–10, the newline at 10 is skipped, and the value spans 11–21.
        int linkPartsize = 10;
        // Without a context the text is set with no styling.
        if (context != null) {
            spanTxt.setSpan(new TextAppearanceSpan(context, R.style.SKUbtn1Text),
                    startIndexOfLink,
                    startIndexOfLink + linkPartsize, 0);

            spanTxt.setSpan(new TextAppearanceSpan(context, R.style.SKUbtn2Text),
                    startIndexOfLink + linkPartsize + 1,
                    hwbtnText.length(),
                    0);
        }
        // Needs hwVersionButton from onViewCreated; msgID 9 replies also call this method.
        hwVersionButton.setText(spanTxt);
    }

    public void setSkuButtonText(String opertor) {
        SafeLog.logDebug(TAG, "setSkuButtonText, SKUcode:" + opertor);
        // The value is joined as a string, so a null code is drawn as "null".
        String skuText = "Select SKU code" + "\n" + opertor;
        Spannable spanTxt = new SpannableString(skuText);
        int startIndexOfLink = 0;
        // 15 is the length of "Select SKU code"; the newline sits at 15 and the code is styled
        // from 16 to the end.
        int linkPartsize = 15;
        if (context != null) {

            spanTxt.setSpan(new TextAppearanceSpan(context, R.style.SKUbtn1Text),
                    startIndexOfLink,
                    startIndexOfLink + linkPartsize, 0);

            spanTxt.setSpan(new TextAppearanceSpan(context, R.style.SKUbtn2Text),
                    startIndexOfLink + linkPartsize + 1,
                    skuText.length(),
                    0);
        }
        // skuButton must already be looked up; msgID 3 and 8 replies and onViewCreated all call
        // this method.
        skuButton.setText(spanTxt);
    }

    public void setTspVersionText() {
        SafeLog.logDebug(TAG, "setTSPVersionBtnText:" + tspVersion);
        String tspbtnText = "TSP f/w Version" + "\n" + tspVersion;
        Spannable spanTxt = new SpannableString(tspbtnText);
        int startIndexOfLink = 0;
        // 15 is the length of "TSP f/w Version"; the version string is styled from 16 to the end.
        int linkPartsize = 15;

        if (context != null) {
            spanTxt.setSpan(new TextAppearanceSpan(context, R.style.SKUbtn1Text),
                    startIndexOfLink,
                    startIndexOfLink + linkPartsize, 0);

            spanTxt.setSpan(new TextAppearanceSpan(context, R.style.SKUbtn2Text),
                    startIndexOfLink + linkPartsize + 1,
                    tspbtnText.length(),
                    0);
        }
        tspVersionButton.setText(spanTxt);
    }

    /**
     * Builds a new dialog on each call, fills it for modelName and shows it. For a model other
     * than the two known ones it opens with no buttons. It stays open until a msgID 3 reply
     * cancels it or the user dismisses it.
     */
    public void showSkuDialog() {

        skuDialog = new Dialog(context);
        skuDialog.setContentView(R.layout.custom_sku_radiolist_dialog);
        if (modelName.equals("SM-R370")) {
            addSkuRadioButtons(gearSkuCodes.length);

        } else if (modelName.equals("SM-R375")) {
            addLiteSkuRadioButtons(liteSkuCodes.length);
        }

        skuDialog.show();
    }

    /**
     * Failure message shared by both error paths of runCommandAndSaveLog.
     */
    private void notifyPhoneDumpFailed() {
        notifyPhoneDumpResult("phone log dump failed");
    }

    /**
     * Adds the written file's path to the message so the user can find the dump.
     */
    public void notifyPhoneDumpFinished(final String fileName) {
        notifyPhoneDumpResult("phone log dump finished:" + fileName);
    }

    /**
     * Called from the worker thread. It posts the dismissal and toast to the UI thread, and drops
     * the message if getActivity() is null because the fragment is no longer attached.
     */
    private void notifyPhoneDumpResult(final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works out the target device and model, sends the first queries and registers
     * responseReceiver. The SKU query goes out only in test mode, and the HW and TSP queries only
     * for "SM-R370"; their answers arrive as msgID 8, 9 and 10.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.gear_dump, container, false);

        context = getContext();
        dumpManager = HostManagerInterface.getInstance();
        btAddress = StatusUtils.getBtAddress(context);
        // deviceId now follows the Bluetooth address, so every later send targets that device.
        deviceId = btAddress;
        // modelName decides every model branch below and in showSkuDialog, getSkuCodeAt and
        // onViewCreated.
        modelName = dumpManager.getDeviceValue(2, btAddress);
        try {
            if (StatusUtils.isTestModeWithAndromeda2()) {
                JSONObject params = new JSONObject();
                params.put("MSG_KEY", "GET_SKU_CODE");
                dumpManager.sendJSONDataFromApp(deviceId, 12, "SKU_CODE_INFO", params.toString());
            }
            if ("SM-R370".equals(modelName)) {
                JSONObject paramsHW = new JSONObject();
                paramsHW.put("MSG_KEY", "GET_HW_VERSION");
                dumpManager.sendJSONDataFromApp(deviceId, 12, "GET_HW_VERSION", paramsHW.toString());
                JSONObject paramsTSP = new JSONObject();
                paramsTSP.put("MSG_KEY", "GET_TSP_VERSION");
                dumpManager.sendJSONDataFromApp(deviceId, 12, "GET_TSP_VERSION", paramsTSP.toString());
            }
        } catch (JSONException e) {
            // If building a request fails, the queries after it in the try block are not sent.
            e.printStackTrace();
        }
        SafeLog.logDebug(TAG, "modelName:" + modelName + " mBTAddress:" + btAddress);
        // Registered here and unregistered in onDestroy. RECEIVER_NOT_EXPORTED stops other apps
        // from delivering this action to the receiver.
        context.registerReceiver(responseReceiver, new IntentFilter("com.samsung.android.gearlog_sm_response"), Context.RECEIVER_NOT_EXPORTED);

        return rootView;
    }

    /**
     * Single entry point for device replies; the msgID extra picks the handler, and a missing
     * extra gives -1, which matches no case. Success flags arrive as strings: most cases act on
     * "1", while case 1 reacts only to "0". The fragment's context is reached as
     * CollectDumpFragment.this.context because the onReceive parameter shadows it.
     */
    private BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SafeLog.logDebug(TAG, "com.samsung.android.gearlog_sm_response:" + intent.getData());
            int msgId = intent.getIntExtra("msgID", -1);

            switch (msgId) {
                // log dump init response
                case 1:
                    // Only an explicit "0" takes this path; any other value leaves the spinner for
                    // the msgID 2 result to clear.
                    if ("0".equals((String) intent.getStringExtra("success"))) {
                        Toast.makeText(CollectDumpFragment.this.context, "LOGDUMP_INIT_RESPONSE_NOT_RECEIVED", Toast.LENGTH_LONG).show();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;

                // result of setting the SKU code
                case 3:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Checks for a missing context before touching the dialog and showing toasts.
                    if (CollectDumpFragment.this.context == null)
                        return;
                    // Closes the picker whether the device accepted or rejected the code.
                    skuDialog.cancel();
                    String toastMsg;
                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        // On success the index chosen in the picker becomes the code. For example,
                        // choosing position 5 makes skuCode getSkuCodeAt(5), which is then saved
                        // and drawn.
                        skuCode = getSkuCodeAt(skuIndex);
                        toastMsg = "SKUCODE_INFO" + " set successfully ";
                        Toast.makeText(CollectDumpFragment.this.context, toastMsg, Toast.LENGTH_LONG).show();
                        // Stores the accepted code under key 0 for btAddress; a rejected attempt
                        // stores nothing.
                        dumpManager.saveDeviceValue(0, btAddress, skuCode);
                    } else {
                        // Rollback: if position 2 was current and 5 was tried, skuIndex returns to
                        // 2, and the button again shows the code at position 2.
                        skuIndex = previousSkuIndex;
                        skuCode = getSkuCodeAt(skuIndex);
                        toastMsg = "SKUCODE_INFO" + " failed ";
                        Toast.makeText(CollectDumpFragment.this.context, toastMsg, Toast.LENGTH_LONG).show();
                    }
                    setSkuButtonText(skuCode);
                    break;

                // gear log dump result
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (CollectDumpFragment.this.context == null)
                        return;
                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        String logDumpPath = intent.getStringExtra("data");
                        Toast.makeText(CollectDumpFragment.this.context, "Gear Logs successfully collected at " + logDumpPath, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CollectDumpFragment.this.context, "Gear Log Dump failed", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // current SKU code of the device
                case 8:
                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        String skuCodeVal;
                        skuCodeVal = intent.getStringExtra("data");
                        // Missing or empty data puts the first code of the model's list on the
                        // button. This case changes only the button text, not the skuCode field.
                        if ((null == skuCodeVal) || (skuCodeVal.length() <= 0)) {
                            SafeLog.logDebug(TAG, "skuCode is NULL");
                            skuCodeVal = getSkuCodeAt(0);
                            setSkuButtonText(skuCodeVal);
                        } else {
                            SafeLog.logDebug(TAG, "skuCode" + skuCodeVal);
                            setSkuButtonText(skuCodeVal);
                        }
                    } else {
                        Toast.makeText(CollectDumpFragment.this.context, "GET_SKUCODE_INFO failed", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 9:
                    SafeLog.logDebug(TAG, "GET_HW_VERSION_INFO");
                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        // hwVersion is overwritten even when data is empty, but the button is
                        // redrawn only for a non-empty value.
                        hwVersion = intent.getStringExtra("data");
                        if ((null == hwVersion) || (hwVersion.length() <= 0)) {
                            SafeLog.logDebug(TAG, "hwVersion is NULL");
                        } else {
                            SafeLog.logDebug(TAG, "hwVersion:" + hwVersion);
                            setHwVersionText();
                        }
                    } else {
                        Toast.makeText(CollectDumpFragment.this.context, "GET_HW_VERSION_INFO failed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10:
                    SafeLog.logDebug(TAG, "GET_TSP_VERSION_INFO");
                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        // tspVersion is overwritten even when data is empty, but the button is
                        // redrawn only for a non-empty value.
                        tspVersion = intent.getStringExtra("data");
                        if ((null == tspVersion) || (tspVersion.length() <= 0)) {
                            SafeLog.logDebug(TAG, "tspVersion is NULL");
                        } else {
                            SafeLog.logDebug(TAG, "tspVersion:" + tspVersion);
                            setTspVersionText();
                        }
                    } else {
                        Toast.makeText(CollectDumpFragment.this.context, "GET_TSP_VERSION_INFO failed", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Start acknowledgement for a sensor dump: it activates sensorDumpController on
                // "1" and stops it otherwise, in both cases only when the controller is set.
                case 4:
                    SafeLog.logDebug(TAG, "DebugSAMessageData.SENSORDUMP_INIT");
                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        Toast.makeText(CollectDumpFragment.this.context, "Sensor Log Dump started", Toast.LENGTH_SHORT).show();
                        if (sensorDumpController != null) {
                            sensorDumpController.setActive(true);
                        }
                    } else {
                        Toast.makeText(CollectDumpFragment.this.context, "Sensor Log Dump failed", Toast.LENGTH_SHORT).show();
                        if (sensorDumpController != null) {
                            sensorDumpController.stop();
                        }
                    }
                    break;

                // sensor log dump result
                case 6:
                    // The controller is stopped before the context check, so it ends even when no
                    // toast can be shown.
                    if (sensorDumpController != null) {
                        sensorDumpController.stop();
                    }
                    if (CollectDumpFragment.this.context == null)
                        return;

                    if ("1".equals((String) intent.getStringExtra("success"))) {
                        String logDumpPath = intent.getStringExtra("data");
                        Toast.makeText(CollectDumpFragment.this.context, "Sensor Logs successfully collected at " + logDumpPath, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CollectDumpFragment.this.context, "Sensor Log Dump failed", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Dismisses any spinner, stops the sensor controller, and unregisters the receiver registered
     * in onCreateView, so no later broadcast reaches this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (sensorDumpController != null) {
            sensorDumpController.stop();
        }
        context.unregisterReceiver(responseReceiver);
        SafeLog.logDebug(TAG, "onDestroy");
    }

    /**
     * Reads the Bluetooth address again each time the fragment starts, so later sends target the
     * address StatusUtils reports now; btAddress keeps the value from onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        deviceId = StatusUtils.getBtAddress(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gearDumpButton = (Button) rootView.findViewById(R.id.gearDUmpBtn);
        View phoneDumpButton = rootView.findViewById(R.id.phoneDumpBtn);
        skuButton = (Button) rootView.findViewById(R.id.skuBtn);
        hwVersionButton = (Button) rootView.findViewById(R.id.hwVerBtn);
        tspVersionButton = (Button) rootView.findViewById(R.id.tspVerBtn);
        SafeLog.logDebug(TAG, "Build type is" + Build.TYPE);
        // In test mode the SKU button is shown and filled from the stored value under key 6. If
        // that is missing or empty, it falls back to the first code of the model's list and saves
        // it under key 0. Outside test mode the button is hidden.
        if (StatusUtils.isTestModeWithAndromeda2()) {
            skuCode = dumpManager.getDeviceValue(6, btAddress);
            if (null == skuCode || skuCode.length() == 0) {
                SafeLog.logDebug(TAG, "skuCountryCode is null!!, Setting default value");
                skuCode = getSkuCodeAt(0);
                dumpManager.saveDeviceValue(0, btAddress, skuCode);
            }
            setSkuButtonText(skuCode);
            skuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showSkuDialog();
                }
            });
        } else {
            skuButton.setVisibility(View.GONE);
        }

        // While no connection is reported, the device dump and SKU buttons are disabled and dimmed
        // to 60% opacity; the phone dump button stays active.
        if (!ConnectionManager.getInstance().isConnected()) {
            gearDumpButton.setEnabled(false);
            gearDumpButton.setAlpha(0.6f);
            skuButton.setEnabled(false);
            skuButton.setAlpha(0.6f);
        }
        // Only "SM-R370" shows the device dump, HW and TSP buttons. The HW and TSP buttons are
        // drawn with the placeholder values until msgID 9 and 10 replies redraw them.
        if ("SM-R370".equals(modelName)) {
            gearDumpButton.setVisibility(View.VISIBLE);
            gearDumpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The spinner comes first so that the msgID 1 or 2 handler always has one to
                    // dismiss.
                    showProgressDialog("Collecting Gear Dump...");
                    requestGearDump();
                }
            });
            hwVersionButton.setVisibility(View.VISIBLE);
            setHwVersionText();
            tspVersionButton.setVisibility(View.VISIBLE);
            setTspVersionText();
        }
        phoneDumpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Works whether or not the device is connected; the path it takes depends on the
                // phone itself.
                collectPhoneDump();
            }
        });
        rootView.findViewById(R.id.btn_sa_token).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSaTokenTestScreen();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
