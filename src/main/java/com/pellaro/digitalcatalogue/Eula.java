/*
 * Gates the host Activity behind a license dialog. show() builds a per-version preference key from
 * the package's versionCode and returns at once when that key is already true. Otherwise it builds
 * a non-cancellable dialog whose buttons either store acceptance or finish the host Activity.
 */
package com.pellaro.digitalcatalogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pellaro.dclist.ClientConfig;

/**
 * The end-user license agreement, shown once for each version of the app. Accepting it is
 * remembered in the default preferences under "eula" + versionCode; refusing it closes the
 * screen that showed it.
 */
public class Eula {

    private final Activity mActivity;

    public Eula(Activity context) {
        mActivity = context;
    }

    /**
     * Looks up the running app's own package. On NameNotFoundException it prints the trace and
     * returns null.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void show() {
        PackageInfo versionInfo = getPackageInfo();
        // Keying by versionCode makes each new build ask again: with versionCode 12 the key is
        // "eula12", and a stored "eula11" does not count.
        final String eulaKey = "eula" + versionInfo.versionCode;
        final SharedPreferences prefs = android.preference.PreferenceManager
                .getDefaultSharedPreferences(mActivity);
        if (prefs.getBoolean(eulaKey, false)) {
            return;
        }

        String title = mActivity.getString(R.string.app_name) + " " + versionInfo.versionName
                + " - " + mActivity.getString(R.string.eula_title);
        String message = mActivity.getString(R.string.eula_text) + "\n\n" + ClientConfig.companyInfoForEula;

        // The dialog is not cancellable, so back or an outside tap cannot close it; the user must
        // press one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(eulaKey, true);
                        // commit() writes synchronously, so acceptance is already stored when the
                        // dialog is dismissed.
                        editor.commit();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without acceptance the app does not go on.
                        mActivity.finish();
                    }
                });
        builder.create().show();
    }
}
