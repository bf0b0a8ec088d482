/*
 * Lists the customers under a parent user in a grid, lets the user narrow them with a filter
 * spinner and a search box, and from each row opens orders or sub-customers, places a call or adds
 * a contact. LoadCustomersForParent fetches customers on a background thread into
 * AppProperty.customers. It then copies them into customersList and seven parallel value lists,
 * whose index n always describes the same customer. getFiltered uses the spinner label to pick one
 * of those lists and rebuilds sort_customers, which CustomersAdapter draws. Row clicks turn a
 * customer id into a key and check its counts in AppProperty.customers, then either start
 * OrderList through the static selCustKey or load that customer's own customers.
 */
package com.pellaro.digitalcatalogue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.MessageList;
import com.milalor.util.CommonUtils;
import com.milalor.util.FeedbackAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

public class CustomerListForOrders extends AppCompatActivity {
	/**
	 * Also passed as the request code of the CALL_PHONE permission request in call().
	 */
	final static int REQ_CODE = 1; // Request code for activity results
	/**
	 * Every customer from the last load, in reversed load order; static, so it is shared by all
	 * instances of this activity and init clears it.
	 */
	private static ArrayList<Customer> customersList = new ArrayList<Customer>();
    /**
     * The subset currently shown; CustomersAdapter reads only this list, and getFiltered and the
     * loader rebuild it.
     */
    private static ArrayList<Customer> sort_customers = new ArrayList<Customer>();
	/**
	 * Helper used for the network check, on-screen messages, fonts and the customer fetch.
	 */
	WebServices wsObj = new WebServices();
	private GridView listView;
	private Spinner spnrFilterStatus;
	private EditText search;
	private SwipeRefreshLayout refreshLayout;
	private Button btnMyOrders, btnPendingOrders;
	private TextView tvTitle;
	/**
	 * Points at whichever parallel list the current filter tests; it aliases that list rather than
	 * copying it.
	 */
	private ArrayList<String> searchData = new ArrayList<String>();
	private static String clickedOn = "create";
	/**
	 * Set by a row's call button before the confirm dialog opens, and read by doPositiveClick when
	 * the positive button is pressed.
	 */
	private static String clickedOnDialog = "call";
    private static String callersNumber = "";
    /**
     * Key of the customer whose orders are opened, handed over through this static field rather
     * than an intent extra; the My Orders button passes 0.
     */
    public static int selCustKey = 0;
	// Customer Seller Details - to filter
	private ArrayList<String> custUserPrice = new ArrayList<String>();
	/**
	 * Each cust* list holds one field per customer, filled and reversed in step with
	 * customersList, so index n in any of them refers to customersList.get(n).
	 */
	private ArrayList<String> custStatus = new ArrayList<String>();
	private ArrayList<String> custUserRole = new ArrayList<String>();
	private ArrayList<String> custOfflineMode = new ArrayList<>();
	private ArrayList<String> custScreenshot = new ArrayList<>();
	private ArrayList<String> custQuickPick = new ArrayList<>();
	private ArrayList<String> custStockStatus = new ArrayList<>();
	private CustomersAdapter adapter = new CustomersAdapter();
	/**
	 * Labels from R.array.filterCustomers, compared case-insensitively in onActivityResult to find
	 * the spinner position for a returned status.
	 */
	private String[] filterOptions = {};
	/**
	 * True while a swipe refresh load runs; it blocks a second refresh and makes loadOrders ignore
	 * clicks until the load finishes.
	 */
	private boolean isRefreshing = false;
	private Context context;
	private FeedbackAlertDialog notifyCustomerDialog;
	SharedPreferences myPrefs;
	public ProgressDialog progressDialog;
	/**
	 * Parent whose customers the swipe refresh reloads; init sets it to AppProperty.buyerUserID
	 * and nothing here changes it, so a refresh shows the top-level list even after drilling into
	 * sub-customers.
	 */
	private int selUserId = AppProperty.buyerUserID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerlistfororders);
		context = this;
		init();
	}

	private void init() {
		myPrefs = this.getSharedPreferences(AppProperty.sharedPreferences, MODE_PRIVATE);
		selUserId = AppProperty.buyerUserID;
		// Text styling
		try {
			// The font is optional: any failure loading the asset keeps the default typefaces and
			// is only logged.
			Typeface font = Typeface.createFromAsset(getAssets(), AppProperty.fontStyle);
			ViewGroup vg = (ViewGroup)findViewById(R.id.myLayout);
			wsObj.setFont(vg, font);
		} catch(Exception e) { e.printStackTrace(); }
		listView = (GridView) findViewById(R.id.main_gv1);
		spnrFilterStatus = (Spinner) findViewById(R.id.spnrfilter);
		search = (EditText) findViewById(R.id.search);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        btnMyOrders = (Button) findViewById(R.id.btnMyOrders);
		btnPendingOrders = (Button) findViewById(R.id.btn_pending_orders);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("My Customers");
		// These lists are static, so clearing them keeps the grid empty until the load below
		// completes instead of showing rows from an earlier instance.
		customersList.clear();
        sort_customers.clear();
		filterOptions = getResources().getStringArray(R.array.filterCustomers);
		listView.setAdapter(adapter);
		// Open the orders of the selected customer
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes sort_customers, the filtered list the adapter draws, not
				// the full customersList.
				int selCustKey = Integer.parseInt(sort_customers.get(position).getCustUserId());
                // Orders open only when the customer has at least one quote; otherwise a message
                // is shown.
                if(AppProperty.customers.get(selCustKey).getQuoteCount() > 0) {
                    loadOrders(selCustKey);
                } else {
                    wsObj.displayMessage(listView, "No Orders available for this user.", Toast.LENGTH_LONG);
                }
            }
        });
        btnMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders(0);
            }
        });
		btnPendingOrders.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), PendingOrderActivity.class);
				startActivity(intent);
			}
		});
        // Swipe listener for refresh
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag stops repeated swipes from starting overlapping loads; it is cleared
                // here when offline, or in LoadCustomersForParent.onPostExecute.
                if(!isRefreshing) {
                    isRefreshing = true;
                    refreshLayout.setRefreshing(true);
                    if(wsObj.isInternetOn())
                        new LoadCustomersForParent(selUserId).execute();
                    else {
                        wsObj.displayMessage(listView, MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
                        isRefreshing = false;
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
		// The first load does not set isRefreshing, so row clicks stay active while it runs.
		if (wsObj.isInternetOn())
			new LoadCustomersForParent(selUserId).execute();
		else
			wsObj.displayMessage(listView, MessageList.msgNoInternetConn, Toast.LENGTH_LONG);
		spnrFilterStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Skips filtering before any customers are loaded; the loader applies the current
				// selection itself when it finishes.
				if(customersList.size() > 0)
					getFiltered(spnrFilterStatus.getSelectedItem().toString(), false, null);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change re-filters; the key is lowercased here because getFiltered
				// matches it against a lowercased copy of the customer text.
				getFiltered(spnrFilterStatus.getSelectedItem().toString(), true, s.toString().toLowerCase());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Reload requested: select the returned status in the filter
		if(requestCode == REQ_CODE) {
			// Only result code 999 is handled; any other code from this request is ignored.
			if(resultCode == 999) {
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    try {
                        boolean reload = bundle.getBoolean("reload");
                        String status = bundle.getString("status");
                        if (reload) {
                            // A missing or empty status falls back to All, so the filter resets to
                            // the full list.
                            if (status == null || status.equals(""))
                                status = "All";
                            // Custom status load. so search status from array
                            for (int n = 0; n < filterOptions.length; n++) {
                                // Moving the spinner to the matching position fires its listener,
                                // which re-runs getFiltered; a status with no matching label
                                // leaves the spinner where it is.
                                if (filterOptions[n].equalsIgnoreCase(status)) {
                                    spnrFilterStatus.setSelection(n);
                                    break;
                                }
                            }
                        }
                    } catch(Exception e) { e.printStackTrace(); }
                }
            }
		} else if(requestCode == 2) {
			// Request code 2 is the contact insert launched from a row's add-to-contacts button; a
			// toast is the only effect of its result.
			if (resultCode == Activity.RESULT_OK){
				Toast.makeText(this, "Added Contact", Toast.LENGTH_SHORT).show();
			}
			if (resultCode == Activity.RESULT_CANCELED){
				Toast.makeText(this, "Cancelled Added Contact", Toast.LENGTH_SHORT).show();
			}
		}
	}
    /**
     * Ignored while a refresh runs, so a click cannot open orders from a list that is being
     * replaced.
     */
    private void loadOrders(int selCustKey) {
        if(isRefreshing)
            return;
		CustomerListForOrders.selCustKey = selCustKey;
        Intent intent = new Intent(this, OrderList.class);
        startActivity(intent);
		// Clearing the search fires the text watcher, which re-filters with an empty key and so
		// shows every customer matching the current filter on return.
		search.setText("");
    }

	// Get filtered data
	private void getFiltered(String status, boolean keepSearching, String searchKey) {
		// The spinner label picks which parallel list to test and the value it must equal. Labels
		// not listed here, such as All, keep custStatus and use the label itself as the value.
		searchData = custStatus;
		// Example: Price Hidden tests custUserPrice against "false"; Pending Approval tests
		// custStatus against "Registered", matching the adapter, which labels Registered rows
		// Pending Approval.
		switch(status) {
			case "Pending Approval":
				searchData = custStatus;
				status = "Registered";
				break;
			case "Price Shown":
				searchData = custUserPrice;
				status = "true";
				break;
			case "Price Hidden":
				searchData = custUserPrice;
				status = "false";
				break;
			case "Supplier":
				searchData = custUserRole;
				status = "Supplier";
				break;
			case "Wholesaler":
				searchData = custUserRole;
				status = "Wholesaler";
				break;
			case "Retailer":
				searchData = custUserRole;
				status = "Retailer";
				break;
			case "Agent":
				searchData = custUserRole;
				status = "Agent";
				break;
			case "Sales Executive":
				searchData = custUserRole;
				status = "Sales Executive";
				break;
			case "Offline Allowed":
				searchData = custOfflineMode;
				status = "true";
				break;
			case "Offline Restricted":
				searchData = custOfflineMode;
				status = "false";
				break;
			case "Screenshot Allowed":
				searchData = custScreenshot;
				status = "true";
				break;
			case "Screenshot Restricted":
				searchData = custScreenshot;
				status = "false";
				break;
			case "QuickPick Shown":
				searchData = custQuickPick;
				status = "true";
				break;
			case "QuickPick Hidden":
				searchData = custQuickPick;
				status = "false";
				break;
			case "Stock Shown":
				searchData = custStockStatus;
				status = "true";
				break;
			case "Stock Hidden":
				searchData = custStockStatus;
				status = "false";
				break;
		}
        sort_customers.clear();
		// A null key, as the spinner and the loader pass, is treated as an empty one.
		if(searchKey == null)
			searchKey = "";
		boolean emptyKey = false;
		// An empty search box in search mode filters by status only, giving the same result as the
		// else branch below.
		if(keepSearching && searchKey.equals("")) {
			emptyKey = true;
		}
		for(int n = 0; n < searchData.size(); n++) {
			// Searchable text of the customer
			String custData = customersList.get(n).getCustCompanyName() + " - " + customersList.get(n).getCustName() + " - " + customersList.get(n).getCustLoginID();
			// The loop runs over the chosen parallel list and reads customersList at the same
			// index, so both must hold one entry per customer. Search text is company, name and
			// login joined by " - "; for example, "Acme - Ravi - r1" matches the key "ravi" or
			// "acme - r", because the match is a lowercase substring test.
			if(keepSearching) {
				// Search without keyword: filter by status only
				if(emptyKey && (searchData.get(n).equalsIgnoreCase(status) || status.equalsIgnoreCase("all"))) {
					sort_customers.add(customersList.get(n));
				} else if(custData.toLowerCase().contains(searchKey)
						&& (searchData.get(n).equalsIgnoreCase(status) || status.equalsIgnoreCase("all"))) {
					sort_customers.add(customersList.get(n));
				}
			} else {
				// Filter by status only
				if ((status.equalsIgnoreCase("all"))) {
					sort_customers.add(customersList.get(n));
				} else if ((searchData.get(n).equalsIgnoreCase(status))) {
					sort_customers.add(customersList.get(n));
				}
			}
		}
		// Redraws the grid from the rebuilt sort_customers.
		adapter.notifyDataSetChanged();
	}

    /**
     * Places a direct call through ACTION_CALL when CALL_PHONE is granted. Otherwise it shows a
     * message and requests the permission without calling, so the user has to tap Call again after
     * granting it.
     */
    public void call(Activity activity, String number) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            wsObj.displayMessage(null, "Call Permission Required", 2);
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CALL_PHONE},REQ_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }
    /**
     * i is an icon drawable id; no and yes become the negative and positive button labels of the
     * confirmation dialog.
     */
    public void showDialog(String msg, int i, String no, String yes) {
        DialogFragment newFragment =
                MyAlertDialogFragment.newInstance(R.string.confirm, i, msg, no, yes);
        newFragment.show(getFragmentManager(), "dialog");
    }

    private void doPositiveClick() {
        // Only the call action is handled; the number comes from the static callersNumber, set
        // when the dialog was opened.
        if(clickedOnDialog.equalsIgnoreCase("call")) {
            call(this, callersNumber);
        }
    }

    private void doNegativeClick() {
    }

	/**
	 * Confirmation dialog whose buttons cast the host to CustomerListForOrders, so it must be
	 * shown only from that activity.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {

		/**
		 * Values go into the arguments bundle so the dialog can be rebuilt from them if the system
		 * recreates the fragment.
		 */
		public static MyAlertDialogFragment newInstance(int title, int icon, String msg, String bleft, String bright) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			args.putInt("icon", icon);
			args.putString("message", msg);
			args.putString("bleft", bleft);
			args.putString("bright", bright);
			frag.setArguments(args);
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			int icon = getArguments().getInt("icon");
			String msg = getArguments().getString("message");
			String bleft = getArguments().getString("bleft");
			String bright = getArguments().getString("bright");
			AlertDialog.Builder builder;
			// Material light dialog theme on Lollipop and later; the default theme before that.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
			} else {
				builder = new AlertDialog.Builder(getActivity());
			}
			// bright becomes the positive button and bleft the negative one; showDialog passes
			// Call and Close.
			builder.setIcon(icon)
					.setTitle(title)
					.setCancelable(true)
					.setMessage(msg)
					.setPositiveButton(bright,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									((CustomerListForOrders)getActivity()).doPositiveClick();
								}
							}
					)
					.setNegativeButton(bleft,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									((CustomerListForOrders)getActivity()).doNegativeClick();
								}
							}
					);
			AlertDialog dialog = builder.create();
			return dialog;
		}
	}


	/**
	 * Adapter over sort_customers; each position is an index into that list.
	 */
	private class CustomersAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sort_customers.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns no item; the listeners read sort_customers directly.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// New rows are inflated and their views cached in a ViewHolder tag; recycled rows
			// reuse the tag, so the font is applied only at inflation.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.user_list_rows_for_orders, viewGroup, false);
				holder = new ViewHolder();
				holder.date = (TextView) view.findViewById(R.id.tv_date);
				holder.tvName = (TextView) view.findViewById(R.id.tv_customer_name);
				holder.tvCmpName = (TextView) view.findViewById(R.id.tv_company_name);
				holder.tvContactNo = (TextView) view.findViewById(R.id.tv_contact_number);
				holder.tvEmailId = (TextView) view.findViewById(R.id.tv_email);
				holder.tvLoginId = (TextView) view.findViewById(R.id.tv_login_id);
				holder.tvCity = (TextView) view.findViewById(R.id.tv_city);
				holder.status = (Button) view.findViewById(R.id.btnStatus);
				holder.orders = (Button) view.findViewById(R.id.btnOrders);
				holder.subusers = (Button) view.findViewById(R.id.btnUsers);
				holder.layout = (LinearLayout) view.findViewById(R.id.mylayout);
				holder.lytDetails = (LinearLayout) view.findViewById(R.id.lytDetails);
				holder.lytName = (LinearLayout) view.findViewById(R.id.lytBuyerName);
				holder.lytCmpName = (LinearLayout) view.findViewById(R.id.lytCompanyName);
				holder.lytContactNo = (LinearLayout) view.findViewById(R.id.lytContactNo);
				holder.lytEmailId = (LinearLayout) view.findViewById(R.id.lytEmail);
				holder.lytLoginId = (LinearLayout) view.findViewById(R.id.lytLoginID);
				holder.btnCallCustomer = (ImageButton)view.findViewById(R.id.call_customer);
				holder.btnAddToContacts = (ImageButton)view.findViewById(R.id.add_customer_to_contacts);
				try {
					Typeface font = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
					wsObj.setFont(holder.layout, font);
				} catch(Exception e) {
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Get values
			try {
				// Each null or empty text field shows N/A instead.
				if (sort_customers.get(position).getCustName() != null && !sort_customers.get(position).getCustName().equals(""))
					holder.tvName.setText(sort_customers.get(position).getCustName());
				else
					holder.tvName.setText("N/A");
				if (sort_customers.get(position).getCustCompanyName() != null && !sort_customers.get(position).getCustCompanyName().equals(""))
					holder.tvCmpName.setText(sort_customers.get(position).getCustCompanyName());
				else
					holder.tvCmpName.setText("N/A");
				if (sort_customers.get(position).getCustContact() != null && !sort_customers.get(position).getCustContact().equals(""))
					holder.tvContactNo.setText(sort_customers.get(position).getCustContact());
				else
					holder.tvContactNo.setText("N/A");
				if (sort_customers.get(position).getCustEmail() != null && !sort_customers.get(position).getCustEmail().equals(""))
					holder.tvEmailId.setText(sort_customers.get(position).getCustEmail());
				else
					holder.tvEmailId.setText("N/A");
				if (sort_customers.get(position).getCustLoginID() != null && !sort_customers.get(position).getCustLoginID().equals(""))
					holder.tvLoginId.setText(sort_customers.get(position).getCustLoginID());
				else
					holder.tvLoginId.setText("N/A");
				if (sort_customers.get(position).getCustUserCity() != null && !sort_customers.get(position).getCustUserCity().equals(""))
					holder.tvCity.setText(sort_customers.get(position).getCustUserCity());
				else
					holder.tvCity.setText("N/A");
				String status = sort_customers.get(position).getCustUserStatus();
				// The orders label adds the pending count over the quote count; for example, 2
				// pending of 5 quotes gives "(2/5)" after the orders string.
				holder.orders.setText(getString(R.string.orders) + " (" + sort_customers.get(position).getPendingOrdersCount() + "/" + sort_customers.get(position).getQuoteCount() + ")");
				holder.subusers.setText(getString(R.string.users) + " (" + sort_customers.get(position).getSubUsers() + ")");
				holder.date.setText("Last Login: " + sort_customers.get(position).getCustLastLogin());
				// Status colours: Active green; Pending Approval or Registered red, always
				// labelled Pending Approval; Inactive orange; anything else blue with its own
				// text.
				if (status.equalsIgnoreCase("Active")) {
					holder.status.setBackgroundColor(ContextCompat.getColor(context, R.color.order_green));
					holder.status.setText(status);
				} else if (status.equalsIgnoreCase("Pending Approval") || status.equalsIgnoreCase("Registered")) {
					holder.status.setBackgroundColor(ContextCompat.getColor(context, R.color.order_red));
					holder.status.setText("Pending Approval");
				} else if (status.equalsIgnoreCase("Inactive")) {
					holder.status.setBackgroundColor(ContextCompat.getColor(context, R.color.order_orange));
					holder.status.setText(status);
				} else {
					holder.status.setBackgroundColor(ContextCompat.getColor(context, R.color.order_blue));
					holder.status.setText(status);
				}
				// Listeners are rebound on every call because a recycled row may now show another
				// customer; h and the final position tie them to this row.
				final ViewHolder h = holder;
				holder.btnCallCustomer.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The number is read from the row's displayed text, so the dialled value
						// is exactly what the row shows.
						if(h.tvContactNo.getText().toString().isEmpty()) {
							wsObj.displayMessage(listView, "Invalid number/Contact number not found",Toast.LENGTH_LONG);
						} else {
							// Saved in static fields because the dialog's positive button reaches
							// doPositiveClick with no reference to this row.
							clickedOnDialog = "call";
							callersNumber = h.tvContactNo.getText().toString();
							showDialog("Please note : Call charges may be applicable as per your tariff", R.drawable.call_icon,"Close","Call");
						}
					}
				});
				holder.btnAddToContacts.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(h.tvContactNo.getText().toString().isEmpty()) {
							wsObj.displayMessage(listView, "Invalid number/Contact number not found",Toast.LENGTH_LONG);
						} else {
							// Opens the system contact editor prefilled from the row's displayed
							// texts; its result comes back to onActivityResult under request code
							// 2.
							Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
							intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
							intent.putExtra(ContactsContract.Intents.Insert.NAME, h.tvName.getText().toString())
									.putExtra(ContactsContract.Intents.Insert.PHONE, h.tvContactNo.getText().toString())
									.putExtra(ContactsContract.Intents.Insert.EMAIL, h.tvEmailId.getText().toString())
									.putExtra(ContactsContract.Intents.Insert.COMPANY, h.tvCmpName.getText().toString());
							startActivityForResult(intent, 2);
						}
					}
				});
				// The status button, the orders button and the details area all act like a grid
				// item click: they open orders only when the customer has quotes.
				holder.status.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// load the customer's orders
						int selCustKey = Integer.parseInt(sort_customers.get(position).getCustUserId());
                        if(AppProperty.customers.get(selCustKey).getQuoteCount() > 0) {
                            loadOrders(selCustKey);
                        } else {
                            wsObj.displayMessage(listView, "No Orders available for this user.", Toast.LENGTH_LONG);
                        }
					}
				});
				holder.orders.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// load the customer's orders
						int selCustKey = Integer.parseInt(sort_customers.get(position).getCustUserId());
						if(AppProperty.customers.get(selCustKey).getQuoteCount() > 0) {
                            loadOrders(selCustKey);
						} else {
							wsObj.displayMessage(listView, "No Orders available for this user.", Toast.LENGTH_LONG);
						}
					}
				});
				holder.subusers.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// load the customer's sub users
						int selCustKey = Integer.parseInt(sort_customers.get(position).getCustUserId());
						// Drills into this customer's own customers when it has sub-users; the
						// loader then replaces the whole list and the title with that customer's
						// children.
						if(AppProperty.customers.get(selCustKey).getSubUsers() > 0) {
							new LoadCustomersForParent(selCustKey).execute();
						} else {
							wsObj.displayMessage(listView, "No Customers available for this user.", Toast.LENGTH_LONG);
						}
					}
				});
				holder.lytDetails.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// load the customer's orders
						int selCustKey = Integer.parseInt(sort_customers.get(position).getCustUserId());
						if(AppProperty.customers.get(selCustKey).getQuoteCount() > 0) {
							loadOrders(selCustKey);
						} else {
							wsObj.displayMessage(listView, "No Orders available for this user.", Toast.LENGTH_LONG);
						}
					}
				});
			} catch (Exception e) {
				// Any failure while filling a row is only logged, which can leave the row partly
				// filled.
				e.printStackTrace();
			}
			return view;
		}
	}

	//	AsyncTask to send Notification
	private class sendnotification extends AsyncTask<String, Void, Boolean> {
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				// Indeterminate progress dialog that the user cannot cancel.
				progressDialog = ProgressDialog.show(CustomerListForOrders.this, "Notifying Users", "Please Wait...", true,false);
			}  catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean status = false;
			try{
				// Validate the template id if one is passed
				if (params[1] != null && !params[1].trim().isEmpty()) {
					// A missing or non-numeric second parameter throws here, and the exception is
					// only logged.
					Integer.parseInt(params[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try{
				// A socket failure takes priority over the result and shows the no-connection
				// message.
				if(AppProperty.socketException == false) {
					if(result)
					{
						Toast.makeText(CustomerListForOrders.this, "Notification Sent successfully!", Toast.LENGTH_LONG).show();
						// The notify dialog is dismissed only on success, so it stays open after
						// an error.
						notifyCustomerDialog.dismiss();
					}
					else
						Toast.makeText(CustomerListForOrders.this, "Error Sending Notification!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CustomerListForOrders.this, MessageList.msgNoInternetConn, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed outside the try so the progress dialog is dismissed after every outcome.
			progressDialog.dismiss();
		}
	}

	// Holder class
	private class ViewHolder {
		TextView date, tvName, tvCmpName, tvContactNo, tvEmailId, tvLoginId, tvCity;
		Button status, orders, subusers;
		LinearLayout layout, lytName, lytCmpName, lytDetails, lytContactNo, lytEmailId, lytLoginId, lytCity;
		ImageButton btnCallCustomer,btnAddToContacts;
	}

	// Customers fetch task
	private class LoadCustomersForParent extends AsyncTask<Void, Void, Void> {
		/**
		 * Customer whose children are fetched; it equals AppProperty.buyerUserID for the top-level
		 * list.
		 */
		private int parentUserId;
		public ProgressDialog progressDialog;

		LoadCustomersForParent(int parentUserId) {
			this.parentUserId = parentUserId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set Customer Name in title
			if(parentUserId != AppProperty.buyerUserID) {
				Customer parent = AppProperty.customers.get(parentUserId);
				if(parent != null)
					tvTitle.setText("Customers for " + parent.getCustName() + "(" + parent.getCustLoginID() +")");
			} else {
				tvTitle.setText("My Customers");
			}
			// Clear previous data collected on refresh / status change
            AppProperty.customers.clear();
			try{
				// Blocks the screen while the load runs.
				progressDialog = ProgressDialog.show(CustomerListForOrders.this, "Loading Customer List", "Please Wait...", true,false);
				progressDialog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and replaces the whole collection with the server result;
			// if the call throws, the collection stays as cleared in onPreExecute.
			try {
                // Load the customers from server
                AppProperty.customers = wsObj.getUsersByParentId(parentUserId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Every derived list is emptied first, so a failed or empty load keeps nothing from
			// the previous parent; getFiltered reassigns searchData at the end.
			searchData = null;
			customersList.clear();
			sort_customers.clear();
			custUserPrice.clear();
			custUserRole.clear();
			custOfflineMode.clear();
			custScreenshot.clear();
			custQuickPick.clear();
			custStockStatus.clear();
			custStatus.clear();
			try {
				// A socket error shows its message and leaves the lists empty.
				if (AppProperty.socketException == true)
					CommonUtils.showSockerError(1, listView);
				else if (AppProperty.customers != null && AppProperty.customers.size() > 0) {
					// Append customers to indexed arrays for all and status
					for (int n = 0; n < AppProperty.customers.size(); n++) {
						// Entries are read in index order through keyAt and get, and each
						// customer's fields are appended to every parallel list in the same pass.
						int key = AppProperty.customers.keyAt(n);
                        Customer c = AppProperty.customers.get(key);
						customersList.add(c);
						// Status Filters
						custStatus.add(c.getCustUserStatus());
						// Other Filters
						custUserPrice.add(c.getCustUserPrice());
						custUserRole.add(c.getCustUserRole());
						custOfflineMode.add(c.getCustOfflineMode());
						custScreenshot.add(c.getCustScreenShot());
						custQuickPick.add(c.getCustQuickPick());
						custStockStatus.add(c.getCustShowStock());
					}
					// All eight lists are reversed together so index n still matches across them,
					// and the grid shows the last fetched entry first; for example, entries at
					// indexes 0, 1, 2 display as 2, 1, 0.
					Collections.reverse(customersList);
					Collections.reverse(custStatus);
					Collections.reverse(custUserPrice);
					Collections.reverse(custUserRole);
					Collections.reverse(custOfflineMode);
					Collections.reverse(custScreenshot);
					Collections.reverse(custQuickPick);
					Collections.reverse(custStockStatus);
                    // sort_customers starts as the whole list; the getFiltered call below then
                    // narrows it to the current spinner selection.
                    sort_customers.addAll(customersList);
				} else {
					wsObj.displayMessage(listView, "No Customers Found", Toast.LENGTH_LONG);
					customersList.clear();
					sort_customers.clear();
				}
			} catch(Exception e) {
				e.printStackTrace();
				customersList.clear();
				sort_customers.clear();
				wsObj.displayMessage(listView, "No Customers Found", Toast.LENGTH_LONG);
			}
			// Refresh state is cleared on every outcome, so swipes and row clicks work again.
			isRefreshing = false;
			refreshLayout.setRefreshing(false);
			// Reapplies the current spinner filter to the new data; any text in the search box is
			// not reapplied.
			getFiltered(spnrFilterStatus.getSelectedItem().toString(), false, null);
			progressDialog.dismiss();
		}
	}
}
