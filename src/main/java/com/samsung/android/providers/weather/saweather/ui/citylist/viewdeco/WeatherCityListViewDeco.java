/*
 * Binds one row of the city list: city and state names, the current local time in the city's time
 * zone, the weather icon, temperatures in the user's scale, and a spoken description. createView
 * caches the child views in a ViewHolder tag, and both doAction and modifyView depend on that tag.
 * doAction switches delete mode on or off. It stores that mode in a field of the shared singleton,
 * so a later modifyView on any row reads it for focus, enabled state and the spoken text. For a
 * row to reflect a mode change, doAction has to come before its next modifyView.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.providers.weather.resource.UIConfig;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.WeatherDateUtil;
import com.samsung.android.providers.weather.resource.view.WeatherImageSpan;
import com.samsung.android.providers.weather.saweather.ui.TTSUtils;
import com.samsung.android.providers.weather.saweather.ui.WeatherResourceUtil;
import com.samsung.android.providers.weather.saweather.ui.citylist.frag.CityListFragment;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.resources3.DrawableIds;
import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class WeatherCityListViewDeco implements IWeatherViewDeco<WeatherInfo> {

    /**
     * ACTION_DELETE_MODE_ON_FOR_ONE shows the checkbox like ACTION_DELETE_MODE_ON but leaves the
     * drag handle INVISIBLE instead of visible.
     */
    public static final int ACTION_DELETE_MODE_ON = 0;
    public static final int ACTION_DELETE_MODE_OFF = 1;
    public static final int ACTION_DELETE_MODE_ON_FOR_ONE=2;

    /**
     * Kept on the single shared instance, so it is not per row: the last doAction on any view
     * decides how every later modifyView treats delete mode.
     */
    private boolean isDeleteMode = false;
    private static WeatherCityListViewDeco mInstance = new WeatherCityListViewDeco();

    private WeatherCityListViewDeco() {

    }

    public static IWeatherViewDeco<WeatherInfo> getInstance() {
        return mInstance;
    }

    private static class ViewHolder {
        CheckBox delete_checkbox;
        ImageView current_location_icon;
        View location_info;
        TextView city_name;
        TextView city_long_name;
        View weather_info;
        ImageView weather_icon;
        TextView weather_current_temper;
        TextView weather_high_low_temper;
        LinearLayout weather_high_low_temper_layout;
        TextView weather_high_temper;
        TextView weather_low_temper;
        TextView current_time;
        ImageView city_summer_time;
        ImageView drag_handle;
        /**
         * The last spoken text built by modifyView, which is also set as the row's content
         * description.
         */
        String tts;
    }

    @Override
    public View createView(View convertView) {
        ViewHolder holder = new ViewHolder();

        holder.delete_checkbox = (CheckBox) convertView.findViewById(R.id.city_list_item_delete_checkbox);
        // The row's own tag already holds the ViewHolder, so these child views carry separate
        // CityListFragment marker tags.
        holder.delete_checkbox.setTag(CityListFragment.CHECKBOX_TAG);
        holder.location_info = convertView.findViewById(R.id.city_list_item_location_info_layout);
        holder.location_info.setTag(CityListFragment.LOCATION_INFO_TAG);
        holder.current_location_icon = (ImageView) convertView.findViewById(R.id.city_list_item_current_location_icon);
        holder.city_name = (TextView) convertView.findViewById(R.id.city_list_item_city_name);
        holder.city_long_name = (TextView) convertView.findViewById(R.id.city_list_item_city_long_name);
        holder.city_summer_time = (ImageView) convertView.findViewById(R.id.city_list_item_summer_time_icon);
        holder.current_time = (TextView) convertView.findViewById(R.id.city_list_item_time);
        holder.weather_info = convertView.findViewById(R.id.city_list_item_weather_info_layout);
        holder.weather_info.setTag(CityListFragment.WEATHER_INFO_TAG);
        holder.weather_icon = (ImageView) convertView.findViewById(R.id.city_list_item_weather_icon);
        holder.weather_current_temper = (TextView) convertView.findViewById(R.id.city_list_item_weather_current_temper);
        holder.weather_high_low_temper =  (TextView) convertView.findViewById(R.id.city_list_item_weather_high_low_temper);
        holder.weather_high_low_temper_layout = (LinearLayout) convertView.findViewById(R.id.city_list_item_weather_high_low_temper_layout);
        holder.weather_high_temper = (TextView) convertView.findViewById(R.id.city_list_item_weather_high_temper);
        holder.weather_low_temper = (TextView) convertView.findViewById(R.id.city_list_item_weather_low_temper);
        holder.drag_handle = (ImageView) convertView.findViewById(R.id.drag_handle);
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public void doAction(View convertView, int command) {
        ViewHolder holder = (ViewHolder)convertView.getTag();
        switch (command) {
            case ACTION_DELETE_MODE_ON:
                isDeleteMode = true;
                holder.delete_checkbox.setVisibility(View.VISIBLE);
                holder.drag_handle.setVisibility(View.VISIBLE);
                // In either delete mode the time text is limited to one line;
                // ACTION_DELETE_MODE_OFF restores two lines.
                holder.current_time.setMaxLines(1);
                break;
            case ACTION_DELETE_MODE_ON_FOR_ONE:
                isDeleteMode = true;
                holder.delete_checkbox.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the handle's layout space, so the row lines up with rows shown
                // in full delete mode.
                holder.drag_handle.setVisibility(View.INVISIBLE);
                holder.current_time.setMaxLines(1);
                break;
            case ACTION_DELETE_MODE_OFF:
                isDeleteMode = false;
                holder.delete_checkbox.setVisibility(View.GONE);
                holder.drag_handle.setVisibility(View.GONE);
                holder.current_time.setMaxLines(2);
                break;
        }
    }

    @Override
    public View modifyView(View convertView, WeatherInfo weatherInfo, Handler eventHandler) {
        ViewHolder holder = (ViewHolder)convertView.getTag();
        Context context = convertView.getContext();

        // Without a DBRetriever the row is left untouched and the caller receives null instead of
        // the view.
        DBRetriever dbRetriever = DBRetriever.getInstance(context);
        if(dbRetriever == null) {
            return null;
        }
        SettingInfo settingInfo = dbRetriever.getSettingInfo();

        // For the current-location row, a location services setting of 0 picks the "no" icon
        // variant. In delete mode the row becomes focusable and disabled; otherwise it is enabled.
        // Other rows are always enabled and not focusable.
        if (weatherInfo.isCurrentLocation()) {
            if (settingInfo.getLocationServices() == 0) {
                holder.current_location_icon.setImageResource(DrawableIds.weather_ic_list_location_no);
            } else {
                holder.current_location_icon.setImageResource(DrawableIds.weather_ic_list_location);
            }
            holder.current_location_icon.setVisibility(View.VISIBLE);

            convertView.setFocusable(isDeleteMode);
            convertView.setEnabled(!isDeleteMode);
        } else {
            holder.current_location_icon.setVisibility(View.GONE);
            convertView.setFocusable(false);
            convertView.setEnabled(true);
        }

        String cityName = ResourceUtil.getCityName(context, weatherInfo);

        String stateName = ResourceUtil.getStateName(context, weatherInfo);
        StringBuilder countryStateName = new StringBuilder();
        boolean isKorLang =  DeviceUtil.checkLanguage(context, "ko");

        // When UIConfig feature 2 is on and the info has a theme code, the state line is replaced
        // with the country and state. It uses Korean names when the UI language is Korean and
        // English names otherwise. Example: country "A", state "B" gives "A / B"; an empty country
        // gives just "B".
        if(UIConfig.isSupport(2)) {
            if (!TextUtils.isEmpty(weatherInfo.getThemeCode())) {
                String country = isKorLang ? weatherInfo.getCountry() : weatherInfo.getCountryEng();
                String state = isKorLang ? weatherInfo.getState() : weatherInfo.getStateEng();
                if (!TextUtils.isEmpty(country)) { // Country / State
                    countryStateName.append(country).append(" / ").append(state);
                } else {
                    countryStateName.append(state);
                }
                stateName = countryStateName.toString();
            }
        }

        holder.city_name.setText(cityName);
        holder.city_long_name.setText(stateName);

        // The formatter and the calendar get the same zone so the date part and the time part
        // agree; an empty zone string falls back to the device default.
        Calendar cal = Calendar.getInstance();
        DateFormat sdf = android.text.format.DateFormat.getTimeFormat(context);
        TimeZone timeZone = null;

        if (TextUtils.isEmpty(weatherInfo.getTimeZone())) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = TimeZone.getTimeZone(weatherInfo.getTimeZone());
        }
        sdf.setTimeZone(timeZone);
        cal.setTimeZone(timeZone);

        final long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);

        CharSequence dateFormat = null;

        //Day Format Start
        String currentLang =  Locale.getDefault().getLanguage().toLowerCase();
        // Korean uses the resource pattern as is; other languages pass it through
        // getBestDateTimePattern so field order follows the locale.
        if (currentLang.startsWith("ko")) {
            dateFormat = android.text.format.DateFormat.format(
                    context.getResources().getString(StringResources.abbrev_wday_month_day_no_year), cal);
        } else {
            String bestDateTimePattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(),
                    context.getResources().getString(StringResources.abbrev_wday_month_day_no_year));
            dateFormat = android.text.format.DateFormat.format(bestDateTimePattern, cal);
        }
        //Day Format End

        String text = dateFormat + " " + sdf.format(Long.valueOf(cal.getTimeInMillis()));

        // When UIConfig feature 16384 is on and the city observes daylight saving, a space is
        // appended and the image span covers exactly that one character. For example, a
        // 20-character text gives a span over index 20 to 21, so the icon appears after the time.
        if (UIConfig.isSupport(16384) && weatherInfo.isDaylightSaving()) {
            WeatherImageSpan span = new WeatherImageSpan(
                    context, DrawableIds.weather_ic_list_summertime, 2);
            span.setAnchor(holder.current_time);
            SpannableStringBuilder sb = new SpannableStringBuilder(text + " ");
            sb.setSpan(span, text.length(), text.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.current_time.setText(sb , TextView.BufferType.SPANNABLE);
        } else {
            holder.current_time.setText(text);
        }

        int highTemp, lowTemp, currentTemp;
        // Builds a string such as "label: 30%", used only in the spoken text below.
        String precipitation = String.format("%s: %d%%",
                ResourceUtil.getPrecipitationText(context, weatherInfo), ResourceUtil.getPrecipitationValue(weatherInfo));
        int tempScale = settingInfo.getTempScale();
        holder.weather_icon.setImageResource(
                ResourceUtil.getWeatherInfoIcon(WeatherResourceUtil.ICONS_FOR_LIST, weatherInfo.getIconNum(), weatherInfo.isDay()));

        // Values are converted from scale 1 to the user's scale and rounded; scale 1 is the one
        // labelled with the Celsius sign further down.
        currentTemp = Util.convertTempScaleRound(1, tempScale, weatherInfo.getCurrentTemp());
        highTemp = Util.convertTempScaleRound(1, tempScale, weatherInfo.getHighTemp());
        lowTemp = Util.convertTempScaleRound(1, tempScale, weatherInfo.getLowTemp());
        // When the converted current temperature equals 999, the single current value is hidden
        // and one combined text is shown instead. Example: high 25 and low 18 in scale 1 give
        // "25/18℃".
        if (999.0f == currentTemp) {
            holder.weather_high_low_temper.setVisibility(View.VISIBLE);
            holder.weather_current_temper.setVisibility(View.GONE);
            holder.weather_high_low_temper_layout.setVisibility(View.GONE);
            ResourceUtil.getTempText(context, lowTemp, tempScale, true);
            holder.weather_high_low_temper.setText(
                    new StringBuilder().append(
                            String.format("%d", Util.convertTempScaleRound(1, tempScale, weatherInfo.getHighTemp())))
                            .append("/")
                            .append(String.format("%d", Util.convertTempScaleRound(1, tempScale, weatherInfo.getLowTemp())))
                            .append(tempScale == 1 ? "\u2103" : "\u2109")
                            .toString());
        } else {
            holder.weather_high_low_temper.setVisibility(View.GONE);
            holder.weather_current_temper.setVisibility(View.VISIBLE);
            holder.weather_high_low_temper_layout.setVisibility(View.VISIBLE);
            // Clears any ellipsize mode so the current temperature is never truncated with an
            // ellipsis.
            holder.weather_current_temper.setEllipsize(null);
            holder.weather_current_temper.setText(ResourceUtil.getTempText(context, currentTemp, tempScale, true));
            // For the "fa" and "iw" locale languages, the high and low texts are forced to
            // left-to-right direction.
            String language = context.getResources().getConfiguration().locale.getLanguage();
            switch (language) {
                case "fa":
                case "iw":
                    holder.weather_high_temper.setTextDirection(View.TEXT_DIRECTION_LTR);
                    holder.weather_low_temper.setTextDirection(View.TEXT_DIRECTION_LTR);
                    break;
            }

            holder.weather_high_temper.setText(ResourceUtil.getTempText(context, highTemp, tempScale, false));
            holder.weather_low_temper.setText(ResourceUtil.getTempText(context, lowTemp, tempScale, false));
        }

        // Skips the checkbox's state-change animation, so a reused row shows its check state
        // immediately.
        holder.delete_checkbox.jumpDrawablesToCurrentState();
        // Falls back to text derived by ResourceUtil when the info carries no weather text of its
        // own.
        String weatherText = TextUtils.isEmpty(weatherInfo.getWeatherText()) ?
                ResourceUtil.getWeatherInfoText(context, weatherInfo) : weatherInfo.getWeatherText();
        // Built from the same calendar and formatter as the visible time, so the spoken time
        // matches what is shown.
        String updateTime = WeatherDateUtil.makeTodayDate(context, cal) + " "
                + sdf.format(Long.valueOf(cal.getTimeInMillis()));

        holder.tts = TTSUtils.getGridCityListTTS(context, tempScale,
                weatherInfo.getName(), stateName, updateTime, currentTemp, highTemp, lowTemp,
                weatherText, precipitation);
        // Current-location rows get the GPS dialog title appended and never the checkbox state;
        // other rows get the check state only in delete mode.
        if (weatherInfo.isCurrentLocation()) {
            holder.tts += ", " + context.getResources().getString(StringResources.dialog_title_gps_info);
        } else if (isDeleteMode) {
            holder.tts += ", " + TTSUtils.getCityListEditModeTTS(context, holder.delete_checkbox.isChecked());
        }
        convertView.setContentDescription(holder.tts);
        // When the DeviceUtil device check is false, the whole weather info block is hidden,
        // leaving only the location part.
        if(!DeviceUtil.isSamsungDevice(context)) holder.weather_info.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Nothing changes on a configuration change.
     */
    @Override
    public void onConfigurationChanged(View convertView, Configuration config) {
    }
}
