/*
 * Shows one tab of an order list as a grid of order cards for a single status. The tab's status
 * comes from the fragment arguments, and a LoadOrders task fetches that tab's orders into
 * QR_Result, which OrdersAdapter reads by position. Row buttons store the chosen order in static
 * AppProperty fields and then open a dialog or start a task: cancel, delete, confirm delivery,
 * pay, open the invoice or estimate, or load the order's details. Successful cancel, delete and
 * confirm tasks start LoadOrders again so the grid refreshes. The tasks share one progress dialog
 * held in mProgressDialog. When the server sends no net total, the card's amount is worked out
 * from the price type, GST, extra charges, promo discount and points.
 */
package com.pellaro.digitalcatalogue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.FilterResponse;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.PaytmData;
import com.pellaro.dclist.QuoteRequest;
import com.pellaro.listner.ActionDeleteListner;
import com.milalor.util.CommonUtils;
import com.milalor.util.FeedbackAlertDialog;
import com.milalor.util.FileDownloader;
import com.milalor.util.HttpConnector;
import com.milalor.util.MaterialRippleLayout;
import com.milalor.util.MyToastMessage;
import com.milalor.util.PreferenceManager;
import com.milalor.util.Util;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabFragment extends Fragment {
	/**
	 * Set to the last instance whose view was created. MyAlertDialogFragment is a static nested
	 * class with no reference to an outer instance, so its negative button reaches the tab through
	 * this field.
	 */
	private static TabFragment mTabFragment;
	public static final String SELECTED = "SELECTED";
	/**
	 * Status string sent to the server and passed to the host activity with the row count. init
	 * replaces the default with the value from the arguments. The delete and confirm tasks change
	 * an empty value to "All" before they reload.
	 */
	public String SELECTED_TAB = "Ordered";
	private TextView mTVNoItem;

	private GridView listView;
	public OrdersAdapter mOrderAdapter = null;
	private WebServices wsObj = new WebServices();
	/**
	 * Text of the tapped row's status label, captured before QuoteDetailsLoader runs. That task
	 * reads it to choose which detail screen to open.
	 */
	private String selectedStatus = "Ordered";
	private ProgressBar mProgressIndicator;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Guards against starting a second pull-to-refresh load while one is still running. It is
	 * cleared in LoadOrders.onPostExecute, or at once when the device is offline.
	 */
	private boolean isRefreshing = false;
	/**
	 * QR_Result is the adapter's backing list and is replaced on each load. QR_Result_Orig
	 * receives its own copy of the loaded rows.
	 */
	public ArrayList<QuoteRequest> QR_Result, QR_Result_Orig;
	public String mScreenName = "OrderList";
	private View mView;
	/**
	 * The one progress dialog shared by the cancel, delete, confirm and PDF tasks. Each task
	 * checks isProgressShowing before opening it, and dismissal sets this field back to null.
	 */
	private ProgressDialog mProgressDialog;
	private Context mContext;

	/**
	 * Stores the tab status under SELECTED. init reads it back through getArguments, so the
	 * fragment must be created through this method.
	 */
	public static final TabFragment newInstance(String selected) {
		TabFragment m = new TabFragment();
		Bundle bundle = new Bundle(1);
		bundle.putString(SELECTED, selected);
		m.setArguments(bundle);
		return m;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs, container,
				false);
		return rootView;
	}

	/**
	 * mContext must be set before init runs, because init uses it to tint the spinner. The adapter
	 * must exist before LoadOrders.onPostExecute attaches it to the grid.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mOrderAdapter = new OrdersAdapter();
		mContext = getActivity();
		mTabFragment = this;
		mView = view;
		init(view);
	}

	/**
	 * Binds the views, starts the first load for the tab's status and installs the pull-to-refresh
	 * handler.
	 */
	private void init(View view) {
		QR_Result = new ArrayList<QuoteRequest>();
		listView = (GridView) view.findViewById(R.id.main_gv1);

		mTVNoItem = (TextView) view.findViewById(R.id.tv_no_item);
		mProgressIndicator = (ProgressBar) view
				.findViewById(R.id.loading);
		// Tints the indeterminate spinner with the app theme colour. The same colour is passed as
		// both the multiply and the add value of the filter.
		mProgressIndicator
				.getIndeterminateDrawable()
				.setColorFilter(
						new LightingColorFilter(ContextCompat.getColor(mContext,
								R.color.app_theme),
								ContextCompat.getColor(mContext,
										R.color.app_theme)));

		// getArguments() is null for a fragment built without newInstance, and this call would
		// then throw.
		SELECTED_TAB = getArguments().getString(SELECTED);
		// Loads only when a connection is reported; otherwise a no-connection message is shown and
		// the grid stays empty until a pull-to-refresh.
		if (wsObj.isInternetOn()) {
			new LoadOrders().execute(SELECTED_TAB);
		} else {
			wsObj.displayMessage(view, MessageList.msgNoInternetConn,
					Toast.LENGTH_LONG);
		}
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);

		// Pull to refresh reloads the orders of the selected tab
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (isRefreshing == false) {
							isRefreshing = true;
							refreshLayout.setRefreshing(true);
							// When offline, both the flag and the spinner are reset here, because
							// no LoadOrders will run to reset them.
							if (wsObj.isInternetOn()) {
								new LoadOrders().execute(SELECTED_TAB);
							} else {
								wsObj.displayMessage(refreshLayout,MessageList.msgNoInternetConn,Toast.LENGTH_LONG);
								isRefreshing = false;
								refreshLayout.setRefreshing(false);
							}
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQ_CODE is the request code QuoteDetailsLoader passes to startActivityForResult. Result
		// code 10 from that detail screen cancels the order currently held in the AppProperty
		// selection fields.
		if (requestCode == REQ_CODE) {
			if (resultCode == 10) {
				cancelOrder();
			}
			else if (resultCode == 999 && data != null) {
				Bundle bundle = data.getExtras();
				try {
					boolean reload = bundle.getBoolean("reload");
					String selStatus = bundle.getString("status");
					if (reload && selStatus != null && !selStatus.equals("")) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the orders of one status off the main thread, replaces the adapter data, and updates
	 * the tab label with the new count.
	 */
	public class LoadOrders extends
			AsyncTask<String, Void, ArrayList<QuoteRequest>> {
		/**
		 * Defaults to the logged-in buyer. onPreExecute may replace it before doInBackground uses
		 * it.
		 */
		int userid = AppProperty.buyerUserID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressIndicator.setVisibility(ProgressBar.VISIBLE);
				// When a customer has been picked in CustomerListForOrders (key greater than 0),
				// that customer's orders are loaded instead of the buyer's.
				if (CustomerListForOrders.selCustKey > 0) {
					this.userid = CustomerListForOrders.selCustKey;
					if (this.userid != AppProperty.buyerUserID) {
						Customer customer = AppProperty.customers
								.get(this.userid);
					}
				}
		}
		@Override
		protected ArrayList<QuoteRequest> doInBackground(String... status) {
			// status[0] is the tab status passed to execute().
			return wsObj.getQuoteRequests(status[0], this.userid);
		}
		@Override
		protected void onPostExecute(ArrayList<QuoteRequest> tmp) {
			super.onPostExecute(tmp);
			try {
				// Both lists are emptied first. On a socket error they stay empty, so the grid
				// shows no rows and the tab count becomes 0.
				if (QR_Result != null) {
					QR_Result.clear();
				} else {
					QR_Result = new ArrayList<QuoteRequest>();
				}
				if (QR_Result_Orig != null) {
					QR_Result_Orig.clear();
				} else {
					QR_Result_Orig = new ArrayList<QuoteRequest>();
				}
				if (AppProperty.socketException) {
					CommonUtils.showSockerError(Toast.LENGTH_LONG, mView);
				} else {
					if (tmp != null && tmp.size() > 0) {

						// QR_Result now points at the list the service returned. QR_Result_Orig is
						// a separate list holding the same elements.
						QR_Result = tmp;

						QR_Result_Orig.addAll(QR_Result);
						mTVNoItem.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);

					} else {
						mTVNoItem.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mTVNoItem.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			// The adapter is attached again after every load, and notifyDataSetChanged makes the
			// grid read the new QR_Result size.
			listView.setAdapter(mOrderAdapter);
			mOrderAdapter.notifyDataSetChanged();

			mProgressIndicator.setVisibility(ProgressBar.GONE);
			listView.requestLayout();
			isRefreshing = false;
			refreshLayout.setRefreshing(false);

			try {

				// Changing Tab Name with Count
				((OrderList) getActivity()).changeCurrentTabText(
						String.valueOf(QR_Result.size()), SELECTED_TAB);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This call closes a dialog left open by CancelOrders, which returns before its own
			// dismissal when it starts this reload.
			dissmissProgressDialog();
			// Handles a notification deep link. The row whose quote id matches gets a simulated
			// click, and both flags are cleared so the click happens once. When no row matches,
			// the id stays set for a later load.
			if(AppProperty.notificationOrderId > 0){
				for(int i=0;i<QR_Result.size();i++){
					if(AppProperty.notificationOrderId == QR_Result.get(i).getQuoteId()){
						listView.performItemClick(listView,i,getId());
						AppProperty.notificationOrderId = 0;
						AppProperty.hasDeepLink = false;
						break;
					}
				}
			}
		}
	}
	/**
	 * Sends the cancellation of the order held in the AppProperty selection fields. It reloads the
	 * tab on success or shows the server's message on failure.
	 */
	public class CancelOrders extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (!isProgressShowing())
					showProgressDialogs("Cancelling Order", "Please Wait...");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... voids) {
			return wsObj.cancelOrder();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (AppProperty.socketException) {
					CommonUtils.showSockerError(Toast.LENGTH_LONG, mView);
				} else {
					// A response containing "true" counts as success, even inside a longer string.
					// For "false" without "other", the third pipe-separated field is shown.
					// Example: "false|x|Already shipped" shows "Already shipped". A response with
					// fewer than three fields throws, which is caught and shown as "Error!!".
					if (result != null) {
						if(result.contains("true")){
							wsObj.displayMessage(mView,"Order Cancelled Successfully!",Toast.LENGTH_LONG);
							new LoadOrders().execute(SELECTED_TAB);
							// The early return skips the dismissal at the end of this method. The
							// reload's onPostExecute closes the shared dialog instead.
							return;
						}else if(result.contains("false")){
							if(!result.contains("other")){
								try{
									String []message = result.split("\\|");
									wsObj.displayMessage(mView,message[2],Toast.LENGTH_LONG);
								}
								catch(Exception e) {
									wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
								}
							}
							else
								wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
						}
						else
							wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dissmissProgressDialog();
		}
	}
	/**
	 * Deletes the selected order using the same response rules as CancelOrders. It closes the
	 * dialog before parsing, and it also shows "Error!!" for a null response.
	 */
	public class DeleteOrders extends AsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				if(!isProgressShowing()){
					showProgressDialogs("Deleting Order", "Please Wait...");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String status = wsObj.deleteOrder();
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dissmissProgressDialog();
			try{
				if(AppProperty.socketException){
					CommonUtils.showSockerError(Toast.LENGTH_LONG, mView);
					dissmissProgressDialog();
				}else{
					if (result != null) {
						if(result.contains("true")){
							// An empty tab status is changed to "All" so the reload still sends a
							// status.
							if (SELECTED_TAB.equals("")) {
								SELECTED_TAB ="All";
							}
							wsObj.displayMessage(mView,"Order Deleted Successfully!",Toast.LENGTH_LONG);
							new LoadOrders().execute(SELECTED_TAB);
						}else if(result.contains("false")){
							if(!result.contains("other")){
								try{
									String []message = result.split("\\|");
									wsObj.displayMessage(mView,message[2],Toast.LENGTH_LONG);
								}
								catch(Exception e) {
									wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
								}
							}
							else
								wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
						}
						else
							wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
					}else{
						wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private static final int REQ_CODE = 1;
	private void cancelOrder() {
		new CancelOrders().execute();
	}
	/**
	 * Uses the Material light dialog theme on API 21 and later. The transaction row is hidden when
	 * the id is blank or only spaces, and the delivery row is hidden when the preferred time is 0.
	 * A null request leaves the layout's own text and visibility.
	 */
	private void showPaymentInfoDialog(QuoteRequest mQuoteRequest) {
		final Dialog dialog;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog);
		} else {
			dialog = new Dialog(getActivity());
		}
		dialog.setContentView(R.layout.dialog_payment_info);
		dialog.setTitle("Payment Info");
		TextView tvTransactionId, tvPaymentMode, tvPaymentType,tvDeliveryType,tvDeliveryTime;
		tvTransactionId =  dialog.findViewById(R.id.transactionid_tv);
		tvPaymentMode = dialog.findViewById(R.id.paymentmode_tv);
		tvPaymentType = dialog.findViewById(R.id.paymenttype_tv);
		tvDeliveryType= dialog.findViewById(R.id.deliverytype_tv);
		tvDeliveryTime= dialog.findViewById(R.id.deliverytime_tv);
		Button okButton = dialog.findViewById(R.id.payment_info_ok_btn);
		LinearLayout transactionIdLayout = dialog.findViewById(R.id.transationId_layout);
		LinearLayout deliveryLayout = dialog.findViewById(R.id.layout_deliverytime);
		if(mQuoteRequest != null) {
			if(mQuoteRequest.getTransactionId() != null && !mQuoteRequest.getTransactionId().trim().equalsIgnoreCase("")) {
				tvTransactionId.setVisibility(View.VISIBLE);
				transactionIdLayout.setVisibility(View.VISIBLE);
				tvTransactionId.setText(mQuoteRequest.getTransactionId());
			}else{
				tvTransactionId.setVisibility(View.GONE);
				transactionIdLayout.setVisibility(View.GONE);
			}
			if(mQuoteRequest.getPreferredDeliveryTime() != 0) {
				deliveryLayout.setVisibility(View.VISIBLE);
			}else{
				deliveryLayout.setVisibility(View.GONE);
			}
			tvPaymentMode.setText(mQuoteRequest.getPaymentMode());
			tvPaymentType.setText(mQuoteRequest.getPaymentType());
			tvDeliveryType.setText(mQuoteRequest.getDeliveryType());
			tvDeliveryTime.setText(String.valueOf(mQuoteRequest.getPreferredDeliveryTime()));
		}
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * The dialog cannot be dismissed by tapping outside, so the user must confirm or decline. The
	 * quote id is read from QR_Result at click time, so if a reload happens while the dialog is
	 * open, position indexes the new list.
	 */
	public void recievedOrdersAlert(final int position){
		AlertDialog.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(getActivity());
		}
		builder.setCancelable(false);
		builder.setTitle("Order Received");
				builder.setMessage("I confirm that Order is Received")
				.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(wsObj.isOnline()){
							new ConfirmedDeliveredOrder().execute(String.valueOf(QR_Result.get(position).getQuoteId()));
						}else{
							wsObj.displayMessage(listView, MessageList.msgNoInternetConn, Toast.LENGTH_SHORT);
						}
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setIcon(R.drawable.c_alert)
				.show();
	}
	/**
	 * Copies the server-supplied order fields into a LinkedHashMap, which keeps insertion order.
	 * It builds the merchant object from the checksum-generator and response-handler URLs under
	 * merchantPath, then starts the transaction. Only the failure and success callbacks do
	 * anything, and each shows a toast; the other callbacks are empty.
	 */
	public void makePaytmPayment(PaytmData paytmData){
		PaytmPGService Service = PaytmPGService.getProductionService();
		Map<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("ORDER_ID", paytmData.getORDER_ID());
		paramMap.put("MID", paytmData.getMID());
		paramMap.put("CUST_ID", paytmData.getCUST_ID());
		paramMap.put("CHANNEL_ID", paytmData.getCHANNEL_ID());
		paramMap.put("INDUSTRY_TYPE_ID", paytmData.getINDUSTRY_TYPE_ID());
		paramMap.put("WEBSITE", paytmData.getWEBSITE());
		paramMap.put("TXN_AMOUNT", paytmData.getTXN_AMOUNT());
		paramMap.put("EMAIL", paytmData.getEMAIL());
		paramMap.put("REQUEST_TYPE", paytmData.getREQUEST_TYPE());
		paramMap.put("CALLBACK_URL", paytmData.getCALLBACK_URL());
		// The gateway's MOBILE_NO key is filled from the MSISDN field of PaytmData.
		paramMap.put("MOBILE_NO", paytmData.getMSISDN());
		paramMap.put("MERC_UNQ_REF", paytmData.getMERC_UNQ_REF());
		paramMap.put("THEME", paytmData.getTHEME());

		PaytmOrder Order = new PaytmOrder(paramMap);
		PaytmMerchant Merchant = new PaytmMerchant(
				"https://payments.example/"
						+ ClientConfig.merchantPath
						+ "/PaytmChecksumGenerator",
				"https://payments.example/"
						+ ClientConfig.merchantPath
						+ "/OrderPaymentResponseForClientHandler");
		Service.initialize(Order, Merchant, null);
		Service.startPaymentTransaction(mContext, true, true,
				new PaytmPaymentTransactionCallback() {
					@Override
					public void someUIErrorOccurred(String error_Message) {
					}
					@Override
					public void networkNotAvailable() {
					}
					@Override
					public void clientAuthenticationFailed(String inErrorMessage) {
					}
					@Override
					public void onErrorLoadingWebPage(int iniErrorCode,
													  String inErrorMessage, String inFailingUrl) {
					}
					@Override
					public void onBackPressedCancelTransaction() {
					}

					@Override
					public void onTransactionFailure(String inErrorMessage,
													 Bundle inResponse) {
						Toast.makeText(mContext,
								"Payment Transaction Failed ", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onTransactionSuccess(Bundle inResponse) {
						Toast.makeText(mContext,
								"Payment Transaction is successful ",
								Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Asks the app server for the payment parameters of one quote, then passes them to
	 * makePaytmPayment. The stored login id and password are read from shared preferences when the
	 * task is constructed, and both default to an empty string.
	 */
	public class MakePaytmPayment extends AsyncTask<String, Void, String> {

		SharedPreferences myPrefs = UILApplication.getAppContext().getSharedPreferences(
				AppProperty.sharedPreferences, Context.MODE_PRIVATE);

		public String PAYTM_URL = ClientConfig.APP_HOSTNAME
				+ ClientConfig.merchantPath + "/OrderPaymentRequestorForClient";
		String username = myPrefs.getString("loginid","");
		String password = myPrefs.getString("password","");

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String response = null;
			try {
				String quoteId = arg0[0];
				// Builds a form-encoded body. Example: quote id "42" gives
				// "quoteId=42&username=...&password=...". URLEncoder turns spaces into "+" and
				// escapes "&" and "=", so a value cannot break the field boundaries.
				String postData = "quoteId="+ URLEncoder.encode(quoteId, "UTF-8")+"&username="+URLEncoder.encode(username, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8");
				HttpConnector hc = new HttpConnector();
				response = hc.sendPost(PAYTM_URL, postData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				PaytmData paytmData;
				Gson gson = new Gson();
				// The JSON body is mapped onto PaytmData. The payment starts only when the error
				// flag is false; otherwise the server's message is shown, or "Error" when parsing
				// gave null.
				paytmData = gson.fromJson(result, PaytmData.class);
				if (paytmData != null && paytmData.getError() == false) {
					makePaytmPayment(paytmData);
				} else {
					Toast.makeText(mContext, paytmData != null ? paytmData.getMessage() : "Error",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "Error",Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Tells the server that a delivered order was received, then reloads the tab when the server
	 * answers with status "success".
	 */
	public class ConfirmedDeliveredOrder extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (!isProgressShowing()){
					showProgressDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... quoteid) {
			String response = null;
			HttpConnector connector = new HttpConnector();
			// The login id and password are escaped with Uri.encode before they go into the query
			// string. The quote id is appended as passed in.
			String newUrl = ClientConfig.REST_HOSTNAME+ClientConfig.merchantPath+"/ConfirmedDeliveredOrder?username="+Uri.encode(PreferenceManager.getUserPreference(getActivity(),"loginid",""))+"&password="+Uri.encode(PreferenceManager.getUserPreference(getActivity(),"password",""))+"&quoteId="+quoteid[0];
			try {
				response = connector.sendGet(newUrl);
				if (response != null) {
					return response;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
				try {
					dissmissProgressDialog();
					if(result != null){
						// The status is compared ignoring case. Any other status shows the
						// server's message, and a null response shows the connection-error text.
						FilterResponse response = new Gson().fromJson(result,FilterResponse.class);
						if(response.getStatus().equalsIgnoreCase("success")){
							if (SELECTED_TAB.equals("")) {
								SELECTED_TAB ="All";
							}
							new LoadOrders().execute(SELECTED_TAB);
						}else{
							wsObj.displayMessage(null,response.getMessage(), Toast.LENGTH_LONG);
						}
					}else{
						wsObj.displayMessage(null, MessageList.msgErrorinConn, Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Reads QR_Result directly, so the grid's count is always the current list size. Each item id
	 * is its position.
	 */
	public class OrdersAdapter extends BaseAdapter {
		public int getCount() {
			return QR_Result.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates a row once and caches its views in a ViewHolder stored as the tag. Recycled
		 * rows reuse that holder, so each bind must set the visibility and listeners again for the
		 * new position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.order_list_rows, parent, false);
				try {
					// The custom font is applied only when a row is inflated. If the font cannot
					// be loaded, the row keeps its default font.
					Typeface font = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(),AppProperty.fontStyle);
					ViewGroup vi = (ViewGroup) convertView.findViewById(R.id.mylayout);
					wsObj.setFont(vi, font);
				} catch (Exception e) {
				}
				holder = new ViewHolder();
				holder.orderno = (TextView) convertView
						.findViewById(R.id.tv_orders_no);
				holder.orderName = (TextView) convertView.findViewById(R.id.reference_no_tv);
				holder.user_details_lyt = (LinearLayout) convertView.findViewById(R.id.user_details_lyt);
				holder.name_lyt = (LinearLayout) convertView.findViewById(R.id.name_lyt);
				holder.company_lyt = (LinearLayout) convertView.findViewById(R.id.company_lyt);
				holder.mobile_lyt = (LinearLayout) convertView.findViewById(R.id.mobile_lyt);
				holder.address_lyt = (LinearLayout) convertView.findViewById(R.id.address_lyt);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.companyTv = (TextView) convertView.findViewById(R.id.company_tv);
				holder.mobileTv = (TextView) convertView.findViewById(R.id.mobile_tv);
				holder.addressTv = (TextView) convertView.findViewById(R.id.address_tv);
				holder.totalqty = (TextView) convertView
						.findViewById(R.id.tv_total_qty);
				holder.totalamt = (TextView) convertView
						.findViewById(R.id.tv_total_amt);
				holder.date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.status = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.payment = (TextView) convertView
						.findViewById(R.id.payment_tv);
				holder.recieved_payment_tv = convertView
						.findViewById(R.id.recieved_payment_tv);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.mylayout);
				holder.amt_lyt = (LinearLayout) convertView
						.findViewById(R.id.amt_lyt);
				holder.lytDetails = (LinearLayout) convertView
						.findViewById(R.id.lytDetails);
				holder.btnDeleteOrder = (ImageButton) convertView
						.findViewById(R.id.delete_order);
				holder.hasPromo = (ImageButton) convertView
						.findViewById(R.id.hasPromo);
				holder.payment_info_ib = convertView.findViewById(R.id.payment_info_ib);
				holder.cancel_order = (ImageButton) convertView
						.findViewById(R.id.cancel_order);
				holder.pdf_order = (TextView) convertView
						.findViewById(R.id.pdf_order);
				holder.plusTaxesTv = (TextView) convertView.findViewById(R.id.plusTaxes);
				holder.payment_info_lyt = (MaterialRippleLayout) convertView
						.findViewById(R.id.payment_info_layout);
				holder.invoice_lyt = (MaterialRippleLayout)  convertView.findViewById(R.id.invoice_lyt);
				holder.promo_lyt = convertView.findViewById(R.id.promo_lyt);
				holder.estimateTv = convertView
						.findViewById(R.id.tv_estimate);
				holder.estimate_lyt = convertView.findViewById(R.id.estimate_lyt);
				holder.navigation_ib = convertView
						.findViewById(R.id.navigation_ib);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(AppProperty.buyerRole.equalsIgnoreCase("Agent") || AppProperty.buyerRole.equalsIgnoreCase("Sales Executive")){
				holder.user_details_lyt.setVisibility(View.VISIBLE);
			}
			if(UILApplication.getAppFeatures().isTrack_sellers()){
				holder.navigation_ib.setVisibility(View.VISIBLE);
			}else{
				holder.navigation_ib.setVisibility(View.GONE);
			}
			// Underlines the invoice and estimate labels by covering the full text with an
			// UnderlineSpan.
			SpannableString orderEstimateString = new SpannableString(getString(R.string.invoice));
			orderEstimateString.setSpan(new UnderlineSpan(), 0, orderEstimateString.length(), 0);
			holder.pdf_order.setText(orderEstimateString);
			SpannableString estimateString = new SpannableString(getString(R.string.order));
			estimateString.setSpan(new UnderlineSpan(),0, estimateString.length(),0);
			holder.estimateTv.setText(estimateString);
			// The pay button shows for "accepted" or "approved" orders, compared ignoring case,
			// and only when the payment feature flag is on.
			if ((QR_Result.get(position).getStatus().equalsIgnoreCase("accepted") ||
					QR_Result.get(position).getStatus().equalsIgnoreCase("approved"))
					&& Util.hasFeatureShow(getString(R.string.show_paytm_payment))) {
				holder.payment.setVisibility(View.VISIBLE);
			}
            else {
            	holder.payment.setVisibility(View.GONE);
            }
			if (QR_Result.get(position).getStatus().equalsIgnoreCase("delivered") && UILApplication.getAppFeatures().isShow_order_recieved_button()) {
				holder.recieved_payment_tv.setVisibility(View.VISIBLE);
			}
			else {
				holder.recieved_payment_tv.setVisibility(View.GONE);
			}
			if(ClientConfig.applyTax) {
				holder.payment_info_lyt.setVisibility(View.VISIBLE);
			}
			else {
				holder.payment_info_lyt.setVisibility(View.GONE);
			}
			// The invoice link needs both a quote UID and "Delivered" status. The estimate link
			// below needs only the UID.
			if(QR_Result.get(position).getQuoteUID()!=null && !QR_Result.get(position).getQuoteUID().toString().isEmpty() && QR_Result.get(position).getStatus().equalsIgnoreCase("Delivered")) {
				holder.invoice_lyt.setVisibility(View.VISIBLE);
			}
			else {
				holder.invoice_lyt.setVisibility(View.GONE);
			}
			if(QR_Result.get(position).getQuoteUID()!=null && !QR_Result.get(position).getQuoteUID().toString().isEmpty() ) {
				holder.estimate_lyt.setVisibility(View.VISIBLE);
			}
			else {
				holder.estimate_lyt.setVisibility(View.GONE);
			}
			// Listeners are set again on every bind so they capture this row's position rather
			// than the recycled row's earlier one.
			holder.payment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new MakePaytmPayment().execute(String.valueOf(QR_Result.get(position).getQuoteId()));
				}
			});
			holder.recieved_payment_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					recievedOrdersAlert(position);
				}
			});
			holder.navigation_ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The order number is passed as the reference, or the PO number when the order
					// number is empty. Each coordinate is parsed to a double and added only when
					// its string is non-empty; missing extras are left for MapsActivity to handle.
					Intent intent = new Intent(mContext,MapsActivity.class);
					if(QR_Result.get(position).getOrderNo() != null && !QR_Result.get(position).getOrderNo().isEmpty()) {
						intent.putExtra("order_reference", QR_Result.get(position).getOrderNo());
					}
					else{
						intent.putExtra("order_reference", QR_Result.get(position).getPoNumber());
					}
					if(!QR_Result.get(position).getSellerLatitude().isEmpty()){
						intent.putExtra("seller_latitude",Double.parseDouble(QR_Result.get(position).getSellerLatitude()));
					}
					if(!QR_Result.get(position).getSellerLongitude().isEmpty()){
						intent.putExtra("seller_longitude",Double.parseDouble(QR_Result.get(position).getSellerLongitude()));
					}
					if(!QR_Result.get(position).getLatitude().isEmpty()){
						intent.putExtra("latitude",Double.parseDouble(QR_Result.get(position).getLatitude()));
					}
					if(!QR_Result.get(position).getLongitude().isEmpty()){
						intent.putExtra("longitude",Double.parseDouble(QR_Result.get(position).getLongitude()));
					}
					intent.putExtra("status",QR_Result.get(position).getStatus());
					startActivity(intent);
				}
			});

			try {
				// The reference name shows as "label:name" only when the feature flag is on and
				// the name is non-empty.
				if(UILApplication.getAppFeatures().isShow_referenceno() && QR_Result.get(position).getOrderName() != null && !QR_Result.get(position).getOrderName().isEmpty()){
					holder.orderName.setText(String.format("%s:%s", getActivity().getString(R.string.ordername),QR_Result.get(position).getOrderName()));
					holder.orderName.setVisibility(View.VISIBLE);
				}else{
					holder.orderName.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			try {
				if(QR_Result.get(position).getOrderNo() != null &&
						!QR_Result.get(position).getOrderNo().isEmpty()){
					holder.orderno.setText(QR_Result.get(position).getOrderNo());
				}else {
					holder.orderno.setText(String.format("%d", QR_Result.get(position).getPoNumber()));
				}
				holder.totalqty.setText(String.format("%d", QR_Result.get(position).getTotalQty()));
				if(AppProperty.showPrice) {
					String buyerCurrencySymbol;
					// Picks the currency symbol: "INR" maps to the Rs string, a code equal to
					// code_hash maps to code_sign, and any other code falls back to the USD
					// string.
					if (AppProperty.buyerCurrencySymbol
							.equalsIgnoreCase("INR")) {
						buyerCurrencySymbol = getString(R.string.Rs);
					} else if (AppProperty.buyerCurrencySymbol
							.equalsIgnoreCase(getString(R.string.code_hash))) {
						buyerCurrencySymbol = getString(R.string.code_sign);
					} else {
						buyerCurrencySymbol = getString(R.string.USD);
					}
					holder.amt_lyt.setVisibility(View.VISIBLE);
					// Price types 1 to 7 choose which total field is shown. This text is then
					// replaced below, either by the net total or by the computed amount.
					if (QR_Result.get(position).getPriceType() == 1) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt1()));
					} else if (QR_Result.get(position).getPriceType() == 2) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt2()));
					} else if (QR_Result.get(position).getPriceType() == 3) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt3()));
					} else if (QR_Result.get(position).getPriceType() == 4) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt4()));
					} else if (QR_Result.get(position).getPriceType() == 5) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt5()));
					} else if (QR_Result.get(position).getPriceType() == 6) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt6()));
					} else if (QR_Result.get(position).getPriceType() == 7) {
						holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, QR_Result.get(position).getTotalAmt7()));
					}
					// A server-supplied net total is shown exactly as received, without the
					// currency symbol.
					if(QR_Result.get(position).getNetTotal() != null && !QR_Result.get(position).getNetTotal().isEmpty()){
						holder.totalamt.setText(QR_Result.get(position).getNetTotal());
					}
					else {
						try {
							// calculateTotalAmountWithTax is called for its side effect of setting
							// taxTotal, which updateCalculationGST reads, so it must run first.
							// Example: price type 2, total 1000, GST "180", promo "50", no other
							// charges, so 1000 − 50 + 180 = 1130. With 100 points at 0.5 each,
							// 1130 − 50 = 1080, shown as the symbol followed by 1080.00.
							calculateTotalAmountWithTax(position);
							double finalAmt = getTotalAmtForPriceType(position);
							finalAmt = updateCalculationGST(position,
									finalAmt);
							finalAmt = Math.round(calculatePoints(position, finalAmt));
							holder.totalamt.setText(String.format("%s%.2f", buyerCurrencySymbol, finalAmt));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				else{
					holder.amt_lyt.setVisibility(View.GONE);
				}
				// The payment info button turns green when the order has a transaction id.
				if (QR_Result.get(position).getTransactionId() != null
						&& !QR_Result.get(position).getTransactionId().equalsIgnoreCase("")) {
					holder.payment_info_ib.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.order_green));
				} else {

					holder.payment_info_ib.setBackgroundColor(ContextCompat.getColor(getActivity(),
							R.color.button_background));
				}

				try {
					// The promo area shows when the discount is non-zero or the promo code is
					// longer than 4 characters. A null or non-numeric discount throws here, and
					// the catch hides the area.
					if (Double.parseDouble(QR_Result.get(position).getPromoDiscount()) > 0 || Double.parseDouble(QR_Result.get(position).getPromoDiscount()) < 0 || QR_Result.get(position).getPromo().length() > 4) {
						holder.promo_lyt.setVisibility(View.VISIBLE);
					} else {
						holder.promo_lyt.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					holder.promo_lyt.setVisibility(View.GONE);
				}

				holder.date.setText(QR_Result.get(position).getRequestDate());
				holder.status.setText(QR_Result.get(position).getStatus());
				holder.nameTv.setText(QR_Result.get(position).getRequestorName());
				if(QR_Result.get(position).getRequestorCompanyName() != null && !QR_Result.get(position).getRequestorCompanyName().isEmpty()){
					holder.company_lyt.setVisibility(View.VISIBLE);
					holder.companyTv.setText(QR_Result.get(position).getRequestorCompanyName());
				} else {
					holder.company_lyt.setVisibility(View.GONE);
				}
				if(QR_Result.get(position).getRequestorPhone() != null && !QR_Result.get(position).getRequestorPhone().isEmpty()){
					holder.mobile_lyt.setVisibility(View.VISIBLE);
					holder.mobileTv.setText(QR_Result.get(position).getRequestorPhone());
				} else {
					holder.mobile_lyt.setVisibility(View.GONE);
				}
				// Joins address, landmark and city with commas, then adds the e-mail after a
				// newline. Example: "A", "B", "C" gives "A,B,C". The address part is left out for
				// one particular merchant path. The area is hidden when nothing was added.
				StringBuilder builder = new StringBuilder();
				if(!ClientConfig.merchantPath.equalsIgnoreCase("SPARKVISION") && QR_Result.get(position).getRequestorAddress() !=null && !QR_Result.get(position).getRequestorAddress().isEmpty()) {
					builder.append(QR_Result.get(position).getRequestorAddress());
					builder.append(",");
				}
				if(QR_Result.get(position).getRequestorLandmark() != null && !QR_Result.get(position).getRequestorLandmark().isEmpty()){
					builder.append(QR_Result.get(position).getRequestorLandmark());
					builder.append(",");
				}
				if(QR_Result.get(position).getRequestorCity() != null &&  !QR_Result.get(position).getRequestorCity().isEmpty()){
					builder.append(QR_Result.get(position).getRequestorCity());
				}
				if(QR_Result.get(position).getRequestorEmail() != null && !QR_Result.get(position).getRequestorEmail().isEmpty()){
					builder.append("\n");
					builder.append(QR_Result.get(position).getRequestorEmail());
				}

				holder.addressTv.setText(Util.removeCommas(builder.toString()));
				if(builder.toString().trim().isEmpty()) {
					holder.address_lyt.setVisibility(View.GONE);
				} else {
					holder.address_lyt.setVisibility(View.VISIBLE);
				}
				// Status names are matched ignoring case. "Processing" reuses the Packing colour,
				// and any unlisted status gets the default colour.
				if (QR_Result.get(position).getStatus().equalsIgnoreCase("NEW")) {
					holder.status.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_New));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Ready for dispatch")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Readyfordispatch));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Dispatched")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Dispatched));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Shipped")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Shipped));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("In-Transit")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_InTransit));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Exchange")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Exchange));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Stock Requested")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_StockRequested));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Sampling")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Sampling));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Sent")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Sent));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("ReScheduled")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_ReScheduled));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Cancelled")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Cancelled));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Deleted")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Deleted));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Ordered")) {
					holder.status
							.setBackgroundColor(ContextCompat
									.getColor(mContext, R.color.order_Ordered));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Approved")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Approved));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Pending")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Pending));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Delivered")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Delivered));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Client Deleted")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_ClientDeleted));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Packing")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Packing));
				} else if (QR_Result.get(position).getStatus()
						.equalsIgnoreCase("Processing")) {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_Packing));
				} else {
					holder.status
							.setBackgroundColor(ContextCompat.getColor(mContext,
									R.color.order_default));
				}


				holder.btnDeleteOrder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The selection is stored in shared static fields before the dialog opens,
						// because the confirmation callback and the tasks run later and do not
						// receive the row.
						AppProperty.selQuoteId = QR_Result.get(position)
								.getQuoteId();
						AppProperty.selQuoteUID = QR_Result.get(position)
								.getQuoteUID();
						if(!ClientConfig.merchantPath.equalsIgnoreCase("PHOTOGIFTSEXPRESS")) {
							// This compares the label's exact text, so only "Delivered" or
							// "Cancelled" with that exact case can be deleted. For the one
							// merchant path handled in the else branch, only "New Order" can be
							// deleted.
							if (holder.status.getText().equals("Delivered") || holder.status.getText().equals("Cancelled")) {
								showDialog("Order once deleted cannot be retrieved", R.drawable.del_popup, "Close", "Delete Order");
							} else
								wsObj.displayMessage(mView, "Order cannot be Deleted until Delivered", Toast.LENGTH_LONG);
						}else{
							if (holder.status.getText().equals("New Order")) {
								showDialog("Order once deleted cannot be retrieved", R.drawable.del_popup, "Close", "Delete Order");
							} else
								wsObj.displayMessage(mView, "Order cannot be Deleted until Delivered", Toast.LENGTH_LONG);
						}

					}
				});
				holder.cancel_order.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						AppProperty.selPONumber = QR_Result.get(position)
								.getPoNumber();
						AppProperty.selQuoteId = QR_Result.get(position)
								.getQuoteId();
						AppProperty.selQuoteUID = QR_Result.get(position)
								.getQuoteUID();
						String status = QR_Result.get(position).getStatus();
						// Cancelling is offered only for the early statuses listed in string
						// resources. In-progress statuses and all other statuses each get their
						// own explanation instead.
						if (status
								.equalsIgnoreCase(getString(R.string.ordered)) ||
								status.equalsIgnoreCase(getString(R.string.approved)) ||
								status.equalsIgnoreCase(getString(R.string.pending)) ||
								status.equalsIgnoreCase(getString(R.string.on_hold)) ||
								status.equalsIgnoreCase(getString(R.string.quotation)) ||
								status.equalsIgnoreCase(getString(R.string.new_order)) ||
								status.equalsIgnoreCase(getString(R.string.enquiry_status))
								||status.equalsIgnoreCase(getString(R.string.order_form)))

							showDialog("Order once Cancelled cannot be changed", R.drawable.cancel_order, "Dismiss", "Cancel Order");

						else if(status.equalsIgnoreCase("Packing") || status.equalsIgnoreCase("Processing") || status.equalsIgnoreCase("In Process") || status.equalsIgnoreCase("Shipping"))
							wsObj.displayMessage(mView, "Order is under "+status+", Cannot be Cancelled", Toast.LENGTH_LONG);
						else
							wsObj.displayMessage(mView, "Order has been "+status+", Cannot be Cancelled", Toast.LENGTH_LONG);
						}
				});


				holder.pdf_order.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						AppProperty.selQuoteId = QR_Result.get(position)
								.getQuoteId();
						AppProperty.selQuoteUID = QR_Result.get(position)
								.getQuoteUID();
						if (wsObj.isOnline()) {
							// The invoice opens as an ACTION_VIEW intent on a URL built from the
							// host, the merchant path and the quote UID.
							String url = ClientConfig.APP_HOSTNAME
									+ ClientConfig.merchantPath
									+ "/GetInvoice?id=" + QR_Result.get(position)
									.getQuoteUID();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						} else
							wsObj.displayMessage(holder.pdf_order,
									MessageList.msgNoInternetConn,
									Toast.LENGTH_SHORT);
					}
				});
				holder.estimateTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppProperty.selQuoteId = QR_Result.get(position).getQuoteId();
						AppProperty.selQuoteUID = QR_Result.get(position).getQuoteUID();
						if (wsObj.isOnline()) {
							String url = ClientConfig.APP_HOSTNAME
									+ ClientConfig.merchantPath
									+ "/GetEstimate?id=" + QR_Result.get(position).getQuoteUID();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(i);
						} else {
							wsObj.displayMessage(holder.pdf_order,
									MessageList.msgNoInternetConn,
									Toast.LENGTH_SHORT);
						}
					}
				});
				holder.payment_info_ib.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPaymentInfoDialog(QR_Result.get(position));
					}
				});
				holder.status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						AppProperty.selPONumber = QR_Result.get(position)
								.getPoNumber();
						AppProperty.selOrderNumber = QR_Result.get(position).getOrderNo();
						AppProperty.selQuoteId = QR_Result.get(position)
								.getQuoteId();
						AppProperty.selQuoteUID = QR_Result.get(position)
								.getQuoteUID();

						// Captures the label text, so QuoteDetailsLoader can choose the
						// stock-reply screen when the status is "Stock Replied".
						if (wsObj.isInternetOn()) {
							selectedStatus = holder.status.getText().toString();
							new QuoteDetailsLoader().execute();
						} else {
							wsObj.displayMessage(mView,
									MessageList.msgNoInternetConn,
									Toast.LENGTH_LONG);
						}
					}
				});

				holder.lytDetails.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						AppProperty.selPONumber = QR_Result.get(position)
								.getPoNumber();
						AppProperty.selOrderNumber = QR_Result.get(position).getOrderNo();
						AppProperty.selQuoteId = QR_Result.get(position)
								.getQuoteId();
						AppProperty.selQuoteUID = QR_Result.get(position)
								.getQuoteUID();

						if (wsObj.isInternetOn()) {
							selectedStatus = holder.status.getText().toString();
							new QuoteDetailsLoader().execute();
						} else {
							wsObj.displayMessage(mView,
									MessageList.msgNoInternetConn,
									Toast.LENGTH_LONG);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}


			return convertView;
		}
	}
	/**
	 * Loads the full details of the selected quote and opens the matching detail screen. It uses
	 * its own progress dialog rather than the shared one.
	 */
	private class QuoteDetailsLoader extends
			AsyncTask<Void, Void, QuoteRequest> {
		public ProgressDialog progressDialog;
		int userid;
		public QuoteDetailsLoader(){
			this.userid = AppProperty.buyerUserID;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				progressDialog = ProgressDialog.show(mContext,
						"Loading Order Details",
						"Please Wait...", true, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
				// As in LoadOrders, a picked customer replaces the buyer id.
				if (CustomerListForOrders.selCustKey > 0) {
					this.userid = CustomerListForOrders.selCustKey;
				}
		}

		@Override
		protected QuoteRequest doInBackground(Void... voids) {
			return wsObj.getQuoteDetails(AppProperty.selQuoteId, this.userid);
		}

		@Override
		protected void onPostExecute(final QuoteRequest tmp) {
			super.onPostExecute(tmp);
			try {
				if (!AppProperty.socketException) {
					if (tmp != null) {
						// The loaded quote is handed to the next screen through a static field
						// rather than through intent extras.
						AppProperty.selectedQuoteDetails = tmp;
						Intent i;
						if (selectedStatus
								.equalsIgnoreCase("Stock Replied")) {
							i = new Intent(mContext,
									InputQueryCartForStockReply.class);
						} else {
							i = new Intent(mContext,
									InputQueryCart.class);
						}
						// Started with REQ_CODE so that onActivityResult gets the detail screen's
						// result code.
						startActivityForResult(i, REQ_CODE);
						getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
					} else {
						wsObj.displayMessage(mView,
								"No Data Found for this Order",
								Toast.LENGTH_LONG);
					}

				} else {
					CommonUtils.showSockerError(Toast.LENGTH_LONG, mView);
				}
			} catch (Exception e) {
				e.printStackTrace();
				wsObj.displayMessage(mView, "Error!!", Toast.LENGTH_LONG);
			}
			progressDialog.dismiss();
		}

	}
	/**
	 * Holds the looked-up child views of one order row, so a recycled row does not search its
	 * views again.
	 */
	private static class ViewHolder {
		ImageButton btnDeleteOrder, cancel_order, hasPromo;
		LinearLayout layout, user_details_lyt,name_lyt,company_lyt,mobile_lyt,address_lyt;
		TextView totalqty, totalamt, date, status, payment, orderno, pdf_order,
				plusTaxesTv,nameTv,companyTv,mobileTv,addressTv,orderName;
		Button recieved_payment_tv;
		ImageButton payment_info_ib;
		LinearLayout amt_lyt,lytDetails;
		MaterialRippleLayout payment_info_lyt,invoice_lyt,promo_lyt;
		TextView estimateTv;
		MaterialRippleLayout estimate_lyt;
		ImageView navigation_ib;
	}
	/**
	 * A confirmation dialog whose texts come from the arguments Bundle. The listener is a plain
	 * field that the Bundle does not keep, so it is null if the fragment is recreated without
	 * newInstance; the null check covers that case.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		ActionDeleteListner mActionDeleteListner;
		public static MyAlertDialogFragment newInstance(int title,int i, String message, String bleft,String bright, ActionDeleteListner actionDeleteListner) {
			MyAlertDialogFragment f = new MyAlertDialogFragment();
			f.mActionDeleteListner = actionDeleteListner;
			Bundle args = new Bundle();
			args.putInt("title", title);
			args.putInt("icon", i);
			args.putString("message", message);
			args.putString("bleft", bleft);
			args.putString("bright", bright);
			f.setArguments(args);
			return f;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// title is a string resource id, and icon is a drawable resource id.
			int title = getArguments().getInt("title");
			int image = getArguments().getInt("icon");
			String message = getArguments().getString("message");
			String bleft = getArguments().getString("bleft");
			String bright = getArguments().getString("bright");
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
			} else {
				builder = new AlertDialog.Builder(getActivity());
			}
			builder.setIcon(image)
					.setTitle(title)
					.setCancelable(true)
					.setMessage(message)
					.setPositiveButton(bright,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									if (mActionDeleteListner != null)
										mActionDeleteListner.onClickDelete();
								}
							})
					.setNegativeButton(bleft,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									((TabFragment) mTabFragment)
											.doNegativeClick();
								}
							});
			return builder.create();
		}
	}
	/**
	 * The right-button label chooses the action. "Cancel Order", compared ignoring case, opens a
	 * feedback dialog before cancelling; any other label deletes the order. Both paths need a
	 * connection.
	 */
	public void showDialog(String msg,int icon,String bLeft,String bRight) {
		DialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.confirm,icon, msg, bLeft,bRight,new ActionDeleteListner() {

			@Override
			public void onClickDelete() {
				if (wsObj.isInternetOn()) {
					if(bRight.equalsIgnoreCase("Cancel Order")) {
						FeedbackAlertDialog feedbackAlertDialog = new FeedbackAlertDialog(getActivity(),0);
						feedbackAlertDialog.setOnOkClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
							@Override
							public void onClick(FeedbackAlertDialog dialog) {
								// When reason position 0 is selected, the message needs at least 5
								// characters and the mobile number at least 10. Only then is the
								// feedback sent and CancelOrders started.
								if(feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0 && feedbackAlertDialog.edtMessage.getText().length() < 5)
									MyToastMessage.displayMessage(0,"Message should consist atleast 5 Characters",1,getActivity());
								else if(feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0 && feedbackAlertDialog.edtMobile.getText().length() < 10)
									MyToastMessage.displayMessage(0,"Invalid Number",1,getActivity());
								else {
									feedbackAlertDialog.dismiss();
									CommonUtils.sendfeedback(getActivity(), feedbackAlertDialog.getMessage(), false, 0);
									new CancelOrders().execute();
								}
							}
						});
						feedbackAlertDialog.setOnCancelClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
							@Override
							public void onClick(FeedbackAlertDialog dialog) {
								feedbackAlertDialog.dismiss();
							}
						});
						feedbackAlertDialog.setOnTextChangeListener(new FeedbackAlertDialog.OnMessageTextChangeListener() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
							}
						});
						// Prefixes the feedback with the selected PO number.
						feedbackAlertDialog.appendMsg = "Order No : " + AppProperty.selPONumber +
								"\n"+"\n"+"Cancellation Feedback : ";
						feedbackAlertDialog.show();
					}
					else
						new DeleteOrders().execute();
				} else {
					CommonUtils.showSockerError(Toast.LENGTH_LONG, listView);
				}
			}
		});
		newFragment.show(getFragmentManager(), "dialog");
	}
	/**
	 * Deletes the selected order when a connection is reported; otherwise it shows the socket
	 * error.
	 */
	public void doPositiveClick() {
		if (wsObj.isInternetOn()) {
			new DeleteOrders().execute();
		} else {
			CommonUtils.showSockerError(Toast.LENGTH_LONG, listView);
		}
	}
	public void doNegativeClick() {
	}

	/**
	 * Resets the shared taxTotal field and then sets it from the product GST when tax applies. A
	 * non-numeric GST string throws NumberFormatException, which getView catches.
	 */
	public double calculateTotalAmountWithTax(int position) {
		taxTotal = 0.0;
		if(ClientConfig.applyTax){
			if(QR_Result.get(position).getTotalProductGST()!=null && !QR_Result.get(position).getTotalProductGST().isEmpty() ) {
				taxTotal = Double.parseDouble(QR_Result.get(position).getTotalProductGST());
			}
		}
		return taxTotal;
	}
	/**
	 * Within this class shippingAmt keeps its initial 0.0. taxTotal holds the value for the row
	 * most recently passed to calculateTotalAmountWithTax.
	 */
	public double shippingAmt = 0.0;
	public double taxTotal = 0.0;

	/**
	 * Computes total − promo + taxTotal + freight, insurance and packing with their GST +
	 * additional charges + shipping + delivery. Delivery is counted only when
	 * calculateDeliveryCharge is set. A non-numeric additional-charges string throws to the
	 * caller.
	 */
	public double updateCalculationGST(int position, double totalAmt1) {
		double finalAmt = 0.0;
		double shippingAmt = this.shippingAmt;
		int qty = QR_Result.get(position).getTotalQty();
		String additional = QR_Result.get(position).getAdditionalCharges();
		double additionalAmt = 0;
		double promoDiscountAmt  = 0;
		if(additional != null && !QR_Result.get(position).getAdditionalCharges().isEmpty()) {
			additionalAmt = Double.parseDouble(QR_Result.get(position).getAdditionalCharges());
		}
		double deliveryCharges = 0.0;
		if(ClientConfig.calculateDeliveryCharge) {
			try {
				if (QR_Result.get(position).getDeliveryCharges() != null && !QR_Result.get(position).getDeliveryCharges().isEmpty()) {
					deliveryCharges = Double.parseDouble(QR_Result.get(position).getDeliveryCharges());

				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// A promo of "0" or "0.0" is not parsed. Any other non-numeric value is caught and leaves
		// the discount at 0.
		if(!QR_Result.get(position).getPromoDiscount().equals("0") && !QR_Result.get(position).getPromoDiscount().equals("0.0")){
			try {
				promoDiscountAmt = Double.parseDouble(QR_Result.get(position).getPromoDiscount());

			}catch (Exception e){
				e.printStackTrace();
			}
		}
		finalAmt = totalAmt1 - promoDiscountAmt + taxTotal+frienghtAdditionalAmount(position)+additionalAmt+shippingAmt+deliveryCharges;
		// The sum is passed through Util.formater and parsed back to a double.
		finalAmt = Double.parseDouble(Util.formater.format(finalAmt));
		return finalAmt;
	}
	/**
	 * Price types 2 to 7 pick their own total. Type 1 and any other value fall back to totalAmt1.
	 */
	private double getTotalAmtForPriceType(int position) {
		QuoteRequest q = QR_Result.get(position);
		if (q.getPriceType() == 2) {
			return q.getTotalAmt2();
		} else if (q.getPriceType() == 3) {
			return q.getTotalAmt3();
		} else if (q.getPriceType() == 4) {
			return q.getTotalAmt4();
		} else if (q.getPriceType() == 5) {
			return q.getTotalAmt5();
		} else if (q.getPriceType() == 6) {
			return q.getTotalAmt6();
		} else if (q.getPriceType() == 7) {
			return q.getTotalAmt7();
		}
		return q.getTotalAmt1();
	}
	/**
	 * Subtracts the money value of used points when the points string is non-empty. A parse
	 * failure keeps the amount unchanged.
	 */
	private double calculatePoints(int position, Double amt) {
		double finalAmt = amt;
		if(!QR_Result.get(position).getPointsUsed().isEmpty()){
			try {
				double pointsAmount = getPointsAmount(position);
				finalAmt = amt - pointsAmount;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return finalAmt;
	}
	/**
	 * Multiplies the points used by the POINTGEN_1_POINT_RUPEE value from the pointsData JSON.
	 * Example: 200 points at 0.25 gives 50. A missing key, empty data or bad JSON gives 0.
	 */
	private double getPointsAmount(int position){
		double pointValue = 0.0;
		double pointsUsed = 0.0;
		if(!QR_Result.get(position).getPointsUsed().trim().isEmpty()){
			pointsUsed = Double.parseDouble(QR_Result.get(position).getPointsUsed());
		}
		if(pointsUsed > 0){
			if(QR_Result.get(position).getPointsData() != null && !QR_Result.get(position).getPointsData().isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(QR_Result.get(position).getPointsData());
					if(jsonObject.has("POINTGEN_1_POINT_RUPEE")){
						pointValue = pointsUsed * jsonObject.getDouble("POINTGEN_1_POINT_RUPEE");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		return pointValue;
	}
	/**
	 * For each positive charge (freight, insurance and packing), adds the charge plus charge × GST
	 * / 100. The GST may end in "%". Example: freight 100 with "18%" gives 118. When the GST will
	 * not parse, only the base charge is counted.
	 */
	private double frienghtAdditionalAmount(int position) {
		double freightFullAmt = 0;
		double fright1GSTAmount = 0;
		try {
			if(QR_Result.get(position).getFreight() >0) {
				freightFullAmt = QR_Result.get(position).getFreight();
				String freightFulltempAmt = QR_Result.get(position).getFreightgst();
				if(QR_Result.get(position).getFreightgst().contains("%")){
					freightFulltempAmt = freightFulltempAmt.substring(0, freightFulltempAmt.length() -1);
				}
				try {
					fright1GSTAmount = ((QR_Result.get(position).getFreight())*Double.parseDouble(freightFulltempAmt))/100;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				freightFullAmt += fright1GSTAmount;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		double insuranceAmtTemp = 0;
		double fright2AmountTemp = 0;
		try {
			if(QR_Result.get(position).getInsurance() > 0 ){
				insuranceAmtTemp = QR_Result.get(position).getInsurance();
				String fullTempAmtGST = QR_Result.get(position).getInsurancegst();
				if(QR_Result.get(position).getInsurancegst().contains("%")){
					fullTempAmtGST = fullTempAmtGST.substring(0, fullTempAmtGST.length() -1);
				}
				try {
					fright2AmountTemp = ((QR_Result.get(position).getInsurance())*Double.parseDouble(fullTempAmtGST))/100;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				insuranceAmtTemp += fright2AmountTemp;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		double packingAmt = 0;
		double packingAmtTemp=0;
		try {
			if(QR_Result.get(position).getPacking() > 0) {
				packingAmtTemp = QR_Result.get(position).getPacking();
				String packingfullTempAmt = QR_Result.get(position).getPackinggst();
				if(QR_Result.get(position).getPackinggst().contains("%")){
					packingfullTempAmt = packingfullTempAmt.substring(0, packingfullTempAmt.length() -1);
				}
				try {
					packingAmt = ((QR_Result.get(position).getPacking())*Double.parseDouble(packingfullTempAmt))/100;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				packingAmt = packingAmtTemp + packingAmt;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		freightFullAmt = freightFullAmt + insuranceAmtTemp + packingAmt;
		return freightFullAmt;
	}
	/**
	 * Each overload creates a new dialog and replaces the field, so callers check
	 * isProgressShowing first to avoid opening a second one. requestWindowFeature has to be called
	 * before show().
	 */
	public void showProgressDialogs(String header, String msg) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setTitle(header);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	public void showProgressDialogs(String msg) {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	public void showProgressDialog() {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	/**
	 * Setting the field to null makes repeated calls do nothing and makes isProgressShowing return
	 * false.
	 */
	public void dissmissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	public boolean isProgressShowing() {
		if (mProgressDialog != null)
			return mProgressDialog.isShowing();
		return false;
	}

	/**
	 * Posts the selected quote id with type "gst" to the invoice endpoint under the shared
	 * progress dialog. onPostExecute only closes the dialog.
	 */
	public class DownloadPDF extends AsyncTask<String, String, String> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isProgressShowing()) {
				showProgressDialogs("", "Please wait...");
			}

		}

		@Override
		protected String doInBackground(String... args) {
			String response = "";
			try {
				HttpConnector connector = new HttpConnector();
				String postData = "quoteId=" + AppProperty.selQuoteId + "&type=gst";
				String Url = "https://invoices.example/" + ClientConfig.merchantPath + "/GetInvoice";

				response = connector.sendPost(Url, postData);
				return response;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			dissmissProgressDialog();
		}

	}

	/**
	 * Downloads a file (arguments: URL, file name) into a folder named after merchantPath at the
	 * external storage root. It returns the saved path, or "" when the download fails.
	 */
	private class DownloadFile extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			String fileUrl = strings[0];
			String fileName = strings[1];
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			File folder = new File(extStorageDirectory, ClientConfig.merchantPath);
			// The result of mkdir is not checked, so a folder that already exists is simply
			// reused.
			folder.mkdir();
			File pdfFile = new File(folder, fileName);
			try {
				pdfFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(FileDownloader.downloadFile(fileUrl, pdfFile)){
				return pdfFile.getPath();
			}else{
				return  "";
			}
		}
		@Override
		protected void onPostExecute(String filePath) {
			if(!filePath.isEmpty()) {
				File curFile = new File(filePath);
				if(curFile.exists()) {
					File pdfFile = new File(curFile.getPath());//File path
					Uri uri;
					if (Build.VERSION.SDK_INT > 23) {
						uri = FileProvider.getUriForFile(getActivity(), "com.pellaro.mmc.provider", pdfFile);
					} else {
						uri = Uri.fromFile(pdfFile);
					}
					Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
					pdfIntent.setDataAndType(uri, "application/pdf");
					pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try {
						startActivity(pdfIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
					}
				}else{
					wsObj.displayMessage(listView, "File not found", Toast.LENGTH_SHORT);
				}
			}else{
				wsObj.displayMessage(listView, "File not found", Toast.LENGTH_SHORT);
			}
			super.onPostExecute(filePath);
		}

	}
}
