/*
 * Shows order details in a WebView by signing the user in with a form POST to the configured web
 * link's loginvalidation.php page. The POST carries the login id and password kept in user
 * preferences, plus a redirect field of orderapp. init turns JavaScript on and DOM storage and app
 * cache off, and clears any earlier cache, history and SSL choices, so each opening starts without
 * leftovers from a previous session. onStop clears cache, history and cookies again when the
 * screen leaves view.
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

public class OrderDetailsWeviewActivity extends AppCompatActivity {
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
        mOrderDetailsWebView = (WebView) findViewById(R.id.webview_order_details);
        mOrderDetailsWebView.getSettings().setJavaScriptEnabled(true);
        /* If your want to fit on screen */
        mOrderDetailsWebView.getSettings().setLoadWithOverviewMode(true);
        mOrderDetailsWebView.getSettings().setSupportZoom(true);

        mOrderDetailsWebView.getSettings().setDomStorageEnabled(false);

        mOrderDetailsWebView.clearCache(true);
        mOrderDetailsWebView.clearHistory();
        mOrderDetailsWebView.getSettings().setAppCacheEnabled(false);
        mOrderDetailsWebView.clearSslPreferences();

        // Both values are URL-encoded as UTF-8 so characters such as & or = in the password cannot
        // split the form body; an empty stored value is sent as an empty field.
        String url = ClientConfig.weblink + "loginvalidation.php";
        String postData = null;
        try {
            postData = "lg_username=" + URLEncoder.encode(PreferenceManager.getUserPreference(this, "loginid", ""), "UTF-8") + "&lg_password=" + URLEncoder.encode(PreferenceManager.getUserPreference(this, "password", ""), "UTF-8") + "&redirect=" + "orderapp";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Loading please wait...", Toast.LENGTH_LONG).show();
        mOrderDetailsWebView.postUrl(url, postData.getBytes());
        mOrderDetailsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this same view, so navigation after the login POST
                // stays inside the activity.
                view.loadUrl(url);
                return false;
            }
        });
        // FLAG_SECURE blocks screenshots and screen recording of the logged-in page when the app
        // setting forbids them.
        if (!AppProperty.screenShotAllowed) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        try {
            mOrderDetailsWebView.clearCache(true);
            mOrderDetailsWebView.clearHistory();
            Util.clearCookies(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
