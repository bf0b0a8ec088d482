/*
 * Checks Android runtime permissions on the splash layout, then routes the user to the next
 * screen. Below API 23 it goes straight on. Otherwise checkAndRequestPermissions asks for any of
 * seven permissions not yet granted. The answer arrives in onRequestPermissionsResult, which moves
 * on only if all seven end up granted; a refusal shows either a dialog that can ask again or close
 * the activity, or a toast pointing to settings. startNextActivity picks the cart, main or login
 * screen from client config and splash-screen state.
 */
package com.pellaro.digitalcatalogue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PermissionCheckActivityNew extends AppCompatActivity {

    /**
     * Request code that ties the requestPermissions call to its result callback; results carrying
     * any other code are ignored.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS=1;
    ProgressBar progressIndicator;
    /**
     * Read once per instance; below 23, permissions are granted at install time, so no runtime
     * request is made.
     */
    int sdk= Build.VERSION.SDK_INT;
    private WebServices wsObj = new WebServices();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // Font and task-styling failures are swallowed, so a missing asset or style never stops
        // the permission flow.
        try {
            Typeface tf = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.mylayout);
            wsObj.setFont(viewGroup, tf);
        } catch (Exception e) {
        }
        try {
            wsObj.setTaskIconAndColor(this);
        } catch (Exception e) {
        }
        progressIndicator = (ProgressBar) findViewById(R.id.loading);
        progressIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.splash_progress_color),
                PorterDuff.Mode.SRC_IN);
        progressIndicator.setVisibility(View.VISIBLE);
        if (!AppProperty.screenShotAllowed) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
            }
        }
        if(sdk<23)
            startNextActivity();
        else {
            // A false result means a request is now pending and the flow resumes in
            // onRequestPermissionsResult, so nothing more happens here.
            if(checkAndRequestPermissions()) {
                startNextActivity();
            }
        }
    }

    /**
     * Returns true only when all seven permissions are already granted. Otherwise it collects the
     * missing ones in a fixed order, requests them together under REQUEST_ID_MULTIPLE_PERMISSIONS
     * and returns false; e.g. with only the SMS permissions missing, the request array is READ_SMS
     * then RECEIVE_SMS. It is also called from the rationale dialog's OK button, where its return
     * value is ignored.
     */
    private  boolean checkAndRequestPermissions() {
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int readExternalStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int readPhoneState = ContextCompat.checkSelfPermission(this,READ_PHONE_STATE );
        int internet = ContextCompat.checkSelfPermission(this,Manifest.permission.INTERNET );
        int networkState = ContextCompat.checkSelfPermission(this,ACCESS_NETWORK_STATE );
        int readSms = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int receiveSms = ContextCompat.checkSelfPermission(this, RECEIVE_SMS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (networkState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(ACCESS_NETWORK_STATE);
        }
        if (readSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_SMS);
        }

        if (receiveSms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECEIVE_SMS);
        }
        if (internet != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.INTERNET);
        }
        if (readPhoneState !=PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS){
            // Every permission starts as granted because those already granted were not part of
            // the request and so are absent from the result arrays.
            Map<String, Integer> permissionMap = new HashMap<>();
            // Initialize the map with all requested permissions
            permissionMap.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionMap.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionMap.put(android.Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
            permissionMap.put(RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
            permissionMap.put(ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
            permissionMap.put(android.Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);
            permissionMap.put(READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            // An empty grantResults, delivered when the request is cancelled, leaves the activity
            // on the splash layout without any decision.
            if (grantResults.length > 0) {
                // Each result overwrites its default; e.g. a request of READ_SMS answered with
                // PERMISSION_DENIED sets that entry to denied while the other six stay granted, so
                // the check below fails.
                for (int i = 0; i < permissions.length; i++)
                    permissionMap.put(permissions[i], grantResults[i]);
                if (permissionMap.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get(ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get(android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get(RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                        && permissionMap.get(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    startNextActivity();
                } else {
                    // shouldShowRequestPermissionRationale is true for a permission refused
                    // earlier without 'don't ask again', so one such permission is enough to offer
                    // the dialog; when every refusal is permanent, only the settings toast is
                    // shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_NETWORK_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_SMS)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this,RECEIVE_SMS)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.INTERNET)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this,READ_PHONE_STATE)) {
                        showDialogOK("Permission required for this app",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same listener serves both buttons, so which tells
                                        // them apart: OK requests the missing permissions again,
                                        // Cancel closes the activity.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkAndRequestPermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                finish();
                                                break;
                                        }
                                    }
                                });
                    }
                    else{
                        // No further request is made here; the activity stays on the splash layout
                        // until the user leaves it.
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Builds a plain alert with OK and Cancel both wired to okListener; on API 21 and later it
     * uses the Material light alert theme.
     */
    public void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Finishes this activity first so it is not left in the back stack, then chooses the target.
     * With noUserRegistration set, a non-zero SplashScreen.OrderId opens InputQueryCart; otherwise
     * buyerUserID is set to -5 with prices shown, and MainActivity opens. Without
     * noUserRegistration, a validated login makes the same OrderId choice without touching
     * AppProperty, and an unvalidated one opens Login.
     */
    public void startNextActivity(){
        //Finish the permission activity directly...
        finish();

        //Start the next activity...
        Intent  gotoNextActivity=null;
        if (ClientConfig.noUserRegistration){
            if(SplashScreen.OrderId!=0){
                gotoNextActivity=new Intent(this,InputQueryCart.class);
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so pressing back from
                // the cart does not return to earlier screens.
                gotoNextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                AppProperty.buyerUserID=-5;
                AppProperty.showPrice = true;
                gotoNextActivity = new Intent(this, MainActivity.class);
                gotoNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }else if(SplashScreen.loginValidated){
              if(SplashScreen.OrderId!=0){
                gotoNextActivity=new Intent(this,InputQueryCart.class);
                gotoNextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }else {
                gotoNextActivity = new Intent(this, MainActivity.class);
                gotoNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }else{
            gotoNextActivity = new Intent(this, Login.class);
        }
        startActivity(gotoNextActivity);
        // Slides the new screen in from the right and this one out to the left; it is applied
        // right after startActivity so it affects this transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
