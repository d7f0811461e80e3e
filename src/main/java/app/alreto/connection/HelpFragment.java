/*
 * Shows a help screen with three menu rows, each sending an analytics event and then opening a
 * support web page through a view intent. Static helpers collect the country, language, device
 * model, OS version, app version and a signed-in account name and turn them into query parameters
 * of the support URL. They share the static appContext: onCreate, openSupportUrl and
 * getSamsungAccount fill it from the application when it is null, while getLanguageCode and
 * getAppVersion use it as it is. On each start the click listeners are attached again and the "My
 * questions" row is shown or hidden to match the account.
 */
package app.alreto.connection;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;

import app.backup.AnalyticsLogger;
import app.backup.Logger;
import app.backup.StatusUtils;
import app.fragment.BaseFragment;
import app.resources5.HostManagerInterface;

import java.util.Locale;

public class HelpFragment extends BaseFragment {
    /**
     * Shared by the static helpers and set from the application context.
     */
    private static Context appContext;
    private static String TAG36 = HelpFragment.class.getSimpleName();
    public static HelpFragment instance = null;
    /**
     * Each id is looked up in the hosting activity's views by setMenuClickListener, so these rows
     * must be in its layout by onStart.
     */
    private final int[] menuIds = new int[]{R.id.menu_myquestions, R.id.menu_faq, R.id.menu_contact_us};
    private DeviceInfo deviceInfo = null;
    private HostManagerInterface presenter;
    private RelativeLayout menuContainer;
    private View menuDivider;

    public static String getCountryCode() {

        try {
            // Only a two-letter value is returned; anything else, or any exception while reading
            // it, gives "".
            String countryCode = util.provider.ServiceLocator.getImpl().get("ro.csc.countryiso_code");
            if(countryCode != null && countryCode.length() == 2)
                return countryCode;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Locales starting with en, fr, pt, es or ar keep the whole locale string in lower case, so
     * en_US becomes "en_us", while others keep only the language, so de_DE becomes "de"; zh
     * locales go through handleUnsupportedLocale and are then lower-cased.
     */
    private static String getLanguageCode() {
        Locale locale = appContext.getResources().getConfiguration().locale;
        String langcode = locale.toString();
        if (langcode.startsWith("zh")) {
            langcode = StatusUtils.handleUnsupportedLocale(locale).toString();
            return langcode.toLowerCase();
        }

        if (!langcode.startsWith("en") && !langcode.startsWith("fr") && !langcode.startsWith("pt") && !langcode.startsWith("es") && !langcode.startsWith("ar")) {
            langcode = locale.getLanguage();
        } else {
            langcode = langcode.toLowerCase();
        }

        return langcode;
    }

    public static String getDeviceModel() {
        String deviceName = Build.MODEL;
        String returnName = deviceName;
        // Strip the "SAMSUNG-" prefix and the trailing character from the model name
        if (deviceName.contains("SAMSUNG")) {
            // Drops the first 8 characters and the last one, so "SAMSUNG-XY12Z" becomes "XY12";
            // the check is contains, not startsWith.
            returnName = deviceName.substring(8, deviceName.length() - 1);
        }

        return returnName;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Returns the first account whose type is "com.osp.app.signin", or null when there is none.
     */
    public static Account getSamsungAccount() {
        if (appContext == null)
            appContext = HostManagerApplication.getAppContext();

        Account currentAccount = null;
        AccountManager accountManager = AccountManager.get(appContext);
        if (accountManager == null) {
            return null;
        } else {
            Account[] accountArray = accountManager.getAccounts();
            int count = accountArray.length;

            for (int index = 0; index < count; ++index) {
                Account account = accountArray[index];
                if ("com.osp.app.signin".equals(account.type)) {
                    currentAccount = account;
                    break;
                }
            }

            return currentAccount;
        }
    }

    public static String getAppVersion(String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A package that is not installed gives "NA" after the stack trace is printed.
        return packageInfo != null ? packageInfo.versionName : "NA";
    }

    public static String buildSupportUrl(String targetUrl) {
        Uri.Builder builder = new Uri.Builder();
        Account account = getSamsungAccount();
        // Without a signed-in account, saccountID is sent as an empty value.
        String accountName = account != null ? account.name : "";
        // targetUrl carries the relative path chosen by a menu click; appendQueryParameter encodes
        // every value.
        builder.scheme("https").encodedAuthority("support.example").appendPath("csweb").appendPath("auth").appendPath("gosupport.do").appendQueryParameter("serviceCd", "sgear").appendQueryParameter("_common_country", getCountryCode()).appendQueryParameter("_common_lang", getLanguageCode()).appendQueryParameter("targetUrl", targetUrl).appendQueryParameter("chnlCd", "ODC").appendQueryParameter("saccountID", accountName).appendQueryParameter("dvcModelCd", getDeviceModel()).appendQueryParameter("odcVersion", getAppVersion(appContext.getPackageName())).appendQueryParameter("dvcOSVersion", getOsVersion());
        Logger.debug(TAG36, builder.build().toString());
        return builder.build().toString();
    }

    public static void openSupportUrl(String targetUrl) {
        if (appContext == null) {
            appContext = HostManagerApplication.getAppContext();
        }

        try {
            String url = buildSupportUrl(targetUrl);
            Intent intent = new Intent("android.intent.action.VIEW");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from an application context rather than an activity.
            intent.addFlags(268435456);
            intent.setData(Uri.parse(url));
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.info(TAG36, "help page exception : " + e);
        }

    }

    private void setMenuClickListener(final int[] menus) {
        Logger.debug(TAG36, "setMenuClickListener::menu");
        if (menus != null && menus.length != 0) {
            int count = menus.length;

            for (int index = 0; index < count; ++index) {
                // Each listener captures its own menuId, and the switch picks the analytics code
                // and path from it.
                final int menuId = menus[index];
                View menuView = this.getActivity().findViewById(menuId);
                menuView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Logger.debug(HelpFragment.TAG36, "setMenuClickListener::" + menuId);
                        String path;
                        switch (menuId) {
                            case R.id.menu_contact_us:
                                Logger.debug(HelpFragment.TAG36, "onClicked menu_contact_us");
                                (new AnalyticsLogger.BackupRestoreLogger(HelpFragment.this.getActivity().getApplicationContext(), "M407")).send();
                                path = "/ticket/createQuestionTicket.do";
                                break;
                            case R.id.menu_faq:
                                Logger.debug(HelpFragment.TAG36, "onClicked menu_faq");
                                (new AnalyticsLogger.BackupRestoreLogger(HelpFragment.this.getActivity().getApplicationContext(), "M405")).send();
                                path = "/faq/searchFaq.do";
                                break;
                            case R.id.menu_myquestions:
                                Logger.debug(HelpFragment.TAG36, "onClicked menu_my_questions");
                                (new AnalyticsLogger.BackupRestoreLogger(HelpFragment.this.getActivity().getApplicationContext(), "M406")).send();
                                path = "/ticket/searchTicketList.do";
                                break;
                            // Other ids return before anything is logged or opened.
                            default:
                                return;
                        }

                        HelpFragment.openSupportUrl(path);
                    }
                });
            }

        } else {
            Logger.debug(HelpFragment.TAG36, "setMenuClickListener::menu is null. return.");
        }
    }

    @Override
    protected void onActivated() {
        // activeComponent is the action bar held by BaseFragment; when present, its views are
        // cleared before the help title is set.
        CustomActionBar actionBar = this.activeComponent;
        if (actionBar == null) {
            Logger.debug(TAG36, "customizeActionBar::mActionBarHelper is null.. return.");
        } else {
            actionBar.clearViews();
            this.activeComponent.setTitle(R.string.menu_help);
        }
    }

    /**
     * Hides the "My questions" row without an account and shows it again when one is present.
     */
    public void updateMenuVisibility() {
        // The row and its divider are looked up again on every call, so they must be in the
        // hosting activity's layout.
        menuContainer = (RelativeLayout) getActivity().findViewById(R.id.menu_myquestions);
        menuDivider = getActivity().findViewById(R.id.MuseScreenDivider_menu_myquestions);
        Account account = getSamsungAccount();
        // "My questions" is only available with a signed-in account
        if (account == null)
        {
            menuContainer.setVisibility(View.GONE);
            menuDivider.setVisibility(View.GONE);
        }
        else
        {
            menuContainer.setVisibility(View.VISIBLE);
            menuDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG36, "onCreate");
        // presenter and appContext are set only when still null, so a recreated fragment reuses
        // them.
        if (null == presenter)
            presenter = HostManagerInterface.getInstance3();
        if (appContext == null)
            appContext = HostManagerApplication.getAppContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_muse_help, container, false);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the action bar's up button, which acts as back; the item
        // is still passed to the superclass.
        if (item.getItemId() == 16908332) {
            this.getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
       Logger.debug(TAG36, "onStart");
        // Listeners are attached before visibility is set, and both run on every start.
        setMenuClickListener(menuIds);
        updateMenuVisibility();
    }

}
