/*
 * Legal information settings screen. onStart resolves the device id and fetches the wearable
 * status through the host manager. It then stores the device's sales code in system settings, or
 * reads a stored one back when no status is returned. It then wires four rows: three open a
 * second-level LegalInfoFragment with a ContentType extra, and the CMC privacy row opens a policy
 * web page in the user's language. updateCmcVisibility runs last and hides the CMC row and its
 * divider unless three separate checks all allow it.
 */
package app.velvedex;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.backup.Logger;
import app.alreto.connection.LegalInfoFragment;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextItem;
import com.samsung.android.uhm.framework.ui.base.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LegalInformationFragment extends BaseFragment implements ActionBarHelper.ActionBarListener {

    private static String TAG58 = "HMSettingLegalInformation";

    // ContentType values passed to the legal information screen
    private final int ITEM_OPEN_SOURCE = 0;
    private final int ITEM_EULA = 1;
    private final int ITEM_PRIVACY = 2;
    private final int ITEM_CMC = 3;

    /**
     * Taken from the device status when available. Otherwise it is read back from system settings
     * and becomes an empty string when nothing is stored.
     */
    private String salesCode;
    /**
     * Set in onStart and then used by updateCmcVisibility to query the device's CMC feature value,
     * so that method must run after onStart sets it.
     */
    private String btAddress;
    private DeviceInfo deviceInfo;
    /**
     * Created once on first use and initialised with the activity again on every onStart.
     */
    private HostManagerInterface deviceManager;

    private SettingSingleTextItem openSourceItem = null;
    private SettingSingleTextItem eulaItem = null;
    private SettingSingleTextItem cmcPrivacyItem = null;
    private SettingSingleTextItem privacyPolicyItem = null;
    private View cmcDivider = null;

    /**
     * Two-letter country codes, filled once at class load by the initializer block of an anonymous
     * ArrayList subclass.
     */
    private static final List<String> dual_Countries = new ArrayList<String>() {
        {
            add("GR");
            add("NL");
            add("DK");
            add("DE");
            add("LV");
            add("RO");
            add("LU");
            add("LT");
            add("MT");
            add("BE");
            add("BG");
            add("SE");
            add("ES");
            add("SK");
            add("SI");
            add("IE");
            add("EE");
            add("GB");
            add("AT");
            add("IT");
            add("CZ");
            add("HR");
            add("CY");
            add("PT");
            add("PL");
            add("FR");
            add("FI");
            add("HU");
            add("IS");
            add("LI");
            add("NO");
            add("CH");
        }
    };

    /**
     * Writes the content type under the "ContentType" extra key of the given intent.
     */
    private static void putContentType(final int contentType, final Intent intent) {
        intent.putExtra("ContentType", contentType);
    }

    private void openLegalContent(final int contentType) {

        Logger.debug(TAG58, "openLegalInformationContent: " + String.valueOf(contentType));

        // The lambda adds the chosen content type to the Intent it receives. The activity field is
        // set in onStart before any click listener that reaches here is installed.
        Navigator.startSecondLvlFragment(activity, LegalInfoFragment.class, (intent) -> putContentType(contentType, intent));
    }

    /**
     * Starts visible, and each of the three checks can only turn the result to GONE; a later check
     * cannot restore it. For example, if GDPR is supported and the package is installed but the
     * feature value is "FALSE" in any letter case, the row is hidden. A null feature value keeps
     * it visible.
     */
    private void updateCmcVisibility() {
        int visible = View.VISIBLE;

        if (!HostManagerUtils.isSupportGDPR(activity)) {
            visible = View.GONE;
        }

        if (!HostManagerUtils.isExistPackage(activity, "com.samsung.android.mdecservice")) {
            visible = View.GONE;
        }

        String value = HostManagerUtils.getSupportFeatureWearable(btAddress, "support.gear.cmc");
        if (String.valueOf(false).equalsIgnoreCase(value)) {
            visible = View.GONE;
        }

        // When the row is hidden, the privacy policy row is given the bottom-rounded selector
        // background.
        if (cmcPrivacyItem != null) {
            cmcPrivacyItem.setVisibility(visible);
            cmcDivider.setVisibility(visible);
            if (visible == View.GONE) {
                privacyPolicyItem.setBackground(getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
            }
        }

        // The title is built by inserting the service name into the notices format string. The
        // click handler formats the same string for its log event.
        if (visible == View.VISIBLE) {
            String cmcServiceName = getResources().getString(R.string.cmc_service_name);
            String cmcPrivacyNotices = getResources().getString(R.string.cmc_privacy_notices_title);
            cmcPrivacyNotices = String.format(cmcPrivacyNotices, cmcServiceName);
            cmcPrivacyItem.setText(cmcPrivacyNotices);
        }
    }

    private AlertDialog dialog = null;
    @Override
    protected void customizeActionBar() {
        mActionBarHelper.createActionBar();
        mActionBarHelper.setActionBarTitle(R.string.settings_legal_information);
        getActivity().setTitle(R.string.settings_legal_information);
    }

    public void openCmcPolicyUrl(View view) {
        String policyUrl = "https://policy.example/{LangCode}/pn";

        // The language comes from Locale.getDefault().getLanguage(), so an English default locale
        // puts "en" in the path segment before "/pn".
        policyUrl = policyUrl.replace("{LangCode}", Locale.getDefault().getLanguage());

        Logger.debug(TAG58, "onClickCMCLegal()::url = " + policyUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        SALogUtil.insertSALog("256", 1000L, "Up button");
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting_legal_information, container, false);
    }

    private Activity activity = null;

    /**
     * Listener cleanup runs only when onStart has cached the activity. Only the open-source and
     * EULA rows are detached and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (activity == null) return;

        if (openSourceItem != null) {
            openSourceItem.setOnClickListener(null);
            openSourceItem = null;
        }

        if (eulaItem != null) {
            eulaItem.setOnClickListener(null);
            eulaItem = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            Logger.debug(TAG58, "onOptionsItemSelected home");
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.activity == null) {
            this.activity = getActivity();
        }

        // Two lookups are made, from the fragment context and then from the activity. The id can
        // remain null and is then passed on as it is.
        this.btAddress = HostManagerUtils.getCurrentDeviceID(getContext());
        if (this.btAddress == null) {
            this.btAddress = HostManagerUtils.getCurrentDeviceID(activity);
        }
        Logger.debug(TAG58, "mBTAddress : " + this.btAddress);

        if (deviceManager == null) {
            deviceManager = HostManagerInterface.getInstance();
        }
        deviceManager.init(activity);

        // A non-null status means the sales code is written to system settings. A null status
        // means a previously stored value is read instead.
        this.deviceInfo = deviceManager.getWearableStatus(this.btAddress);
        if (deviceInfo != null) {
            salesCode = this.deviceInfo.getSalesCode();
            Logger.debug(TAG58, "onCreate()::mSalesCode=" + salesCode);
            // From Android M onward the settings helper is called with the activity. Older
            // versions go through Settings.System with the content resolver.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.samsung.android.hostmanager.utils.Settings.System.putString(activity, "sales_code", salesCode);
            }else {
                Settings.System.putString(activity.getContentResolver(), "sales_code", salesCode);
            }
        } else {
            Logger.error(TAG58, "onCreate()::deviceInfo is null");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // The helper is given an empty default. The older Settings.System.getString can
                // return null, which is turned into an empty string just below.
                salesCode = com.samsung.android.hostmanager.utils.Settings.System.getString(activity, "sales_code", "");
            }else {
                salesCode = Settings.System.getString(activity.getContentResolver(), "sales_code");
            }

            if (salesCode == null) {
                salesCode = "";
            }
        }

        // All five views are looked up in the activity's hierarchy. Listeners are attached right
        // after, so each row must exist in the inflated layout.
        openSourceItem   = (SettingSingleTextItem)getActivity().findViewById(R.id.settingOpenSourceLicensesLinear);
        eulaItem = (SettingSingleTextItem)getActivity().findViewById(R.id.settingSamsungLegalLinear);
        cmcPrivacyItem   = (SettingSingleTextItem)getActivity().findViewById(R.id.settingCMCPrivacyPolicy);
        privacyPolicyItem   = (SettingSingleTextItem)getActivity().findViewById(R.id.settingPrivacyPolicy);
        cmcDivider = getActivity().findViewById(R.id.divider_settingCMCPrivacyPolicy);

        openSourceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("256", 2315L, "Open source licenses");
                openLegalContent(ITEM_OPEN_SOURCE);
            }
        });

        eulaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("256", 2316L, "End User License Agreement");
                openLegalContent(ITEM_EULA);
            }
        });

        cmcPrivacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception here, including a resource or format failure or startActivity
                // throwing because no activity handles the URL, is only logged, so the click does
                // not crash the screen.
                try {
                    String cmcServiceName = getResources().getString(R.string.cmc_service_name);
                    String formatStr = getResources().getString(R.string.cmc_privacy_notices_title);
                    SALogUtil.insertSALog("256", 2319L,String.format(formatStr, cmcServiceName));
                    openCmcPolicyUrl(view);
                }catch (Exception e){
                    Logger.error(TAG58, "Exception e = " + e);
                }
            }
        });

        privacyPolicyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("256", 2317L, "Privacy Policy");
                openLegalContent(ITEM_PRIVACY);
            }
        });
        // This runs after btAddress and the row references are set, because it reads both.
        updateCmcVisibility();
    }
}
