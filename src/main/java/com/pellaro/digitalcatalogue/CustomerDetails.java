/*
 * Builds one form whose visible and required fields come from ClientConfig, validates it, and
 * sends it through the shared WebServices instance in an AsyncTask chosen by mode. An existing
 * buyer's form goes through UpdateCustomer. A new user's form goes through SendCode and then
 * VerifyCode when loginVerifyCode is on, and through CreateCustomer otherwise. The static fields
 * are reassigned in every onCreate, so they refer to the newest instance's views. A successful
 * sign-up or verification saves the login in preferences and goes back to Login through
 * afterRegistered. A successful update copies the form into AppProperty and preferences, then
 * finishes.
 */
package com.pellaro.digitalcatalogue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.MessageList;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Sign-up, mobile number verification and profile editing. The form fields are static because
 * WebServices reads them when it builds the requests.
 * Modes: extra "verify" = only the verification code (the sign-up already happened);
 * AppProperty.clickedOn "create" or extra "cart" = new user; otherwise the logged-in buyer's
 * profile.
 */
public class CustomerDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Reassigned by every onCreate; until then they still point at the views of the previous
     * instance.
     */
    public static EditText etname, etmobile, etContactNumber, etmailID, etpassword, etAddress, etcity,
            etState, etCountry, etpincode, etlandmark, etmobileref, etcmpname, etPAN, etTin, etGst,
            etAadhar, etLandline, etPreferedTransport, etvcode;
    /**
     * The role a new user registers with, and the role changeUserRole sets.
     */
    public static String mUserRole = "Retailer";
    /**
     * Department ids a new user picked.
     */
    public static ArrayList<Integer> selectedDepartments = new ArrayList<>();

    @BindView(R.id.referral_text)
    TextView mRefferalTv;

    /**
     * Created once with the class and shared by every instance and every task below.
     */
    private static WebServices wsObj = new WebServices();
    private boolean isCart, isVerify, isCreate;
    private LinearLayout mFormLayout, mVerifyLayout, mUserRoleLayout;
    private Spinner mUserRoleSpn;
    private Button mSubmitBtn, mDepartmentsBtn;
    private TextView mVerifyMessageTv;
    private ProgressDialog progressDialog;
    /**
     * Shown fields that must not be left empty, with the labels used in the messages.
     */
    private final ArrayList<EditText> mRequiredFields = new ArrayList<>();
    /**
     * Index-aligned with mRequiredFields: setField adds to both lists together, and validate reads
     * label i for field i.
     */
    private final ArrayList<String> mRequiredLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        ButterKnife.bind(this);
        try {
            // Failure here only leaves the task icon and colour unchanged.
            wsObj.setTaskIconAndColor(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        isCart = getIntent().getBooleanExtra("cart", false);
        isVerify = getIntent().getBooleanExtra("verify", false);
        // A sign-up started from the cart takes the create path. onCreate tests isVerify first, so
        // verify mode wins even when isCreate is also true.
        isCreate = isCart || AppProperty.clickedOn.equalsIgnoreCase("create");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        etname = (EditText) findViewById(R.id.et_name);
        etcmpname = (EditText) findViewById(R.id.et_company_name);
        etmobile = (EditText) findViewById(R.id.et_mobile);
        etContactNumber = (EditText) findViewById(R.id.et_contact_number);
        etmailID = (EditText) findViewById(R.id.et_email);
        etpassword = (EditText) findViewById(R.id.et_password);
        etAddress = (EditText) findViewById(R.id.et_address);
        etlandmark = (EditText) findViewById(R.id.et_landmark);
        etcity = (EditText) findViewById(R.id.et_city);
        etState = (EditText) findViewById(R.id.et_state);
        etCountry = (EditText) findViewById(R.id.et_country);
        etpincode = (EditText) findViewById(R.id.et_pincode);
        etLandline = (EditText) findViewById(R.id.et_landline);
        etPreferedTransport = (EditText) findViewById(R.id.et_prefered_transport);
        etPAN = (EditText) findViewById(R.id.et_pan);
        etTin = (EditText) findViewById(R.id.et_tin);
        etGst = (EditText) findViewById(R.id.et_gst);
        etAadhar = (EditText) findViewById(R.id.et_aadhar);
        etmobileref = (EditText) findViewById(R.id.et_mobile_ref);
        etvcode = (EditText) findViewById(R.id.et_vcode);

        mFormLayout = (LinearLayout) findViewById(R.id.layout_form);
        mVerifyLayout = (LinearLayout) findViewById(R.id.layout_verify);
        mVerifyMessageTv = (TextView) findViewById(R.id.tv_verify_message);
        mUserRoleLayout = (LinearLayout) findViewById(R.id.layout_user_role);
        mUserRoleSpn = (Spinner) findViewById(R.id.spn_user_role);
        mDepartmentsBtn = (Button) findViewById(R.id.btn_select_departments);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(this);
        mDepartmentsBtn.setOnClickListener(this);
        findViewById(R.id.btn_verify).setOnClickListener(this);
        findViewById(R.id.btn_resend).setOnClickListener(this);

        // Needs isCreate already set and must run before fillProfile, because it decides which
        // fields show and fills the required list that validate uses.
        setupForm();

        if (isVerify) {
            setTitle(getString(R.string.cd_title_verify));
            // The code is checked against the saved login, which is the account Login was given.
            PreferenceManager.setUserPreference(this, "loginid", AppProperty.buyerLoginID);
            PreferenceManager.setUserPreference(this, "password", AppProperty.buyerpassword);
            // In verify mode the form stays hidden, so only the code entry, verify and resend
            // buttons are usable.
            showVerification();
        } else if (isCreate) {
            setTitle(getString(R.string.cd_title_sign_up));
            mSubmitBtn.setText(getString(R.string.cd_submit));
        } else {
            setTitle(getString(R.string.cd_title_profile));
            mSubmitBtn.setText(getString(R.string.cd_update));
            fillProfile();
        }

        try {
            // A missing or unreadable font asset leaves the default typeface.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
            ViewGroup vg = (ViewGroup) findViewById(R.id.customer_details_layout);
            wsObj.setFont(vg, typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fields the configuration asks for, with their labels; required ones are marked.
     */
    private void setupForm() {
        // Cleared first so the lists hold only the fields of the current setup.
        mRequiredFields.clear();
        mRequiredLabels.clear();
        setField(etname, ClientConfig.showusername, ClientConfig.validateusername, AppProperty.username);
        setField(etcmpname, ClientConfig.showusercompanyname, ClientConfig.validateusercmpname, AppProperty.usercmpname);
        // The mobile number is the login id, and the password is needed to log in.
        setField(etmobile, true, true, AppProperty.usermobile);
        // Some labels come from AppProperty strings and others from string resources; both are
        // trimmed in setField.
        setField(etContactNumber, ClientConfig.showuserloginContactNo, ClientConfig.validateuserloginContactNo, getString(R.string.cd_contact_number));
        setField(etmailID, ClientConfig.showuserloginemail, ClientConfig.validateuserloginemail, AppProperty.usermail);
        setField(etpassword, true, true, getString(R.string.cd_password));
        setField(etAddress, ClientConfig.showuserloginaddress, ClientConfig.validateuserloginaddress, AppProperty.useraddress);
        setField(etlandmark, ClientConfig.showuserloginlandmark, ClientConfig.validateuserloginlandmark, AppProperty.userlandmark);
        setField(etcity, ClientConfig.showuserlogincity, ClientConfig.validateuserlogincity, AppProperty.usercity);
        setField(etState, ClientConfig.showuserloginstate, ClientConfig.validateuserloginstate, AppProperty.userstate);
        setField(etCountry, ClientConfig.showuserlogincountry, ClientConfig.validateuserlogincountry, AppProperty.usercountry);
        setField(etpincode, ClientConfig.showuserpincode, ClientConfig.validateuserpincode, AppProperty.userPin);
        setField(etLandline, ClientConfig.showuserloginlandline, ClientConfig.validateuserloginlandline, getString(R.string.cd_landline));
        setField(etPreferedTransport, ClientConfig.showuserloginPreferedTransport, ClientConfig.validateuserloginPreferedTransport, getString(R.string.cd_prefered_transport));
        setField(etPAN, ClientConfig.showPAN, ClientConfig.validatePAN, AppProperty.userpan);
        setField(etTin, ClientConfig.showuservatcst, ClientConfig.validateuservatcst, AppProperty.uservatcst);
        setField(etGst, ClientConfig.showusergst, ClientConfig.validateusergst, getString(R.string.cd_gst));
        setField(etAadhar, ClientConfig.showuseraadhar, ClientConfig.validateuseraadhar, getString(R.string.cd_aadhar));
        // A referral number is only given when signing up.
        setField(etmobileref, isCreate && ClientConfig.showuserrefmobile, ClientConfig.validateuserrefmobile, AppProperty.userRefmobile);

        if (ClientConfig.referAndEarn) {
            mRefferalTv.setVisibility(View.VISIBLE);
            mRefferalTv.setText(ClientConfig.referText);
            if (!isCreate && !isVerify) {
                // A registered buyer shares the number friends enter as their referral.
                mRefferalTv.setOnClickListener(this);
            }
        } else {
            mRefferalTv.setVisibility(View.GONE);
        }

        // A new user starts with the first role in cd_user_roles, replacing whatever the static
        // kept from earlier; the profile path sets it from buyerRole in fillProfile.
        if (isCreate) {
            mUserRole = getResources().getStringArray(R.array.cd_user_roles)[0];
        }
        if (ClientConfig.showUserRole) {
            mUserRoleLayout.setVisibility(View.VISIBLE);
            // Every pick overwrites mUserRole, which UpdateCustomer compares with buyerRole to
            // decide whether to call changeUserRole.
            mUserRoleSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mUserRole = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            mUserRoleLayout.setVisibility(View.GONE);
        }

        // The list is static, so it is emptied here or choices from an earlier sign-up would carry
        // over.
        selectedDepartments.clear();
        // The department button appears only on sign-up, when departments are user-specific and
        // the feature flag is on.
        if (isCreate && ClientConfig.isDepartmentUserSpecific
                && Util.hasFeatureShow(getString(R.string.show_user_department_selection))) {
            mDepartmentsBtn.setVisibility(View.VISIBLE);
        } else {
            mDepartmentsBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden fields are never added to the required list, so show=false with validate=true hides
     * the field and does not block submit. A required field's hint is its label plus
     * AppProperty.mandateField.
     */
    private void setField(EditText field, boolean show, boolean validate, String label) {
        if (show) {
            field.setVisibility(View.VISIBLE);
            if (validate) {
                field.setHint(label.trim() + AppProperty.mandateField);
                mRequiredFields.add(field);
                mRequiredLabels.add(label.trim());
            } else {
                field.setHint(label.trim());
            }
        } else {
            field.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the form with the logged-in buyer's details. The password field holds the
     * placeholder that tells updateCustomerRequest the password was not changed.
     */
    private void fillProfile() {
        etname.setText(value(AppProperty.buyerName));
        etcmpname.setText(value(AppProperty.buyercompanyName));
        // The number shown is the saved login id, not an AppProperty value. Disabling the field
        // also makes validate skip the 10-digit check.
        etmobile.setText(PreferenceManager.getUserPreference(this, "loginid", ""));
        etmobile.setEnabled(false);
        etContactNumber.setText(value(AppProperty.buyerContactNumber));
        etmailID.setText(value(AppProperty.buyeremail));
        etpassword.setText(AppProperty.buyertemppassword);
        etAddress.setText(value(AppProperty.buyerAddress));
        etlandmark.setText(value(AppProperty.buyerLandmark));
        etcity.setText(value(AppProperty.buyercity));
        etState.setText(value(AppProperty.buyerState));
        etCountry.setText(value(AppProperty.buyerCountry));
        // A stored "0" means no pincode and is shown as an empty field; the Aadhaar number below
        // follows the same rule.
        etpincode.setText(AppProperty.buyerpincode.equals("0") ? "" : value(AppProperty.buyerpincode));
        etLandline.setText(value(AppProperty.buyerLandline));
        etPreferedTransport.setText(value(AppProperty.buyerTransportType));
        etPAN.setText(value(AppProperty.buyerpan));
        etTin.setText(value(AppProperty.buyervat));
        etGst.setText(value(AppProperty.buyerGst));
        etAadhar.setText(AppProperty.buyerAadhar.equals("0") ? "" : value(AppProperty.buyerAadhar));
        etmobileref.setText(value(AppProperty.buyerRefMobile));
        mUserRole = AppProperty.buyerRole;
        if (ClientConfig.showUserRole) {
            // Matches the saved role against the spinner entries ignoring case; the loop does not
            // stop, so with duplicate entries the last match is selected.
            ArrayAdapter<?> roles = (ArrayAdapter<?>) mUserRoleSpn.getAdapter();
            for (int i = 0; i < roles.getCount(); i++) {
                if (roles.getItem(i).toString().equalsIgnoreCase(AppProperty.buyerRole)) {
                    mUserRoleSpn.setSelection(i);
                }
            }
        }
    }

    private String value(String text) {
        // Null and "N/A" (any case) both count as no value, so the field shows empty rather than
        // the marker.
        if (text == null || text.equalsIgnoreCase("N/A")) {
            return "";
        }
        return text;
    }

    private void showVerification() {
        mFormLayout.setVisibility(View.GONE);
        mVerifyLayout.setVisibility(View.VISIBLE);
        mVerifyMessageTv.setText(getString(R.string.cd_verify_message));
        etvcode.requestFocus();
    }

    private boolean validate() {
        // Stops at the first empty required field, in setupForm's order; an empty field labelled
        // "City" gives "Please Enter City".
        for (int i = 0; i < mRequiredFields.size(); i++) {
            EditText field = mRequiredFields.get(i);
            if (field.getText().toString().trim().isEmpty()) {
                return invalid(field, "Please Enter " + mRequiredLabels.get(i));
            }
        }
        // Only checked while the field is enabled, which is only in sign-up. The test is on
        // trimmed length alone: exactly 10 characters.
        if (etmobile.isEnabled() && etmobile.getText().toString().trim().length() != 10) {
            return invalid(etmobile, "Invalid Mobile Number");
        }
        String mail = etmailID.getText().toString().trim();
        // Email is optional here: a blank one passes, because an empty required email was already
        // caught above. A filled one must match the platform's email pattern.
        if (etmailID.getVisibility() == View.VISIBLE && !mail.isEmpty()
                && !Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            return invalid(etmailID, "Invalid Email ID");
        }
        String ref = etmobileref.getText().toString().trim();
        // The referral number may be blank, but a filled one must be exactly 10 characters.
        if (etmobileref.getVisibility() == View.VISIBLE && !ref.isEmpty() && ref.length() != 10) {
            return invalid(etmobileref, "Invalid Referral Mobile Number");
        }
        return true;
    }

    private boolean invalid(EditText field, String message) {
        // Shakes the field, focuses it and shows the message. It always returns false, so validate
        // can return its result directly.
        YoYo.with(Techniques.Tada).duration(700).playOn(field);
        field.requestFocus();
        wsObj.displayMessage(field, message, 1);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validation runs before the connectivity check. An existing buyer updates; a new user
            // gets a verification code when loginVerifyCode is on and is created directly
            // otherwise.
            case R.id.btn_submit:
                if (!validate()) {
                    return;
                }
                if (!wsObj.isInternetOn()) {
                    wsObj.displayMessage(mSubmitBtn, MessageList.msgNoInternetConn, 1);
                } else if (!isCreate) {
                    new UpdateCustomer().execute();
                } else if (ClientConfig.loginVerifyCode) {
                    new SendCode(false).execute();
                } else {
                    new CreateCustomer().execute();
                }
                break;
            case R.id.btn_verify:
                // An empty code is rejected here without a request.
                if (etvcode.getText().toString().trim().isEmpty()) {
                    invalid(etvcode, "Invalid Verification Code");
                } else if (!wsObj.isInternetOn()) {
                    wsObj.displayMessage(etvcode, MessageList.msgNoInternetConn, 1);
                } else {
                    new VerifyCode().execute();
                }
                break;
            case R.id.btn_resend:
                if (!wsObj.isInternetOn()) {
                    wsObj.displayMessage(etvcode, MessageList.msgNoInternetConn, 1);
                } else {
                    new SendCode(true).execute();
                }
                break;
            case R.id.btn_select_departments:
                // Departments already in AppProperty.departments are reused; otherwise they are
                // fetched once and shown when the fetch ends.
                if (AppProperty.departments.size() > 0) {
                    showDepartments();
                } else if (wsObj.isInternetOn()) {
                    new LoadDepartments().execute();
                } else {
                    wsObj.displayMessage(mDepartmentsBtn, MessageList.msgNoInternetConn, 1);
                }
                break;
            case R.id.referral_text:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is referShareText, ": ", the saved login id, then shareData.
                share.putExtra(Intent.EXTRA_TEXT, ClientConfig.referShareText + ": "
                        + PreferenceManager.getUserPreference(this, "loginid", "") + ClientConfig.shareData);
                startActivity(Intent.createChooser(share, getString(R.string.cd_share_referral)));
                break;
        }
    }

    /**
     * Multi-select over AppProperty.departments into selectedDepartments.
     */
    private void showDepartments() {
        // names and checked follow AppProperty.departments' order, so the index given to the click
        // listener points at the same department in all three.
        final int count = AppProperty.departments.size();
        String[] names = new String[count];
        boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            names[i] = AppProperty.departments.get(i).getName();
            checked[i] = selectedDepartments.contains(AppProperty.departments.get(i).getDepartmentId());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cd_select_departments);
        builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The id must stay a boxed Integer: remove(Integer) removes that value, whereas
                // remove(int) would remove by position.
                Integer id = AppProperty.departments.get(which).getDepartmentId();
                if (isChecked) {
                    // The contains check keeps each id in the list at most once.
                    if (!selectedDepartments.contains(id)) {
                        selectedDepartments.add(id);
                    }
                } else {
                    selectedDepartments.remove(id);
                }
            }
        });
        // OK only closes the dialog; selections were applied as each box was ticked.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Keeps the new account's login, so that Login and verifyUserCode use it.
     */
    private void saveCredentials() {
        // Saved trimmed, the same as the values that were validated.
        PreferenceManager.setUserPreference(this, "loginid", etmobile.getText().toString().trim());
        PreferenceManager.setUserPreference(this, "password", etpassword.getText().toString().trim());
    }

    /**
     * The account exists: back to Login, which logs in with the saved login. From the cart, Login
     * then reopens the cart's screens.
     */
    private void afterRegistered() {
        Intent intent = new Intent(this, Login.class);
        // CLEAR_TOP goes back to a Login already in the task and drops the screens above it,
        // instead of stacking a new Login on top of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isCart) {
            intent.putExtra("cart", true);
            // A result is set only for the cart flow; otherwise the caller receives the default
            // cancelled result.
            setResult(RESULT_OK);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

    /**
     * Copies the saved profile into AppProperty and the stored user details.
     */
    private void applyProfile() {
        // Values are stored trimmed. Only the fields listed in stored below are also saved to
        // preferences; contact number, pincode, landline, transport and referral number stay in
        // AppProperty only.
        AppProperty.buyerName = etname.getText().toString().trim();
        AppProperty.buyercompanyName = etcmpname.getText().toString().trim();
        AppProperty.buyerContactNumber = etContactNumber.getText().toString().trim();
        AppProperty.buyeremail = etmailID.getText().toString().trim();
        AppProperty.buyerAddress = etAddress.getText().toString().trim();
        AppProperty.buyerLandmark = etlandmark.getText().toString().trim();
        AppProperty.buyercity = etcity.getText().toString().trim();
        AppProperty.buyerState = etState.getText().toString().trim();
        AppProperty.buyerCountry = etCountry.getText().toString().trim();
        AppProperty.buyerpincode = etpincode.getText().toString().trim();
        AppProperty.buyerLandline = etLandline.getText().toString().trim();
        AppProperty.buyerTransportType = etPreferedTransport.getText().toString().trim();
        AppProperty.buyerpan = etPAN.getText().toString().trim();
        AppProperty.buyervat = etTin.getText().toString().trim();
        AppProperty.buyerGst = etGst.getText().toString().trim();
        AppProperty.buyerAadhar = etAadhar.getText().toString().trim();
        AppProperty.buyerRefMobile = etmobileref.getText().toString().trim();
        String[][] stored = {{"name", AppProperty.buyerName}, {"mail", AppProperty.buyeremail},
                {"city", AppProperty.buyercity}, {"state", AppProperty.buyerState},
                {"country", AppProperty.buyerCountry}, {"address", AppProperty.buyerAddress},
                {"landmark", AppProperty.buyerLandmark}, {"cmpname", AppProperty.buyercompanyName},
                {"vatcst", AppProperty.buyervat}, {"panno", AppProperty.buyerpan},
                {"aadhar", AppProperty.buyerAadhar}, {"gst", AppProperty.buyerGst}};
        for (String[] pair : stored) {
            PreferenceManager.setUserPreference(this, pair[0], pair[1]);
        }
        String pwd = etpassword.getText().toString().trim();
        // The placeholder left unchanged means the password stays as it was.
        if (!pwd.equals(AppProperty.buyertemppassword)) {
            // The requests authenticate with the new password from now on.
            AppProperty.buyerpassword = pwd;
            PreferenceManager.setUserPreference(this, "password", pwd);
        }
    }

    private void showProgress() {
        try {
            // Indeterminate and not cancelable, so the user waits for the task to end; failure to
            // show it is ignored.
            progressDialog = ProgressDialog.show(CustomerDetails.this, "", "Please Wait...", true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFailure(View anchor, String message) {
        // AppProperty.socketException replaces the specific message with the generic connection
        // error.
        if (AppProperty.socketException) {
            wsObj.displayMessage(anchor, MessageList.msgErrorinConn, 1);
        } else {
            wsObj.displayMessage(anchor, message, 1);
        }
    }

    /**
     * Registers a user straight away (no verification code).
     */
    private class CreateCustomer extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return wsObj.createCustomerRequest();
        }

        @Override
        protected void onPostExecute(Integer userId) {
            super.onPostExecute(userId);
            hideProgress();
            // A user id above 0 means the account was created; 0 or a negative id is a failure.
            if (userId > 0) {
                saveCredentials();
                wsObj.displayMessage(mSubmitBtn, "Thank you for registering with us!", 0);
                afterRegistered();
            } else {
                showFailure(mSubmitBtn, "Registration Failed! Please Try Again");
            }
        }
    }

    /**
     * Sends the sign-up and has the server send a verification code (resend: only the code again).
     */
    private class SendCode extends AsyncTask<Void, Void, String> {
        private final boolean resend;

        SendCode(boolean resend) {
            this.resend = resend;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (resend) {
                // In verify mode the form is hidden, so the credentials come from AppProperty, the
                // account Login was given; otherwise they come from the form.
                String mobile = isVerify ? AppProperty.buyerLoginID : etmobile.getText().toString().trim();
                String pwd = isVerify ? AppProperty.buyerpassword : etpassword.getText().toString().trim();
                return wsObj.createCustomerRequestReSendCode(mobile, pwd);
            }
            return wsObj.createCustomerRequestSendCode();
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            hideProgress();
            // Any reply containing "true", in any case, counts as sent. Otherwise the server's own
            // text is shown when it is not blank, and a generic message when it is.
            if (status != null && status.toLowerCase().contains("true")) {
                // The first send saves the login and switches to code entry; a resend only
                // confirms.
                if (!resend) {
                    saveCredentials();
                    showVerification();
                }
                wsObj.displayMessage(etvcode, "Verification Code Sent", 0);
            } else {
                showFailure(resend ? etvcode : mSubmitBtn,
                        status != null && !status.trim().isEmpty() ? status : "Registration Failed! Please Try Again");
            }
        }
    }

    private class VerifyCode extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return wsObj.verifyUserCode();
        }

        @Override
        protected void onPostExecute(Boolean verified) {
            super.onPostExecute(verified);
            hideProgress();
            // A verified number ends like a direct registration, back at Login.
            if (verified) {
                wsObj.displayMessage(etvcode, "Mobile Number Verified", 0);
                afterRegistered();
            } else {
                showFailure(etvcode, "Invalid Verification Code");
            }
        }
    }

    private class UpdateCustomer extends AsyncTask<Void, Void, Integer> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step ends.
         */
        private boolean roleChanged;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = wsObj.updateCustomerRequest();
            // The role is changed only after a successful update (result 1) and only when it
            // differs from buyerRole, ignoring case. A failed role change does not fail the
            // update; buyerRole simply keeps its old value.
            if (result == 1 && ClientConfig.showUserRole && !mUserRole.equalsIgnoreCase(AppProperty.buyerRole)) {
                roleChanged = wsObj.changeUserRole();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgress();
            if (result == 1) {
                // The form is copied into AppProperty only after the server accepted it, so a
                // failed update leaves the old values in place.
                applyProfile();
                if (roleChanged) {
                    AppProperty.buyerRole = mUserRole;
                }
                wsObj.displayMessage(mSubmitBtn, "Profile Updated Successfully", 0);
                finish();
            } else {
                showFailure(mSubmitBtn, "Profile Not Updated! Please Try Again");
            }
        }
    }

    private class LoadDepartments extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The result is read afterwards from AppProperty.departments, not from a return value.
            wsObj.getAllDepartmentsForSelection();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideProgress();
            // An empty department list after the fetch is reported as no departments, or as a
            // connection error when socketException is set.
            if (AppProperty.departments.size() > 0) {
                showDepartments();
            } else {
                showFailure(mDepartmentsBtn, MessageList.msgDepartmentNA);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the screen, like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
