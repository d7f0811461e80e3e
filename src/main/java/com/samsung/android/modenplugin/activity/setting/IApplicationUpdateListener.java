package com.samsung.android.modenplugin.activity.setting;

/**
 * Listener for changes of the automatic application update setting
 */
public interface IApplicationUpdateListener {

    void onChanged(boolean isAutoAppUpdateChecked);

}
