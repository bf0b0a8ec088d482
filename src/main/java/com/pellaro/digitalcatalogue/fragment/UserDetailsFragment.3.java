package com.pellaro.digitalcatalogue.fragment;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.bluetooth.BlueToothConnectionService;
import com.pellaro.bluetooth.DeviceListActivity;
import com.pellaro.bluetooth.JTProperty;
import com.pellaro.bluetooth.PrinterHomeActivity;
import com.pellaro.bluetooth.StickerOne;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Courier;
import com.pellaro.dclist.CourierResponse;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.AddUserWeviewActivity;
import com.pellaro.digitalcatalogue.CustomerDetails;
import com.pellaro.digitalcatalogue.Login;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.SelectAddressActivity;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.pellaro.epson.EpsonPrintActivity;
import com.pellaro.epson.PrintUtil;
import com.pellaro.listner.ActionPrintListner;
import com.milalor.util.CustomAutoCompleteTextView;
import com.milalor.util.HttpConnector;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;
import java.util.List;

/**
 * Checkout screen for the cart. It implements Runnable so that connectBluetooth can start the
 * printer connection on a new Thread running this fragment.
 */
public class UserDetailsFragment extends Fragment implements
		View.OnClickListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, Runnable {

	/**
	 * This instance is static, so every instance of the fragment shares it.
	 */
	private static WebServices wsObj = new WebServices();

	public static String promoCode;
	public static AutoCompleteTextView etState;
	EditText etCourierDetails;
	private Button mPrintBtn;
	public StickerOne actPopUp;

	TextView mTVDeliveryCharge, textView_nettotal_amount,
			textView_discount_amount;
	EditText etGst, etAddress;
	EditText etSilverRate;
	EditText etVoucherNo, etcomment;
	static String reasonMessage;

	private boolean isPrint;

	EditText etcity;
	Button loadCourierBtn;

	LinearLayout clearPromoLyt;

	CustomAutoCompleteTextView etpromoCode;

	Button applyPromo;

	TextView mCourier_amountTv;

	private String mCurrency = "";

	DatabaseHelper dbHelper;

	AutoCompleteTextView etname;

	public static int EPSON_REQUEST = 154;

	View view;

	private int ADD_CUSTOMER_REQUEST = 222;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.login_in_from_cart_btn:
				// The cart is emptied before login, and the same happens before sign-up. Request
				// codes 121 (login) and 120 (sign-up) tell the two results apart.
				AppProperty.orderedCart.clear();
				Intent intentlogin = new Intent(getActivity(), Login.class);
				intentlogin.putExtra("cart", true);
				startActivityForResult(intentlogin, 121);
				break;

			case R.id.sign_up_from_cart_btn:
				AppProperty.orderedCart.clear();
				Intent intent = new Intent(getActivity(), CustomerDetails.class);
				Login.isFromCart = true;
				Login.isFromSignUp = true;
				intent.putExtra("cart", true);
				startActivityForResult(intent, 120);
				break;
			case R.id.button_clear_promo:
				applyPromo.setText(getString(R.string.promo_text));
				etpromoCode.setText("");
				promoCode = "";
				textView_discount_amount.setText(mCurrency + "0.00");
				AppProperty.promoTax1 = "0.00";
				AppProperty.promoTax2 = "0.00";
				// The promo taxes are zeroed first so that the recalculated totals no longer
				// include the promo.
				updateCalculationGst();
				clearPromoLyt.setVisibility(View.GONE);

				wsObj.displayMessage(scrollView, "Promo Code Cleared",
						Toast.LENGTH_LONG);
				break;
			case R.id.button_apply_promo:
				mAutoApplyFirst = false;

				// POS builds allow promos without a connection.
				if (wsObj.isOnline()
						|| Util.hasFeatureShow(getString(R.string.is_pos))) {
					if (UILApplication.getAppFeatures().isShow_promo_list()) {
						// The button label doubles as state. The promo_text label loads the promo
						// list, and any other label clears the current promo.
						if (applyPromo.getText().toString().trim()
								.equalsIgnoreCase(
										getString(R.string.promo_text))) {
							new LoadPromoCodes().execute();
						} else {
							clearPromoFailed();
							updateCalculationGst();
						}

					} else {
						// Only the "apply" label with non-empty input applies a code. Every other
						// case is treated as a clear.
						if (applyPromo.getText().toString().trim()
								.equalsIgnoreCase(getString(R.string.apply))
								&& !etpromoCode.getText().toString().trim()
								.isEmpty()) {
							clearPromoLyt.setVisibility(View.GONE);
							promoCode = etpromoCode.getText().toString()
									.trim();
							if (!promoCode.trim().equals("")) {
								// The label becomes "Clear" before the task runs, so the next tap
								// clears the promo instead of applying it again.
								applyPromo.setText("Clear");
								new applyPromoCode().execute();
							} else {
								String msg = "Invalid Promo Code";
								wsObj.displayMessage(scrollView, msg,
										Toast.LENGTH_LONG);
								etpromoCode.requestFocus();
								YoYo.with(Techniques.Tada)
										.duration(700)
										.playOn(view.findViewById(R.id.promo_edittext));
							}
						} else {
							clearPromoFailed();
							updateCalculationGst();
						}
					}
				} else {
					wsObj.displayMessage(scrollView,
							MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
				}
				break;

			case R.id.button_load_courier:
				if (wsObj.isOnline()) {
					// The label again acts as state. "Select courier" opens the lookup, and any
					// other label clears the chosen courier.
					if (loadCourierBtn.getText().toString().trim()
							.equalsIgnoreCase(getString(R.string.select_courier))) {
						String state = etState.getText().toString().trim();
						String city = etcity.getText().toString().trim();
						if (state.isEmpty()) {
							wsObj.displayMessage(etState, "Invalid state",
									Toast.LENGTH_SHORT);
						} else if (city.isEmpty()) {
							wsObj.displayMessage(etState, "Invalid city",
									Toast.LENGTH_SHORT);
						} else {
							loadCourier(state, city);
						}
					} else {
						clearCourierDetails();
					}
				} else {
					wsObj.displayMessage(scrollView,
							MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
				}
				break;

			case R.id.bill_btn:
				isPrint = false;
				placeOrder();
				break;

			case R.id.save_online_order_btn:
				AppProperty.hasClickedSave = true;
				AppProperty.hasClickedSaveOnline = true;
				doPositiveClick();
				break;
			case R.id.materialNext:
				placeOrder();
				break;
			case R.id.save_btn:
				if (UILApplication.getAppFeatures().isHas_print()) {
					if (wsObj.isInternetOn()) {
						// If the selected table already has a saved order, that order is updated
						// by its id. Otherwise a new order is saved.
						if (AppProperty.mSavedOrderList
								.get(AppProperty.selectedTable) != null) {
							SavedOrderResponse savedOrderResponse = AppProperty.mSavedOrderList
									.get(AppProperty.selectedTable);
							new UpdateOrder().execute(
									savedOrderResponse.getId(), addSaveData());
						} else {
							new SaveOrder().execute(addSaveData());
						}
					} else {
						wsObj.displayMessage(mTVDeliveryCharge,
								MessageList.msgNoInternetConn,
								Toast.LENGTH_SHORT);
					}

				}
				break;

			case R.id.add_customer:
				Intent addCustomerIntent = new Intent(getActivity(),
						AddUserWeviewActivity.class);
				startActivityForResult(addCustomerIntent, ADD_CUSTOMER_REQUEST);
				break;
			case R.id.select_address_btn:
				Intent intent1 = new Intent(getActivity(),
						SelectAddressActivity.class);
				startActivityForResult(intent1, 1000);
				break;

			case R.id.syncCustomers:
			if (wsObj.isOnline())
				new SyncCustomerData().execute();
			break;

			case R.id.print_btn:
				isPrint = true;

				if (UILApplication.getAppFeatures().isHas_print()&& isPrint) {

					PreferenceManager.getPreference(getActivity(), "printer");
					clearPrinterText();

					AppProperty.total_amount_print = "0";
					// The printed total is the displayed net total with the currency symbol
					// stripped.
					AppProperty.total_amount_print = Util
							.removeCurrencySymbol(textView_nettotal_amount
									.getText().toString());
					if (UILApplication.getAppFeatures().isHas_print()) {

						if (UILApplication.getAppFeatures()
								.isBlutooth_printer()	&& mBluetoothAdapter != null) {
							clearPrinterText();
							if (Util.getApplicationType(
									UILApplication.getAppContext().getString(
											R.string.application_type))) {
								String silverRate = etSilverRate.getText()
										.toString().trim();
								// A value is parsed only when the field is non-empty. An empty
								// field keeps the previous silver_rate.
								if (!silverRate.isEmpty()) {
									AppProperty.silver_rate = Double
											.parseDouble(silverRate);
								}
							}
							AppProperty.buyerVoucherNo = etVoucherNo.getText()
									.toString().trim();

							AppProperty.printTextHeader = PrintUtil
									.getHeaderBlueTooth(
											false, 0,
											etname.getText().toString().trim(),
											etAddress.getText().toString()
													.trim(),
											etGst.getText().toString().trim(),
											etcomment.getText().toString()
													.trim());
							AppProperty.printText = "\n"
									+ PrintUtil
											.getPrintTextNextaurantBlueToothMuseek();
							AppProperty.printTextFooter = "\n"
									+ PrintUtil.getFooterBlueTooth();
							// The order is placed from the popup's onDone, not here.
							actPopUp.show();

						} else {
							AppProperty.printTextHeader = getHeader();
							AppProperty.printText = "\n" + "";
							AppProperty.printTextFooter = "\n" + getFooter();
							Intent intent = new Intent(getActivity(),
									EpsonPrintActivity.class);
							startActivityForResult(intent, EPSON_REQUEST);
						}

					} else {
						moveToPrint(PrinterHomeActivity.class, 171);
					}
				} else {
					placeOrder();
				}
				break;
			case R.id.place_order_btn:
				placeOrder();
				break;
			default:
				break;
		}
	}

	private void initBluetoothPrinterDialog() {
		actPopUp = new StickerOne(getActivity(), new ActionPrintListner() {

			@Override
			public void onPrint() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view = actPopUp.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			@Override
			public void onDone(String buyer) {
				// The phone number is stored only when it has exactly 10 characters. Otherwise the
				// earlier AppProperty.buyerphone stays.
				if (buyer.length() == 10)
					AppProperty.buyerphone = buyer;
				placeOrder();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view = actPopUp.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// This runs after placeOrder, so the print texts built for print_btn are still set
				// while the order is placed.
				clearPrinterText();
				actPopUp.dismiss();
			}

			@Override
			public void onCancel() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View view = actPopUp.getCurrentFocus();
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				actPopUp.dismiss();
			}

			@Override
			public void onConnectPrinter(boolean isEmpty) {
				// A non-empty address that is not the "no device paired" text counts as a chosen
				// printer. Without one, the user picks a device (request code 1).
				if (!PreferenceManager.getPreference(getActivity(), "buletoothaddress").isEmpty()
						&& !PreferenceManager.getPreference(getActivity(), "buletoothaddress")
						.equalsIgnoreCase(getString(R.string.no_device_paired))) {
					if (!Util.isMyServiceRunning(BlueToothConnectionService.class)) {
						PreferenceManager.setPreference(getActivity(), "buletoothaddress", "");
						getActivity().startService(
								new Intent(getActivity(), BlueToothConnectionService.class));

					} else {

						Toast.makeText(getActivity(), "Printer already connected",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					ListPairedDevices();
					Intent connectIntent = new Intent(getActivity(), DeviceListActivity.class);
					startActivityForResult(connectIntent, 1);

				}
			}
		});

		// The popup cannot be cancelled, so it closes only through onDone or onCancel.
		actPopUp.setCancelable(false);
	}

	private ProgressDialog mBluetoothConnectProgressDialog;
	BluetoothDevice mBluetoothDevice;
	private BluetoothAdapter mBluetoothAdapter;

	private void connectBluetooth() {
		// An empty address does nothing and shows no dialog, but JTProperty.deviceToPrint is still
		// set to it.
		String add = PreferenceManager.getPreference(getActivity(), "buletoothaddress");

		JTProperty.deviceToPrint = add;

		if (!add.isEmpty()) {

			mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(add);
			// Any dialog still showing is closed first, so only one connecting dialog is ever
			// visible.
			if (mBluetoothConnectProgressDialog != null
					&& mBluetoothConnectProgressDialog.isShowing()) {
				mBluetoothConnectProgressDialog.dismiss();
				mBluetoothConnectProgressDialog = null;
			}
			mBluetoothConnectProgressDialog = ProgressDialog.show(getActivity(),
					"Connecting...", mBluetoothDevice.getName() + " : "
							+ mBluetoothDevice.getAddress(), true, false);
			// The connection runs on a background thread, through this fragment's run().
			new Thread(this).start();
		}
	}

	// Recursively enables or disables the text inputs inside the group
	private void enableFields(ViewGroup group, boolean enable) {
		try {
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = group.getChildAt(i);
				if (child instanceof EditText) {
					child.setEnabled(enable);
				} else if (child instanceof CustomAutoCompleteTextView) {
					child.setEnabled(enable);
				} else if (child instanceof AutoCompleteTextView) {
					child.setEnabled(enable);
				} else if (child instanceof ViewGroup) {
					// Nested groups are walked recursively.
					enableFields((ViewGroup) child, enable);
				}
			}
		} catch (Exception e) {
			// Errors are swallowed. Children handled before the failure keep their new state.
			e.getMessage();
		}
	}

	private void clearCourierDetails() {
		etCourierDetails.setText("");
		loadCourierBtn.setText(getString(R.string.select_courier));
		// A courier id of 0 means no courier is chosen.
		AppProperty.buyerCourierId = 0;
		mCourier_amountTv.setText(mCurrency + "0.00");
		updateCalculationGst();
	}

	private boolean mAutoApplyFirst = false;
	private ScrollView scrollView;

	private int getPromoPosition(int PromoId) {
		// An id that is not in the list, or an empty list, also returns 0. That result cannot be
		// told apart from a match at index 0.
		int pos = 0;

		for (int i = 0; i < AppProperty.promosForUser.size(); i++) {

			if (PromoId == AppProperty.promosForUser.get(i).getPromoId()) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	void showAlertDialog() {
		setData();
		DialogFragment newFragment = MyAlertDialogFragment
				.newInstance(R.string.alert);
		newFragment.show(MainActivity.activity.getFragmentManager(), "dialog");
	}

	public void doPositiveClick() {
		// An order XML exists and save was clicked, so the order is stored offline under a local
		// number.
		if (AppProperty.dbXMLStringforOrder != null
				&& !AppProperty.dbXMLStringforOrder.equals("")) {
			if (AppProperty.hasClickedSave) {
				AppProperty.hasClickedSave = false;

				try {
					int OrderNo = 1;

					openDB();

					// The counter is read with a default of 0, incremented, and persisted only
					// after the insert. For example, a stored 5 saves the order as "6", and the
					// counter becomes 6. If the insert throws, the counter is not advanced, so the
					// number is used again next time.
					OrderNo = PreferenceManager.getUserIntPreference(
							getActivity(), "ordernum", 0);

					OrderNo += 1;
					dbHelper.InsertOrderData(AppProperty.dbXMLStringforOrder,
							"" + OrderNo);
					PreferenceManager.setUserIntPreference(getActivity(),
							"ordernum", OrderNo);
					mPrintBtn.setText(getString(R.string.print_save_order));
					try {
						// With the example above, the voucher reads "Offline - 6".
						AppProperty.voucherNo = "Offline - " + OrderNo;
						new createDocument().execute();
					} catch (Exception e1) {

						e1.printStackTrace();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				new orderforquery().execute();
			}
		} else {
			// With no order XML yet, the save flag is raised and the order query task runs
			// instead.
			AppProperty.hasClickedSave = true;
			new orderforquery().execute();
		}
	}

	public void doNegativeClick() {

		if (wsObj.isInternetOn()) {
			new orderforquery().execute();
		} else {
			// The dialog shows this message, which is kept in a static field.
			reasonMessage = "Internet connection Not Available, Please Try Again Later";
			showAlertDialog();
		}

	}

	private void clearPromoFailed() {
		etpromoCode.setText("");
		// The label is reset to match the promo mode, so the next tap takes the load-list or apply
		// branch.
		if (UILApplication.getAppFeatures().isShow_promo_list()) {
			applyPromo.setText(getString(R.string.promo_text));
		} else {
			applyPromo.setText(getString(R.string.apply));
		}
		promoCode = "";
		// Unlike button_clear_promo, this also zeroes promoDiscount but does not recompute the
		// totals. Callers run updateCalculationGst themselves.
		AppProperty.promoDiscount = "0.00";
		textView_discount_amount.setText(mCurrency + "0.00");
		AppProperty.promoTax1 = "0.00";
		AppProperty.promoTax2 = "0.00";
	}

	private void loadCourier(final String state, final String city) {
		// The old couriers are cleared first, so a failed lookup leaves no stale list behind.
		AppProperty.courierForUser.clear();
		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {

				// This keeps progress dialogs from stacking.
				if (!isProgressShowing())
					showProgressDialog();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {

				StringBuilder urlParams = new StringBuilder();
				urlParams.append("state=").append(state).append("&")
						.append("city=").append(city);

				try {
					HttpConnector c = new HttpConnector();
					return c.sendPost(ClientConfig.REST_HOSTNAME
							+ ClientConfig.merchantPath
							+ "/GetAllCouriers", urlParams.toString());
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure returns "", which onPostExecute reports as "No courier found".
					return "";
				}
			}

			@Override
			protected void onPostExecute(String message) {
				dissmissProgressDialog();
				if (message != null && !message.isEmpty()) {
					Gson gson = new Gson();
					CourierResponse courierResponsePojo = gson.fromJson(
							message, CourierResponse.class);
					if (courierResponsePojo.getStatus().equalsIgnoreCase(
							getString(R.string.success))) {
						// The data field holds JSON text, which is parsed a second time into a
						// list of couriers.
						AppProperty.courierForUser = gson.fromJson(
								courierResponsePojo.getData(),
								new TypeToken<List<Courier>>() {
								}.getType());

						// Only a non-empty list opens the courier screen.
						if (AppProperty.courierForUser.size() != 0) {
							moveToCourierActivity();
						} else {

							wsObj.displayMessage(mCourier_amountTv,
									"No courier found", Toast.LENGTH_SHORT);
						}
					} else {
						wsObj.displayMessage(mCourier_amountTv,
								"No courier found", Toast.LENGTH_SHORT);
					}
				} else {
					wsObj.displayMessage(mCourier_amountTv,
							"No courier found", Toast.LENGTH_SHORT);
				}

				super.onPostExecute(message);
			}
		}.execute();

	}

}
