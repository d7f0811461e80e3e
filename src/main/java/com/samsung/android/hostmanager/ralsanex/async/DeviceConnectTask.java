package com.samsung.android.hostmanager.ralsanex.async;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.samsung.android.hostmanager.ralsanex.bluetooth.BluetoothGattSingleton;
import app.ralsanex.RalsanexGattCallback;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

/**
 * Async Task to connect to the device
 */

public class DeviceConnectTask extends AsyncTask<Void, BluetoothGatt, Boolean> {
	public static final String TAG = DeviceConnectTask.class.getSimpleName();
	private final BluetoothDevice mmDevice;
	private final RalsanexGattCallback callback;
	public Context context;

	/**
	 * Constructor for DeviceConnectTask class
	 * @param context  context used to connect to the GATT server.
	 * @param device  Remote Device object is required to connect to the given device.
	 */

	public DeviceConnectTask(Context context, BluetoothDevice device) {
		super();
		OTALOG.d(TAG , "init");
		this.context = context;
		mmDevice = device;
		// The same RalsanexGattCallback instance is passed to connectGatt and returned by getCallback.
		callback = RalsanexGattCallback.getInstance(this);

	}

	/**
	 * This method gets invoked when we want to cancel the process of connection.
	 */

	public void cancel() {
		super.cancel(true);
	}

	/**
	 * Connects to the GATT server of the device on a background thread.
	 * Uses the LE transport on API 23 and above.
	 * @param params unused
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		// With no device, nothing is connected and no GATT object is stored.
		if(mmDevice==null){
			return false;
		}
		

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// autoConnect is false, so this makes a direct connection attempt. TRANSPORT_LE forces
			// LE on dual-mode devices; this overload exists from API 23.
			BluetoothGatt mBluetoothGatt = mmDevice.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
			BluetoothGattSingleton.setGatt(mBluetoothGatt);
		} else {
			BluetoothGatt mBluetoothGatt = mmDevice.connectGatt(context, false, callback);
			BluetoothGattSingleton.setGatt(mBluetoothGatt);
		}

		// True only means connectGatt was issued. The connection outcome arrives through the
		// callback.
		return true;
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
	}
	/**
	 * After doInBackground get executed, this method is executed. Runs on the UI Thread
	 * @param status of doInBackground()
	 */

	@Override
	protected void onPostExecute(Boolean status) {
		super.onPostExecute(status);

	}

	/**
	 * @param values published GATT objects.
	 */
	@Override
	protected void onProgressUpdate(BluetoothGatt... values) {

		super.onProgressUpdate(values);
		
	}

	/**
	 * Cancels the connection task when it has been cancelled.
	 */
	@Override
	protected void onCancelled(final Boolean result) {
		
		super.onCancelled(result);

		cancel();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		cancel();
	}

	public RalsanexGattCallback getCallback() {
		return callback;
	}

}
