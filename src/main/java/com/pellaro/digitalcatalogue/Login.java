/*
 * Runs the login screen: it restores the saved login ID, password and offline flag, and wipes the
 * local database once whenever the stored database version differs from AppProperty.dbVersion. On
 * the first launch of each app version code it shows the EULA; on later launches it may log in
 * automatically. Login always goes through validateLogin, which needs READ_PHONE_STATE (a denied
 * check defers it to onRequestPermissionsResult) and then runs the validatelogin task on the
 * shared WebServices object. Its result picks the next screen: change-password dialog,
 * MainActivity, cart reload via loadOrders/LoadCartData, or CustomerDetails for verification.
 * State moves through static AppProperty and Constants fields and the static loginID/password
 * views, and onStart checks for a newer app version whenever the screen becomes visible online.
 */
package com.pellaro.digitalcatalogue;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.milalor.util.ColorChanger;
import com.milalor.util.CommonUtils;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult resumes the login only
	 * when it sees this code.
	 */
	private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1220;
	private Button login;
	/**
	 * isFromCart is reset from the "cart" extra on every onCreate; together with isFromSignUp it
	 * picks the post-login route in validatelogin.onPostExecute.
	 */
	public static boolean isFromCart, isFromSignUp;
	/**
	 * Static, so they point at the views of the most recently created Login; the tasks and dialogs
	 * read and write the credentials through them.
	 */
	public static EditText loginID, password;
	/**
	 * Written by the background work of validatelogin and changePassword and read in their
	 * onPostExecute: above 0 means success, -2 pending approval (login), -1 update error (password
	 * change).
	 */
	int loginResult = 0;
	/**
	 * One WebServices instance shared by every Login instance and by the static nested dialog
	 * fragments, which have no outer instance.
	 */
	private static WebServices wsObj = new WebServices();
	DatabaseHelper dbHelper;
	CheckBox offlineCB;
	ImageView mobileIcon, pwdIcon;
	/**
	 * Written by the forgotPassword background step and read in its onPostExecute on the UI
	 * thread.
	 */
	boolean resultforQuery = false;
	/**
	 * Kept as a field so forgotPassword.onPostExecute can close the dialog after a successful
	 * request.
	 */
	DialogFragment forgotPasswordFragment;
	private Tracker mTracker;
	private String mScreenName = "Login";
	private Context mContext;
	private AlertDialog.Builder alert;
	private TextView mLoginMessageTv;
	private ImageView loginIV;
	private Animation mLogoAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_new);
		mContext = this;
		dbHelper = new DatabaseHelper(this);
		try {
			wsObj.setTaskIconAndColor(Login.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to false when the extra is absent, so a value left in the static field by an
		// earlier launch is not reused.
		if (getIntent().hasExtra("cart")) {
			isFromCart = getIntent().getBooleanExtra("cart", false);
		} else {
			isFromCart = false;
		}

		// The tracker must be set before sendScreenName, which dereferences it straight away.
		mTracker = ((UILApplication) getApplication()).getDefaultTracker();
		sendScreenName(mScreenName);

		// /***Set Font For Entire App***/
		Typeface typeFace = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
		ViewGroup vg = (ViewGroup) findViewById(R.id.mylayout);
		wsObj.setFont(vg, typeFace);
		// /***Set Font For Entire App***/

		try {

			mobileIcon = (ImageView) findViewById(R.id.mobileIcon);
			pwdIcon = (ImageView) findViewById(R.id.passwordIcon);
			mobileIcon.setColorFilter(ContextCompat.getColor(UILApplication.getAppContext(), R.color.app_theme), PorterDuff.Mode.SRC_ATOP);
			pwdIcon.setColorFilter(ContextCompat.getColor(UILApplication.getAppContext(), R.color.app_theme), PorterDuff.Mode.SRC_ATOP);
			mLoginMessageTv = (TextView)findViewById(R.id.login_message_tv);
			// The extra login message is shown for only one merchant path; for all others it keeps
			// its layout visibility.
			if(ClientConfig.merchantPath.equalsIgnoreCase("GOGLOW")) {
				mLoginMessageTv.setVisibility(View.VISIBLE);
			}

			Bitmap mLogin = ColorChanger.convertDrawableToBitmap(ContextCompat.getDrawable(UILApplication.getAppContext(),R.drawable.c_user));
			mobileIcon.setImageBitmap(ColorChanger.changeImageColor(mLogin,R.color.app_theme));
			Bitmap mPassword = ColorChanger.convertDrawableToBitmap(ContextCompat.getDrawable(UILApplication.getAppContext(),R.drawable.c_password));
			pwdIcon.setImageBitmap(ColorChanger.changeImageColor(mPassword,R.color.app_theme));
		} catch(Exception e){
			e.printStackTrace();
		}
		try {
			loginID = (EditText) findViewById(R.id.udemail);
			password = (EditText) findViewById(R.id.udmobile);
			try {
				offlineCB = (CheckBox) findViewById(R.id.loginStatus);
				PreferenceManager.getUserPreference(Login.this,
						"offlinestatus", "online");
				// The box's initial state comes from AppProperty.loginStatus; an offline state
				// found here is written back to the "offlinestatus" preference.
				if (AppProperty.loginStatus.equals("offline")) {
					offlineCB.setChecked(true);
					AppProperty.loginStatus = "offline";
					SharedPreferences sharedPrefs = getSharedPreferences(
							AppProperty.sharedPreferences,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor sharedPrefFodlerEditor = sharedPrefs
							.edit();
					sharedPrefFodlerEditor.putString("offlinestatus", "offline");
					sharedPrefFodlerEditor.apply();
				} else {
					offlineCB.setChecked(false);
				}

				// The offline box is offered only when the local database already holds
				// categories; the POS feature also pre-checks it. These setChecked calls run
				// before the listener is attached, so they change only the box and not the stored
				// status.
				if (dbHelper.getCategoryCount() > 0) {
					offlineCB.setVisibility(View.VISIBLE);

					if (Util.hasFeatureShow(getString(R.string.is_pos)))
						offlineCB.setChecked(true);
				} else {
					offlineCB.setVisibility(View.GONE);
				}

				// Each toggle keeps AppProperty.loginStatus and the "offlinestatus" preference in
				// step, both "offline" or both "online".
				offlineCB
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									AppProperty.loginStatus = "offline";
									SharedPreferences sharedPrefs = getSharedPreferences(
											AppProperty.sharedPreferences,
											Context.MODE_PRIVATE);
									SharedPreferences.Editor sharedPrefFodlerEditor = sharedPrefs
											.edit();
									sharedPrefFodlerEditor.putString(
											"offlinestatus", "offline");
									sharedPrefFodlerEditor.apply();
								} else {
									AppProperty.loginStatus = "online";
									SharedPreferences sharedPrefs = getSharedPreferences(
											AppProperty.sharedPreferences,
											Context.MODE_PRIVATE);
									SharedPreferences.Editor sharedPrefFodlerEditor = sharedPrefs
											.edit();
									sharedPrefFodlerEditor.putString(
											"offlinestatus", "online");
									sharedPrefFodlerEditor.apply();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Prefills the saved credentials; the auto-login check at the end of onCreate reads
			// these fields.
			loginID.setText(PreferenceManager.getUserPreference(Login.this,
					"loginid", ""));
			password.setText(PreferenceManager.getUserPreference(Login.this,
					"password", ""));
			AppProperty.userPincode = PreferenceManager.getUserPreference(
					Login.this, "userselectedpincode", "");

			login = (Button) findViewById(R.id.login);
			if (login != null) {
				login.setOnClickListener(this);
			}
			// The label is set in code, so it replaces whatever the layout gives this button.
			Button newUserBtn = (Button) findViewById(R.id.newUser);
			if (newUserBtn != null) {
				newUserBtn.setVisibility(View.VISIBLE);
				newUserBtn.setText("Sign Up");
				newUserBtn.setOnClickListener(this);
			}

			if (newUserBtn != null) {
				newUserBtn.setVisibility(View.VISIBLE);
			}

			TextView forgotPwd = (TextView) findViewById(R.id.forgotPwd);
			if (forgotPwd != null) {
				forgotPwd.setOnClickListener(this);
			}

			TextView feedback = (TextView) findViewById(R.id.feedback);
			if (feedback != null) {
				feedback.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// First run reads the default "1". Example: stored "1", current "2" deletes the whole
			// database and stores "2", so the next launch sees equal versions and skips the wipe.
			AppProperty.existingdbVersion = PreferenceManager.getUserPreference(
					Login.this, "dbversion", "1");
			if (!AppProperty.existingdbVersion.trim().equals(
					AppProperty.dbVersion.trim())) {
				try {
					dbHelper.deleteCompleteDB();
				} catch (Exception e) {
				}
				try {
					// If saving the new version fails, "1" is stored instead.
					PreferenceManager.setUserPreference(Login.this, "dbversion",
							AppProperty.dbVersion);
				} catch (Exception e) {
					try {
						PreferenceManager.setUserPreference(Login.this,
								"dbversion", "1");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: versionCode 15 gives key "eula15", so each new version code shows the EULA once
		// more.
		String eulaKey = "eula" + getPackageInfo().versionCode;

		// The eulaKey changes every time you increment the version number in
		// the AndroidManifest.xml
		final SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(Login.this);
		boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
		// The first launch of a version only shows the EULA and skips auto-login.
		if (hasBeenShown == false) {
			// Show the Eula
			Eula eula = new Eula(Login.this);
			eula.show();
		} else {
			// Auto-login runs only when not opened from the cart and a login ID is saved. Online
			// it also needs a saved password and logout false; without internet it goes on only
			// with the POS feature, cached categories and isOnline false.
			if (!isFromCart && !loginID.getText().toString().equals("")) {
				if (wsObj.isInternetOn()) {
					if (!loginID.getText().toString().equals("")
							&& !password.getText().toString().equals("")
							&& !AppProperty.logout) {
						validateLogin();
					}
				} else if (Util.hasFeatureShow(getString(R.string.is_pos))
						&& dbHelper.getCategoryCount() > 0
						&& !wsObj.isOnline()) {
					validateLogin();

				} else {
					// Any other case without internet just shows a message and leaves the form for
					// manual entry.
					wsObj.displayMessage(loginID, "Internet connection Not Available, Please Try Again Later", 1);
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in order: empty ID, then empty password. Each failure shakes its field and
		// shows a message, and only a full form reaches validateLogin.
		case R.id.login:
			if (wsObj.isInternetOn()) {
				if (loginID.getText().toString().equals("")) {
					YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udemail));
					wsObj.displayMessage(loginID, "Invalid Login ID", 1);
				} else if (password.getText().toString().equals("")) {
					YoYo.with(Techniques.Tada).duration(700).playOn(findViewById(R.id.udmobile));
					wsObj.displayMessage(loginID, "Invalid Password", 1);
				} else {
					validateLogin();
				}
			} else {
				wsObj.displayMessage(loginID, "Internet connection Not Available, Please Try Again Later", 1);
			}
			break;

		case R.id.newUser:
			// clickedOn is set to "create" before CustomerDetails opens.
			AppProperty.clickedOn = "create";
			Intent intent = new Intent(Login.this, CustomerDetails.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.feedback:
			CommonUtils.showFeedbackAlert(this, 1);
			break;

		case R.id.forgotPwd:
			showForgotPasswordDialog();
			break;
		}
	}

	/**
	 * When READ_PHONE_STATE is already granted, the device ID is parsed into mUserImei and the
	 * task starts here. Otherwise a permission request is raised, and the task starts from
	 * onRequestPermissionsResult on grant.
	 */
	private void validateLogin() {
		if (checkAndRequestPermissions(REQUEST_ID_MULTIPLE_PERMISSIONS)) {
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				try {
					// A null device ID, the text "null" or a non-numeric ID leaves mUserImei
					// unchanged; parse and security errors are caught.
					if(manager.getDeviceId() != null && !manager.getDeviceId().equalsIgnoreCase("null"))
						AppProperty.mUserImei =  Long.parseLong(manager.getDeviceId());
				} catch (SecurityException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
			new validatelogin().execute();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back opens the home screen in a new task before passing the key on to the
			// superclass.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks the entered credentials off the UI thread and routes to the next screen from the
	 * result.
	 */
	public class validatelogin extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;

		boolean offineCheck;

		String loginId, pass;

		/**
		 * Runs on the thread that creates the task (the UI thread in every caller here), so it
		 * copies the checkbox and text values before doInBackground runs off that thread.
		 */
		public validatelogin() {
			this.offineCheck = offlineCB.isChecked();
			loginId = loginID.getText().toString();
			pass = password.getText().toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Modal spinner that can't be cancelled; onPostExecute dismisses it.
				progressDialog = ProgressDialog.show(Login.this, "",
						"Please Wait...", true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Sets the global login mode from the snapshot before the service call.
				if (offineCheck) {
					AppProperty.loginStatus = "offline";

				} else {

					AppProperty.loginStatus = "online";
				}

				// loginResult isn't reset here, so if the call throws it keeps its previous value.
				loginResult = wsObj.validateLogin(loginId, pass);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();
				// When socketException is set, no result branch runs and only the no-connection
				// message shows.
				if (!AppProperty.socketException) {
					// On one merchant path, accounts whose buyerRole is "Seller" are rejected
					// before loginResult is looked at.
					if(ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA") && AppProperty.buyerRole.equalsIgnoreCase("Seller")){
						wsObj.displayMessage(loginID, getString(R.string.seller_error_message), 0);
					} else if (loginResult > 0) {

						// Credentials are saved only on success; they feed the next automatic
						// login.
						PreferenceManager.setUserPreference(Login.this,
								"loginid", loginID.getText().toString());
						PreferenceManager.setUserPreference(Login.this,
								"password", password.getText().toString());

						// A "PwdReset" status forces the change-password dialog before any
						// navigation.
						if (AppProperty.buyerstatus
								.equalsIgnoreCase("PwdReset")) {
							showChangePasswordDialog();
						} else {
							// From cart after sign-up, the cached home and cart fragments are
							// dropped, data is refreshed and MainActivity restarts with CLEAR_TOP;
							// from cart alone, loadOrders reloads the cart and returns RESULT_OK;
							// otherwise data is refreshed and MainActivity opens.
							if (isFromCart) {
								if (isFromSignUp) {
									MainActivity.fragment_home = null;
									MainActivity.queryCartFragment = null;
									refreshData();
									Intent intent = new Intent(Login.this,
											MainActivity.class);
									intent.addFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									overridePendingTransition(
											R.anim.in_from_right,
											R.anim.out_to_left);
								} else {
									loadOrders();
								}
							} else {
								refreshData();
								Intent intent = new Intent(Login.this,
										MainActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.in_from_right,
										R.anim.out_to_left);
							}
						}
					} else if (loginResult == -2) {
						// -2 means approval is pending. Without a verify code only a message
						// shows; with one, the credentials are stored in AppProperty and
						// CustomerDetails opens with the "verify" extra.
						if (!ClientConfig.loginVerifyCode)
							wsObj.displayMessage(
									loginID,
									"Thank you for registering with us! Your approval is pending with the admin and will be confirmed shortly",
									1);
						else {
							AppProperty.buyerLoginID = loginId;
							AppProperty.buyerpassword = pass;
							Intent intent = new Intent(Login.this,
									CustomerDetails.class);
							intent.putExtra("verify", true);
							startActivity(intent);
							overridePendingTransition(R.anim.in_from_right,
									R.anim.out_to_left);

						}
					} else {
						wsObj.displayMessage(loginID, "Invalid ID / Password!", 1);
					}
				} else {
					wsObj.displayMessage(loginID, MessageList.msgNoInternetConn, 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from ChangePasswordFragment's submit once the two new passwords match; checks for
	 * internet before starting the task.
	 */
	public void changePwd() {
		if (wsObj.isInternetOn()) {
			changePassword t1 = new changePassword();
			t1.execute();
		} else {
			wsObj.displayMessage(loginID, "Internet connection Not Available, Please Try Again Later", 1);
		}
	}

	public class changePassword extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = ProgressDialog.show(Login.this, "",
						"Please Wait...", true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reset first so a throwing call falls through to the "Login Error!" branch
				// instead of reusing the last login result.
				loginResult = 0;
				loginResult = wsObj.changePasswordRequest();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				progressDialog.dismiss();

				if (!AppProperty.socketException) {
					if (loginResult == -1) {
						wsObj.displayMessage(loginID,
								"Error updating Password", 1);
					} else if (loginResult > 0) {
						wsObj.displayMessage(loginID,
								"Password changed Successfully!", 1);
						// The new password goes into the field before validateLogin, because a new
						// validatelogin task reads the field in its constructor.
						password.setText(AppProperty.confirmPwd);
						ChangePasswordFragment.dismissDialog();
						validateLogin();
					} else {
						wsObj.displayMessage(loginID, "Login Error!", 1);
					}
				} else {
					wsObj.displayMessage(loginID, MessageList.msgErrorinConn, 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shown after a login whose buyer status is "PwdReset".
	 */
	void showChangePasswordDialog() {
		ChangePasswordFragment frag = ChangePasswordFragment
				.newInstance("Alert");
		FragmentManager fm = getFragmentManager();
		frag.show(fm, "dialog");
	}

	/**
	 * The static frag holds the instance last built by newInstance, so the changePassword task can
	 * close it through dismissDialog without a reference.
	 */
	public static class ChangePasswordFragment extends DialogFragment {
		public static ChangePasswordFragment newInstance(String title) {
			frag = new ChangePasswordFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			return frag;
		}

		static ChangePasswordFragment frag;

		public static void dismissDialog() {
			if (frag != null) {
				frag.dismiss();
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			final LinearLayout dialogView = (LinearLayout) inflater.inflate(
					R.layout.changepassword, null);
			final EditText loginID = (EditText) dialogView
					.findViewById(R.id.loginID);
			final EditText newPwd = (EditText) dialogView
					.findViewById(R.id.newpwd);
			final EditText confirmPwd = (EditText) dialogView
					.findViewById(R.id.confirmpwd);
			final Button submit = (Button) dialogView.findViewById(R.id.submit);
			// The dialog shows the login ID from AppProperty.buyerLoginID.
			loginID.setText(AppProperty.buyerLoginID);

			/***Set Font For Entire App***/
			Typeface typeFace = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
			ViewGroup vg = (ViewGroup) dialogView.findViewById(R.id.mylayout);
			wsObj.setFont(vg, typeFace);
			/***Set Font For Submit Button**/					
			try{
				Typeface typeFaceBtn = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
				submit.setTypeface(typeFaceBtn);
				newPwd.setTypeface(typeFaceBtn);
				confirmPwd.setTypeface(typeFaceBtn);
			}catch(Exception e){
				e.printStackTrace();
			}
			/***Set Font For Entire App***/

			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trimmed values are stored in AppProperty; changePasswordRequest takes no
					// arguments, so they reach it only through these fields.
					AppProperty.newPwd = newPwd.getText().toString().trim();
					AppProperty.confirmPwd = confirmPwd.getText().toString()
							.trim();
					// Two empty fields also count as matching and go on to changePwd.
					if (AppProperty.newPwd.equals(AppProperty.confirmPwd)) {
						((Login) getActivity()).changePwd();
					} else {
						Toast.makeText(UILApplication.getAppContext(),
								"Passwords do not Match!!", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			// API 21 and later get the Material light dialog theme; older versions use the default
			// builder theme.
			int SDK_INT = android.os.Build.VERSION.SDK_INT;
			return (SDK_INT >= 21
					? new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog)
					: new AlertDialog.Builder(getActivity()))
					.setView(dialogView).create();
		}
	}

	/**
	 * A new ModifyFragment is built on every call and kept in forgotPasswordFragment for later
	 * dismissal.
	 */
	void showForgotPasswordDialog() {

		forgotPasswordFragment = ModifyFragment.newInstance("Alert");
		FragmentManager fm = getFragmentManager();
		forgotPasswordFragment.show(fm, "dialog");
	}


	/**
	 * Called from ModifyFragment's submit after the mobile number passes its length check.
	 */
	public void allowModify() {
		if (wsObj.isInternetOn()) {
			forgotPassword t1 = new forgotPassword();
			t1.execute();
		} else {
			wsObj.displayMessage(loginID, "Internet connection Not Available, Please Try Again Later", 1);
		}

	}

	/**
	 * Sends the forgot-password request and reports the outcome with toasts.
	 */
	class forgotPassword extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = ProgressDialog.show(Login.this, "",
						"Please Wait...", true, false);
				progressDialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// forgotPassword takes no arguments; the number travels through
			// AppProperty.buyerfploginid.
			resultforQuery = wsObj.forgotPassword();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			// A connection error takes priority over the result flag.
			if (AppProperty.socketException) {
				wsObj.displayMessage(loginID, MessageList.msgErrorinConn, 1);
			} else if (resultforQuery) {

				Toast.makeText(
						Login.this,
						"An OTP has been sent to your Mobile Number, "
								+ "Kindly Login with the new password",
						Toast.LENGTH_LONG).show();
				// The dialog closes only on success, so after an invalid number the user can
				// correct it in place.
				forgotPasswordFragment.dismiss();
			} else {

				Toast toast = Toast.makeText(Login.this, "Invalid Mobile Number",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
			
			
				toast.show();
			}
		}

	}

	/**
	 * Dialog that asks for a mobile number and starts the forgot-password request through the
	 * hosting Login.
	 */
	public static class ModifyFragment extends DialogFragment {

		public static ModifyFragment newInstance(String title) {
			ModifyFragment frag = new ModifyFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			frag.setArguments(args);
			return frag;
		}

		@SuppressLint("InflateParams")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			final LinearLayout dialogView = (LinearLayout) inflater.inflate(
					R.layout.forgotpassword, null);

			final EditText buyerMobileNumber = (EditText) dialogView
					.findViewById(R.id.buyerfpMobile);
			final Button cancel = (Button) dialogView.findViewById(R.id.Cancel);
			final Button submit = (Button) dialogView.findViewById(R.id.submit);

		
					/***Set Font For Entire App***/
			try{
				Typeface typeFace = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
				ViewGroup vg = (ViewGroup) dialogView.findViewById(R.id.mylayout);
				wsObj.setFont(vg, typeFace);
				Typeface typeFaceBtn = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
				cancel.setTypeface(typeFaceBtn);
				submit.setTypeface(typeFaceBtn);
				buyerMobileNumber.setTypeface(typeFaceBtn);
			}catch(Exception e){
				e.printStackTrace();
			}

			/***Set Font For Entire App***/
		
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Any input of 10 or more characters passes; for example "12345" is rejected
					// and nothing is sent.
					if (buyerMobileNumber.getText().toString().equals("")
							|| buyerMobileNumber.getText().toString().length() < 10) {
						wsObj.displayMessage(null, "Invalid Mobile Number", 2);
					} else {
						AppProperty.buyerfploginid = buyerMobileNumber
								.getText().toString();
						((Login) getActivity()).allowModify();
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModifyFragment.this.dismiss();
				}
			});
			// Same theme choice as ChangePasswordFragment: Material light on API 21 and later.
			int SDK_INT = android.os.Build.VERSION.SDK_INT;
			return (SDK_INT >= 21
					? new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog)
					: new AlertDialog.Builder(getActivity()))
					.setView(dialogView).create();
		}

	}

	/**
	 * Returns null when the package lookup fails; the exception is only printed.
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * Clears the cached carts, products, categories, subcategory lists and promos, and sets logout
	 * back to false, so the next screen loads fresh data for this session. Then it saves the user
	 * profile.
	 */
	private void refreshData() {
		AppProperty.orderedCart.clear();
		QueryCartFragment.itemData.clear();
		AppProperty.nextaurantCartData.clear();

		Constants.productsnew.clear();
		Constants.productsToDisplay.clear();
		AppProperty.logout = false;

		AppProperty.mCategoryList.clear();
		AppProperty.departments.clear();
		AppProperty.subCategoryID.clear();
		AppProperty.subCategoryName.clear();
		AppProperty.subCategoryDescription.clear();
		AppProperty.subCategoryImageURL.clear();
		AppProperty.subCategoryProductCount.clear();
		AppProperty.subCategorySubCatCount.clear();
		AppProperty.subCategoryMinQty.clear();
		AppProperty.promos.clear();

		PreferenceManager.saveUserProfile();

	}

	@Override
	protected void onStart() {
		if (wsObj.isOnline()) {
			verifyMerchant m = new verifyMerchant();
			m.execute();
		}

		super.onStart();
	}

	/**
	 * The result is false when the call throws as well as when it reports failure; false shows a
	 * connection toast, and true with updateAvailable opens the update dialog.
	 */
	public class verifyMerchant extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return wsObj.getLatestAppVersion();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				if (!result) {
					showToast(MessageList.msgErrorinConn);
				} else if(AppProperty.updateAvailable){
					updateApp();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The screen name is set on the tracker and a screen-view hit is sent.
	 */
	private void sendScreenName(String mScreenName) {
		mTracker.setScreenName(mScreenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * The event is sent with the screen name as category and actionId as action.
	 */
	public void sendEvent(String actionId, String screenName) {
		mTracker.send(new HitBuilders.EventBuilder().setCategory(screenName)
				.setAction(actionId).build());
	}

	/**
	 * Acts only when the database holds cart rows. An empty in-memory orderedCart is rebuilt by
	 * LoadCartData, which then finishes; a filled one returns RESULT_OK at once. With no cart rows
	 * the login screen stays open.
	 */
	private void loadOrders() {
		try {
			dbHelper = new DatabaseHelper(Login.this);
			if (dbHelper.getCartCount() > 0) {
				if (AppProperty.orderedCart.size() < 1) {
					new LoadCartData().execute();
				} else {
					setResult(RESULT_OK);
					finish();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the saved carts, fetches current product details and reprices every cart row before
	 * closing the screen.
	 */
	public class LoadCartData extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;
		int count = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The spinner is attached to MainActivity.activity rather than to this screen.
				progressDialog = ProgressDialog.show(MainActivity.activity, "",
						"Please Wait...", true, false);
				progressDialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				dbHelper = new DatabaseHelper(Login.this);
				// The returned count gates the live product fetch; the product IDs are then read
				// from AppProperty.orderedCart.
				count = dbHelper.getCartData();

				if (count > 0) {

					Constants.cart_products.clear();

					// LIVE call to fetch product details for cart
					if (AppProperty.orderedCart.size() > 0) {

						// Collects distinct product IDs across all users' carts in first-seen
						// order. Example: carts holding products 5,7 and 7,9 give "5,7,9".
						ArrayList<String> productIds = new ArrayList<>();
						String productIdString = "";

						for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
							int userId = AppProperty.orderedCart.keyAt(i);
							OrderedCart ordercart = AppProperty.orderedCart
									.get(userId);
							ArrayList<Cart> listnew = ordercart.getCarts();

							for (Cart cart : listnew) {
								if (!productIds.contains(String.valueOf(cart
										.getCartProductId()))) {
									productIds.add(String.valueOf(cart
											.getCartProductId()));
								}
							}
						}

						for (String id : productIds) {
							if (productIdString.isEmpty())
								productIdString = id;
							else
								productIdString += "," + id;
						}

						// All products are fetched in one call with the comma-joined IDs; no IDs
						// means no call.
						if (!productIdString.isEmpty())
							wsObj.getAllProductsByIds(productIdString);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The result is set and the activity finished before the spinner is dismissed and the
			// carts are repriced.
			setResult(RESULT_OK);
			finish();

			progressDialog.dismiss();

			AppProperty.orderedLoadCart.clear();

			// Each fetched product's display price is written into the stored orders.
			for (Product product : Constants.productsToDisplay) {
				dbHelper.updateOrderPrice(String.valueOf(product.getProductId()),
						product.getPriceToShow());
			}

			// For each user key the cart list is rebuilt with prices from Constants.productData
			// for the matching product, then saved and put back into orderedCart.
			for (int i = 0; i < AppProperty.orderedCart.size(); i++) {

				float total = 0;
				ArrayList<Cart> listnew = new ArrayList<>();
				int userId = AppProperty.orderedCart.keyAt(i);
				OrderedCart ordercart = AppProperty.orderedCart
						.get(userId);

				for (Cart cart : ordercart.getCarts()) {
					ArrayList<ProductData> productnewdata = null;
					for (Product product : Constants.productsToDisplay) {

						productnewdata = null;
						// The product's data list is copied for each product, and only a cart row
						// with the same product ID gets its prices.
						if (Constants.productData.get(product.getProductId()) != null) {
							productnewdata = new ArrayList<>(
									Constants.productData.get(product
											.getProductId()));
						}

						if (cart.getCartProductId() == product.getProductId() && productnewdata != null) {

							for (int j = 0; j < productnewdata.size(); j++) {

								try {
									// Each of the seven prices becomes "" when it is zero or when
									// reading it throws; otherwise it is formatted with
									// Util.formater.
									if ((productnewdata.get(j).getPrice1() == 0)
											&& (productnewdata.get(j).getPrice1() == 0)
											&& (productnewdata.get(j)
													.getPrice1() == 0)) {
										cart.setCartPrice1("");
									} else {
										cart.setCartPrice1(Util.formater.format(productnewdata.get(j)
												.getPrice1()));
									}

								} catch (Exception e) {

									cart.setCartPrice1("");
								}
								try {
									if ((productnewdata.get(j).getPrice2() == 0)
											&& (productnewdata.get(j).getPrice2() == 0)
											&& (productnewdata.get(j)
													.getPrice2() == 0)) {
										cart.setCartPrice2("");
									} else {
										cart.setCartPrice2(Util.formater.format(productnewdata.get(j)
												.getPrice2()));
									}
								} catch (Exception e) {

									cart.setCartPrice2("");
								}

								try {
									if ((productnewdata.get(j).getPrice3() == 0)
											&& (productnewdata.get(j).getPrice3() == 0)
											&& (productnewdata.get(j)
													.getPrice3() == 0)) {
										cart.setCartPrice3("");
									} else {
										cart.setCartPrice3(Util.formater.format(productnewdata.get(j)
												.getPrice3()));
									}
								} catch (Exception e) {

									cart.setCartPrice3("");
								}

								try {
									if ((productnewdata.get(j).getPrice4() == 0)
											&& (productnewdata.get(j).getPrice4() == 0)
											&& (productnewdata.get(j)
													.getPrice4() == 0)) {
										cart.setCartPrice4("");
									} else {
										cart.setCartPrice4(Util.formater.format(productnewdata.get(j)
												.getPrice4()));
									}
								} catch (Exception e) {

									cart.setCartPrice4("");
								}

								try {
									if ((productnewdata.get(j).getPrice5() == 0)
											&& (productnewdata.get(j).getPrice5() == 0)
											&& (productnewdata.get(j)
													.getPrice5() == 0)) {
										cart.setCartPrice5("");
									} else {
										cart.setCartPrice5(Util.formater.format(productnewdata.get(j)
												.getPrice5()));
									}
								} catch (Exception e) {

									cart.setCartPrice5("");
								}

								try {
									if ((productnewdata.get(j).getPrice6() == 0)
											&& (productnewdata.get(j).getPrice6() == 0)
											&& (productnewdata.get(j)
													.getPrice6() == 0)) {
										cart.setCartPrice6("");
									} else {
										cart.setCartPrice6(Util.formater.format(productnewdata.get(j)
												.getPrice6()));
									}
								} catch (Exception e) {

									cart.setCartPrice6("");
								}

								try {
									if ((productnewdata.get(j).getPrice7() == 0)
											&& (productnewdata.get(j).getPrice7() == 0)
											&& (productnewdata.get(j)
													.getPrice7() == 0)) {
										cart.setCartPrice7("");
									} else {
										cart.setCartPrice7(Util.formater.format(productnewdata.get(j)
												.getPrice7()));
									}
								} catch (Exception e) {

									cart.setCartPrice7("");
								}

								// Amount is price1 times quantity, e.g. price1 "12.50" and
								// quantity "4" give 50.0. An empty price1 gives 0, and total
								// restarts for every data entry, so the last entry decides.
								String price = cart.getCartPrice1();
								total = 0;

								if (!price.equals("")) {
									total = total
											+ (Float.parseFloat(price) * Integer
													.parseInt(cart.getCartQty()));
								}

								cart.setCartAmount(Util.formater.format(total));
							}
						}
					}
					// Every cart is added to listnew and productInfo is re-put each time, so the
					// map ends holding the user's full list.
					listnew.add(cart);
					AppProperty.productInfo.put(userId, listnew);
				}
				// The rebuilt list is saved under the user ID written in decimal. The orderedCart
				// entry is then replaced, keeping the old tax type.
				dbHelper.updateData(String.format("%d", userId), 0,
						AppProperty.productInfo.get(userId));
				AppProperty.orderedCart.remove(userId);
				AppProperty.orderedCart.put(userId, new OrderedCart(listnew, ordercart.getTaxType()));
			}

			// The cart is read again from the database once it has been repriced.
			dbHelper.getCartData();

		}
	}

	/**
	 * Returns true only when READ_PHONE_STATE is already granted. Otherwise it raises the request
	 * with the given code and returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	private  boolean checkAndRequestPermissions(int permissionType) {
		int phone_state = ContextCompat.checkSelfPermission(Login.this, android.Manifest.permission.READ_PHONE_STATE);

		List<String> listPermissionsNeeded = new ArrayList<>();
		if (phone_state != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), permissionType);
			return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
			// Seeded as granted, so if the results don't mention READ_PHONE_STATE the login still
			// goes ahead.
			Map<String, Integer> perms = new HashMap<>();
			// Initialize the map with the permission
			perms.put(android.Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);

			// Fill with results
			if (grantResults.length > 0) {
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				if (perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					if (manager != null) {
						try {
							if(manager.getDeviceId() != null && !manager.getDeviceId().equalsIgnoreCase("null"))
								AppProperty.mUserImei =  Long.parseLong(manager.getDeviceId());
						} catch (SecurityException | NumberFormatException e) {
							e.printStackTrace();
						}
					}
					// On grant the device ID is read as in validateLogin, and the login task
					// starts without asking again.
					new Login.validatelogin().execute();

					//else the permission is not granted
				} else {
					// If a rationale should be shown, OK asks again with the same code and Cancel
					// finishes the activity; once the user has chosen never to ask again, only a
					// toast points to settings.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Login.this, android.Manifest.permission.READ_PHONE_STATE)) {
						showDialogOK("Permission required for this app",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												checkAndRequestPermissions(requestCode);
												break;
											case DialogInterface.BUTTON_NEGATIVE:
												// proceed with logic by disabling the related features or quit the app.
												finish();
												break;
										}
									}
								});
					}
					//permission is denied (and never ask again is  checked)
					//shouldShowRequestPermissionRationale will return false
					else {
						Toast.makeText(Login.this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	}

	/**
	 * One listener serves both buttons, so callers tell them apart by the which argument.
	 */
	public void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		(SDK_INT >= 21
				? new AlertDialog.Builder(Login.this, android.R.style.Theme_Material_Light_Dialog_Alert)
				: new AlertDialog.Builder(Login.this))
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", okListener)
				.create()
				.show();
	}

	/*
     * using alert dialog to verify alert availability
     * */
	private void updateApp() {
		// The dialog can't be cancelled by touch or back; the positive button opens the store page
		// for the result.
		if(AppProperty.updateAvailable) {

			int SDK_INT = android.os.Build.VERSION.SDK_INT;

			if (SDK_INT >= 21) {
				alert = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog);
			} else
				alert = new AlertDialog.Builder(mContext);

			alert.setTitle("New Version Available");
			alert.setMessage("Kindly update the application");
			alert.setCancelable(false);
			alert.setPositiveButton(MessageList.msgUpdateMrkt, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(ClientConfig.playStorePath));
						// Request code 1 matches onActivityResult, which checks the version again
						// after the user comes back from the store.
						Login.this.startActivityForResult(intent, 1);
					} catch (Exception e) {
					}
				}
			});

			// Cancel is offered only when the update isn't forced; a forced update leaves only the
			// store button.
			if (!AppProperty.forcedUpdate) {
				alert.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
			}
			alert.show();
		}
	}

	// Works based on the Button Clicks of the Dialog Box
	public void doPositiveClick() {
		// The new bundle holds no "title", so id is always 0 here.
		Bundle bundle = new Bundle();

		try {
			@SuppressWarnings("deprecation")
			int id = bundle.getInt("title", 0);
			MainActivity.activity.dismissDialog(id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (wsObj.isOnline()) {
			verifyMerchant m = new verifyMerchant();
			m.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Back from the store page opened by updateApp: the version is checked again when online,
		// so a still-pending update shows the dialog again.
		if (requestCode == 1) {
			if (wsObj.isOnline()) {
				verifyMerchant m = new verifyMerchant();
				m.execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
