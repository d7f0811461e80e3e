/*
 * Callback contract for restore progress, loaded app lists and restored apps.
 */
package restore;

import java.util.ArrayList;

public interface RestoreListener {
	void onProgressChanged(int progress);
	void onAppListLoaded(int serviceMessage, ArrayList<String> data);
	void onAppRestored(String appName, int index);
}
