/*
 * Backs a list view with a list owned by the caller and hands the drawing of each row to an
 * IWeatherViewDeco. getView inflates a row or reuses one, passes a mode code to doAction, then
 * binds the item with modifyView. Wherever ids are built, items are cast to WeatherInfo, and each
 * row id is the hash of its key, which getCheckedItemById maps back to items. Reordering and
 * removal change the constructor's list in place.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco.IWeatherViewDeco;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

import com.samsung.android.modenplugin.R;

public class CityListAdapter<E> extends BaseAdapter {
    private boolean mIsRemoveMode;

    private Context mContext;
    private List<E> mList;
    private IWeatherViewDeco<E> mViewDeco;

    /**
     * Keeps the given list itself, so changes made here and by the caller are seen by both.
     */
    public CityListAdapter(Context context, IWeatherViewDeco<E> viewDeco, List<E> list) {
        this.mContext = context;
        this.mViewDeco = viewDeco;
        this.mList = list;
    }

    public void setIsRemoveMode(boolean isRemoveMode) {
        this.mIsRemoveMode = isRemoveMode;
    }

    public E getItem(int position) {
        return this.mList.get(position);
    }

    /**
     * Moves one item. For example, [A,B,C] with from 0 and to 2 becomes [B,C] after the removal,
     * then [B,C,A]; to is an index into the shortened list.
     */
    public void changeOrder(int from, int to) {
        E temp = getItem(from);
        removeItem(from);
        this.mList.add(to, temp);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position < getCount()) {
            this.mList.remove(position);
        }
    }

    /**
     * Matches items through their equals. Nothing is notified here, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void removeItems(List<WeatherInfo> checkedItems) {
        this.mList.removeAll(checkedItems);
    }

    /**
     * Ids are key hashes and hasStableIds returns true, so a list in a choice mode reports these
     * values from getCheckedItemIds.
     */
    public long getItemId(int position) {
        return (long) ((WeatherInfo) getItem(position)).getKey().hashCode();
    }

    /**
     * Reverses getItemId by comparing the key hash of every item with every id. An item is added
     * once for each id it matches, so repeated ids or colliding hashes give extra entries; the
     * result follows list order.
     */
    public List<E> getCheckedItemById(long[] itemIds) {
        List<E> checkedItems = new ArrayList();
        for (E item : this.mList) {
            for (long hashCode : itemIds) {
                if (hashCode == ((long) ((WeatherInfo) item).getKey().hashCode())) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    public int getCount() {
        return this.mList.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.city_list_item,
                    null);
            // createView runs only on freshly inflated rows; a reused row keeps its earlier setup.
            this.mViewDeco.createView(view);
        } else {
            view = convertView;
        }
        // Mode code: 2 in remove mode when only one item is left, 0 in remove mode otherwise, and
        // 1 outside remove mode.
        this.mViewDeco.doAction(view, (this.mIsRemoveMode && this.mList.size() == 1) ? 2 : this.mIsRemoveMode ? 0 : 1);
        this.mViewDeco.modifyView(view, this.mList.get(position), null);
        return view;
    }

    /**
     * Empties the shared list and drops the references; the adapter can't be used afterwards
     * because mList is null.
     */
    public void clear() {
        if (this.mList != null) {
            this.mList.clear();
            this.mList = null;
        }
        this.mContext = null;
    }

    public boolean isRemoveMode() {
        return this.mIsRemoveMode;
    }

    public boolean hasStableIds() {
        return true;
    }
}
