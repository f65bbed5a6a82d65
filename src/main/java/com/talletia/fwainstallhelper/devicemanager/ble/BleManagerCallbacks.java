package com.talletia.fwainstallhelper.devicemanager.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Lifecycle events for one BluetoothDevice connection. onError passes only the device, so the
 * cause of the error does not reach the listener through this interface.
 */
public interface BleManagerCallbacks {
	/**
	 * Called when the device starts connecting.
	 */
	public void onDeviceConnecting(final BluetoothDevice device);

	/**
	 * Called when the device has been connected.
	 */
	public void onDeviceConnected(final BluetoothDevice device);

	/**
	 * Called when the device starts disconnecting.
	 */
	public void onDeviceDisconnecting(final BluetoothDevice device);


	/**
	 * Called when the device has disconnected.
	 */
	public void onDeviceDisconnected(final BluetoothDevice device);


	/**
	 * Called when an error has occurred.
	 * @param device the affected device
	 */
	public void onError(final BluetoothDevice device);

}
