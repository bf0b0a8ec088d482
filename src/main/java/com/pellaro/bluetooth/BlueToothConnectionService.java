/*
 * Connects in the background to the Bluetooth device whose address is saved in preferences, for
 * use as a printer. onCreate takes the adapter from UILApplication and reads the saved address,
 * which it copies into JTProperty.deviceToPrint. Only when the address is neither empty nor the
 * "no device paired" string does it resolve the device and run this Runnable on a new thread. run
 * gets the socket from UILApplication, cancels discovery and connects. On success it messages the
 * main-thread handler, which shows a "Device Connected" toast, and on IOException it closes the
 * socket. The service does not support binding.
 */
package com.pellaro.bluetooth;

import android.app.ProgressDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;
import com.milalor.util.PreferenceManager;

import java.io.IOException;
import java.util.UUID;

public class BlueToothConnectionService extends Service implements Runnable {
	public BluetoothSocket mBluetoothSocket;
	public BluetoothAdapter mBluetoothAdapter;
	private UUID applicationUUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private ProgressDialog mBluetoothConnectProgressDialog;
	public BluetoothDevice mBluetoothDevice;
	private String TAG= BlueToothConnectionService.class.getName();
	/**
	 * Created in the service's main-thread construction, so the worker thread's sendEmptyMessage
	 * shows the toast on the main thread; every message, whatever its content, shows the same
	 * toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Toast.makeText(UILApplication.getAppContext(),
					"Device Connected", Toast.LENGTH_SHORT).show();

		}
	};

	@Override
	public void onDestroy() {

	}

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public void onCreate() {
		mBluetoothAdapter = UILApplication.getBlueTooth();
		// All connection work starts here, and onStart is empty, so further start requests to an
		// already-created service do not reconnect.
		connectBluetooth();
	}

	@Override
	public void run() {
		// Cancel discovery because it will slow down a connection
		try {
			mBluetoothSocket = UILApplication.getBluetoothSocket(mBluetoothDevice);
			mBluetoothAdapter.cancelDiscovery();
			// Make a connection to the BluetoothSocket
			mBluetoothSocket.connect();
			mHandler.sendEmptyMessage(0);
		} catch (IOException e) {
			Log.d(TAG, "CouldNotConnectToSocket", e);
			closeSocket(mBluetoothSocket);
			if (null != mBluetoothConnectProgressDialog
					&& mBluetoothConnectProgressDialog.isShowing()) {
				mBluetoothConnectProgressDialog.dismiss();
			}
			// A failed connect leaves the service running; only failures in connectBluetooth stop
			// it.
			return;
		}
	}

	private void connectBluetooth() {

		String bluetoothaddress = PreferenceManager.getPreference(
				UILApplication.getAppContext(), "buletoothaddress");
		JTProperty.deviceToPrint = bluetoothaddress;
		try {
			// Any exception in this block, including the IllegalArgumentException that
			// getRemoteDevice throws for a malformed address, goes to restartConnection, which
			// stops the service.
			if (!bluetoothaddress.isEmpty() && !bluetoothaddress
					.equalsIgnoreCase(getString(R.string.no_device_paired))) {
				mBluetoothDevice = mBluetoothAdapter
						.getRemoteDevice(bluetoothaddress);
				Thread mBlutoothConnectThread = new Thread(this);
				mBlutoothConnectThread.start();
			}
		} catch (Exception ex) {
			restartConnection();
			ex.printStackTrace();
		}

	}

	private void restartConnection() {
		try {
			closeSocket(mBluetoothSocket);
			if (null != mBluetoothConnectProgressDialog
					&& mBluetoothConnectProgressDialog.isShowing()) {
				mBluetoothConnectProgressDialog.dismiss();
			}
			// Stops this service once the socket is closed and any dialog is dismissed.
			this.stopSelf();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void closeSocket(BluetoothSocket nOpenSocket) {
		try {
			// A null socket is skipped but still logged as closed.
			if (null != nOpenSocket)
				nOpenSocket.close();
			Log.d(TAG, "SocketClosed");
		} catch (IOException ex) {
			Log.d(TAG, "CouldNotCloseSocket");
		}
	}
}
