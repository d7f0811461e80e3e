package com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

/**
 * Builds and fills the row view of a city list for items of type E.
 */
public interface IWeatherViewDeco<E> {
    View createView(View convertView);

    /**
     * command: 0 delete mode on, 1 delete mode off, 2 delete mode on with a single item left.
     */
    void doAction(View view, int command);

    View modifyView(View convertView, E item, Handler eventHandler);

    void onConfigurationChanged(View convertView, Configuration config);
}
