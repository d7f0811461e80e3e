/*
 * Message channel for the peer link. Incoming byte payloads go to the callback given at
 * construction, which SACalendarProviderImpl uses to queue them on its worker thread. Send errors
 * and successful sends are only logged.
 */
package com.samsung.android.providers.sacalendar;

import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

public class SACalendarSAMessage extends SAMessage {
    private static final String TAG = "SACalendarSAMessage";

    private SAMessageCallBack mCallBack;

    public interface SAMessageCallBack {
        void sendMessage(byte[] bytes);
    }

    SACalendarSAMessage(SAAgentV2 agent, SAMessageCallBack callBack) {
        super(agent);
        mCallBack = callBack;
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, int errorCode, int arg1) {
        // Only the peer id is logged; the error code and the third argument are not reported.
        Log.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
    }

    @Override
    protected void onReceive(SAPeerAgent peerAgent, byte[] bytes) {
        // Null payloads and a missing callback are logged and dropped, so the callback never
        // receives null.
        if (bytes == null) {
            Log.i(TAG, "onReceive : bytes is null");
        } else if (mCallBack == null) {
            Log.i(TAG, "onReceive : CallBack is null");
        } else {
            mCallBack.sendMessage(bytes);
        }
    }

    @Override
    protected void onSent(SAPeerAgent peerAgent, int arg1) {
        Log.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
    }

}
