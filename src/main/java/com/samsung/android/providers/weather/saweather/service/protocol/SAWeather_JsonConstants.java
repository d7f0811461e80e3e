/*
 * Defines string constants used as key names for error, setting, day, hour, city, per-day forecast
 * and index fields, along with an int and a string form of one error sentinel. The class and its
 * members are package-private, so only code in this package can reference them. Every member is a
 * compile-time constant, so its value is inlined into the classes compiled against it, and a
 * change takes effect only once those classes are recompiled.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

class SAWeather_JsonConstants  {
	/**
	 * The sentinel exists as an int and as a string with the same digits, -999, so numeric and
	 * text checks can test for the same value; if either one changes, change the other with it.
	 */
	static final int JSON_ERROR_STATE_INTEGER = -999;
	static final String JSON_ERROR_STATE_STRING  = "-999";
	
	/**
	 * For most constants here the value text equals the constant's name, so the key in a payload
	 * matches the Java identifier; the exceptions are noted where they occur.
	 */
	final static String WEATHER_ACK_SEQ = "WEATHER_ACK_SEQ";
	final static String IS_SUPPORT_BMANUAL_REFRESH  = "IS_SUPPORT_BMANUAL_REFRESH";
	
	final static String JSON_KEY_ERROR_ID = "ERROR_ID";
	final static String JSON_KEY_ERROR_STATE = "ERROR_STATE";
		
	/**
	 * These two section keys end in _INFO, and every settings key that follows begins with
	 * SETTING_.
	 */
	final static String JSON_KEY_SETTING_INFO = "SETTING_INFO";
	final static String JSON_KEY_WEATHER_INFO = "WEATHER_INFO";

	//Setting datas
	static final String SETTING_CP_TYPE  = "SETTING_CP_TYPE";
	static final String SETTING_TEMP_SCALE  = "SETTING_TEMP_SCALE";
	static final String SETTING_WNI_API_VERSION  = "SETTING_WNI_API_VERSION";
	static final String SETTING_WJP_API_VERSION  = "SETTING_WJP_API_VERSION";
	static final String SETTING_WCN_API_VERSION  = "SETTING_WCN_API_VERSION";
	static final String SETTING_REFRESH_ENTERING  = "SETTING_REFRESH_ENTERIN";
	static final String SETTING_LOCATION_ON = "SETTING_LOCATION_ON";
	static final String SETTING_NOTIFICATION = "SETTING_NOTIFICATION";
	static final String SETTING_AUTO_SCROLL = "SETTING_AUTO_SCROLL";
	static final String SETTING_LAST_SEL_LOCATION = "SETTING_LAST_SEL_LOCATION";
	static final String SETTING_AUTO_REF_NEXT_TIME = "SETTING_AUTO_REF_NEXT_TIME";
	static final String SETTING_NOTIFICATION_SET_TIME = "SETTING_NOTIFICATION_SET_TIME";
	static final String SETTING_AUTO_REFRESH_TIME = "SETTING_AUTO_REFRESH_TIME";
	static final String SETTING_NOTIFICATION_POPUP = "SETTING_NOTIFICATION_POPUP";
	static final String SETTING_WIDGET_TYPE = "SETTING_WIDGET_TYPE";
	static final String SETTING_SHOW_USE_LOCATION_POPUP = "SETTING_SHOW_USE_LOCATION_POPUP";
	static final String SETTING_CHECK_CURRENT_CITY_LOCATION = "SETTING_CHECK_CURRENT_CITY_LOCATION";
	static final String SETTING_CURRENT_LOCATION_ERROR = "SETTING_CURRENT_LOCATION_ERROR";
	static final String SETTING_DAEMON_TYPE = "SETTING_DAEMON_TYPE";
	static final String SETTING_ANDROID_API_LEVEL = "SETTING_ANDROID_API_LEVEL";
	
	/**
	 * DAY_INFO holds "DAY", not "DAY_INFO", so a lookup built from the constant's name instead of
	 * its value would miss; HOUR_INFO below works the same way with "HOUR".
	 */
	static final String DAY_INFO_SIZE = "DAY_INFO_SIZE";
	static final String DAY_INFO = "DAY";
	static final String DAY_INFO_DATE = "DAY_INFO_DATE";
	static final String DAY_INFO_ICON_NUM = "DAY_INFO_ICON_NUM";
	static final String DAY_INFO_ICON_NUM_CONVERTED = "DAY_INFO_ICON_NUM_CONVERTED";
	static final String DAY_INFO_TEMP = "DAY_INFO_TEMP";
	static final String DAY_INFO_TEMP_SCALE = "DAY_INFO_TEMP_SCALE";
	static final String DAY_INFO_LOW_TEMP = "DAY_INFO_LOW_TEMP";
	static final String DAY_INFO_HIGH_TEMP = "DAY_INFO_HIGH_TEMP";
	
	/**
	 * The hour keys repeat the day keys (size, date, icon number and converted icon, temperature,
	 * scale, low and high) and add hour, is-day, time, rain forecast and wind speed.
	 */
	static final String HOUR_INFO_SIZE = "HOUR_INFO_SIZE";
	static final String HOUR_INFO = "HOUR";
	static final String HOUR_INFO_DATE = "HOUR_INFO_DATE";
	static final String HOUR_INFO_HOUR = "HOUR_INFO_HOUR";
	static final String HOUR_INFO_IS_DAY = "HOUR_INFO_IS_DAY";
	static final String HOUR_INFO_ICON_NUM = "HOUR_INFO_ICON_NUM";
	static final String HOUR_INFO_ICON_NUM_CONVERTED = "HOUR_INFO_ICON_NUM_CONVERTED";
	static final String HOUR_INFO_TEMP = "HOUR_INFO_TEMP";
	static final String HOUR_INFO_TEMP_SCALE = "HOUR_INFO_TEMP_SCALE";
	static final String HOUR_INFO_TIME = "HOUR_INFO_TIME";
	static final String HOUR_INFO_LOW_TEMP = "HOUR_INFO_LOW_TEMP";
	static final String HOUR_INFO_HIGH_TEMP = "HOUR_INFO_HIGH_TEMP";
	static final String HOUR_INFO_RAIN_FORECAST = "HOUR_INFO_RAIN_FORECAST";
	static final String HOUR_INFO_WIND_SPEED = "HOUR_INFO_WIND_SPEED";
	
	/**
	 * CITY_THEMECODE holds "CITY_THEME_CODE", with an underscore the constant name lacks, so
	 * search by the value text when tracing this key in payloads.
	 */
	static final String CITY_THEMECODE = "CITY_THEME_CODE";
	/**
	 * Name and state each come as a pair of keys, one plain and one ending in _ENG.
	 */
	static final String CITY_NAME = "CITY_NAME";
	static final String CITY_NAME_ENG = "CITY_NAME_ENG";
	static final String CITY_STATE = "CITY_STATE";
	static final String CITY_STATE_ENG = "CITY_STATE_ENG";
	static final String CITY_TIMEZONE = "CITY_TIMEZONE";
	static final String CITY_UPDATE_DATE  = "CITY_UPDATE_DATE";
	static final String CITY_TODAY_DATE  = "CITY_TODAY_DATE";
	static final String CITY_TODAY_SUNRISE_TIME = "CITY_TODAY_SUNRISE_TIME";
	static final String CITY_TODAY_SUNSET_TIME = "CITY_TODAY_SUNSET_TIME";
	static final String CITY_TODAY_IS_DAY = "CITY_TODAY_IS_DAY";
	static final String CITY_TODAY_ICON_NUM = "CITY_TODAY_ICON_NUM";
	static final String CITY_TODAY_ICON_NUM_CONVERTED = "CITY_TODAY_ICON_NUM_CONVERTED";
	static final String CITY_TODAY_TEMP = "CITY_TODAY_TEMP";
	/**
	 * The constant and its value share the spelling REALFELL, and any code reading or writing this
	 * key must use that exact text.
	 */
	static final String CITY_TODAY_REALFELL = "CITY_TODAY_REALFELL";
	static final String CITY_TODAY_HIGH_TEMP = "CITY_TODAY_HIGH_TEMP";
	static final String CITY_TODAY_LOW_TEMP = "CITY_TODAY_LOW_TEMP";
	static final String CITY_TODAY_WEATHER_TEXT = "CITY_TODAY_WEATHER_TEXT";
	static final String CITY_TODAY_HUMIDITY = "CITY_TODAY_HUMIDITY";
	static final String CITY_TODAY_PM10 = "CITY_TODAY_PM10";
	static final String CITY_TEMP_SCALE = "CITY_TEMP_SCALE";
	static final String CITY_SUMMER_TIME = "CITY_SUMMER_TIME";
	static final String CITY_REAL_LOCATION = "CITY_REAL_LOCATION";
	static final String CITY_LOC = "CITY_LOC";
	static final String CITY_LOCALE = "CITY_LOCALE";
	static final String CITY_ORDER_NUMBER = "CITY_ORDER_NUMBER";
	/**
	 * Sixteen keys follow in day/night pairs, first probability and then amount, each for
	 * precipitation, rain, snow and hail.
	 */
	static final String CITY_TODAY_DAY_PRECIPITATION_PROBABILITY = "CITY_TODAY_DAY_PRECIPITATION_PROBABILITY";
	static final String CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY = "CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY";
	static final String CITY_TODAY_DAY_RAIN_PROBABILITY = "CITY_TODAY_DAY_RAIN_PROBABILITY";
	static final String CITY_TODAY_NIGHT_RAIN_PROBABILITY = "CITY_TODAY_NIGHT_RAIN_PROBABILITY";
	static final String CITY_TODAY_DAY_SNOW_PROBABILITY = "CITY_TODAY_DAY_SNOW_PROBABILITY";
	static final String CITY_TODAY_NIGHT_SNOW_PROBABILITY = "CITY_TODAY_NIGHT_SNOW_PROBABILITY";
	static final String CITY_TODAY_DAY_HAIL_PROBABILITY = "CITY_TODAY_DAY_HAIL_PROBABILITY";
	static final String CITY_TODAY_NIGHT_HAIL_PROBABILITY = "CITY_TODAY_NIGHT_HAIL_PROBABILITY";
	static final String CITY_TODAY_DAY_PRECIPITATION_AMOUNT = "CITY_TODAY_DAY_PRECIPITATION_AMOUNT";
	static final String CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT = "CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT";
	static final String CITY_TODAY_DAY_RAIN_AMOUNT = "CITY_TODAY_DAY_RAIN_AMOUNT";
	static final String CITY_TODAY_NIGHT_RAIN_AMOUNT = "CITY_TODAY_NIGHT_RAIN_AMOUNT";
	static final String CITY_TODAY_DAY_SNOW_AMOUNT = "CITY_TODAY_DAY_SNOW_AMOUNT";
	static final String CITY_TODAY_NIGHT_SNOW_AMOUNT = "CITY_TODAY_NIGHT_SNOW_AMOUNT";
	static final String CITY_TODAY_DAY_HAIL_AMOUNT = "CITY_TODAY_DAY_HAIL_AMOUNT";
	static final String CITY_TODAY_NIGHT_HAIL_AMOUNT = "CITY_TODAY_NIGHT_HAIL_AMOUNT";
	
	/**
	 * There are six prefixes, one for each forecast day from one to six, and each ends in an
	 * underscore; the five postfixes have none. Putting a prefix before a postfix gives a full
	 * key, for example CITY_ONEDAY_ plus HIGH_TEMP gives CITY_ONEDAY_HIGH_TEMP.
	 */
	static final String CITY_DAY_ONE_PREFIX = "CITY_ONEDAY_";
	static final String CITY_DAY_TWO_PREFIX = "CITY_TWODAY_";
	static final String CITY_DAY_THREE_PREFIX = "CITY_THREEDAY_";
	static final String CITY_DAY_FOUR_PREFIX = "CITY_FOURDAY_";
	static final String CITY_DAY_FIVE_PREFIX = "CITY_FIVEDAY_";
	static final String CITY_DAY_SIX_PREFIX = "CITY_SIXDAY_";
	static final String CITY_DATE_POSTFIX = "DATE";
	static final String CITY_ICON_NUM_POSTFIX = "ICON_NUM";
	/**
	 * ICON_NUM is a leading part of ICON_NUM_CONVERTED, so a key such as
	 * CITY_ONEDAY_ICON_NUM_CONVERTED also starts with CITY_ONEDAY_ICON_NUM; compare whole keys to
	 * tell the two apart.
	 */
	static final String CITY_ICON_NUM_CONVERTED_POSTFIX = "ICON_NUM_CONVERTED";
	static final String CITY_HIGH_TEMP_POSTFIX = "HIGH_TEMP";
	static final String CITY_LOW_TEMP_POSTFIX = "LOW_TEMP";
	
	static final String CITY_PRECIPITATION_TYPE = "CITY_PRECIPITATION_TYPE";
	static final String CITY_PROBABILITY_OF_PRECIPITATION = "CITY_PROBABILITY_OF_PRECIPITATION";

	/**
	 * These two TODAY_ keys are separate from GEO_UV_INDEX below, and each has its own distinct
	 * key text.
	 */
	static final String TODAY_UV_INDEX = "TODAY_UV_INDEX";
	static final String TODAY_UV_INDEX_TEXT = "TODAY_UV_INDEX_TEXT";

	/**
	 * There are eleven GEO_ keys: nine ending in _INDEX (UV, cold, deterioration, discomfort, food
	 * poisoning, freezing burst, frostbite, PM10, pollen) and two ending in _TEMPERATURE.
	 */
	static final String GEO_UV_INDEX = "GEO_UV_INDEX";
	static final String GEO_COLD_INDEX = "GEO_COLD_INDEX";
	static final String GEO_DETERIORATION_INDEX = "GEO_DETERIORATION_INDEX";
	static final String GEO_DISCOMFORT_INDEX = "GEO_DISCOMFORT_INDEX";
	static final String GEO_FOOD_POISONING_INDEX = "GEO_FOOD_POISONING_INDEX";
	static final String GEO_FREEZING_BURST_INDEX = "GEO_FREEZING_BURST_INDEX";
	static final String GEO_FROSTBITE_INDEX = "GEO_FROSTBITE_INDEX";
	static final String GEO_PM10_INDEX = "GEO_PM10_INDEX";
	static final String GEO_POLLEN_INDEX = "GEO_POLLEN_INDEX";
	static final String GEO_APPARENT_TEMPERATURE = "GEO_APPARENT_TEMPERATURE";
	static final String GEO_SENSIBLE_TEMPERATURE = "GEO_SENSIBLE_TEMPERATURE";
}
