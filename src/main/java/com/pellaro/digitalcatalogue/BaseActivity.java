/*
 * Shared parent for content screens. On creation it sends the app back to SplashScreen when
 * configuration has not been loaded and the device is online. It also offers helpers for toasts
 * and for requesting location permissions. The image loader is one static instance for all
 * subclasses, and each activity gets its own WebServices.
 */
package com.pellaro.digitalcatalogue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief BaseActivity class for content screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * ImageLoader.getInstance returns the process-wide loader, shared by every subclass.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public WebServices webServices = new WebServices() ;

    @Override
    protected void onCreate(@Nullable Bundle savInstState) {
        super.onCreate(savInstState);
        // When config is missing and the device is offline, no redirect happens and the subclass
        // continues its own onCreate without a config.
        if (!AppProperty.configLoaded) {
            if(webServices.isOnline()) {
                Intent intentToStart = new Intent(this, SplashScreen.class);
                // NEW_TASK with CLEAR_TASK clears the existing task before SplashScreen starts.
                intentToStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentToStart);
            }
        }
    }

    /** Logging hook; does nothing.
     * @param tag TAG for Log.
     * @param msg Message to be logged.
     */
    public void showLog(String tag, String msg) {
    }

    /**
     * Returns true only when both fine and coarse location are granted. Otherwise it requests just
     * the missing ones with request code 100 and returns false, and the answer arrives later in
     * the activity's onRequestPermissionsResult. Example: with fine denied and coarse granted,
     * only fine is requested.
     */
    public boolean checkAndRequestPermissions(Activity activity) {
        int permissionLoc1 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionLoc2 = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<String>();
        if (permissionLoc1 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionLoc2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded
                            .toArray(new String[listPermissionsNeeded.size()]),
                    100);
            return false;
        }
        return true;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
