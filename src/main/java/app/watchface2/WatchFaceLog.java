/*
 * Routes watchface log calls through a backend chosen by the logger field, adding the "WatchFace -
 * " prefix to each caller tag before forwarding it. ANDROID_LOGGER passes messages to
 * android.util.Log at the matching level, and DISABLE_LOGGER drops them.
 */
package app.watchface2;

import android.util.Log;

/**
 * Logging facade for the watchface classes; prefixes every tag with
 * "WatchFace - " and forwards to the selected backend.
 */
public class WatchFaceLog {
    final private static String TAG = "WatchFace - " + WatchFaceLog.class.getSimpleName();
    
    /**
     * Backend used by all four public methods. It starts as ANDROID_LOGGER, so messages reach Log
     * by default.
     */
    private static LogBackend logger = LogBackend.ANDROID_LOGGER;
    
    private static boolean loggingDisabled = false;
    
    /**
     * The private constructor blocks instances, since every method is static.
     */
    private WatchFaceLog() {}
    
    public static void debug(String tag, String msg) {
        
        // The prefix is added on each call, so a caller tag "Face" is logged as "WatchFace -
        // Face".
        logger.debug("WatchFace - " + tag, msg);
    }
    
    public static void error(String tag, String msg) {
        
        logger.error("WatchFace - " + tag, msg);
    }

    public static void info(String tag, String msg) {
        
        logger.info("WatchFace - " + tag, msg);
    }
    
    public static void warning(String tag, String msg) {
        
        logger.warning("WatchFace - " + tag, msg);
    }

    /**
     * Every constant must implement all four abstract methods, so the facade can call any level on
     * either backend.
     */
    private enum LogBackend {
        
        ANDROID_LOGGER {
            
            @Override
            void debug(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            void error(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            void info(String tag, String msg) {
                Log.i(tag, msg);
            }
            
            @Override
            void warning(String tag, String msg) {
                Log.w(tag, msg);
            }
            
        },
        
        /**
         * Empty bodies discard messages, including errors.
         */
        DISABLE_LOGGER {
            
            @Override
            void debug(String tag, String msg) { }

            @Override
            void error(String tag, String msg) { }

            @Override
            void info(String tag, String msg) { }
            
            @Override
            void warning(String tag, String msg) { }
            
        }, 
        
        /**
         * The lone semicolon ends the constant list so that the abstract method declarations can
         * follow.
         */
        ;
                
        abstract void debug(String tag, String msg);
        
        abstract void error(String tag, String msg);
        
        abstract void info(String tag, String msg);
        
        abstract void warning(String tag, String msg);
    }
    
}
