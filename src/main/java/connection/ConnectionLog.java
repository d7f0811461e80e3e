/*
 * Static logging helpers for the connection code. Most of them write to logcat under one tag and
 * also to LongLifeLogger in the CM category. Each one catches its own exceptions, so logging never
 * throws to the caller. The build-type check reads Build.TYPE and treats only "eng" as an
 * engineering build.
 */
package connection;

import android.os.Build;
import android.util.Log;
import com.samsung.android.hostmanager.log.LongLifeLogger;

public final class ConnectionLog
{
    /**
     * Computed once when the class loads, so Build.TYPE is read a single time.
     */
    static private boolean engBuild = isEngBuildEnabled();

    /**
     * A NoSuchMethodError during the check is logged and treated as a non-engineering build.
     */
    static public boolean isEngBuildEnabled() {
        boolean ret;
        try {
            ret =  isEngBuildType();
        } catch (NoSuchMethodError error) {
            Log.v("Connection4B", error.toString());
            ret = false;
        }

        return ret;
    }

	/**
	 * logInfo, logNotice and logMessage have identical bodies; they differ only in name.
	 */
	public static void logInfo(String className, String message){
        try{
            Log.i("Connection4B", className + "." + message);
            LongLifeLogger.info(LongLifeLogger.Category.CM, className+"."+message);
        }catch(Exception e){
            e.printStackTrace();
        }		
	}


	public static void logNotice(String className, String message){
        try{
            Log.i("Connection4B", className + "." + message);
            LongLifeLogger.info(LongLifeLogger.Category.CM, className+"."+message);
        }catch(Exception e){
            e.printStackTrace();
        }       
	}

	static public boolean isEngBuildType(){
		String BUILD_TYPE = Build.TYPE;
		Log.d("Connection4B", "Build.Type : "+BUILD_TYPE);
		
		return (BUILD_TYPE.equals("eng") ? true:false);
	}


	public static void logMessage(String className, String message){
		
        try{
            Log.i("Connection4B", className + "." + message);
            LongLifeLogger.info(LongLifeLogger.Category.CM, className + "." + message);
        }catch(Exception e){
            e.printStackTrace();
        }
		
	}


	/**
	 * Logs only part of the value. A null value logs the text "null".
	 */
	public static void logTrimmedValue(String className, String message, String value) {

        try{
            String trimmedValue = "";

            if(value != null){
                String tokens[] = value.split(":");
                // joins the tokens after the fourth, without separators
                if(tokens != null){
                    // For "a:b:c:d:e:f" the loop yields "ef"; a value with five or fewer tokens
                    // yields an empty string.
                    for(int i = tokens.length-1; i > 3 ; i-- ){
                        trimmedValue = tokens[i] + trimmedValue;
                    }
                }
            }else{
                trimmedValue = "null";
            }
            Log.i("Connection4B", className+"."+message+" : "+trimmedValue);
            LongLifeLogger.info(LongLifeLogger.Category.CM, className+"."+message+" : "+trimmedValue);
        }catch(Exception e){
            e.printStackTrace();
        }
	
	}

	public static void logVerbose(String className, String message) {
        try{
            Log.v("Connection4B", className + "." + message);
        }catch(Exception e){
            e.printStackTrace();
        }

	}

	public static void logCaught(String className, String message) {
        try{
            // The caught prefix goes only to logcat; LongLifeLogger receives the plain message.
            Log.w("Connection4B", "* catched :: * " + className + "." + message);
            LongLifeLogger.info(LongLifeLogger.Category.CM, className+"."+message);
        }catch(Exception e){
            e.printStackTrace();
        }
	}

	public static void logException(String className, String message,
			Exception e) {
        try{
            // The exception message reaches only logcat. A null e throws inside the try and is
            // caught by the handler below.
            Log.w("Connection4B", "* catched :: * " + className + "." + message + ":" + e.getMessage());
            LongLifeLogger.info(LongLifeLogger.Category.CM, className+"."+message);
        }catch(Exception ex){
            ex.printStackTrace();
        }
	}
}
