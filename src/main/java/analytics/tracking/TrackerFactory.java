/*
 * Creates one process-wide Tracker on the first call and returns that same instance on every later
 * call.
 */
package analytics.tracking;

import android.content.Context;

import garleza.GarleZaSender;
import dlslog.DlsLogSender;
import dmalog.DmaLogSender;
import settings.LogConfig;

public class TrackerFactory {

    private static volatile Tracker instance;

    private TrackerFactory() {
    }

    /**
     * A null mode picks DLS when the config enables DLS and DLC otherwise, so config must then be
     * non-null. Only the first call's mode and config choose the sender.
     */
    public static Tracker getTracker(Context context, Mode mode, LogConfig config) {

        if (mode == null) {
            if (config.isDlsEnabled()) {
                mode = Mode.DLS;
            } else {
                mode = Mode.DLC;
            }
        }

        // Double-checked locking on the volatile field lets only one thread build the instance.
        if (instance == null) {
            synchronized (TrackerFactory.class) {
                if (instance == null) {
                    if (mode.equals(Mode.DLC)) {
                        instance = new GarleZaSender(context, config);
                    } else if (mode.equals(Mode.DLS)) {
                        instance = new DlsLogSender(context, config);
                    } else if (mode.equals(Mode.DMA)) {
                        instance = new DmaLogSender(context, config);
                    }
                }
            }
        }
        return instance;
    }

    public enum Mode {
        DLC, DLS, DMA
    }

}
