/*
 * Signs the stored user into the merchant web app inside a WebView. It POSTs the saved login id
 * and password to loginvalidation.jsp with a redirect to add-customer.jsp, so the user lands on
 * the web add-customer page. Cache, history and SSL choices are cleared before loading, and cache,
 * history and cookies are cleared again in onStop. Back presses walk the WebView history first.
 */
package com.pellaro.digitalcatalogue;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddUserWeviewActivity extends AppCompatActivity {
    private WebView mOrderDetailsWebView;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_weview);
        mContext = this;
        init();
    }

    private void init() {
        mOrderDetailsWebView = (WebView)findViewById(R.id.webview_order_details);
        mOrderDetailsWebView.getSettings().setJavaScriptEnabled(true);
        mOrderDetailsWebView.getSettings().setLoadWithOverviewMode(true);
        mOrderDetailsWebView.getSettings().setSupportZoom(true);
        // JavaScript is enabled for the web pages, while DOM storage and the app cache are kept
        // off.
        mOrderDetailsWebView.getSettings().setDomStorageEnabled(false);

        mOrderDetailsWebView.clearCache(true);
        mOrderDetailsWebView.clearHistory();

        mOrderDetailsWebView.getSettings().setAppCacheEnabled(false);
        mOrderDetailsWebView.clearSslPreferences();

        String hostName = "";
        byte[] postBody = new byte[0];
        // Both values come from saved preferences; missing ones default to empty strings and are
        // still posted.
        String userName = PreferenceManager.getUserPreference(this, "loginid", "");
        String password = PreferenceManager.getUserPreference(this, "password", "");
        try {

            hostName = ClientConfig.APP_HOSTNAME+"/"+ClientConfig.merchantPath
                +"/loginvalidation.jsp";
            // Each credential is URL-encoded so characters like & or = do not break the form body;
            // source and redirect are fixed literals.
            String postData = "username="
                + URLEncoder.encode(userName, "UTF-8")
                + "&password="
                + URLEncoder.encode(password, "UTF-8")
                + "&source="+"app"
                + "&redirect="+"add-customer.jsp";
            // If encoding fails, hostName is already set but postBody stays empty, so an empty
            // POST is sent.
            postBody = postData.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Loading please wait...", Toast.LENGTH_LONG).show();
        mOrderDetailsWebView.postUrl(hostName, postBody);
        // Set after postUrl; link clicks are loaded back into this same WebView rather than handed
        // to another app.
        mOrderDetailsWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        // Screens are protected only when screenshots are disallowed app-wide.
        if(!AppProperty.screenShotAllowed) {
            try {
                // FLAG_SECURE is set on this activity's window. Any exception there is only
                // logged.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Navigates back through the page history before leaving the activity.
        if (mOrderDetailsWebView.canGoBack()){
            mOrderDetailsWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop(){
        try {
            // Runs on every onStop, including when another app covers the screen; init is not
            // rerun on return, so the loaded page stays shown while its cache and history are
            // gone.
            mOrderDetailsWebView.clearCache(true);
            mOrderDetailsWebView.clearHistory();

            Util.clearCookies(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
