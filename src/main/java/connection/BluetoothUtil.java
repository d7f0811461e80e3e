/*
 * Looks up the default Bluetooth adapter to report whether it is on and to resolve a remote device
 * from an address string, logging through ConnectionLog.
 */
package connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/*
 * 블루투스 관리
 */
public class BluetoothUtil {
	public static BluetoothDevice getRemoteDevice(String bdAddr) {
		BluetoothDevice remoteDevice = null;
		
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// A missing adapter and a disabled adapter both return null, so callers must handle null.
		if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
			ConnectionLog.logInfo("BluetoothUtil", "Bluetooth device is null");
			return null;
		}
		
		remoteDevice = mBtAdapter.getRemoteDevice(bdAddr);
		
		return remoteDevice;
	}
	
	public static boolean isBluetoothOn(){
		boolean isBluetoothOn = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Only STATE_ON counts; the turning-on and turning-off states report false.
		if(adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON){
			isBluetoothOn = true;
		}
		ConnectionLog.logInfo("BluetoothUtil", "isBluetoothOn : "+isBluetoothOn);
		
		return isBluetoothOn;
	}
}
