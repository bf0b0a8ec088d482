package com.pellaro.digitalcatalogue;
import android.util.SparseArray;
import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Blog;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.digitalcatalogue.instapos.SavedOrderResponse;
import com.milalor.util.PreferenceManager;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client for the merchant's blog, config, order and table services. Every call clears
 * AppProperty.socketException first and sets it only on IOException, so callers can tell a network
 * failure from an empty or false answer.
 */
public class WebServices {

	private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
	private DatabaseHelper dbHelper;

	/**
	 * Always returns a list and never null; on any failure it holds whatever blogs were parsed
	 * before the error.
	 */
	public ArrayList<Blog> getAllBlogs() {
		ArrayList<Blog> alllistBlogs = new ArrayList<Blog>();
		try {
			AppProperty.socketException = false;
			SoapObject request = new SoapObject(NAMESPACE, "getAllBlogsForUser");
			request.addProperty("merchantId", 1);
			request.addProperty("userId", AppProperty.buyerUserID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/BlogSrvcs?wsdl";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			String SOAP_ACTION = NAMESPACE + "getAllBlogsForUser";
			androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());

			SoapObject response = (SoapObject) envelope.bodyIn;
			alllistBlogs.clear();
			if (response == null) {
				return alllistBlogs;
			}
			for (int i = 0; i < response.getPropertyCount(); i++) {
				Object obj = response.getProperty(i);
				Blog blog = new Blog();
				// Entries that are not SoapObjects are skipped, so the list can be shorter than
				// the response.
				if (obj instanceof SoapObject) {
					SoapObject cs = (SoapObject) obj;
					// Each missing or unreadable field becomes "" on its own, so one bad field
					// does not drop the blog.
					try {
						blog.setBlogName(cs.getPropertyAsString("name"));
					} catch (Exception e) {
						blog.setBlogName("");
					}
					try {
						blog.setBlogDescription(cs.getPropertyAsString("offerDetails"));
					} catch (Exception e) {
						blog.setBlogDescription("");
					}
					try {
						blog.setDate(cs.getPropertyAsString("creationDate"));
					} catch (Exception e) {
						blog.setDate("");
					}
					try {
						blog.setProductIds(cs.getPropertyAsString("promoTypeValue"));
					} catch (Exception e) {
						blog.setProductIds("");
					}
					try {
						if (cs.hasProperty("image")) {
							// ksoap2 renders an empty element as "anyType{}", which is treated as
							// no image. The URL stays unset when "image" is absent.
							if (!cs.getProperty("image").toString().equalsIgnoreCase("anyType{}"))
								blog.setBlogUrl(ClientConfig.FILES_HOSTNAME
										+ ClientConfig.merchantPath + "/"
										+ cs.getPropertyAsString("image"));
							else
								blog.setBlogUrl("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					alllistBlogs.add(blog);
				
				}

			}
			return alllistBlogs;
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
			return alllistBlogs;
		} catch (Exception e) {
			e.printStackTrace();
			return alllistBlogs;
		}
	}
	
	public String  getLatestConfig() {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "getLatestClientConfig");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/ConfigSrvcs?wsdl";
		// 180000 ms gives a three-minute timeout, which is also used by the order and table calls.
		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "getLatestClientConfig";
		try {
			transport.debug = true;
			// This call is made without the authentication header argument that the other calls
			// pass.
			transport.call(SOAP_ACTION, envelope);
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			String result = resultString.getProperty("return").toString();
			return result;

		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null, rather than "", signals that no config was fetched.
		return null;
	}
	
	public boolean saveOrder(String orderData) {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE,
				"saveOrder");
		request.addProperty("userId", AppProperty.buyerUserID);
		request.addProperty("tableId", AppProperty.selectedTable);
		request.addProperty("data", orderData);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		boolean result = false;
		
		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";
		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "saveOrder";
		openDB();
		
		// Offline: keep the order locally under the next local id
		if (AppProperty.loginStatus.equals("offline")) {
			// The order takes the current counter value and the counter moves on only after the
			// local write, e.g. a stored 7 gives this order id "7" and leaves 8 for the next one.
			int id = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "RESTORENTORDERID");
			SavedOrderResponse mSavedOrderResponse = new SavedOrderResponse();
				mSavedOrderResponse.setId(String.valueOf(id));
				mSavedOrderResponse.setData(orderData);
				mSavedOrderResponse.setTableId(String.valueOf(AppProperty.selectedTable));
				mSavedOrderResponse.setType("client");
				mSavedOrderResponse.setUserId(String.valueOf(AppProperty.buyerUserID));
				// Orders are keyed by table, so a second offline save for the same table replaces
				// the first.
				AppProperty.mSavedOrderList.put(AppProperty.selectedTable, mSavedOrderResponse);
				ArrayList<SavedOrderResponse> mData = asList(AppProperty.mSavedOrderList);
				// The local store always holds the whole list as one JSON array, so it is wiped
				// and rewritten on every change rather than appended to.
				dbHelper.deleteAllRestorentSavedTableData(); 
				dbHelper.InsertSavedOrderData(new Gson().toJson(mData));
				PreferenceManager.setIntPreference(UILApplication.getAppContext(), "RESTORENTORDERID", id+1);
			// Offline saves report success without contacting the server.
			return true;
		}
		
		try {
			transport.debug = true;
			transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			String orderresult = resultString.getProperty("return").toString();
			// False here means either the server answered false or the call threw; socketException
			// is true only for the IOException case.
			result = Boolean.parseBoolean(orderresult);
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean updateOrder(int orderId, String orderData) {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE,
				"updateSavedOrder");
		request.addProperty("orderId",orderId);
		request.addProperty("data", orderData);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		boolean result = false;
		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";
		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "updateSavedOrder";
		openDB();
			if (AppProperty.loginStatus.equals("offline")) {
				SavedOrderResponse mSavedOrderResponse = new SavedOrderResponse();
					// Offline, only a table that already has a local order is updated; orderId is
					// not used, and true is returned even when nothing was stored.
					if (AppProperty.mSavedOrderList.get(AppProperty.selectedTable) != null) {
						mSavedOrderResponse = AppProperty.mSavedOrderList.get(AppProperty.selectedTable);
						mSavedOrderResponse.setId(mSavedOrderResponse.getId());
						mSavedOrderResponse.setData(orderData);
						mSavedOrderResponse.setTableId(String.valueOf(AppProperty.selectedTable));
						mSavedOrderResponse.setType("client");
						mSavedOrderResponse.setUserId(String.valueOf(AppProperty.buyerUserID));
						AppProperty.mSavedOrderList.put(AppProperty.selectedTable, mSavedOrderResponse);
						ArrayList<SavedOrderResponse> mData = asList(AppProperty.mSavedOrderList);
						dbHelper.deleteAllRestorentSavedTableData(); 
						dbHelper.InsertSavedOrderData(new Gson().toJson(mData));
					}
					return true;
			}
		try {
			transport.debug = true;
			transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			String orderresult = resultString.getProperty("return").toString();
			result = Boolean.parseBoolean(orderresult);
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	public String getSavedOrder() {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "getSavedOrder");
		request.addProperty("userId",AppProperty.buyerUserID);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "getSavedOrder";
		String getSavedOrder="";
		openDB();
		if (AppProperty.loginStatus.equals("offline")) {
			// A null from the local store falls through to the server call below, even while
			// offline.
			getSavedOrder = dbHelper.getRestorentSavedData();
			if (getSavedOrder != null) {
				return getSavedOrder;
			}
		}
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope,addAuthenticationHeader());
			SoapObject responseString = (SoapObject) envelope.bodyIn;
			 getSavedOrder = responseString.getProperty("savedorders").toString();
			// A successful server read replaces the whole local copy, so local-only offline orders
			// are dropped here.
			dbHelper.deleteAllRestorentSavedTableData(); 
			dbHelper.InsertSavedOrderData(getSavedOrder);
			return getSavedOrder;
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public boolean deleteSavedOrder(int orderId) {
		AppProperty.socketException = false;
		SoapObject request = new SoapObject(NAMESPACE, "deleteSavedOrder");
		request.addProperty("orderId",orderId);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		boolean result = false;
		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/QttnSrvcs?wsdl";

		HttpTransportSE transport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "deleteSavedOrder";
		try {
			transport.debug = true;
			transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
			SoapObject resultString = (SoapObject) envelope.bodyIn;
			// The local copy is cleared once the call returns, before the server's true/false is
			// read.
			dbHelper.deleteAllRestorentSavedTableData();
			String orderresult = resultString.getProperty("return").toString();
			result = Boolean.parseBoolean(orderresult);
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getAllTables() {
		AppProperty.socketException = false;
		new ArrayList<>();
		SoapObject request = new SoapObject(NAMESPACE, "getAllTables");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath
				+ "/TableSrvcs?wsdl";

		HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 180000);
		String SOAP_ACTION = NAMESPACE + "getAllTables";
		String tableData="";
		openDB();
		if (AppProperty.loginStatus.equals("offline")) {
			 // Same cache rule as getSavedOrder: a null local value falls back to the network.
			 tableData = dbHelper.getTableData();
			if (tableData != null) {
				return tableData;
			}
		}
		
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope,addAuthenticationHeader());
			SoapObject responseString = (SoapObject) envelope.bodyIn;
			tableData = responseString.getProperty("return").toString();
			// A successful read replaces the cached table list.
			dbHelper.deleteAllRestorentTableData(); 
			dbHelper.InsertTableData(tableData);
			return tableData;
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Values come out in ascending key order, e.g. keys 5 then 2 give [value of 2, value of 5]. A
	 * null input returns null.
	 */
	public static <C> ArrayList<C> asList(SparseArray<C> sparseArray) {
	    if (sparseArray == null) return null;
	    ArrayList<C> arrayList = new ArrayList<C>(sparseArray.size());
	    for (int i = 0; i < sparseArray.size(); i++)
	       arrayList.add(sparseArray.valueAt(i));
	    return arrayList;
	}
}
