package com.samsung.android.weather.service.provider.refresh;

import java.util.Map;
import java.util.List;

/**
 * One refresh round over the stored cities: which items take part, which have been answered,
 * and the answers collected so far.
 *
 * @param <T> the item type
 */
public interface IRefreshAdapter<T> {
    boolean areAllItemsEnabled();
    void clear();
    int getCount();
    List<String> getIds();
    T getItem(int position);
    List<T> getItems();
    String getLocation(T baseInfo);
    boolean isComplete();
    boolean isEmpty();
    boolean isEnabled(int position);
    boolean isEnabled(T baseInfo);
    void notifyDataSetChanged(Map<String, T> nwMap);
    void reviseItem(T info);
    void updateCurrentLocation(T wInfo);
    void updateForecast(List<T> wInfos);
}
