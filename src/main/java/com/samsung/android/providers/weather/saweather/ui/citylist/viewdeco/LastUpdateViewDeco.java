/*
 * Binds the bottom bar of the city list, which shows the last update time, an update button with a
 * progress spinner, and a logo. createView must run first: it finds the child views once and
 * stores them in a ViewHolder as the view's tag. modifyView and doAction both read that tag back.
 * modifyView fills the bar from a WeatherInfo and wires taps to post message codes to the caller's
 * Handler. doAction then swaps the button and spinner while an update runs.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.providers.weather.resource.util.WeatherDateUtil;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

import app.resources3.DrawableIds;
import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class LastUpdateViewDeco implements IWeatherViewDeco<WeatherInfo> {

    /**
     * Commands passed to doAction; any other value falls through the switch and changes nothing.
     */
    public static final int ACTION_SHOW_UPDATE_PROGRESS = 0;
    public static final int ACTION_HIDE_UPDATE_PROGRESS = 1;
    /**
     * Values of Message.what posted to the Handler given to modifyView, so the receiver can tell a
     * logo tap from an update tap.
     */
    public static final int EVENT_CLICK_CP_LOGO = 100;
    public static final int EVENT_CLICK_UPDATE_BTN = 101;

    /**
     * One shared instance serves every bar, since it keeps no per-view fields; all per-view state
     * lives in the ViewHolder tag.
     */
    private static LastUpdateViewDeco mInstance = new LastUpdateViewDeco();

    private LastUpdateViewDeco() {

    }

    public static IWeatherViewDeco<WeatherInfo> getInstance() {
        return mInstance;
    }

    /**
     * Caches the child lookups so later binds and actions avoid repeated findViewById calls.
     */
    private static class ViewHolder {
        RelativeLayout bottom_layout;
        TextView last_update_text;
        ProgressBar update_progress;
        ImageView update_button;
        ImageView cp_logo;
    }

    @Override
    public View createView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.city_list_layout_bottom_layout);
        holder.last_update_text = (TextView) convertView
                .findViewById(R.id.city_list_layout_last_update_text);
        holder.update_progress = (ProgressBar) convertView
                .findViewById(R.id.city_list_layout_update_progress);
        holder.update_button = (ImageView) convertView.findViewById(R.id.city_list_layout_update_button);
        holder.cp_logo = (ImageView) convertView.findViewById(R.id.city_list_layout_cp_logo);
        // The tag is the only link to the holder: a view that never went through createView has no
        // tag, so doAction returns early and modifyView would fail on holder.cp_logo.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void doAction(View view, int command) {
        ViewHolder holder = (ViewHolder)view.getTag();
        // The button is GONE only after modifyView saw null weather info, so progress commands are
        // ignored on an empty bar rather than bringing the button back.
        if (holder == null || holder.update_button.getVisibility() == View.GONE) {
            return;
        }
        switch (command) {
            case ACTION_SHOW_UPDATE_PROGRESS:
                holder.update_button.setEnabled(false);
                // INVISIBLE rather than GONE keeps the button's layout space, and keeps the GONE
                // check above from later rejecting ACTION_HIDE_UPDATE_PROGRESS.
                holder.update_button.setVisibility(View.INVISIBLE);
                holder.update_progress.setVisibility(View.VISIBLE);
                // Focus moves to the spinner because the button that may have held it is now
                // disabled and hidden; the hide case hands focus back to the button.
                holder.update_progress.setFocusable(true);
                holder.update_progress.requestFocus();
                break;
            case ACTION_HIDE_UPDATE_PROGRESS:
                holder.update_button.setEnabled(true);
                holder.update_button.setVisibility(View.VISIBLE);
                holder.update_progress.setVisibility(View.INVISIBLE);
                holder.update_button.setFocusable(true);
                holder.update_button.requestFocus();
                break;
        }
    }

    /**
     * Tries the DeviceUtil checks in order and the first match wins. The first three set a
     * drawable and a description of the form "label, hint". The isKOR/isJPN case clears the image
     * and hides the view with no description. If nothing matches, the view keeps whatever image
     * and description it already had.
     */
    private void setCPLogo(Context context, ImageView cpLogoView) {
        StringBuilder sb = new StringBuilder();
        if (DeviceUtil.isACC()) {
            int logoResId = DrawableIds.weather_detail_ic_accuweather_mtrl;
            cpLogoView.setImageResource(logoResId);
            sb.append(context.getResources().getString(StringResources.accu_logo));
        } else if (DeviceUtil.isTWC()) {
            int logoResId = DrawableIds.weather_detail_ic_twc_mtrl;
            cpLogoView.setImageResource(logoResId);
            sb.append(context.getResources().getString(StringResources.twc_logo));
        } else if (DeviceUtil.isCHN()) {
            cpLogoView.setImageResource(DrawableIds.weather_detail_ic_china_logo_mtrl);
            sb.append(context.getResources().getString(StringResources.cma_logo));
        } else if (DeviceUtil.isKOR() || DeviceUtil.isJPN()) {
            cpLogoView.setImageResource(0);
            cpLogoView.setVisibility(View.GONE);

            return;
        } else {
            return;
        }

        // Reached only by the three branches that set a drawable; the other two return before
        // this.
        sb.append(", ").append(context.getResources().getString(StringResources.double_tap_to_go_to_website_tts));
        cpLogoView.setContentDescription(sb.toString());
    }

    @Override
    public View modifyView(View convertView, WeatherInfo weatherInfo, final Handler eventHandler) {
        ViewHolder holder = (ViewHolder)convertView.getTag();
        Context context = convertView.getContext();


        // The logo is set before the null check below, so it is bound even when there is no
        // weather info.
        setCPLogo(context, holder.cp_logo);

        // The listener is replaced on every bind, so taps go to the most recent Handler; a null
        // Handler would only fail when tapped.
        holder.cp_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                eventHandler.sendEmptyMessage(EVENT_CLICK_CP_LOGO);
            }
        });

        // With info, the bar, text and button are shown; without, the text and button go GONE and
        // the bar goes INVISIBLE, which also makes doAction ignore this view.
        if (weatherInfo != null) {
            convertView.findViewById(R.id.city_list_layout_bottom_layout).setVisibility(View.VISIBLE);
            holder.last_update_text.setVisibility(View.VISIBLE);
            holder.update_button.setVisibility(View.VISIBLE);

            // The same update time is built twice, once as visible text with a " " separator by
            // WeatherDateUtil and once as the spoken description by Utils.
            String lastUpdateTime = WeatherDateUtil.makeUpdateTimeString(context,
                    weatherInfo.getUpdateTime(), true, false, " ");
            holder.last_update_text.setContentDescription(Utils.makeUpdateTimeDescription(context,
                            weatherInfo.getUpdateTime(), true, false));
            holder.last_update_text.setText(lastUpdateTime);

            holder.update_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    eventHandler.sendEmptyMessage(EVENT_CLICK_UPDATE_BTN);
                }

            });
        } else {
            convertView.findViewById(R.id.city_list_layout_bottom_layout).setVisibility(View.INVISIBLE);
            holder.last_update_text.setVisibility(View.GONE);
            holder.update_button.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Nothing changes on a configuration change.
     */
    @Override
    public void onConfigurationChanged(View convertView, Configuration config) {

    }

}
