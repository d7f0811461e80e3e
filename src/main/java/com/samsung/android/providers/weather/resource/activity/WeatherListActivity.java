/*
 * ListActivity variant of the same base pattern. onCreate fetches the DB and network retriever
 * singletons, then fires the connection callback itself, so subclasses receive
 * onServiceConnected(false) during onCreate. onDestroy sends the disconnect hook when mFP was set.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.os.Bundle;

import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherListActivity extends ListActivity {
	protected DBRetriever mCP = null;
	protected InternalNetworkRetriever mFP = null;
    /**
     * Both callbacks ignore their arguments, so the null values passed from onCreate and onDestroy
     * have no effect.
     */
    protected ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {

            WeatherListActivity.this.onServiceConnected(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WeatherListActivity.this.onServiceDisConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());
        // Runs after mCP and mFP are set, so subclass hooks can use them. Subclass code after
        // super.onCreate runs only after the hook.
        mConn.onServiceConnected(null, null);
    }

    protected void onServiceConnected(boolean servicebinded) {
        
    }

    protected void onServiceDisConnected() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mFP != null) {
            mConn.onServiceDisconnected(null);
        }
    }
}
