/*
 * Adapts a list of display labels for a spinner-style drop-down and keeps a second list of values
 * aligned by index, so a chosen position can be mapped back to its value. The two-argument add
 * appends to both lists, and clear empties both. getView and getDropDownView color the row at
 * mSelected with the highlight color and every other row with the theme text color.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources3.ColorResources;

public class WeatherDropDownAdapter extends ArrayAdapter<String> {
    /**
     * Index i holds the value for label i only if every item was added through the two-argument
     * add.
     */
    public ArrayList<Object> mValues = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setSelection is called.
     */
    private int mSelected;

    public WeatherDropDownAdapter(Context context, int resId) {
        super(context, resId);
    }

    public void add(String match, Object value) {
        super.add(match);
        this.mValues.add(value);
    }

    @Override
    public void clear() {
        this.mValues.clear();
        super.clear();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        // The color is reset before the highlight check because convertView may be a recycled row
        // that was highlighted before.
        tv.setTextColor(parent.getResources().getColor(ColorResources.daynight_dark_theme_text_color));
        if (this.mSelected == position) {
            tv.setTextColor(view.getResources().getColor(ColorResources.col_F2951D));
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setTextColor(parent.getResources().getColor(ColorResources.daynight_dark_theme_text_color));
        if (this.mSelected == position) {
            tv.setTextColor(view.getResources().getColor(ColorResources.col_F2951D));
        }
        return view;
    }

    /**
     * Nothing is redrawn here; rows already on screen pick up the new highlight when they are next
     * bound.
     */
    public void setSelection(int position) {
        this.mSelected = position;
    }
}
