/*
 * Static helpers for a device setup flow. They work out a country code from telephony data and the
 * locale, then use it to build the terms text from string resources and to pick a privacy-notice
 * key whose text comes from PrivacyFileLoader. They also classify regions: a GDPR list plus
 * Brazil, a Latin list, and single-country checks. Other helpers read single columns from a
 * content provider keyed by device id, decide whether cloud backup is possible from network and
 * account state, and replace the current activity with the completion screen. getCountryCode feeds
 * most region checks, while isChina and isKorea ask HostManagerUtils instead; only static fields
 * are shared.
 */
package app.legal;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardCompleteActivity;

import app.backup.Logger;
import app.backup.PrivacyFileLoader;
import app.backup3.DataConnectionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LegalNotice {
    /**
     * Tag passed to every Logger call here and to hostManagerInterface.logging.
     */
    private static final String logTag = "q";

    /**
     * Returns "" for a null context. Otherwise the network ISO is read first and replaced by the
     * SIM ISO when the SIM is ready, so with a ready SIM reporting "kr" and a network reporting
     * "us" the result is "kr". Case is kept as returned, so callers either upper-case it or
     * compare ignoring case.
     */
    public static String getCountryCode(Context context) {
        String country;

        if( context != null ) {
            TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tMgr.getNetworkCountryIso();
            // A ready SIM takes precedence over the network country
            if (tMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                country = tMgr.getSimCountryIso();
            }
            // When the chosen ISO is empty, the default locale's country is used instead, for
            // example "GB" for en_GB.
            if( country.isEmpty() ) {
                country = Locale.getDefault().getCountry();
            }
        } else {
            country = "";
        }
        return country;
    }

    /**
     * Concatenates the terms sections in a fixed order, with country-dependent pieces at the
     * start, at section 12 and at section 17. A null context gives "" as the country, but the
     * first getString call then throws a NullPointerException, so callers must pass a real
     * context.
     */
    public static String getTermsText(Context context) {
        String text="";
        String country = getCountryCode(context);

        // Only a US country gets the arbitration agreement, placed before the introduction and
        // followed by a blank line.
        if( "US".equalsIgnoreCase(country.toUpperCase()) ) {
            text += context.getString(R.string.eula_arbitration_agreement);
            text += "\n\n";
        }
        text += context.getString(R.string.setupwizard_tnc_eula_detail_intro_01) + context.getString(R.string.setupwizard_tnc_eula_detail_intro_02);
        text += "\n\n";
        text += context.getString(R.string.setupwizard_tnc_eula_detail_01_01);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_01_02);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_01_03);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_01_04);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_01_05);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_02);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_03);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_04);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_05_01);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_05_02);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_05_03);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_06_01);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_06_02);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_06_03);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_07);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_08);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_09);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_10);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_11);
        // Japan gets its own wording of section 12; every other country gets the default.
        if( "JP".equals(country.toUpperCase()) ) {
            text += context.getString(R.string.setupwizard_tnc_eula_detail_12_jpn);
        } else {
            text += context.getString(R.string.setupwizard_tnc_eula_detail_12);
        }
        // Two newlines leave a blank line between section 12 and section 13.
        text += "\n";
        text += "\n";
        text += context.getString(R.string.setupwizard_tnc_eula_detail_13_01);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_13_02);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_14);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_15);
        text += context.getString(R.string.setupwizard_tnc_eula_detail_16);
        // Section 17 has three outcomes: US gets the US text, non-GDPR countries get the other
        // text, and GDPR countries (Brazil included, via isGdprCountry) get no section 17.
        // isGdprCountry reads the country code again.
        if( "US".equals(country.toUpperCase()) ) {
            text += context.getString(R.string.setupwizard_tnc_eula_detail_17_us);
        } else if( !isGdprCountry(context) ) {
            text += context.getString(R.string.setupwizard_tnc_eula_detail_17_except_us_gdpr);
        }
        return text;
    }

    /**
     * Reads the "model_number" column of the first row that the provider returns for this device.
     * The result is null when the query returns no cursor, the cursor is empty or the column is
     * missing. The cursor is closed in finally on every path that opened it.
     */
    public static String getModelNumber(Context contxt, String deviceId) {
        String modelNumber = null;


        // deviceId is appended as the last path segment; through string concatenation a null id
        // becomes the text "null".
        Uri uri = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/"+deviceId);
        ContentResolver cr = contxt.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("model_number");

                    if (columnIndex != -1) {
                        modelNumber = cursor.getString(columnIndex);
                    } else {
                        Logger.info(logTag, "Column not found");
                    }
                } else {
                    Logger.info(logTag, "Cursor seems empty!!");
                }
            } finally {
                cursor.close();
            }
        }
        Logger.info(logTag, "DeviceId : "+deviceId+"model_number : "+ modelNumber);
        return modelNumber;
    }

    /**
     * Picks a consent-page key from the default locale alone, not from telephony, and loads that
     * text. The keys run Chinese → HK/TW/simplified by locale country, English → UK, Korean →
     * Korean, and any other language → simplified Chinese.
     */
    public static String getChinaPrivacyNotice(Context context) {
        String key = "";
        String country = Locale.getDefault().getCountry().toUpperCase();
        // The English display name is "Chinese" for both scripts, so the locale country decides
        // the variant: zh_TW gives "Chinese" with "TW" and so the Taiwan key.
        String languageName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);

        if ("Chinese".equalsIgnoreCase(languageName)) {
            if ("HK".equalsIgnoreCase(country)) {
                key = "[P05][Consent][Chinese Traditional_HongKong]";
            } else if ("TW".equalsIgnoreCase(country)) {
                key = "[P05][Consent][Chinese Traditional_Taiwan]";
            } else {
                key = "[P05][Consent][Chinese Simplified]";
            }
        } else if ("English".equalsIgnoreCase(languageName)) {
            key = "[P05][Consent][English_UK]";
        } else if ("Korean".equalsIgnoreCase(languageName)) {
            key = "[P05][Consent][Korean]";
        } else {
            key = "[P05][Consent][Chinese Simplified]";
        }

        Logger.info(logTag, "getPrivacyNoticeForChina() return key : " + key);
        return loadPrivacyFile(context, key);
    }

    /**
     * Builds a "[Pnn][...]" notice key. The first matching branch wins, in this order: GDPR (which
     * includes Brazil), Latin list, KR, TR, US, JP, then the general P01 family. Only a null
     * context leaves the key as "", because every other path assigns something. consentPage
     * affects only the KR and Chinese keys.
     */
    private static String getPrivacyNoticeKey(Context context, boolean consentPage) {
        String key = "";
        if (context != null) {
            boolean isGDPR = isGdprCountry(context);
            boolean isLatinCountry = isLatinCountry(context);
            String countryCode = getCountryCode(context).toUpperCase();
            String languageName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);


            Logger.info(logTag, "getPrivacyDataFilePath() isGDPR :" + isGDPR + "isLatinCountry" + isLatinCountry + " countryCode :" + countryCode + " languageName :" + languageName);
            if (isGDPR) {
                // Brazil arrives here because isGdprCountry counts it, so it gets the P06 family
                // rather than P02.
                if ("BR".equalsIgnoreCase(countryCode)) {
                    if ("Portuguese".equalsIgnoreCase(languageName)) {
                        key = "[P06]" + "[Portuguese]";
                    } else {
                        key = "[P06]" + "[English_US]";
                    }
                } else {
                    // Other GDPR countries use the English language name as is, so a German locale
                    // gives "[P02][German]". English is then narrowed to UK for GB and to US
                    // otherwise.
                    key = "[P02]" + "[" + languageName + "]";
                    if ("English".equalsIgnoreCase(languageName)) {
                        if ("GB".equalsIgnoreCase(countryCode)) {
                            key = "[P02]" + "[English_UK]";
                        } else {
                            key = "[P02]" + "[English_US]";
                        }
                    }
                }
            } else if (isLatinCountry) {
                // Latin countries get Spanish_Latin only for Spanish; every other language falls
                // back to English_US.
                if ("Spanish".equalsIgnoreCase(languageName)) {
                    key = "[P09]" + "[Spanish_Latin]";
                } else {
                    key = "[P09]" + "[English_US]";
                }
            } else if ("KR".equalsIgnoreCase(countryCode)) {
                // The consent page and the full notice use different KR keys.
                if (consentPage) {
                    key = "[P04]" + "[Consent]" + "[Korean]";
                } else {
                    key = "[P04]" + "[Korean]";
                }

            } else if ("TR".equalsIgnoreCase(countryCode)) {
                key = "[P07]" + "[Turkish]";
            } else if ("US".equalsIgnoreCase(countryCode)) {
                if ("Spanish".equalsIgnoreCase(languageName)) {
                    key = "[P03]" + "[Spanish_Latin]";
                } else {
                    key = "[P03]" + "[English_US]";
                }
            } else if ("JP".equalsIgnoreCase(countryCode)) {
                if ("English".equalsIgnoreCase(languageName)) {
                    key = "[P08]" + "[English_US]";
                } else if ("Korean".equalsIgnoreCase(languageName)) {
                    key = "[P08]" + "[Korean]";
                } else {
                    key = "[P08]" + "[Japanese]";
                }
            } else {
                // The default family starts from the raw language name. Bengali is refined only in
                // BD and otherwise stays "[P01][Bengali]".
                key = "[P01]" + "[" + languageName + "]";

                if ("Bengali".equalsIgnoreCase(languageName)) {
                    if ("BD".equalsIgnoreCase(countryCode)) {
                        key = "[P01]" + "[Bengali_Bangladesh]";
                    }
                } else if ("Chinese".equalsIgnoreCase(languageName)) {
                    // Chinese is first set to simplified and then overridden for HK and TW. CN, HK
                    // and TW match no earlier branch, so they reach this point.
                    if (consentPage)
                        key = "[P05]" + "[Consent]" + "[Chinese Simplified]";
                    else key = "[P05]" + "[Chinese Simplified]";

                    if ("HK".equalsIgnoreCase(countryCode)) {
                        if (consentPage) {
                            key = "[P05]" + "[Consent]" + "[Chinese Traditional_HongKong]";
                        } else {
                            key = "[P05]" + "[Chinese Traditional_HongKong]";
                        }

                    } else if ("TW".equalsIgnoreCase(countryCode)) {
                        if (consentPage) {
                            key = "[P05]" + "[Consent]" + "[Chinese Traditional_Taiwan]";
                        } else {
                            key = "[P05]" + "[Chinese Traditional_Taiwan]";
                        }
                    }

                } else if ("English".equalsIgnoreCase(languageName)) {
                    // English splits by country into Canada, UK and, for any other country, US.
                    if ("CA".equalsIgnoreCase(countryCode)) {
                        key = "[P01]" + "[English_Canada]";
                    } else if ("GB".equalsIgnoreCase(countryCode)) {
                        key = "[P01]" + "[English_UK]";
                    } else {
                        key = "[P01]" + "[English_US]";
                    }
                } else if ("French".equalsIgnoreCase(languageName)) {
                    if ("CA".equalsIgnoreCase(countryCode)) {
                        key = "[P01]" + "[French_Canada]";
                    } else {
                        key = "[P01]" + "[French]";
                    }
                } else if ("Japanese".equalsIgnoreCase(languageName)) {
                    key = "[P01]" + "[Japanese]";
                }
            }
        }
        Logger.info(logTag, "PrivacyNoticeKey = "+key);
        return key;
    }

    /**
     * getPrivacyNoticeKey returns "" only for a null context. isGdprCountry(null) then returns
     * false, so the fallback becomes "[P01][English_US]". A null isConsentPage throws on unboxing
     * before any of this.
     */
    public static String getPrivacyNotice(Context context, Boolean isConsentPage) {
        String key  = getPrivacyNoticeKey(context, isConsentPage);
        if (key.isEmpty()){
            if (isGdprCountry(context)){
                key = "[P02]" + "[English_US]";
            } else {
                key = "[P01]" + "[English_US]";
            }
        }

        return loadPrivacyFile(context, key);
    }

    /**
     * Every privacy text in this class, China notices included, is loaded through this one
     * delegate.
     */
    private static String loadPrivacyFile(Context context, String key) {
        return PrivacyFileLoader.load(context, key);
    }

    /**
     * Uses HostManagerUtils.getCountryIso rather than getCountryCode. The result is true only for
     * "CN", ignoring case, and an empty code gives false.
     */
    public static boolean isChina(Context context) {
        String country = HostManagerUtils.getCountryIso(context);
        Logger.info(logTag, "isKoreaChina() country: " + country);

        if (!country.isEmpty()) {
            return country.equalsIgnoreCase("CN");
        }
        return false;
    }

    /**
     * Same provider lookup as getModelNumber, but reads the integer "is_fotagoing" column. A value
     * of 1 gives true, while 0, negatives, a missing column, an empty cursor or a null cursor all
     * give false.
     */
    public static boolean isFotaOngoing(Context contxt, String deviceId) {
        boolean isFotaGoingon = false;
        Uri uri = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/"+deviceId);
        ContentResolver cr = contxt.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int initVal = 0;
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("is_fotagoing");

                    if (columnIndex != -1) {
                        initVal = cursor.getInt(columnIndex);
                        Logger.info(logTag, "DeviceId : "+deviceId+"initVal : "+ initVal);
                        if (initVal > 0) {
                            isFotaGoingon = true;
                        }
                    } else {
                        Logger.info(logTag, "Column not found");
                    }
                } else {
                    Logger.info(logTag, "Cursor seems empty!!");
                }
            } finally {
                cursor.close();
            }
        }
        Logger.info(logTag, "DeviceId : "+deviceId+"isFotaGoingon : "+isFotaGoingon);
        return isFotaGoingon;
    }

    /**
     * Same pattern for the "is_initialised" column: true only when the first row holds a positive
     * value.
     */
    public static boolean isInitialised(Context contxt, String deviceId) {
        boolean isInitialized = false;
        Uri uri = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/"+deviceId);
        ContentResolver cr = contxt.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int initVal = 0;
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("is_initialised");

                    if (columnIndex != -1) {
                        initVal = cursor.getInt(columnIndex);
                        Logger.info(logTag, "DeviceId : "+deviceId+"initVal : "+ initVal);
                        if (initVal > 0) {
                            isInitialized = true;
                        }
                    } else {
                        Logger.info(logTag, "Column not found");
                    }
                } else {
                    Logger.info(logTag, "Cursor seems empty!!");
                }
            } finally {
                cursor.close();
            }
        }
        Logger.info(logTag, "DeviceId : "+deviceId+"isInitialized : "+ isInitialized);
        return isInitialized;
    }

    /**
     * Like isChina, but true only for "KR", ignoring case.
     */
    public static boolean isKorea(Context context) {
        String country = HostManagerUtils.getCountryIso(context);
        Logger.info(logTag, "isKoreaOrChina() Country: " + country);

        if (!country.isEmpty()) {
            return country.equalsIgnoreCase("KR");
        }
        return false;
    }

    // Latin American country codes
    private static final List<String> latinCountries = new ArrayList<String>() {{
        // Entries are upper-case two-letter codes. List.contains is case-sensitive, so
        // isLatinCountry upper-cases the country before looking it up.
        add("AI");
        add("AG");
        add("AR");
        add("AW");
        add("BS");
        add("BB");
        add("BZ");
        add("BM");
        add("BO");
        add("VG");
        add("KY");
        add("CL");
        add("CO");
        add("CR");
        add("CU");
        add("DM");
        add("DO");
        add("EC");
        add("SV");
        add("GF");
        add("GD");
        add("GT");
        add("GY");
        add("HT");
        add("HN");
        add("JM");
        add("MX");
        add("MS");
        add("AN");
        add("NI");
        add("PA");
        add("PY");
        add("PE");
        add("PR");
        add("KN");
        add("LC");
        add("VC");
        add("SR");
        add("TT");
        add("TC");
        add("UY");
        add("VE");
    }};

    /**
     * An empty country returns false before the lookup. Because getPrivacyNoticeKey checks GDPR
     * first, this list only decides keys for non-GDPR countries.
     */
    public static boolean isLatinCountry(Context context) {
        String country = getCountryCode(context);
        Logger.info(logTag, "isSupportGDPR() country :" + country);

        if (!country.isEmpty()) {
            return latinCountries.contains(country.toUpperCase());
        }
        return false;
    }

    /**
     * Only the US counts here. A null context logs a warning and returns false instead of reaching
     * getCountryCode.
     */
    public static boolean isNorthAmerica(Context context) {
        if (context == null) {
            Logger.warn(logTag, "isNAMarket()::context is null.");
            return false;
        }
        String country = getCountryCode(context);
        Logger.info(logTag, "isNAMarket() country :" + country);
        return "US".equalsIgnoreCase(country.toUpperCase());
    }

    /**
     * Returns true only when a data-connection check passes, Wi-Fi or mobile is connected, and an
     * account is present. On a Samsung device the account means HostManagerUtils.isSignedIn; on
     * other devices it means a stored access_token preference. The passed hostManagerInterface is
     * used only for logging and may be null, while the token is read through
     * HostManagerInterface.getInstance().
     */
    public static boolean isSCloudBnrAvailable(String deviceId, Context context, HostManagerInterface hostManagerInterface) {
        boolean isSamsungAccountSignedIn = false;
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        String amUsername = null;
        if (!isSamsungDevice) {
            // The token is read only for non-Samsung devices; on Samsung devices amUsername stays
            // null and is only logged as false.
            amUsername = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
        }

        boolean isNetworkAvailable = DataConnectionDialog.canDisplayBnrActivity(context)
                || DataConnectionDialog.needToDisplayDataConnectionDialog(context);
        boolean isNetworkConnected = (HostManagerUtils.isWiFiConnected(context))
                || (HostManagerUtils.isMobileConnected(context));

        if ( null != hostManagerInterface ) {
            hostManagerInterface.logging(logTag, "isSCLoudBNRAvailable" + "isSamsungDevice " + isSamsungDevice
                    + " isSigned in " + HostManagerUtils.isSignedIn(context)
                    + " access token " + (amUsername != null)
                    + " isNetworkAvailable " + isNetworkAvailable
                    + " isNetworkConnected " + isNetworkConnected);
        }
        // If either network condition fails, the result stays false and the sign-in state is never
        // checked.
        if (isNetworkAvailable && isNetworkConnected ) {
            if (isSamsungDevice) {
                isSamsungAccountSignedIn = HostManagerUtils.isSignedIn(context);
            } else {
                isSamsungAccountSignedIn = (amUsername != null);
            }
        }

        if ( null != hostManagerInterface )
            hostManagerInterface.logging(logTag, "isSCLoudBNRAvailable " + "ret = " + isSamsungAccountSignedIn);

        return isSamsungAccountSignedIn;
    }

    // Country codes treated as GDPR regions
    private static final List<String> gdprCountries = new ArrayList<String>() {{

        // Brazil is not listed here; isGdprCountry adds it separately through brazilCode.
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
    }};


    /**
     * Extra code that isGdprCountry treats as GDPR in addition to the list.
     */
    private static String brazilCode = "BR";

    /**
     * Walks the list and returns true on the first match, ignoring case, or as soon as the
     * upper-cased country is "BR". For example, "br" is true on the first pass, "us" is checked
     * against every entry and gives false, and an empty code gives false. A null context logs an
     * error and returns false.
     */
    public static boolean isGdprCountry(Context context) {
        if (context == null) {
            Logger.error(logTag, "isSupportGDPR()::context is null.");
            return false;
        }
        String country = getCountryCode(context);
        Logger.info(logTag, "isSupportGDPR() country :" + country);

        for (String c : gdprCountries) {
            if (country.equalsIgnoreCase(c) || (brazilCode.equals(country.toUpperCase()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes the source activity and then still starts the completion screen, since finish()
     * does not end this method. The new intent carries a single identifier taken in this order:
     * the source's "deviceid" extra, then its "device_address" extra, then the deviceId argument.
     */
    public static void finishAndOpenCompleteScreen(Activity sourceActivity, Intent intent, String deviceId){
        sourceActivity.finish();
        Intent newIntent = new Intent();
        // Reassigning deviceId changes only the local copy; the caller's value is untouched.
        if (sourceActivity.getIntent().hasExtra("deviceid")) {
            deviceId = sourceActivity.getIntent().getStringExtra("deviceid");
            newIntent.putExtra("deviceid", deviceId);
        } else if (sourceActivity.getIntent().hasExtra("device_address")) {
            newIntent.putExtra("device_address", sourceActivity.getIntent().getStringExtra("device_address"));
        } else {
            newIntent.putExtra("deviceid", deviceId);
        }

        newIntent.setClass(sourceActivity, SetupWizardCompleteActivity.class);
        sourceActivity.startActivity(newIntent);
    }
}
