/*
 * Shows one legal-text or permissions screen in the setup flow, selected by an integer id read
 * from the launching activity's intent. onCreate resolves the device id, device name, sales code
 * and locale, and it sets mID. onCreateView then inflates either the permissions layout or the
 * text layout. For the text layout, getDialogMessage builds the body into a string or span field,
 * and alertDialogForConfirmation then writes that field into mBodyTextView. Some links open a web
 * page straight away, while the voice-assistant link may first ask a terms-version service for the
 * policy URL on a background task. customizeActionBar and closeScreen also branch on mID.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetupWizardPrivacyPolicyDetailFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {
    /**
     * Screen ids compared against mID. The value 1 is named PP in customizeActionBar and FMD in
     * the body switches, so both names select the same screen, and MUSIC (2) gets the permissions
     * title.
     */
    private static final int EULA = 1000;
    private static final int FMD = 1;
    private static final int HERE = 3;
    private static final int MUSIC = 2;
    private static final int NONE = -1;
    private static final int PERMISSIONS = 1001;
    private static final int PP = 1;
    private static final int SVOICE = 0;
    private static final String TAG = SetupWizardPrivacyPolicyDetailFragment.class.getSimpleName();
    private TextView mBodyTextView;
    private Button mBottomButton;
    private String mDeviceId;
    private String mDeviceName = null;
    /**
     * Parsed from the "id" extra as a decimal string, so "1000" gives EULA. It defaults to
     * PERMISSIONS when the intent or the extra is missing. A non-numeric extra makes
     * Integer.parseInt throw in onCreate.
     */
    private int mID;
    private boolean mIsSupportGDPR;
    private HostManagerInterface mHostManagerInterface;
    private Activity mContext, mActivity;


    private Intent mLaunchIntent = null;
    /**
     * Stays empty unless onCreate finds a DeviceInfo for mDeviceId. It is the input to the region
     * checks that choose the voice-assistant text.
     */
    private String mSalesCode = "";
    private static final int ERROR_LOG = 4;
    /**
     * Body texts written by getDialogMessage, one per id. Each stays empty while a different id is
     * shown.
     */
    private String strPpFMGFMD = "";
    private String strPpHere = "";
    private String strPpErrorLog = "";
    private String strPpGDPR = "";
    private String strGearEULA = "";
    private String strPpSvoice = "";
    private TextView mPermissionTitle2, mPermissionTitle3, mPermissionTitle4;
    private TextView mPermissionTitle6, mPermissionTitle7;

    private static final String PP_SVOICE_SAMSUNG_KO_PATH = "txt/svoice_samsung_ko/svoice_samsung_ko.txt";
    /**
     * Span bodies, built only on the GDPR branch of id 1 and the non-"gearoplugin" branch of
     * SVOICE. They are null otherwise, and alertDialogForConfirmation reads them only on those
     * same branches.
     */
    private SpannableStringBuilder fmdfmgSpanText;
    private SpannableStringBuilder bixbySpanText;
    private Locale mLocale = null;

    @Override
    protected void customizeActionBar() {
        Log.d(TAG, "customizeActionBar()");

        // Ids 4, 0, 1 and 3 share one title. PERMISSIONS, MUSIC and any unknown id fall through to
        // the permissions title.
        switch (mID) {
            case EULA:
                mActionBarHelper.setActionBarTitle(R.string.privacypolicy_eula_title);
                break;
            case ERROR_LOG:
            case SVOICE:
            case PP:
            case HERE:
                mActionBarHelper.setActionBarTitle(R.string.title_eula);
                break;
            case PERMISSIONS:
            default:
                mActionBarHelper.setActionBarTitle(R.string.oobe_permissions);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the shared host-manager singleton is initialised before getWearableStatus is
        // called at the end of this method.
        if (!HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        }

        mContext = getActivity();
        // The locale is captured once here, and both getDialogMessage and getFilePath read it.
        mLocale = this.getResources().getConfiguration().locale;
        mIsSupportGDPR = HostManagerUtils.isSupportGDPR(mContext);


        mHostManagerInterface = HostManagerInterface.getInstance();

        mLaunchIntent = getActivity().getIntent();
        if (mLaunchIntent != null) {
            // Device id precedence: the "device_address" extra, then "deviceid", then the current
            // device id from HostManagerUtils. A missing "device_name" extra falls back to the
            // Bluetooth name of that id.
            if (mLaunchIntent.hasExtra("device_address")) {
                mDeviceId = mLaunchIntent.getStringExtra("device_address");
            } else if (mLaunchIntent.hasExtra("deviceid")) {
                mDeviceId = mLaunchIntent.getStringExtra("deviceid");
            } else {
                mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            }

            mDeviceName = mLaunchIntent.getStringExtra("device_name");
            if (mDeviceName == null) {
                mDeviceName = HostManagerUtils.getBTName(mDeviceId);
            }

            if (mLaunchIntent.hasExtra("id")) {
                mID = Integer.parseInt(mLaunchIntent.getStringExtra("id"));
            } else {
                mID = PERMISSIONS;
            }
        } else {
            mID = PERMISSIONS;
            mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
            mDeviceName = HostManagerUtils.getBTName(mDeviceId);
        }

        mHostManagerInterface = HostManagerInterface.getInstance();
        // A null DeviceInfo leaves mSalesCode as "", and the region checks in getDialogMessage
        // then receive that value.
        DeviceInfo deviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (deviceInfo != null) {
            mSalesCode = deviceInfo.getSalesCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = null;

        // Relies on mID being set in onCreate. The permissions layout is not searched for
        // legal_body, so mBodyTextView stays null on that screen.
        if (mID == PERMISSIONS) {
            view = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_permissions_fragment, container,
                    false);
            setPermissionTitle(view);
        } else {
            view = inflater.inflate(R.layout.activity_setupwizard_privacypolicy_dialog_fragment, container,
                    false);
            mBodyTextView = (TextView) view.findViewById(R.id.legal_body);

            // Must run after mBodyTextView is looked up just above, because the text is written
            // into that view.
            alertDialogForConfirmation(mID);

        }

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setPermissionTitle(View view) {
        mPermissionTitle2 = (TextView) view.findViewById(R.id.permission_title_2);
        mPermissionTitle3 = (TextView) view.findViewById(R.id.permission_title_3);
        mPermissionTitle4 = (TextView) view.findViewById(R.id.permission_title_4);
        mPermissionTitle6 = (TextView) view.findViewById(R.id.permission_title_6);
        mPermissionTitle7 = (TextView) view.findViewById(R.id.permission_title_7);

        // Each title gets a "- " prefix so the entries read as a dashed list.
        mPermissionTitle2.setText("- " + getString(R.string.oobe_permission_storage_title));
        mPermissionTitle3.setText("- " + getString(R.string.oobe_permission_phone_title));
        mPermissionTitle4.setText("- " + getString(R.string.oobe_permission_contacts_title));
        mPermissionTitle6.setText("- " + getString(R.string.oobe_permission_calendar_title));
        mPermissionTitle7.setText("- " + getString(R.string.oobe_permission_calllog_title));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.findViewById(R.id.upgrade_req_textview).findViewById(0);
        }
    }

    private void alertDialogForConfirmation(int id) {
        Log.d(TAG, "alertDialogForConfirmation()id = " + id);

        // Fills the text fields first. The switch below only reads whatever this call filled for
        // the same id.
        getDialogMessage(id);

        switch (id) {
            case EULA:
                mBodyTextView.setText(strGearEULA);
                break;
            // MUSIC builds no text, so this method never sets the body for it.
            case MUSIC:
                break;
            case SVOICE:
                // This package-name test mirrors the one in getDialogMessage. That branch fills
                // strPpSvoice as HTML, and the other branch fills bixbySpanText.
                if ("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    mBodyTextView.setText(Html.fromHtml(strPpSvoice));
                } else {
                    mBodyTextView.setText(bixbySpanText);
                }
                break;
            case HERE:
                mBodyTextView.setText(Html.fromHtml(strPpHere));
                break;
            case ERROR_LOG:
                mBodyTextView.setText(strPpErrorLog);
                break;
            case FMD:
                if (mIsSupportGDPR) {
                    mBodyTextView.setText(fmdfmgSpanText);
                } else {
                    mBodyTextView.setText(Html.fromHtml(strPpFMGFMD));
                }
                break;
            default:
                break;

        }

        // LinkMovementMethod lets taps reach the ClickableSpans and the HTML anchors. Turning off
        // click and long-click on the view itself leaves the individual links as the only tap
        // targets.
        mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mBodyTextView.setAutoLinkMask(Linkify.WEB_URLS);
        mBodyTextView.setClickable(false);
        mBodyTextView.setLongClickable(false);
        mBodyTextView.setLinksClickable(true);
    }

    /**
     * Fills only the field that matches the given id. Ids with no case here, such as MUSIC and
     * PERMISSIONS, change nothing.
     */
    private void getDialogMessage(int id) {
        switch (id) {
            case SVOICE:
                if ("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    // Region choice by sales code. Korean region with Korean UI language reads the
                    // text from an asset file. Korean region in any other language, and every
                    // region other than China, joins the two engine strings with a blank HTML
                    // line. China uses its own pair of strings.
                    if (HostManagerUtils.isKoreaRegionGearSVoiceSamsung(mSalesCode)) {
                        if ("ko".equals(mLocale.getLanguage().toLowerCase())) {
                            // getFilePath picks an asset path that can be opened, and
                            // HostManagerUtils.getStringFromAsset loads its text as HTML source
                            // for the body.
                            strPpSvoice = HostManagerUtils.getStringFromAsset(mContext, this.getFilePath(PP_SVOICE_SAMSUNG_KO_PATH));
                        } else {
                            strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>"
                                    + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                        }
                    } else if (HostManagerUtils.isChinaRegionGearSVoiceSamsung(mSalesCode))
                        strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_china_000) + "<br><br>"
                                + getString(R.string.tnc_svoice_voice_samsung_china_010);
                    else {
                        strPpSvoice = getString(R.string.tnc_svoice_voice_samsung_engine_000) + "<br><br>"
                                + getString(R.string.tnc_svoice_voice_samsung_engine_010);
                    }
                } else {
                    String bixbyLink = getString(R.string.bixby_privacy_policy);
                    // The link text is formatted into the template and then found again with
                    // indexOf to place the span. The translated template must therefore contain
                    // that text exactly; the span covers its first occurrence.
                    strPpSvoice = String.format(getResources().getString(R.string.tnc_bixby_voice_detail), bixbyLink);
                    bixbySpanText = new SpannableStringBuilder(strPpSvoice);

                    bixbySpanText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // On devices that support GDPR, or Korean-region devices, the policy
                            // URL is looked up through BixbyPNTask. Other devices open a fixed
                            // account policy page.
                            if (mIsSupportGDPR || isSamsungKRDevice()) {
                                new BixbyPNTask().execute();
                            } else {
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://account.example/membership/pp"));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link in the legal link colour with an underline.
                            ds.setColor(getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                        }
                    }, strPpSvoice.indexOf(bixbyLink), strPpSvoice.indexOf(bixbyLink) + bixbyLink.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;

            case FMD:
                // This feature name fills both of the first two format slots of either template.
                String fmgFmgFmd = getResources().getString(R.string.sa_FMG_and_FMP);

                if (mIsSupportGDPR) {
                    final String fmdfmgpn = getResources().getString(R.string.fmdfmg_privacy_policy);
                    strPpFMGFMD = getResources().getString(R.string.privacypolicy_fmgfmd_gdpr, fmgFmgFmd, fmgFmgFmd, fmdfmgpn);
                    // Collapses doubled „ and “ marks left by formatting into single marks. This
                    // runs before the span is placed, so the indexOf offsets match the final text.
                    strPpFMGFMD = strPpFMGFMD.replaceAll("„„", "„");
                    strPpFMGFMD = strPpFMGFMD.replaceAll("““", "“");

                    fmdfmgSpanText = new SpannableStringBuilder(strPpFMGFMD);

                    // The span covers the first occurrence of the policy-link text inside the
                    // cleaned string, and tapping it opens the fixed account policy page.
                    fmdfmgSpanText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://account.example/membership/pp"));
                            startActivity(intent);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.eula_link_color));
                            ds.setUnderlineText(true);
                        }
                    }, strPpFMGFMD.indexOf(fmdfmgpn), strPpFMGFMD.indexOf(fmdfmgpn) + fmdfmgpn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    strPpFMGFMD = getResources().getString(R.string.privacypolicy_fmgfmd, fmgFmgFmd, fmgFmgFmd);
                    strPpFMGFMD = strPpFMGFMD.replaceAll("„„", "„");
                    strPpFMGFMD = strPpFMGFMD.replaceAll("““", "“");
                }
                break;

            case EULA:
                // Starts from the general or the package-specific opening section, then appends
                // the rest in a fixed order. A blank line is inserted only after
                // tnc_eula_detail_12_gdpr. The result is set as plain text, not HTML.
                String m_strEULATextRevC = getString(R.string.tnc_eula_010);

                if ("com.samsung.android.gearoplugin".equalsIgnoreCase(mContext.getPackageName())) {
                    m_strEULATextRevC = getString(R.string.tnc_eula_010_gear);
                }

                m_strEULATextRevC += getString(R.string.tnc_eula_020);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_01);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_01_1);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_01_2);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_01_3);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_02);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_03);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_04);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_05_0);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_05_1);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_05_2);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_06_0);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_06_1);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_06_2);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_07_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_08_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_09_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_10_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_11_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_12_1);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_12_gdpr) + "\n\n";

                m_strEULATextRevC += getString(R.string.tnc_eula_detail_13_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_13_1_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_14_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_15_gdpr);
                m_strEULATextRevC += getString(R.string.tnc_eula_detail_16_gdpr);

                strGearEULA = m_strEULATextRevC;
                break;

            case ERROR_LOG:
                // A blank line follows only the first section. The body is set as plain text, so
                // no HTML tags are expected here.
                strPpErrorLog = getString(R.string.tnc_errorlog_010) + "\n\n";
                strPpErrorLog += getString(R.string.tnc_errorlog_020);
                strPpErrorLog += getString(R.string.tnc_errorlog_030);
                strPpErrorLog += getString(R.string.tnc_errorlog_040);
                break;

            case HERE:
                // Both URLs are wrapped as HTML anchors and passed as the two format arguments.
                // Newlines then become <br> because Html.fromHtml treats raw newlines as plain
                // whitespace.
                strPpHere = String.format(getString(R.string.tnc_here_detail),
                        "<a href=" + "\"" + "http://here.com/terms/service-terms" + "\"" + ">" +
                                "http://here.com/terms/service-terms" + "</a>",
                        "<a href=" + "\"" + "http://here.com/privacy/privacy-policy" + "\"" + ">" +
                                "http://here.com/privacy/privacy-policy" + "</a>");

                strPpHere = strPpHere.replaceAll("\n", "<br>");
                break;
            default:
                break;
        }
    }

    private boolean isSamsungKRDevice() {
        // True only when isSamsungDevice reports true and the country ISO is exactly "KR".
        // TextUtils.equals is case-sensitive, and a null country gives false.
        return HostManagerUtils.isSamsungDevice() && TextUtils.equals("KR", HostManagerUtils.getCountryIso(mContext));
    }

    /**
     * The background step fetches the terms-version JSON and extracts the policy URL.
     * onPostExecute opens that URL on the UI thread, but only if the fragment is still attached.
     */
    private class BixbyPNTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            InputStream responseStream = null;
            String serverUrl = "";
            String result = null;
            Scanner scanner;
            boolean isSuccessful = true;
            // The device model comes from the wearable's DeviceInfo when it is available,
            // otherwise from the phone's Build.MODEL.
            String link = "https://tos.example/getTermsVersion";
            String deviceModel = Build.MODEL;

            try {
                String countryCode = Locale.getDefault().getCountry();
                String locale = Locale.getDefault().getLanguage();
                // For example, language "en" and country "GB" give the culture code "en-GB".
                String cultureCode = locale + "-" + countryCode;

                DeviceInfo info = HostManagerInterface.getInstance().getWearableStatus(mDeviceId);

                if (info != null) {
                    deviceModel = info.getModelNumber();
                }

                HostManagerInterface.getInstance().logging(TAG, "BixbyPNTask.doInBackGround() cc : "
                                + countryCode + " loc : " + cultureCode + " model : " + deviceModel);

                serverUrl = "countryCode=" + countryCode + "&cultureCode=" + cultureCode
                        + "&deviceModel=" + deviceModel + "&serviceCode=YOUR_SERVICE_CODE";

                // openConnection does not contact the server. The request is sent by
                // getInputStream in the next block.
                URL urlToRequest = new URL(link + "?" + serverUrl);
                urlConnection = (HttpURLConnection) urlToRequest.openConnection();

                if (urlConnection != null) {
                    // Sets a 10000 ms (10 second) connect timeout; no read timeout is set.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setRequestMethod("GET");
                }

            } catch (Exception e) {
                // Any failure while building the URL or the connection skips the read, so result
                // stays null.
                isSuccessful = false;
                Log.e(TAG, e.toString());
            }

            if (isSuccessful && urlConnection != null) {
                try {
                    responseStream = urlConnection.getInputStream();
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole response body as one token. An empty body yields "".
                    scanner = new Scanner(responseStream, "UTF-8").useDelimiter("\\A");
                    result = scanner.hasNext() ? scanner.next() : "";
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            // Cleanup runs whether or not the read succeeded.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }

            // Only a body that was actually read is parsed. A null from a failed read passes
            // straight through to onPostExecute.
            if (result != null) {
                result = getDataFromTermsVersion(result);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran, and startActivity needs
            // it to be attached.
            if (!isAdded()) {
                return;
            }
            // An empty result covers both null (failed request, bad JSON or no PP term) and an
            // empty string.
            if (!TextUtils.isEmpty(result)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(result));
                startActivity(intent);
            } else {
                HostManagerInterface.getInstance().logging(TAG, " result is empty, unexcpected situation, can't launch PN page");
            }
        }

        // Returns the url of the last "PP" term, or null when none is found
        private String getDataFromTermsVersion(String result) {

            // Null is also what comes back when the JSON cannot be parsed or has no "terms" array.
            String ppPageUrl = null;
            String getTerm = "";

            try {
                JSONObject jsonObj = new JSONObject(result);
                HostManagerInterface.getInstance().logging(TAG, "result : " + result);
                JSONArray jsonArray = jsonObj.getJSONArray("terms");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                        if (jsonObject != null && jsonObject.has("extra")) {
                            getTerm = jsonObject.getString("extra");
                            if (TextUtils.equals("PP", getTerm)) {
                                // A "PP" entry without "url" throws JSONException. That ends the
                                // loop, and the method returns whatever earlier match was already
                                // stored.
                                ppPageUrl = jsonObject.getString("url");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }

            return ppPageUrl;
        }
    }
    
    /**
     * Tries three asset paths in order, probing each by opening and closing it. First %y becomes
     * the lowercase language and %z becomes "_" plus the lowercase country, then language only,
     * then "en". For example, locale ko_KR with "txt/%y%z.txt" tries txt/ko_kr.txt, then
     * txt/ko.txt, then txt/en.txt. The last fallback is returned without being checked. A path
     * with no placeholders, like PP_SVOICE_SAMSUNG_KO_PATH, yields the same string for every
     * candidate.
     */
    private String getFilePath(String filePath) {
        String targetPath = null;
        Locale locale = mLocale;
        AssetManager assetManager = mContext.getAssets();

        //check country + language
        targetPath = filePath.replace("%y", locale.getLanguage().toLowerCase())
                .replace("%z", "_" + locale.getCountry().toLowerCase());
        try {
            InputStream is = assetManager.open(targetPath);
            is.close();
        }
        catch (Exception e) {
            com.samsung.android.modenplugin.util.Log.d(TAG, "country is not using in file path");
            targetPath = null;
        }

        if (targetPath == null) {
            //check  language
            targetPath = filePath.replace("%y", locale.getLanguage().toLowerCase())
                    .replace("%z", "");
            try {
                InputStream is = assetManager.open(targetPath);
                is.close();
            }
            catch (Exception e) {
                com.samsung.android.modenplugin.util.Log.d(TAG, "country is not using in file path");
                targetPath = null;
            }
        }

        if (targetPath == null) {
            targetPath = filePath.replace("%y", "en").replace("%z", "");
        }

        return targetPath;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "inside onPause()");

    }

    @Override
    public void onDestroy() {

        Log.d(TAG, "onDestory() starts");

        super.onDestroy();
    }

    /**
     * Close screen
     */
    @Override
    public void closeScreen() {

        // Only records an analytics event for the up button: id "566" on the permissions screen
        // and "565" on every legal-text screen.
        if (mID == PERMISSIONS) {
            SALogUtil.insertSALog("566", 1000L, "Up button");
        } else {
            SALogUtil.insertSALog("565", 1000L, "Up button");
        }
    }
}
