/*
 * Stand-in for the vendor framework's motion-recognition service ("motion_recognition"), absent from
 * Android. A phone without it has no such system service and recognises no motion; the stand-in
 * only keeps its listeners.
 */
package motion;

import java.util.ArrayList;
import java.util.List;

public class MotionSensorManager {

    private final List<MotionListener> mListeners = new ArrayList<>();

    MotionSensorManager() {
    }

    public synchronized void registerListener(MotionListener listener, int motionType) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(MotionListener listener) {
        mListeners.remove(listener);
    }
}
