/*
 * Runs the setup-wizard screen where the user accepts the legal terms for a connected wearable, in
 * one of two variants chosen by LegalNotice.isChina in onCreate. The China variant has three
 * required checkboxes and an "all" box. The other variant shows linked legal text and optional
 * item rows, and it may ask for age verification in Korea. Both variants pass Next through a
 * runtime-permission check to onNextClicked, which saves the chosen items and then either waits
 * for a cloud reset or restore or sends a finish message to the wearable. The shared flags
 * isWaitingToReset, isCloudRequestInProgress and isNextPending, together with broadcasts from the
 * host manager, decide when goToNextPage finishes the agreement and moves on. The lifecycle must
 * run in order: onAttach, then onCreate, which reads the device address and registers
 * eulaReceiver, then onCreateView, which binds the views before either layout is built.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setupwizard.ageverify.SelfVerifyWebViewActivity;
import com.samsung.android.modenplugin.activity.setupwizard.ageverify.VerifyAgeManager;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.commonui.SetupwizardCheckboxLayout;

import app.velvedex.GearHelper;
import app.velvedex.LegalDocUpdate;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.HostManagerInterface;
import app.legal.LegalNotice;
import app.legal.PermissionGuideFragment;
import app.legal.SetupWizardChinaSecondaryFragment;
import app.legal.TncDetailsDialog;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.backup.ButtonBackgroundObserver;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.PermissionResultCallback;
import com.samsung.android.modenplugin.util.RuntimePermissionHelper;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.modenplugin.util.LoggerUtil;
/**
 * Implements PermissionResultCallback so the RuntimePermissionHelper built in checkPermissions can
 * report back through permissionGranted, permissionDenied and neverAskAgain. A grant is the only
 * outcome that continues the Next flow.
 */
public class SetupWizardPrivacyPolicyFragment extends Fragment implements PermissionResultCallback {
    private static final String TAG = SetupWizardPrivacyPolicyFragment.class.getSimpleName();

    /**
     * Each item's code is its index into supportedItems and itemLayouts, and the codes run 0 to 4
     * in declaration order. The label is the key for the JSON payload, the local preference and
     * the host-manager preference in saveEulaValues. A new item therefore needs a layout assigned
     * in onCreateView, a case in findItemIndex and a title in updateItemTitle, because the arrays
     * are sized by values().length.
     */
    private enum PrivacyPolicyItem {
        PP_SVOICE(0, "S-Voice"),
        PP_FMD(1, "FMD&FMG"),
        PP_SM(2, "SamsungMusic"),
        PP_HERE(3, "HERE"),
        PP_ERROR(4, "ErrorLog");

        private final int code;
        private final String label;

        PrivacyPolicyItem(int eulaItemCode, String label) {
            this.code = eulaItemCode;
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }

        public int getCode() {
            return this.code;
        }
    }
    private final int eulaRequestCode = 100;
    private final int privacyRequestCode = 101;
    /**
     * hostActivity is set in onCreate, and again when a delayed host-manager connection arrives.
     * It backs preferences, receivers, dialogs and settings writes.
     */
    private Activity hostActivity;
    /**
     * Set only in onAttach. The launch methods read and rewrite this activity's own intent and
     * then finish it.
     */
    private Activity attachedActivity;
    /**
     * Comes from the launch intent's "device_address" extra, or from "deviceid" when that is
     * missing, and can stay null. The launch methods and showConfirmDialog fall back to
     * HostManagerUtils.getCurrentDeviceID when it is empty.
     */
    private String btAddress = null;
    /**
     * Guard for unregisterResetReceiver, which clears it before unregistering so that a second
     * call does nothing.
     */
    private boolean receiverRegistered;
    private Intent launchIntent = null;
    private String deviceName = null;

    /**
     * Created on first use in onNextClicked. It carries either the 60-second resetTimeoutTask or
     * the 6-second retryEnableTask. It is set back to null once the cloud wait ends and again in
     * onDestroy.
     */
    private Handler timeoutHandler = null;
    /**
     * Receives what 4100 with the backup to restore. That clears isCloudRequestInProgress and may
     * resume a pending Next.
     */
    private Handler messageHandler;
    private HostManagerInterface hostManager;

    private RelativeLayout essentialItemsLayout;
    private LinearLayout additionalItemsLayout;
    private LinearLayout additionalItemsLayoutChina;
    private TextView mainTitleView;
    private TextView essentialItemsText;
    private TextView permissionItemsText;
    private TextView collectionDetails;
    private TextView crossBorderDetails;
    private RelativeLayout ageVerifyLayout;
    /**
     * Becomes true once age is accepted: either an age outside 0 to 13 came back from
     * VerifyAgeManager, or the self-verification activity returned RESULT_OK. While it is false, a
     * signed-in Korean user's Next click starts the age check.
     */
    private boolean isAgeVerifyNeeded;
    private boolean isGdprRegion;

    /**
     * Gates the waiting branch of onNextClicked. When false, Next goes straight to sending the
     * finish message.
     */
    private boolean cloudBnrSupported;
    /**
     * When true, onDestroy leaves the host manager's restore listener in place instead of clearing
     * it.
     */
    private boolean keepHostCallback;
    private CloudBackupInfo cloudBackupInfo = null;
    /**
     * Cleared by the SYSTEM_RESET_COMPLETE broadcast or by ResetTimeout. While set, a
     * DATA_EXCHANGE_FINISHED broadcast triggers startReset.
     */
    private boolean isWaitingToReset;
    /**
     * Cleared by message 4100 in messageHandler or by ResetTimeout.
     */
    private boolean isCloudRequestInProgress;
    /**
     * Set when Next is pressed during a cloud wait. Whichever of the reset receiver or
     * messageHandler finds both wait flags cleared consumes it and calls goToNextPage.
     */
    private boolean isNextPending;
    /**
     * Both tasks are created in onCreate, so they exist before any click can post them to
     * timeoutHandler.
     */
    private Runnable resetTimeoutTask;
    private Runnable retryEnableTask;

    private ScrollView mainScrollView = null;
    private ScrollView scrollView1;

    /**
     * Non-China agree-all state. onAllCheckBoxClicked inverts it, and updateAllCheckState
     * recomputes it from the item rows.
     */
    private boolean isAllChecked;
    private SetupwizardCheckboxLayout allCheckLayout = null;
    private SetupwizardCheckboxLayout musicSubLayout1;
    private SetupwizardCheckboxLayout musicSubLayout2;
    private SetupwizardCheckboxLayout musicSubLayout3;
    private CheckBox ageVerifyCheckBox = null;
    private CheckBox collectionCheckBox = null;
    private CheckBox crossBorderCheckBox = null;
    private CheckBox allCheckBox = null;

    private SetupwizardBottomLayout bottomLayout;

    private CommonDialog progressDialog = null;
    private String salesCode = "";
    private String additionalText1 = "";
    private String additionalText2 = "";
    private String additionalText3 = "";
    private String additionalText4 = "";
    private String additionalText5 = "";
    private String additionalText6 = "";
    private Locale appLocale = null;
    private RuntimePermissionHelper permissionHelper;
    private String sendingData = null;
    /**
     * Indexed by PrivacyPolicyItem code. readDeviceInfo fills it, and it controls which rows are
     * shown, counted and saved.
     */
    private boolean[] supportedItems = new boolean[PrivacyPolicyItem.values().length];
    /**
     * Filled in onCreateView in code order: S-Voice, FMD, music, HERE, error log.
     */
    private SetupwizardCheckboxLayout[] itemLayouts = new SetupwizardCheckboxLayout[PrivacyPolicyItem.values().length];
    /**
     * Filled only when the music item is supported. Otherwise its entries stay null, so code that
     * walks it must be reached only for a supported music row.
     */
    private CheckBox[] subCheckBoxes = new CheckBox[3];
    /**
     * Counts how many times RetryEnableAgree has re-enabled Next. On the run after the third, it
     * closes the activity and resets to 0.
     */
    private int retryCount = 0;
    private int verifyAgeRequestCode;

    private boolean isChinaDevice = false;

    /**
     * The three listeners are final and built in the constructor. requiredClickListener and
     * allClickListener are attached to the China checkboxes in initChinaLayout.
     */
    private final ButtonBackgroundObserver.BackgroundChangeListener buttonStateListener;
    private final OnClickListener requiredClickListener;
    private final OnClickListener allClickListener;


    /**
     * Used when onCreateView finds the host manager unavailable. The layout is then built from
     * onConnected instead of at once. The callback is assigned before init() so that a connection
     * completing during init still finds it.
     */
    private void initHostManager()
    {
        this.hostManager.connectCallback = new BaseHostManagerInterface.OnConnectedCb()
        {
            @Override
            public void onConnected()
            {
                // Re-reads the activity because the fragment may have been detached while
                // connecting. In that case neither layout is built.
                SetupWizardPrivacyPolicyFragment.this.hostActivity = SetupWizardPrivacyPolicyFragment.this.getActivity();
                if (SetupWizardPrivacyPolicyFragment.this.hostActivity != null) {
                    if (SetupWizardPrivacyPolicyFragment.this.isChinaDevice) {
                        SetupWizardPrivacyPolicyFragment.this.initChinaLayout();
                    } else {
                        SetupWizardPrivacyPolicyFragment.this.initKoreaLayout();
                    }
                }
            }
        };
        this.hostManager.init(HostManagerApplication.getAppContext());
    }

    /**
     * Records the agree-all state as analytics event H015, with "Agree all" or "Not agree all".
     */
    private void logAgreeAllState() {
        Logger.info(TAG, "doGSIMLogging() starts" + ", agreeToAll : " + this.isAllChecked);
        LoggerUtil.insertLog(hostActivity, "H015", isAllChecked ? "Agree all" : "Not agree all");
    }

    /**
     * China "all" box handler: copies its state down to the three required boxes, then recomputes
     * Next.
     */
    private void onAllCheckBoxesChanged() {
        syncAgeAndSubChecks();
        updateNextButtonState();
    }

    private void syncAgeAndSubChecks() {
        // Reads the all box after the click has toggled it, so each required box ends up matching
        // the new state.
        boolean checked = allCheckBox.isChecked();
        ageVerifyCheckBox.setChecked(checked);
        collectionCheckBox.setChecked(checked);
        crossBorderCheckBox.setChecked(checked);
    }

    /**
     * China Next rule: enabled only when both the age box and the all box are checked. Example:
     * checking age, collection and cross-border makes syncAllCheckBox set the all box, so Next
     * goes to alpha 1.0 and becomes enabled. Unchecking any one clears the all box, dropping Next
     * to 0.4 and disabled.
     */
    private void updateNextButtonState() {
        boolean next = ageVerifyCheckBox.isChecked() && allCheckBox.isChecked();
        bottomLayout.setNextButtonAlpha(next ? 1.0f : 0.4f);
        bottomLayout.setNextButtonEnable(next);
    }

    /**
     * Reached from the EULA_ACCEPTED broadcast, the reset-complete broadcast, message 4100 and
     * ResetTimeout. finishEulaProcess runs first so that the agreement settings and broadcasts are
     * written before any screen change. After that, the China variant replaces this fragment, a
     * signed-in user goes to launchNextActivity, and anyone else goes to the account sign-in
     * activity.
     */
    private void goToNextPage() {
        HostManagerInterface.getInstance().logging(TAG, "NextActivityProcess() starts");
        finishEulaProcess();
        if (isChinaDevice) {
            replaceWithSubFragment();
        } else if (HostManagerUtils.isSignedIn(hostActivity)) {
            launchNextActivity();
        } else {
            launchSamsungAccount();
        }
    }

    /**
     * Handler for the three China required boxes: recomputes the all box from them, then refreshes
     * Next.
     */
    private void onRequiredCheckChanged() {
        syncAllCheckBox();
        updateNextButtonState();
    }

    private void syncAllCheckBox() {
        // The all box becomes checked only when all three required boxes are checked, and it is
        // cleared as soon as any one is not.
        boolean all = ageVerifyCheckBox.isChecked()
                && collectionCheckBox.isChecked()
                && crossBorderCheckBox.isChecked();
        allCheckBox.setChecked(all);
    }

    /**
     * Called from initKoreaLayout after the legal texts are set up and before the visibility loop.
     * That loop reads the supportedItems values set here.
     */
    private void readDeviceInfo() {
        DeviceInfo deviceInfo = hostManager.getWearableStatus(btAddress);
        // A null DeviceInfo leaves salesCode at its initial empty string and is only logged.
        if (deviceInfo != null) {
            salesCode = deviceInfo.getSalesCode();
            Logger.info(TAG, "onCreate()::mSalesCode="+salesCode);
        } else {
            Logger.error(TAG, "onCreate()::deviceInfo is null");
        }

        isGdprRegion = HostManagerUtils.isSupportGDPR(hostActivity);

        // As set here, only the error-log item (code 4) is supported. The other four rows are
        // hidden and excluded from counting and saving.
        supportedItems[0] = false;
        supportedItems[1] = false;
        supportedItems[2] = false;
        supportedItems[3] = false;
        supportedItems[4] = true;
        // With the music item unsupported here, this hides the three music sub-rows and leaves
        // subCheckBoxes empty.
        setupSubCheckBoxes();
    }

    /**
     * Builds the non-China legal sentence and its links. The template is chosen in this order:
     * GDPR region with the CMC notice available, GDPR region only, or non-GDPR. The service name,
     * the EULA name and, when used, the CMC title are formatted into that template. Each link span
     * is placed on the first occurrence of its name, found with indexOf. Each name must therefore
     * appear in the formatted text, or indexOf returns -1 and setSpan rejects the range.
     */
    private void setupPolicyTexts() {
        String eulaServiceName = getString(R.string.bixby_privacy_policy);
        String eulaName = getString(R.string.privacypolicy_eula_title);
        String wholeText = HostManagerUtils.isSupportGDPR(hostActivity)
                ? (shouldShowCmc()
                ? String.format(getResources().getString(R.string.oobe_tnc_item_gdpr_and_cmc), eulaServiceName, eulaName, String.format(getResources().getString(R.string.cmc_privacy_notices_title), getResources().getString(R.string.cmc_service_name)))
                : String.format(getResources().getString(R.string.oobe_tnc_item_gdpr), eulaServiceName, eulaName))
                : String.format(getResources().getString(R.string.oobe_tnc_item_non_gdpr), eulaServiceName, eulaName);
        SpannableStringBuilder ppSpanText = new SpannableStringBuilder(wholeText);
        ClickableSpan privacyKeywordForClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "ppSpanText::onClick()");
                // appLocale is captured in onCreate. For Korean ("ko", compared
                // case-insensitively) the privacy link opens an external page through ACTION_VIEW.
                // Every other language gets the in-app notice dialog.
                if ("ko".equalsIgnoreCase(SetupWizardPrivacyPolicyFragment.this.appLocale.getLanguage())) {
                    Log.i(TAG, "onClick is Korea language");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://account.vendor.example/membership/pp"));
                    SetupWizardPrivacyPolicyFragment.this.startActivity(intent);
                } else {
                    showPrivacyPolicyDialog();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        // The span covers [start, start + length) of the service name. Example: a name of 12
        // characters found at index 20 is linked over 20 to 32.
        ppSpanText.setSpan(privacyKeywordForClick, wholeText.indexOf(eulaServiceName), wholeText.indexOf(eulaServiceName) + eulaServiceName.length(), 33);
        ClickableSpan eulaSpanText_linkEULA = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(SetupWizardPrivacyPolicyFragment.TAG, "eulaSpanText_linkEULA::onClick()");
                // Opens the detail fragment with id "1000" for the EULA.
                SetupWizardPrivacyPolicyFragment.this.showConfirmDialog(1000);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        ppSpanText.setSpan(eulaSpanText_linkEULA, wholeText.indexOf(eulaName), wholeText.indexOf(eulaName) + eulaName.length(), 33);
        // This repeats the condition that chose the GDPR-with-CMC template, so cmcTitle is present
        // in wholeText whenever the span is added.
        if (HostManagerUtils.isSupportGDPR(hostActivity) && shouldShowCmc()) {
            String cmcName2 = getResources().getString(R.string.cmc_service_name);
            String cmcTitle = String.format(getResources().getString(R.string.cmc_privacy_notices_title), cmcName2);
            ClickableSpan eulaSpanText_cmc = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.i(SetupWizardPrivacyPolicyFragment.TAG, "eulaSpanText_cmc_title::onClick()");

                    // The {LangCode} placeholder is replaced with the device default locale's
                    // language code, e.g. "de" for German. That is a different source from
                    // appLocale, which is read from the resource configuration.
                    String url2 = "https://notices.vendor.example/{LangCode}/pn".replace("{LangCode}", Locale.getDefault().getLanguage());
                    Logger.info(SetupWizardPrivacyPolicyFragment.TAG, "onClickCMCLegal()::url = " + url2);

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url2));
                    SetupWizardPrivacyPolicyFragment.this.startActivity(intent);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };
            ppSpanText.setSpan(eulaSpanText_cmc, wholeText.indexOf(cmcTitle), wholeText.indexOf(cmcTitle) + cmcTitle.length(), 33);
        }
        this.essentialItemsText.setText(ppSpanText);
        this.essentialItemsText.setClickable(true);
        this.essentialItemsText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is fully transparent, so a tapped link shows no background flash.
        this.essentialItemsText.setHighlightColor(0);

        // Both variants build the permissions sentence the same way. Here the link opens
        // PermissionGuideFragment as a second-level screen, while the China variant opens detail
        // id 1001.
        String permissionText = getString(R.string.oobe_permissions);
        String permissionTest = String.format(getResources().getString(R.string.oobe_tnc_item_permissions), permissionText);
        SpannableStringBuilder permSpanText = new SpannableStringBuilder(permissionTest);
        ClickableSpan permissionSpanText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "permissionSpanText::onClick()");

                Navigator.startSecondLvlFragment(hostActivity, PermissionGuideFragment.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        permSpanText.setSpan(permissionSpanText, permissionTest.indexOf(permissionText), permissionTest.indexOf(permissionText) + permissionText.length(), 33);
        this.permissionItemsText.setText(permSpanText);
        this.permissionItemsText.setClickable(true);
        this.permissionItemsText.setMovementMethod(LinkMovementMethod.getInstance());
        this.permissionItemsText.setHighlightColor(0);
    }

    /**
     * Builds the China legal sentence from one template whose four placeholders bracket two link
     * ranges: the text between %1$s and %2$s becomes the EULA link, and the text between %3$s and
     * %4$s becomes the privacy-policy link. The placeholders must appear in that order and be
     * exactly four characters each for the computed offsets to line up.
     */
    private void setupChinaPolicyTexts() {
        Log.i(TAG, "inside onClickView");

        String wholeText = getString(R.string.oobe_tnc_item_eula_and_privacy_chn);

        // The placeholders are formatted to empty strings, so each index is shifted back
        // by the length (4) of every placeholder preceding it.
        final int eulaPlaceholder1Idx = wholeText.indexOf("%1$s");
        // Example: %1$s at 5 and %2$s at 20. After formatting, the link text that followed %1$s
        // starts at 5 and ends at 20 - 4 = 16, so the EULA span is [5, 16).
        final int eulaPlaceholder2Idx = wholeText.indexOf("%2$s") - 4;
        final int privacyPlaceholder1Idx = wholeText.indexOf("%3$s") - 4 - 4;
        final int privacyPlaceholder2Idx = wholeText.indexOf("%4$s") - 4 - 4 - 4;


        Log.i(TAG, "initInitialItemChina() wholeText : $wholeText");

        // Formatting with four empty strings removes every placeholder, which produces the shifted
        // positions computed above.
        SpannableStringBuilder ppSpanText = new SpannableStringBuilder(String.format(wholeText, "", "", "", ""));

        ClickableSpan privacySpanText_linkPp = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "privacySpanText_linkPp::onClick()");

                showPrivacyPolicyDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        ppSpanText.setSpan(privacySpanText_linkPp, privacyPlaceholder1Idx, privacyPlaceholder2Idx, 33);

        ClickableSpan privacySpanText_linkEULA = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "privacySpanText_linkEULA::onClick()");

                showConfirmDialog(1000);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        ppSpanText.setSpan(privacySpanText_linkEULA, eulaPlaceholder1Idx, eulaPlaceholder2Idx, 33);

        this.essentialItemsText.setText(ppSpanText);
        this.essentialItemsText.setClickable(true);
        this.essentialItemsText.setMovementMethod(LinkMovementMethod.getInstance());
        this.essentialItemsText.setHighlightColor(0);

        String permissionText = getString(R.string.oobe_permissions);
        String permissionTest = String.format(getResources().getString(R.string.oobe_tnc_item_permissions), permissionText);
        SpannableStringBuilder ssPermissionSpan = new SpannableStringBuilder(permissionTest);
        ClickableSpan permissionSpanText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "permissionSpanText::onClick()");

                // The China variant opens detail id 1001 here instead of the permission guide
                // screen.
                showConfirmDialog(1001);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        ssPermissionSpan.setSpan(permissionSpanText, permissionTest.indexOf(permissionText), permissionTest.indexOf(permissionText) + permissionText.length(), 33);
        this.permissionItemsText.setText(ssPermissionSpan);
        this.permissionItemsText.setClickable(true);
        this.permissionItemsText.setMovementMethod(LinkMovementMethod.getInstance());
        this.permissionItemsText.setHighlightColor(0);
    }

    /**
     * Wires the three music sub-agreements, but only when the music item is supported. Each
     * sub-row's link opens its own external page. The parent row and its sub-boxes are kept
     * consistent both ways: checking the parent sets all three sub-boxes, and a sub-box click
     * checks the parent only if all three are then checked. Every change ends with
     * updateAllCheckState.
     */
    private void setupSubCheckBoxes() {
        if (this.supportedItems[2]) {
            this.itemLayouts[2].setVisible(true);

            this.musicSubLayout1.setVisible(true);
            this.musicSubLayout1.setSubCheckBoxText(R.string.tnc_samsungmusic_radio_1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://cdn.radio.example/static/kor/sm_tnc.html";

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    SetupWizardPrivacyPolicyFragment.this.startActivity(intent);
                }
            });
            this.musicSubLayout2.setVisible(true);
            this.musicSubLayout2.setSubCheckBoxText(R.string.tnc_samsungmusic_radio_2, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://cdn.radio.example/static/kor/sm_privacy_information_agree.html";

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    SetupWizardPrivacyPolicyFragment.this.startActivity(intent);
                }
            });
            this.musicSubLayout3.setVisible(true);
            this.musicSubLayout3.setSubCheckBoxText(R.string.tnc_samsungmusic_radio_3, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://cdn.radio.example/static/kor/sm_privacy_information_3rd.html";

                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    SetupWizardPrivacyPolicyFragment.this.startActivity(intent);
                }
            });
            // subCheckBoxes is filled only in this branch. setAllItemsChecked and the item
            // listener in initKoreaLayout touch it only for a supported music row.
            this.subCheckBoxes[0] = this.musicSubLayout1.getCheckbox();
            this.subCheckBoxes[1] = this.musicSubLayout2.getCheckbox();
            this.subCheckBoxes[2] = this.musicSubLayout3.getCheckbox();
            this.itemLayouts[2].setOnClickCheckBoxListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0; i < 3; ++i) {
                        SetupWizardPrivacyPolicyFragment.this.subCheckBoxes[i].setChecked(SetupWizardPrivacyPolicyFragment.this.itemLayouts[2].isChecked());
                    }

                    SetupWizardPrivacyPolicyFragment.this.updateAllCheckState();
                }
            });
            for(int i = 0; i < 3; ++i) {
                this.subCheckBoxes[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking a sub-box skips the scan and clears the parent. Example: with
                        // boxes 1 and 3 already checked, checking box 2 finds all three checked
                        // and sets the parent. Unchecking any box then clears it.
                        boolean isSelectedAll = false;
                        if (((CheckBox)v).isChecked()) {
                            isSelectedAll = true;

                            for(int i = 0; i < 3; ++i) {
                                if (!SetupWizardPrivacyPolicyFragment.this.subCheckBoxes[i].isChecked()) {
                                    isSelectedAll = false;
                                    break;
                                }
                            }
                        }

                        SetupWizardPrivacyPolicyFragment.this.itemLayouts[2].setChecked(isSelectedAll);
                        SetupWizardPrivacyPolicyFragment.this.updateAllCheckState();
                    }
                });
            }
        } else {
            this.musicSubLayout1.setVisible(false);
            this.musicSubLayout2.setVisible(false);
            this.musicSubLayout3.setVisible(false);
        }

    }

    /**
     * Despite its name, this returns true when content does NOT fit. It compares the scroll view's
     * on-screen height with its first child's measured height and is true when the child is
     * taller, meaning the page must scroll. Example: 800 px visible with 1200 px of content
     * returns true. The scroll view must have a child, because getChildAt(0) is dereferenced.
     */
    private boolean isContentFittingScreen() {
        Rect r = new Rect();
        this.mainScrollView.getGlobalVisibleRect(r);
        int scrollViewHeight = r.bottom - r.top;
        int ItemListHeight = this.mainScrollView.getChildAt(0).getMeasuredHeight();
        Log.i(TAG, "RESET::r.bottom : " + r.bottom + "r.top : " + r.top);
        Log.i(TAG, "RESET::ItemListHeight : " + ItemListHeight + "scrollViewHeight : " + scrollViewHeight);
        return scrollViewHeight < ItemListHeight;
    }

    /**
     * Returns false when the wearable reports "support.gear.cmc" as "false", compared
     * case-insensitively. For any other value, including null, the result depends only on whether
     * the phone has the com.samsung.android.mdecservice package installed.
     */
    private boolean shouldShowCmc() {
        boolean isMdecAvailable = HostManagerUtils.isExistPackage(hostActivity, "com.samsung.android.mdecservice");
        String isWearableMdecSupported = HostManagerUtils.getSupportFeatureWearable(btAddress, "support.gear.cmc");
        if (String.valueOf(false).equalsIgnoreCase(isWearableMdecSupported)) {
            return false;
        } else {
            return isMdecAvailable;
        }
    }

    /**
     * The view parameter lets this match the OK-button listener signature used in
     * showPrivacyPolicyDialog.
     */
    private static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Runs after the permission grant, and also directly from bottom button index 0. It saves the
     * choices first, so that sendingData is set before any finish message. During a cloud wait it
     * re-arms the 60-second ResetTimeout, shows the waiting state and marks Next pending, and the
     * wait's end later calls goToNextPage. Otherwise it sends the finish message, disables Next
     * and arms RetryEnableAgree for 6 seconds. The wearable's EULA_ACCEPTED broadcast is then what
     * moves the flow on. isEnabled is only logged.
     */
    private void onNextClicked(boolean isEnabled) {
        hostManager = HostManagerInterface.getInstance();
        hostManager.logging(TAG, "OnClickButtonNext Button isEnabled : " + isEnabled + " mChecked : " + isAllChecked);

        saveEulaValues();
        logAgreeAllState();

        hostManager.logging(TAG, "mSCloudBNRSupported " + cloudBnrSupported + " mIsWaitingToReset " + isWaitingToReset + " mIsSCloudRequestInProgress " + isCloudRequestInProgress);
        if (cloudBnrSupported && (isWaitingToReset || isCloudRequestInProgress)) {
            try {
                // The earlier copy of the task is removed before posting, so repeated taps keep
                // one pending timeout that restarts from the latest tap.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(resetTimeoutTask);
                } else {
                    timeoutHandler = new Handler();
                }

                timeoutHandler.postDelayed(resetTimeoutTask, 60000);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            startWaitingProgress();
            isNextPending = true;
        } else {
            sendEulaFinishMessage();
            // Next stays disabled until RetryEnableAgree re-enables it, which stops repeated sends
            // while the wearable answers.
            bottomLayout.setNextButtonEnabled(false);

            try {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(retryEnableTask);
                } else {
                    timeoutHandler = new Handler();
                }

                timeoutHandler.postDelayed(retryEnableTask, 6000);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * Reuses the hosting activity's launch intent and adds "deviceId". The address falls back to
     * the current device ID in a local copy, leaving the field unchanged. Routing: if LegalNotice
     * reports cloud backup-and-restore available, the intent goes to the restore screen. On API
     * level M and later, when com.samsung.accessory is not exempt from battery optimization, it
     * goes to the battery-optimization screen. Otherwise LegalNotice opens the completion screen.
     * The first two routes finish this activity.
     */
    private void launchNextActivity() {
        String btAddress = this.btAddress;
        this.hostManager = HostManagerInterface.getInstance();
        this.hostManager.logging(TAG, "launchNextActivity() starts::mBtAddress = " + this.btAddress);

        Intent intent = this.attachedActivity.getIntent();
        if (TextUtils.isEmpty(btAddress)) {
            btAddress = HostManagerUtils.getCurrentDeviceID(this.attachedActivity);
        }

        intent.putExtra("deviceId", btAddress);

        // This check is given the btAddress field, which may be empty, not the local copy with the
        // device-ID fallback.
        if (LegalNotice.isSCloudBnrAvailable(this.btAddress, this.hostActivity, hostManager)) {
            Logger.info(TAG, " mSCloudBNRPHS2Supported going to restore page ");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this.attachedActivity, SetupWizardRestoreWatchSettingsActivity.class);
            this.startActivity(intent);
            this.attachedActivity.finish();
        } else {
            boolean isIgnored;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // "power" is the platform's POWER_SERVICE name, so this returns the PowerManager.
                PowerManager pm = (PowerManager) this.attachedActivity.getSystemService("power");
                isIgnored = pm.isIgnoringBatteryOptimizations("com.samsung.accessory");
                HostManagerInterface.getInstance().logging(TAG, "SCS::launchNextActivity()::isIgnored = " + isIgnored);
                if (!isIgnored) {
                    // The method returns here so that the completion screen is not also opened.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // NEW_TASK together with CLEAR_TASK starts the battery screen as the root of a
                    // fresh task and removes the existing task's activities.
                    intent.setClass(this.attachedActivity, SetupWizardBatteryOptimizingActivity.class);
                    this.startActivity(intent);
                    this.attachedActivity.finish();
                    return;
                }
            }

            HostManagerInterface.getInstance().logging(TAG, "NextActivityProcess() starts");
            LegalNotice.finishAndOpenCompleteScreen(this.getActivity(), this.getActivity().getIntent(), this.btAddress);
        }
    }

    /**
     * Sends a user who is not signed in to the account sign-in activity, in a fresh task, carrying
     * the device address with the same fallback as launchNextActivity. If startActivity throws,
     * the exception is only logged, and this activity is still finished.
     */
    private void launchSamsungAccount() {
        Intent intent = this.attachedActivity.getIntent();
        String btAddress = this.btAddress;
        if (TextUtils.isEmpty(btAddress)) {
            btAddress = HostManagerUtils.getCurrentDeviceID(this.attachedActivity);
        }

        intent.putExtra("deviceId", btAddress);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this.attachedActivity, SetupWizardSamsungAccount.class);
        try {
            this.startActivity(intent);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        this.attachedActivity.finish();
    }

    /**
     * Replaces the container R.id.privacy_policy_fragment with the China secondary fragment and
     * adds the change to the back stack, so Back returns here. requireNonNull throws if the
     * fragment is no longer attached.
     */
    private void replaceWithSubFragment() {
        Fragment chinaSubFragment = new SetupWizardChinaSecondaryFragment();
        FragmentActivity activity = this.getActivity();
        Objects.requireNonNull(activity);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.privacy_policy_fragment, chinaSubFragment, "").addToBackStack(null).commit();
    }

    /**
     * sendingData is only a gate here: the host-manager call receives just the device address. It
     * is null until saveEulaValues has run, and in that case the send is skipped and logged.
     */
    private void sendEulaFinishMessage() {
        if (sendingData == null) {
            Logger.error(TAG, "mSendingData == null.");
            return;
        }

        Logger.info(TAG, "SetupWizardPrivacyPolicyActivity::sendEULAFinishMessage() body only sendEULAFinishMessage in use!! mBtAddress = " + btAddress);
        hostManager.sendEULAFinishMessage(btAddress);
    }

    /**
     * Writes one boolean per item, keyed by its label, to three places: a JSON string kept in
     * sendingData, the private "temp_eula_value" preferences, and the host manager's per-device
     * preferences. An item counts as agreed only when it is supported and its row is checked, and
     * the && means unsupported rows are never read. Example: with only the error log supported and
     * checked, the JSON maps ErrorLog to true and the other four labels to false, and serviceList
     * is "ErrorLog\n".
     */
    private void saveEulaValues() {
        this.hostManager = HostManagerInterface.getInstance();
        SharedPreferences.Editor editor = this.hostActivity.getSharedPreferences("temp_eula_value", Context.MODE_PRIVATE).edit();
        JSONObject jsonObject = new JSONObject();
        String serviceList = "";

        for (PrivacyPolicyItem item : PrivacyPolicyItem.values()) {
            int code = item.getCode();
            String key = item.getLabel();

            boolean isChecked;
            if (supportedItems[code] && this.itemLayouts[code].isChecked()) {
                // Builds the newline-separated list of agreed labels that goes to the analytics
                // event at the end.
                serviceList = serviceList + key + "\n";
                isChecked = true;
            } else {
                isChecked = false;
            }

            try {
                jsonObject.put(key, isChecked);
                Logger.info(TAG, "sendEULAFinishMessage() key : " + key + ", value :" + isChecked);
            } catch (JSONException e) {
                this.hostManager.logging(TAG, "setEULACheckedValToPref() json exception occured, can't put the data for sending Gear" + key);
                e.printStackTrace();
            }

            editor.putBoolean(key, isChecked);
            this.hostManager.updatePreference(btAddress, key, Boolean.toString(isChecked));
        }

        // apply() commits the preference edits asynchronously, after every item has been added to
        // the editor.
        editor.apply();
        this.sendingData = jsonObject.toString();
        Logger.info(TAG, "setEULACheckedValToPref() mSendingData(sVoice/FMD/errorLog) : " + this.sendingData);

        SALogUtil.insertSALog("564", 5603L, "Agree", serviceList);
    }

    /**
     * Stores "isEulaNeeded" for the device in the host manager as the string "true" or "false".
     */
    private void sendEulaNeeded(String btAddress, boolean val) {
        hostManager.updatePreference(btAddress, "isEulaNeeded", String.valueOf(val));
    }

    /**
     * Sets each row's title by item code. The music row is the only one with no underline and a
     * fixed grey color (#e0e0e0), matching the title listener in initKoreaLayout, which opens no
     * detail screen for code 2.
     */
    private void updateItemTitle(int eulaItemCode) {
        switch(eulaItemCode) {
            case 0:
                this.itemLayouts[0].setUnderlineTitleText(true);
                // The S-Voice title uses one string when the running package is
                // com.samsung.android.modenplugin and another for any other package name.
                if (!"com.samsung.android.modenplugin".equalsIgnoreCase(this.hostActivity.getPackageName())) {
                    this.itemLayouts[0].setTitleText(this.getString(R.string.tnc_bixby_voice_title));
                } else {
                    this.itemLayouts[0].setTitleText(this.getResources().getString(R.string.new_eula_svoice_voice_functions));
                }
                break;
            case 1:
                this.itemLayouts[1].setUnderlineTitleText(true);
                this.itemLayouts[1].setTitleText(this.getResources().getString(R.string.sa_FMG_and_FMP));
                break;
            case 2:
                this.itemLayouts[2].setUnderlineTitleText(false);
                this.itemLayouts[2].setTitleText(this.getResources().getString(R.string.tnc_samsungmusic_title));
                this.itemLayouts[2].setTitleTextColor(Color.parseColor("#e0e0e0"));
                break;
            case 3:
                this.itemLayouts[3].setUnderlineTitleText(true);
                this.itemLayouts[3].setTitleText(this.getResources().getString(R.string.new_eula_here_title));
                break;
            case 4:
                this.itemLayouts[4].setUnderlineTitleText(true);
                this.itemLayouts[4].setTitleText(this.getResources().getString(R.string.new_eula_error_log));
        }

    }

    /**
     * Keeps the bottom bar matched to the scroll position when the page is longer than the screen.
     * Until the user reaches the end, the "open" button replaces Next.
     */
    private void setupScrollListener() {
        this.mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (SetupWizardPrivacyPolicyFragment.this.isContentFittingScreen()) {
                    // diff is the distance from the viewport's bottom edge to the last child's
                    // bottom. Example: last child bottom 1500, height 800, scrollY 600 gives 100,
                    // so content remains below and the open button is shown. At scrollY 700 or
                    // more, diff is 0 or less and Next is shown.
                    int diff = (SetupWizardPrivacyPolicyFragment.this.mainScrollView.getChildAt(SetupWizardPrivacyPolicyFragment.this.mainScrollView.getChildCount() - 1).getBottom() - (SetupWizardPrivacyPolicyFragment.this.mainScrollView.getHeight() + SetupWizardPrivacyPolicyFragment.this.mainScrollView.getScrollY()));
                    Log.i(SetupWizardPrivacyPolicyFragment.TAG, "onScrollChanged::diff = " + diff);
                    if (diff > 0) {
                        SetupWizardPrivacyPolicyFragment.this.bottomLayout.setNextButtonVisible(View.GONE);
                        SetupWizardPrivacyPolicyFragment.this.bottomLayout.setOpenButtonVisible(View.VISIBLE);
                    } else {
                        SetupWizardPrivacyPolicyFragment.this.bottomLayout.setNextButtonVisible(View.VISIBLE);
                        SetupWizardPrivacyPolicyFragment.this.bottomLayout.setOpenButtonVisible(View.GONE);
                    }

                    SetupWizardPrivacyPolicyFragment.this.updateAllCheckState();
                }
            }
        });
    }

    /**
     * Stores "isSetupWizardComplete" for the device in the host manager as the string "true" or
     * "false".
     */
    private void sendSetupComplete(String btAddress, boolean val) {
        hostManager.updatePreference(btAddress, "isSetupWizardComplete", String.valueOf(val));
    }

    /**
     * Shows the full privacy notice in a scrolling dialog. The China or standard notice text is
     * chosen from isChinaDevice. The body is placed inside the dialog's scroll layout only when
     * that layout exists, and OK closes the dialog.
     */
    private void showPrivacyPolicyDialog() {
        if (hostActivity == null) {
            Log.e(TAG, "mCOntext is null");
            return;
        }

        LinearLayout linearlayout = (LinearLayout)hostActivity.getLayoutInflater().inflate(R.layout.popup_stay_connected_body, null);
        TextView scrollmessage = (TextView)linearlayout.findViewById(R.id.popup_message_textview);
        CommonDialog dialog = new CommonDialog(hostActivity, 1, 9, 1);
        dialog.createDialog();
        dialog.setTitle(String.format(this.getResources().getString(R.string.new_eula_privacy_policy_title)));
        scrollmessage.setText(isChinaDevice ? LegalNotice.getChinaPrivacyNotice(hostActivity) : LegalNotice.getPrivacyNotice(hostActivity, Boolean.TRUE));
        LinearLayout tempScrollLayout = (LinearLayout)dialog.getViewById(R.id.popup_scroll_message_layout);
        if (tempScrollLayout != null) {
            tempScrollLayout.removeAllViews();
            tempScrollLayout.addView(linearlayout);
            tempScrollLayout.setBackground(this.getResources().getDrawable(R.drawable.common_dialog_background));
        }

        scrollmessage.setMovementMethod(LinkMovementMethod.getInstance());
        // The auto-link mask lets the TextView turn matching text in the notice into tappable
        // links, and LinkMovementMethod makes them respond to taps.
        scrollmessage.setAutoLinkMask(1);
        scrollmessage.setClickable(true);
        dialog.setOkBtnListener((v) -> {
            dismissDialog(dialog, v);
        });
        dialog.show();
    }

    /**
     * Safe to call more than once, because the flag is cleared first. An IllegalArgumentException
     * from the platform, for a receiver that is not registered, is caught and logged.
     */
    private void unregisterResetReceiver() {
        try {
            if (this.resetReceiver != null && this.receiverRegistered) {
                this.receiverRegistered = false;
                Logger.info(TAG, "Unregister the reset receiver");
                this.hostActivity.unregisterReceiver(this.resetReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Recomputes agree-all from supported rows only: it is true when the checked count equals the
     * shown count. Example: with only the error log shown and unchecked, 0 != 1 gives false. If no
     * item were supported, 0 == 0 would give true.
     */
    private void updateAllCheckState() {
        this.isAllChecked = false;
        int checkedCount = 0;
        int showCount = 0;

        for (PrivacyPolicyItem item : PrivacyPolicyItem.values()) {
            int val = item.getCode();
            if (this.supportedItems[val]) {
                ++showCount;
                if (this.itemLayouts[val].isChecked()) {
                    ++checkedCount;
                }
            }
        }

        Logger.info(TAG, "updateAllSelectedCheckBox() starts, checkedCount : " + checkedCount + " showCount : " + showCount);
        this.isAllChecked = checkedCount == showCount;
        this.allCheckLayout.setChecked(this.isAllChecked);
    }

    /**
     * Opens the detail fragment as a second-level screen. The id is passed as a string extra "id":
     * an item code from a title click, or 1000 or 1001 from the legal links. The device address
     * uses the same empty-address fallback as the launch methods.
     */
    private void showConfirmDialog(int id) {
        Log.i(TAG, "alertDialogForConfirmation()id = " + id);

        Navigator.startSecondLvlFragment(hostActivity, SetupWizardPrivacyPolicyDetailFragment.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("id", Integer.toString(id));

                String btaddress = !TextUtils.isEmpty(SetupWizardPrivacyPolicyFragment.this.btAddress) ? SetupWizardPrivacyPolicyFragment.this.btAddress : HostManagerUtils.getCurrentDeviceID(SetupWizardPrivacyPolicyFragment.this.hostActivity);

                intent.putExtra("device_address", btaddress);
            }
        });
    }

    /**
     * Walks up from the clicked view to the nearest SetupwizardCheckboxLayout and maps its
     * resource id to an item code. It returns -1 when there is no such ancestor or the id is not
     * one of the five rows. The mapping must match the itemLayouts assignments in onCreateView.
     */
    private int findItemIndex(View view) {
        while(view != null && !(view instanceof SetupwizardCheckboxLayout)) {
            view = (View)view.getParent();
        }

        if (view == null) {
            return -1;
        } else {
            switch(view.getId()) {
                case R.id.error_log_checkbox_layout:
                    return 4;
                case R.id.fmd_checkbox_layout:
                    return 1;
                case R.id.here_checkbox_layout:
                    return 3;
                case R.id.music_checkbox_layout:
                    return 2;
                case R.id.sVoice_checkbox_layout:
                    return 0;
                default:
                    return -1;
            }
        }
    }

    /**
     * Sets every supported row to one state. The music row also pushes the state to its three
     * sub-boxes, which exist only when music is supported.
     */
    private void setAllItemsChecked(boolean isChecked) {
        for (PrivacyPolicyItem eulaItem : PrivacyPolicyItem.values()) {
            int val = eulaItem.getCode();
            if (this.supportedItems[val]) {
                this.itemLayouts[val].setChecked(isChecked);
                if (val == 2) {
                    for(int i = 0; i < 3; ++i) {
                        this.subCheckBoxes[i].setChecked(isChecked);
                    }
                }
            }
        }

    }

    /**
     * Runs in onCreate with the address read from the launch intent, before any view exists.
     */
    private void requestDeviceInfo() {
        TipsSetting.initTips(hostActivity, btAddress);
    }

    /**
     * Posted 60 seconds after a Next tap made during a cloud wait. If either wait flag is still
     * set, it clears both, closes the progress dialog and proceeds with goToNextPage, so the user
     * is not left waiting. If the wait has already ended, it does nothing. Any exception while
     * proceeding is logged.
     */
    private class ResetTimeout implements Runnable {
        private ResetTimeout() {
        }

        @Override
        public void run() {
            if (SetupWizardPrivacyPolicyFragment.this.hostManager == null) {
                return;
            }

            SetupWizardPrivacyPolicyFragment.this.hostManager.logging(SetupWizardPrivacyPolicyFragment.TAG, "Cloud reset timeout...");
            if (SetupWizardPrivacyPolicyFragment.this.isWaitingToReset || SetupWizardPrivacyPolicyFragment.this.isCloudRequestInProgress) {
                SetupWizardPrivacyPolicyFragment.this.isCloudRequestInProgress = false;
                SetupWizardPrivacyPolicyFragment.this.isWaitingToReset = false;

                try {
                    if (SetupWizardPrivacyPolicyFragment.this.progressDialog != null && SetupWizardPrivacyPolicyFragment.this.progressDialog.isShowing()) {
                        SetupWizardPrivacyPolicyFragment.this.progressDialog.dismiss();
                    }

                    SetupWizardPrivacyPolicyFragment.this.goToNextPage();
                } catch (Exception e) {
                    Log.e(SetupWizardPrivacyPolicyFragment.TAG, e.toString());
                }
            }

        }
    }

    /**
     * Runs 6 seconds after each Next tap that sent the finish message. The first three runs
     * re-enable Next, and the fourth resets the counter and closes the activity. Example: four
     * taps without an EULA_ACCEPTED reply make the fourth timer finish the activity. Nothing
     * happens, and the count is kept, while the fragment is not added.
     */
    private class RetryEnableAgree implements Runnable {
        private RetryEnableAgree() {
        }

        @Override
        public void run() {
            if (!SetupWizardPrivacyPolicyFragment.this.isAdded()) {
                Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Fragment is not added to its activity");
            } else {
                Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Retry count : " + SetupWizardPrivacyPolicyFragment.this.retryCount);
                if (SetupWizardPrivacyPolicyFragment.this.retryCount < 3) {
                    ++SetupWizardPrivacyPolicyFragment.this.retryCount;
                    Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Enabling agree button");
                    SetupWizardPrivacyPolicyFragment.this.bottomLayout.setNextButtonEnabled(true);
                } else {
                    SetupWizardPrivacyPolicyFragment.this.retryCount = 0;
                    Activity activity = SetupWizardPrivacyPolicyFragment.this.getActivity();
                    if (activity != null) {
                        Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Closing setupwizard on max retries over!!");
                        activity.finish();
                    } else {
                        Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Activity is null ignoring max retry count");
                    }

                }
            }
        }
    }

    /**
     * Handles the two cloud-reset broadcasts. SYSTEM_RESET_COMPLETE ends the reset wait, and if no
     * cloud request is still running it closes the progress dialog, cancels the timeout and
     * resumes a pending Next. If a request is still running, messageHandler resumes instead.
     * DATA_EXCHANGE_FINISHED starts the reset only while one is awaited.
     */
    private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent callerIntent) {
            String action = callerIntent.getAction();
            if (action != null) {
                HostManagerInterface.getInstance().logging(SetupWizardPrivacyPolicyFragment.TAG, "Action = " + action);
                if (action.equals("com.samsung.android.hostmanager.SYSTEM_RESET_COMPLETE")) {
                    Logger.info(SetupWizardPrivacyPolicyFragment.TAG, "ACTION_SYSTEM_RESET_COMPLETE");

                    SetupWizardPrivacyPolicyFragment.this.isWaitingToReset = false;

                    SetupWizardPrivacyPolicyFragment.this.unregisterResetReceiver();
                    if (!SetupWizardPrivacyPolicyFragment.this.isCloudRequestInProgress) {
                        if (SetupWizardPrivacyPolicyFragment.this.progressDialog != null && SetupWizardPrivacyPolicyFragment.this.progressDialog.isShowing()) {
                            SetupWizardPrivacyPolicyFragment.this.progressDialog.dismiss();
                        }

                        if (SetupWizardPrivacyPolicyFragment.this.timeoutHandler != null) {
                            SetupWizardPrivacyPolicyFragment.this.timeoutHandler.removeCallbacks(SetupWizardPrivacyPolicyFragment.this.resetTimeoutTask);
                        }

                        SetupWizardPrivacyPolicyFragment.this.timeoutHandler = null;
                        if (SetupWizardPrivacyPolicyFragment.this.isNextPending) {
                            SetupWizardPrivacyPolicyFragment.this.isNextPending = false;
                            SetupWizardPrivacyPolicyFragment.this.goToNextPage();
                        }
                    }
                } else if (action.equals("com.samsung.android.hostmanager.DATA_EXCHANGE_FINISHED")) {
                    Logger.info(SetupWizardPrivacyPolicyFragment.TAG, "DATA_EXCHANGE_FINISHED_FOR_RESTORE");
                    if (SetupWizardPrivacyPolicyFragment.this.isWaitingToReset) {
                        HostManagerInterface.getInstance().startReset(SetupWizardPrivacyPolicyFragment.this.btAddress);
                    }
                }
            }

        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy. The wearable's acceptance moves the
     * flow on. A disconnection closes the activity, or is ignored if the fragment has no activity.
     */
    private final BroadcastReceiver eulaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent callerIntent) {
            String action = callerIntent.getAction();
            if (action != null) {
                HostManagerInterface.getInstance().logging(SetupWizardPrivacyPolicyFragment.TAG, "Action = " + action);
                if ("com.samsung.android.wearable.action.EULA_ACCEPTED".equals(action)) {
                    Log.i(SetupWizardPrivacyPolicyFragment.TAG, "ACTION_EULA_ACCEPTED");
                    Logger.info(SetupWizardPrivacyPolicyFragment.TAG, "ACTION_EULA_ACCEPTED");
                    SetupWizardPrivacyPolicyFragment.this.goToNextPage();
                } else if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
                    Activity activity = SetupWizardPrivacyPolicyFragment.this.getActivity();
                    if (activity != null) {
                        Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Closing setupwizard on disconnection");
                        activity.finish();
                    } else {
                        Log.i(SetupWizardPrivacyPolicyFragment.TAG, "Activity is null ignoring disconnection");
                    }
                }
            }

        }
    };

    /**
     * Records agreement in a fixed order. It writes the system setting wmanager_eula_agree = 1.
     * When SystemInfo.isSktModel() is true, it resets the login state. It then starts FOTA and
     * broadcasts the voice-recorder policy intent. It stores isEulaNeeded=false and
     * isSetupWizardComplete=true for the device, and last broadcasts EULA_FINISHED. Receivers of
     * that broadcast therefore see the stored flags already updated.
     */
    public void finishEulaProcess() {
        this.hostManager = HostManagerInterface.getInstance();
        this.hostManager.logging(TAG, "doEULAFinishProcess() " + "FOTA_PROVIDER_EULA_SETTINGS_STATE" + " value EULA : " + 1);

        com.samsung.android.hostmanager.utils.Settings.System.putInt(this.hostActivity, "wmanager_eula_agree", 1);

        if (SystemInfo.isSktModel()) {
            Logger.info(TAG, "doEULAFinishProcess() : clear login state");
            // From API level M the login state goes through the host manager's Settings wrapper
            // and is pushed to both companions through GearHelper. Older levels write only the
            // platform Settings.System value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.utils.Settings.System.putInt(this.hostActivity, "tshare_login_state", 0);
                GearHelper.sendLoginStateToTshare2(this.hostActivity, 0);
                GearHelper.sendLoginStateToGear2(this.hostActivity, 0);
            } else {
                Settings.System.putInt(this.hostActivity.getContentResolver(), "tshare_login_state", 0);
            }

        }

        HostManagerUtils.sendFOTAStart(this.hostActivity);

        Intent intent = new Intent("com.samsung.accessory.goproviders.savoicerecorder.policyReceive");
        BroadcastSender.send(this.hostActivity, intent);

        this.sendEulaNeeded(this.btAddress, false);
        this.sendSetupComplete(this.btAddress, true);

        Intent eulafinish = new Intent("android.intent.hostmanager.action.EULA_FINISHED");
        BroadcastSender.send(this.hostActivity, eulafinish);
    }

    /**
     * Inverts the field instead of reading the checkbox, so the two must not drift apart.
     * updateAllCheckState keeps the field in line with the rows. Next is enabled when everything
     * is checked, or when the optional-items section is not visible. Otherwise it is disabled at
     * alpha 0.28.
     */
    public void onAllCheckBoxClicked(View view) {
        this.isAllChecked = !this.isAllChecked;
        Logger.info(TAG, "OnClickAllCheckBox() starts" + ", isAllChecked : " + this.isAllChecked);

        this.allCheckLayout.setChecked(this.isAllChecked);
        this.setAllItemsChecked(this.isAllChecked);
        boolean enable;
        if (this.isAllChecked || this.additionalItemsLayout.getVisibility() != View.VISIBLE) {
            enable = true;
            this.bottomLayout.setNextButtonAlpha(1.0F);
            this.bottomLayout.setNextButtonEnable(enable);
        } else {
            enable = false;
            this.bottomLayout.setNextButtonAlpha(0.28F);
            this.bottomLayout.setNextButtonEnable(enable);
        }

    }

    /**
     * Passes the button's enabled state to onNextClicked, which only logs it.
     */
    public void onNextButtonClicked(View view) {
        this.onNextClicked(view.isEnabled());
    }

    /**
     * Builds the non-China screen in order. First the legal texts, then device info, which fills
     * supportedItems and the music sub-rows. Then the bottom-button listeners, then per-row titles
     * and listeners, then row visibility from supportedItems. The agree-all row is hidden at the
     * end.
     */
    public void initKoreaLayout() {
        Logger.info(TAG, " inside init");
        this.additionalItemsLayout.setVisibility(View.VISIBLE);
        this.setupPolicyTexts();
        this.readDeviceInfo();
        this.allCheckLayout.setOnClickCheckBoxListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupWizardPrivacyPolicyFragment.this.onAllCheckBoxClicked(v);
            }
        });

        this.bottomLayout.setButtonVisibility(0, View.INVISIBLE);
        this.bottomLayout.setNextButtonVisible(View.VISIBLE);
        this.bottomLayout.setOpenButtonVisible(View.GONE);
        // Bottom button index 1 runs the age and permission checks. Index 0 skips them and calls
        // onNextButtonClicked directly.
        this.bottomLayout.setOnClickButtonListener(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                hostManager.logging(TAG, "Bottom Button next clicked");
                boolean isSaSInDeviceFinal = SamsungAccountUtils.isSignedIn(getActivity());
                if (LegalNotice.isKorea(getActivity())) {

                    // The age check runs only in Korea, for a signed-in account, while age is not
                    // yet accepted, and with a known address. Every other case goes straight to
                    // the permission check.
                    if (isSaSInDeviceFinal && !isAgeVerifyNeeded) {
                        hostManager.logging(TAG, "isSAsigned true");
                        if (!TextUtils.isEmpty(btAddress)) {
                            try {
                                VerifyAgeManager.Companion.verifyAge(getActivity(), btAddress,
                                        (Integer age) -> {
                                            hostManager.logging(TAG, "Inside Ageverify listner");

                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> {
                                                    int currAge;
                                                    boolean isUnderAge;
                                                    currAge = age;
                                                    // Ages 0 through 13 count as under age and show the
                                                    // verification dialog. Example: 12 shows the dialog.
                                                    // 20, or a negative value such as -1, counts as
                                                    // accepted and proceeds to the permission check.
                                                    isUnderAge = currAge >= 0 && currAge <= 13;

                                                    hostManager.logging(TAG, "mverifyAgelistner, isNeeded, $isNeeded");

                                                    isAgeVerifyNeeded = !isUnderAge;

                                                    if (isUnderAge) {
                                                        showVerifyAgeDialog();
                                                    } else {
                                                        checkPermissions();
                                                    }
                                                });
                                            }

                                            // The listener is a Kotlin function type, so the Java
                                            // lambda must return Unit.
                                            return kotlin.Unit.INSTANCE;
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            checkPermissions();
                        }
                    } else {
                        checkPermissions();
                    }
                } else {
                    checkPermissions();
                }
                // Runs on every click, whatever the branch, and before any asynchronous age result
                // arrives.
                LegalDocUpdate.saveEulaAndPrivacyVersion(hostActivity.getApplicationContext());
            }
        });

        this.bottomLayout.setOnClickButtonListener(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupWizardPrivacyPolicyFragment.this.onNextButtonClicked(v);
            }
        });

        for (PrivacyPolicyItem eulaItem : PrivacyPolicyItem.values()) {
            int eulaItemCode = eulaItem.getCode();
            this.updateItemTitle(eulaItemCode);
            // The listener finds its row from the clicked view instead of capturing eulaItemCode.
            // A music click pushes its state to the sub-boxes, an error-log click records
            // analytics event 5602, and every click recomputes agree-all.
            this.itemLayouts[eulaItemCode].setOnClickCheckBoxListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = SetupWizardPrivacyPolicyFragment.this.findItemIndex(v);
                    if (idx != -1) {
                        boolean isChecked = SetupWizardPrivacyPolicyFragment.this.itemLayouts[idx].isChecked();
                        if (idx == 2) {
                            for (CheckBox subCheckBox : SetupWizardPrivacyPolicyFragment.this.subCheckBoxes) {
                                subCheckBox.setChecked(isChecked);
                            }
                        }

                        if (idx == 4) {
                            SALogUtil.insertSALog("564", 5602L, "Report diagnostic info");
                        }

                        SetupWizardPrivacyPolicyFragment.this.updateAllCheckState();
                    }

                }

            });
            // A title click opens the detail screen with the item code as the id. The music title
            // (code 2) is skipped, which matches its plain, grey title.
            this.itemLayouts[eulaItemCode].setOnClickTitleTextListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = SetupWizardPrivacyPolicyFragment.this.findItemIndex(v);
                    if (idx != -1 && idx != 2) {
                        SetupWizardPrivacyPolicyFragment.this.showConfirmDialog(idx);
                    }

                }
            });
        }

        for (PrivacyPolicyItem eulaItem : PrivacyPolicyItem.values()) {
            int val = eulaItem.getCode();
            Logger.info(TAG, "supportFeatures[" + eulaItem.toString() + "] : " + this.supportedItems[val]);
            // Rows not marked supported by readDeviceInfo are hidden here.
            this.itemLayouts[val].setVisible(this.supportedItems[val]);
        }

        this.allCheckLayout.setVisible(false);
    }

    /**
     * Builds the China screen: shows the age and China-specific sections and sets up their legal
     * texts. Next starts disabled at alpha 0.4 until the required boxes are checked. The three
     * required boxes share one listener, and the all box has its own. The two detail links open
     * TncDetailsDialog with ids 100 and 101.
     */
    public void initChinaLayout() {
        Logger.info(TAG, " inside china init");
        this.ageVerifyLayout.setVisibility(View.VISIBLE);
        this.additionalItemsLayoutChina.setVisibility(View.VISIBLE);
        this.essentialItemsText.setVisibility(View.VISIBLE);
        this.setupChinaPolicyTexts();
        this.bottomLayout.setButtonVisibility(0, View.INVISIBLE);
        this.bottomLayout.setNextButtonVisible(View.VISIBLE);
        this.bottomLayout.setOpenButtonVisible(View.GONE);
        this.bottomLayout.setNextButtonAlpha(0.4F);
        this.bottomLayout.setNextButtonEnable(false);
        this.bottomLayout.setOnClickButtonListener(1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                hostManager.logging(TAG, "Bottom Button next clicked");
                // The China variant has no age check. Next goes straight to the permission check.
                SetupWizardPrivacyPolicyFragment.this.checkPermissions();
                LegalDocUpdate.saveEulaAndPrivacyVersion(hostActivity.getApplicationContext());
            }
        });
        this.ageVerifyCheckBox.setOnClickListener(this.requiredClickListener);
        this.crossBorderCheckBox.setOnClickListener(this.requiredClickListener);
        this.collectionCheckBox.setOnClickListener(this.requiredClickListener);
        this.allCheckBox.setOnClickListener(this.allClickListener);
        this.collectionDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TncDetailsDialog collectionDetails = new TncDetailsDialog(SetupWizardPrivacyPolicyFragment.this.attachedActivity, 100);
                collectionDetails.show();
            }
        });
        this.crossBorderDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TncDetailsDialog crossBorderDetails = new TncDetailsDialog(SetupWizardPrivacyPolicyFragment.this.attachedActivity, 101);
                crossBorderDetails.show();
            }
        });
    }

    /**
     * Shown when the reported age is 0 to 13. Verify starts SelfVerifyWebViewActivity for a result
     * under verifyAgeRequestCode, which onActivityResult handles. Cancel only closes the dialog,
     * so Next must be pressed again.
     */
    public void showVerifyAgeDialog() {
        Log.i(TAG, "Inside showVerifyAgeDialog.");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.setupwizard_verify_age_under_14_title));
        builder.setMessage(R.string.setupwizard_verify_age_under_14_desc);
        builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.i(TAG, "Inside Verify.");
                Intent intent = new Intent(getActivity(), SelfVerifyWebViewActivity.class);
                SetupWizardPrivacyPolicyFragment.this.startActivityForResult(intent, verifyAgeRequestCode);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog2 = builder.create();
        alertDialog2.show();
    }

    /**
     * Builds a progress dialog that cannot be cancelled and keeps it in progressDialog.
     * ResetTimeout, the reset receiver, messageHandler and onDestroy each dismiss it only when it
     * is showing.
     */
    public void startWaitingProgress() {
        Logger.info(TAG, "startWaitingProgress");
        this.progressDialog = new CommonDialog(hostActivity, 0, 4, 0);
        this.progressDialog.createDialog();
        this.progressDialog.setMessage(getString(R.string.progressdialog_please_wait));
        this.progressDialog.setCancelable(false);
    }

    /**
     * Sets up the handler and listeners and resets every field to its starting value. The
     * no-argument Handler binds to the Looper of the thread running this constructor.
     */
    public SetupWizardPrivacyPolicyFragment() {
        this.isChinaDevice = false;
        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 4100 carries the backup to restore under "backupToRestore" and ends the
                // cloud request. While a reset is still awaited, it stops there and leaves
                // resuming to the reset receiver. Otherwise it closes the progress dialog, cancels
                // the timeout and resumes a pending Next.
                if (msg != null && msg.what == 4100) {
                    Bundle data = msg.getData();
                    SetupWizardPrivacyPolicyFragment.this.cloudBackupInfo = (CloudBackupInfo)data.getParcelable("backupToRestore");
                    SetupWizardPrivacyPolicyFragment.this.isCloudRequestInProgress = false;
                    Logger.info(SetupWizardPrivacyPolicyFragment.TAG, "SCLOUD BACKUP DATA " + SetupWizardPrivacyPolicyFragment.this.cloudBackupInfo);

                    if (SetupWizardPrivacyPolicyFragment.this.isWaitingToReset) {
                        return;
                    }

                    if (SetupWizardPrivacyPolicyFragment.this.progressDialog != null && SetupWizardPrivacyPolicyFragment.this.progressDialog.isShowing()) {
                        SetupWizardPrivacyPolicyFragment.this.progressDialog.dismiss();
                    }

                    if (SetupWizardPrivacyPolicyFragment.this.timeoutHandler != null) {
                        SetupWizardPrivacyPolicyFragment.this.timeoutHandler.removeCallbacks(SetupWizardPrivacyPolicyFragment.this.resetTimeoutTask);
                    }

                    SetupWizardPrivacyPolicyFragment.this.timeoutHandler = null;
                    if (SetupWizardPrivacyPolicyFragment.this.isNextPending) {
                        SetupWizardPrivacyPolicyFragment.this.isNextPending = false;
                        SetupWizardPrivacyPolicyFragment.this.goToNextPage();
                    }
                }

            }
        };
        this.buttonStateListener = new ButtonBackgroundObserver.BackgroundChangeListener() {
            @Override
            public void onBackgroundChanged(boolean isEnabled) {
                if (SetupWizardPrivacyPolicyFragment.this.bottomLayout != null) {
                    SetupWizardPrivacyPolicyFragment.this.bottomLayout.setShowButtonBackground(isEnabled);
                }
            }
        };
        // The lambdas below call through this local reference to the fragment's private handlers.
        SetupWizardPrivacyPolicyFragment fragment = this;
        this.requiredClickListener = (v) -> {
            fragment.onRequiredClick(v);
        };
        this.allClickListener = (v) -> {
            fragment.onAllClick(v);
        };
        this.receiverRegistered = false;
        this.launchIntent = null;
        this.deviceName = null;
        this.cloudBnrSupported = false;
        this.keepHostCallback = false;
        this.cloudBackupInfo = null;
        this.isWaitingToReset = false;
        this.isCloudRequestInProgress = false;
        this.isNextPending = false;
        this.timeoutHandler = null;
        this.retryEnableTask = null;
        this.resetTimeoutTask = null;
        this.mainScrollView = null;
        this.scrollView1 = null;
        this.isAllChecked = false;
        this.allCheckLayout = null;
        this.ageVerifyCheckBox = null;
        this.collectionCheckBox = null;
        this.crossBorderCheckBox = null;
        this.allCheckBox = null;
        this.progressDialog = null;
        this.salesCode = "";
        this.additionalText1 = "";
        this.additionalText2 = "";
        this.additionalText3 = "";
        this.additionalText4 = "";
        this.additionalText5 = "";
        this.additionalText6 = "";
        this.appLocale = null;
        this.sendingData = null;
        this.supportedItems = new boolean[PrivacyPolicyItem.values().length];
        this.itemLayouts = new SetupwizardCheckboxLayout[PrivacyPolicyItem.values().length];
        this.subCheckBoxes = new CheckBox[3];
        this.retryCount = 0;
        // Request code for the self-verification activity, matched in onActivityResult.
        this.verifyAgeRequestCode = 999;
        this.isAgeVerifyNeeded = false;
    }

    /**
     * Only the age-verification result is handled. RESULT_OK marks age as accepted and continues
     * to the permission check. Any other result, or any other request code, leaves the flow
     * stopped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == verifyAgeRequestCode) {
            Log.i(TAG, String.format("onActivityResult() REQUEST_CODE_VERIFY_AGE, resultCode: %d", resultCode));

            if (Activity.RESULT_OK == resultCode) {
                this.isAgeVerifyNeeded = true;
                checkPermissions();
            }
        }
    }

    private void onRequiredClick(View v) {
        onRequiredCheckChanged();
    }

    private void onAllClick(View v) {
        onAllCheckBoxesChanged();
    }

    @Override
    public void onAttach(Activity mAttachedActivity) {
        super.onAttach(mAttachedActivity);
        this.attachedActivity = mAttachedActivity;
    }

    /**
     * Reads the device address, preferring "device_address" over "deviceid", and the device name,
     * falling back to the Bluetooth name. isChinaDevice must be set here, before onCreateView
     * picks a layout. The two Runnables are created before any click can post them. eulaReceiver
     * is registered with a broadcast permission, so only senders holding
     * ACCESS_UNIFIED_HOST_MANAGER can deliver to it. onDestroy undoes the registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        launchIntent = getActivity().getIntent();
        if (launchIntent != null && launchIntent.hasExtra("device_address")) {
            btAddress = launchIntent.getStringExtra("device_address");
        } else if (launchIntent != null && launchIntent.hasExtra("deviceid")) {
            btAddress = launchIntent.getStringExtra("deviceid");
        }
        if (launchIntent != null) {
            deviceName = launchIntent.getStringExtra("device_name");
        }
        if (deviceName == null) {
            deviceName = HostManagerUtils.getBTName(btAddress);
        }
        // Empty hook, called after the address and name are known and before device info is
        // requested.
        initOnCreateHook();

        requestDeviceInfo();

        appLocale = getResources().getConfiguration().locale;
        isChinaDevice = LegalNotice.isChina(getActivity());
        resetTimeoutTask = new ResetTimeout();
        retryEnableTask = new RetryEnableAgree();
        HostManagerInterface.getInstance().initConnType();
        HostManagerInterface.getInstance().settingFullSync(btAddress);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.wearable.action.EULA_ACCEPTED");
        filter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        hostActivity.registerReceiver(eulaReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * Binds every view before either layout can run, because both init methods use these fields.
     * The title uses the mini product name when the model string read with getInfo(3, address)
     * matches one of three names, and the standard name otherwise. The layout is built now if the
     * host manager is available, or later from its connect callback. The scroll listener is
     * attached in both cases.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_fragment, container, false);


        scrollView1 = view.findViewById(R.id.ScrollView1);
        mainScrollView = view.findViewById(R.id.main_Scroll_view);
        essentialItemsLayout = view.findViewById(R.id.essential_items_layout);
        this.additionalItemsLayout = view.findViewById(R.id.additional_items_layout);
        additionalItemsLayoutChina = view.findViewById(R.id.additional_items_layout_china);
        ageVerifyLayout = view.findViewById(R.id.age_verify_relative_layout);
        mainTitleView = view.findViewById(R.id.main_title_view);
        String oobeSourceName = getString(R.string.galaxy_fit_mini);
        String titleText = getString(R.string.oobe_tnc_title, "Moden Lite".equalsIgnoreCase(HostManagerInterface.getInstance().getInfo(3, btAddress)) ||"Galaxy Fit e".equalsIgnoreCase(HostManagerInterface.getInstance().getInfo(3, btAddress)) ||"Galaxy Fit\u24d4".equalsIgnoreCase(HostManagerInterface.getInstance().getInfo(3, btAddress)) ? oobeSourceName : getString(R.string.galaxy_fit));
        mainTitleView.setText(titleText);
        essentialItemsText = view.findViewById(R.id.essential_items_text);
        permissionItemsText = view.findViewById(R.id.essential_permission_items_text);
        crossBorderDetails = view.findViewById(R.id.cross_border_details);
        collectionDetails = view.findViewById(R.id.collection_details);
        musicSubLayout1 = view.findViewById(R.id.music_sub_checkbox_layout_1);
        musicSubLayout2 = view.findViewById(R.id.music_sub_checkbox_layout_2);
        musicSubLayout3 = view.findViewById(R.id.music_sub_checkbox_layout_3);
        ageVerifyCheckBox = view.findViewById(R.id.age_verify_checkbox);
        collectionCheckBox = view.findViewById(R.id.collection_checkbox);
        crossBorderCheckBox = view.findViewById(R.id.cross_border_checkbox);
        allCheckBox = view.findViewById(R.id.all_checkbox);
        allCheckLayout = (SetupwizardCheckboxLayout) view.findViewById(R.id.allCheckLayout);
        allCheckLayout.setOnClickCheckBoxListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupWizardPrivacyPolicyFragment.this.onAllCheckBoxClicked(v);
            }
        });
        bottomLayout = view.findViewById(R.id.layout_bottom_button);

        // Assigned in item-code order, so itemLayouts[code] matches PrivacyPolicyItem and
        // findItemIndex.
        itemLayouts[0] = view.findViewById(R.id.sVoice_checkbox_layout);
        itemLayouts[1] = view.findViewById(R.id.fmd_checkbox_layout);
        itemLayouts[2] = view.findViewById(R.id.music_checkbox_layout);
        itemLayouts[3] = view.findViewById(R.id.here_checkbox_layout);
        itemLayouts[4] = view.findViewById(R.id.error_log_checkbox_layout);

        hostManager = HostManagerInterface.getInstance();
        if (!hostManager.IsAvailable()) {
            initHostManager();
        } else {
            if (isChinaDevice) {
                initChinaLayout();
            } else {
                initKoreaLayout();
            }
        }
        setupScrollListener();
        return view;
    }

    /**
     * removeCallbacksAndMessages(null) drops any pending ResetTimeout or RetryEnableAgree, so
     * neither runs against a destroyed fragment. The host manager's restore listener is cleared
     * unless keepHostCallback is set. Both receivers are released. The reset receiver goes through
     * its guard, and eulaReceiver is unregistered directly because onCreate registered it.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestory() starts");
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages((Object)null);
        }

        this.timeoutHandler = null;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (!this.keepHostCallback) {
            HostManagerInterface.getInstance().setRestoreListener(null);
        }

        this.messageHandler = null;
        this.unregisterResetReceiver();
        this.hostActivity.unregisterReceiver(this.eulaReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "inside onPause()");
    }

    /**
     * Logs each permission and result, creates the helper if this fragment has none yet, and
     * forwards the result. The helper then calls one of the PermissionResultCallback methods.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Logger.info(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        for (String info : permissions) {
            Logger.info(TAG, "onRequestPermissionsResult info: " + info);
        }
        for (int res : grantResults) {
            Logger.info(TAG, "onRequestPermissionsResult res: " + res);
        }
        if (this.permissionHelper == null) {
            this.permissionHelper = new RuntimePermissionHelper(getActivity(), this);
        }
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void permissionDenied(int requestCode) {
        // A denial is only logged, so the flow stops until Next is pressed again.
        Logger.info(TAG, "permissionDenied()");
    }

    @Override
    public void permissionGranted(int requestCode)
    {
        // The request code is not checked, so any grant continues the same way.
        Logger.info(TAG, "permissionGranted()");
        // Once permission is granted, the Next processing runs as if the button were enabled.
        onNextClicked(true);
    }

    @Override
    public void neverAskAgain(int requestCode) {
        // Only logged. The flow stops here as it does for a denial.
        Logger.info(TAG, "neverAskAgain()");
    }

    /**
     * Empty public hook, run from onCreate before requestDeviceInfo, that a subclass can override.
     */
    public void initOnCreateHook() {
    }

    /**
     * Both bottom-button paths reach onNextClicked through here. The helper is created on first
     * use with the current activity and this callback, and request code 1 is passed with an empty
     * first argument. The outcome arrives asynchronously through permissionGranted,
     * permissionDenied or neverAskAgain.
     */
    public void checkPermissions() {
        Logger.info(TAG, "checkForPermission()");
        if (this.permissionHelper == null) {
            this.permissionHelper = new RuntimePermissionHelper(getActivity(), this);
        }
        this.permissionHelper.checkPermission("", 1);
    }
}
