package com.pellaro.digitalcatalogue.fragment;

import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.pellaro.bluetooth.BlueToothConnectionService;
import com.pellaro.bluetooth.DeviceListActivity;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.PointsResponse;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.milalor.util.HttpConnector;
import com.milalor.util.PointsRequest;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

/**
 * Checkout form for buyer details. It copies the entered values into the static AppProperty
 * fields, asks the server how many loyalty points the cart can redeem, and opens the Bluetooth
 * printer link from the options menu.
 */
public class UserDetailsFragment extends Fragment implements View.OnClickListener,
		LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		Runnable {
	AutoCompleteTextView etname;
	public static String promoCode;
	public static Calendar cal;
	public static AutoCompleteTextView etCountry, etState;

	static Spinner spdeliverytype;
	static Spinner spSelectFloor, spTimeSlot, sppaymentmode;
	EditText etAddress, etGst, etOrderName, etPincode, etPreferedTransport,
			etTin, etVoucherNo, etcity, etcmpname, etcomment, etlandmark,
			etmailID, etmobile, etpan;
	TextView textView_nettotal_amount;
	CheckBox withcform, withoutcform;
	String cmpname, city, state, address, landmark, mobile, pan, vatcst, name,
			mail, comment, country, selectedFloor, paymentmode,
			deliverytime, deliveryTimeSlot, deliverytype, mPincode,gst;
	private String preferedTransport = "";
	String mOrderName,mVoucherNo;

	private CheckBox mUserPointsCb;
	TextView mAvailablePointsTv, mRemeemablePointsTv, mRemeemablePointsTitle,
			mPaymentAmountTv;
	LinearLayout mPointsLyt, paymentAmountLyt;
	private ArrayList<Integer> mCategoryIdList;
	private ArrayList<Integer> mProductIdList;
	private ArrayList<Integer> mPdIdList;
	private ArrayList<Integer> mQtyList;
	private String mCurrency = "";

	/**
	 * These date fields are static, so they are shared by every instance. setData passes month
	 * straight to Calendar.set, which counts months from 0 (January = 0).
	 */
	public static EditText selDate;
	public static int year;
	public static int month;
	public static int day;

	private boolean isProfileUpdate = false;
	private boolean mShippingSelected = false;

	/**
	 * Reads every form field into AppProperty. It needs all views and spinners to be bound and
	 * each spinner to have a selection, or getSelectedItem() returns null and toString() throws.
	 */
	public void setData() {
		name = etname.getText().toString();
		comment = etcomment.getText().toString();
		mOrderName=etOrderName.getText().toString();
		mVoucherNo=etVoucherNo.getText().toString();
		mail = etmailID.getText().toString();
		mobile = etmobile.getText().toString();
		cmpname = etcmpname.getText().toString();
		city = etcity.getText().toString();
		mPincode = etPincode.getText().toString();
		state = etState.getText().toString();
		country = etCountry.getText().toString();
		address = etAddress.getText().toString();
		landmark = etlandmark.getText().toString();
		vatcst = etTin.getText().toString();
		pan=etpan.getText().toString();
		gst = etGst.getText().toString();
		preferedTransport = etPreferedTransport.getText().toString();
		deliverytime = selDate.getText().toString();
		deliveryTimeSlot = spTimeSlot.getSelectedItem().toString();
		deliverytype = spdeliverytype.getSelectedItem().toString();
		if (ClientConfig.showPaymentLayout) {
			paymentmode = sppaymentmode.getSelectedItem().toString();
		} else {
			paymentmode = "";
		}
		selectedFloor = spSelectFloor.getSelectedItem().toString();
		if (vatcst.equals("")) {
			AppProperty.buyervat = "N/A";

		}
		if (pan.equals("")) {
			AppProperty.buyerpan = "N/A";

		}

		AppProperty.buyerName = name;
		AppProperty.buyerComment = comment;
		AppProperty.buyerOrderName=mOrderName;
		AppProperty.buyerVoucherNo=mVoucherNo;
		AppProperty.buyercompanyName = cmpname;
		AppProperty.buyerphone = mobile;
		AppProperty.buyeremail = mail;
		AppProperty.buyercity = city;
		AppProperty.buyerState = state;
		AppProperty.buyerCountry = country;
		AppProperty.buyerAddress = address;
		AppProperty.buyerLandmark = landmark;
		AppProperty.buyerpincode = mPincode;
		// Stored as date and slot on two lines. The branch below replaces it with "Any Time" for
		// an "Any" slot when validation is on.
		AppProperty.buyerPreferredDeliveryTime = deliverytime + "\n"
				+ deliveryTimeSlot;
		if (ClientConfig.validateDeliveryTime) {

			cal = Calendar.getInstance();
			if (deliveryTimeSlot.contains("Any")) {
				AppProperty.buyerPreferredDeliveryTime = "Any Time";
			} else {
				// The slot must start with a two-digit hour, or parseInt throws. For example, "09
				// AM" gives hour 9 and "03 PM" gives hour 15.
				int hr=0;
				if(deliveryTimeSlot.contains("AM")) {
					hr = Integer.parseInt(deliveryTimeSlot.substring(0, 2));
				}else{
					hr = Integer.parseInt(deliveryTimeSlot.substring(0, 2))+12;
				}
				// Minutes are set to 0, but seconds and milliseconds keep the current time from
				// getInstance().
				cal.set(year, month, day, hr, 0);
                AppProperty.buyerPreferredDeliveryTimeLong = cal.getTimeInMillis();
			}
		}
		AppProperty.buyerOrderType = deliverytype;
		AppProperty.buyerPaymentType = paymentmode;
		AppProperty.buyervat = vatcst;
		AppProperty.buyerpan = pan;
		AppProperty.buyerGst = gst;
		AppProperty.buyerTransportType = preferedTransport;
		if (withcform.isChecked()) {
			AppProperty.vatcstper = "With C-Form";
		} else if (withoutcform.isChecked()) {
			AppProperty.vatcstper = "Without C-Form";
		} else {
			AppProperty.vatcstper = "N/A";
		}

	}

	/**
	 * Asks the server which points apply to the quantities currently in the ordered cart.
	 */
	private void getUserPoints() {
		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {
				if (!isProgressShowing())
					showProgressDialog();
				// onPreExecute runs on the UI thread. The four lists are rebuilt together, one
				// entry per cart line, so index i in each list describes the same line.
				mCategoryIdList.clear();
				mProductIdList.clear();
				mPdIdList.clear();
				mQtyList.clear();
				for (int j = 0; j < AppProperty.orderedCart.size(); j++) {
					final int key = AppProperty.orderedCart.keyAt(j);
					for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
						// Lines with zero or negative quantity are left out of the request. A
						// quantity that is not a number makes parseInt throw here.
						if (Integer.parseInt(cart.getCartQty()) <= 0)
							continue;
						// Blank prices are rewritten in place as "0.00", so the cart objects
						// themselves change, not just this request.
						if(cart.getCartPrice1()==null||cart.getCartPrice1().equals(""))
							cart.setCartPrice1("0.00");
						if(cart.getCartPrice2()==null||cart.getCartPrice2().equals(""))
							cart.setCartPrice2("0.00");
						if(cart.getCartPrice3()==null||cart.getCartPrice3().equals(""))
							cart.setCartPrice3("0.00");
						if(cart.getCartPrice4()==null||cart.getCartPrice4().equals(""))
							cart.setCartPrice4("0.00");
						if(cart.getCartPrice5()==null||cart.getCartPrice5().equals(""))
							cart.setCartPrice5("0.00");
						if(cart.getCartPrice6()==null||cart.getCartPrice6().equals(""))
							cart.setCartPrice6("0.00");
						if(cart.getCartPrice7()==null||cart.getCartPrice7().equals(""))
							cart.setCartPrice7("0.00");
						mCategoryIdList.add(cart.getCartCatId());
						mProductIdList.add(cart.getCartProductId());
						mPdIdList.add(cart.getCartDataId());
						mQtyList.add(Integer.parseInt(cart.getCartQty()));
					}
				}
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... strings) {
				StringBuilder data = new StringBuilder();
				PointsRequest pointsRequest = new PointsRequest();
				pointsRequest.setCategoryIds(mCategoryIdList);
				pointsRequest.setProductIds(mProductIdList);
				pointsRequest.setPdids(mPdIdList);
				pointsRequest.setQtys(mQtyList);
				// Form body of userId, password and data, where data is the Gson JSON of the four
				// lists.
				data.append("userId=").append(AppProperty.buyerUserID).append("&")
						.append("password=").append(AppProperty.buyerpassword)
						.append("&").append("data=")
						.append(new Gson().toJson(pointsRequest));
				HttpConnector conn = new HttpConnector();
				try {
					String uri = ClientConfig.REST_HOSTNAME
							+ ClientConfig.merchantPath + "/CalculatePoints";
					return conn.sendPost(uri, data.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}

			@Override
			protected void onPostExecute(String s) {
				dissmissProgressDialog();
				if (s != null && !s.isEmpty()) {
					PointsResponse response = new Gson().fromJson(
							s, PointsResponse.class);
					// The status is compared case-insensitively with the localized success string.
					// Any other status hides both layouts.
					if (response.getStatus().equalsIgnoreCase(
							getString(R.string.success))) {
						mPointsLyt.setVisibility(View.VISIBLE);
						paymentAmountLyt.setVisibility(View.VISIBLE);
						double availablePoints = 0;
						try {
							availablePoints = response.getAvailablepoints();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						mAvailablePointsTv.setText(getString(R.string.available_points)+" (" + Util.twoformater.format(availablePoints)
								+ ")");
						try {
							boolean isMandatory = response.getMandatoryusage();

							// When point usage is mandatory, the checkbox is hidden and forced on,
							// so the user cannot opt out.
							if (isMandatory)
								mUserPointsCb.setVisibility(View.GONE);

							mUserPointsCb.setChecked(isMandatory);

							// Defaults the payment amount to the full net total. calculatePoints
							// overwrites it only when there is something to deduct.
							mPaymentAmountTv.setText(textView_nettotal_amount
									.getText().toString().trim());

							if (isMandatory)
								paymentAmountLyt.setVisibility(View.VISIBLE);
							else
								paymentAmountLyt.setVisibility(View.GONE);

							calculatePoints(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mPointsLyt.setVisibility(View.GONE);
						paymentAmountLyt.setVisibility(View.GONE);
					}

				}
				super.onPostExecute(s);
			}
		}.execute();
	}

	/**
	 * Shows how much of the net total the points cover and what is left to pay.
	 */
	private void calculatePoints(PointsResponse response) {

		// amount to be covered by points
		double minPayAmount = response.getAmounttodeduct();
		// get order total
		double totalAmount;
		// The total is parsed before the early return, so unreadable total text throws even when
		// nothing is deducted. getUserPoints catches that.
		totalAmount = Double.parseDouble(Util
				.removeCurrencySymbol(textView_nettotal_amount.getText()
						.toString().trim()));
		if (response.getAmounttodeduct() <= 0)
			return;

		// The deduction is capped at the order total. With a total of 500, a deduction of 650
		// redeems 500 and leaves 0 to pay; a deduction of 120 leaves 380.
		if (minPayAmount > totalAmount) {
			minPayAmount = totalAmount;
		}
		double paymentAmount = totalAmount - minPayAmount;

		mRemeemablePointsTv.setText(String.valueOf(Util.twoformater
				.format(minPayAmount)));
		mRemeemablePointsTitle.setText(String.format("%s (%s)",
				getString(R.string.redemable_points),
				Util.twoformater.format(response.getPointsused())));
		mPaymentAmountTv.setText(String.format("%s%s", mCurrency,
				Util.twoformater.format(paymentAmount)));

		// Applying points resets any promo discount and promo code.
		AppProperty.promoDiscount = "0.00";
		promoCode = "";
	}

	/**
	 * Reports whether a shown profile field differs from the stored user preference. Stored values
	 * have "N/A" removed and are compared case-insensitively.
	 */
	public boolean checkProfileChange() {

		pan = etpan.getText().toString();
		gst = etGst.getText().toString();
		name = etname.getText().toString();
		mail = etmailID.getText().toString();
		mobile = etmobile.getText().toString();
		cmpname = etcmpname.getText().toString();
		city = etcity.getText().toString();
		mPincode = etPincode.getText().toString();
		state = etState.getText().toString();
		country = etCountry.getText().toString();
		address = etAddress.getText().toString();
		landmark = etlandmark.getText().toString();
		preferedTransport= etPreferedTransport.getText().toString();


		// The else-if chain stops at the first field that differs. Once the flag is true, it stays
		// true on later calls.
		if (ClientConfig.showusergst&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "gst", "")
						.replaceAll("N/A", "").equalsIgnoreCase(gst) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showPAN&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "pan", "")
						.replaceAll("N/A", "").equalsIgnoreCase(pan) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusercompanyname&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "cmpname", "")
						.replaceAll("N/A", "").equalsIgnoreCase(cmpname) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusername&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "name", "")
						.replaceAll("N/A", "").equalsIgnoreCase(name)&& !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuseraddress&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "address", "")
						.replaceAll("N/A", "").equalsIgnoreCase(address) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusercity&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "city", "")
						.replaceAll("N/A", "").equalsIgnoreCase(city) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuserstate&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "state", "")
						.replaceAll("N/A", "").equalsIgnoreCase(state) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusercountry&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "country", "")
						.replaceAll("N/A", "").equalsIgnoreCase(country) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuserpincode&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "pincode", "")
						.replaceAll("N/A", "").equalsIgnoreCase(mPincode) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuseremail&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "mail", "")
						.replaceAll("N/A", "").equalsIgnoreCase(mail) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showusermobile&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "mobile", "")
						.replaceAll("N/A", "").equalsIgnoreCase(mobile) && !isProfileUpdate) {
			isProfileUpdate = true;
		}
		else if (ClientConfig.showuserlandmark&&!PreferenceManager.getUserPreference(
						UILApplication.getAppContext(), "landmark", "")
						.replaceAll("N/A", "").equalsIgnoreCase(landmark) && !isProfileUpdate) {
			isProfileUpdate = true;
		}

		// While shipping is selected, the result is always false, whatever the fields hold.
		if (mShippingSelected)
			isProfileUpdate = false;

		return isProfileUpdate;
	}

	@Override
	public void onConnectionSuspended(int i) {

	}
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Three paths: with Bluetooth off it asks to enable it; with no saved printer address it opens
	 * the device list; otherwise it starts the connection service if it is not already running.
	 */
	public void scanCode() {
		try {
			if (mBluetoothAdapter == null) {
				Toast.makeText(
						getActivity(),
						"Your device does not support Bluetooth connectivity",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!mBluetoothAdapter.isEnabled()) {
					Intent enableBt = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 2 means enabling Bluetooth and request code 1 means picking a
					// device; onActivityResult must tell them apart by these numbers.
					startActivityForResult(enableBt, 2);
					// Clears the saved address so that the next tap, with Bluetooth on, shows the
					// device list again.
					PreferenceManager.setPreference(getActivity(),
							"buletoothaddress", "");
				} else {
					if (PreferenceManager.getPreference(getActivity(),
							"buletoothaddress").isEmpty()) {
						// ----- LIST DEVICES ---------------
						ListPairedDevices();
						Intent intent = new Intent(getActivity(),
								DeviceListActivity.class);
						startActivityForResult(intent, 1);
					} else {
						if (Util.isMyServiceRunning(BlueToothConnectionService.class)) {

						} else {
							getActivity().startService(
									new Intent(getActivity(),
											BlueToothConnectionService.class));
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ListPairedDevices() {

		Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
				.getBondedDevices();
		if (mPairedDevices.size() > 0) {
			for (BluetoothDevice mDevice : mPairedDevices) {
				Log.v("LocationActivity", "PairedDevices: " + mDevice.getName()
						+ "  " + mDevice.getAddress());
			}
		}

	}

	@SuppressWarnings("unused")
	private void closeSocket(BluetoothSocket nOpenSocket) {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			if (nOpenSocket != null)
				nOpenSocket.close();
			Log.d("LocationActivity", "SocketClosed");
		} catch (IOException ex) {
			Log.d("LocationActivity", "CouldNotCloseSocket");
		}
	}
	/**
	 * Returns only the lowest byte, because ByteBuffer writes big-endian. For example, 0x1234
	 * gives 0x34, and 300 gives 44.
	 */
	public static byte intToByteArray(int value) {
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();
		return b[3];
	}
	public byte[] sel(int val) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.putInt(val);
		buffer.flip();
		return buffer.array();
	}
	private Menu mMenu;
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.checkout_menu, menu);
		// The print item is hidden unless the app has the print feature. Selecting it also
		// requires the Bluetooth printer feature.
		if(UILApplication.getAppFeatures().isHas_print()){
			menu.findItem(R.id.item_bluetooth).setVisible(true);
		}
		mMenu = menu;
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the system never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.item_bluetooth&&UILApplication.getAppFeatures().isHas_print()&&UILApplication.getAppFeatures().isBlutooth_printer()){
			scanCode();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void run() {

	}
}
