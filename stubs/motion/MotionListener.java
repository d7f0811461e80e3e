/*
 * Stand-in for the vendor framework's motion-recognition listener, absent from Android (see
 * MotionSensorManager).
 */
package motion;

import android.hardware.motion.MREvent;

public interface MotionListener {
    void onMotionListener(MREvent event);
}
