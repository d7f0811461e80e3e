package com.samsung.android.weather.network.v2.response.gson.hua.sub;

import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;

/**
 * The location found for a position: the same fields as any location.
 */
public class HuaLocationGSon extends HuaCommonLocalGSon {
}
