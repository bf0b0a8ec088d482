/*
 * A feedback form dialog whose mode comes from alertType. Type 0 shows cancellation reasons and
 * type 1 the main reasons; any other type hides the reason row, sets the feedback title and may
 * show product detail fields. Callers attach OK and Cancel callbacks through chained setters, and
 * clicks are routed to them by view id. Views are looked up in onCreate, which runs when the
 * dialog is first shown, so getMessage and the public fields only work after show(). getMessage
 * joins the entered text, the chosen reason, contact details, device id, version code and merchant
 * path into one string.
 */
package com.milalor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.mmc.R;

/**
 * Custom alert Dialog for Feedback user
 */
public class FeedbackAlertDialog extends Dialog implements View.OnClickListener, TextWatcher {
    Button btnOk, btnCancel;
    TextView tvCount, tvTitle;
    /**
     * 0 and 1 choose a reason list; any other value switches to the plain feedback layout.
     */
    int mAlertType = 0;
    public Spinner mReasonSpn;
    public EditText edtMessage, edtName, edtBrand, edtQuantity, edtMobile, edtEmail;
    private TextInputLayout mMessageInputLyt;
    public LinearLayout mReasonLyt, mProductDetailsLyt;
    private WebServices wsObj = new WebServices();
    public interface OnSendEventClickListener {
        public void onClick(FeedbackAlertDialog feedbackAlertDialog); //Called when the ok or cancel button of the dialog is clicked.
    }

    public interface OnMessageTextChangeListener {
        public void onTextChanged(CharSequence s, int start, int before, int count); //manipulate text change event.
    }

    private OnSendEventClickListener mBtnOk, mBtnCancel;
    private OnMessageTextChangeListener mEdtMessageTextChange;

    /**
     * Public prefix placed before the message text in getMessage, so callers can change it before
     * composing.
     */
    public String appendMsg = "Feedback : ";


    Context mContext;

    /**
     * Back press can close the dialog, but touches outside it cannot.
     */
    public FeedbackAlertDialog(Context context, int alertType) {
        super(context, android.R.style.Theme_Material_Light_Dialog);
        setCancelable(true);
        mAlertType = alertType;
        mContext = context;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so the setters can be chained.
     */
    public FeedbackAlertDialog setOnOkClickListener(OnSendEventClickListener onOkClickListener) {
        mBtnOk = onOkClickListener;
        return this;
    }

    public FeedbackAlertDialog setOnCancelClickListener(OnSendEventClickListener mBtnCancel) {
        this.mBtnCancel = mBtnCancel;
        return this;
    }

    public FeedbackAlertDialog setOnTextChangeListener(OnMessageTextChangeListener mEdtMessageTextChange) {
        this.mEdtMessageTextChange = mEdtMessageTextChange;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        // A font load failure is printed and the dialog keeps the default font.
        try {
            Typeface font = Typeface.createFromAsset(
                    getContext().getAssets(), AppProperty.fontStyle);
            ViewGroup mylayout = (ViewGroup) findViewById(R.id.mylayout);
            wsObj.setFont(mylayout, font);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnOk = (Button) findViewById(R.id.dialog_ok);
        btnCancel = (Button) findViewById(R.id.dialog_cancel);
        edtMessage = (EditText) findViewById(R.id.edtMessage);
        mMessageInputLyt = (TextInputLayout) findViewById(R.id.message_input);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtBrand = (EditText) findViewById(R.id.edt_brand);
        edtQuantity = (EditText) findViewById(R.id.edt_quantity);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtEmail = (EditText) findViewById(R.id.edtEmail);

        tvCount = (TextView) findViewById(R.id.tvCount);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        mReasonSpn = (Spinner) findViewById(R.id.reason_spn);
        mReasonLyt = (LinearLayout) findViewById(R.id.reason_lyt);
        mProductDetailsLyt = (LinearLayout) findViewById(R.id.product_details_lyt);

        ArrayAdapter<CharSequence> mAdapter = null;

        if (mAlertType == 0) {
            mAdapter = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_1, UILApplication.getAppContext().getResources().getStringArray(R.array.cancellation_options));
        } else if (mAlertType == 1) {
            mAdapter = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_1, UILApplication.getAppContext().getResources().getStringArray(R.array.main_reason_options));
        } else {
            //This Options for showing  the product information.
            if (UILApplication.getAppFeatures().isShow_requirement_product_details()) {
                mProductDetailsLyt.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(UILApplication.getAppContext().getString(R.string.message_feedback));
            mReasonLyt.setVisibility(View.GONE);

            mAdapter = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_1, UILApplication.getAppContext().getResources().getStringArray(R.array.main_reason_options));
        }
        mReasonSpn.setAdapter(mAdapter);

        // "N/A" marks an unknown value, so prefill happens only for real values; email is also
        // skipped when empty or when it contains "anyType".
        if (!AppProperty.buyerLoginID.equals("N/A")) {
            edtMobile.setText(AppProperty.buyerLoginID);
        }
        if (!AppProperty.buyeremail.equals("N/A") && !AppProperty.buyeremail.equals("") && !AppProperty.buyeremail.contains("anyType")) {
            edtEmail.setText(AppProperty.buyeremail);
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        edtMessage.addTextChangedListener(this);
        // Applied after the content is set so the dialog fills the screen width and wraps its
        // height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Neither button closes the dialog here; any closing is left to the registered callback. A
     * button with no callback does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_ok) {
            if (mBtnOk != null) {
                mBtnOk.onClick(this);
            }
        } else if (view.getId() == R.id.dialog_cancel) {
            if (mBtnCancel != null) {
                mBtnCancel.onClick(this);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mEdtMessageTextChange.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Help to get the device imei number and return the message with imei number and version code and reason
     */
    public String getMessage() {
        // The device id is parsed as a long into AppProperty.mUserImei. A missing permission or a
        // non-numeric id is printed and leaves the previous value in place, and that value still
        // goes into the message.
        String reason = "";
        TelephonyManager mTelyMgr = (TelephonyManager) UILApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (mTelyMgr != null) {
            try {
                if (mTelyMgr.getDeviceId() != null && !mTelyMgr.getDeviceId().equalsIgnoreCase("null")) {
                    AppProperty.mUserImei = Long.parseLong(mTelyMgr.getDeviceId());
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Position 0 counts as no choice. Selecting another entry, say "Price", adds a line
        // reading "Reason : Price" after a blank line.
        if (mReasonSpn.getSelectedItemPosition() != 0) {
            reason = "\n\nReason : " + mReasonSpn.getSelectedItem().toString();
        }

        // The product fields are added only when the feature flag is on and the type is neither 0
        // nor 1, the same case in which onCreate shows them.
        if (UILApplication.getAppFeatures().isShow_requirement_product_details()
                && (mAlertType != 0 && mAlertType != 1)) {
            return appendMsg + edtMessage.getText().toString() + "\n" + reason + "\n\nProduct Name:" + edtName.getText().toString().trim() + "\n\nBrand:" + edtBrand.getText().toString().trim()
                    + "\n\nQuantity:" + edtQuantity.getText().toString().trim()
                    + "\n\nMobile Number : " + edtMobile.getText().toString() + "\n\nEmail ID : " + edtEmail.getText().toString()
                    + "\n\nIMEI :" + AppProperty.mUserImei + "\n\nVersion: :" + Util.getVersionCode()
                    + "\n\nClientName : " + ClientConfig.merchantPath;
        } else {
            return appendMsg + edtMessage.getText().toString() + reason + "\n\nMobile Number : " + edtMobile.getText().toString()
                    + "\n\nEmail ID : " + edtEmail.getText().toString()
                    + "\n\nIMEI :" + AppProperty.mUserImei + "\n\nVersion: :" + Util.getVersionCode()
                    + "\n\nClientName : " + ClientConfig.merchantPath;
        }
    }

}
