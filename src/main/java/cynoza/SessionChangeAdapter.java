/*
 * Binder callback that parses each event string into a SessionEvent once and passes it, with its
 * status, detail and extra, to every callback in ConnectivityDevice's session map.
 */
package cynoza;

import android.util.Log;

import app.healthconnect.CallbackConnectionListener;
import java.util.Iterator;
import java.util.Map;
import healthevent.SessionEvent;

final class SessionChangeAdapter extends CallbackConnectionListener.Stub {
    SessionChangeAdapter() {
    }

    @Override
    public final void onEvent(String data) {
        SessionEvent event;
        // Data the SessionEvent constructor rejects with IllegalArgumentException is logged and
        // dropped, so no callback runs for it.
        try {
            event = new SessionEvent(data);
        } catch (IllegalArgumentException e) {
            Log.e("[CynoZa]", "CynoZaDevice >> exception, reason : " + e.toString());
            return;
        }

        Iterator iterator = ConnectivityDevice.mInstance.mCallbackSessionListener.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ConnectivityDevice.SessionChangeCallback callback = (ConnectivityDevice.SessionChangeCallback)entry.getValue();
            Log.d("[CynoZa]", "CynoZaDevice >> mCallbackSessionListener, onChanged() : " + callback.toString());

            // Each callback's exception is logged and the loop goes on to the next one.
            try {
                callback.onSessionChanged(event, event.getStatus(), event.getDetail(), event.getExtra());
            } catch (Exception e) {
                Log.e("[CynoZa]", "CynoZaDevice >> exception, reason : " + e.toString());
            }
        }

    }
}
