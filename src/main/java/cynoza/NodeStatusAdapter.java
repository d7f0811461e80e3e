/*
 * Binder callback that passes each node-status string unchanged to every listener in
 * ConnectivityDevice's node-status map, in map iteration order.
 */
package cynoza;

import android.util.Log;

import app.healthconnect.CallbackNodeStatusListener;
import java.util.Iterator;
import java.util.Map;

final class NodeStatusAdapter extends CallbackNodeStatusListener.Stub {
    NodeStatusAdapter() {
    }

    @Override
    public final void onNodeStatusChanged(String status) {
        Iterator iterator = ConnectivityDevice.mInstance.mCallbackNodeStatusListener.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CallbackNodeStatusListener listener = (CallbackNodeStatusListener) entry.getValue();
            Log.d("[CynoZa]", "CynoZaDevice >> mCallbackNodeStatusListener, onChanged() : " + listener.toString());

            // An exception from one listener is logged and the loop continues, so one failing
            // listener does not block the rest.
            try {
                listener.onNodeStatusChanged(status);
            } catch (Exception e) {
                Log.e("[CynoZa]", "CynoZaDevice >> mCallbackNodeStatusListener exception, reason : " + e.toString());
            }
        }

    }
}
