/*
 * Data holder for one hourly forecast entry, with a capitalized field per response key and getters
 * and setters around them. Under Gson's default field naming a key fills the field with exactly
 * its name, so renaming a field changes which key it reads, and a key missing from the input
 * leaves Java's default of 0, false or null. Readings that carry units are held as nested unit
 * objects, while counts, probabilities and the icon code are plain ints. Nothing here validates,
 * converts or cross-checks values; callers get them exactly as they were set.
 */
package com.samsung.android.weather.network.v2.response.gson.accu;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuUnitValueGSon;

public class AccuHourlyForecastGSon
        extends GSonBase
{
    /**
     * Nested objects such as this one stay null when their key is absent, so callers must check
     * before reading them.
     */
    AccuUnitValueGSon Ceiling;
    int CloudCover;
    /**
     * The time is kept twice, as raw text here and as EpochDateTime, and nothing in this class
     * keeps the two in step.
     */
    String DateTime;
    AccuUnitValueGSon DewPoint;
    long EpochDateTime;
    AccuUnitValueGSon Ice;
    int IceProbability;
    String IconPhrase;
    /**
     * The field keeps the response's capitalized name, while its accessors are isDaylight and
     * setIsDaylight.
     */
    boolean IsDaylight;
    String Link;
    String MobileLink;
    /**
     * Probabilities are plain ints with no range enforced here; an absent key reads as 0, which
     * looks the same as a real zero chance.
     */
    int PrecipitationProbability;
    AccuUnitValueGSon Rain;
    int RainProbability;
    AccuUnitValueGSon RealFeelTemperature;
    int RelativeHumidity;
    AccuUnitValueGSon Snow;
    int SnowProbability;
    AccuUnitValueGSon Temperature;
    AccuUnitValueGSon TotalLiquid;
    int UVIndex;
    String UVIndexText;
    AccuUnitValueGSon Visibility;
    int WeatherIcon;
    AccuUnitValueGSon WetBulbTemperature;
    /**
     * Wind and WindGust use AccuUnitGSon rather than AccuUnitValueGSon, so their nested shape
     * differs from the other unit fields.
     */
    AccuUnitGSon Wind;
    AccuUnitGSon WindGust;

    public AccuUnitValueGSon getCeiling()
    {
        // Getters hand back the stored reference, so changing a returned nested object changes
        // this entry too.
        return this.Ceiling;
    }

    public int getCloudCover()
    {
        return this.CloudCover;
    }

    public String getDateTime()
    {
        return this.DateTime;
    }

    public AccuUnitValueGSon getDewPoint()
    {
        return this.DewPoint;
    }

    public long getEpochDateTime()
    {
        // Returned unchanged; any scaling to milliseconds is left to the caller.
        return this.EpochDateTime;
    }

    public AccuUnitValueGSon getIce()
    {
        return this.Ice;
    }

    public int getIceProbability()
    {
        return this.IceProbability;
    }

    public String getIconPhrase()
    {
        return this.IconPhrase;
    }

    public String getLink()
    {
        return this.Link;
    }

    public String getMobileLink()
    {
        return this.MobileLink;
    }

    public int getPrecipitationProbability()
    {
        return this.PrecipitationProbability;
    }

    public AccuUnitValueGSon getRain()
    {
        return this.Rain;
    }

    public int getRainProbability()
    {
        return this.RainProbability;
    }

    public AccuUnitValueGSon getRealFeelTemperature()
    {
        return this.RealFeelTemperature;
    }

    public int getRelativeHumidity()
    {
        return this.RelativeHumidity;
    }

    public AccuUnitValueGSon getSnow()
    {
        return this.Snow;
    }

    public int getSnowProbability()
    {
        return this.SnowProbability;
    }

    public AccuUnitValueGSon getTemperature()
    {
        return this.Temperature;
    }

    public AccuUnitValueGSon getTotalLiquid()
    {
        return this.TotalLiquid;
    }

    public int getUVIndex()
    {
        return this.UVIndex;
    }

    public String getUVIndexText()
    {
        return this.UVIndexText;
    }

    public AccuUnitValueGSon getVisibility()
    {
        return this.Visibility;
    }

    public int getWeatherIcon()
    {
        return this.WeatherIcon;
    }

    public AccuUnitValueGSon getWetBulbTemperature()
    {
        return this.WetBulbTemperature;
    }

    public AccuUnitGSon getWind()
    {
        return this.Wind;
    }

    public AccuUnitGSon getWindGust()
    {
        return this.WindGust;
    }

    /**
     * The boolean getter uses the is-prefix form, so its name differs from both the field and the
     * setter.
     */
    public boolean isDaylight()
    {
        return this.IsDaylight;
    }

    public void setCeiling(AccuUnitValueGSon ceiling)
    {
        this.Ceiling = ceiling;
    }

    public void setCloudCover(int cloudCover)
    {
        this.CloudCover = cloudCover;
    }

    public void setDateTime(String dateTime)
    {
        this.DateTime = dateTime;
    }

    public void setDewPoint(AccuUnitValueGSon dewPoint)
    {
        this.DewPoint = dewPoint;
    }

    public void setEpochDateTime(long epochDateTime)
    {
        this.EpochDateTime = epochDateTime;
    }

    public void setIce(AccuUnitValueGSon ice)
    {
        this.Ice = ice;
    }

    public void setIceProbability(int iceProbability)
    {
        this.IceProbability = iceProbability;
    }

    public void setIconPhrase(String iconPhrase)
    {
        this.IconPhrase = iconPhrase;
    }

    /**
     * Named after the field rather than the getter, so tools that pair accessors by name may not
     * match it with isDaylight.
     */
    public void setIsDaylight(boolean isDaylight)
    {
        this.IsDaylight = isDaylight;
    }

    public void setLink(String link)
    {
        this.Link = link;
    }

    public void setMobileLink(String mobileLink)
    {
        this.MobileLink = mobileLink;
    }

    public void setPrecipitationProbability(int precipitationProbability)
    {
        // Setters store the argument as given; no range or null check is done.
        this.PrecipitationProbability = precipitationProbability;
    }

    public void setRain(AccuUnitValueGSon rain)
    {
        this.Rain = rain;
    }

    public void setRainProbability(int rainProbability)
    {
        this.RainProbability = rainProbability;
    }

    public void setRealFeelTemperature(AccuUnitValueGSon realFeelTemperature)
    {
        this.RealFeelTemperature = realFeelTemperature;
    }

    public void setRelativeHumidity(int relativeHumidity)
    {
        this.RelativeHumidity = relativeHumidity;
    }

    public void setSnow(AccuUnitValueGSon snow)
    {
        this.Snow = snow;
    }

    public void setSnowProbability(int snowProbability)
    {
        this.SnowProbability = snowProbability;
    }

    public void setTemperature(AccuUnitValueGSon temperature)
    {
        this.Temperature = temperature;
    }

    public void setTotalLiquid(AccuUnitValueGSon totalLiquid)
    {
        this.TotalLiquid = totalLiquid;
    }

    public void setUVIndex(int uvIndex)
    {
        this.UVIndex = uvIndex;
    }

    public void setUVIndexText(String uvIndexText)
    {
        this.UVIndexText = uvIndexText;
    }

    public void setVisibility(AccuUnitValueGSon visibility)
    {
        this.Visibility = visibility;
    }

    public void setWeatherIcon(int weatherIcon)
    {
        this.WeatherIcon = weatherIcon;
    }

    public void setWetBulbTemperature(AccuUnitValueGSon wetBulbTemperature)
    {
        this.WetBulbTemperature = wetBulbTemperature;
    }

    public void setWind(AccuUnitGSon wind)
    {
        // Stores the reference itself, so the caller and this entry share one wind object
        // afterwards.
        this.Wind = wind;
    }

    public void setWindGust(AccuUnitGSon windGust)
    {
        this.WindGust = windGust;
    }
}
