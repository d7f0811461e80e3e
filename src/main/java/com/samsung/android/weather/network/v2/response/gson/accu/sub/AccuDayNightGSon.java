package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The day or the night half of a daily forecast.
 */
public class AccuDayNightGSon extends GSonBase {
    int Icon;
    String IconPhrase;
    int PrecipitationProbability;
    int RainProbability;
    int SnowProbability;
    int IceProbability;
    AccuUnitValueGSon Rain;
    AccuUnitValueGSon Snow;
    AccuUnitValueGSon Ice;
    AccuUnitValueGSon TotalLiquid;

    public int getIcon() {
        return Icon;
    }

    public String getIconPhrase() {
        return IconPhrase;
    }

    public int getPrecipitationProbability() {
        return PrecipitationProbability;
    }

    public int getRainProbability() {
        return RainProbability;
    }

    public int getSnowProbability() {
        return SnowProbability;
    }

    public int getIceProbability() {
        return IceProbability;
    }

    public AccuUnitValueGSon getRain() {
        return Rain;
    }

    public AccuUnitValueGSon getSnow() {
        return Snow;
    }

    public AccuUnitValueGSon getIce() {
        return Ice;
    }

    public AccuUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

}
