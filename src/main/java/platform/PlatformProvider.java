/*
 * Lazily creates one InputMethodChecker, choosing between two AccessoryKeyboardChecker classes by
 * DeviceChecker.isCompatible() on the first call and reusing it afterwards.
 */
package platform;

import app.input.InputMethodChecker;
import app.storage.DeviceChecker;

public class PlatformProvider {
	private static InputMethodChecker instance = null;
	public static InputMethodChecker getInstance(){
		if (instance == null) {
			instance = (DeviceChecker.isCompatible()) ? new input.AccessoryKeyboardChecker() : new input.keyboard.AccessoryKeyboardChecker();
		}
		return instance;
	}
}
