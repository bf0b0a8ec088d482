/*
 * Builds an About Us screen that hides each contact or social icon whose ClientConfig value is
 * blank and connects the rest to intents: browser links, an email composer, a direct phone call,
 * Skype, and a WhatsApp path that adds the number as a contact. onCreateView inflates the layout
 * and calls init, which also sets MainActivity's shared title, hides its toolbar layout, applies
 * the configured font and, when screenshots are disallowed, marks the window secure. Click
 * handlers read ClientConfig when tapped, not when wired. Calling needs CALL_PHONE: call requests
 * it with code 1, and onRequestPermissionsResult calls again once it is granted.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.Manifest;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;

import java.util.Objects;

public class AboutUsFragment extends Fragment {

    /**
     * view is the inflated root, used for every lookup and as the anchor for wsObj.displayMessage;
     * webView, emailView and callView are plain layout views hidden together with their icons when
     * the matching value is blank.
     */
    View view,webView,emailView,callView;
    private WebServices wsObj = new WebServices();
    public String mScreenName="AboutUs";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_about_us, container, false);
        // init must run after view is assigned, since every findViewById in it goes through view.
        init();
        return view;
    }

    private void init() {
        MainActivity.setTitle("About Us");
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), AppProperty.fontStyle);
        // setFont is given the R.id.mylayout subtree, so only views under it get the asset font.
        ViewGroup rootView = (ViewGroup) view.findViewById(R.id.mylayout);
        wsObj.setFont(rootView, font);

        // FLAG_SECURE stops screenshots and screen capture of MainActivity's window; this class
        // never clears it, and any failure is only logged.
        if (AppProperty.screenShotAllowed == false) {
            try {
                MainActivity.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        ((MainActivity) getActivity()).sendScreenName(mScreenName);

        TextView aboutClientView = (TextView) view.findViewById(R.id.aboutClient);
        ImageView facebookIcon = (ImageView) view.findViewById(R.id.facebook);
        ImageView gplusIcon = (ImageView) view.findViewById(R.id.gplus);
        ImageView twitterIcon = (ImageView) view.findViewById(R.id.twitter);
        ImageView pinterestIcon = (ImageView) view.findViewById(R.id.pinterest);
        ImageView youtubeIcon = (ImageView) view.findViewById(R.id.youtube);
        ImageView webIcon = (ImageView) view.findViewById(R.id.web);
        ImageView emailIcon = (ImageView) view.findViewById(R.id.email);
        ImageView callIcon = (ImageView) view.findViewById(R.id.call);
        ImageView whatsAppIcon = (ImageView) view.findViewById(R.id.whatsApp);
        ImageView skypeIcon = (ImageView) view.findViewById(R.id.skype);
        ImageView linkedInIcon = (ImageView) view.findViewById(R.id.linkedIn);

        callView=(View)view.findViewById(R.id.callView);
        emailView=(View)view.findViewById(R.id.emailView);
        webView=(View)view.findViewById(R.id.webView);

        // trim() makes whitespace-only values count as blank, so " " hides the icon too; a null
        // ClientConfig value would throw NullPointerException here, so these fields must be
        // non-null.
        if (ClientConfig.facebook.trim().isEmpty())
        {
            facebookIcon.setVisibility(View.GONE);
        }
        if (ClientConfig.twitter.trim().isEmpty())
        {
            twitterIcon.setVisibility(View.GONE);
        }
        if (ClientConfig.gplus.trim().isEmpty())
        {
            gplusIcon.setVisibility(View.GONE);
        }
        if (ClientConfig.pinterest.trim().isEmpty())
        {
            pinterestIcon.setVisibility(View.GONE);
        }
        if (ClientConfig.youtube.trim().isEmpty())
        {
            youtubeIcon.setVisibility(View.GONE);
        }
        // web, email and call also hide their companion views, keeping each icon and its row
        // consistent.
        if (ClientConfig.web.trim().isEmpty())
        {
            webIcon.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }
        if (ClientConfig.email.trim().isEmpty())
        {
            emailIcon.setVisibility(View.GONE);
            emailView.setVisibility(View.GONE);
        }
        if (ClientConfig.call.trim().isEmpty())
        {
            callIcon.setVisibility(View.GONE);
            callView.setVisibility(View.GONE);
        }
        if (ClientConfig.whatsapp.trim().isEmpty())
        {
            whatsAppIcon.setVisibility(View.GONE);
        }
        if (ClientConfig.skype.trim().isEmpty())
        {
            skypeIcon.setVisibility(View.GONE);
        }
        if (ClientConfig.linkedin.trim().isEmpty())
        {
            linkedInIcon.setVisibility(View.GONE);
        }


        // Each handler passes MainActivity.activity rather than getActivity(), so that static must
        // point at a live activity when the icon is tapped.
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.facebook, MainActivity.activity);
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.twitter, MainActivity.activity);
            }
        });

        gplusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.gplus, MainActivity.activity);
            }
        });

        pinterestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.pinterest, MainActivity.activity);
            }
        });

        youtubeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.youtube, MainActivity.activity);
            }
        });

        webIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.web, MainActivity.activity);
            }
        });

        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsAppChat(MainActivity.activity, ClientConfig.whatsapp);
            }
        });

        emailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(ClientConfig.email);
            }
        });

        linkedInIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(ClientConfig.linkedin, MainActivity.activity);
            }
        });

        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call(MainActivity.activity, ClientConfig.call);
            }
        });


        skypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSkype(MainActivity.activity, ClientConfig.skype);
            }
        });

        // Joins the two values with a newline, e.g. "A" and "B" become "A\nB"; String.format
        // writes a null value as the text "null".
        String aboutString = String.format("%s\n%s", ClientConfig.aboutTextClient, ClientConfig.companyAddress);

        aboutClientView.setText(aboutString);
    }


    /**
     * A null or blank URL only shows a message. Otherwise the URL is parsed and sent as
     * ACTION_VIEW, launched through the fragment's startActivity; the activity argument is used
     * only to reach its PackageManager.
     */
    public void openWebPage(String webUrl, Activity activity){
        try {
            if (webUrl == null || webUrl.trim().isEmpty())
            {
                wsObj.displayMessage(view,"Currently not available!",1);
                return;
            }
            Uri webpage = Uri.parse(webUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW).setData(webpage);

            // resolveActivity returns null when no installed app handles the URI, e.g. a value
            // without a scheme, so the user gets a message instead of an
            // ActivityNotFoundException.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivity(intent);
            } else {
               wsObj.displayMessage(view,"Unable to open link!-"+webUrl,2);
            }
        }
        catch(Exception e){
            wsObj.displayMessage(view,"Unable to open link!-"+webUrl,2);
            e.printStackTrace();
        }
    }

    public void callSkype(Activity activity, String skypeId){
        try {
            // When Skype is present, the raw skypeId string is parsed as a URI and sent explicitly
            // to its Main activity; otherwise the Play Store listing opens. If that market intent
            // has no handler, the catch shows a fallback message.
            boolean skypeInstalled=isAppInstalled("com.skype.raider", activity);
            if(skypeInstalled){
                Uri skypeId_uri = Uri.parse(skypeId);
                Intent intent = new Intent("android.intent.action.VIEW", skypeId_uri);
                intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
                // NEW_TASK starts Skype in its own task, separate from this app's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                wsObj.displayMessage(view, "Skype:" + skypeId, 2);
            }
            else {
                wsObj.displayMessage(view, "Skype not Installed!\nSkype:" + skypeId, 2);
                String url="market://details?id=com.skype.raider";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        }
        catch(Exception e){
            wsObj.displayMessage(view,"Call on Skype:"+skypeId,2);
        }
    }

    /**
     * Does not open a chat. With WhatsApp installed it opens the contact insert-or-edit screen
     * prefilled with the number and the name "<forcompanyName> WhatsApp"; without it, the Play
     * Store listing opens. Any exception falls back to showing the number.
     */
    public void whatsAppChat(Activity activity, String whatsappId){
        try {
            boolean whatsAppInstalled=isAppInstalled("com.whatsapp", activity);
            if(whatsAppInstalled){
                wsObj.displayMessage(view,"Add this Number to Contact:"+whatsappId,2);
                addContact(whatsappId, ClientConfig.forcompanyName+" WhatsApp");
            }
            else {
                wsObj.displayMessage(view,"WhatsApp not Installed!\nNumber:"+whatsappId,2);
                String url="market://details?id=com.whatsapp";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
        catch(Exception e){
            wsObj.displayMessage(view,"Add this Number to Contact:"+whatsappId,2);
        }
    }

    /**
     * Builds a mailto URI with an encoded subject and body, e.g. "Dear Sir/Madam," becomes
     * "Dear%20Sir%2FMadam%2C". The address is appended unencoded. EXTRA_EMAIL repeats it for
     * clients that read the extra, and the chooser lets the user pick a mail app.
     */
    public void sendEmail(final String emailId){
        String emailAddress = emailId;
        String emailSubject = "Enquiry";
        String emailBody = "Dear Sir/Madam,";

        Uri uri = Uri.parse("mailto:" + emailAddress
                + "?subject=" + Uri.encode(emailSubject)
                + "&body=" + Uri.encode(emailBody));

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        startActivity( Intent.createChooser( emailIntent, "Send mail..." ) );

    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, so CALL_PHONE must be granted at
     * runtime first. Without it, a message is shown and the permission is requested with code 1,
     * the code onRequestPermissionsResult checks.
     */
    public void call(final Activity activity, final String phoneNumber){
        // check if permission is given
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            wsObj.displayMessage(view, "Call Permission Required", 2);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        else{
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        }
    }

    public void addContact(String phone, String name){

        // INSERT_OR_EDIT lets the user either create a contact or add the number to an existing
        // one; the contact item MIME type selects the contacts app's editor.
        Intent addContactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        addContactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        addContactIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        startActivity(addContactIntent);

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is the only
     * outcome caught here; other exceptions reach the caller's catch.
     */
    private boolean isAppInstalled(String packageName, Activity activity) {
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
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Only code 1, the call request, is handled. A cancelled request gives empty arrays, so
        // the loop does nothing. When CALL_PHONE is granted, call runs again and now passes its
        // permission check; when denied, the number is shown.
        switch (requestCode) {
            case 1: {
                // if request is cancelled, the result array is empty
                for (int i = 0; i < grantResults.length; i++) {
                    if (Objects.equals(permissions[i], Manifest.permission.CALL_PHONE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // permission was granted; make call
                            call(MainActivity.activity, ClientConfig.call);
                        } else {

                            // permission denied; tell the user
                            wsObj.displayMessage(view, "Permission Required to call:" + ClientConfig.call, 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Shows MainActivity's action bar again if it is hidden when leaving this screen; the null
        // check covers a static that was never set. It runs before super.onStop.
        if ((MainActivity.actionBar != null) && (!MainActivity.actionBar.isShowing())) {
            MainActivity.actionBar.show();
        }
        super.onStop();
    }
}
