package com.samsung.android.weather.network.v2.response.gson;

/**
 * Common base of the response beans that Gson fills. The beans of both network versions extend
 * this one class.
 */
public class GSonBase {
}
