/*
 * Holds one parsed hourly forecast entry. Its time is kept as a number and as text, probabilities,
 * cover, humidity and UV index as ints, descriptions and links as strings, and measured quantities
 * as nested unit objects. Every getter returns its field unchanged and every setter overwrites it,
 * so the object does no validation or conversion and reflects the JSON response directly. Nested
 * objects are shared by reference, and any the response omits stay null, so callers test them
 * before reading values.
 */
package com.samsung.android.weather.network.v2.response.gson.hua;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaUnitValueGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaWindUnitGSon;

public class HuaHourlyForecastGSon extends GSonBase {
    /**
     * Field names double as JSON keys under Gson's default naming, so renaming one silently leaves
     * it at its default.
     */
    long EpochDateTime;
    String DateTime;
    int CloudCover;
    String IconPhrase;
    int WeatherIcon;
    /**
     * The probability fields are ints with no bound checks. A missing key reads as 0, the same as
     * a zero forecast chance.
     */
    int IceProbability;
    int RainProbability;
    int PrecipitationProbability;
    int RelativeHumidity;
    int SnowProbability;
    /**
     * UVIndex holds the number and UVIndexText its description. Both come straight from the
     * response and neither is derived from the other here.
     */
    int UVIndex;
    String UVIndexText;
    /**
     * Stored as a primitive boolean, so an absent key reads as false and cannot be told apart from
     * a real false.
     */
    boolean IsDaylight;
    String Link;
    String MobileLink;

    /**
     * Each of these measured values arrives as a nested object rather than a bare number. The
     * figure must be read from the nested object, which is null if the key was absent.
     */
    HuaUnitValueGSon Ceiling;
    HuaUnitValueGSon DewPoint;
    HuaUnitValueGSon Ice;
    HuaUnitValueGSon Rain;
    HuaUnitValueGSon RealFeelTemperature;
    HuaUnitValueGSon Snow;
    HuaUnitValueGSon Temperature;
    HuaUnitValueGSon TotalLiquid;
    HuaUnitValueGSon Visibility;
    HuaUnitValueGSon WetBulbTemperature;
    /**
     * Wind and WindGust use HuaWindUnitGSon and HuaUnitGSon rather than HuaUnitValueGSon, so code
     * that reads them cannot share the path used for the other measurements.
     */
    HuaWindUnitGSon Wind;
    HuaUnitGSon WindGust;

    public HuaUnitValueGSon getCeiling() {
        return Ceiling;
    }

    public int getCloudCover() {
        return CloudCover;
    }

    public String getDateTime() {
        return DateTime;
    }

    public HuaUnitValueGSon getDewPoint() {
        return DewPoint;
    }

    public long getEpochDateTime() {
        return EpochDateTime;
    }

    public HuaUnitValueGSon getIce() {
        return Ice;
    }

    public int getIceProbability() {
        return IceProbability;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public String getLink() {
        return Link;
    }

    public String getMobileLink() {
        return MobileLink;
    }

    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public HuaUnitValueGSon getRain() {
        return Rain;
    }

    public int getRainProbability() {
        return RainProbability;
    }

    public HuaUnitValueGSon getRealFeelTemperature() {
        return RealFeelTemperature;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public HuaUnitValueGSon getSnow() {
        return Snow;
    }

    public int getSnowProbability() {
        return SnowProbability;
    }

    public HuaUnitValueGSon getTemperature() {
        return Temperature;
    }

    public HuaUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

    public int getUVIndex() {
        return UVIndex;
    }

    public String getUVIndexText() {
        return UVIndexText;
    }

    public HuaUnitValueGSon getVisibility() {
        return Visibility;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public HuaUnitValueGSon getWetBulbTemperature() {
        return WetBulbTemperature;
    }

    public HuaWindUnitGSon getWind() {
        return Wind;
    }

    public HuaUnitGSon getWindGust() {
        return WindGust;
    }

    public boolean isDaylight() {
        return IsDaylight;
    }

    public void setCeiling(HuaUnitValueGSon ceiling) {
        Ceiling = ceiling;
    }

    public void setCloudCover(int cloudCover) {
        CloudCover = cloudCover;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public void setDewPoint(HuaUnitValueGSon dewPoint) {
        DewPoint = dewPoint;
    }

    public void setEpochDateTime(long epochDateTime) {
        EpochDateTime = epochDateTime;
    }

    public void setIce(HuaUnitValueGSon ice) {
        Ice = ice;
    }

    public void setIceProbability(int iceProbability) {
        IceProbability = iceProbability;
    }

    public void setIconPhrase(String iconPhrase) {
        IconPhrase = iconPhrase;
    }

    /**
     * The setter is setIsDaylight while the getter is isDaylight. Gson uses neither and sets the
     * field directly.
     */
    public void setIsDaylight(boolean daylight) {
        IsDaylight = daylight;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setMobileLink(String mobileLink) {
        MobileLink = mobileLink;
    }

    public void setPrecipitationProbability(int precipitationProbability) {
        PrecipitationProbability = precipitationProbability;
    }

    public void setRain(HuaUnitValueGSon rain) {
        Rain = rain;
    }

    public void setRainProbability(int rainProbability) {
        RainProbability = rainProbability;
    }

    public void setRealFeelTemperature(HuaUnitValueGSon realFeelTemperature) {
        RealFeelTemperature = realFeelTemperature;
    }

    public void setRelativeHumidity(int relativeHumidity) {
        RelativeHumidity = relativeHumidity;
    }

    public void setSnow(HuaUnitValueGSon snow) {
        Snow = snow;
    }

    public void setSnowProbability(int snowProbability) {
        SnowProbability = snowProbability;
    }

    public void setTemperature(HuaUnitValueGSon temperature) {
        Temperature = temperature;
    }

    public void setTotalLiquid(HuaUnitValueGSon totalLiquid) {
        TotalLiquid = totalLiquid;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the
     * assignment would set the parameter to itself and leave the field unchanged.
     */
    public void setUVIndex(int UVIndex) {
        this.UVIndex = UVIndex;
    }

    public void setUVIndexText(String UVIndexText) {
        this.UVIndexText = UVIndexText;
    }

    public void setVisibility(HuaUnitValueGSon visibility) {
        Visibility = visibility;
    }

    public void setWeatherIcon(int weatherIcon) {
        WeatherIcon = weatherIcon;
    }

    public void setWetBulbTemperature(HuaUnitValueGSon wetBulbTemperature) {
        WetBulbTemperature = wetBulbTemperature;
    }

    public void setWind(HuaWindUnitGSon wind) {
        Wind = wind;
    }

    public void setWindGust(HuaUnitGSon windGust) {
        WindGust = windGust;
    }
}
