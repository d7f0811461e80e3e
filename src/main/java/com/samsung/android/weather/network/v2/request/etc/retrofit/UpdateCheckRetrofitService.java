package com.samsung.android.weather.network.v2.request.etc.retrofit;

import ac.g_2;

import cf.f_2;
import cf.t_2;

import com.samsung.android.weather.network.v2.response.xml.WeatherVersion;

public interface UpdateCheckRetrofitService {

    @f_2(value = "stub/stubUpdateCheck.as")
    g_2<WeatherVersion> getVersionRx(@t_2(value = "appId") String appId,
                                     @t_2(value = "callerId") String callerId,
                                     @t_2(value = "versionCode") String verCode,
                                     @t_2(value = "deviceId") String device,
                                     @t_2(value = "mcc") String mcc,
                                     @t_2(value = "mnc") String mnc,
                                     @t_2(value = "csc") String csc,
                                     @t_2(value = "sdkVer") String sdkVer,
                                     @t_2(value = "pd") String pd);
}
