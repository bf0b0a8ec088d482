package com.pellaro.digitalcatalogue.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.MessageList;
import com.pellaro.digitalcatalogue.MainActivity;
import com.pellaro.digitalcatalogue.R;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.milalor.util.PreferenceManager;

public class UserDetailsFragment extends Fragment implements View.OnClickListener,
		LocationListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, Runnable {
	EditText etAddress, etVoucherNo;

	private Button mPrintBtn;
	DatabaseHelper dbHelper;

	static UserDetailsFragment userDetailsFragment = null;
	/**
	 * One static WebServices instance is shared by every task in this fragment.
	 */
	private static WebServices wsObj = new WebServices();

	public class loadCustomers extends AsyncTask<Void, Void, Void> {

		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				wsObj.getAllCustomers();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {
				if(AppProperty.socketException==false) {
					if (UILApplication.getCustomers().size() > 0) {
						try {
							loadData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (AppProperty.socketException) {
							reasonMessage = MessageList.msgServerNotResp;
							showAlertDialog();
						} else {
							Toast.makeText(MainActivity.activity,"No Users Available", Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Toast.makeText(MainActivity.activity,"Internet connection Not Available, Please Try Again Later", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

	}

	/**
	 * This is static because MyAlertDialogFragment is a static nested class and reads the message
	 * without a reference to the outer fragment. Set it before calling showAlertDialog.
	 */
	static String reasonMessage;

	public static class MyAlertDialogFragment extends DialogFragment {

		UserDetailsFragment userDetailsFragment = new UserDetailsFragment();

		public static MyAlertDialogFragment newInstance(int title) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// "title" holds a string resource id set by newInstance, and it is passed straight to
			// setTitle.
			int title = getArguments().getInt("title");
			AlertDialog.Builder builder = null;

			// On API 21 and above the dialog uses the Material light dialog theme.
			if (Build.VERSION.SDK_INT >= 21) {
				builder = new AlertDialog.Builder(MainActivity.activity,
						android.R.style.Theme_Material_Light_Dialog);
			} else {
				builder = new AlertDialog.Builder(MainActivity.activity);
			}
			// With showOfflineOrders the dialog offers Save and Retry; otherwise it offers Retry
			// and Cancel. Save sets hasClickedSave first, so a later failed send goes to
			// doPositiveClick instead of raising this alert again.
			if (AppProperty.showOfflineOrders) {
				return builder
						.setIcon(R.drawable.c_alert)
						.setTitle(title)
						.setCancelable(false)
						.setMessage(
								reasonMessage
										+ "\n"
										+ "Would you like to save the order, It can be synced later by clicking on Sync Order")
						.setPositiveButton(R.string.saveOrder,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										AppProperty.hasClickedSave=true;
										userDetailsFragment.doPositiveClick();
									}
								})

						.setNegativeButton(R.string.retry,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										userDetailsFragment.doNegativeClick();

									}
								}).create();
			} else {
				return builder
						.setIcon(R.drawable.c_alert)
						.setTitle(title)
						.setCancelable(false)
						.setMessage(reasonMessage)
						.setPositiveButton(R.string.retry,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										userDetailsFragment.doPositiveClick();
									}
								})

						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										dismiss();

									}
								}).create();
			}
		}
	}
	
	public class orderforquery extends AsyncTask<Void, Void, Integer> {
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The voucher number is read here on the UI thread, before doInBackground runs,
			// because the EditText must not be touched from the worker thread.
			AppProperty.buyerVoucherNo = etVoucherNo.getText().toString()
					.trim();
			try {
				progressDialog = ProgressDialog.show(getActivity(), "",
						"Please Wait...", true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return wsObj.createQuoteRequest(QueryCartFragment.itemData);
		}

		@Override
		protected void onPostExecute(Integer count) {
			super.onPostExecute(count);

			try {
				if(AppProperty.socketException==false) {
					if (count > 0) {
						// When offline, the number comes from the "ordernum" preference, with 0 as
						// the default, so 7 gives "Offline - 7". When online, the count returned
						// by the server is used, so 42 gives "42".
						if (AppProperty.loginStatus.equals("offline"))
							AppProperty.voucherNo = "Offline - "
									+ PreferenceManager.getUserIntPreference(
									getActivity(), "ordernum", 0);
						else
							AppProperty.voucherNo = "" + count;



						// The cart rows are deleted before the document and message steps run. If
						// one of those steps fails, the cart is still gone.
						try {
							openDB();
							dbHelper.deleteAllCartData();
						} catch (Exception e) {
							e.printStackTrace();
						}


						try {
							// createDocument finishes the order, including its own cleanup, only
							// when it is enabled and this is not a stock request. Every other case
							// shows the message and clears the lists here.
							if (ClientConfig.createDocument && !ClientConfig.createQuoteStockRequest)
								new createDocument().execute();
							else {
								if(AppProperty.loginStatus.equals("online")){
									if(ClientConfig.createQuoteStockRequest)
										wsObj.displayMessage(etAddress, "Request sent Successfully.", 2);
									else
										wsObj.displayMessage(etAddress, "Order placed Successfully.", 2);
								}else{
									wsObj.displayMessage(
											etAddress,
											"Order saved Successfully! "
													+ " Click Sync Order to Send. Order No: "
													+ AppProperty.voucherNo,
											2);
								}

								// Printed orders were kept as saved orders; remove the one for this table
								if (UILApplication.getAppFeatures().isHas_print()) {
									// The saved order for the selected table is looked up by that
									// key. Its id is passed to DeleteOrder, which parses it as a
									// decimal int.
									if (AppProperty.mSavedOrderList.get(AppProperty.selectedTable) != null) {
										SavedOrderResponse sorder = AppProperty.mSavedOrderList
												.get(AppProperty.selectedTable);
										new DeleteOrder().execute(sorder.getId());
									}
								}

								clearListAfterOrder();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// A zero or negative count means the request failed. If the user had
						// already chosen Save, the order is saved instead of showing the alert.
						if (AppProperty.hasClickedSave) {
							doPositiveClick();
						} else {
							reasonMessage = "Failed to send request" + "\n";
							showAlertDialog();
						}
					}
				}else{
					if (AppProperty.hasClickedSave) {
						doPositiveClick();
					}else{
						reasonMessage = "Error in Connection!";
						showAlertDialog();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}progressDialog.dismiss();
		}
	}

	public class createDocument extends AsyncTask<Void, Void, Integer> {
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				progressDialog = ProgressDialog.show(MainActivity.activity,
						"Creating Document\n", "Ref - " + AppProperty.voucherNo
								+ "\nPlease Wait... ", true, false);
			}catch(Exception e){
				e.printStackTrace();
			}

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// This always returns 1, so onPostExecute always takes the success branch.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer count) {
			super.onPostExecute(count);
			try {
				if (count > 0) {
					if(AppProperty.loginStatus.equals("offline")){
						Toast.makeText(
								MainActivity.activity,
								"Order Saved!!"
										+ " Click Sync Order to Send."
										+ "\nDocument created Successfully.",
								Toast.LENGTH_SHORT).show();
						mPrintBtn.setText(getString(R.string.print_save_order));
					}else
						Toast.makeText(MainActivity.activity,
								"Order placed and Document created Successfully.",
								Toast.LENGTH_LONG).show();
					try {
						openDB();
						dbHelper.deleteAllCartData();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else
					Toast.makeText(MainActivity.activity,
							"Failed to create Document", Toast.LENGTH_LONG)
							.show();
				progressDialog.dismiss();

				// This order state is reset whatever the count was. It runs after the progress
				// dialog is dismissed and before navigating away.
				QueryCartFragment.itemData.clear();
				AppProperty.nextaurantCartData.clear();
				AppProperty.total_count = "0";
				AppProperty.total_amount ="0";
				AppProperty.silver_rate= 0.00;

				AppProperty.orderedCart.clear();
				AppProperty.selectedStoreId = "0";
				AppProperty.selectedStoreDetails = "";
				AppProperty.redeemPoints = false;
				PreferenceManager.getUserProfile();
				// After the reset, the app returns to the department screen when departments are
				// configured, and to the home screen otherwise.
				if (ClientConfig.hasDepartments)
					MainActivity.loadDepartmentFragment();
				else
					MainActivity.loadHomeFragment();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class DeleteOrder extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {

			// This check keeps a second dialog from stacking when one is already showing.
			if (!isProgressShowing()) {

				showProgressDialog();
			}

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			return wsObj.deleteSavedOrder(Integer.parseInt(params[0]));
		}

		@Override
		protected void onPostExecute(Boolean isDeleted) {

			if (isProgressShowing()) {
				dissmissProgressDialog();
			}
			if (isDeleted != null) {
				if (!isDeleted) {
				} else {
				}
			} else {
			}

			super.onPostExecute(isDeleted);
		}

	}

}
