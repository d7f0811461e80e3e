/*
 * FragmentActivity variant of the same base pattern. onCreate fetches the DB and network retriever
 * singletons, then invokes the connection callback directly, so onServiceConnected(false) reaches
 * subclasses during onCreate. onDestroy sends the disconnect hook when mFP was set.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

public class WeatherFragmentActivity extends FragmentActivity {
	protected DBRetriever mCP = null;
	protected InternalNetworkRetriever mFP = null;

    /**
     * The callbacks ignore their arguments, which is why null can be passed in onCreate and
     * onDestroy.
     */
    protected ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {

            WeatherFragmentActivity.this.onServiceConnected(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WeatherFragmentActivity.this.onServiceDisConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCP = DBRetriever.getInstance(getApplicationContext());
        mFP = InternalNetworkRetriever.getInstance(getApplicationContext());
        // Called after both retrievers are assigned, so subclass hooks may use them. Subclass code
        // after super.onCreate runs only after the hook.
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
