package com.samsung.android.weather.network.v2.response.gson.accu.sub;

import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;

/**
 * A location of the search and location APIs.
 */
public class AccuLocationGSon extends AccuCommonLocalGSon {
    AccuAreaGSon AdministrativeArea;
    AccuAreaGSon Country;
    AccuTimeZoneGSon TimeZone;

    public AccuAreaGSon getAdministrativeArea() {
        return AdministrativeArea;
    }

    public AccuAreaGSon getCountry() {
        return Country;
    }

    public AccuTimeZoneGSon getTimeZone() {
        return TimeZone;
    }

}
