/*
 * Picks, for each kind of request, the concrete IRequestHelper for the weather provider that the
 * DeviceUtil flags report for this device. Each static method tests those flags in a fixed order
 * and builds one helper from the matching provider package, passing only the arguments that
 * helper's constructor takes. Methods that return a single helper throw
 * UnsupportedOperationException when no listed flag matches, while the list-returning methods
 * return an empty list instead. The class holds no state of its own, so its methods can be called
 * in any order.
 */
package com.samsung.android.weather.network.v1.request;

import android.content.Context;
import android.os.Build;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.network.v1.request.accu.AccuAutoComplete;
import com.samsung.android.weather.network.v1.request.accu.AccuBriefData;
import com.samsung.android.weather.network.v1.request.accu.AccuGeoMarkerData;
import com.samsung.android.weather.network.v1.request.accu.AccuGeoPosition;
import com.samsung.android.weather.network.v1.request.accu.AccuLocalWeather;
import com.samsung.android.weather.network.v1.request.accu.AccuMarkerData;
import com.samsung.android.weather.network.v1.request.accu.AccuSearch;
import com.samsung.android.weather.network.v1.request.cma.CMABriefData;
import com.samsung.android.weather.network.v1.request.cma.CMAGeoMarkerData;
import com.samsung.android.weather.network.v1.request.cma.CMAGeoPosition;
import com.samsung.android.weather.network.v1.request.cma.CMALocalWeather;
import com.samsung.android.weather.network.v1.request.cma.CMASearch;
import com.samsung.android.weather.network.v1.request.twc.TWCAutoComplete;
import com.samsung.android.weather.network.v1.request.twc.TWCBriefData;
import com.samsung.android.weather.network.v1.request.twc.TWCGeoLocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCGeoMarkerData;
import com.samsung.android.weather.network.v1.request.twc.TWCLocalWeather;
import com.samsung.android.weather.network.v1.request.twc.TWCMarkerData;
import com.samsung.android.weather.network.v1.request.twc.TWCSearch;
import com.samsung.android.weather.network.v1.request.wcn.WCNGeoMarkerData;
import com.samsung.android.weather.network.v1.request.wcn.WCNGeoPosition;
import com.samsung.android.weather.network.v1.request.wcn.WCNLocalWeather;
import com.samsung.android.weather.network.v1.request.wcn.WCNMarkerData;
import com.samsung.android.weather.network.v1.request.wcn.WCNRecommend;
import com.samsung.android.weather.network.v1.request.wcn.WCNReportWrongCity;
import com.samsung.android.weather.network.v1.request.wcn.WCNSearch;
import com.samsung.android.weather.network.v1.request.wjp.WJPBriefData;
import com.samsung.android.weather.network.v1.request.wjp.WJPCurrentVersion;
import com.samsung.android.weather.network.v1.request.wjp.WJPDBUpdate;
import com.samsung.android.weather.network.v1.request.wjp.WJPGeoMarkerData;
import com.samsung.android.weather.network.v1.request.wjp.WJPGeoPosition;
import com.samsung.android.weather.network.v1.request.wjp.WJPLocalWeather;
import com.samsung.android.weather.network.v1.request.wjp.WJPMarkerData;
import com.samsung.android.weather.network.v1.request.wjp.WJPRecommend;
import com.samsung.android.weather.network.v1.request.wjp.WJPReportWrongCity;
import com.samsung.android.weather.network.v1.request.wjp.WJPSearch;
import com.samsung.android.weather.network.v1.request.wni.WNIAirQualityList;
import com.samsung.android.weather.network.v1.request.wni.WNIBriefData;
import com.samsung.android.weather.network.v1.request.wni.WNIGeoMarkerData;
import com.samsung.android.weather.network.v1.request.wni.WNIGeoPosition;
import com.samsung.android.weather.network.v1.request.wni.WNILocalWeather;
import com.samsung.android.weather.network.v1.request.wni.WNIMarkerData;
import com.samsung.android.weather.network.v1.request.wni.WNIRecommend;
import com.samsung.android.weather.network.v1.request.wni.WNIReportWrongCity;
import com.samsung.android.weather.network.v1.request.wni.WNISearch;
import com.samsung.android.weather.network.v1.request.wni.WNISearchCity;
import com.samsung.android.weather.network.v1.request.wni.WNIThemeList;
import com.samsung.android.weather.network.v1.request.wni.WNIThemeMapData;
import com.samsung.android.weather.network.v1.request.wni.WNIVideo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Request helper factory
 */
public class RequestHelperFactory {
    /**
     * Private so the class is never instantiated; all access goes through the static,
     * package-private factory methods.
     */
    private RequestHelperFactory() {}

    /**
     * Returns the helper for type-ahead city lookup. TWC and ACC get a dedicated autocomplete
     * helper, while the other providers reuse the same search helpers that getSearchHelper
     * returns. Country is forwarded only to the TWC, ACC and WJP helpers.
     */
    static IRequestHelper getAutoCompleteHelper(final Context context, final String key, final String country) {
        // Flags are tested top to bottom and the first true one wins, so if DeviceUtil ever
        // reported two providers at once, the earlier branch would decide.
        if (DeviceUtil.isTWC()) {
            return new TWCAutoComplete(context, key, country);
        } else if (DeviceUtil.isACC()) {
            return new AccuAutoComplete(context, key, country);
        } else if (DeviceUtil.isCMA()) {
            return new CMASearch(context, key);
        } else if (DeviceUtil.isKOR()) {
            // Build.VERSION_CODES.M is API level 23, so a KOR device on API 23 or later gets
            // WNISearch, while one on API 22 falls through to WNISearchCity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return new WNISearch(context, key);
            }
            return new WNISearchCity(context, key);
        } else if (DeviceUtil.isJPN()) {
            return new WJPSearch(context, key, country);
        } else if (DeviceUtil.isWCN()) {
            return new WCNSearch(context, key);
        }

        // Reached when no provider flag is set, so callers must expect this unchecked exception
        // rather than a null helper.
        throw new UnsupportedOperationException();
    }

    /**
     * Only the CMA helper uses locales, and only the TWC and ACC helpers use lang and days; the
     * KOR and JPN helpers take just the context. There is no WCN branch here, so a WCN device ends
     * in the exception.
     */
    static IRequestHelper getBriefDataHelper(final Context context, final List<String> locales,
                                             final String lang, int days) {
        if (DeviceUtil.isTWC()) {
            return new TWCBriefData(context, lang, days);
        } else if (DeviceUtil.isACC()) {
            return new AccuBriefData(context, lang, days);
        } else if (DeviceUtil.isCMA()) {
            return new CMABriefData(context, locales);
        } else if (DeviceUtil.isKOR()) {
            return new WNIBriefData(context);
        } else if (DeviceUtil.isJPN()) {
            return new WJPBriefData(context);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Only the TWC, ACC and WJP helpers receive region; the CMA, WNI and WCN helpers build their
     * request from the language alone. The generic helper types get an inferred type argument
     * through the diamond operator.
     */
    static IRequestHelper getLocalWeatherHelper(final Context context, final String lang, final String region) {
        if (DeviceUtil.isTWC()) {
            return new TWCLocalWeather(context, lang, region);
        } else if (DeviceUtil.isACC()) {
            return new AccuLocalWeather(context, lang, region);
        } else if (DeviceUtil.isCMA()) {
            return new CMALocalWeather<>(context, lang);
        } else if (DeviceUtil.isKOR()) {
            return new WNILocalWeather<>(context, lang);
        } else if (DeviceUtil.isJPN()) {
            return new WJPLocalWeather<>(context, lang, region);
        } else if (DeviceUtil.isWCN()) {
            return new WCNLocalWeather<>(context, lang);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Unlike the single-helper methods, this returns a raw List and never throws for an unknown
     * provider: with no matching flag the list stays empty. Most providers get one helper that
     * covers every locale, but ACC gets one request per locale.
     */
    static List getMultiLocalWeatherHelper(final Context context, final List<String> locales, final String region) {
        final List<IRequestHelper> requestHelpers = new ArrayList<>();

        if (DeviceUtil.isTWC()) {
            // TWC uses the list-taking TWCLocalWeather constructor, so one helper carries every
            // locale.
            requestHelpers.add(new TWCLocalWeather(context, locales, region));
        } else {
            if (DeviceUtil.isACC()) {
                // For example, locales [a, b, c] yields three AccuLocalWeather helpers in that
                // order. An empty list yields an empty result, and a null list throws
                // NullPointerException here.
                for (String locale : locales) {
                    requestHelpers.add(new AccuLocalWeather(context, locale, region));
                }
            } else if (DeviceUtil.isCMA()) {
                requestHelpers.add(new CMALocalWeather<>(context, locales));
            } else if (DeviceUtil.isKOR()) {
                requestHelpers.add(new WNILocalWeather<>(context, locales));
            } else if (DeviceUtil.isJPN()) {
                requestHelpers.add(new WJPLocalWeather<>(context, locales, region));
            } else if (DeviceUtil.isWCN()) {
                requestHelpers.add(new WCNLocalWeather<>(context, locales));
            }
        }

        // The result is a raw List, so its IRequestHelper elements reach callers without a
        // compile-time element type.
        return requestHelpers;
    }

    // Not supported by any provider; always returns null.
    static List getMultiBriefDataHelper(final Context context, final List<String> locales,
                                                        final String lang, int days, int flagNum) {
        return null;
    }

    /**
     * Only KOR, JPN and WCN devices have a recommendation helper; every other provider throws.
     */
    static IRequestHelper getRecommendHelper(final Context context) {
        if (DeviceUtil.isKOR()) {
            return new WNIRecommend(context);
        } else if (DeviceUtil.isJPN()) {
            return new WJPRecommend(context);
        } else if (DeviceUtil.isWCN()) {
            return new WCNRecommend(context);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * All report fields, including the coordinates, are passed through unchanged as strings. The
     * flags are tested here in the order KOR, WCN, JPN, which differs from the other methods but
     * matters only if more than one flag is true.
     */
    static IRequestHelper getReportHelper(final Context context, final String cityCode, final String cityName,
                                          final String lat, final String lng,
                                          final String reason, final String phone) {
        if (DeviceUtil.isKOR()) {
            return new WNIReportWrongCity(context, cityCode, cityName, lat, lng, reason, phone);
        } else if (DeviceUtil.isWCN()) {
            return new WCNReportWrongCity(context, cityCode, cityName, lat, lng, reason, phone);
        } else if (DeviceUtil.isJPN()) {
            return new WJPReportWrongCity(context, cityCode, cityName, lat, lng, reason, phone);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Provider selection matches getAutoCompleteHelper, except that TWC and ACC get their full
     * search helpers. The CMA, KOR, JPN and WCN branches are identical, including the API 23 split
     * for KOR.
     */
    static IRequestHelper getSearchHelper(final Context context, final String key, final String country) {
        if (DeviceUtil.isTWC()) {
            return new TWCSearch(context, key, country);
        } else if (DeviceUtil.isACC()) {
            return new AccuSearch(context, key, country);
        } else if (DeviceUtil.isCMA()) {
            return new CMASearch(context, key);
        } else if (DeviceUtil.isKOR()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return new WNISearch(context, key);
            }
            return new WNISearchCity(context, key);
        } else if (DeviceUtil.isJPN()) {
            return new WJPSearch(context, key, country);
        } else if (DeviceUtil.isWCN()) {
            return new WCNSearch(context, key);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Only KOR has a theme list helper. Key, country and imei are handed to WNIThemeList as given,
     * without any checks here.
     */
    static IRequestHelper getThemeListHelper(final Context context, final String key, final String country, final String imei) {
        if (DeviceUtil.isKOR()) {
            return new WNIThemeList(context, key, country, imei);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Like the theme list, air quality and video requests below, this is KOR-only and takes just
     * the context; any other provider throws.
     */
    static IRequestHelper getThemeMapDataHelper(final Context context) {
        if (DeviceUtil.isKOR()) {
            return new WNIThemeMapData(context);
        }

        throw new UnsupportedOperationException();
    }

    static IRequestHelper getAirQualityHelper(final Context context) {
        if (DeviceUtil.isKOR()) {
            return new WNIAirQualityList(context);
        }

        throw new UnsupportedOperationException();
    }

    static IRequestHelper getVideoHelper(final Context context) {
        if (DeviceUtil.isKOR()) {
            return new WNIVideo(context);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Version requests exist only for JPN devices; any other provider throws.
     */
    static IRequestHelper getCurrentVersionHelper(final Context context) {
        if (DeviceUtil.isJPN()) {
            return new WJPCurrentVersion(context);
        }

        throw new UnsupportedOperationException();
    }

    static IRequestHelper getDBUpdateHelper(final Context context, final String version) {
        if (DeviceUtil.isJPN()) {
            // The version string goes to WJPDBUpdate unchanged, and neither this method nor
            // getCurrentVersionHelper checks or compares it.
            return new WJPDBUpdate(context, version);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Builds a lookup from a coordinate pair given as strings. TWC uses TWCGeoLocalWeather rather
     * than a position-only class, and only the TWC, ACC and WJP helpers receive region.
     */
    static IRequestHelper getGeoPositionHelper(final Context context, final String latitude, final String longitude,
                                               final String region) {
        if (DeviceUtil.isTWC()) {
            return new TWCGeoLocalWeather(context, latitude, longitude, region);
        } else if (DeviceUtil.isACC()) {
            return new AccuGeoPosition(context, latitude, longitude, region);
        } else if (DeviceUtil.isCMA()) {
            return new CMAGeoPosition(context, latitude, longitude);
        } else if (DeviceUtil.isKOR()) {
            return new WNIGeoPosition(context, latitude, longitude);
        } else if (DeviceUtil.isJPN()) {
            return new WJPGeoPosition(context, latitude, longitude, region);
        } else if (DeviceUtil.isWCN()) {
            return new WCNGeoPosition(context, latitude, longitude);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Only the TWC, ACC and WJP helpers receive lang; the other providers build the marker request
     * from the coordinates alone.
     */
    static IRequestHelper getGeoMarkerDataHelper(final Context context, final String latitude, final String longitude, final String lang) {
        if (DeviceUtil.isTWC()) {
            return new TWCGeoMarkerData(context, latitude, longitude, lang);
        } else if (DeviceUtil.isACC()) {
            return new AccuGeoMarkerData(context, latitude, longitude, lang);
        } else if (DeviceUtil.isCMA()) {
            return new CMAGeoMarkerData(context, latitude, longitude);
        } else if (DeviceUtil.isKOR()) {
            return new WNIGeoMarkerData(context, latitude, longitude);
        } else if (DeviceUtil.isJPN()) {
            return new WJPGeoMarkerData(context, latitude, longitude, lang);
        } else if (DeviceUtil.isWCN()) {
            return new WCNGeoMarkerData(context, latitude, longitude);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Follows the same pattern as getMultiLocalWeatherHelper: one list-based helper for most
     * providers, one AccuMarkerData per locale for ACC, and an empty list when no flag matches.
     * Here TWC is just another branch of the same chain, which gives the same outcome as the
     * separate if in that method.
     */
    static List getMarkerDataHelper(final Context context, final List<String> locales, final String lang) {
        final List<IRequestHelper> requestHelpers = new ArrayList<>();
        if (DeviceUtil.isTWC()) {
            requestHelpers.add(new TWCMarkerData(context, locales, lang));
        } else if (DeviceUtil.isACC()) {
            for (String locale : locales) {
                requestHelpers.add(new AccuMarkerData(context, locale, lang));
            }
        } else if (DeviceUtil.isCMA()) {
            requestHelpers.add(new CMABriefData(context, locales));
        } else if (DeviceUtil.isKOR()) {
            requestHelpers.add(new WNIMarkerData<>(context, locales));
        } else if (DeviceUtil.isJPN()) {
            requestHelpers.add(new WJPMarkerData<>(context, locales, lang));
        } else if (DeviceUtil.isWCN()) {
            requestHelpers.add(new WCNMarkerData<>(context, locales));
        }

        // For ACC the list order follows locales; for every other provider the list holds at most
        // one helper.
        return requestHelpers;
    }
}
