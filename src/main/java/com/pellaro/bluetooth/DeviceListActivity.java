/*
 * Builds a picker of the phone's paired Bluetooth devices and hands the chosen MAC address back
 * through the activity result. onCreate fills an ArrayAdapter with one "name, newline, address"
 * row per bonded device from the application's shared adapter, or else a single placeholder row.
 * The click listener cuts the address off the end of the tapped row's text and finishes. The
 * default result is set to cancelled before the list is built, so any exit other than a tap
 * reports no choice.
 */
package com.pellaro.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.mmc.R;

import java.util.Set;

/**
 * Lists the Bluetooth devices paired with this phone so the user can pick the receipt printer.
 * The picked device's MAC address is returned with RESULT_OK under "DeviceAddress". With no
 * paired device the list holds the "no device paired" text, and picking it returns that text,
 * which the callers treat as "no printer".
 */
public class DeviceListActivity extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "DeviceAddress";

    /**
     * A MAC address such as 00:11:22:AA:BB:CC has 17 characters; each row ends with it.
     */
    private static final int ADDRESS_LENGTH = 17;

    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        // Leaving with the back key returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // A null adapter leaves pairedDevices null, so the list falls back to the placeholder row.
        mBluetoothAdapter = UILApplication.getBlueTooth();
        Set<BluetoothDevice> pairedDevices = null;
        if (mBluetoothAdapter != null) {
            pairedDevices = mBluetoothAdapter.getBondedDevices();
        }
        // A null set and an empty set both give the single "no device paired" row.
        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // The address must stay at the end of the row: for "Printer\n00:11:22:AA:BB:CC"
                // the listener keeps the last 17 characters, which are exactly the address.
                pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            pairedDevicesArrayAdapter.add(getString(R.string.no_device_paired));
        }
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mBluetoothAdapter != null) {
                // Stops any running device discovery before the caller goes on to connect to the
                // chosen address.
                mBluetoothAdapter.cancelDiscovery();
            }
            String info = ((TextView) view).getText().toString();
            String address = info;
            // The placeholder is compared ignoring case and is returned whole. So is any row
            // shorter than 17 characters, since substring would fail on it.
            if (!info.equalsIgnoreCase(getString(R.string.no_device_paired))
                    && info.length() >= ADDRESS_LENGTH) {
                address = info.substring(info.length() - ADDRESS_LENGTH);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };
}
