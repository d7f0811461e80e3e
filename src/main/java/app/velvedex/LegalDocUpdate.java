/*
 * Reports whether legal documents have changed by comparing versions stored in EulaInfoStore with
 * current ones. The EULA version is a fixed constant, and the privacy-policy version is taken from
 * the privacy notice text supplied by LegalNotice. saveEulaAndPrivacyVersion records the current
 * pair, and after that both update checks return false until a version changes; for the privacy
 * policy only the major part counts. The class also classifies the privacy region, checks sales
 * codes or the mobile country code in isChinaMarket, and passes the plugin version code through to
 * the store.
 */
package app.velvedex;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.content.Context;
import android.util.Log;

import app.backup.Logger;
import app.legal.LegalNotice;
import util.provider.ServiceLocator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LegalDocUpdate {
    private static final String TAG = "a";

    public enum DocType {
        EULA,
        PRIVACY_POLICY,
        EULA_AND_PRIVACY
    }

    public enum PrivacyRegion {
        GDPR,
        NA_MARKET,
        NON_GDPR
    }

    /**
     * Creating the store also sets its shared static Context, so later static reads use this
     * context.
     */
    public static void saveEulaAndPrivacyVersion(Context context) {
        Log.i(TAG, "[LegalUpdate] saveEulaAndPrivacyNoticeVersion");
        EulaInfoStore eulaInfoProvider = new EulaInfoStore(context);
        String currentEula = getEulaVersion();
        String currentPrivacy = getPrivacyVersion(context);
        Log.i(TAG, "[LegalDocUpdate] eula version: " + currentEula + " pp version: " + currentPrivacy);
        eulaInfoProvider.updateEulaVersion(currentEula);
        eulaInfoProvider.updatePrivacyPolicyVersion(currentPrivacy);
    }

    /**
     * Compares exact strings. Before any save, the stored value is "", so this returns true.
     */
    public static boolean hasEulaVersionUpdated(Context context) {
        boolean isEulaVersionUpdated = false;

        EulaInfoStore eulaInfoStore = new EulaInfoStore(context);
        String currentEulaVersion = eulaInfoStore.getEulaVersion();
        String updatedEulaVersion = getEulaVersion();

        if (!currentEulaVersion.equals(updatedEulaVersion)) {
            Logger.error(TAG, "[LegalDocUpdate]hasEulaVersionUpdated. currentEulaVersion: " + currentEulaVersion + " updatedEulaVersion: " + updatedEulaVersion);
            isEulaVersionUpdated = true;
        }

        return isEulaVersionUpdated;
    }

    public static String getEulaVersion() {
        return "E01.01.00";
    }

    /**
     * Returns the first "P<digits>.<digits>.<digits>" in the notice, where each "." in the pattern
     * matches any character. Returns "" when nothing matches or when anything throws.
     */
    public static String getPrivacyVersion(Context context) {
        String version = "";
        try {
            String ppText = LegalNotice.getPrivacyNotice(context, false);
            Pattern ppPattern = Pattern.compile("P[0-9][0-9]*.[0-9][0-9]*.[0-9][0-9]*");
            Matcher matcher = ppPattern.matcher(ppText);

            if (matcher.find()) {
                version = matcher.group();
                Logger.error(TAG, "[LegalDocUpdate]getPrivacyVersion version " + version);
            } else {
                Logger.error(TAG, "[LegalDocUpdate]getPrivacyVersion version not found in the file");
            }
        } catch (Exception e) {
            Logger.error(TAG, "[LegalDocUpdate]getPrivacyVersion error " + e.getMessage());
        }

        return version;
    }

    /**
     * Keeps "P", digits, any one character, then digits; the greedy match on "P01.02.03" yields
     * "P01.02". A null or unmatched input gives "".
     */
    private static String extractPrivacyPolicyMajorVersion(String privacyVersion) {
        String major = "";
        String pattern = "P[0-9]*.[0-9]*";

        if (privacyVersion == null)
            return major;

        try {
            Pattern ppPattern = Pattern.compile(pattern);
            Matcher matcher = ppPattern.matcher(privacyVersion);
            if (matcher.find()) {
                major = matcher.group();
            }
        } catch (Exception e) {
            Logger.error(TAG, "[LegalDocUpdate] extractPrivacyPolicyMajorVersion error " + e.getMessage());
        }

        return major;
    }

    /**
     * Only a change in the major part counts: "P01.02.05" against a stored "P01.02.03" gives
     * false, and "P01.03.00" gives true. With nothing stored, "" against "P01.03" gives true. If
     * the notice has no version, both sides are "" and the result is false.
     */
    public static boolean hasPrivacyPolicyVersionUpdated(Context context) {
        boolean isPrivacyPolicyVersionUpdated = false;

        EulaInfoStore eulaInfoStore = new EulaInfoStore(context);
        String currentPpVersion = eulaInfoStore.getPrivacyPolicyVersion();
        String updatedPpVersion = getPrivacyVersion(context);

        if (!extractPrivacyPolicyMajorVersion(currentPpVersion)
                .equals(extractPrivacyPolicyMajorVersion(updatedPpVersion))) {
            Logger.error(TAG, "[LegalDocUpdate]hasPrivacyPolicyVersionUpdated. currentPpVersion: " + currentPpVersion + " updatedPpVersion: " + updatedPpVersion);
            isPrivacyPolicyVersionUpdated = true;
        }

        return isPrivacyPolicyVersionUpdated;
    }

    /**
     * GDPR is checked first, so a country that LegalNotice reports as both GDPR and North America
     * yields GDPR. Any other country gives NON_GDPR.
     */
    public static PrivacyRegion getPrivacyRegion(Context context) {
        PrivacyRegion region = PrivacyRegion.NON_GDPR;

        if (LegalNotice.isGdprCountry(context)) {
            region = PrivacyRegion.GDPR;
        } else if (LegalNotice.isNorthAmerica(context)) {
            region = PrivacyRegion.NA_MARKET;
        }
        return region;
    }

    public static boolean isChinaMarket(Context context) {
        // When the device check passes, the "ro.csc.sales_code" property is compared with a fixed
        // list. Otherwise the MCC is compared with one fixed value.
        if (HostManagerUtils.isSamsungDevice()) {
            String salesCode = ServiceLocator.getImpl().get("ro.csc.sales_code");
            if (salesCode != null && "CHZ".equals(salesCode) || "CHN".equals(salesCode)
                    || "CHM".equals(salesCode) || "CHU".equals(salesCode) || "CTC".equals(salesCode)
                    || "CHC".equals(salesCode)) {
                return true;
            }
        } else if ("460".equals(HostManagerUtils.getMCC(context))) {
            return true;
        }
        return false;
    }

    /**
     * A store is created here only to reach its static context.
     */
    public static long getPluginVersionCode(Context context) {
        EulaInfoStore eulaInfoStore = new EulaInfoStore(context);
        return eulaInfoStore.getPluginVersionCode();
    }

    /**
     * The commit result is dropped, so a failed write goes unreported.
     */
    public static void setPluginVersionCode(Context context, long versionCode) {
        EulaInfoStore eulaInfoStore = new EulaInfoStore(context);
        eulaInfoStore.setPluginVersionCode(versionCode);
    }

}
