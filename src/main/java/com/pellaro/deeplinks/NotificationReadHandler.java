/*
 * Handles VIEW links with a /read.php or /read path, pulling the type and nid query values and
 * publishing them through AppProperty with nid as the deep-link data. It then restarts the app at
 * SplashScreen. When the type is noticlick and nid is present, it also posts a read status for nid
 * in the background. Unlike DeeplinkHandler it extends plain Activity, so no config check runs
 * before onNewIntent. Its inner StartReadHandler finishes this activity once the POST returns.
 */
package com.pellaro.deeplinks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.SplashScreen;
import com.milalor.util.HttpConnector;

public class NotificationReadHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String deepLinkType = "";
        String nid = "";
        try {
            final String action = intent.getAction();
            final String data = intent.getDataString();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String s="";
                if (data.contains("/read.php")) {
                    // Skips /read.php (9 characters) and one separator, so
                    // .../read.php?type=noticlick&nid=5 yields type=noticlick&nid=5; the /read
                    // branch uses 5+1.
                    s = data.substring(data.indexOf("/read.php")+9+1);
                } else if (data.contains("/read")) {
                    s = data.substring(data.indexOf("/read")+5+1);
                }
                final String[] splitPath = s.split("&");
                for (final String pair: splitPath) {
                    String sKey = pair.split("=")[0];
                    // A pair without a value throws; the empty catch below swallows it silently,
                    // keeping whatever type and nid were read before it.
                    String sValue = pair.split("=")[1];
                    if (sKey.equalsIgnoreCase("type"))
                        deepLinkType = sValue;
                    else if (sKey.equalsIgnoreCase("nid")) {
                        nid = sValue;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Set outside the try, so a deep link is flagged even for malformed or non-VIEW intents,
        // with empty strings in that case.
        AppProperty.hasDeepLink = true;
        AppProperty.deepLinkType = deepLinkType;
        AppProperty.deepLinkData = nid;
        // The type comparison ignores case, so NotiClick also triggers the read report.
        if(deepLinkType.equalsIgnoreCase("noticlick")
                && !nid.isEmpty()){
            setMessageRead(nid);
        }
        Intent intentToStart = new Intent(NotificationReadHandler.this, SplashScreen.class);
        // TASK_ON_HOME is added separately and the next call ORs in the rest, so all five flags
        // end up set.
        intentToStart.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intentToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentToStart);
    }

    private void setMessageRead(String nid) {
        if(nid.isEmpty()) {
            return;
        }
        String postData = "";

        postData = postData + "type=read";
        postData = postData + "&nid=" + nid ;
        StartReadHandler reader = new StartReadHandler();
        reader.execute(postData);
    }

    /**
     * Inner rather than static because onPostExecute needs NotificationReadHandler.this to finish
     * the activity.
     */
    public class StartReadHandler extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            String endPoint = ClientConfig.REST_HOSTNAME
                    + ClientConfig.merchantPath + "/SetNotificationStatus";
            try {
                HttpConnector connector = new HttpConnector();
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
            // Runs on the main thread after the POST, whether it succeeded or returned null.
            NotificationReadHandler.this.finish();
        }
    }
}
