/*
 * Holds state shared by the whole process. onCreate stores the application context and initialises
 * the global ImageLoader with default settings, and only after that can the static helpers be
 * used. Before then, getAppContext returns null and isAppOnForeground throws. The customers list
 * and the last Bluetooth socket are static, so every caller sees the same ones until they are
 * replaced.
 */
package com.pellaro.digitalcatalogue;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.milalor.util.AppFeatures;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: holds the application context, the merchant's feature flags, the customers list
 * and the Bluetooth printer socket, and sets up the image loader.
 */
public class UILApplication extends Application {

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord for every device.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static Context context;
    private static ArrayList<Customer> customers = new ArrayList<>();
    private static BluetoothSocket bluetoothSocket;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The image loader must be initialised once before any adapter calls displayImage.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
    }

    public static Context getAppContext() {
        return context;
    }

    public static AppFeatures getAppFeatures() {
        // Parsed anew from ClientConfig.appFeatures on each call, so changes made to a returned
        // object are not seen by later callers.
        return new Gson().fromJson(ClientConfig.appFeatures, AppFeatures.class);
    }

    public static BluetoothAdapter getBlueTooth() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothSocket getBluetoothSocket(BluetoothDevice device) throws IOException {
        // A null device returns the socket made by the last call, or null if none was made yet.
        // The socket is created here but not connected.
        if (device != null) {
            bluetoothSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        }
        return bluetoothSocket;
    }

    public static ArrayList<Customer> getCustomers() {
        return customers;
    }

    public static void setCustomers(ArrayList<Customer> list) {
        customers = list;
    }

    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // True only when a process of this package has foreground importance. A null process
            // list counts as background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public synchronized Tracker getDefaultTracker() {
        // Created lazily under the method's lock, so concurrent callers share one tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(ClientConfig.TRACKER_ID);
        }
        return mTracker;
    }
}
