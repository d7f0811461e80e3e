package com.samsung.android.providers.weather.resource.activity;

/**
 * A screen that remembers whether it is currently shown, so that late callbacks can skip UI
 * work while it is hidden.
 */
public interface IActivityVisibleState {
    boolean isActivityVisible();

    void setActivityVisibleState(boolean state);
}
