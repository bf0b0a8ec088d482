/*
 * Shows a fading splash screen while it refreshes the stored client configuration from a remote
 * GetConfig service, optionally validates saved login credentials, and then opens
 * PermissionCheckActivityNew. onCreate may reset the local database, start getLatestConfig and arm
 * a 5-second fallback. Every config path ends in configActivated, which applies the cached config
 * and then calls either validateLogin or delayStartActivity. Login validation needs
 * READ_PHONE_STATE, so it may wait for onRequestPermissionsResult before running validatelogin.
 * The license dialog and the activateLicense task fetch config for a key the user enters, then
 * rejoin the same hand-off; the flags checked and intentDone are shared between these callbacks.
 */
package com.pellaro.digitalcatalogue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Config;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.milalor.util.CryptUtilClientConfig;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.HttpConnector;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays splash screen on starting app.
 */
public class SplashScreen extends AppCompatActivity implements Animation.AnimationListener {
    TextView tv3, tv4;
    ImageView iv1, iv2;
    /**
     * animHandler delays the fade-in, mWaitHandler holds the config timeout and delayHandler holds
     * the final hand-off. Each can be cleared with removeCallbacksAndMessages(null) without
     * touching the others.
     */
    Handler animHandler, mWaitHandler;
    Handler delayHandler;
    /**
     * Delay in milliseconds before the hidden logo and texts start fading in.
     */
    private static final int ANIM_TIME1 = 200;
    /**
     * Upper bound in milliseconds for the getLatestConfig request. After it the task is cancelled
     * and the flow continues with whatever config is already cached.
     */
    private static final int SPLASH_TIME = 5000;
    /**
     * Pause in milliseconds between config or login handling and leaving this screen.
     */
    private static final int SPLASH_TIME_LOGO = 1000;
    /**
     * Set by moveToNext from the launching intent's "orderid" extra. It is static so other screens
     * can read it after this activity finishes.
     */
    public static int OrderId;
    ProgressBar progressIndicator;
    /**
     * Static so the static LicenseActivationFragment can store the key typed into its field.
     */
    private static String licenseKeyNum = "";
    SharedPreferences myPrefs;
    DatabaseHelper dbHelper;
    WebServices wsObj;
    /**
     * Gate read by delayStartActivity. It starts true and is set true again when validatelogin
     * finishes.
     */
    boolean checked;
    /**
     * Becomes true once this screen has started leaving, so delayed callbacks do not call
     * moveToNext a second time.
     */
    boolean intentDone;
    boolean splashDone;
    String loginID;
    String password;
    /**
     * Reset to false on every onCreate. Only validatelogin sets it to true, after a successful
     * login whose buyer status is not "PwdReset".
     */
    public static boolean loginValidated;
    private static String NAMESPACE = "http://webservices.licencemanager.example/";
    private LicenseActivationFragment newFragment;
    /**
     * Static reference to the current instance, assigned in onCreate.
     */
    public static SplashScreen mSplashScreen;
    /**
     * Request code for the permission request made in the license flow. onRequestPermissionsResult
     * dispatches on it.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0xAB;
    /**
     * Request code used by validateLogin when the device id permission is missing. Its result case
     * continues with validatelogin.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS_IMEI = 0xB1;
    private LinearLayout mLayoutDC;
    /**
     * Handle to the running config fetch, so the timeout and onStop can cancel it. getLatestConfig
     * clears it in onPostExecute, so a later cancel does nothing.
     */
    private AsyncTask getLatestConfigTask = null;

    public SplashScreen() {
        super();
        // wsObj is created in the constructor, so it already exists when onCreate calls isOnline
        // and setFont.
        wsObj = new WebServices();
        intentDone = false;
        splashDone = false;
        checked = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        // Published before any task starts, so code holding the static field reaches this
        // instance.
        mSplashScreen = this;
        loginValidated = false;
        DisplayDebugMessage.show("mode in sp" + AppProperty.loginStatus);

        mLayoutDC = (LinearLayout) findViewById(R.id.dc_layout);
        if (ClientConfig.hideDC)
            mLayoutDC.setVisibility(View.GONE);
        else
            mLayoutDC.setVisibility(View.VISIBLE);

        // Serializes a freshly built ClientConfig to JSON with Gson and hands the text to
        // Util.writeToFile.
        ClientConfig cc = new ClientConfig();
        Gson gson = new Gson();
        String jsonInString = gson.toJson(Util.convertToJson(cc));
        Util.writeToFile(jsonInString);

        try{
            // The permission list is loaded on a background task only when online. Any failure is
            // printed and the splash continues.
            if(wsObj.isOnline()){
                loadPermissions();
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        tv3 = (TextView) findViewById(R.id.splash2_tv3);
        tv4 = (TextView) findViewById(R.id.splash2_tv4);
        iv1 = (ImageView) findViewById(R.id.splash2_iv1);
        iv2 = (ImageView) findViewById(R.id.splash2_iv2);
        progressIndicator = (ProgressBar)findViewById(R.id.loading);
        dbHelper = new DatabaseHelper(SplashScreen.this);
        try {
            // Applies the app font to every view under mylayout. If the asset is missing, the
            // views keep their default font.
            Typeface tf = Typeface.createFromAsset(SplashScreen.this.getAssets(), AppProperty.fontStyle);
            ViewGroup mytagroup = (ViewGroup) findViewById(R.id.mylayout);
            wsObj.setFont(mytagroup, tf);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            wsObj.setTaskIconAndColor(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        myPrefs = getSharedPreferences(AppProperty.sharedPreferences,
                android.content.Context.MODE_PRIVATE);

        try {
            myPrefs = getSharedPreferences(AppProperty.sharedPreferences, android.content.Context.MODE_PRIVATE);

            // The stored "dbversion" defaults to "1". If it differs from AppProperty.dbVersion
            // after trimming, the whole database is deleted and the new version is saved. For
            // example, stored "1" and current "2" wipes the cache once, and the next launch finds
            // a match.
            AppProperty.existingdbVersion = myPrefs.getString("dbversion", "1");
            if (!AppProperty.existingdbVersion.trim().equals(AppProperty.dbVersion.trim())) {
                try {
                    dbHelper.deleteCompleteDB();
                } catch (Exception e1) {

                }
                try {
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putString("dbversion", AppProperty.dbVersion);
                    editor.apply();

                } catch (Exception e1) {

                    // If saving the new version fails, "1" is written instead, so the mismatch and
                    // the wipe repeat on the next launch.
                    try {
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putString("dbversion", "1");
                        editor.apply();

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }



        // Fullscreen with the screen kept on while the splash and network work run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.splash_progress_color),
                PorterDuff.Mode.SRC_IN);

        progressIndicator.setVisibility(View.VISIBLE);

        animHandler = new Handler();
        delayHandler = new Handler();
        mWaitHandler = new Handler();

        // Views start invisible and fully transparent, so the fade-in posted below is the first
        // thing the user sees of them.
        iv1.setVisibility(View.INVISIBLE);
        iv1.setAlpha(0f);
        iv2.setVisibility(View.INVISIBLE);
        iv2.setAlpha(0f);

        tv3.setVisibility(View.INVISIBLE);
        tv3.setAlpha(0f);
        tv4.setVisibility(View.INVISIBLE);
        tv4.setAlpha(0f);


        // Both default to empty. An empty login id or password means the config flow will not
        // validate a login.
        loginID = myPrefs.getString("loginid", "");
        password = myPrefs.getString("password", "");

        // wait before starting animation
        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs ANIM_TIME1 (200 ms) after onCreate. It makes the views visible at full
                // alpha, then YoYo plays a 500 ms fade-in on each.
                iv1.setVisibility(View.VISIBLE);
                iv1.setAlpha(1f);
                iv2.setVisibility(View.VISIBLE);
                iv2.setAlpha(1f);

                tv3.setVisibility(View.VISIBLE);
                tv3.setAlpha(1f);
                tv4.setVisibility(View.VISIBLE);
                tv4.setAlpha(1f);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(iv1);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(iv2);


                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(tv3);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(tv4);
            }
        }, ANIM_TIME1);

        // The task argument "true" asks getLatestConfig to validate the saved login after the
        // config step. It is "false" when either credential is empty or AppProperty.logout is set.
        if (wsObj.isInternetOn()) {
            if(loginID.equals("") || password.equals("") || AppProperty.logout)
                getLatestConfigTask = new getLatestConfig().execute(String.valueOf(false));
            else
                getLatestConfigTask = new getLatestConfig().execute(String.valueOf(true));

            // Fallback after SPLASH_TIME (5000 ms). It cancels the fetch and continues without
            // login validation, even when credentials exist. A cancelled AsyncTask skips
            // onPostExecute, so this runnable becomes the only continuation. configActivated
            // removes this runnable when the fetch finishes in time.
            mWaitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getLatestConfigTask != null)
                        getLatestConfigTask.cancel(true);

                    configActivated(false);
                }
            }, SPLASH_TIME);
        } else {
            // Without a connection there is nothing to fetch, so the cached config is used
            // immediately and no login is attempted.
            configActivated(false);
        }
    }


    private void delayStartActivity() {
        // Waits SPLASH_TIME_LOGO (1000 ms), then leaves only if checked is true and moveToNext has
        // not already run. This keeps a double call from starting PermissionCheckActivityNew
        // twice.
        delayHandler.postDelayed(new Runnable() {
            public void run() {
                splashDone = true;
                if (checked && !intentDone)
                    moveToNext();

            }
        }, SPLASH_TIME_LOGO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The toast shows on every back press, whatever the counter holds.
            Toast.makeText(SplashScreen.this, "Press Again To Exit", Toast.LENGTH_SHORT).show();


            // Two-step exit driven by AppProperty.backPress. At 1 the press only arms the counter
            // to 2 and is consumed. At 2 the pending fade-in and hand-off callbacks are cleared,
            // the activity finishes and the home screen is launched. Any other value falls through
            // to the default handling.
            if (AppProperty.backPress == 1) {
                AppProperty.backPress = 2;

                return true;
            } else if (AppProperty.backPress == 2) {
                try {
                    animHandler.removeCallbacksAndMessages(null);
                    delayHandler.removeCallbacksAndMessages(null);

                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the screen as left, so a validatelogin result arriving later will not run
                // moveToNext.
                intentDone = true;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SplashScreen.this.startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
        // Reached after the second-press branch too, so the framework still sees that back event.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void moveToNext() {
        // Set first so any later delayed callback sees the screen as already left.
        intentDone = true;

        // Notification extras from the launching intent are copied into static fields. A missing
        // extra leaves the earlier value in place.
        Intent intent = getIntent();

        if (intent.hasExtra("orderid")) {

            OrderId = intent.getIntExtra("orderid", 0);
        }
        if (intent.hasExtra("cid")) {

            AppProperty.notificationCatId = intent.getIntExtra("cid", 0);
        }
        if (intent.hasExtra("pid")) {

            AppProperty.notificationPId = intent.getIntExtra("pid", 0);
        }
        if (intent.hasExtra("type")) {

            AppProperty.notificationType = intent.getStringExtra("type");
        }
        progressIndicator.setVisibility(View.INVISIBLE);
        // Finishing after the transition removes the splash from the back stack, so Back from the
        // next screen does not return here.
        Intent i = new Intent(SplashScreen.this, PermissionCheckActivityNew.class);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    /**
     * No animation in this class is given this listener, so the three callbacks do nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    public void loadPermissions(){
        new LoadPermissions().execute();
    }

    /**
     * Fetches the permission set through wsObj off the main thread. The result string is always
     * empty and is not used.
     */
    public class LoadPermissions extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                wsObj.getAllPermissions();
            } catch (Exception e){
                e.printStackTrace();
            }
            return ("");
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
        }
    }

    public class validatelogin extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if validateLogin throws, which the code then handles as a failed login.
         */
        int loginResult = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                loginResult = wsObj.validateLogin(loginID, password);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            checked = true;

            try{

            // When AppProperty.socketException is set, the login result is not inspected and the
            // splash simply moves on after the usual delay.
            if (AppProperty.socketException == false) // if we have not any
            // socket exception
            {
                // For that merchant path with the "Seller" role, only an error message is shown.
                // delayStartActivity is not called, so this branch stays on the splash.
                if((ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) && (AppProperty.buyerRole.equalsIgnoreCase("Seller"))) {
                    wsObj.displayMessage(tv4, getString(R.string.seller_error_message), Toast.LENGTH_SHORT);
                }
                else {
                    // A positive result counts as a successful login.
                    if (loginResult > 0) // check if login succesful
                    {

                        // A "PwdReset" status still moves on, but with loginValidated left false.
                        if (AppProperty.buyerstatus.equalsIgnoreCase("PwdReset")) {
                            loginValidated = false;
                            delayStartActivity();

                        } else {
                            loginValidated = true;
                            myPrefs = getSharedPreferences(AppProperty.sharedPreferences, android.content.Context.MODE_PRIVATE);

                            // Clears the cached carts, product lists and categories, so the
                            // validated session starts with empty data.
                            AppProperty.orderedCart.clear();
                            QueryCartFragment.itemData.clear();
                            AppProperty.nextaurantCartData.clear();
                            Constants.productsnew.clear();
                            Constants.productsToDisplay.clear();
                            AppProperty.logout = false;

                            AppProperty.mCategoryList.clear();

                            delayStartActivity();
                        }

                    } else {

                        // A failed login still leaves the splash, with loginValidated false.
                        delayStartActivity();

                    }
                }
            } else // if there is any socket exception moves to next activity
            {

                delayStartActivity();
            }
            } catch(Exception e){
                e.printStackTrace();
                moveToNext();
            }
        }
    }

    public class getLatestConfig extends AsyncTask<String, String, String> {

        String params  = "", response="";
        boolean islogin = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // The argument is "true" or "false" as a string and is passed on to configActivated or
            // activateLIcenceKey.
            islogin = Boolean.parseBoolean(args[0]);

            String urlServiceLivev1 = "http://services.catalogue.example:8080/BizmateAPI/GetConfig";
            // Uses the lowercased merchant path as the key and a fixed imei of 0. With
            // getLatestVersion=true, the reply's message is read below as a version number.
            params = "licencekey=" + ClientConfig.merchantPath.toLowerCase() + "&imei=" + 0 + "&configtype=client&getLatestVersion=true";

            // When offline, response stays empty and onPostExecute goes straight to
            // configActivated.
            if (wsObj.isOnline()) {
                try {
                    response = new HttpConnector().sendPost(urlServiceLivev1, params);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return (response);

        }

        @Override
        protected void onPostExecute(String msg) {
            // Cleared before branching, so onStop no longer cancels a task that has already
            // finished.
            getLatestConfigTask = null;

            String status = "", message = "";
            JSONObject jObj;
            // Decides whether a full download is needed. An empty reply goes to configActivated. A
            // missing "message" becomes "0", which triggers a download unless the stored version
            // is 0. If the server reports 7 and the stored version is 5, activateLIcenceKey
            // fetches the config; if both are 7, configActivated runs at once. A non-numeric
            // message throws NumberFormatException and falls back to configActivated.
            if (!response.isEmpty()) {
                try {
                    jObj = new JSONObject(response);
                    if (jObj.has("status"))
                        status = jObj.getString("status");
                    if (jObj.has("message"))
                        message = jObj.getString("message");
                    else
                        message = "0";

                    if (!message.isEmpty() && !message.equalsIgnoreCase("Invalid Data Received")) {
                        try {
                            if (Integer.parseInt(message) != dbHelper.getConfigVersion()) {
                                new activateLIcenceKey().execute(String.valueOf(islogin));
                            } else
                                configActivated(islogin);
                        } catch (Exception e) {
                            configActivated(islogin);
                            e.printStackTrace();
                        }
                    }
                    else
                        configActivated(islogin);

                } catch (JSONException e) {
                    configActivated(islogin);
                    e.printStackTrace();
                }
            } else
                configActivated(islogin);

            super.onPostExecute(msg);
        }
    }

    /**
     * Downloads the full client config for the merchant path and stores it with its version before
     * continuing through configActivated.
     */
    public class activateLIcenceKey extends AsyncTask<String, String, String> {

        String params = "", response = "";
        boolean isLogin = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            isLogin = Boolean.parseBoolean(args[0]);

            String urlServiceLivev1 = "http://services.catalogue.example:8080/BizmateAPI/GetConfig";
            // The same request as the version check, but without getLatestVersion, so the reply's
            // message carries the whole config.
            params = "licencekey=" + ClientConfig.merchantPath.toLowerCase()
                    + "&imei=" + 0 + "&configtype=client";


            if (wsObj.isOnline()) {
                try {
                    response = new HttpConnector().sendPost(urlServiceLivev1, params);

                } catch (Exception e) {
                    response = "";
                    configActivated(isLogin);
                    e.printStackTrace();
                }
            }
            return (response);

        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            String status = "", message = "";
            JSONObject jObj;

            // Only a "success" status with a non-empty message is parsed by Gson into Config. A
            // config with a non-empty body is stored together with its version.
            if (response != null && !response.isEmpty()) {
                try {
                    jObj = new JSONObject(response);
                    if (jObj.has("status"))
                        status = jObj.getString("status");
                    if (jObj.has("message"))
                        message = jObj.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        if (message != null && !message.toString().isEmpty()) {
                                Gson gson = new Gson();
                                Config config  =  gson.fromJson(message, Config.class);
                                if(!config.getConfig().isEmpty())
                                    dbHelper.insertConfig(config.getConfig(), config.getVersion());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whatever the outcome, so a failed or empty download falls back to the config
            // already cached.
            configActivated(isLogin);
        }
    }

    void showLicenseActivationDialog() {

        // The fragment is kept in newFragment so activateLicense can dismiss it once activation
        // succeeds.
        newFragment = LicenseActivationFragment.newInstance("Alert");

        newFragment.show(getFragmentManager(), "dialog");

        newFragment.setCancelable(false);

    }

    /**
     * Non-cancelable dialog that collects a license key. It reaches the activity by casting
     * getActivity() to SplashScreen, so it must be shown from this activity.
     */
    public static class LicenseActivationFragment extends DialogFragment {

        public static LicenseActivationFragment newInstance(String title) {

            LicenseActivationFragment fragment = new LicenseActivationFragment();

            Bundle bundle = new Bundle();

            bundle.putString("title", title);

            fragment.setArguments(bundle);

            fragment.setCancelable(false);

            return fragment;

        }

        @SuppressLint("InflateParams")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction

            LayoutInflater factory = LayoutInflater.from(getActivity());

            final LinearLayout root = (LinearLayout) factory.inflate(R.layout.instapos_licenseactivation, null);

            final Button submit = (Button) (root.findViewById(R.id.submit));

            TextView header = (TextView) (root.findViewById(R.id.header));

            final EditText LOGIONid = (EditText) root.findViewById(R.id.loginID);

            header.setText("Activate License");

            LOGIONid.setHint("Enter License Key Here");
            LOGIONid.setText("");

            try {
                submit.setTypeface(Typeface.createFromAsset(
                                UILApplication.getAppContext().getAssets(),
                                AppProperty.fontStyle
                        )
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sets the same theme colour on press and release. Returning false lets the click
            // listener still receive the tap.
            submit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        submit.setBackgroundColor(getResources().getColor(R.color.app_theme));

                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        submit.setBackgroundColor(getResources().getColor(R.color.app_theme));

                    }
                    return false;
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    licenseKeyNum = LOGIONid.getText().toString();

                    // The trimmed key must have at least 4 characters: " ab " is rejected and
                    // "abcd" is accepted. The untrimmed text is what gets saved under "licenceKey"
                    // before actLicense runs.
                    if (licenseKeyNum.trim().length() >= 4) {
                        InputMethodManager imm = (InputMethodManager) UILApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(root.findViewById(R.id.loginID).getWindowToken(), 0);

                        PreferenceManager.setPreference(UILApplication.getAppContext(), "licenceKey", licenseKeyNum);
                        ((SplashScreen)getActivity()).actLicense();
                    } else
                        Toast.makeText(UILApplication.getAppContext(), "Invalid License Key!!", Toast.LENGTH_SHORT).show();

                }
            });
            return new AlertDialog.Builder(getActivity())

                    .setView(root)

                    .create();

        }
    }

    /**
     * Needs a connection. Offline, only a message is shown and the license dialog stays open for
     * another try.
     */
    public void actLicense() {

        if (wsObj.isInternetOn()) {
            // Activation sets splashDone before the activateLicense task starts.
            splashDone = true;
            activateLicense actLicenseTask = new activateLicense();
            actLicenseTask.execute();

        } else {
            wsObj.displayMessage(progressIndicator, MessageList.msgNoInternetConn, Toast.LENGTH_SHORT);

        }

    }

    /**
     * Checks and, when needed, downloads the config for the user-entered key. It then closes the
     * dialogs and continues to login validation or the next screen.
     */
    public class activateLicense extends AsyncTask<Void, Void, String> {

        public ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try{

                // An indeterminate, non-cancelable progress dialog that blocks input while
                // activation runs.
                progressDialog = ProgressDialog.show(SplashScreen.this, "Activating License", "Please Wait...", true,
                        false);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... args) {
            String licenseObject = "";
            String urlServiceLivev1 = "http://services.catalogue.example:8080/BizmateAPI/GetConfig";

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE, the task returns an empty result at once and makes no
            // request.
            if (ActivityCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (telephonyManager != null && telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equalsIgnoreCase("null")) {
                telephonyManager.getDeviceId();
            }

            // Version-check request that sends the stored key and the device id.
            String params = "licencekey=" + PreferenceManager.getPreference(SplashScreen.this, "licenceKey") + "&imei=" +
                    telephonyManager.getDeviceId() + "&configtype=client&getLatestVersion=true";

            String response = "";
            int version = 0;
            // The version is checked only for a key already marked verified. version stays 0 if
            // the request fails or the status is not "SUCCESS".
            if(PreferenceManager.getBooleanPreference(SplashScreen.this, "keyverified")){
                try {
                    response = new HttpConnector().sendPost(urlServiceLivev1, params);
                    String status = "", message = "";
                    JSONObject jObj;
                    jObj = new JSONObject(response);
                    if (jObj.has("status"))
                        status = jObj.getString("status");
                    if (jObj.has("message"))
                        message = jObj.getString("message");

                    if (status.equalsIgnoreCase("SUCCESS") && message != null && !message.isEmpty()) {
                        version = Integer.parseInt(message);
                    }

                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();

                }
            }

            // A full download runs for a first activation (key not verified) or when the server
            // version differs from the stored one. For example, verified with server 9 and stored
            // 9 returns "success" with no second request, while server 9 and stored 8 downloads
            // again. A verified key whose version check failed also returns "success" and keeps
            // the cached config.
            if((!PreferenceManager.getBooleanPreference(SplashScreen.this, "keyverified") && version == 0) || (version > 0 && dbHelper.getConfigVersion() != version)){
                if (telephonyManager != null && telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equalsIgnoreCase("null")) {
                    AppProperty.mUserImei = Long.parseLong(telephonyManager.getDeviceId());
                }
                licenseObject = "licencekey=" + PreferenceManager.getPreference(SplashScreen.this, "licenceKey") + "&imei=" +
                        AppProperty.mUserImei + "&configtype=client";

                try {
                    response = new HttpConnector().sendPost(urlServiceLivev1, licenseObject);
                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
                return response;
            }
            else{
                return "success";
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            String status = "", message = "";
            JSONObject jObj;

            // The literal "success" means nothing new was downloaded, so the cached config is
            // applied and the dialogs closed. With internet, the flow goes to moveToNext when no
            // credentials are saved or the user logged out, and to validateLogin otherwise.
            // Offline, neither is called.
            if( msg  != null && msg.equalsIgnoreCase("success")){
                CryptUtilClientConfig.updateClientConfig(dbHelper.getConfig());
                if (newFragment != null) {

                    newFragment.dismiss();

                }
                if (progressDialog != null) {

                    progressDialog.dismiss();

                }
                if (wsObj.isInternetOn()) {
                    if(loginID.equals("") || password.equals("") || AppProperty.logout)
                        moveToNext();
                    else
                        validateLogin();
                }
                return;
            }

            // Otherwise msg is the full GetConfig reply. A "success" status marks the key verified
            // even before its message is checked.
            try {
                jObj = new JSONObject(msg);
                if(jObj.has("status"))
                    status = jObj.getString("status");
                if(jObj.has("message"))
                    message = jObj.getString("message");

                if(status.equalsIgnoreCase("success")) {
                    PreferenceManager.setBooleanPreference(SplashScreen.this, "keyverified", true);
                    if(message != null && !message.isEmpty()) {
                        Gson gson = new Gson();
                        // The config is applied and stored with its version before the dialogs
                        // close and the same hand-off as above runs.
                        Config config = gson.fromJson(message, Config.class);
                        CryptUtilClientConfig.updateClientConfig(config.getConfig());
                        dbHelper.insertConfig(config.getConfig(), config.getVersion());
                        if (newFragment != null) {
                            newFragment.dismiss();
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (wsObj.isInternetOn()) {
                            if(loginID.equals("") || password.equals("") || AppProperty.logout)
                                moveToNext();
                            else
                                validateLogin();
                        }
                    } else
                        wsObj.displayMessage(progressIndicator, "Error!!", Toast.LENGTH_SHORT);

                }
                else
                {
                    // On a non-success status the server's message is shown. The license dialog
                    // stays open so another key can be entered.
                    progressDialog.dismiss();

                    wsObj.displayMessage(progressIndicator, message, Toast.LENGTH_SHORT);

                }
            } catch(JSONException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted. Otherwise it starts the request
     * with the given code and returns false, and the flow resumes in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(int mResponseCode) {
        int imei = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (imei != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), mResponseCode);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        switch (requestCode) {

            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();


                // Seeded with GRANTED, so a permission missing from the result arrays counts as
                // granted. The loop overwrites it with the actual outcome.
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length && i < grantResults.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // An empty result array, as for an interrupted request, leaves the flow where it
                // is.
                if(grantResults.length>0) {

                    if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // A verified key goes straight to actLicense. Otherwise the permission
                        // check now passes and the license dialog is shown.
                        if(PreferenceManager.getBooleanPreference(this, "keyverified")){
                            actLicense();
                        } else if(checkAndRequestPermissions(requestCode))
                            showLicenseActivationDialog();
                    }
                    else {
                        // If Android still allows a rationale, OK asks again with the same code
                        // and Cancel closes the splash. After a permanent denial only a toast
                        // appears, and the flow stops here.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE )) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions(requestCode);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    SplashScreen.this.finish();
                                                    break;
                                            }
                                        }
                                    });
                        }
                        else {

                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
            break;
            case REQUEST_ID_MULTIPLE_PERMISSIONS_IMEI: {
                Map<String, Integer> perms = new HashMap<>();


                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length && i < grantResults.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if(grantResults.length>0) {

                    // On grant, the numeric device id is stored in mUserImei. A missing or
                    // non-numeric id is ignored and the earlier value kept, and validatelogin runs
                    // in either case.
                    if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        try {
                            if (telephonyManager != null && telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equalsIgnoreCase("null")) {
                                AppProperty.mUserImei = Long.parseLong(telephonyManager.getDeviceId());
                            }
                        } catch (SecurityException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        new validatelogin().execute();
                    }
                    else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE )) {
                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions(requestCode);
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    SplashScreen.this.finish();
                                                    break;
                                            }
                                        }
                                    });
                        }
                        else {

                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
            break;
        }
    }

    public void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Uses the Material light alert theme on API 21 and above. Both buttons share one
        // listener, which tells them apart by the which argument.
        AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert) :
                new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    public void configActivated(boolean islogin){
        // Removes the pending timeout first. A fetch that finishes within 5 s then keeps the
        // fallback from running this method a second time.
        mWaitHandler.removeCallbacksAndMessages(null);
        AppProperty.configLoaded = true;

        String config = "";
        config  = dbHelper.getConfig();
        try {
            // The cached config is applied only when it is non-empty and is neither "0" nor
            // "Invalid Data Received". Otherwise ClientConfig stays as it was.
            if (config != null && !config.isEmpty() && !config.equalsIgnoreCase("0") && !config.equalsIgnoreCase("Invalid Data Received"))
                CryptUtilClientConfig.updateClientConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With islogin true, the flow continues through the permission check and validatelogin.
        // Otherwise it leaves after the one-second delay.
        if(islogin) {

            validateLogin();
        }
        else
            delayStartActivity();

        // Without the show_changeProductView feature, the product page type is forced to "pager".
        if(!Util.hasFeature(getString(R.string.show_changeProductView)))
            PreferenceManager.setPreference(this, "product_page_type", "pager");
    }

    private void validateLogin(){

        // If the permission must first be requested, this returns without validating. The
        // REQUEST_ID_MULTIPLE_PERMISSIONS_IMEI result case performs the same device id read and
        // validatelogin.
        if (checkAndRequestPermissions(REQUEST_ID_MULTIPLE_PERMISSIONS_IMEI)) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (telephonyManager != null && telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equalsIgnoreCase("null")) {
                    AppProperty.mUserImei = Long.parseLong(telephonyManager.getDeviceId());
                }
            } catch (SecurityException | NumberFormatException e) {
                e.printStackTrace();
            }
            new validatelogin().execute();
        }
    }

    @Override
    protected void onStop() {
        // Cancels a config fetch still running when the activity leaves the screen. Because a
        // cancelled task skips onPostExecute, configActivated is not called from it afterwards.
        if(getLatestConfigTask != null)
            getLatestConfigTask.cancel(true);
        super.onStop();
    }
}
