/*
 * Runs a single activity screen that collects a customer's enquiry or appointment booking, checks
 * it, and sends it to the server through WebServices. The static flag isEnquiry picks the form
 * variant that init builds and the ClientConfig show and validate flags that apply, so it must
 * already hold its value when onCreate runs. A tap on submit reaches onClick, which validates the
 * visible fields in a fixed order and copies them into AppProperty statics. It then starts either
 * uploadEnquiryImage, which chains into createNewEnquiry on success, or createNewEnquiry directly.
 * Both time-slot spinners share one adapter, whose enabled entries depend on the last picked date
 * and the clock captured at start-up. A failed send raises MyAlertDialogFragment, whose retry
 * button calls doPositiveClick to repeat the final step with the values already captured.
 */
package com.pellaro.digitalcatalogue.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.ProductEnquiry;
import com.pellaro.digitalcatalogue.BaseActivity;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.WebServices;
import com.milalor.util.Util;

import java.io.File;
import java.util.Calendar;

/**
 * Keeps state partly in instance fields and partly in statics that outlive any one instance. The
 * static date listener and the nested dialog fragment can reach only static members, which is why
 * the pickers' date fields, the date and slot views and the message text are static.
 */
public class EnquiryAndBookingFragment extends BaseActivity implements View.OnClickListener{
    /**
     * showCalender opens the picker for the availability date and reqShowCalender opens it for the
     * required date. Both use the same static listener, told apart by DATE_DIALOG_ID.
     */
    FloatingActionButton showCalender,reqShowCalender;
    Button submit, cancel;
    /**
     * Tells the shared static date listener which field to write: 999 means the availability date
     * (selDate and the avl fields) and 888 means the required date (selReqDate and the req
     * fields). Each calendar button sets it just before it opens the dialog, so the value always
     * matches the picker on screen.
     */
    static int DATE_DIALOG_ID = 999;
    /**
     * PICK_IMAGE and PICK_Camera_IMAGE are the request codes that onActivityResult switches on to
     * tell a gallery pick from a camera capture.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PICK_Camera_IMAGE = 2;
    /**
     * imageFilePath is the local file of the chosen image, and uploadedImagePath is the server
     * path returned after that file is uploaded. A null or empty imageFilePath means the request
     * goes out with no image. A non-null uploadedImagePath lets a retry skip the upload.
     */
    public static String imageFilePath, uploadedImagePath;
    /**
     * Holds the preview decoded by decodeFile at a reduced sample size. onActivityResult sets it
     * to null when no file path can be resolved.
     */
    public static Bitmap bitmap;
    /**
     * A single static WebServices instance handles the connectivity check, uploads, the enquiry
     * request, fonts and on-screen messages. Because it is static, the static date listener can
     * show its Sunday message through it.
     */
    private static WebServices wsObj = new WebServices();
    /**
     * Chooses between the enquiry and the booking variant. init, onClick and both tasks branch on
     * it, so changing it while the screen is open would mix the two rule sets.
     */
    public static boolean isEnquiry;
    /**
     * Form values are copied into these fields by onClick and read later on the background thread
     * by createNewEnquiry.doInBackground.
     */
    String mobile, age;
    String deliverytype, paymentmode;
    /**
     * Preferences are only read here, to prefill the contact fields and restore the two spinner
     * indexes in init.
     */
    SharedPreferences myPrefs;

    /**
     * The MediaStore row that openCamera creates as the capture target. It is kept in a field
     * because the camera writes the photo into this Uri, and onActivityResult reads it back from
     * here rather than from the result intent.
     */
    Uri imageUri;
    DatePicker pickDate;
    /**
     * Rebuilt from scratch on every createNewEnquiry run, so nothing from an earlier attempt
     * carries over.
     */
    ProductEnquiry productEnquiry = null;
    String prodName, prodDesc;

    int custPosition = 0;

    /**
     * Request code for the runtime camera permission, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION = 120;

    /**
     * Static so that the static date listener can reset the slot selection after a new date is
     * picked.
     */
    static Spinner spReqtimeSlot, spTimeSlot, spdeliverytype;
    static Spinner sppaymentmode;
    /**
     * Static date fields written by the date listener. Their text is what onClick checks for
     * emptiness and joins with the slot label.
     */
    public static EditText selDate, selReqDate;
    public static ImageView imagePreview;
    LinearLayout RequiredDateTimeLyt, pickupLyt, deliveryDateTimeLyt, paymentLyt, camera, gallery, imageSelection;
    /**
     * day, month and year hold the last date picked in either dialog, with month zero-based as
     * Calendar and DatePicker use it. The curr fields are a snapshot of when the screen opened.
     * The slot adapter compares the two sets to decide whether the chosen date is today.
     */
    public static int day, month, year, currday, currMonth, currYear, currMin;
    /**
     * Separate copies of the required date and the availability date. Each picker writes only its
     * own copy, and onClick builds the millisecond times from them. Both start as today's date.
     */
    public static int reqDay, reqMonth, reqYear, avlDay, avlMonth, avlYear;

    String deliverytime, reqdeliverytime, name, address, landmark, city, mail, comment, cmpname, deliveryTimeSlot, reqDeliveryTimeSlot;
    EditText etname, etcomment, etmailID, etmobile, etcmpname, etcity, etAddress, etlandmark, etProdName, etProdDesc, etAge, etCountry, etState;
    /**
     * Captured once in init and never refreshed, so the slot availability reflects the hour at
     * which the screen was opened, not the current hour.
     */
    public static int hourOfDay, dayOfWeek;
    /**
     * A shared static Calendar that init uses for the snapshot. onClick reassigns it before each
     * millisecond computation, so no value from an earlier use leaks into the result.
     */
    public static Calendar cal;
    /**
     * Static so the static date listener can anchor its message to it. Validation failures scroll
     * it to bring the offending field into view.
     */
    private static ScrollView scrollView;
    /**
     * The time-slot adapter assigned to both slot spinners in init. Both spinners therefore follow
     * identical enable rules and share the slot flags.
     */
    ArrayAdapter adapterMonth = null;
    /**
     * Each TextInputLayout's hint gets AppProperty.mandateField appended when the matching
     * validate flag is on.
     */
    TextInputLayout TILetname, TILetcomment, TILetmailID, TILetmobile, TILetcmpname, TILetcity, TILetAddress, TILetlandmark, TILetAge, TILetCountry, TILetState, TILetProdName, TILetProdDesc, TILselDate;


    /**
     * Wrapper layouts that init shows or hides as a whole according to the ClientConfig show
     * flags.
     */
    LinearLayout nameLyt, addressLyt, commentLyt, emailLyt, mobileLyt, ageLyt, prodNameLyt, prodDescLyt, compNameLyt, cityLyt, landmarkLyt, stateLyt, countryLyt;

    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init looks up views from the inflated layout, so setContentView has to run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_enquiryandbooking_form);
        init();
    }

    /**
     * Wires the whole screen in one pass. It looks up views, takes default dates from the clock,
     * attaches listeners, builds the slot adapter, shows or hides fields for the chosen form type,
     * and restores saved customer details. Only the first two blocks sit inside try, so any later
     * lookup that returns null makes its setter throw.
     */
    private void init() {
        myPrefs = getSharedPreferences(AppProperty.sharedPreferences, MODE_PRIVATE);
        // When AppProperty.screenShotAllowed is false, FLAG_SECURE makes the system treat the
        // window content as secure, which blocks screenshots and display on non-secure screens.
        if (!AppProperty.screenShotAllowed) {
            try {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);//Screenshot capture not allowed
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            showCalender = (FloatingActionButton)findViewById(R.id.showCalender);
            reqShowCalender = (FloatingActionButton)findViewById(R.id.ReqshowCalender);
            // Every date field starts at today: the picked day, month and year, the required copy
            // and the availability copy. A millisecond time computed without any date pick
            // therefore falls on the current day.
            cal = Calendar.getInstance();
            currday = cal.get(Calendar.DAY_OF_MONTH);
            currMin = cal.get(Calendar.MINUTE);
            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            currMonth = cal.get(Calendar.MONTH);
            currYear = cal.get(Calendar.YEAR);
            year = cal.get(Calendar.YEAR);
            reqDay = day;
            reqMonth = month;
            reqYear = year;
            avlDay = day;
            avlMonth = month;
            avlYear = year;
            // hourOfDay and currMin feed the slot tests. Because they are read here only once, a
            // screen left open past a slot boundary keeps its earlier slot pattern.
            hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            selDate = (EditText) findViewById(R.id.selDate);
            selReqDate = (EditText) findViewById(R.id.selReqDate);

            // Each button sets DATE_DIALOG_ID before calling showDatePickerDialog, because the
            // listener decides which field to write only when the date is set.
            showCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DATE_DIALOG_ID = 999;
                showDatePickerDialog();
            }
        });
            reqShowCalender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DATE_DIALOG_ID = 888;
                    showDatePickerDialog();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Keeps the soft keyboard closed when the screen launches, so the form opens
            // unobstructed.
            Util.hideKeyboard(this);
            //        Hiding SoftKeyboard on launch
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loads the typeface named by AppProperty.fontStyle from assets and applies it through
        // wsObj.setFont to the views under the root layout mylayout.
        Typeface tf = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
        ViewGroup vg = (ViewGroup) findViewById(R.id.mylayout);
        wsObj.setFont(vg, tf);

        // Hides two toolbar parts of MainActivity through its static fields while this screen is
        // showing. onStop shows the action bar again if it was hidden.
        MainActivity.toolbar_linearLayout.setVisibility(View.GONE);
        MainActivity.toolbar_layout_search.setVisibility(View.GONE);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        etname = (EditText) findViewById(R.id.udname);
        etcomment = (EditText) findViewById(R.id.udcomment);
        etmailID = (EditText) findViewById(R.id.udemail);
        etmobile = (EditText) findViewById(R.id.udmobile);
        etcmpname = (EditText) findViewById(R.id.udcmpname);
        etcity = (EditText) findViewById(R.id.udcity);
        etAddress = (EditText) findViewById(R.id.udaddress);
        etlandmark = (EditText) findViewById(R.id.udlandmark);
        etAge = (EditText) findViewById(R.id.udage);
        etProdName = (EditText) findViewById(R.id.udproductname);
        etProdDesc = (EditText) findViewById(R.id.udproductdesc);
        etCountry = (EditText) findViewById(R.id.udcountry);
        etState = (EditText) findViewById(R.id.udstate);
        TILetname = (TextInputLayout) findViewById(R.id.tiludname);
        TILetcomment = (TextInputLayout) findViewById(R.id.tiludcomment);
        TILetmailID = (TextInputLayout) findViewById(R.id.tiludemail);
        TILetmobile = (TextInputLayout) findViewById(R.id.tiludmobile);
        TILetcmpname = (TextInputLayout) findViewById(R.id.tiludcmpname);
        TILetcity = (TextInputLayout) findViewById(R.id.tiludcity);
        TILetAddress = (TextInputLayout) findViewById(R.id.tiludaddress);
        TILetlandmark = (TextInputLayout) findViewById(R.id.tiludlandmark);
        TILetAge = (TextInputLayout) findViewById(R.id.tiludage);
        TILetProdName = (TextInputLayout) findViewById(R.id.tiludproductname);
        TILetProdDesc = (TextInputLayout) findViewById(R.id.tiludproductdesc);
        TILetCountry = (TextInputLayout) findViewById(R.id.tiludcountry);
        TILetState = (TextInputLayout) findViewById(R.id.tiludstate);
        TILselDate = (TextInputLayout) findViewById(R.id.tilselDate);

        pickDate = (DatePicker) findViewById(R.id.datePicker);

        sppaymentmode = (Spinner) findViewById(R.id.udpaymentmode);
        spdeliverytype = (Spinner) findViewById(R.id.uddeliverytype);

        compNameLyt = (LinearLayout)findViewById(R.id.compNameLyt);
        cityLyt = (LinearLayout)findViewById(R.id.cityLyt);
        stateLyt = (LinearLayout)findViewById(R.id.stateLyt);
        countryLyt = (LinearLayout)findViewById(R.id.countryLyt);
        landmarkLyt = (LinearLayout)findViewById(R.id.landmarkLyt);
        nameLyt = (LinearLayout)findViewById(R.id.nameLyt);
        addressLyt = (LinearLayout)findViewById(R.id.addressLyt);
        commentLyt = (LinearLayout)findViewById(R.id.commentLyt);
        emailLyt = (LinearLayout)findViewById(R.id.emailLyt);
        mobileLyt = (LinearLayout)findViewById(R.id.mobileLyt);
        ageLyt = (LinearLayout)findViewById(R.id.ageLyt);
        prodNameLyt = (LinearLayout)findViewById(R.id.productNameLyt);
        prodDescLyt = (LinearLayout)findViewById(R.id.productDescLyt);
        // The delivery-type and payment-mode entries come from ClientConfig arrays. The selected
        // index is restored from preferences at the end of init, and the selected text is sent
        // with the request.
        ArrayAdapter<String> adapterdeliverytype = new ArrayAdapter<String>(EnquiryAndBookingFragment.this,android.R.layout.simple_list_item_1, ClientConfig.deliveryType);
        spdeliverytype.setAdapter(adapterdeliverytype);

        ArrayAdapter<String> adapterpaymenttype = new ArrayAdapter<String>(EnquiryAndBookingFragment.this,android.R.layout.simple_list_item_1, ClientConfig.paymentMode);
        sppaymentmode.setAdapter(adapterpaymenttype);

        deliveryDateTimeLyt = (LinearLayout) findViewById(R.id.deliveryDateTimeLyt);
        RequiredDateTimeLyt = (LinearLayout) findViewById(R.id.ReqDateTimeLyt);
        pickupLyt = (LinearLayout) findViewById(R.id.pickUpLyt);

        paymentLyt = (LinearLayout) findViewById(R.id.paymentLyt);


        spReqtimeSlot = (Spinner) findViewById(R.id.udReqselectSlot);

        spTimeSlot = (Spinner) findViewById(R.id.udselectSlot);


        cancel = (Button) findViewById(R.id.cancel);
        submit = (Button) findViewById(R.id.confirm);
        // Submit goes through this class's onClick, which also handles the camera and gallery
        // buttons. Cancel finishes the activity without saving anything.
        submit.setOnClickListener(this);

        deliveryDateTimeLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnquiryAndBookingFragment.this.finish();
            }
        });

        // Lists ClientConfig.customTimeSlot when customizedTime is set and ClientConfig.timeSlot
        // otherwise. If the chosen date is today and the opening hour has reached the first
        // window, position 0 is never enabled. The slot flags persist between calls until
        // showDatePickerDialog clears them.
        adapterMonth = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, ClientConfig.customizedTime ? ClientConfig.customTimeSlot : ClientConfig.timeSlot) {

            @Override
            public boolean isEnabled(int position) {

                // Example for the custom slots: the screen is opened at 11:10 and today is picked.
                // Position 3 matches hour 11 with minute below 30 and sets slot3. Position 4 then
                // passes through slot3, position 5 through slot4, and so on up to 14, while
                // positions 1 and 2 stay disabled.
                if (ClientConfig.customizedTime) {
                    // When the chosen date is not today, or the screen opened before hour 10, this
                    // branch is skipped and every position, including 0, is enabled.
                    if (currday == day && currMonth == month && currYear == year && hourOfDay >= 10) {
                        if (position == 1 && hourOfDay == 10 && currMin < 30) {
                            slot1 = true;
                            return true;
                        } else if (position == 2 && (slot1 ||(hourOfDay == 10 && currMin > 30))) {
                            slot2 = true;
                            return true;
                        } else if (position == 3 && (slot2 ||(hourOfDay == 11 && currMin <30))) {
                            slot3 = true;
                            return true;
                        } else if (position == 4 && (slot3 ||(hourOfDay == 11 && currMin >30))) {
                            slot4 = true;
                            return true;
                        } else if (position == 5 && (slot4 ||(hourOfDay == 12 && currMin <30))) {
                            slot5 = true;
                            return true;
                        } else if (position == 6 && (slot5 ||(hourOfDay == 12 && currMin >30))) {
                            slot6 = true;
                            return true;
                        } else if (position == 7 && (slot6 ||(hourOfDay == 14 && currMin <30))) {
                            slot7 = true;
                            return true;
                        } else if (position == 8 && (slot7 ||(hourOfDay == 14 && currMin >30))) {
                            slot8 = true;
                            return true;
                        } else if (position == 9 && (slot8 ||(hourOfDay == 15 && currMin <30))) {
                            slot9 = true;
                            return true;
                        } else if (position == 10 && (slot9 ||(hourOfDay == 15 && currMin >30))) {
                            slot10 = true;
                            return true;
                        } else if (position == 11 && (slot10 ||(hourOfDay == 16 && currMin <30))) {
                            slot11 = true;
                            return true;
                        } else if (position == 12 && (slot11 ||(hourOfDay == 16 && currMin >30))) {
                            slot12 = true;
                            return true;
                        } else if (position == 13 && (slot12 ||(hourOfDay == 17 && currMin <30))) {
                            slot13 = true;
                            return true;
                        } else if (position == 14 && (slot13 ||(hourOfDay == 17 && currMin >30))) {
                            // The last position is the end of the chain, so it sets no flag.
                            return true;
                        } else return false;
                    } else {
                        return true;
                    }
                } else {
                    // Default slots use three-hour windows of the opening hour: 9 to 11 for
                    // position 1, 12 to 14 for 2, 15 to 17 for 3 and 18 to 20 for 4. For example,
                    // opening at hour 13 enables 2, which sets slot2, then 3 through slot2 and 4
                    // through slot3. On today's date at hour 21 or later no position passes, and
                    // before hour 9 all are enabled.
                    if (currday == day && currMonth == month && currYear == year && hourOfDay >= 9) {
                        if (position == 1 && (hourOfDay >= 9 && hourOfDay < 12)) {
                            slot1 = true;
                            return true;
                        } else if (position == 2 && (slot1 || (hourOfDay >= 12 && hourOfDay < 15))) {
                            slot2 = true;
                            return true;
                        } else if (position == 3 && (slot2 || (hourOfDay >= 15 && hourOfDay < 18))) {
                            slot3 = true;
                            return true;
                        } else if (position == 4 && (slot3 || (hourOfDay >= 18 && hourOfDay < 21))) {
                            return true;
                        } else return false;
                    } else {
                        return true;
                    }
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;


                // Grey is the default. Only an entry that passes a test, or any entry when the
                // date is not today, is switched back to black.
                mTextView.setTextColor(Color.GRAY);

                if (ClientConfig.customizedTime) {
                    if (currday == day && currMonth == month && currYear == year && hourOfDay >= 10) {
                        if (position == 1 && hourOfDay == 10 && currMin < 30) {
                            slot1 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 2 && (slot1 ||(hourOfDay == 10 && currMin > 30))) {
                            slot2 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 3 && (slot2 ||(hourOfDay == 11 && currMin <30))) {
                            slot3 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 4 && (slot3 ||(hourOfDay == 11 && currMin >30))) {
                            slot4 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 5 && (slot4 ||(hourOfDay == 12 && currMin <30))) {
                            slot5 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 6 && (slot5 ||(hourOfDay == 12 && currMin >30))) {
                            slot6 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 7 && (slot6 ||(hourOfDay == 14 && currMin <30))) {
                            slot7 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 8 && (slot7 ||(hourOfDay == 14 && currMin >30))) {
                            slot8 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 9 && (slot8 ||(hourOfDay == 15 && currMin <30))) {
                            slot9 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 10 && (slot9 ||(hourOfDay == 15 && currMin >30))) {
                            slot10 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 11 && (slot10 ||(hourOfDay == 16 && currMin <30))) {
                            slot11 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 12 && (slot11 ||(hourOfDay == 16 && currMin >30))) {
                            slot12 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 13 && (slot12 ||(hourOfDay == 17 && currMin <30))) {
                            slot13 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 14 && (slot13 ||(hourOfDay == 17 && currMin >30))) {
                            mTextView.setTextColor(Color.BLACK);
                        }
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                } else {
                    if (currday == day && currMonth == month && currYear == year && hourOfDay >= 9) {
                        if (position == 1 && (hourOfDay >= 9 && hourOfDay < 12)) {
                            slot1 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 2 && (slot1 || (hourOfDay >= 12 && hourOfDay < 15))) {
                            slot2 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 3 && (slot2 || (hourOfDay >= 15 && hourOfDay < 18))) {
                            slot3 = true;
                            mTextView.setTextColor(Color.BLACK);
                        }
                        if (position == 4 && (slot3 || (hourOfDay >= 18 && hourOfDay < 21))) {
                            mTextView.setTextColor(Color.BLACK);
                        }
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                }
                return mView;
            }
        };

        // Image selection from camera or gallery
        imagePreview = (ImageView)findViewById(R.id.Imagepreview);
        camera = (LinearLayout) findViewById(R.id.camera);
        gallery = (LinearLayout) findViewById(R.id.gallery);
        imageSelection = (LinearLayout) findViewById(R.id.imageSelection);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);

        // Sets the view that is inflated for each dropdown row. getDropDownView then recolours
        // that row as a TextView.
        adapterMonth
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Both spinners get the same adapter instance, so a date picked in either dialog changes
        // the enabled slots of both.
        spReqtimeSlot.setAdapter(adapterMonth);
        spTimeSlot.setAdapter(adapterMonth);

        spTimeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strdeliverytime = selDate.getText().toString();
                if (strdeliverytime.equals("")) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spReqtimeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strdeliverytime = selReqDate.getText().toString();
                if (strdeliverytime.equals("")) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Each ClientConfig show flag reveals or hides a field wrapper, and the matching validate
        // flag marks the hint with AppProperty.mandateField. The checks in onClick read only the
        // validate flags.
        if (isEnquiry) {

            if (ClientConfig.showEnquiryFormAvlDate) {
                deliveryDateTimeLyt.setVisibility(View.VISIBLE);
            } else {
                deliveryDateTimeLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormPickUpLyt) {
                pickupLyt.setVisibility(View.VISIBLE);
            } else {
                pickupLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormRemarks) {
                commentLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormRemarks) {
                    TILetcomment.setHint(AppProperty.usercomment + AppProperty.mandateField);
                } else {
                    TILetcomment.setHint(AppProperty.usercomment);
                }
            } else {
                commentLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormCmpName) {
                compNameLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormCmpName) {
                    TILetcmpname.setHint(getString(R.string.usercmpname) + AppProperty.mandateField);
                } else {
                    TILetcmpname.setHint(getString(R.string.usercmpname));
                }
            } else {
                // A hidden company name is blanked here as well as in createNewEnquiry. onClick
                // still reads the field, which may hold a value restored from preferences.
                cmpname = "";
                compNameLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormCustName) {
                nameLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormCustName) {
                    TILetname.setHint(getString(R.string.username) + AppProperty.mandateField);
                } else {
                    TILetname.setHint(getString(R.string.username));
                }
            } else {
                nameLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormAge) {
                ageLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormAge) {
                    TILetAge.setHint(AppProperty.age + AppProperty.mandateField);
                } else {
                    TILetAge.setHint(AppProperty.age);
                }
            } else {
                ageLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormProdName) {
                prodNameLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormProdName) {
                    TILetProdName.setHint(AppProperty.productName + AppProperty.mandateField);
                } else {
                    TILetProdName.setHint(AppProperty.productName);
                }
            } else {
                prodNameLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormProdDesc) {
                prodDescLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormProdDesc) {
                    TILetProdDesc.setHint(AppProperty.productDesc + AppProperty.mandateField);
                } else {
                    TILetProdDesc.setHint(AppProperty.productDesc);
                }
            } else {
                prodDescLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormMobile) {
                mobileLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormMobile) {
                    TILetmobile.setHint(AppProperty.usermobile + AppProperty.mandateField);
                } else {
                    TILetmobile.setHint(AppProperty.usermobile);
                }
            } else {
                mobileLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormEmail) {
                emailLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormEmail) {
                    TILetmailID.setHint(AppProperty.usermail + AppProperty.mandateField);
                } else {
                    TILetmailID.setHint(AppProperty.usermail);
                }
            } else {
                emailLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showEnquiryFormAddress) {
                addressLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateEnquiryFormAddress) {
                    TILetAddress.setHint(AppProperty.useraddress + AppProperty.mandateField);
                } else {
                    TILetAddress.setHint(AppProperty.useraddress);
                }
            } else {
                addressLyt.setVisibility(View.GONE);
            }

        } else {

            // The booking form offers no image. Clearing the static paths stops an image left over
            // from an earlier enquiry from being uploaded with an appointment.
            TILselDate.setHint("Appointment Date");
            imagePreview.setVisibility(View.GONE);
            imageSelection.setVisibility(View.GONE);
            imageFilePath = null;
            uploadedImagePath = null;
            pickupLyt.setVisibility(View.GONE);

            // The required time spinner has its own flag, separate from the layout that holds the
            // required date.
            if (ClientConfig.showBookingFormReqTime) {
                spReqtimeSlot.setVisibility(View.VISIBLE);
            } else {
                spReqtimeSlot.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormReqDate) {
                RequiredDateTimeLyt.setVisibility(View.VISIBLE);
            } else {
                RequiredDateTimeLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormAvlDate) {
                deliveryDateTimeLyt.setVisibility(View.VISIBLE);
            } else {
                deliveryDateTimeLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormAge) {
                ageLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormAge) {
                    TILetAge.setHint(AppProperty.age + AppProperty.mandateField);
                } else {
                    TILetAge.setHint(AppProperty.age);
                }
            } else {
                ageLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormProdName) {
                prodNameLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormProdName) {
                    TILetProdName.setHint(AppProperty.productName + AppProperty.mandateField);
                } else {
                    TILetProdName.setHint(AppProperty.productName);
                }
            } else {
                prodNameLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormProdDesc) {
                prodDescLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormProdDesc) {
                    TILetProdDesc.setHint(AppProperty.productDesc + AppProperty.mandateField);
                } else {
                    TILetProdDesc.setHint(AppProperty.productDesc);
                }
            } else {
                prodDescLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormRemarks) {
                commentLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormRemarks) {
                    TILetcomment.setHint(AppProperty.usercomment + AppProperty.mandateField);
                } else {
                    TILetcomment.setHint(AppProperty.usercomment);
                }
            } else {
                commentLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormCmpName) {
                compNameLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormCmpName) {
                    TILetcmpname.setHint(getString(R.string.usercmpname) + AppProperty.mandateField);
                } else {
                    TILetcmpname.setHint(getString(R.string.usercmpname));
                }
            } else {
                cmpname = "";
                compNameLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormCustName) {
                nameLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormCustName) {
                    TILetname.setHint(getString(R.string.username) + AppProperty.mandateField);
                } else {
                    TILetname.setHint(getString(R.string.username));
                }
            } else {
                nameLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormMobile) {
                mobileLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormMobile) {
                    TILetmobile.setHint(AppProperty.usermobile + AppProperty.mandateField);
                } else {
                    TILetmobile.setHint(AppProperty.usermobile);
                }
            } else {
                mobileLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormEmail) {
                emailLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormEmail) {
                    TILetmailID.setHint(AppProperty.usermail + AppProperty.mandateField);
                } else {
                    TILetmailID.setHint(AppProperty.usermail);
                }
            } else {
                emailLyt.setVisibility(View.GONE);
            }

            if (ClientConfig.showBookingFormAddress) {
                addressLyt.setVisibility(View.VISIBLE);
                if (ClientConfig.validateBookingFormAddress) {
                    TILetAddress.setHint(AppProperty.useraddress + AppProperty.mandateField);
                } else {
                    TILetAddress.setHint(AppProperty.useraddress);
                }
            } else {
                addressLyt.setVisibility(View.GONE);
            }

        }
        // Restores contact details stored under these preference keys, with an empty string when a
        // key is absent. The product fields always start blank. The spinners get their saved
        // index, or 0 if none is stored.
        etname.setText(myPrefs.getString("name", ""));
        etcomment.setText(myPrefs.getString("comment", ""));
        etmailID.setText(myPrefs.getString("mail", ""));
        etmobile.setText(myPrefs.getString("mobile", ""));
        etcmpname.setText(myPrefs.getString("cmpname", ""));
        etcity.setText(myPrefs.getString("city", ""));
        etAddress.setText(myPrefs.getString("address", ""));
        etlandmark.setText(myPrefs.getString("landmark", ""));
        etProdName.setText("");
        etProdDesc.setText("");
        etAge.setText(myPrefs.getString("age", ""));
        spdeliverytype.setSelection(myPrefs.getInt("deliverytype", 0));
        sppaymentmode.setSelection(myPrefs.getInt("paymentmode",0));
        // After the programmatic text changes, asks the landmark field and the root layout to
        // redraw and lay out again.
        etlandmark.refreshDrawableState();
        etlandmark.invalidate();
        etlandmark.requestLayout();
        if (vg != null) {
            vg.refreshDrawableState();
            vg.invalidate();
            vg.requestLayout();
        }
    }

    /**
     * The dialog shows whatever static reasonMessage holds when it is created, so every caller
     * sets reasonMessage first.
     */
    void showAlertDialog() {
        DialogFragment newFragment = MyAlertDialogFragment.newInstance(
                R.string.alert);
        newFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * Retry action from the alert. It repeats only the final step of a submit, the upload or the
     * send, using the fields and AppProperty values captured by the last submit, without
     * validating again.
     */
    public void doPositiveClick() {
        if (!(imageFilePath == null || imageFilePath.equals(""))) {
            new uploadEnquiryImage().execute(new File(imageFilePath));
        } else {
            imageFilePath = null;
            new createNewEnquiry().execute();
        }
    }

    /**
     * Static so that the static nested dialog fragment can read it without a reference to the
     * activity.
     */
    static String reasonMessage;

    /**
     * Declared public static with a no-argument constructor so the framework can recreate it. For
     * the same reason the title travels in the arguments Bundle, while the message is read from
     * reasonMessage.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        public static MyAlertDialogFragment newInstance(int title) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");

            AlertDialog.Builder mBuilder;
            // On API 21 and above the dialog uses the light Material theme. Older versions get the
            // default builder theme.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                mBuilder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog);
            } else {
                mBuilder = new AlertDialog.Builder(getContext());
            }

            return mBuilder
                    .setIcon(R.drawable.c_alert)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(reasonMessage)
                    .setPositiveButton(R.string.retry,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    ((EnquiryAndBookingFragment) getActivity()).doPositiveClick();
                                }
                            }
                    )
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    // Cancel only closes the dialog. The form stays open with its
                                    // values, so the user can submit again.
                                    dismiss();
                                }
                            }
                    )
                    .create();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the submit, camera and gallery buttons by view id.
        switch (v.getId()) {
            case R.id.confirm: {
                Util.hideKeyboard(this);
                // Cleared at the start of every submit, before the connectivity check.
                AppProperty.dbXMLStringforOrder = "";
                // With no connection nothing is validated. The alert opens instead, and its retry
                // goes straight to doPositiveClick.
                if (wsObj.isInternetOn()) {

                    // Resetting these first matters because the text times below are set only when
                    // a date was picked. Without the reset, a date chosen in an earlier submit
                    // would be sent again.
                    AppProperty.buyerPreferredDeliveryTime = "";
                    AppProperty.buyerPreferredReqDeliveryTimeLong = 0;
                    AppProperty.buyerPreferredReqDeliveryTime = "";
                    AppProperty.buyerPreferredDeliveryTimeLong = 0;
                    name = etname.getText().toString();
                    comment = etcomment.getText().toString();
                    mail = etmailID.getText().toString();
                    mobile = etmobile.getText().toString();
                    cmpname = etcmpname.getText().toString();
                    address = etAddress.getText().toString();
                    landmark = etlandmark.getText().toString();
                    deliverytime = selDate.getText().toString();
                    reqdeliverytime = selReqDate.getText().toString();
                    // getSelectedItem().toString() yields the slot label itself. The checks below
                    // compare it with the literal Please Select, and the time parsing reads its
                    // first two characters.
                    deliveryTimeSlot = spTimeSlot.getSelectedItem().toString();
                    reqDeliveryTimeSlot = spReqtimeSlot.getSelectedItem().toString();
                    deliverytype = spdeliverytype.getSelectedItem().toString();
                    paymentmode = sppaymentmode.getSelectedItem().toString();
                    age = etAge.getText().toString();
                    prodName = etProdName.getText().toString();
                    prodDesc = etProdDesc.getText().toString();

                    // Only the first failing check takes effect. Its branch focuses the field,
                    // scrolls to it, plays a 700 ms Tada animation and shows a message, and the
                    // else-if chain skips the send. In enquiry mode the order is company, name,
                    // address, email, age, product name, product description, mobile, then the two
                    // dates and slots.
                    if (isEnquiry) {
                        // The company name is checked untrimmed with a minimum length of 2. Name
                        // and address are trimmed first and need at least 2 and 5 characters
                        // respectively.
                        if (ClientConfig.validateEnquiryFormCmpName && (etcmpname.getText().toString().equals("") || (etcmpname.getText().toString().length() < 2))) {
                            etcmpname.requestFocus();
                            scrollView.smoothScrollTo(0, etcmpname.getTop());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udcmpname));
                            wsObj.displayMessage(etname, "Invalid Company Name",1);
                        } else if (ClientConfig.validateEnquiryFormCustName && (etname.getText().toString().trim().equals("") || (etname.getText().toString().trim().length() < 2))) {
                            etname.requestFocus();
                            scrollView.smoothScrollTo(0, etname.getTop());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udname));
                            wsObj.displayMessage(etname, "Invalid Name",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormAddress && (etAddress.getText().toString().trim().equals("") || (etAddress.getText().toString().trim().length() < 5))) {
                            etAddress.requestFocus();
                            scrollView.smoothScrollTo(0, etAddress.getTop());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udaddress));
                            wsObj.displayMessage(etname, "Invalid Address",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormEmail && (!etmailID.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))) {
                            etmailID.requestFocus();
                            scrollView.smoothScrollTo(0, etmailID.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udemailid));
                            wsObj.displayMessage(etmailID, "Invalid eMail",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormAge && (etAge.getText().toString().trim().equals(""))) {
                            etAge.requestFocus();
                            scrollView.smoothScrollTo(0, etAge.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(etAge);
                            wsObj.displayMessage(etAge, "Invalid Age",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormProdName && (etProdName.getText().toString().trim().equals("") || (etProdName.getText().toString().length() < 2))) {
                            etProdName.requestFocus();
                            scrollView.smoothScrollTo(0, etProdName.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(etProdName);
                            wsObj.displayMessage(etProdName, "Invalid Product Name",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormProdDesc && (etProdDesc.getText().toString().trim().equals("") || (etProdDesc.getText().toString().length() < 2))) {
                            etProdDesc.requestFocus();
                            scrollView.smoothScrollTo(0, etProdDesc.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(etProdDesc);
                            wsObj.displayMessage(etProdDesc, "Invalid Product Description",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormMobile && (etmobile.getText().toString().trim().equals("") || (etmobile.getText().toString().trim().length() < 10))) {
                            etmobile.requestFocus();
                            scrollView.smoothScrollTo(0, etmobile.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udmobile));
                            wsObj.displayMessage(etname, "Invalid Mobile Number",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormAvlDate && deliverytime.equals("")) {
                            etcomment.clearFocus();
                            selDate.requestFocus();
                            selDate.requestLayout();
                            scrollView.smoothScrollTo(0, selDate.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.selDate));
                            wsObj.displayMessage(scrollView, "Please Select Available Delivery Date",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormAvlTime && deliveryTimeSlot.equals("Please Select")) {
                            etcomment.clearFocus();
                            spTimeSlot.requestFocus();
                            spTimeSlot.requestLayout();
                            scrollView.smoothScrollTo(0, spTimeSlot.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udselectSlot));
                            wsObj.displayMessage(scrollView, "Please Select Available Delivery Time Slot",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormReqDate && reqdeliverytime.equals("")) {
                            etcomment.clearFocus();
                            selDate.requestFocus();
                            selDate.requestLayout();
                            scrollView.smoothScrollTo(0, selDate.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.selDate));
                            wsObj.displayMessage(scrollView, "Please Select Required Delivery Date",1);
                            return;
                        } else if (ClientConfig.validateEnquiryFormReqTime && reqDeliveryTimeSlot.equals("Please Select")) {
                            etcomment.clearFocus();
                            spTimeSlot.requestFocus();
                            spTimeSlot.requestLayout();
                            scrollView.smoothScrollTo(0, spTimeSlot.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udselectSlot));
                            wsObj.displayMessage(scrollView, "Please Select Required Delivery Time Slot",1);
                            return;
                        } else {
                            // Stores the validated values in AppProperty statics. createNewEnquiry
                            // reads the time values from there, and doPositiveClick relies on them
                            // staying in place for a retry.
                            AppProperty.buyerName = name;
                            AppProperty.buyerComment = comment;
                            AppProperty.buyercompanyName = cmpname;
                            AppProperty.buyerphone = mobile;
                            AppProperty.buyeremail = mail;
                            AppProperty.buyerAddress = address;
                            AppProperty.buyerLandmark = landmark;

                            // The text time is the date text, a newline, then the slot label. A
                            // blank date leaves the empty string set by the reset above.
                            if (!deliverytime.equals(""))
                                AppProperty.buyerPreferredDeliveryTime = deliverytime + "\n" + deliveryTimeSlot;
                            if (!reqdeliverytime.equals(""))
                                AppProperty.buyerPreferredReqDeliveryTime = reqdeliverytime + "\n" + reqDeliveryTimeSlot;

                            // The millisecond time is computed only under the same flag whose
                            // check rejected Please Select, so the parse below never sees that
                            // placeholder. When the flag is off, the time stays 0 from the reset.
                            if (ClientConfig.validateEnquiryFormAvlTime) {

                                cal = Calendar.getInstance();
                                int hourdelslot;
                                // A label without "AM" is taken as PM, so hours below 12 get 12 added. A label
                                // starting "03" without "AM" gives hour 15.
                                if (deliveryTimeSlot.contains("AM")) {
                                    hourdelslot = Integer.parseInt(deliveryTimeSlot.substring(0, 2));
                                } else {
                                    hourdelslot = Integer.parseInt(deliveryTimeSlot.substring(0, 2)) % 12 + 12;
                                }

                                // Minutes are set to 0, while seconds and milliseconds keep the
                                // values from getInstance. The date is the one picked in the
                                // availability calendar.
                                cal.set(avlYear, avlMonth, avlDay, hourdelslot, 0);
                                AppProperty.buyerPreferredDeliveryTimeLong = cal.getTimeInMillis();
                            }

                            if (ClientConfig.validateEnquiryFormReqTime) {

                                cal = Calendar.getInstance();
                                int hourdelslot;
                                // Example: a label that contains AM and starts with 11 gives hour
                                // 11. A label without AM that starts with 12 gives 12 % 12 + 12,
                                // which is hour 12.
                                if (reqDeliveryTimeSlot.contains("AM")) {
                                    hourdelslot = Integer.parseInt(reqDeliveryTimeSlot.substring(0, 2));
                                } else {
                                    hourdelslot = Integer.parseInt(reqDeliveryTimeSlot.substring(0, 2)) % 12 + 12;
                                }

                                // reqMonth is zero-based, as Calendar.set expects. The req fields
                                // hold today's date if the required date picker was never used.
                                cal.set(reqYear, reqMonth, reqDay, hourdelslot, 0);
                                AppProperty.buyerPreferredReqDeliveryTimeLong = cal.getTimeInMillis();
                            }

                            // The delivery type and payment mode are the labels of the selected
                            // spinner entries, as read into the fields above.
                            AppProperty.buyerOrderType = deliverytype;
                            AppProperty.buyerPaymentType = paymentmode;

                            // With an image, the enquiry is sent from the upload task's callback
                            // once the file has a server path. Otherwise it is sent at once with a
                            // null image path.
                            if (!(imageFilePath == null || imageFilePath.equals(""))) {
                                new uploadEnquiryImage().execute(new File(imageFilePath));
                            } else {
                                imageFilePath = null;
                                new createNewEnquiry().execute();
                            }

                        }
                    } else {
                        // Booking mode uses the same checks with the booking flags, but in a
                        // different order: company, name, address, email, mobile, the two dates
                        // and slots, then age and the product fields. Messages for the first five
                        // are anchored to the name field.
                        if (ClientConfig.validateBookingFormCmpName && (etcmpname.getText().toString().equals("") || (etcmpname.getText().toString().length() < 2))) {
                            etcmpname.requestFocus();
                            scrollView.smoothScrollTo(0, etcmpname.getTop());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udcmpname));
                            wsObj.displayMessage(etname, "Invalid Company Name",1);
                        } else  if (ClientConfig.validateBookingFormCustName && (etname.getText().toString().trim().equals("") || (etname.getText().toString().trim().length() < 2))) {
                            etname.requestFocus();
                            scrollView.smoothScrollTo(0, etname.getTop());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udname));
                            wsObj.displayMessage(etname, "Invalid Name",1);
                        } else if (ClientConfig.validateBookingFormAddress && (etAddress.getText().toString().trim().equals("") || (etAddress.getText().toString().trim().length() < 5))) {
                            etAddress.requestFocus();
                            scrollView.smoothScrollTo(0, etAddress.getTop());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udaddress));
                            wsObj.displayMessage(etname, "Invalid Address",1);
                        } else if (ClientConfig.validateBookingFormEmail && (!etmailID.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"))) {
                            etmailID.requestFocus();
                            scrollView.smoothScrollTo(0, etmailID.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udemailid));
                            wsObj.displayMessage(etname, "Invalid eMail",1);
                        } else if (ClientConfig.validateBookingFormMobile && (etmobile.getText().toString().trim().equals("") || (etmobile.getText().toString().trim().length() < 10))) {
                            etmobile.requestFocus();
                            scrollView.smoothScrollTo(0, etmobile.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udmobile));
                            wsObj.displayMessage(etname, "Invalid Mobile Number",1);
                        } else if (ClientConfig.validateBookingFormAvlDate && deliverytime.equals("")) {
                            etcomment.clearFocus();
                            selDate.requestFocus();
                            selDate.requestLayout();
                            scrollView.smoothScrollTo(0, selDate.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.selDate));
                            wsObj.displayMessage(scrollView, "Please Select Appointment Date",1);
                        } else if (ClientConfig.validateBookingFormAvlTime && deliveryTimeSlot.equals("Please Select")) {
                            etcomment.clearFocus();
                            spTimeSlot.requestFocus();
                            spTimeSlot.requestLayout();
                            scrollView.smoothScrollTo(0, spTimeSlot.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udselectSlot));
                            wsObj.displayMessage(scrollView, "Please Select Time Slot",1);
                        } else if (ClientConfig.validateBookingFormReqDate && reqdeliverytime.equals("")) {
                            etcomment.clearFocus();
                            selDate.requestFocus();
                            selDate.requestLayout();
                            scrollView.smoothScrollTo(0, selDate.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.selDate));
                            wsObj.displayMessage(scrollView, "Please Select Required Delivery Date",1);
                        } else if (ClientConfig.validateBookingFormReqTime && reqDeliveryTimeSlot.equals("Please Select")) {
                            etcomment.clearFocus();
                            spTimeSlot.requestFocus();
                            spTimeSlot.requestLayout();
                            scrollView.smoothScrollTo(0, spTimeSlot.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udselectSlot));
                            wsObj.displayMessage(scrollView, "Please Select Required Delivery Time Slot",1);
                        } else if (ClientConfig.validateBookingFormAge && (etAge.getText().toString().trim().equals(""))) {
                            etAge.requestFocus();
                            scrollView.smoothScrollTo(0, etAge.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(etAge);
                            wsObj.displayMessage(etAge, "Invalid Age",1);
                            return;
                        } else if (ClientConfig.validateBookingFormProdName && (etProdName.getText().toString().trim().equals("") || (etProdName.getText().toString().length() < 2))) {
                            etProdName.requestFocus();
                            scrollView.smoothScrollTo(0, etProdName.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(etProdName);
                            wsObj.displayMessage(etProdName, "Invalid Product Name",1);
                            return;
                        } else if (ClientConfig.validateBookingFormProdDesc && (etProdDesc.getText().toString().trim().equals("") || (etProdDesc.getText().toString().length() < 2))) {
                            etProdDesc.requestFocus();
                            scrollView.smoothScrollTo(0, etProdDesc.getBottom());
                            YoYo.with(Techniques.Tada).duration(700).playOn(etProdDesc);
                            wsObj.displayMessage(etProdDesc, "Invalid Product Description",1);
                            return;
                        } else {
                            AppProperty.buyerName = name;
                            AppProperty.buyerComment = comment;
                            AppProperty.buyercompanyName = cmpname;
                            AppProperty.buyerphone = mobile;
                            AppProperty.buyeremail = mail;
                            AppProperty.buyerAddress = address;
                            AppProperty.buyerLandmark= landmark;

                            if (!deliverytime.equals(""))
                                AppProperty.buyerPreferredDeliveryTime = deliverytime + "\n" + deliveryTimeSlot;
                            if (!reqdeliverytime.equals(""))
                                AppProperty.buyerPreferredReqDeliveryTime = reqdeliverytime + "\n" + reqDeliveryTimeSlot;

                            // Same hour parsing and millisecond build as in the enquiry branch,
                            // gated here by the booking time flags.
                            if (ClientConfig.validateBookingFormAvlTime) {

                                cal = Calendar.getInstance();
                                int hourdelslot;
                                if (deliveryTimeSlot.contains("AM")) {
                                    hourdelslot = Integer.parseInt(deliveryTimeSlot.substring(0, 2));
                                } else {
                                    hourdelslot = Integer.parseInt(deliveryTimeSlot.substring(0, 2)) % 12 + 12;
                                }

                                cal.set(avlYear, avlMonth, avlDay, hourdelslot, 0);
                                AppProperty.buyerPreferredDeliveryTimeLong = cal.getTimeInMillis();
                            }

                            if (ClientConfig.validateBookingFormReqTime) {

                                cal = Calendar.getInstance();
                                int hourdelslot;
                                if (reqDeliveryTimeSlot.contains("AM")) {
                                    hourdelslot = Integer.parseInt(reqDeliveryTimeSlot.substring(0, 2));
                                } else {
                                    hourdelslot = Integer.parseInt(reqDeliveryTimeSlot.substring(0, 2)) % 12 + 12;
                                }

                                cal.set(reqYear, reqMonth, reqDay, hourdelslot, 0);
                                AppProperty.buyerPreferredReqDeliveryTimeLong = cal.getTimeInMillis();
                            }

                            AppProperty.buyerOrderType = deliverytype;
                            AppProperty.buyerPaymentType = paymentmode;

                            // Booking mode cleared imageFilePath in init, so this normally takes
                            // the direct send path unless an image path was set afterwards.
                            if (!(imageFilePath == null || imageFilePath.equals(""))) {
                                new uploadEnquiryImage().execute(new File(imageFilePath));
                            } else {
                                imageFilePath = null;
                                new createNewEnquiry().execute();
                            }

                        }
                    }


                } else {
                    // Retry in this dialog runs doPositiveClick, which sends the values captured
                    // by the previous submit.
                    reasonMessage = "Internet connection Not Available, Please Try Again Later";
                    showAlertDialog();
                }
            }
            break;

            case R.id.camera:
                // Without camera permission the system request is shown, and
                // onRequestPermissionsResult opens the camera if it is granted.
                if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},CAMERA_PERMISSION);
                } else {
                    openCamera();
                }
                break;

            case R.id.gallery:
                try
                {
                    // Opens a picker over the external image store. The chosen Uri comes back in
                    // onActivityResult under PICK_IMAGE.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                }
                catch(Exception e)
                {
                    wsObj.displayMessage(null, e.getMessage(), 1);
                }
                break;
        }
    }

    /**
     * Creates an empty MediaStore image entry and passes its Uri as EXTRA_OUTPUT, so the camera
     * app writes the full-size photo there. onActivityResult then reads this Uri from the field.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Imagename.jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by camera");
        // Uses the content resolver of the static MainActivity.mainActivity reference rather than
        // this activity's own.
        imageUri = MainActivity.mainActivity.getContentResolver().
                insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, PICK_Camera_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this,"Please grant camera permission",Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local variable shadows the field. The camera case copies the field into it because
        // the capture result intent need not carry the Uri.
        Uri imageUri = null;
        try {
            switch (requestCode) {
                case PICK_IMAGE:
                    if (resultCode == RESULT_OK) {
                        // A gallery pick returns the chosen item's Uri in the result intent. The
                        // intent is read only on RESULT_OK.
                        imageUri = data.getData();
                    }
                    break;

                case PICK_Camera_IMAGE:
                    if (resultCode == RESULT_OK) {
                        imageUri = this.imageUri;
                    } else if (resultCode == RESULT_CANCELED) {
                        wsObj.displayMessage(null, "Picture was not taken", 2);
                    } else {
                        wsObj.displayMessage(null, "Picture was not taken", 2);
                    }
                    break;
            }

            // Covers a cancelled gallery pick, a failed capture and any other request code.
            if (imageUri == null)
                return;

            try {
                // The MediaStore DATA column is tried first. If it yields nothing, the raw Uri
                // path is used, and if that is also missing the preview bitmap is cleared.
                String uriPath = imageUri.getPath();
                String imagePath = getPath(imageUri);
                if (imagePath == null) {
                    if(uriPath != null){
                        imagePath = uriPath;
                    } else {
                        wsObj.displayMessage(null, "Unknown path!!", 2);
                        imagePath = null;
                    }
                }
                if (imagePath != null) {
                    decodeFile(imagePath);
                } else {
                    bitmap = null;
                }
            } catch (Exception e) {
                wsObj.displayMessage(null,"Error!!",2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the file path stored in the MediaStore DATA column for the Uri. It returns null
     * when the query gives no cursor.
     */
    public String getPath(Uri contentUri) {

        String path = null;

        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            // With an empty cursor, moveToFirst fails and getString throws. onActivityResult
            // catches that and shows its error message.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * Records the file as the image to upload and shows a preview decoded at a reduced size. Only
     * the preview is shrunk; the upload later sends the original file from imageFilePath.
     */
    public void decodeFile(String filePath) {
        // Decode image bounds only
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode reads only the width and height into o and
        // returns no bitmap.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);

        //Intiate imageFIlepath
        imageFilePath = filePath;
        uploadedImagePath = null;

        // Halves the size until both sides are below 1024. Example: 4000 by 3000 becomes 2000 by
        // 1500 with scale 2, then 1000 by 750 with scale 4, where the loop stops. A side of
        // exactly 1024 still halves. If the bounds decode fails, the sizes are negative and scale
        // stays 1.
        int scale = 1;
        int tmpWidth = o.outWidth, tmpHeight = o.outHeight;
        //Decrease IMAGESIZE below 1024*1024
        while (tmpWidth >= 1024 || tmpHeight >= 1024) {
            tmpWidth /= 2;
            tmpHeight /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // inSampleSize 4 makes the decoder keep every fourth pixel in each direction, giving about
        // a sixteenth of the memory.
        o2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(filePath, o2);
        //Set Image on Image_View
        imagePreview.setImageBitmap(bitmap);
    }

    /**
     * Uploads the picked file on a background thread and, on success, starts createNewEnquiry with
     * the returned server path.
     */
    class uploadEnquiryImage extends AsyncTask<File, Void, String> {

        @Override
        protected String doInBackground(File... files) {
            // uploadedImagePath is static, set only by a successful upload, and cleared after a
            // successful enquiry or a new image pick. A retry after a failed enquiry therefore
            // reuses the earlier upload instead of sending the file again.
            if (uploadedImagePath == null) {
                return wsObj.uploadFile(files[0], "Enquiry");
            }
            return uploadedImagePath;
        }

        @Override
        protected void onPostExecute(String uploadedImagePath) {
            try {
                if (!AppProperty.socketException) {
                    if (!uploadedImagePath.equalsIgnoreCase("error")) {
                        EnquiryAndBookingFragment.uploadedImagePath = uploadedImagePath;
                        // The server path goes into the static field because createNewEnquiry
                        // reads uploadedImagePath when it builds the request.
                        new createNewEnquiry().execute();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(EnquiryAndBookingFragment.this, "Error Uploading Image, Please try again", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(EnquiryAndBookingFragment.this, MessageList.msgErrorinConn, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(EnquiryAndBookingFragment.this, "Error Uploading Image, Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onStop() {
        if (MainActivity.actionBar != null && !MainActivity.actionBar.isShowing()) {
            MainActivity.actionBar.show();
        }
        super.onStop();
    }

    /**
     * Static so that it can be built once as a field initializer. For that reason it touches only
     * static state: the date fields, the two date texts, the slot spinners, scrollView and wsObj.
     */
    public static DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The static day/month/year take the picked value only after the Sunday check passes.
            // The slot adapter and the millisecond times read these fields.

            // Sundays cannot be selected

            Calendar calendar = Calendar.getInstance();
            calendar.set(selectedYear, selectedMonth, selectedDay);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar.DAY_OF_WEEK returns 1 for Sunday. Returning here leaves every date field
            // and the text boxes exactly as they were before the pick.
            if (dayOfWeek == 1) {
                wsObj.displayMessage(scrollView,"We are closed on Sunday, Please Select between\nMon - Sat",1);
                return;
            }
            // The shared day, month and year change for either dialog, and the slot adapter
            // compares them with today. That is why picking either date changes the enabled slots
            // of both spinners.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            //Day selection change

            if (DATE_DIALOG_ID == 999) {
                // The text has the form day-month-year plus a trailing space, with the zero-based
                // month shifted up by one. For example, day 7 of month index 2 is written as 7-3-
                // followed by the year and a space.
                selDate.setText(new StringBuilder().append(day).append("-").append((month + 1)).append("-").append(year).append(" "));
                avlYear = year;
                avlMonth = month;
                avlDay = day;
                // Moves the slot spinner back to position 0, so a slot chosen for the previous
                // date is not carried over to the new one.
                spTimeSlot.setSelection(0);
            } else if(DATE_DIALOG_ID == 888) {
                selReqDate.setText(new StringBuilder().append(day).append("-").append((month + 1)).append("-").append(year).append(" "));
                reqYear = year;
                reqMonth = month;
                reqDay = day;
                spReqtimeSlot.setSelection(0);
            }
        }
    };

    /**
     * Chain flags for the slot adapter: slotN is true once position N has been found enabled,
     * which lets position N+1 be enabled. isEnabled and getDropDownView set them, and
     * showDatePickerDialog clears them.
     */
    private boolean slot1 = false;
    private boolean slot2 = false;
    private boolean slot3 = false;
    private boolean slot4 = false;
    private boolean slot5 = false;
    private boolean slot6 = false;
    private boolean slot7 = false;
    private boolean slot8 = false;
    private boolean slot9 = false;
    private boolean slot10 = false;
    private boolean slot11 = false;
    private boolean slot12 = false;
    private boolean slot13 = false;

    /**
     * Clears the slot chain and opens the date dialog at the last picked date. The dialog's
     * listener is the static datePickerListener, which writes the field chosen by DATE_DIALOG_ID.
     */
    public void showDatePickerDialog() {
        // Without this reset, flags set for the previous date would keep later slots enabled after
        // a new date is picked.
        slot1 = false;
        slot2 = false;
        slot3 = false;
        slot4 = false;
        slot5 = false;
        slot6 = false;
        slot7 = false;
        slot8 = false;
        slot9 = false;
        slot10 = false;
        slot11 = false;
        slot12 = false;
        slot13 = false;

        DatePickerDialog dialog;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // The dialog opens at the static day, month and year, which hold the last date picked
            // in either dialog, or today.
            dialog  = new DatePickerDialog(EnquiryAndBookingFragment.this, android.R.style.Theme_Material_Light_Dialog, datePickerListener, year, month, day);
        } else {
            dialog  = new DatePickerDialog(EnquiryAndBookingFragment.this, datePickerListener, year, month, day);
        }
        // Subtracting one second from now keeps today selectable while earlier days are blocked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.getDatePicker().setFitsSystemWindows(true);
        dialog.show();
    }

    /**
     * Builds the ProductEnquiry from the captured form values and AppProperty statics, sends it,
     * and turns the returned integer into success, invalid-details or retry handling.
     */
    public class createNewEnquiry extends AsyncTask<Void, Void, Integer> {
        /**
         * Each task instance has its own progress dialog. It is shown in onPreExecute and
         * dismissed in the finally block of onPostExecute.
         */
        public ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // ProgressDialog.show with indeterminate true and cancelable false keeps the user
                // from dismissing the dialog while the request runs.
                if (progressDialog == null) {
                    if (isEnquiry)
                        progressDialog = ProgressDialog.show(EnquiryAndBookingFragment.this, "Sending Enquiry", "Please Wait...", true, false);
                    else
                        progressDialog = ProgressDialog.show(EnquiryAndBookingFragment.this, "Booking Appointment", "Please Wait...", true, false);
                } else {
                    if (isEnquiry)
                        progressDialog.setTitle("Sending Enquiry");
                    else
                        progressDialog.setTitle("Booking Appointment");
                    progressDialog.setMessage("Please Wait");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                productEnquiry = new ProductEnquiry();

                productEnquiry.setAddress(address);
                productEnquiry.setProductName(prodName);
                productEnquiry.setProductDescription(prodDesc);

                // An empty or null age leaves the customer age unset. Text that is not an integer
                // throws and ends in -2.
                if (age != null && !age.equals(""))
                productEnquiry.setCustomerAge(Integer.parseInt(age));

                // These text and millisecond times come from AppProperty as set by onClick. A time
                // whose flag was off or whose date was blank arrives as an empty string and 0.
                productEnquiry.setRequiredTime(AppProperty.buyerPreferredReqDeliveryTime);
                productEnquiry.setRequiredTimeInLong(AppProperty.buyerPreferredReqDeliveryTimeLong);

                productEnquiry.setAvailabilityTime(AppProperty.buyerPreferredDeliveryTime);
                productEnquiry.setAvailabilityTimeInLong(AppProperty.buyerPreferredDeliveryTimeLong);

                // onClick copies cmpname from the company field even when that field is hidden,
                // and the field may hold a value restored from preferences. Clearing it here keeps
                // a hidden company name out of the request.
                if (isEnquiry) {
                    if (!ClientConfig.showEnquiryFormCmpName) {
                        cmpname = "";
                    }
                } else {
                    if (!ClientConfig.showBookingFormCmpName) {
                        cmpname = "";
                    }
                }

                productEnquiry.setCompanyName(cmpname);
                productEnquiry.setContactNo(mobile);
                productEnquiry.setCustomerName(name);
                productEnquiry.setEmailId(mail);
                productEnquiry.setDeliveryType(deliverytype);
                productEnquiry.setRemarks(comment);
                // AppProperty.merchantTag must parse as an integer. Otherwise the request is never
                // sent and the result is -2.
                productEnquiry.setMerchantId(Integer.parseInt(AppProperty.merchantTag));
                productEnquiry.setUserId(AppProperty.buyerUserID);
                // Both form types are sent with status Enquired. Only the form type set below
                // tells an enquiry from an appointment.
                productEnquiry.setStatus("Enquired");
                // Null when no image was chosen, or the server path stored by uploadEnquiryImage
                // when one was.
                productEnquiry.setImageUrl(uploadedImagePath);

                if (isEnquiry) {
                    productEnquiry.setEnquiryFormType("Enquiry");
                } else {
                    productEnquiry.setEnquiryFormType("Appointment");
                }

                // The returned integer decides the outcome in onPostExecute: above 0 is success,
                // -2 means invalid details, and any other value raises the retry dialog.
                return wsObj.createNewEnquiryRequest(productEnquiry);
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        }

        @Override
        protected void onPostExecute(Integer orderId) {
            super.onPostExecute(orderId);
            try {
                if (AppProperty.socketException) {
                    if (isEnquiry) {
                        reasonMessage = "Failed to Send Enquiry\n";
                    } else {
                        reasonMessage = "Failed to Book Appointment\n";
                    }
                    showAlertDialog();
                } else {
                    // On success both image paths are cleared. The next submit then sends its own
                    // image, or none, instead of reusing this upload.
                    if (orderId > 0) {
                        // Clearing the picked image and its upload makes the next enquiry send
                        // its own image, or none, instead of this one.
                        uploadedImagePath = null;
                        imageFilePath = null;
                        try {
                            if (isEnquiry) {
                                wsObj.displayMessage(scrollView, "Enquiry sent Successfully.",2);
                            } else {
                                wsObj.displayMessage(scrollView, "Appointment Booked Successfully.",2);
                            }
                            // Finishing the activity right after the message returns the user to
                            // the previous screen.
                            EnquiryAndBookingFragment.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (orderId == -2) {
                        wsObj.displayMessage(scrollView, "Invalid Details.",1);
                    } else {
                        if (isEnquiry) {
                            reasonMessage = "Failed to Send Enquiry\n";
                        } else {
                            reasonMessage = "Failed to Book Appointment\n";
                        }
                        showAlertDialog();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            } finally {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
