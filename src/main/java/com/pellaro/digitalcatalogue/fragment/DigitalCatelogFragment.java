/*
 * Builds a contact screen that shows one icon for each channel configured in AppProperty, hides
 * any icon whose value is blank, and turns taps into intents. Social and web links open in a
 * viewer app, the phone icon dials, the email icon opens a chooser, the Skype icon launches that
 * app, and the WhatsApp icon pre-fills a new contact. onCreateView inflates the layout into the
 * view field before init runs, and every helper shows its messages against that view. Calling
 * needs the CALL_PHONE runtime permission: call requests it with code 1, and
 * onRequestPermissionsResult calls again once it is granted. onStop shows the activity's action
 * bar again if it is hidden.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;

import java.util.Objects;

public class DigitalCatelogFragment extends Fragment {

    /**
     * view is the inflated root; callView, emailView and webView are extra views that are hidden
     * together with their icons when the matching property is blank.
     */
    View view,callView,emailView,webView;
    /**
     * Shared helper for applying the font and for showing the status messages; this class passes 1
     * or 2 as the last displayMessage argument.
     */
    private WebServices wsObj = new WebServices();
    /**
     * Name reported to MainActivity through sendScreenName in init.
     */
    private String mScreenName = "Bizmate";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view must be assigned before init, because init looks up every widget through it.
        view = inflater.inflate(R.layout.fragment_digital_catalogue, container, false);
        init();
        return view;
    }

    private void init() {
        // Updates MainActivity's static title and hides its toolbar layout for as long as this
        // screen is shown.
        MainActivity.setTitle("Bizmate");
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);

        // The typeface is loaded from assets on each init, and setFont applies it to the views
        // under mylayout.
        final Typeface fontStyle = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.mylayout);
        wsObj.setFont(layout, fontStyle);

        ImageView facebook = (ImageView) view.findViewById(R.id.facebook);
        ImageView twitter = (ImageView) view.findViewById(R.id.twitter);
        ImageView gplus = (ImageView) view.findViewById(R.id.gplus);
        ImageView pinterest = (ImageView) view.findViewById(R.id.pinterest);
        ImageView youtube = (ImageView) view.findViewById(R.id.youtube);
        ImageView web = (ImageView) view.findViewById(R.id.web);
        ImageView email = (ImageView) view.findViewById(R.id.email);
        ImageView call = (ImageView) view.findViewById(R.id.call);
        ImageView whatsApp = (ImageView) view.findViewById(R.id.whatsApp);
        ImageView skype = (ImageView) view.findViewById(R.id.skype);
        ImageView linkedIn = (ImageView) view.findViewById(R.id.linkedIn);

        callView=view.findViewById(R.id.callView);
        emailView=view.findViewById(R.id.emailView);
        webView=view.findViewById(R.id.webView);

        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        // trim().isEmpty() treats a value of only whitespace as blank, so its icon is hidden; a
        // null property would throw a NullPointerException here, so each property must be a
        // non-null string.
        if (AppProperty.facebook.trim().isEmpty()) facebook.setVisibility(View.GONE);
        if (AppProperty.twitter.trim().isEmpty()) twitter.setVisibility(View.GONE);
        if (AppProperty.gplus.trim().isEmpty()) gplus.setVisibility(View.GONE);
        if (AppProperty.pinterest.trim().isEmpty()) pinterest.setVisibility(View.GONE);
        if (AppProperty.youtube.trim().isEmpty()) youtube.setVisibility(View.GONE);

        // Web, email and call each hide a second view as well as the icon.
        if (AppProperty.web.trim().isEmpty()){
            webView.setVisibility(View.GONE);
            web.setVisibility(View.GONE);
        }
        if (AppProperty.email.trim().isEmpty()){
            emailView.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }
        if (AppProperty.call.trim().isEmpty()){
            callView.setVisibility(View.GONE);
            call.setVisibility(View.GONE);
        }
        if (AppProperty.whatsapp.trim().isEmpty()) whatsApp.setVisibility(View.GONE);
        if (AppProperty.skype.trim().isEmpty()) skype.setVisibility(View.GONE);
        if (AppProperty.linkedin.trim().isEmpty()) linkedIn.setVisibility(View.GONE);

        // Each listener reads the AppProperty value at click time, not when init runs, and passes
        // MainActivity.activity instead of getActivity().
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.facebook, MainActivity.activity);
            }
        });
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.twitter, MainActivity.activity);
            }
        });
        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.gplus, MainActivity.activity);
            }
        });
        pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.pinterest, MainActivity.activity);
            }
        });
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.youtube, MainActivity.activity);
            }
        });
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.web, MainActivity.activity);
            }
        });
        whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsAppChat(MainActivity.activity, AppProperty.whatsapp);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(AppProperty.email);
            }
        });
        linkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(AppProperty.linkedin, MainActivity.activity);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(MainActivity.activity, AppProperty.call);
            }
        });
        skype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSkype(MainActivity.activity, AppProperty.skype);
            }
        });
    }

    /**
     * A blank or null URL only shows "Currently not available!". Otherwise the URL is parsed
     * exactly as given, with no scheme added.
     */
    public void openWebPage(String url, android.app.Activity activity) {
        try {
            if (url == null || url.trim().isEmpty()) {
                wsObj.displayMessage(view,"Currently not available!", 1);
                return;
            }

            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(webpage);
            // Checking resolveActivity first means a link that no installed app can handle shows a
            // message instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivity(intent);
            } else {
                wsObj.displayMessage(view,"Unable to open link!-" + url, 2);
            }
        }catch(Exception e){
            // Any other failure during parsing or launch shows the same message as an unresolved
            // link.
            wsObj.displayMessage(view,"Unable to open link!-" + url, 2);
            e.printStackTrace();
        }
    }

    //Call on Skype
    public void callSkype(android.app.Activity activity, String skype){
        // The intent names an explicit Skype component, so the skype value must be a URI that this
        // component accepts. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        try {
            if (isAppInstalled("com.skype.raider", activity)) {
                Uri uri = Uri.parse(skype);
                Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                myIntent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));

                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(myIntent);
                wsObj.displayMessage(view,"Skype:" + skype, 2);
            } else {
                wsObj.displayMessage(view,"Skype not Installed!\nSkype:" + skype, 2);
                // When Skype is missing, the store page is opened without a resolve check. If no
                // app handles market URIs, the exception lands in the catch below.
                final Uri marketUri = Uri.parse("market://details?id=com.skype.raider");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            }

        }catch(Exception e){
            // This covers failures from both branches, such as a failed launch or a missing store
            // app.
            wsObj.displayMessage(view,"Call on Skype:" + skype, 2);
        }
    }
    //WhatsApp
    public void whatsAppChat(android.app.Activity activity, String number){
        try {
            // This does not open a chat. When WhatsApp is installed, the number is handed to
            // addContact so the user can save it.
            if (isAppInstalled("com.whatsapp", activity)) {
                wsObj.displayMessage(view,"Add this Number to Contact:"+number, 2);
                // Fixed display name for the pre-filled contact.
                String contactName = "Northwind WhatsApp";
                addContact(number,contactName);
            } else {
                wsObj.displayMessage(view,"WhatsApp not Installed!\nNumber:"+number, 2);
                // Same store fallback as callSkype, and failures here also go to the catch below.
                final Uri marketUri = Uri.parse("market://details?id=com.whatsapp");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            }
        }catch (Exception e){
            wsObj.displayMessage(view,"Add this Number to Contact:"+number, 2);
        }
    }

    public void sendEmail(String emailTo){
        String[] emailSend = { emailTo };
        Uri uri = Uri.parse("mailto:" + emailTo
                + "?subject=" + Uri.encode("Enquiry")
                + "&body=" + Uri.encode("Dear Sir/Madam,"));
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailSend);
        // The chooser lets the user pick among apps that handle ACTION_SENDTO.
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Without CALL_PHONE, this asks for the permission and returns without dialling. The tap that
     * triggered it therefore places no call, and the call is retried only from
     * onRequestPermissionsResult.
     */
    public void call(android.app.Activity activity,String number)
    {
        // This request code must match the value checked in onRequestPermissionsResult.
        int PERMISSION_REQUEST_CODE = 1;
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            wsObj.displayMessage(view,"Call Permission Required", 2);
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    PERMISSION_REQUEST_CODE);
            return;
        }
        else
        {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // The number is appended to "tel:" unchanged, and ACTION_CALL dials at once without
            // showing the dialer.
            callIntent.setData(Uri.parse("tel:"+number));
            startActivity(callIntent);
        }
    }

    /**
     * ACTION_INSERT_OR_EDIT with CONTENT_ITEM_TYPE lets the user choose an existing contact or
     * create a new one. The name and phone number are pre-filled in either case.
     */
    public void addContact(String contactNumber, String contactName){
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so returning
     * normally means the app is installed.
     */
    private boolean isAppInstalled(String packageName, android.app.Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each returned permission is matched by name. A grant retries call with the current
        // AppProperty.call, and a denial shows the number. If grantResults is empty, the loop does
        // nothing.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (Objects.equals(permissions[i], android.Manifest.permission.CALL_PHONE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        call(MainActivity.activity, AppProperty.call);
                    }
                    else{
                        wsObj.displayMessage(view,"Permission Required to call:" + AppProperty.call, 1);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // The action bar is shown only when it exists and is hidden, and this happens before the
        // fragment stops.
        if (MainActivity.actionBar != null && !MainActivity.actionBar.isShowing()) MainActivity.actionBar.show();
        super.onStop();
    }
}
