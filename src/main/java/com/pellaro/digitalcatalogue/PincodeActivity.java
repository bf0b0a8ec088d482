/*
 * Lets the user enter and save a pincode of at least six characters, and offers the pincodes
 * fetched through WebServices as autocomplete suggestions. onCreate fills the field with
 * AppProperty.userPincode and starts GetAllPincodes, which loads the list in the background and
 * attaches it to the field. Saving writes the value to AppProperty.userPincode and to shared
 * preferences, then finishes with RESULT_OK. Until a pincode has been saved, Back does nothing,
 * and the cancel button, relabelled Exit, goes to the home screen instead of closing this screen.
 */
package com.pellaro.digitalcatalogue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellaro.dclist.AppProperty;
import com.milalor.util.CommonUtils;
import com.milalor.util.MyToastMessage;
import com.milalor.util.Util;

import java.util.ArrayList;

public class PincodeActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edtPincode;
    public AutoCompleteTextView autocomplete_pincode;
    Button btnOk,btnCancel;
    /**
     * Shared by onCreate, which styles the layout with it, and by GetAllPincodes, which fetches
     * the list with it.
     */
    private WebServices wsObj = new WebServices();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);

        mContext = this;

        // Applies the asset font to the views under mylayout; any failure, such as a missing font
        // file, is only logged and the screen keeps its default fonts.
        try {
            Typeface fontType = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);

            ViewGroup vge=(ViewGroup)findViewById(R.id.mylayout);

            wsObj.setFont(vge,fontType);
        } catch (Exception e){
            e.printStackTrace();
        }

        btnOk = (Button) findViewById(R.id.dialog_ok);
        btnCancel = (Button) findViewById(R.id.dialog_cancel);
        Button feedbackBtn = (Button) findViewById(R.id.send_feedback);
        // The feedback button may be absent from the layout, so a missing one is skipped.
        if (feedbackBtn != null){
            feedbackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.showFeedbackAlert(PincodeActivity.this,1);
                }
            });
        }

        autocomplete_pincode = (AutoCompleteTextView) findViewById(R.id.pincode_autocomplete);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // An empty saved pincode means first entry: the cancel button becomes Exit, and onClick
        // later checks for that exact label to choose between leaving the app and just finishing.
        if (AppProperty.userPincode.equalsIgnoreCase("")){
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("Exit");
        }
        else{
            btnCancel.setVisibility(View.VISIBLE);
        }
        autocomplete_pincode.setText(AppProperty.userPincode);
        GetAllPincodes getAllPincodes = new GetAllPincodes();
        getAllPincodes.execute();
    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.dialog_ok) {
            // Only the length is checked, so "56001" (5 characters) is rejected while "5600012"
            // (7) is accepted.
            if(autocomplete_pincode.getText().toString().length()>=6) {
                if (autocomplete_pincode.getText().toString().length() >= 6) {
                    AppProperty.userPincode = autocomplete_pincode.getText().toString();
                    SharedPreferences sharedPreferences = this.getSharedPreferences(AppProperty.sharedPreferences, Context.MODE_PRIVATE);
                    // Stored under userselectedpincode so the choice is kept across launches;
                    // apply writes in the background.
                    sharedPreferences.edit().putString("userselectedpincode", AppProperty.userPincode).apply();
                    MyToastMessage.displayMessage(Toast.LENGTH_SHORT, "Pincode Saved Successfully", Toast.LENGTH_LONG, MainActivity.activity);
                    Util.hideKeyboard(this);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MyToastMessage.displayMessage(Toast.LENGTH_SHORT, "Invalid Pincode", Toast.LENGTH_LONG, MainActivity.activity);
                }
            } else{
                MyToastMessage.displayMessage(Toast.LENGTH_SHORT, "Pincode should consist atleast 6 Numbers", Toast.LENGTH_LONG, MainActivity.activity);
            }
        } else if(view.getId()==R.id.dialog_cancel){
            if(btnCancel.getText().toString().equalsIgnoreCase("Exit")) {
                // Opens the launcher home screen as a new task, which sends the app to the
                // background without finishing this screen.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }   else{
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a pincode exists, so on first run the user stays on this screen.
        if (!AppProperty.userPincode.equalsIgnoreCase("")) {
            finish();
        }
    }

    /**
     * Loads the pincode list off the UI thread while a progress dialog is shown; onCreate starts
     * one run.
     */
    public class GetAllPincodes extends AsyncTask<String, String, Boolean> {

        ProgressDialog progressDialog;
        ArrayList<String> arrayListPinCodes = new ArrayList<>();
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
           arrayListPinCodes = wsObj.getAllPinCodes();
            // An empty list counts as failure and leaves the field without suggestions.
            if(arrayListPinCodes.size()>0){
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {

            if(isSuccess){
                ArrayAdapter<String> pinCodesAdapter = new ArrayAdapter<>
                        (mContext,android.R.layout.simple_list_item_1,arrayListPinCodes);
                autocomplete_pincode.setAdapter(pinCodesAdapter);

                // Tapping the field opens the full suggestion list without any typing.
                autocomplete_pincode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        autocomplete_pincode.showDropDown();
                    }
                });

            }

            // Dismissed whether or not the load succeeded.
            progressDialog.dismiss();
            super.onPostExecute(isSuccess);
        }
    }
}
