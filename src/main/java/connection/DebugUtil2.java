/*
 * Shows a long toast only on "eng" builds, posting it to the main looper so that any thread can
 * call it; failures go to ConnectionLog.logCaught.
 */
package connection;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class DebugUtil2 {
	public static void makeToast(final Context appContext, final String message){
		
			try{
				if(Build.TYPE.equals("eng")){
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
						}
					});	
				}
			}catch(Exception e){
				ConnectionLog.logCaught("DebugUtil", "makeToast"+e.toString());
				e.printStackTrace();
			}
	}

}
