/*
 * Builds a settings screen of legal notices for a connected wearable, with rows for open source
 * licenses, the end-user license agreement, a CMC privacy notice and a privacy policy. onStart
 * runs on every start. It resolves the device ID and sales code, caches the sales code in system
 * settings or reads it back, binds the rows, and decides whether the CMC row is shown. The open
 * source and license rows go through alertDialogForConfirmation, which fills one popup layout
 * according to an int flag and shows it in a reusable AlertDialog. The other rows, and the link
 * inside the voice-terms text, open pages through ACTION_VIEW intents, sometimes after a
 * background lookup of the target address. The fields set in onStart (context, device ID, sales
 * code, host manager instance) are read by the dialog and visibility code, so onStart must run
 * before any row is clicked.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionBarListener so the action bar's up button reaches closeScreen;
 * customizeActionBar supplies the title shown in that bar.
 */
public class HMSettingLegalInformation extends BaseFragment implements ActionBarHelper.ActionBarListener {

    /**
     * Flag values passed to alertDialogForConfirmation; each selects one case of its switch and so
     * decides the popup's title and body.
     */
    private final int OPEN_SOURCE = 0;

    private final int END_USER_LICENSE_AGREEMENT = 1;

    /**
     * Selects the voice-terms case; only onClickSVoiceLegal passes it.
     */
    private final int SVOICE_LEGAL = 2;

    /**
     * Asset path handed to getFilePath. It has no %y or %z markers, so every candidate getFilePath
     * builds is this same string.
     */
    private final static String  PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";

    private static String TAG = HMSettingLegalInformation.class.getSimpleName();

    private SettingSingleTextItem mOpenSourceLicensesLayout = null;

    private SettingSingleTextItem mEndUserLicenseLayout = null;

    private SettingSingleTextItem mCMCLegalLayout = null;

    private SettingSingleTextItem mPPLayout = null;

    /**
     * Divider under the CMC row; setVisibilityCMCPrivacyPolicy shows or hides it together with the
     * row.
     */
    private View mCMCLegalLayoutDivider = null;

    /**
     * Host activity, assigned in onStart only while still null; onDestroy treats null as meaning
     * onStart never ran.
     */
    private Activity mContext = null;
    /**
     * Popup currently owned by this screen. alertDialogForConfirmation reuses it while it is
     * showing, and the popup's OK button sets it back to null.
     */
    private android.app.AlertDialog dialog = null;
    private ScrollView mScrollView;

    /**
     * Sales code of the wearable. It is turned into "" when the stored fallback is missing, and it
     * picks the regional voice-terms text.
     */
    private String mSalesCode;
    private DeviceInfo deviceInfo;
    private HostManagerInterface hostManagerInterface;
    /**
     * Compared with the model number reported for the device; on a match the open source popup
     * gets an extra leading paragraph.
     */
    private static final String MODEN_LITE = "SM-R375";

    /**
     * Package whose presence on the phone is one of the conditions for showing the CMC row.
     */
    private static final String CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE = "com.samsung.android.mdecservice";
    private String mDeviceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The rows are looked up later in onStart
        // through the activity, once this view is part of its hierarchy.
        return inflater.inflate(R.layout.activity_setting_legal_information, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == mContext)
            mContext = getActivity();

        // Reads the current device ID with the fragment's context first and retries with the host
        // activity when that yields null.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getContext());
        if (mDeviceId == null) {
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        }
        com.samsung.android.modenplugin.util.Log.d(TAG, "mBTAddress : " + mDeviceId);

        // Keeps the singleton across restarts, but init is repeated with the activity on every
        // start before querying wearable status.
        if (hostManagerInterface == null) {
            hostManagerInterface = HostManagerInterface.getInstance();
        }

        hostManagerInterface.init(mContext);
        deviceInfo = hostManagerInterface.getWearableStatus(mDeviceId);

        // With live device info, the sales code is written to system settings so later starts can
        // still read it while the wearable status is unavailable.
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
            com.samsung.android.modenplugin.util.Log.d(TAG, "onCreate()::mSalesCode=" + mSalesCode);

            // On M and later both the write and the read below go through the host manager's
            // Settings helper instead of the platform provider used on older versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.utils.Settings.System.putString(mContext, "sales_code", mSalesCode);
            } else {
                android.provider.Settings.System.putString(mContext.getContentResolver(), "sales_code", mSalesCode);
            }
        } else {
            com.samsung.android.modenplugin.util.Log.e(TAG, "onCreate()::deviceInfo is null");
            // Fallback to the last stored value; the helper read supplies "" as its default.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mSalesCode = com.samsung.android.hostmanager.utils.Settings.System.getString(mContext, "sales_code", "");
            } else {
                mSalesCode = android.provider.Settings.System.getString(mContext.getContentResolver(), "sales_code");
            }

            // The platform getString returns null for an absent key, and this normalises that to
            // "" so later region checks get a non-null code.
            if (mSalesCode == null) {
                mSalesCode = "";
            }
        }

        mOpenSourceLicensesLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingOpenSourceLicensesLinear);
        mEndUserLicenseLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingSamsungLegalLinear);
        mCMCLegalLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingCMCPrivacyPolicy);
        mPPLayout = (SettingSingleTextItem) getActivity().findViewById(R.id.settingPrivacyPolicy);
        mCMCLegalLayoutDivider = getActivity().findViewById(R.id.divider_settingCMCPrivacyPolicy);

        // Each row handler logs an analytics event, then acts. The try/catch turns any exception
        // from the action into a log line instead of letting it leave the click callback.
        mOpenSourceLicensesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SALogUtil.insertSALog("256", 2315L, "Open source licenses");
                    onClickOpenSourceLicenses(v);
                } catch (Exception e) {
                    com.samsung.android.modenplugin.util.Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // onClickSamsungLegal declares throws Exception, so this catch is needed for the call to
        // compile.
        mEndUserLicenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SALogUtil.insertSALog("256", 2316L, "End User License Agreement");
                    onClickSamsungLegal(v);
                } catch (Exception e) {
                    com.samsung.android.modenplugin.util.Log.e(TAG, "Exception e = " + e);
                }
            }
        });


        // The analytics label is formatted from the same title pattern and service name that
        // setVisibilityCMCPrivacyPolicy shows on this row.
        mCMCLegalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String serviceName = getResources().getString(R.string.cmc_service_name);
                    SALogUtil.insertSALog("256", 2319L,
                            String.format(getResources().getString(R.string.cmc_privacy_notices_title), serviceName));
                    onClickCMCLegal(v);
                } catch (Exception e) {
                    com.samsung.android.modenplugin.util.Log.e(TAG, "Exception e = " + e);
                }
            }
        });

        // Opens the fixed privacy policy page in whatever app handles ACTION_VIEW for that URI;
        // this handler has no try/catch.
        mPPLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("256", 2317L, "Privacy Policy");
                Uri uri = Uri.parse("https://account.samsung.com/membership/pp");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // Must run after the lookups above, because it reads mCMCLegalLayout, its divider,
        // mPPLayout and mDeviceId.
        setVisibilityCMCPrivacyPolicy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if (id == android.R.id.home) {
            com.samsung.android.modenplugin.util.Log.d(TAG, "onOptionsItemSelected home");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null == mContext)
            return;

        if (mOpenSourceLicensesLayout != null) {
            mOpenSourceLicensesLayout.setOnClickListener(null);
            mOpenSourceLicensesLayout = null;
        }

        if (mEndUserLicenseLayout != null) {
            mEndUserLicenseLayout.setOnClickListener(null);
            mEndUserLicenseLayout = null;
        }
    }

    /**
     * Writes a usage log entry through LoggerUtil, then shows the popup in its open source form.
     */
    public void onClickOpenSourceLicenses(View v) {
        LoggerUtil.insertLog(mContext, "H006");

        alertDialogForConfirmation(OPEN_SOURCE);
    }

    public void onClickSamsungLegal(View v) throws Exception {
        LoggerUtil.insertLog(mContext, "H005");

        alertDialogForConfirmation(END_USER_LICENSE_AGREEMENT);
    }

    public void onClickSVoiceLegal(View v) {
        alertDialogForConfirmation(SVOICE_LEGAL);
    }

    /**
     * Fills the {LangCode} slot with the default locale's language code, so a default locale of
     * en_US gives a path segment of "en" before the URI is opened.
     */
    public void onClickCMCLegal(View v) {
        String url = "https://cmcpn.samsungmdec.com/{LangCode}/pn";
        url = url.replace("{LangCode}", Locale.getDefault().getLanguage());
        com.samsung.android.modenplugin.util.Log.d(TAG, "onClickCMCLegal()::url = " + url);

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

    }

    /**
     * Three independent checks, any of which hides the row: GDPR support, the CMC package being
     * installed, and the wearable's "support.gear.cmc" feature. Only a feature value equal to
     * "false" in any case hides it, so "FALSE" hides the row while null or "true" leaves it
     * visible.
     */
    private void setVisibilityCMCPrivacyPolicy() {
        int visibility = View.VISIBLE;

        if (!HostManagerUtils.isSupportGDPR(mContext)) {
            visibility = View.GONE;
        }

        if (!HostManagerUtils.isExistPackage(mContext, CALL_AND_MESSAGE_CONTINUITY_SERVICE_PACKAGE)) {
            visibility = View.GONE;
        }

        if (String.valueOf(false).equalsIgnoreCase(HostManagerUtils.getSupportFeatureWearable(mDeviceId, "support.gear.cmc"))) {
            visibility = View.GONE;
        }

        // The divider is switched together with the row.
        if (mCMCLegalLayout != null) {
            mCMCLegalLayout.setVisibility(visibility);
            mCMCLegalLayoutDivider.setVisibility(visibility);

            // With the CMC row gone, the privacy policy row becomes the last item and takes the
            // bottom-rounded background.
            if (visibility == View.GONE) {
                mPPLayout.setBackground(getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
            }
        }

        // The title is only built when the row is shown; the service name string fills the format
        // slot of the title pattern.
        if (visibility == View.VISIBLE) {
            String serviceName = getResources().getString(R.string.cmc_service_name);
            String title = String.format(getResources().getString(R.string.cmc_privacy_notices_title), serviceName);
            mCMCLegalLayout.setText(title);
        }
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();

        mActionBarHelper.setActionBarTitle(R.string.settings_legal_information);
        getActivity().setTitle(R.string.settings_legal_information);
    }

    /**
     * Inflates a new popup layout on each call and presets the body to the open source
     * description. A case that does not replace the body leaves this text in place, as the open
     * source case does for models other than MODEN_LITE.
     */
    private void alertDialogForConfirmation(int flag) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.activity_privacypolicy_popup, null);

        HMKillableActivity.setKeyListener(layout, R.id.privacypolicy_popup_scroll, getActivity());

        TextView popUpText = (TextView) layout.findViewById(R.id.privacypolicy_popup_text);
        TextView popUpTitle = (TextView) layout.findViewById(R.id.popup_title_text);
        ScrollView popupScrollView = (ScrollView) layout.findViewById(R.id.privacypolicy_popup_scroll);
        String textToSet = getString(R.string.setting_opensoucelicencesdec);
        popUpText.setText(textToSet);

        switch (flag) {
            case OPEN_SOURCE:
                // On KitKat and older, reflection reaches View's private scroll cache and its
                // scroll bar object to swap in the manager_scrollbar thumb. Any missing field or
                // method throws, is printed, and leaves the default thumb.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        Field scrollCache = View.class.getDeclaredField("mScrollCache");
                        scrollCache.setAccessible(true);
                        Object scrollCacheObject = scrollCache.get(popupScrollView);
                        Field scrollBarField = scrollCacheObject.getClass().getDeclaredField("scrollBar");
                        scrollBarField.setAccessible(true);
                        Object scrollBarObject = scrollBarField.get(scrollCacheObject);
                        Method setVerticalThumbDrawableMethod =
                                scrollBarObject.getClass().getDeclaredMethod(
                                        "setVerticalThumbDrawable", new Class[]{Drawable.class});
                        setVerticalThumbDrawableMethod.setAccessible(true);
                        Drawable drawable = getResources().getDrawable(R.drawable.manager_scrollbar);
                        setVerticalThumbDrawableMethod.invoke(scrollBarObject, new Object[]{drawable});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 2 is the model number item
                String modelNum = hostManagerInterface.getInfo(2, mDeviceId);

                com.samsung.android.modenplugin.util.Log.d(TAG, "modelNum:" + modelNum);
                // A null model or any other model keeps the default text. A match gives the lite
                // paragraph followed by the general description.
                if (modelNum != null && modelNum.equals(MODEN_LITE)) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(getString(R.string.setting_opensoucelicences_desc_moden_lite));
                    buffer.append(getString(R.string.setting_opensoucelicencesdec));
                    popUpText.setText(buffer);
                }
                popUpTitle.setText(R.string.setting_opensource);
                break;
            case END_USER_LICENSE_AGREEMENT:
                // The license text is the resource strings joined in a fixed order, with a blank
                // line inserted only before section 13.
                String endUserStr = getString(R.string.tnc_eula_010) +
                    getString(R.string.tnc_eula_020) +
                    getString(R.string.tnc_eula_detail_01) +
                    getString(R.string.tnc_eula_detail_01_1) +
                    getString(R.string.tnc_eula_detail_01_2) +
                    getString(R.string.tnc_eula_detail_01_3) +
                    getString(R.string.tnc_eula_detail_02) +
                    getString(R.string.tnc_eula_detail_03) +
                    getString(R.string.tnc_eula_detail_04) +
                    getString(R.string.tnc_eula_detail_05_0) +
                    getString(R.string.tnc_eula_detail_05_1) +
                    getString(R.string.tnc_eula_detail_05_2) +
                    getString(R.string.tnc_eula_detail_06_0) +
                    getString(R.string.tnc_eula_detail_06_1) +
                    getString(R.string.tnc_eula_detail_06_2) +
                    getString(R.string.tnc_eula_detail_07_gdpr) +
                    getString(R.string.tnc_eula_detail_08_gdpr) +
                    getString(R.string.tnc_eula_detail_09_gdpr) +
                    getString(R.string.tnc_eula_detail_10_gdpr) +
                    getString(R.string.tnc_eula_detail_11_gdpr) +
                    getString(R.string.tnc_eula_detail_12_1) +
                    getString(R.string.tnc_eula_detail_12_gdpr) +
                    "\n\n" +
                    getString(R.string.tnc_eula_detail_13_gdpr) +
                    getString(R.string.tnc_eula_detail_13_1_gdpr) +
                    getString(R.string.tnc_eula_detail_14_gdpr) +
                    getString(R.string.tnc_eula_detail_15_gdpr) +
                    getString(R.string.tnc_eula_detail_16_gdpr)
                    ;

                // Old versions also get the scrollbar thumb swap and load the long text in slices
                // instead of one setText.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        Field scrollCache = View.class.getDeclaredField("mScrollCache");
                        scrollCache.setAccessible(true);
                        Object scrollCacheObject = scrollCache.get(popupScrollView);
                        Field scrollBarField = scrollCacheObject.getClass().getDeclaredField("scrollBar");
                        scrollBarField.setAccessible(true);
                        Object scrollBarObject = scrollBarField.get(scrollCacheObject);
                        Method setVerticalThumbDrawableMethod =
                                scrollBarObject.getClass().getDeclaredMethod(
                                        "setVerticalThumbDrawable", new Class[]{Drawable.class});
                        setVerticalThumbDrawableMethod.setAccessible(true);
                        Drawable drawable = getResources().getDrawable(R.drawable.manager_scrollbar);
                        setVerticalThumbDrawableMethod.invoke(scrollBarObject, new Object[]{drawable});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Long text is appended in chunks, the rest after a delay
                    String[] str = new String[5];
                    int strLength = endUserStr.length();
                    for (int i = 0; i < str.length; i++) {
                        // Splits the agreement text into five slices at i*len/5, so for a length
                        // of 1000 the slices start at indexes 0, 200, 400, 600 and 800, and the
                        // fifth slice ends with the text.
                        str[i] = endUserStr.substring(i * strLength / 5, (i + 1) * strLength / 5);
                    }
                    // append keeps whatever the view already holds and adds the first slice
                    // straight away.
                    popUpText.append(str[0]);
                    final String[] arr = str;
                    // The Handler is created on the calling UI thread, so all four remaining
                    // slices are appended together on that thread 500 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 1; j < 5; j++) {
                                popUpText.append(arr[j]);
                            }
                        }
                    }, 500);
                } else {
                    // Newer versions replace the preset description with the whole agreement in
                    // one call.
                    popUpText.setText(endUserStr);
                }
                popUpTitle.setText(R.string.privacypolicy_eula_title);
                break;
            case SVOICE_LEGAL:
                Locale locale = mContext.getResources().getConfiguration().locale;
                // The package-name check chooses between two bodies. This package gets the
                // voice-functions title and regional text, and any other package gets the linked
                // privacy text.
                if ("com.samsung.android.modenplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    popUpTitle.setText(R.string.new_eula_svoice_voice_functions);

                    String contentsText;
                    // A Korean-region sales code with a Korean UI language loads the asset text.
                    // The same code with another language falls back to the engine strings, the
                    // China-region code gets its own pair, and all others get the engine strings.
                    if (HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode)) {
                        if ("ko".equals(locale.getLanguage().toLowerCase())) {
                            contentsText = HostManagerUtils.getStringFromAsset(mContext, getFilePath(PP_SVOICE_SAMSUNG_KO_PATH));
                        } else {
                            contentsText = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>"
                                    + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                        }
                    } else if (HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode)) {
                        contentsText = getString(R.string.tnc_svoice_voice_samsung_china_000) + "<br><br>"
                                + getString(R.string.tnc_svoice_voice_samsung_china_010);
                    } else {
                        contentsText = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>"
                                + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                    }

                    // The parts are joined with <br><br> because the body is rendered through
                    // Html.fromHtml, which ignores plain newlines.
                    popUpText.setText(Html.fromHtml(contentsText));
                }

                else {
                    popUpTitle.setText(R.string.bixby_other_voice_related_services_header);

                    final String linkText = getString(R.string.bixby_privacy_policy);
                    // The link text is substituted into the detail pattern first, so the span can
                    // later be placed by searching the formatted result for it.
                    final String originText = String.format(getResources().getString(R.string.tnc_bixby_voice_detail), linkText);

                    final SpannableStringBuilder linker = new SpannableStringBuilder(originText);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Under GDPR support or on a Korean device, the page address is
                            // fetched in the background before opening. Otherwise the fixed
                            // account privacy page opens at once.
                            if (HostManagerUtils.isSupportGDPR(mContext) || isSamsungKoreanDevice()) {
                                (new BixbyPNTask()).execute();
                            } else {
                                Intent internetIntent = new Intent(Intent.ACTION_VIEW);
                                internetIntent.setData(Uri.parse("https://account.samsung.com/membership/pp"));
                                startActivity(internetIntent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                        }
                    };
                    // The span covers the first occurrence of the link text. For example, a
                    // 14-character link text starting at index 40 spans 40 to 54, exclusive at
                    // both ends.
                    linker.setSpan(clickableSpan, originText.indexOf(linkText), originText.indexOf(linkText) + linkText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    popUpText.setText(linker);
                }
                break;
        }

        // Applied for every flag: LinkMovementMethod makes the clickable span respond to taps, and
        // the mask asks for web URLs to be linkified.
        popUpText.setMovementMethod(LinkMovementMethod.getInstance());
        popUpText.setAutoLinkMask(Linkify.WEB_URLS);
        popUpText.setClickable(true);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setView(layout);
        // A dialog is created when none exists or the last one is no longer showing. While one is
        // still showing, no new dialog is built and the lines below act on the one already
        // showing.
        if (dialog == null) {
            dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } else if (dialog != null && !dialog.isShowing()) {
            dialog = builder.create();
            com.samsung.android.modenplugin.util.Log.d(TAG, "isshowing not true");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }
        // A transparent window background lets the popup layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);// to hide ok button

        // The OK button lives in the inflated layout. It cancels the dialog and clears the field,
        // so the next call starts with a new dialog.
        TextView button = (TextView) layout.findViewById(R.id.popup_ok_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog = null;
            }
        });

        // Back cancels the popup unless the key event was itself cancelled. The parameter named
        // dialog hides the field, so the field is not cleared here, and the next call finds it not
        // showing and rebuilds.
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * True only when the HostManagerUtils device check passes and the country ISO is exactly "KR".
     * TextUtils.equals is case-sensitive and returns false for a null country.
     */
    private boolean isSamsungKoreanDevice(){
        return HostManagerUtils.isSamsungDevice() && TextUtils.equals(
                "KR",
                HostManagerUtils.getCountryIso(mContext));
    }

    /**
     * Probes up to three paths: %y as the language and %z as "_country", then %y as the language
     * with %z removed, then English. For a pattern "txt/%y%z.txt" and locale ko_KR the candidates
     * are txt/ko_kr.txt, txt/ko.txt and txt/en.txt.
     */
    private String getFilePath(String filePath) {
        AssetManager aMgr = getActivity().getAssets();
        Locale locale = getActivity().getResources().getConfiguration().locale;
        String returnPath;

        // Set Path with country
        returnPath = filePath.replace("%y", locale.getLanguage().toLowerCase()).replace("%z", "_" + locale.getCountry().toLowerCase());
        try {
            // Opening and closing the asset is only an existence test; any exception moves on to
            // the next candidate.
            aMgr.open(returnPath).close();
        } catch (Exception e) {
            Log.d(TAG, "country is not using in file path");
            returnPath = null;
        }
        if (returnPath != null)
            return returnPath;

        // Set Path with language
        returnPath = filePath.replace("%y", locale.getLanguage().toLowerCase()).replace("%z", "");
        try {
            aMgr.open(returnPath).close();
        } catch (Exception e) {
            Log.d(TAG, "country is not using in file path");
            returnPath = null;
        }
        if (returnPath != null)
            return returnPath;

        // Set Path with default
        returnPath = filePath.replace("%y", "en").replace("%z", "");
        return returnPath;
    }

    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass. Its two-letter codes are
     * matched against telephony ISO codes ignoring case.
     */
    private final static List<String> GDPR_LIST = new ArrayList<String>() {{
        add("GR"); // Greece
        add("NL"); // Netherlands
        add("DK"); // Denmark
        add("DE"); // Germany
        add("LV"); // Latvia
        add("RO"); // Romania
        add("LU"); // Luxembourg
        add("LT"); // Lithuania
        add("MT"); // Malta
        add("BE"); // Belgium
        add("BG"); // Bulgaria
        add("SE"); // Sweden
        add("ES"); // Spain
        add("SK"); // Slovakia
        add("SI"); // Slovenia
        add("IE"); // Ireland
        add("EE"); // Estonia
        add("GB"); // United Kingdom
        add("AT"); // Austria
        add("IT"); // Italy
        add("CZ"); // Czech Republic
        add("HR"); // Croatia
        add("CY"); // Cyprus
        add("PT"); // Portugal
        add("PL"); // Poland
        add("FR"); // France
        add("FI"); // Finland
        add("HU"); // Hungary
        add("IS"); // Iceland
        add("LI"); // Liechtenstein
        add("NO"); // Norway
        add("CH"); // Switzerland
    }};

    /**
     * When the SIM is ready, the network country is replaced by the SIM country, and both loops
     * then test that SIM value. The network country is only used when the SIM is not ready. An
     * empty country matches no entry, so the result is false.
     */
    private boolean isSupportPP() {
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String country = mTelephonyManager.getNetworkCountryIso();
        Log.d(TAG, "country :: " + country);
        if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            country = mTelephonyManager.getSimCountryIso();
            Log.d(TAG, "country :: " + country);
            for (String gdprCountry : GDPR_LIST)
                if (country.equalsIgnoreCase(gdprCountry))
                    return true;
        }
        for (String gdprCountry : GDPR_LIST)
            if (country.equalsIgnoreCase(gdprCountry))
                return true;
        return false;
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("256", 1000L, "Up button");
        getActivity().finish();
    }

    /**
     * Background lookup of the privacy notice address. It sends a GET to the terms-version service
     * with country, culture code and device model, then returns the url of the "terms" entry whose
     * "extra" is "PP", or null. As an inner class it uses the fragment's context and
     * startActivity.
     */
    private class BixbyPNTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            boolean isSuccess = false;
            HttpURLConnection connection = null;
            InputStream is = null;
            String resultStr = null;

            try {
                String consentMgrUrl = "https://tos.samsung-svoice.com/getTermsVersion";
                String countryCode = Locale.getDefault().getCountry();
                // The culture code joins language and country with a hyphen, so a default locale
                // of en_US gives "en-US".
                String cultureCode = Locale.getDefault().getLanguage() + "-" + countryCode;
                // The phone's own model is only a default; it is replaced by the wearable's model
                // number whenever wearable status is available.
                String modelNo = android.os.Build.MODEL;
                String mac = HostManagerUtils.getCurrentDeviceID(getContext());
                DeviceInfo deviceInfo = HostManagerInterface.getInstance().getWearableStatus(mac);
                if (deviceInfo != null)
                    modelNo = deviceInfo.getModelNumber();

                HostManagerInterface.getInstance().logging(TAG, "BixbyPNTask.doInBackGround() cc : " + countryCode + " loc : " + cultureCode + " model : " + modelNo);

                // Query values are concatenated without URL encoding, for example
                // countryCode=US&cultureCode=en-US followed by the model.
                String targetUrl = consentMgrUrl + "?countryCode=" + countryCode + "&cultureCode=" + cultureCode + "&deviceModel=" + modelNo + "&serviceCode=SERVICE_CODE_PLACEHOLDER";
                URL url = new URL(targetUrl);
                connection = (HttpURLConnection) url.openConnection();
                if (connection != null) {
                    // openConnection does not contact the server. The request is sent when
                    // getInputStream is called below, and only the connect phase has the 10 second
                    // limit.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setRequestMethod("GET");
                }
                // Reached only when building the URL and configuring the connection threw nothing.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isSuccess && connection != null) {
                try {
                    // read the response
                    is = connection.getInputStream();
                    // The \A delimiter matches only at the start of input, so the single token is
                    // the whole response body, and an empty body gives "".
                    Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
                    resultStr = s.hasNext() ? s.next() : "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (connection != null)
                connection.disconnect();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            JSONObject jsonObject;
            String ppUrl = null;
            // A failed read leaves resultStr null and the method returns null. A body that is not
            // JSON or has no "terms" array ends in the catch, also returning null.
            if (resultStr != null) {
                try {
                    jsonObject = new JSONObject (resultStr);
                    HostManagerInterface.getInstance().logging(TAG, "result : " + resultStr);
                    JSONArray termsArray = jsonObject.getJSONArray("terms");
                    if (termsArray != null) {
                        int len = termsArray.length();
                        // Every entry is scanned without breaking, so when several entries have
                        // extra "PP" the url of the last one wins.
                        for (int i = 0; i < len; i++) {
                            JSONObject termsObj = (JSONObject)termsArray.get(i);
                            if (termsObj != null && termsObj.has("extra")) {
                                if (android.text.TextUtils.equals("PP", termsObj.getString("extra"))) {
                                    ppUrl = termsObj.getString("url");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return ppUrl;
        }

        @Override
        protected void onPostExecute(String result) {
            // The task can finish after the fragment is detached, and startActivity on a detached
            // fragment throws, so the result is dropped in that case.
            if (!isAdded()) {
                return;
            }
            // A null or empty address only logs; no page is opened and the user gets no feedback.
            if (!TextUtils.isEmpty(result)) {

                Intent internetIntent = new Intent(Intent.ACTION_VIEW);
                internetIntent.setData(Uri.parse(result));
                startActivity(internetIntent);

            } else {
                HostManagerInterface.getInstance().logging(TAG, " result is empty, unexcpected situation, can't launch PN page");
            }
        }
    }

}
