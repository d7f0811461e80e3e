/*
 * Shows one legal text or a permission list inside the host activity, chosen by the numeric "id"
 * extra of the launching intent. onCreate reads the intent, the device address and sales code, the
 * locale and the GDPR flag. onCreateView then either binds the permission rows or calls
 * updateLegalBody, which first has buildTermsText fill the matching text field and then puts that
 * text in the single body TextView. Some texts carry a ClickableSpan over the policy link. For
 * GDPR, or where isKorea holds, that span starts TermsUrlTask, which asks the terms server for the
 * privacy-notice URL on a background thread and opens it in a browser on the main thread.
 */
package app.legal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.velvedex.LegalDocUpdate;
import app.backup.Logger;
import app.backup.SaLogger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the action bar callback so that onAction can log Up-button taps; the title itself is
 * chosen in onActivated from eulaType.
 */
public class PrivacyPolicyFragment extends BaseFragment implements CustomActionBar.ActionCallback {
    private static final String TAG = PrivacyPolicyFragment.class.getSimpleName();
    private Activity activity;
    private Activity attachedActivity;
    private TextView appearOnTopTitle;
    private TextView calendarTitle;
    private TextView callLogTitle;
    private TextView cdmTitle;
    private TextView contactsTitle;
    private String deviceAddress;
    /**
     * Holds the wearable's sales code, not a model name: onCreate fills it from getSalesCode and
     * buildTermsText passes it to the StatusUtils sales-code checks. It stays empty when no device
     * info is found.
     */
    private String deviceModel = "";
    private String deviceName = null;
    /**
     * Values 0, 1, 3, 4 and 1000 each pick a legal text in updateLegalBody. 1001, also the default
     * when there is no "id" extra, picks the permission layout. Any other value gets the legal
     * layout with the body text left untouched.
     */
    private int eulaType;
    private String gdprPolicyText = "";
    /**
     * Built only when isGdpr is true, and updateLegalBody reads it only in that case, so it is
     * always set before it is read.
     */
    private SpannableStringBuilder gdprSpannable;
    /**
     * Built in case 0 only when the package name differs from the literal checked there, and read
     * only under the same condition.
     */
    private SpannableStringBuilder bixbySpannable;
    private String chinaTermsText = "";
    private Intent intent = null;
    /**
     * Set once in onCreate. For id 1 it picks the span-carrying text; together with isKorea it
     * decides whether the policy link is fetched from the terms server.
     */
    private boolean isGdpr;
    private TextView legalBodyView;
    private TextView locationTitle;
    private HostManagerInterface manager;
    private TextView notificationAccessTitle;
    private String errorLogText = "";
    private String unusedText = "";
    private String errorText = "";
    private TextView phoneTitle;
    private String svoiceTermsText = "";
    private TextView storageTitle;
    /**
     * Taken from the resource configuration in onCreate and used for the language checks and asset
     * paths, so buildTermsText needs onCreate to have run first.
     */
    private Locale locale = null;

    // Looks up the privacy notice URL from the terms server and opens it.
    private class TermsUrlTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            InputStream is = null;
            String response = null;
            HttpURLConnection conn = null;
            boolean isConnected = false;
            try {
                String cc = Locale.getDefault().getCountry();
                // For a default locale of en_US, cc is "US" and cultureCode is "en-US".
                String cultureCode = Locale.getDefault().getLanguage() + "-" + cc;
                // Starts as the phone's own Build.MODEL and is replaced by the wearable's model
                // name only when a status for deviceAddress is found.
                String deviceModel = Build.MODEL;
                DeviceInfo deviceInfo = HostManagerInterface.getInstance3().getWearableStatus2(PrivacyPolicyFragment.this.deviceAddress);
                if (deviceInfo != null) {
                    deviceModel = deviceInfo.getModelName();
                }
                HostManagerInterface.getInstance3().writeLog(TAG, "BixbyPNTask.doInBackGround() cc : " + cc + " loc : " + cultureCode + " model : " + deviceModel);
                // The query carries country, culture code and model, for example
                // countryCode=US&cultureCode=en-US&deviceModel=<model>.
                URL url = new URL("https://tos.voice-terms.example/getTermsVersion?countryCode=" + cc + "&cultureCode=" + cultureCode + "&deviceModel=" + deviceModel + "&serviceCode=YOUR_SERVICE_CODE");
                conn = (HttpURLConnection) url.openConnection();
                if (conn != null) {
                    // The 10-second limit covers only connecting. A timeout or any network error
                    // surfaces at getInputStream below and is only logged.
                    conn.setConnectTimeout(10000);
                    conn.setRequestMethod("GET");
                }
                // Only means the URL and connection objects were built; no network traffic has
                // happened yet.
                isConnected = true;
            } catch (Exception e) {
                Log.e(PrivacyPolicyFragment.TAG, e.toString());
            }
            if (isConnected && conn != null) {
                try {
                    is = conn.getInputStream();
                    // The "\A" delimiter makes the whole stream one token, so the full body is
                    // read at once. An empty body yields "", which then fails JSON parsing, and
                    // the task returns null.
                    Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
                    response = s.hasNext() ? s.next() : "";
                } catch (Exception e2) {
                    Log.e(PrivacyPolicyFragment.TAG, e2.toString());
                }
            }
            // The connection is disconnected and then the stream closed; both steps are
            // null-guarded because either earlier step may have failed.
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(PrivacyPolicyFragment.TAG, e.toString());
                }
            }

            // When no entry in "terms" has extra equal to "PP", or the body cannot be read, null
            // is returned. When several match, the last one wins because the loop keeps overwriting.
            if (response == null) {
                return null;
            }
            String ppUrl = null;
            try {
                JSONObject json = new JSONObject(response);
                HostManagerInterface.getInstance3().writeLog(TAG, "result : " + response);
                // If "terms" is missing or is not an array, getJSONArray throws a JSONException,
                // which is caught below, so null is returned.
                JSONArray array = json.getJSONArray("terms");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject term = (JSONObject) array.get(i);
                        if (term != null) {
                            String extraKey = "extra";
                            // The has() check keeps getString from throwing on entries that lack
                            // "extra"; TextUtils.equals also accepts a null value.
                            if (term.has(extraKey) && TextUtils.equals("PP", term.getString(extraKey))) {
                                // A missing "url" throws here and ends the loop, but earlier
                                // matches are kept. For terms [{extra:"PP",url:"A"},{extra:"PP"}],
                                // "A" is returned.
                                ppUrl = term.getString("url");
                            }
                        }
                    }
                }
            } catch (JSONException e4) {
                Log.e(PrivacyPolicyFragment.TAG, e4.toString());
            }
            return ppUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The task keeps running after the fragment leaves its activity. This check stops
            // startActivity from being called on a detached fragment, which would throw
            // IllegalStateException.
            if (!PrivacyPolicyFragment.this.isAdded()) {
                return;
            }
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(result));
                PrivacyPolicyFragment.this.startActivity(intent);
                return;
            }
            HostManagerInterface.getInstance3().writeLog(PrivacyPolicyFragment.TAG, " result is empty, unexcpected situation, can't launch PN page");
        }
    }

    /**
     * legalBodyView must already be bound, so this is only called from onCreateView after
     * findViewById. It calls buildTermsText first because the fields read below are filled only
     * there.
     */
    private void updateLegalBody(int id) {
        Log.i(TAG, "alertDialogForConfirmation()id = " + id);
        buildTermsText(id);
        CharSequence s = null;
        switch (id) {
            case 0:
                // The package-name comparison ignores case. Other packages show the span version;
                // the matching package shows the HTML text.
                if (!"com.samsung.android.gearoplugin".equalsIgnoreCase(activity.getPackageName())) {
                    this.legalBodyView.setText(this.bixbySpannable);
                    break;
                } else {
                    s = Html.fromHtml(this.svoiceTermsText);
                    this.legalBodyView.setText(s);
                    break;
                }
            case 1:
                if (this.isGdpr) {
                    s = this.gdprSpannable;
                    this.legalBodyView.setText(s);
                    break;
                } else {
                    s = Html.fromHtml(this.gdprPolicyText);
                    this.legalBodyView.setText(s);
                    break;
                }
            case 3:
                s = Html.fromHtml(this.chinaTermsText);
                this.legalBodyView.setText(s);
                break;
            case 4:
                // The error-log text is plain, so its "\n\n" appears as a blank line without
                // passing through Html.fromHtml.
                s = this.errorLogText;
                this.legalBodyView.setText(s);
                break;
            case 1000:
                s = this.errorText;
                this.legalBodyView.setText(s);
                break;
        }
        // LinkMovementMethod is what makes both ClickableSpan and HTML anchors respond to taps.
        this.legalBodyView.setMovementMethod(LinkMovementMethod.getInstance());
        // Mask 1 is Linkify.WEB_URLS.
        this.legalBodyView.setAutoLinkMask(1);
        // This must come after setMovementMethod, which marks the view clickable and
        // long-clickable itself. The view then stays non-clickable while links still take taps.
        this.legalBodyView.setClickable(false);
        this.legalBodyView.setLongClickable(false);
        this.legalBodyView.setLinksClickable(true);
    }

    /**
     * Rebuilds on every call from string resources, so the fragment must be attached. Ids without
     * a case leave every field as it was.
     */
    private void buildTermsText(int id) {
        switch (id) {
            case 0:
                if (!"com.samsung.android.gearoplugin".equalsIgnoreCase(activity.getPackageName())) {
                    String policyLink = getString(R.string.bixby_privacy_policy);
                    this.svoiceTermsText = String.format(getResources().getString(R.string.tnc_bixby_voice_detail), new Object[]{policyLink});
                    this.bixbySpannable = new SpannableStringBuilder(this.svoiceTermsText);
                    this.bixbySpannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            // For GDPR or Korea the URL is looked up on the terms server;
                            // otherwise a fixed membership page opens directly.
                            if (PrivacyPolicyFragment.this.isGdpr || PrivacyPolicyFragment.this.isKorea()) {
                                new TermsUrlTask().execute(new String[0]);
                            } else {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse("https://account.vendor.example/membership/pp"));
                                PrivacyPolicyFragment.this.startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(PrivacyPolicyFragment.this.getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                        }
                    }, this.svoiceTermsText.indexOf(policyLink), this.svoiceTermsText.indexOf(policyLink) + policyLink.length(), 33);
                    break;
                } else if (StatusUtils.isKoreanSalesCode(this.deviceModel)) {
                    // Only a "ko" display language reads the full text from assets.
                    // resolveAssetPath then only checks that the file exists, since this path has
                    // no %y or %z placeholders.
                    if ("ko".equals(this.locale.getLanguage().toLowerCase())) {
                        this.svoiceTermsText = StatusUtils.readAssetAsString(activity, resolveAssetPath("txt/svoice_samsung_ko/svoice_samsung_ko.txt"));
                        break;
                    }
                    // With a non-Korean language the result is the same pair of resources as the
                    // default branch below, joined by two HTML line breaks.
                    StringBuilder koreanBuilder = new StringBuilder();
                    koreanBuilder.append(getString(R.string.tnc_svoice_voice_samsung_engine_000));
                    koreanBuilder.append("<br><br>");
                    koreanBuilder.append(getString(R.string.tnc_svoice_voice_samsung_engine_010));
                    this.svoiceTermsText = koreanBuilder.toString();
                    break;
                }
                StringBuilder builder;
                // Supported sales codes get the alternate resource pair; every other code falls
                // through to the default engine text.
                if (StatusUtils.isSalesCodeSupported(this.deviceModel)) {
                    builder = new StringBuilder();
                    builder.append(getString(R.string.tnc_svoice_voice_samsung_china_000));
                    builder.append("<br><br>");
                    builder.append(getString(R.string.tnc_svoice_voice_samsung_china_010));
                    this.svoiceTermsText = builder.toString();
                    break;
                }
                builder = new StringBuilder();
                builder.append(getString(R.string.tnc_svoice_voice_samsung_engine_000));
                builder.append("<br><br>");
                builder.append(getString(R.string.tnc_svoice_voice_samsung_engine_010));
                this.svoiceTermsText = builder.toString();
                break;
            case 1:
                String appName = getResources().getString(R.string.sa_FMG_and_FMP);
                if (!this.isGdpr) {
                    // The app name fills both placeholders. Doubled quote marks are then
                    // collapsed: for example, „„X““ becomes „X“.
                    String fmfmdPrivacyPolicyText = getResources().getString(R.string.privacypolicy_fmgfmd, new Object[]{appName, appName});
                    this.gdprPolicyText = fmfmdPrivacyPolicyText.replaceAll("\u201e\u201e", "\u201e");
                    this.gdprPolicyText = this.gdprPolicyText.replaceAll("\u201c\u201c", "\u201c");
                    break;
                }
                String privacyPolicy = getResources().getString(R.string.fmdfmg_privacy_policy);
                // The GDPR variant adds privacyPolicy as a third argument and applies the same
                // quote collapsing.
                this.gdprPolicyText = getResources().getString(R.string.privacypolicy_fmgfmd_gdpr, new Object[]{appName, appName, privacyPolicy});
                this.gdprPolicyText = this.gdprPolicyText.replaceAll("\u201e\u201e", "\u201e");
                this.gdprPolicyText = this.gdprPolicyText.replaceAll("\u201c\u201c", "\u201c");
                // The spannable is built after the replacements so that the index of privacyPolicy
                // matches the final text; the span needs that link text to be present.
                this.gdprSpannable = new SpannableStringBuilder(this.gdprPolicyText);
                this.gdprSpannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://account.vendor.example/membership/pp"));
                        PrivacyPolicyFragment.this.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(PrivacyPolicyFragment.this.getResources().getColor(R.color.eula_link_color));
                        ds.setUnderlineText(true);
                    }
                }, this.gdprPolicyText.indexOf(privacyPolicy), this.gdprPolicyText.indexOf(privacyPolicy) + privacyPolicy.length(), 33);
                break;
            case 3:
                // Both links are passed as ready-made anchor tags so that Html.fromHtml in
                // updateLegalBody turns them into tappable links.
                this.chinaTermsText = String.format(getString(R.string.tnc_here_detail), new Object[]{"<a href=\"http://here.com/terms/service-terms\">http://here.com/terms/service-terms</a>", "<a href=\"http://here.com/privacy/privacy-policy\">http://here.com/privacy/privacy-policy</a>"});
                // Newlines become <br> because Html.fromHtml treats a raw newline as plain
                // whitespace.
                this.chinaTermsText = this.chinaTermsText.replaceAll("\n", "<br>");
                break;
            case 4:
                // The first part is followed by a blank line; parts 020 to 040 are joined with no
                // separator.
                StringBuilder errorLogBuilder = new StringBuilder();
                errorLogBuilder.append(getString(R.string.tnc_errorlog_010));
                errorLogBuilder.append("\n\n");
                errorLogBuilder.append(getString(R.string.tnc_errorlog_020));
                errorLogBuilder.append(getString(R.string.tnc_errorlog_030));
                errorLogBuilder.append(getString(R.string.tnc_errorlog_040));
                this.errorLogText = errorLogBuilder.toString();
                break;
            case 1000:
                // The text comes from LegalNotice for the attached activity.
                this.errorText = LegalNotice.getTermsText(this.activity);
                break;
        }
    }

    /**
     * Picks the first asset that exists. With locale ko_KR, "a_%y%z.txt" is tried as
     * "a_ko_kr.txt", then as "a_ko.txt". The final fallback, "a_en.txt", is returned without
     * checking that it exists.
     */
    private String resolveAssetPath(String filename) {
        String resolvedPath = filename.replace("%y", this.locale.getLanguage().toLowerCase()).replace("%z", "_" + this.locale.getCountry().toLowerCase());
        AssetManager assetManager = activity.getAssets();
        String languagePath = null;
        try {
            // Opening and closing at once only probes for the file; a missing file throws and
            // moves on to the next candidate.
            assetManager.open(resolvedPath).close();
        } catch (Exception e) {
            Logger.e(TAG, "country is not using in file path");
            resolvedPath = null;
        }
        if (resolvedPath != null) {
            return resolvedPath;
        }
        resolvedPath = filename.replace("%y", this.locale.getLanguage().toLowerCase()).replace("%z", "");
        try {
            assetManager.open(resolvedPath).close();
            languagePath = resolvedPath;
        } catch (Exception e2) {
            Logger.e(TAG, "country is not using in file path");
        }
        if (languagePath != null) {
            return languagePath;
        }
        return filename.replace("%y", "en").replace("%z", "");
    }

    private boolean isKorea() {
        // True only when both the device check passes and the country ISO returned by StatusUtils
        // is exactly "KR".
        return StatusUtils.isSamsungDevice() && TextUtils.equals("KR", StatusUtils.getCountryIso(this.activity));
    }

    /**
     * Fills the permission list: each title gets a "- " prefix, and rows are shown or hidden by
     * market and API level.
     */
    private void bindPermissionViews(View view) {
        this.locationTitle = (TextView) view.findViewById(R.id.permission_title_1);
        this.storageTitle = (TextView) view.findViewById(R.id.permission_title_2);
        this.phoneTitle = (TextView) view.findViewById(R.id.permission_title_3);
        this.contactsTitle = (TextView) view.findViewById(R.id.permission_title_4);
        this.calendarTitle = (TextView) view.findViewById(R.id.permission_title_6);
        this.callLogTitle = (TextView) view.findViewById(R.id.permission_title_7);
        this.cdmTitle = view.findViewById(R.id.permission_title_9);
        TextView cdmDesc = view.findViewById(R.id.permission_dec_9);
        this.appearOnTopTitle = (TextView) view.findViewById(R.id.permission_title_8);
        this.notificationAccessTitle = view.findViewById(R.id.permission_title_10);
        TextView appearOnTopDesc = view.findViewById(R.id.permission_title_8_desc);
        TextView notificationAccessDesc = view.findViewById(R.id.permission_title_10_desc);
        this.locationTitle.setText("- " + getString(R.string.oobe_permission_location_title));
        this.storageTitle.setText("- " + getString(R.string.oobe_permission_storage_title));
        this.phoneTitle.setText("- " + getString(R.string.oobe_permission_phone_title));
        this.contactsTitle.setText("- " + getString(R.string.oobe_permission_contacts_title));
        this.calendarTitle.setText("- " + getString(R.string.oobe_permission_calendar_title));
        this.callLogTitle.setText("- " + getString(R.string.oobe_permission_calllog_title));
        this.cdmTitle.setText("- " + getString(R.string.oobe_permission_cdm_title));
        cdmDesc.setText(getString(R.string.oobe_permission_cdm_desc));
        this.appearOnTopTitle.setText("- " + getString(R.string.oobe_permission_appearontop_title));
        this.notificationAccessTitle.setText("- " + getString(R.string.oobe_permission_notificationaccess_title));
        appearOnTopDesc.setText(getString(R.string.oobe_permission_appearontop_desc));
        notificationAccessDesc.setText(getString(R.string.oobe_permission_notificationaccess_desc));
        // The appear-on-top and notification-access rows start hidden. In the China market the
        // notification-access row is always shown, and appear-on-top is shown only on API 29 and
        // above.
        this.appearOnTopTitle.setVisibility(View.GONE);
        appearOnTopDesc.setVisibility(View.GONE);
        this.notificationAccessTitle.setVisibility(View.GONE);
        notificationAccessDesc.setVisibility(View.GONE);
        if (LegalDocUpdate.isChinaMarket(getContext().getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= 29) {
                this.appearOnTopTitle.setVisibility(View.VISIBLE);
                appearOnTopDesc.setVisibility(View.VISIBLE);
            }
            this.notificationAccessTitle.setVisibility(View.VISIBLE);
            notificationAccessDesc.setVisibility(View.VISIBLE);
        }
        int i = 8;
        // 0 is View.VISIBLE and 8 is View.GONE, so the CDM row shows only on API level exactly 29;
        // i holds the same GONE value.
        this.cdmTitle.setVisibility(Build.VERSION.SDK_INT == 29 ? 0 : 8);
        cdmDesc.setVisibility(Build.VERSION.SDK_INT == 29 ? 0 : i);
        if (Build.VERSION.SDK_INT < 23) {
            view.findViewById(R.id.upgrade_req_textview).findViewById(0);
        }
    }

    @Override
    protected void onActivated() {
        Log.i(TAG, "customizeActionBar()");
        switch (this.eulaType) {
            case 0:
            case 1:
            case 3:
            case 4:
                this.activeComponent.setTitle(R.string.title_eula);
                return;
            case 1000:
                this.activeComponent.setTitle(R.string.privacypolicy_eula_title);
                return;
            default:
                this.activeComponent.setTitle(R.string.oobe_permissions);
                return;
        }
    }

    @Override
    public void onAction() {
        // Event "565" is logged for the legal texts and "566" for the permission list (eulaType
        // 1001), each with value 1000 and the "Up button" label.
        String logId = "565";
        if (this.eulaType == 1001) {
            logId = "566";
        }
        SaLogger.logEventWithValue(logId, 1000L, "Up button");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity passed at attach; onCreate separately stores getActivity() in the
        // activity field.
        this.attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host manager is initialized before any call below uses it for device status.
        if (!HostManagerInterface.getInstance3().isInitialized()) {
            HostManagerInterface.getInstance3().initialize(HostManagerApplication.getAppContext());
        }
        this.activity = getActivity();
        this.locale = getResources().getConfiguration().locale;
        this.isGdpr = StatusUtils.isSupportGdpr(this.activity);
        this.manager = HostManagerInterface.getInstance3();
        this.intent = getActivity().getIntent();
        if (this.intent != null) {
            // Address precedence is the "device_address" extra, then "deviceid", then the current
            // device id from StatusUtils.
            if (this.intent.hasExtra("device_address")) {
                this.deviceAddress = this.intent.getStringExtra("device_address");
            } else if (this.intent.hasExtra("deviceid")) {
                this.deviceAddress = this.intent.getStringExtra("deviceid");
            } else {
                this.deviceAddress = StatusUtils.getCurrentDeviceId(this.activity);
            }
            this.deviceName = this.intent.getStringExtra("device_name");
            // When the intent has no name, it is looked up from the Bluetooth address.
            if (this.deviceName == null) {
                this.deviceName = StatusUtils.getBtNameForAddress(this.deviceAddress);
            }
            if (this.intent.hasExtra("id")) {
                // The "id" extra must be a decimal string. A non-numeric value, or one not stored
                // as a String, makes parseInt throw a NumberFormatException.
                this.eulaType = Integer.parseInt(this.intent.getStringExtra("id"));
            } else {
                this.eulaType = 1001;
            }
        } else {
            // With no intent, the permission list is shown for the current device.
            this.eulaType = 1001;
            this.deviceAddress = StatusUtils.getCurrentDeviceId(this.activity);
            this.deviceName = StatusUtils.getBtNameForAddress(this.deviceAddress);
        }
        this.manager = HostManagerInterface.getInstance3();
        // When no status is known for the address, deviceModel keeps its empty default, and the
        // sales-code checks in buildTermsText see "".
        DeviceInfo deviceInfo = this.manager.getWearableStatus2(this.deviceAddress);
        if (deviceInfo != null) {
            this.deviceModel = deviceInfo.getSalesCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        if (this.eulaType == 1001) {
            rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_permissions_fragment, container, false);
            bindPermissionViews(rootView);
        } else {
            rootView = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_fragment, container, false);
            this.legalBodyView = (TextView) rootView.findViewById(R.id.legal_body);
            updateLegalBody(this.eulaType);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only logs before delegating. A running TermsUrlTask is not stopped here; its
        // onPostExecute handles that with the isAdded check.
        Log.i(TAG, "onDestory() starts");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "inside onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
