package com.samsung.android.hostmanager.ralsanex;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * The ResultReceiver that HostManager hands to FOTAUpdateIntentService (extra
 * "FOTAUpdateIntentService.Messenger"); each result of the service is passed on to the callback.
 */
public class FOTAIntentServiceResultReceiver extends ResultReceiver {

    /**
     * Gets the results of FOTAUpdateIntentService: the result code and the result bundle.
     */
    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver mReceiver;

    public FOTAIntentServiceResultReceiver(Handler handler) {
        super(handler);
    }

    public void setCallback(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
