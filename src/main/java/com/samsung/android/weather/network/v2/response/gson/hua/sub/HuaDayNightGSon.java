package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.GSonBase;

/**
 * The day or the night half of a daily forecast.
 */
public class HuaDayNightGSon extends GSonBase {
    int Icon;
    String IconPhrase;
    int PrecipitationProbability;
    int RainProbability;
    int SnowProbability;
    int IceProbability;
    HuaUnitValueGSon Rain;
    HuaUnitValueGSon Snow;
    HuaUnitValueGSon Ice;
    HuaUnitValueGSon TotalLiquid;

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

    public HuaUnitValueGSon getRain() {
        return Rain;
    }

    public HuaUnitValueGSon getSnow() {
        return Snow;
    }

    public HuaUnitValueGSon getIce() {
        return Ice;
    }

    public HuaUnitValueGSon getTotalLiquid() {
        return TotalLiquid;
    }

}
