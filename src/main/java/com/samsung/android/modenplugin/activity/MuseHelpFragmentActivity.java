/*
 * Help screen fragment with three menu entries, each of which sends a logging event and opens a
 * support web page, plus a launcher for the current device's user manual. Every page link is built
 * by makeMUSEUri from fixed path parts and from query values gathered by the static helpers:
 * country, language, account name, device model, app version and OS version. The helpers share a
 * static mContext, which getInstance, onCreate, makeUri and getSamsungAccountName fill lazily from
 * the application context. makeMUSEUri calls getSamsungAccountName before the helpers that read
 * mContext unchecked. onStart wires the click listeners and hides the my-questions entry when no
 * matching account exists.
 */
package com.samsung.android.modenplugin.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.Locale;

public class MuseHelpFragmentActivity extends BaseFragment {

    private static String TAG = MuseHelpFragmentActivity.class.getSimpleName();
    /**
     * Target paths passed to makeUri; each one becomes the targetUrl query parameter of the built
     * link.
     */
    public final static String FEEDBACK_MY_QUESTION = "/ticket/searchTicketList.do";
    public final static String FEEDBACK_FAQ = "/faq/searchFaq.do";
    public final static String FEEDBACK_CONTACT_US = "/ticket/createQuestionTicket.do";
    /**
     * Shared instance handed out by getInstance; it is created on the first request and never
     * replaced.
     */
    public static MuseHelpFragmentActivity _instance = null;
    private static Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private String mDeviceId;
    /**
     * Menu view ids wired by setMenuClickListener, whose switch cases use the same three ids.
     */
    private final int[] mMenu = { R.id.menu_myquestions, R.id.menu_faq, R.id.menu_contact_us
            };
    private DeviceInfo mDeviceInfo = null;
    private View v_menu_question;
    private RelativeLayout menu_question;

    public static MuseHelpFragmentActivity getInstance() {
        Log.d(TAG, "getInstance");
        if (_instance == null) {
            _instance = new MuseHelpFragmentActivity();
        }

        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        return _instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_muse_help, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Runs on every start, so the listeners are set again and the account check is repeated
        // each time the screen returns.
        setMenuClickListener(mMenu);
        decidedHelpVisibility();
    }

    public void decidedHelpVisibility(){
        // The views are looked up in the host activity's hierarchy, so the fragment's layout must
        // already be attached there.
        menu_question = (RelativeLayout) getActivity().findViewById(R.id.menu_myquestions);
        v_menu_question = getActivity().findViewById(R.id.MuseScreenDivider_menu_myquestions);
        // Without a matching account, the my questions entry and its divider are hidden; with one
        // they are shown again.
        if (getSamsungAccountName() == null ) {
            menu_question.setVisibility(View.GONE);
            v_menu_question.setVisibility(View.GONE);

        } else {
            menu_question.setVisibility(View.VISIBLE);
            v_menu_question.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        if (mHostManagerInterface == null)
            mHostManagerInterface = HostManagerInterface.getInstance();

        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
    }

    private void setMenuClickListener(final int[] menuIds) {
        Log.d(TAG, "setMenuClickListener::menu");
        if (menuIds == null || menuIds.length == 0) {
            Log.d(TAG, "setMenuClickListener::menu is null. return.");
            return;
        }

            for (final int menuId : menuIds) {

            // Each listener captures its own menuId and switches on it rather than on the clicked
            // view; an id that matches none of the three cases does nothing.
            getActivity().findViewById(menuId).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG, "setMenuClickListener::" + menuId);
                    switch (menuId) {
                        case R.id.menu_myquestions:
                            Log.d(TAG, "onClicked menu_my_questions");
                            // Each entry sends its logging event first and then opens its page.
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M406").buildAndSend();
                            makeUri(FEEDBACK_MY_QUESTION);
                            break;
                        case R.id.menu_faq:
                            Log.d(TAG, "onClicked menu_faq");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M405").buildAndSend();
                            makeUri(FEEDBACK_FAQ);
                            break;
                        case R.id.menu_contact_us:
                            Log.d(TAG, "onClicked menu_contact_us");
                            new LoggerUtil.Builder(getActivity().getApplicationContext(), "M407").buildAndSend();
                            makeUri(FEEDBACK_CONTACT_US);
                            break;
                    }
                }
            });
        }
    }

    public void startUserManual() {
        Log.i(TAG, "startUserManual");
        String manual_MODEL_URL = "";
        // Reads the current device's status; when no DeviceInfo comes back, neither the page nor
        // the dialog is shown.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mDeviceInfo = mHostManagerInterface.getWearableStatus(mDeviceId);
        if (mDeviceInfo != null) {
            String mModelNumber = mDeviceInfo.getModelNumber();
            Log.d(TAG, "device model number :: " + mModelNumber);
            manual_MODEL_URL ="http://www.manual.example/m-manual/mod/" + mModelNumber;

            // With connectivity, the manual page opens in a new task because mContext is the
            // application context, and any failure to start it is only logged.
            if (HostManagerUtils.getConnectivityStatus(mContext)) {
                Log.d(TAG, "Online Manual Access Success");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(manual_MODEL_URL));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "user manual exception : " + e);
                }
            } else {
                // Without connectivity a dialog is shown, with its message variant chosen by
                // SystemInfo.isChinaSalesCode(); its OK button dismisses and cancels it.
                final CommonDialog no_network_connect = new CommonDialog(getActivity(), 1, 7, 1);
                no_network_connect.createDialog();
                no_network_connect.setTitle(mContext.getString(R.string.ss_no_network_connection));
                no_network_connect.setMessage(SystemInfo.isChinaSalesCode() ? mContext.getString(R.string.ss_mobile_data_is_disabled) : mContext.getString(R.string.ss_mobile_data_is_disabled2));
                no_network_connect.setOkBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        no_network_connect.dismiss();
                        no_network_connect.cancel();
                    }
                });
                no_network_connect.show();
            }
        }
    }

    @Override
    protected void customizeActionBar() {

        // Without a helper the action bar is left unchanged.
        if (mActionBarHelper == null) {
            Log.d(TAG, "customizeActionBar::mActionBarHelper is null.. return.");
            return;
        }
        mActionBarHelper.removeAllActionBarButtons();

        mActionBarHelper.setActionBarTitle(R.string.menu_help);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigates back, but the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static void makeUri(String url) {
        if (mContext == null) {
            mContext = HostManagerApplication.getAppContext();
        }
        Uri uri;

            try {
                uri = Uri.parse(makeMUSEUri(url));
                // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; only
                // ActivityNotFoundException is caught, so other failures while building or
                // starting propagate.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setData(uri);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i(TAG, "help page exception : " + e);
            }

    }

    public static String makeMUSEUri(String targetUrl) {

        // encodedAuthority takes the host as written, while appendPath and appendQueryParameter
        // percent-encode their values; for example, targetUrl "/faq/searchFaq.do" appears as
        // "%2Ffaq%2FsearchFaq.do".
        Uri.Builder uri = new Uri.Builder();
        String protocol = "https";
        String site = "help.content.example";
        Account account = MuseHelpFragmentActivity.getSamsungAccountName();
        String service = "csweb";
        String controller = "auth";
        String action = "gosupport.do";
        // Without a matching account the saccountID parameter is sent as an empty value.
        String accountName = (account != null) ? account.name : "";
        uri.scheme(protocol).encodedAuthority(site).appendPath(service)
                .appendPath(controller).appendPath(action).appendQueryParameter("serviceCd", "sgear")
                .appendQueryParameter("_common_country", getCountryISO())
                .appendQueryParameter("_common_lang", getLanguage()).appendQueryParameter("targetUrl", targetUrl)
                .appendQueryParameter("chnlCd", "ODC").appendQueryParameter("saccountID", accountName)
                .appendQueryParameter("dvcModelCd", getModelName())
                .appendQueryParameter("odcVersion", getVersionNameForPackage(mContext.getPackageName()))
                .appendQueryParameter("dvcOSVersion", getOsVersion());
        Log.d(TAG, uri.build().toString());
        return uri.build().toString();
    }

    private static String getLanguage() {
        // There are three outcomes: a "zh" locale goes through handleUnsupportableLocaleUpdate and
        // is lowercased whole; en, fr, pt, es and ar keep their region, so "en_US" becomes
        // "en_us"; any other locale returns only its language, so "de_DE" gives "de".
        Locale locale = mContext.getResources().getConfiguration().locale;
        String localeName = locale.toString();

        if (localeName.startsWith("zh")) {
            locale = HostManagerUtils.handleUnsupportableLocaleUpdate(locale);
            return locale.toString().toLowerCase();
        } else if (localeName.startsWith("en") || localeName.startsWith("fr") || localeName.startsWith("pt") || localeName.startsWith("es")
                || localeName.startsWith("ar")) {
            return localeName.toLowerCase();
        }
        return locale.getLanguage();
    }


    public boolean checkNetWorkState() {
        // Starts as true and is recomputed only when both the mobile and the Wi-Fi info exist; it
        // is then true when either of them is connected.
        boolean isNetworkAvaliable = true;
        ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo merInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // mobile
        NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi
        if (wifiInfo != null && merInfo != null) {

            isNetworkAvaliable = (wifiInfo.isConnected() || merInfo.isConnected()) ? true : false;

        }

        return isNetworkAvaliable;

    }


    public static String getVersionNameForPackage(java.lang.String packageName) {
        // Falls back to "NA" when the package is not found.
        String ret = "NA";
        PackageInfo info = null;
        try {
            info = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ret = info != null ? info.versionName : "NA";

        return ret;
    }


    /**
     * Returns the first account whose type is "com.osp.app.signin", or null when there is none;
     * callers use null to hide my-questions and to send an empty account id.
     */
    public  static Account getSamsungAccountName() {
        if (mContext == null) {
              mContext = HostManagerApplication.getAppContext();
        }
        AccountManager accountManager = AccountManager.get(mContext);

        if ( accountManager == null)
            return null;

         Account [] accounts = accountManager.getAccounts();
         Account mainAccount = null;
         for (Account account : accounts) {
             if ("com.osp.app.signin".equals(account.type)) {
                 mainAccount = account;
                 break;
            }
         }
        return mainAccount;
    }


    public static String getCountryISO() {
       String countrycode = "";
        try {
            // Only a value of exactly two characters is kept; null, any other length and a thrown
            // exception all give an empty string.
            countrycode = SystemPropertyFactory.getAndroidSystemProperty().get("ro.csc.countryiso_code");
            if (countrycode == null || countrycode.length() != 2) {
                countrycode = "";
            }
        }
        catch (Exception e) {
            countrycode = "";
        }
        return countrycode;
    }

    public static String getOsVersion() {
        // For example, a release of "13" gives "Android 13".
        return  "Android" + " " + Build.VERSION.RELEASE;
    }

    public static String getModelName ( ) {
        String mModel = Build.MODEL;
        final String pattern ="SAMSUNG";
        if ( mModel.contains(pattern))
            mModel = mModel.substring(8,mModel.length()-1);
        return mModel;
    }
}
