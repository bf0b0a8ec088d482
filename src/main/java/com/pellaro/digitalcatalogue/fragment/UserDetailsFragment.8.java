package com.pellaro.digitalcatalogue.fragment;
import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.pellaro.bluetooth.BlueToothConnectionService;
import com.pellaro.bluetooth.DeviceListActivity;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Courier;
import com.pellaro.dclist.CourierData;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.Promo;
import com.pellaro.dclist.ShippingAddress;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDetailsFragment extends Fragment implements View.OnClickListener,
		LocationListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, Runnable {

	View view;
	Button applyPromo;
	LinearLayout clearPromoLyt;
	public static AutoCompleteTextView etState;
	AutoCompleteTextView etname;
	EditText etmobile, etcmpname,etGst, etAddress, etcity,  etmailID, etCourierDetails;
	CustomAutoCompleteTextView etpromoCode;
	LinearLayout mLayoutAmountData,mStoreDetailsLyt;
	TextView mTVDeliveryCharge, mCourier_amountTv, mStoreDetailsTv;
	private LinearLayout mPlaceOrderLyt, mSignUpLayout;
	private ScrollView scrollView;
	String address;

	private String mCurrency = "";

	private static WebServices wsObj = new WebServices();

	private boolean isLoadCourierFirst = true;

	private Promo mSelectedPromo = null;
	private int ADD_CUSTOMER_REQUEST = 222;

	private boolean mShippingSelected = false;
	private LinearLayout mSelectedAddressLyt;
	private TextView mSelectedShippingAdreess;

	public static String promoCode;
	public static int EPSON_REQUEST = 154;

	int promoPosition = 0;

	private Location mCurrentLocation;
	public GoogleApiClient mGoogleApiClient;
	private String mLastUpdateTime;
	private LocationRequest mLocationRequest;
	private int REQUEST_LOCATION = 105;

	protected void startLocationUpdates() {
		// If neither permission is granted, ask for them and stop. If only one is granted,
		// checkAndRequestPermissions below asks for the other, and updates do not start yet.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			checkAndRequestPermissions(1);
			return;
		}
		if (checkAndRequestPermissions(1)) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		startLocationUpdates();
	}

	@Override
	public void onLocationChanged(Location location) {
		mCurrentLocation = location;
		// Time of the last fix, formatted as a time of day in the device locale.
		mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
	}

	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}


	/**
	 * Does nothing until the API client exists. Only RESOLUTION_REQUIRED is acted on, and every
	 * other status code, success included, is left alone.
	 */
	public void turnGPSOn() {
		if (mGoogleApiClient != null) {
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(mLocationRequest);
			builder.setAlwaysShow(true);
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
						// Ask the user to enable location through the system dialog
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								// The answer to this dialog comes back to onActivityResult as
								// REQUEST_LOCATION.
								status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
							} catch (IntentSender.SendIntentException e) {
							}
							break;
					}
				}
			});
		}
	}

	/**
	 * Checks the GPS provider only, so a device with just network location enabled still counts as
	 * having no location.
	 */
	public boolean noLocation() {
		LocationManager service = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabled) {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results 120 and 121 are handled the same way. User details are reloaded first, so the
		// buyer status checked next is current.
		if (requestCode == 120 && resultCode == getActivity().RESULT_OK) {
			setUserDetails();
			// A buyer who is unregistered and not active sees the amount and sign-up sections
			// instead of the place-order section. checkUserActive applies the same rule to the
			// navigation drawer.
			if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
				mLayoutAmountData.setVisibility(View.VISIBLE);
				mSignUpLayout.setVisibility(View.VISIBLE);
				mPlaceOrderLyt.setVisibility(View.GONE);
			} else {
				mLayoutAmountData.setVisibility(View.GONE);
				mSignUpLayout.setVisibility(View.GONE);
				mPlaceOrderLyt.setVisibility(View.VISIBLE);
			}
			checkUserActive();
			init();
		}
		if (requestCode == 121 && resultCode == getActivity().RESULT_OK) {
			setUserDetails();
			if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
				mLayoutAmountData.setVisibility(View.VISIBLE);
				mSignUpLayout.setVisibility(View.VISIBLE);
				mPlaceOrderLyt.setVisibility(View.GONE);
			} else {
				mLayoutAmountData.setVisibility(View.GONE);
				mSignUpLayout.setVisibility(View.GONE);
				mPlaceOrderLyt.setVisibility(View.VISIBLE);
			}
			checkUserActive();
			init();
		}
		// Location services were turned on from the dialog. A fix arrives later through
		// onLocationChanged.
		if (requestCode == REQUEST_LOCATION && resultCode == getActivity().RESULT_OK) {
			Toast.makeText(getActivity(), "Fetching location please wait...", Toast.LENGTH_SHORT).show();
		}
		// The picked promo replaces any earlier one. promoCode is static, so the code is shared
		// with every other instance and reader of this class.
		if (requestCode == 123 && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				if (data.hasExtra("PROMO")) {
					mSelectedPromo = (Promo) data.getSerializableExtra("PROMO");
					promoPosition = getPromoPosition(mSelectedPromo.getPromoId());
					etpromoCode.setText(mSelectedPromo.getPromoCode());
					applyPromo.setText("Clear");
					clearPromoLyt.setVisibility(View.GONE);
					promoCode = mSelectedPromo.getPromoCode();
					// A blank code is rejected with a message and a shake of the promo field
					// instead of being sent.
					if (!promoCode.trim().equals(""))
						new applyPromoCode().execute();
					else {
						wsObj.displayMessage(scrollView,"Invalid Promo Code", 1);
						etpromoCode.requestFocus();
						YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.promo_edittext));
					}
				}
			}
		}
		if (requestCode == 173 && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				if (data.hasExtra("COURIER")) {

					Courier courier = (Courier) data.getSerializableExtra("COURIER");
					String mAmount = mCurrency
							+ Util.twoformater.format(courier
							.getAmount());
					etCourierDetails.setText(courier.getCourier() + "  -  "
							+ mAmount);
					AppProperty.buyerCourierId = courier.getId();
					// isLoadCourierFirst becomes false once the user picks a named courier.
					if (!courier.getCourier().trim().equals("")) {
						isLoadCourierFirst = false;
						if(wsObj.isOnline()){
							applyCouriers(getDataForCourier());
						}else{
							wsObj.displayMessage(mCourier_amountTv, MessageList.msgNoInternetConn,0);
						}

					} else {
						wsObj.displayMessage(scrollView,"Invalid Courier", 1);
						etCourierDetails.requestFocus();
						YoYo.with(Techniques.Tada).duration(700).playOn(view.findViewById(R.id.promo_edittext));
					}
				}
			} else {
				clearCourierDetails();
				etCourierDetails.setText(getString(R.string.not_required));
			}
		}
		// If the selected table already has a saved order, it is updated by its id. Otherwise a
		// new order is saved. Neither happens without a connection.
		if (requestCode == 171 && resultCode == getActivity().RESULT_OK) {
			if (wsObj.isInternetOn()) {
				if (AppProperty.mSavedOrderList.get(AppProperty.selectedTable) != null) {
					SavedOrderResponse order = AppProperty.mSavedOrderList.get(AppProperty.selectedTable);
					new UpdateOrder().execute(order.getId(), addSaveData());
				} else {
					new SaveOrder().execute(addSaveData());
				}

			} else {
				wsObj.displayMessage(mTVDeliveryCharge, MessageList.msgNoInternetConn, 0);
			}
		}

		if (requestCode == 124 && resultCode == getActivity().RESULT_OK) {
			if (data != null) {
				// Missing extras fall back to empty details and a store id of "0".
				AppProperty.selectedStoreDetails = data.hasExtra("store_details") ? data.getStringExtra("store_details") : "";
				AppProperty.selectedStoreId = data.hasExtra("store_id") ? data.getStringExtra("store_id") : "0";
				mStoreDetailsLyt.setVisibility(View.VISIBLE);
				mStoreDetailsTv.setText(AppProperty.selectedStoreDetails);

			}
		}
		// The device picked under request 1 is stored under the "buletoothaddress" preference
		// before BlueToothConnectionService is started.
		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {
				String address = data.getExtras().getString("DeviceAddress");

				Log.v("LocationActivity", "Coming incoming address " + address);

				PreferenceManager.setPreference(getActivity(), "buletoothaddress", address);


				getActivity().startService(new Intent(getActivity(), BlueToothConnectionService.class));
			}
		} else if (requestCode == 2) {

			// After result 2, paired devices are listed and the device picker is opened with
			// request 1, which is handled above.
			if (resultCode == Activity.RESULT_OK) {
				ListPairedDevices();
				Intent connectIntent = new Intent(getActivity(),
						DeviceListActivity.class);
				startActivityForResult(connectIntent, 1);
			}
		} else if (requestCode == ADD_CUSTOMER_REQUEST) {
			// Customers are reloaded whatever the result code, including when the screen was
			// cancelled.
			new loadCustomers().execute();
		} else if (requestCode == 1000) {
			// The shipping address arrives as JSON. Its non-empty fields are joined with newlines,
			// with contact last and no trailing newline. For example, name "A", city "B" and
			// contact "C" give "A\nB\nC".
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (data.hasExtra("shipping_address")) {
						AppProperty.selectedshippingAddress = data.getStringExtra("shipping_address");

						StringBuilder addressMergeString = new StringBuilder();
						ShippingAddress address = new Gson().fromJson(AppProperty.selectedshippingAddress, ShippingAddress.class);

						if (!address.getName().isEmpty()) {
							addressMergeString.append(address.getName()).append("\n");
						}
						if (!address.getCompany().isEmpty()) {
							addressMergeString.append(address.getCompany()).append("\n");
						}
						if (!address.getAddress().isEmpty()) {
							addressMergeString.append(address.getAddress()).append("\n");
						}
						if (!address.getCity().isEmpty()) {
							addressMergeString.append(address.getCity()).append("\n");
						}
						if (!address.getState().isEmpty()) {
							addressMergeString.append(address.getState()).append("\n");
						}
						if (!address.getEmail().isEmpty()) {
							addressMergeString.append(address.getEmail()).append("\n");
						}
						if (!address.getContact().isEmpty()) {
							addressMergeString.append(address.getContact());
						}

						mSelectedShippingAdreess.setText(addressMergeString.toString());
					}
				}
				if (data != null) {
					if (data.hasExtra("billing_address")) {
						// A billing address is copied into the editable form fields instead of the
						// summary text, and the stored billing string is then reset to "".
						ShippingAddress address = (ShippingAddress) data.getSerializableExtra("billing_address");
						changeShippingDetails(address);
						AppProperty.selectedBillingAddress = "";
					}
				}
				// The selected-address block is shown only when the feature flag is on and a
				// shipping summary was actually built.
				if (UILApplication.getAppFeatures().isShow_billing_shipping_address() &&
						!mSelectedShippingAdreess.getText().toString().isEmpty()) {
					mSelectedAddressLyt.setVisibility(View.VISIBLE);
				} else {
					mSelectedAddressLyt.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == EPSON_REQUEST) {
			if (resultCode == getActivity().RESULT_OK) {
				if (data != null && resultCode == -1) {
					data.getStringExtra(getString(R.string.title_target));
					// The mobile number replaces AppProperty.buyerphone only when it is exactly 10
					// characters long. The order is placed either way, and then the printer text
					// is cleared.
					if (data.getBooleanExtra("Place_order", false)) {
						if (data.getStringExtra("mobile").length() == 10) {
							AppProperty.buyerphone = data.getStringExtra("mobile");
						}
						new orderforquery().execute();

						clearPrinterText();
					}
				}
			}
		}

		// The parent is called only after every request code above has been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only non-empty fields overwrite the form, so anything the user already typed for an empty
	 * field is kept.
	 */
	private void changeShippingDetails(ShippingAddress address) {
		mShippingSelected = true;

		if (!address.getName().isEmpty()) {
			etname.setText(address.getName());
		}

		if (!address.getCompany().isEmpty()) {
			etcmpname.setText(address.getCompany());
		}

		if (!address.getContact().isEmpty()) {
			etmobile.setText(address.getContact());
		}
		if (!address.getGstno().isEmpty()) {
			etGst.setText(address.getGstno());
		}

		if (!address.getState().isEmpty()) {
			etState.setText(address.getState());
		}

		if (!address.getCity().isEmpty()) {
			etcity.setText(address.getCity());
		}

		if (!address.getEmail().isEmpty()) {
			etmailID.setText(address.getEmail());
		}

		if (!address.getAddress().isEmpty()) {
			etAddress.setText(address.getAddress());
		}
	}

	/**
	 * Builds one CourierData per entry of QueryCartFragment.itemData, in the same order. Only
	 * carts with a positive quantity are included. For example, item 7 with carts of qty "2", "0"
	 * and "3" and data ids 11, 12 and 13 gives pid 7, pdid [11, 13] and qtys [2, 3]. An item with
	 * no positive quantity is still added, with pid, pdid and qtys never set.
	 */
	private String getDataForCourier() {

		ArrayList<CourierData> items = new ArrayList<CourierData>();
		for (int k = 0; k < QueryCartFragment.itemData.size(); k++) {
			CourierData data = new CourierData();
			ArrayList<Integer> qtys = new ArrayList<Integer>();
			ArrayList<Integer> dids = new ArrayList<Integer>();
			try {
				for (Cart mCart : AppProperty.orderedCart.get(QueryCartFragment.itemData.get(k).getItemId()).getCarts()
						) {
					if (mCart != null) {
						if (mCart.getCartQty() != null
								&& !mCart.getCartQty().equals("")) {
							if (Integer.valueOf(mCart.getCartQty()) > 0) {

								qtys.add(Integer.parseInt(mCart.getCartQty()));
								dids.add(mCart.getCartDataId());
								data.setPid(QueryCartFragment.itemData.get(k).getItemId());
								data.setPdid(dids);
								data.setQtys(qtys);
							}
						}
					}
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
			items.add(data);
		}
		Gson gson = new Gson();
		String reqData = gson.toJson(items);
		return reqData;
	}

	/**
	 * Does nothing when the drawer view does not exist.
	 */
	private void checkUserActive() {
		if (MainActivity.view != null) {

			if (ClientConfig.noUserRegistration && !AppProperty.buyerstatus.equalsIgnoreCase("Active")) {
				MainActivity.view.getMenu().findItem(R.id.login_out).setVisible(false);
				MainActivity.view.getMenu().findItem(R.id.profile_nav).setVisible(false);
				MainActivity.view.getMenu().findItem(R.id.messages_nav).setVisible(false);
				if (MainActivity.tvName != null) {
					MainActivity.tvName.setVisibility(View.INVISIBLE);
				}
				if (MainActivity.tvMobNo != null) {
					MainActivity.tvMobNo.setVisibility(View.INVISIBLE);
				}
			} else {
				MainActivity.view.getMenu().findItem(R.id.login_out).setVisible(true);
				MainActivity.view.getMenu().findItem(R.id.login_out).setTitle("Logout");
				MainActivity.view.getMenu().findItem(R.id.profile_nav).setVisible(true);
				MainActivity.view.getMenu().findItem(R.id.messages_nav).setVisible(true);
				MainActivity.tvName.setText(AppProperty.buyerName);
				MainActivity.tvMobNo.setText(AppProperty.buyerphone);

				if (MainActivity.tvName != null) {
					MainActivity.tvName.setVisibility(View.VISIBLE);
				}
				if (MainActivity.tvMobNo != null) {
					MainActivity.tvMobNo.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	/**
	 * Returns null until the first update has been received.
	 */
	public Location getCurrentLocation(){
		if(mCurrentLocation != null){
			return mCurrentLocation;
		}
		return  null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts updates here only when the client is already connected. On a fresh connection,
		// onConnected starts them instead.
		if(AppProperty.locationRequired) {
			if (mGoogleApiClient.isConnected()) {
				startLocationUpdates();
			}
		}
	}
	/**
	 * Returns true only when both fine and coarse location are granted. Otherwise it asks for
	 * whichever is missing and returns false, so the caller has to start again after the
	 * permission result arrives.
	 */
	private  boolean checkAndRequestPermissions(int requestCode) {
		int locationPermissionFine = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
		int locationPermissionCoarse = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

		List<String> listPermissionsNeeded = new ArrayList<>();

		if (locationPermissionFine != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (locationPermissionCoarse != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
			return false;
		}
		return true;
	}

}
