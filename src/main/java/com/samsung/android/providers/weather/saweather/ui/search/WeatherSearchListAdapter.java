/*
 * Adapter that renders SearchInfo results as rows with a city name and a region line. It keeps the
 * caller's list object, so addAll, clear and release change that list directly. The CP type and UI
 * language are read once in the constructor. Each row's text depends on the CP type and on whether
 * the current search key is Latin-only, which decides if English names replace local ones. When a
 * key is set, the matched part of the name is highlighted.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;

import com.samsung.android.modenplugin.R;

class WeatherSearchListAdapter extends BaseAdapter
{
    private static final String LOG_TAG = "SEARCH";
    
    private String mCpType;
    
    private Context mContext;
    
    private String mLanguage;
    
    /**
     * Shared with the caller rather than copied; release sets it to null.
     */
    private ArrayList<SearchInfo> mSearchList;
    
    private String mSearchKey;
    
    public WeatherSearchListAdapter(final Context mContext, final int resource, final ArrayList<SearchInfo> mSearchList) {
        this.mContext = mContext;
        // Captured once, so a later locale change does not affect highlighting in this adapter.
        mLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
        this.mSearchList = mSearchList;
        mCpType = DeviceUtil.getCPType();
        SLog.d("SEARCH", "WeatherSearchListAdapter] cpType=" + mCpType);
    }
    
    public void addAll(final ArrayList<SearchInfo> list) {
        mSearchList.addAll(list);
    }
    
    public void clear() {
        if (mSearchList != null) {
            mSearchList.clear();
        }
    }
    
    @Override
    public int getCount() {
        return mSearchList.size();
    }
    
    @Override
    public SearchInfo getItem(final int position) {
        return mSearchList.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Every row reports id 0.
        return 0L;
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final BaseInfo item = this.getItem(position);
        ViewHolder tag;
        // Inflates and caches the two TextViews only for new rows; recycled rows reuse the
        // ViewHolder stored in the tag.
        if (view == null) {
            view = ((LayoutInflater)mContext.getSystemService("layout_inflater")).inflate(R.layout.search_list_item_city, null);
            tag = new ViewHolder();
            tag.locationTextView = (TextView)view.findViewById(R.id.search_list_item_city_name);
            tag.stateTextView = (TextView)view.findViewById(R.id.search_list_item_city_state);
            view.setTag(tag);
        }
        else {
            tag = (ViewHolder)view.getTag();
        }
        String name = item.getName();
        String state = item.getState();

        // the search key is made of Latin letters, digits and simple punctuation only
        boolean isLatinKey = !TextUtils.isEmpty(mSearchKey) && mSearchKey.matches("^[a-zA-Z0-9'., -]+$");
        // For "KOR", a Latin key switches to English names. Themed items (non-empty theme code)
        // get a "country / state" region. For example, a "busan" key on a themed item shows
        // getCountryEng() + " / " + getStateEng(), while a non-Latin key on the same item shows
        // the local country and state.
        if ("KOR".equals(mCpType)) {
            final boolean hasThemeCode = !TextUtils.isEmpty(item.getThemeCode());

            if (isLatinKey) {
                name = item.getNameEng();
                String englishState;
                if (hasThemeCode) {
                    englishState = item.getCountryEng() + " / " + item.getStateEng();
                } else {
                    englishState = item.getStateEng();
                }
                state = englishState;
            }
            else if (hasThemeCode) {
                state = item.getCountry() + " / " + item.getState();
            }
        }
        else if ("CMA".equals(mCpType)) {
            // For "CMA" with a Latin key, an empty local state falls back to the English country,
            // and a non-empty one is replaced by the English state. In every case, a region that
            // is still empty ends up as the local country. For example, a key of "bei" with state
            // "" and an empty English country shows getCountry().
            String regionName;
            if (isLatinKey) {
                name = item.getNameEng();
                regionName = state;
                if (TextUtils.isEmpty(regionName)) {
                    regionName = item.getCountryEng();
                }
                else {
                    regionName = item.getStateEng();
                }
            }
            else {
                regionName = state;
            }
            if (TextUtils.isEmpty(regionName)) {
                regionName = item.getCountry();
            }
            state = regionName;
        }
        else if ("JPN".equals(mCpType) && isLatinKey) {
            name = item.getNameEng();
        }
        CharSequence charSequence;
        // With no key, or when insertHighlight returns null, the plain name is shown.
        if (TextUtils.isEmpty(mSearchKey)) {
            charSequence = null;
        }
        else {
            // Highlights the key inside the displayed name in orange (224, 151, 33), using the
            // language captured at construction.
            charSequence = ResourceUtil.insertHighlight(mSearchKey, name, mLanguage, Color.rgb(224, 151, 33));
        }
        final TextView locationTextView = tag.locationTextView;
        if (charSequence != null) {
            locationTextView.setText(charSequence);
        }
        else {
            locationTextView.setText(name);
        }
        tag.stateTextView.setText(state);
        SLog.d("SEARCH", "getView] " + name + " / " + state);
        return view;
    }
    
    /**
     * Empties the caller's list before dropping it. After this, getCount and getItem have no list
     * to read.
     */
    public void release() {
        if (mSearchList != null) {
            mSearchList.clear();
            mSearchList = null;
        }
        mContext = null;
    }
    
    /**
     * Affects only rows drawn afterwards, both for highlighting and for the Latin-key name choice.
     */
    public void setSearchKey(final String mSearchKey) {
        SLog.d("SEARCH", "setSearchKey] " + mSearchKey);
        this.mSearchKey = mSearchKey;
    }
    
    private static class ViewHolder
    {
        TextView locationTextView;
        
        TextView stateTextView;
    }
}
