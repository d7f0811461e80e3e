/*
 * Answers device-configuration questions for the weather app: content-provider type, default
 * temperature unit, roaming policy, and whether the device belongs to certain regions or carriers.
 * Most queries read a CSC feature value when DeviceUtil.isPossibleUseCscFeature() allows it, and
 * otherwise fall back to matching a sales code from SalesUtil against fixed lists. The fallbacks
 * pass the shared static mWearableSalesCode to SalesUtil.getSalesCode, so their results depend on
 * what setWearableSalesCode last stored. isSupportMinimizedSIP has no fallback and returns false
 * without CSC support.
 */
package com.samsung.android.weather.common.base.utils;

import com.samsung.android.weather.common.base.features.SalesUtil;
import com.samsung.android.weather.common.base.sep.Sep;

class WeatherCscFeature {

	/**
	 * Used as the default when the CSC temperature-unit feature has no value.
	 */
	private static final int DEFAULT_TEMP_UNIT = 1;

	public static final String INTERNAL_CSC_CPTYPE_ACC = "ACC";
	public static final String INTERNAL_CSC_CPTYPE_CMA = "CMA";
	public static final String INTERNAL_CSC_CPTYPE_DEFAULT = "";
	public static final String INTERNAL_CSC_CPTYPE_JPN = "JPN";
	public static final String INTERNAL_CSC_CPTYPE_KOR = "KOR";
	public static final String INTERNAL_CSC_CPTYPE_TWC = "TWC";

	/**
	 * Shared by all fallback queries and written only by setWearableSalesCode; it is null until
	 * that is called.
	 */
	private static String mWearableSalesCode;

	public static String getCscFeatureCpType() {

		// Without CSC support the value stays empty, and the check below turns it into ACC.
		String cpType = INTERNAL_CSC_CPTYPE_DEFAULT;
		if (DeviceUtil.isPossibleUseCscFeature()) {
			cpType = Sep.CscFeature.getString("CscFeature_Weather_ConfigCpType");
		}

		// Any value outside the five known types, including null or empty, is replaced by ACC, so
		// the result is never empty.
		if (!isAvailableInternalCP(cpType)) {
			cpType = INTERNAL_CSC_CPTYPE_ACC;
		}
		return cpType;
	}

	public static int getTemperatureUnit() {
		if (DeviceUtil.isPossibleUseCscFeature()) {
			return Sep.CscFeature.getInt("CscFeature_Weather_ConfigDefTempUnit", DEFAULT_TEMP_UNIT);
		}
		final String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);
		// On the fallback path the listed sales codes yield 1 and every other code yields 0; this
		// list differs from the one in isUSVender by TMK and N02 and by lacking XAC.
		if ("ATT".equals(salesCode) || "VZW".equals(salesCode) || "SPR".equals(salesCode)
				|| "TMB".equals(salesCode) || "USC".equals(salesCode) || "XAS".equals(salesCode)
				|| "VMU".equals(salesCode) || "MTR".equals(salesCode) || "TMK".equals(salesCode)
				|| "TMB".equals(salesCode) || "CRI".equals(salesCode) || "XAR".equals(salesCode)
				|| "CSP".equals(salesCode) || "LRA".equals(salesCode) || "AIO".equals(salesCode)
				|| "TFN".equals(salesCode) || "ACG".equals(salesCode) || "BST".equals(salesCode)
				|| "BNN".equals(salesCode) || "N02".equals(salesCode) || "N03".equals(salesCode)
				|| "CHA".equals(salesCode)) {
			return 1;
		}
		return 0;
	}

	public static String getWerableSalesCode() {
		return mWearableSalesCode;
	}

	private static boolean isAvailableInternalCP(final String cp) {
		// Accepts only exact, case-sensitive matches of TWC, ACC, CMA, KOR or JPN.
		return cp != null && !cp.isEmpty() && !INTERNAL_CSC_CPTYPE_DEFAULT.equals(cp) && (cp.equals(
				INTERNAL_CSC_CPTYPE_TWC) || cp.equals(INTERNAL_CSC_CPTYPE_ACC) || cp.equals(
				INTERNAL_CSC_CPTYPE_CMA) || cp.equals(INTERNAL_CSC_CPTYPE_KOR) || cp.equals(
				INTERNAL_CSC_CPTYPE_JPN));
	}

	public static boolean isIgnoreNationalRoaming() {
		boolean isIgnored = false;
		if (DeviceUtil.isPossibleUseCscFeature()) {
			// Roaming is ignored when the configured policy string equals
			// INTERNAL_CSC_CPTYPE_DEFAULT.
			isIgnored = INTERNAL_CSC_CPTYPE_DEFAULT.equals(Sep.CscFeature.getString(
					"CscFeature_Weather_ConfigPolicyForRoaming"));
		} else {
			final String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);
			// Without CSC support only the XEO and PRT sales codes ignore roaming.
			if ("XEO".equals(salesCode) || "PRT".equals(salesCode)) {
				isIgnored = true;
			}
		}
		return isIgnored;
	}

	public static boolean isMEA() {
		boolean isMEA = false;
		if (DeviceUtil.isPossibleUseCscFeature()) {
			isMEA = Sep.CscFeature.getBoolean("CscFeature_Weather_SupportCheckingDisputeArea", false);
		} else {
			final String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);
			// The fallback list has seventeen sales codes; any match makes isMEA true.
			if (("AFG".equals(salesCode) || "BTC".equals(salesCode) || "EGY".equals(salesCode)
					|| "FWD".equals(salesCode) || "KSA".equals(salesCode) || "LEB".equals(salesCode)
					|| "LYS".equals(salesCode) || "MAT".equals(salesCode) || "MID".equals(salesCode)
					|| "MWD".equals(salesCode) || "PAK".equals(salesCode) || "THR".equals(salesCode)
					|| "TMC".equals(salesCode) || "TUN".equals(salesCode) || "TUR".equals(salesCode)
					|| "WTL".equals(salesCode) || "XSG".equals(salesCode))) {
				isMEA = true;
			}
		}
		return isMEA;
	}

	public static boolean isSupportMinimizedSIP() {
		if (DeviceUtil.isPossibleUseCscFeature()) {
			return Sep.CscFeature.getBoolean("CscFeature_Common_SupportMinimizedSip", false);
		}
		return false;
	}

	public static boolean isUSVender() {
		boolean isIncluded = false;
		if (DeviceUtil.isPossibleUseCscFeature()) {
			isIncluded = Sep.CscFeature.getBoolean("CscFeature_Weather_SupportPromptForDataUsage", false);
		} else {
			final String salesCode = SalesUtil.getSalesCode(mWearableSalesCode);
			// Includes XAC but omits TMK and N02 compared with the temperature-unit list, so the
			// two checks can disagree for those codes.
			if ("ATT".equals(salesCode) || "VZW".equals(salesCode) || "SPR".equals(salesCode)
					|| "TMB".equals(salesCode) || "USC".equals(salesCode) || "XAS".equals(salesCode)
					|| "VMU".equals(salesCode) || "MTR".equals(salesCode) || "TMB".equals(salesCode)
					|| "CRI".equals(salesCode) || "XAR".equals(salesCode) || "CSP".equals(salesCode)
					|| "LRA".equals(salesCode) || "AIO".equals(salesCode) || "TFN".equals(salesCode)
					|| "ACG".equals(salesCode) || "BST".equals(salesCode) || "BNN".equals(salesCode)
					|| "N03".equals(salesCode) || "XAC".equals(salesCode) || "CHA".equals(salesCode)) {
				isIncluded = true;
			}
		}
		return isIncluded;
	}

	public static boolean isVerizon() {
		if (DeviceUtil.isPossibleUseCscFeature()) {
			// Any label other than INTERNAL_CSC_CPTYPE_DEFAULT counts as true, a null result
			// included.
			return !INTERNAL_CSC_CPTYPE_DEFAULT.equals(Sep.CscFeature.getString(
					"CscFeature_Weather_ConfigOpPopupLabel"));
		}
		// Without CSC support only the exact sales code VZW counts.
		return "VZW".equals(SalesUtil.getSalesCode(mWearableSalesCode));
	}

	public static void setWearableSalesCode(final String salesCode) {
		mWearableSalesCode = salesCode;
	}

	private WeatherCscFeature() {

	}
}
