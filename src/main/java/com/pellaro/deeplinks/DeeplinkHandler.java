/*
 * Receives VIEW links whose path contains /sharer.php or /sharer and reads the type, data and nid
 * query pairs. It stores type and decoded data in the static AppProperty fields, then restarts the
 * app at SplashScreen in a fresh task. Because it extends BaseActivity, BaseActivity.onCreate runs
 * first and may itself launch SplashScreen. onCreate forwards the launch intent to onNewIntent, so
 * cold starts and re-deliveries share one path. After SplashScreen is started, a nonempty nid is
 * reported through StartReadHandler, which posts type=read for it on a background thread.
 */
package com.pellaro.deeplinks;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.BaseActivity;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.milalor.util.HttpConnector;

public class DeeplinkHandler extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // All three start empty, so a link without a matching key leaves that value as an empty
        // string; setMessageRead relies on nid being empty, not null, to skip the request.
        String deepLinkType = "";
        String nid = "";
        String deepLinkData = "";
        try {
            final String action = intent.getAction();
            final String data = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String s="";
                if (data.contains("/sharer.php")) {
                    // The offset skips the 11 characters of /sharer.php plus the one separator
                    // after it, so .../sharer.php?type=a&nid=7 gives s = type=a&nid=7; the /sharer
                    // branch works the same way with 7+1.
                    s = data.substring(data.indexOf("/sharer.php")+12);
                } else if (data.contains("/sharer")) {
                    s = data.substring(data.indexOf("/sharer")+8);
                }
                // If neither marker is present, s stays empty and split yields one empty pair, so
                // indexing [1] below throws; the outer catch logs it and AppProperty is left
                // untouched.
                final String[] splitPath = s.split("&");

                for (final String pair: splitPath) {
                    String sKey = pair.split("=")[0];
                    // A pair without a value, such as type= or nid, has no second element and
                    // throws here, abandoning the remaining pairs and the AppProperty updates
                    // below.
                    String sValue = pair.split("=")[1];
                    if (sKey.equalsIgnoreCase("type"))
                        deepLinkType = sValue;
                    else if (sKey.equalsIgnoreCase("data")) {
                        try {
                            // data is URL-safe Base64 of UTF-8 text; a decoding failure is only
                            // logged, deepLinkData stays empty and the other pairs are still read.
                            byte[] dataDecoded = Base64.decode(sValue, Base64.URL_SAFE);
                            String text = new String(dataDecoded, "UTF-8");
                            deepLinkData = text;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sKey.equalsIgnoreCase("nid")) {
                        nid = sValue;
                    }
                }
                // These assignments happen only when the whole query parsed without an exception;
                // nid is not stored here, only used for the read report.
                AppProperty.hasDeepLink = true;
                AppProperty.deepLinkType = deepLinkType;
                AppProperty.deepLinkData = deepLinkData;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SplashScreen is started even when the intent was not a usable link, and NEW_TASK plus
        // CLEAR_TASK replace the existing task.
        Intent intentToStart = new Intent(DeeplinkHandler.this, SplashScreen.class);
        intentToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentToStart);

        // The read report is sent independently of navigation; an empty nid sends nothing.
        setMessageRead(nid);
    }



    private void setMessageRead(String nid) {
        if(nid.isEmpty()) {
            return;
        }
        // The body is form-encoded as type=read&nid=<nid>, with nid inserted exactly as it came
        // from the link.
        String postData = "";

        postData = postData + "type=read";
        postData = postData + "&nid=" + nid ;
        StartReadHandler reader = new StartReadHandler();
        reader.execute(postData);
    }

    /**
     * Static, so it keeps no reference to the activity; the POST runs in doInBackground and its
     * response is not used after onPostExecute.
     */
    public static class StartReadHandler extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            String endPoint = ClientConfig.REST_HOSTNAME
                    + ClientConfig.merchantPath + "/SetNotificationStatus";
            try {
                HttpConnector connector = new HttpConnector();
                // Any network or connector exception is logged and null is returned.
                response = connector
                        .sendPost(endPoint, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
