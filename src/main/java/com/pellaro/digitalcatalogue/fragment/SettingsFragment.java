/*
 * Builds the settings screen: on view creation it applies the screen-capture block, title and
 * font, sets each control from saved state, and wires listeners that write changes straight back.
 * The sound, vibrate and notify switches share one SharedPreferences file and default to true. The
 * bill-number field reads and writes the "ordernum" user preference through PreferenceManager. The
 * notification button fetches a Firebase token into AppProperty.gcmkey before registering it off
 * the UI thread. MainActivity's static fields are used as shared state, and onStop restores its
 * action bar.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Opened in init from the file named by AppProperty.sharedPreferences and used only to read
     * the switches' starting values; the listeners open their own editors on the same file.
     */
    SharedPreferences myPrefs;
    private View view;
    /**
     * Static, so one WebServices instance serves every SettingsFragment, along with the anonymous
     * listeners and the AsyncTask below.
     */
    private static WebServices wsObj = new WebServices();
    private EditText mBillNoEdt;
    private ImageButton mSaveBillNo;
    private LinearLayout mBillLayout;
    /**
     * The ImageLoader singleton, whose caches the clear-cache button empties.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; init must run after this, since it looks up every control in view.
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        init();
        return view;
    }

    private void init() {
        if (!AppProperty.screenShotAllowed) {
            try {
                // Block screenshots and screen recording of this window
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MainActivity.setTitle("Settings");
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        // Loads the font file named by AppProperty.fontStyle from assets and hands it, with the
        // mylayout group, to wsObj.setFont.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        ViewGroup vg = (ViewGroup) view.findViewById(R.id.mylayout);
        wsObj.setFont(vg, typeface);
        myPrefs = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
        Switch sound = (Switch) view.findViewById(R.id.sound);
        mBillNoEdt = (EditText) view.findViewById(R.id.billno_tv);
        mSaveBillNo = (ImageButton) view.findViewById(R.id.save_billno);
        mBillLayout = (LinearLayout) view.findViewById(R.id.billno_layout);

        mSaveBillNo.setOnClickListener(this);
        // Shows the stored bill number, or 1 when none is stored.
        mBillNoEdt.setText("" + PreferenceManager.getUserIntPreference(getActivity(), "ordernum", 1));
        // When the field shows 1, whether stored or the default, 1 is written back, so the key
        // exists once this screen has been opened.
        if (mBillNoEdt.getText().toString().trim().equalsIgnoreCase("1"))
            PreferenceManager.setUserIntPreference(getActivity(), "ordernum", 1);
        // The bill-number row is made visible only when the is_pos feature check passes; otherwise
        // it keeps the visibility set in the layout.
        if (Util.hasFeatureShow(getString(R.string.is_pos)))
            mBillLayout.setVisibility(View.VISIBLE);
        final Switch hide_app_switch = (Switch) view.findViewById(R.id.hide_app_switch);
        // The starting state is set before the listener is attached, so this setChecked writes
        // nothing back; a missing key reads as true.
        sound.setChecked(myPrefs.getBoolean("sound", true));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Writes to the same file myPrefs reads; apply updates the in-memory values at
                    // once and saves to disk asynchronously.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("sound", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("sound", false);
                    editor.apply();
                }
            }

        });


        // Only the checked transition acts: the switch is disabled at once so Util.hideApp is not
        // started again, and unchecking does nothing. Its starting state is not read from
        // preferences.
        hide_app_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hide_app_switch.setEnabled(false);
                    Util.hideApp();

                    wsObj.displayMessage(hide_app_switch, "Please wait it will take some time", 0);
                }
            }

        });


        Switch vibrate = (Switch) view.findViewById(R.id.vibrate);
        // Same pattern as the sound switch, under the "vibrate" key.
        vibrate.setChecked(myPrefs.getBoolean("vibrate", true));
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("vibrate", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("vibrate", false);
                    editor.apply();
                }
            }

        });


        Switch notify = (Switch) view.findViewById(R.id.notify);
        // Same pattern under the "notify" key; this only stores the choice and is separate from
        // the registration button below.
        notify.setChecked(myPrefs.getBoolean("notify", true));
        notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("notify", true);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE).edit();
                    editor.putBoolean("notify", false);
                    editor.apply();
                }
            }

        });
        // Any exception while finding the two buttons or attaching their listeners is logged
        // instead of ending init.
        try {

            Button clearcache = (Button) view.findViewById(R.id.clearcache);
            clearcache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Both the in-memory and the on-disk caches of the shared ImageLoader are
                    // cleared.
                    imageLoader.clearMemoryCache();
                    imageLoader.clearDiskCache();

                }
            });

            final Button recnotif = (Button) view.findViewById(R.id.recNotif);
            recnotif.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Without a connection, nothing is requested and only a message is shown.
                        if (wsObj.isInternetOn()) {
                            try {
                                AppProperty.gcmkey = FirebaseInstanceId.getInstance().getToken();
                                // registerDeviceGCMId runs on a background thread and reads the
                                // static gcmkey set just above; its boolean result returns to
                                // onPostExecute on the UI thread, which shows the success or
                                // failure message on the fragment's view.
                                new AsyncTask<String, Boolean, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(String... param) {
                                        boolean success = wsObj.registerDeviceGCMId(AppProperty.gcmkey, MainActivity.activity);
                                        return success;

                                    }


                                    @Override
                                    protected void onPostExecute(Boolean success) {
                                        if (success) {
                                            wsObj.displayMessage(view, "Request Successfull! You will now receive Notifications", 1);
                                        } else {
                                            wsObj.displayMessage(view, "Error Sending Request!! Please try Again", 1);
                                        }

                                        super.onPostExecute(success);
                                    }

                                }.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            wsObj.displayMessage(view, "Internet connection Not Available, Please Try Again Later", 1);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_billno) {
            // Input is trimmed first: blank input gets the "enter" prompt, text that
            // Integer.parseInt rejects gets the invalid message, and anything else is stored. For
            // example, " 42 " saves 42, while "12a" or "3000000000" (beyond int range) throws
            // NumberFormatException.
            if (!mBillNoEdt.getText().toString().trim().isEmpty()) {
                try {
                    PreferenceManager.setUserIntPreference(getActivity(), "ordernum", Integer.parseInt(mBillNoEdt.getText().toString().trim()));
                    wsObj.displayMessage(mBillLayout, "Bill No saved ", 0);
                } catch (NumberFormatException e) {
                    wsObj.displayMessage(mBillLayout, "Please enter a valid Bill No", 0);
                }
            } else {
                wsObj.displayMessage(mBillLayout, "Please enter Bill No", 0);
            }
        }

    }

    @Override
    public void onStop() {
        // Shows MainActivity's static action bar again if it is hidden when this screen stops; the
        // null check covers an action bar that was never set.
        if (MainActivity.actionBar != null && !MainActivity.actionBar.isShowing()) {
            MainActivity.actionBar.show();
        }
        super.onStop();
    }
}
