/*
 * Builds RxJava streams that fetch weather data over Retrofit services, turn each response into
 * the app's info objects through TWCParser, and deliver results on the Android main thread. A
 * single lazily created instance is handed out through getInstance. Each request method follows
 * the same path: it calls a service from TwcRetrofitServiceFactory, unwraps the response, parses
 * it with the requested language, and then switches to the main thread. The multi-location methods
 * first join their ids into one string, so a single request covers all of them.
 */
package com.samsung.android.weather.network.v2;

import io.reactivex.Observable;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.network.v2.request.twc.retrofit.TwcLifeIndices;
import com.samsung.android.weather.network.v2.request.twc.retrofit.TwcRetrofitServiceFactory;
import com.samsung.android.weather.network.v2.response.TWCParser;
import com.samsung.android.weather.network.v2.response.gson.twc.TWCSearchGSon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public final class TWCRequestHelper implements IRequestHelper {

    /**
     * Holds the one instance, created on the first getInstance call and reused on every later
     * call.
     */
    private static IRequestHelper sInstance;

    private TWCRequestHelper() {

    }

    /**
     * Being synchronized keeps two threads that call this first at the same time from each
     * building an instance. The private constructor makes this the only way to get one.
     */
    protected static synchronized IRequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TWCRequestHelper();
        }
        return sInstance;
    }

    @Override
    public Observable<List<SearchInfo>> getSearch(String query, String language) {
        // The response is unwrapped to its location list before parsing. observeOn is applied
        // last, so subscribers get results on the main thread while the mapping runs upstream of
        // that switch.
        return TwcRetrofitServiceFactory.getTwcSearchRetrofitService().searchRx(query, language)
                .map(TWCSearchGSon::getTWCLocationGSon)
                .map(list -> TWCParser.getSearch(list, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<SearchInfo>> getAutoComplete(String query, String language) {
        return TwcRetrofitServiceFactory.getTwcSearchRetrofitService().autoCompleteRx(query, language)
                .map(TWCSearchGSon::getTWCLocationGSon)
                .map(list -> TWCParser.getAutoComplete(list, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(String geoId, String language) {

        // These flags build the life-index selection string that goes to the weather request. Golf
        // hourly data is the only index turned off. The same set is used by all three
        // local-weather methods, so their results carry the same indices.
        String v2In = new TwcLifeIndices()
                .setV2_idxDriveCurrent_set(true)
                .setV2_idxGolfHourly24_set(false)
                .setV2_idxPollenDaypart3_set(true)
                .setV2_idxRunHourly24_set(true)
                .setV3_links_set(true)
                .getLifeIndidcesSet();

        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getLocalWeatherRx(v2In, geoId, language)
                .map(son -> TWCParser.getLocalWeather(son, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WeatherInfo>> getLocalWeather(List<String> geoIds, String language) {

        final String v2In = new TwcLifeIndices()
                .setV2_idxDriveCurrent_set(true)
                .setV2_idxGolfHourly24_set(false)
                .setV2_idxPollenDaypart3_set(true)
                .setV2_idxRunHourly24_set(true)
                .setV3_links_set(true)
                .getLifeIndidcesSet();

        // reduce joins the ids with ";", so ["a","b","c"] becomes "a;b;c" and a single id passes
        // through unchanged. For an empty list, reduce yields an empty Maybe, so no request is
        // made and the stream completes without emitting.
        return Observable.fromIterable(geoIds)
                .reduce((joined, next) -> joined + ";" + next)
                .flatMapObservable(multiGeoIdString -> TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getLocalWeatherMultiRx(v2In, multiGeoIdString, language))
                .map(son -> TWCParser.getLocalWeather(son, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<BriefInfo> getBriefWeather(Context context, String mapX, String mapY, String language) {

        // The coordinates are joined as "mapX,mapY" exactly as given. Unlike the coordinate-based
        // getLocalWeather, they are not rounded first.
        final String geoid = mapX + "," + mapY;

        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getGeoMarkerDataRx(geoid, language)
                .map(son -> TWCParser.getMarkerData(son, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BriefInfo>> getBriefWeather(List<String> lbsKeys, String language) {
        // The keys are joined with ";" the same way as the multi-location weather call. An empty
        // list completes the stream with no request.
        return Observable.fromIterable(lbsKeys)
                .reduce((joined, next) -> joined + ";" + next)
                .flatMapObservable(multiGeoIdString -> TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getMarkerDataMultiRx(multiGeoIdString, language))
                .map(son -> TWCParser.getMarkerData(son, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<WeatherInfo> getLocalWeather(Context context, String mapX, String mapY, String language) {

        // Coordinates are rounded HALF_UP to three decimals, so "37.56789" becomes 37.568 and
        // "127" is padded to 127.000. The parsing runs when this method is called, not on
        // subscription. A non-numeric string throws NumberFormatException and a null one throws
        // NullPointerException before any Observable is returned.
        BigDecimal roundedX = new BigDecimal(mapX).setScale(3, RoundingMode.HALF_UP);
        BigDecimal roundedY = new BigDecimal(mapY).setScale(3, RoundingMode.HALF_UP);
        String geoId = roundedX + "," + roundedY;

        String v2In = new TwcLifeIndices()
                .setV2_idxDriveCurrent_set(true)
                .setV2_idxGolfHourly24_set(false)
                .setV2_idxPollenDaypart3_set(true)
                .setV2_idxRunHourly24_set(true)
                .setV3_links_set(true)
                .getLifeIndidcesSet();

        return TwcRetrofitServiceFactory.getTwcWeatherRetrofitService().getGeoLocalWeatherRx(v2In, geoId, language)
                .map(son -> TWCParser.getLocalWeather(son, language))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ThemeInfo>> getThemeList(String geoId, String mcc, String country, String language) {
        return null;
    }

    @Override
    public Observable<List<BriefInfo>> getThemeMapData() {
        return null;
    }

    @Override
    public Observable<List<AirQualityInfo>> getAirQuality() {
        return null;
    }

    @Override
    public Observable<List<RecommendInfo>> getRecommendedCities() {
        return null;
    }

    @Override
    public Observable<List<BroadCastInfo>> getVideo() {
        return null;
    }

    @Override
    public Observable<List<BriefInfo>> getTopCities(List<String> topCityList, String language, int size) {

        Observable<List<BriefInfo>> observable = null;

        // Only 50 and 100 pick their own endpoints. Any other size, such as 75 or 200, falls
        // through to the 150-city request. Each branch unwraps its own response wrapper before
        // TWCParser.getBriefData.
        if (size == 50) {
            observable = TwcRetrofitServiceFactory.getTwcBriefRetrofitService().getTopcities50Rx(language)
                    .map(pojo -> pojo.getTWCTopCities50GSon())
                    .map(son -> TWCParser.getBriefData(son.getTWCTopCitiesResponseGSon()));
        } else if (size == 100) {
            observable = TwcRetrofitServiceFactory.getTwcBriefRetrofitService().getTopcities100Rx(language)
                    .map(pojo -> pojo.getTWCTopCities100GSon())
                    .map(son -> TWCParser.getBriefData(son.getTWCTopCitiesResponseGSon()));
        } else {
            observable = TwcRetrofitServiceFactory.getTwcBriefRetrofitService().getTopcities150Rx(language)
                    .map(pojo -> pojo.getTWCTopCities150GSon())
                    .map(son -> TWCParser.getBriefData(son.getTWCTopCitiesResponseGSon()));

        }

        // observeOn is added once here to whichever branch was chosen, rather than inside each
        // branch.
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ReportWrongCityInfo> reportWrongCity(String geoId, String issueCode, String comment, String email, String agtLat, String agtLon) {
        return null;
    }

}
