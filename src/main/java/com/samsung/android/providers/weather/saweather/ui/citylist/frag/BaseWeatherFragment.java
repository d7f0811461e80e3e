/*
 * Abstract base for city-list fragments, typed by the list item. Subclasses supply refresh,
 * delete-mode switching, back handling and the showing and hiding of current-location progress.
 * The base holds the FragmentListener that subclasses read through
 * getWeatherFragmentEventListener. The ARG_ constants are shared argument keys, and
 * hasCurrentLocation and getDetailInfo default to false and null.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import android.app.Fragment;

import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

public abstract class BaseWeatherFragment<E> extends Fragment {
    public static final String ARG_INDEX = "detail_index";
    public static final String ARG_INFO = "detail_info";
    public static final String ARG_LIST = "detail_list";
    public static final String ARG_REGISTERED = "registered";
    public static final String ARG_TYPE = "type";
    private FragmentListener mListener;

    public abstract void hideCurrentLocationProgress();

    public abstract void refresh(List<E> list);

    protected abstract void setDeleteMode(boolean isDeleteMode);

    public abstract void showCurrentLocationProgress();

    public void setWeatherFragmentEventListener(FragmentListener listener) {
        this.mListener = listener;
    }

    protected FragmentListener getWeatherFragmentEventListener() {
        return this.mListener;
    }

    public boolean hasCurrentLocation() {
        return false;
    }

    public WeatherInfo getDetailInfo() {
        return null;
    }

    public abstract boolean onBackPressed();
}
