package com.pellaro.digitalcatalogue;

import android.util.Xml;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppConfig;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Department;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

public class WebServices {
	private static String NAMESPACE = "http://webservices.digitalcatalog.example/";
		
	private DatabaseHelper dbHelper;
	
	private void getAppConfig(String response) {
		if (response != null) {
			JSONObject appconfig = null;
			// Each setting is read in its own try, so one bad key does not stop the rest from
			// being applied.
			try {
				appconfig = new JSONObject(response);
				if (appconfig.has("stock_module")) {
					ClientConfig.enablestockModule = appconfig.getBoolean("stock_module");
				} else {
					ClientConfig.enablestockModule = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				if (appconfig.has("DEDUCT_GST_WHILE_CREATING_ORDER")) {
					AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER = appconfig.getBoolean("DEDUCT_GST_WHILE_CREATING_ORDER");
				} else {
					AppProperty.DEDUCT_GST_WHILE_CREATING_ORDER = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				String minOrderValue = "0";
				if (appconfig.has("minordervalue"))
					minOrderValue = appconfig.getString("minordervalue");
				// A missing key gives 0, a blank value keeps the previous minimum, and an
				// unparseable one resets it to 0. "250.5" gives 250.5.
				if (minOrderValue != null && !minOrderValue.trim().isEmpty()) {
					try {
						AppProperty.minOrderValue = Double.parseDouble(minOrderValue);
					} catch (NumberFormatException e) {
						AppProperty.minOrderValue = 0;
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String FILES_HOSTNAME = "";
				if (appconfig.has("IMAGES_ROOT_URL"))
					FILES_HOSTNAME = appconfig.getString("IMAGES_ROOT_URL");
				// The host is replaced only by a non-blank value that starts with "http" (so https
				// too) and holds no "anyType". Anything else keeps the current host.
				if (FILES_HOSTNAME != null && !FILES_HOSTNAME.trim().isEmpty() && !FILES_HOSTNAME.contains("anyType")) {
					if (FILES_HOSTNAME.startsWith("http"))
						ClientConfig.FILES_HOSTNAME = FILES_HOSTNAME;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Gson gson = new Gson();
				AppConfig appConfig = gson.fromJson(response, AppConfig.class);
				if (appConfig != null && appConfig.getOrderstatuslist() != null && !appConfig.getOrderstatuslist().trim().isEmpty()) {
					Type type = new TypeToken<List<String>>() {
					}.getType();
					// orderstatuslist is a JSON array held inside a string field, so it is parsed
					// a second time. An empty array keeps the previous filter list.
					ArrayList<String> list = gson.fromJson(appConfig.getOrderstatuslist(), type);
					if (list != null && list.size() > 0) {
						ClientConfig.filterOrder.clear();
						ClientConfig.filterOrder.addAll(list);
					}
				}
				if (appConfig != null && appConfig.getVoucherslist() != null && !appConfig.getVoucherslist().trim().isEmpty()) {
					Type type = new TypeToken<List<String>>() {
					}.getType();
					ArrayList<String> list = gson.fromJson(appConfig.getVoucherslist(), type);
					if (list != null && list.size() > 0) {
						// This first fill is replaced below, so only the reordered list is kept.
						AppProperty.voucherLIst.clear();
						AppProperty.voucherLIst.addAll(list);
						// The sales order entry is moved to the end and the list is then reversed.
						// It ends up first, and the others come in reverse server order: [A, S, B]
						// becomes [A, B, S], then [S, B, A].
						if(list.contains(UILApplication.getAppContext().getString(R.string.sales_order))){
							list.remove(UILApplication.getAppContext().getString(R.string.sales_order));
							list.add(UILApplication.getAppContext().getString(R.string.sales_order));
						}
						Collections.reverse(list);
						AppProperty.voucherLIst.clear();
						AppProperty.voucherLIst.addAll(list);
					}
				}
				
				if (appConfig != null) {
					AppProperty.roundOff = appConfig.isRoundOff();
					AppProperty.freight = appConfig.getFreight();
					AppProperty.packing = appConfig.getPacking();
					AppProperty.insurance = appConfig.getInsurance();
					AppProperty.freight_gst = appConfig.getFreightgst();
					AppProperty.packing_gst = appConfig.getPackinggst();
					AppProperty.insurance_gst = appConfig.getInsurancegst();
					// Only the appointment URL keeps its old value when absent. The charges above
					// and below are always overwritten.
					if (appConfig.getAPPOINTMENT_SYSTEM_URL() != null) {
						AppProperty.APPOINTMENT_SYSTEM_URL = appConfig.getAPPOINTMENT_SYSTEM_URL();
					}
					ClientConfig.deliveryCharge = appConfig.getDELIVERY_CHARGE();
					ClientConfig.deliveryChargeLimit = appConfig.getDELIVERY_CHARGE_LIMIT();
					
					// For food list
					try {
					// The food list is rebuilt only when the DEDUCT_GST_WHILE_CREATING_ORDER text
					// is non-blank. Otherwise the previous list stays.
					if (appConfig.getDEDUCT_GST_WHILE_CREATING_ORDER() != null && !appConfig.getDEDUCT_GST_WHILE_CREATING_ORDER().trim().isEmpty()) {
						AppProperty.foodTypeList = new ArrayList<String>();
						if (appConfig.getPRODUCT_OPTIONS_FOR_CREATE_ORDER() != null) {
							AppProperty.foodTypeList.addAll(appConfig.getPRODUCT_OPTIONS_FOR_CREATE_ORDER());
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	public void getAllDepartments() {
		try {
			// Reset here and set only on IOException, so callers can tell a network failure from
			// other errors.
			AppProperty.socketException = false;
			String apiName = "getAllDepartments";
			// The user-specific service takes the buyer id as a second argument.
			if (ClientConfig.isDepartmentUserSpecific)
				apiName = "getAllDepartmentsForUser";

			SoapObject request = new SoapObject(NAMESPACE, apiName);
			if (ClientConfig.isDepartmentUserSpecific) {
				request.addProperty("arg0", 1);
				request.addProperty("arg1", AppProperty.buyerUserID);
			} else {
				request.addProperty("arg0", 1);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// The timeout is 180000 ms, three minutes.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject respSoapObj = null;
			// Offline, the cached SOAP XML is parsed into the same envelope shape, so the loop
			// below handles both sources alike.
			if (AppProperty.loginStatus.equals("offline")) {
				openDB();
				String response = dbHelper.GetDepartmentData();
				SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				ByteArrayInputStream inputStream;
				try {
					inputStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser xpp = Xml.newPullParser();
					xpp.setInput(inputStream, "UTF-8");
					envelope1.parse(xpp);
					respSoapObj = (SoapObject) envelope1.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				getAllMessages();
			}
			// Clearing comes after the call, so an IOException from the network leaves the
			// previous departments in place. A failed offline parse leaves the list empty.
			AppProperty.departments.clear();

			if (respSoapObj != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Department dept = new Department();
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("departmentId").equals("9999")) {
							// the placeholder department is skipped when offline
						} else {
							dept.setName(bExProperty.getPropertyAsString("name"));
							// A non-numeric id or count throws out to the outer catch, so only the
							// departments added before it are kept.
							dept.setDepartmentId(Integer.parseInt(bExProperty.getPropertyAsString("departmentId")));
							String imageString = bExProperty.getPropertyAsString("imageSource");
							// The URL is host, merchant path, a slash and the image name: host
							// "h", path "/m" and "d.png" give "h/m/d.png".
							String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
							dept.setImageURL(strURL);
							dept.setSubDepartmentCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubDepartments")));
							dept.setDescription(bExProperty.getPropertyAsString("description"));
							dept.setCategoryCount(Integer.parseInt(bExProperty.getPropertyAsString("categoryCount")));
							AppProperty.departments.add(dept);
						}
					}
				}
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always calls getAllDepartments without the user argument, whatever isDepartmentUserSpecific
	 * says, and fills the same shared department list.
	 */
	public void getAllDepartmentsForSelection() {
		try {
			AppProperty.socketException = false;
			String apiName = "getAllDepartments";
			SoapObject request = new SoapObject(NAMESPACE, apiName);
			request.addProperty("arg0", 1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject respSoapObj = null;
			if (AppProperty.loginStatus.equals("offline")) {
				openDB();
				String response = dbHelper.GetDepartmentData();
				SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				ByteArrayInputStream inputStream;
				try {
					inputStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser xpp = Xml.newPullParser();
					xpp.setInput(inputStream, "UTF-8");
					envelope1.parse(xpp);
					respSoapObj = (SoapObject) envelope1.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				getAllMessages();
			}
			AppProperty.departments.clear();

			if (respSoapObj != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Department dept = new Department();
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("departmentId").equals("9999")) {
							// the placeholder department is skipped when offline
						} else {
							dept.setName(bExProperty.getPropertyAsString("name"));
							dept.setDepartmentId(Integer.parseInt(bExProperty.getPropertyAsString("departmentId")));
							String imageString = bExProperty.getPropertyAsString("imageSource");
							String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
							dept.setImageURL(strURL);
							dept.setSubDepartmentCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubDepartments")));
							dept.setDescription(bExProperty.getPropertyAsString("description"));
							dept.setCategoryCount(Integer.parseInt(bExProperty.getPropertyAsString("categoryCount")));
							AppProperty.departments.add(dept);
						}
					}
				}
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Returns the raw SOAP response, or null when the call fails
	public String getAllDepartmentstoSync() {
		String response = null;
		try {
			AppProperty.socketException = false;
			String apiName = "getAllDepartments";
			if (ClientConfig.isDepartmentUserSpecific)
				apiName = "getAllDepartmentsForUser";

			SoapObject request = new SoapObject(NAMESPACE, apiName);
			if (ClientConfig.isDepartmentUserSpecific) {
				request.addProperty("arg0", 1);
				request.addProperty("arg1", AppProperty.buyerUserID);
			} else {
				request.addProperty("arg0", 1);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			// This method always goes to the network, never to the local database.
			SoapObject respSoapObj = null;
				// debug makes responseDump hold the raw reply, which is what gets returned for
				// caching.
				androidHttpTransport.debug = true;
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				response = androidHttpTransport.responseDump;
			
			AppProperty.departments.clear();

			if (response != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Department dept = new Department();
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("departmentId").equals("9999")) {
							// the placeholder department is skipped when offline
						} else {
							dept.setName(bExProperty.getPropertyAsString("name"));
							dept.setDepartmentId(Integer.parseInt(bExProperty.getPropertyAsString("departmentId")));
							String imageString = bExProperty.getPropertyAsString("imageSource");
							String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
							dept.setImageURL(strURL);
							dept.setSubDepartmentCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubDepartments")));
							dept.setDescription(bExProperty.getPropertyAsString("description"));
							dept.setCategoryCount(Integer.parseInt(bExProperty.getPropertyAsString("categoryCount")));
							AppProperty.departments.add(dept);
						}
					}
				}
			}
		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	public void getAllCategories() {
		// Reset before the load starts, so it stays reset even if the load fails.
		if (MainActivity.fragment_home != null)
			MainActivity.fragment_home.isSubCat = false;
		try {
			AppProperty.socketException = false;
			String apiName = "getMainCategories";

			SoapObject request = new SoapObject(NAMESPACE, apiName);
			request.addProperty("arg0", 1);
			request.addProperty("userId", AppProperty.buyerUserID);
			if (ClientConfig.withPincode) {
				// A blank pincode is sent as 0. A non-numeric one throws before the call, leaving
				// both category lists untouched.
				request.addProperty("arg1", AppProperty.userPincode != null && !AppProperty.userPincode.trim().isEmpty() ? Integer.parseInt(AppProperty.userPincode.trim()) : 0);
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject respSoapObj = null;

			if (AppProperty.loginStatus.equals("offline")) {
				openDB();
				String response = dbHelper.GetCategoryData();
				SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				ByteArrayInputStream inputStream;
				try {
					inputStream = new ByteArrayInputStream(response.getBytes());
					XmlPullParser xpp = Xml.newPullParser();
					xpp.setInput(inputStream, "UTF-8");
					envelope1.parse(xpp);
					respSoapObj = (SoapObject) envelope1.bodyIn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				androidHttpTransport.call(NAMESPACE + apiName, envelope, addAuthenticationHeader());
				respSoapObj = (SoapObject) envelope.bodyIn;
				getAllMessages();
			}
			AppProperty.mCategoryList.clear();
			AppProperty.mHidedCategoryList.clear();
			ArrayList<Category> currentList = new ArrayList<Category>();
			if (respSoapObj != null) {
				for (int i = 0; i < respSoapObj.getPropertyCount(); i++) {
					Object respObj = respSoapObj.getProperty(i);
					if (respObj instanceof SoapObject) {
						SoapObject bExProperty = (SoapObject) respObj;
						if (AppProperty.loginStatus.equals("offline") && bExProperty.getPropertyAsString("categoryId").equals("9999")) {
							// the placeholder category is skipped when offline
						} else {
							// Names are lower-cased before the lookup, so categories_hide entries
							// must be lower case to match.
							if (!ClientConfig.categories_hide.contains(bExProperty.getPropertyAsString("categoryName").toLowerCase())) {
								int cateId = Integer.parseInt(bExProperty.getPropertyAsString("categoryId"));
								String cateName = bExProperty.getPropertyAsString("categoryName");
								// Only visible categories go into the id and name maps. These maps
								// are never cleared here, so entries from earlier calls remain.
								AppProperty.catNameMapping.put(cateId, cateName);
								AppProperty.catIdMapping.put(cateName, cateId);

								Category category = new Category();
								category.setCategoryName(bExProperty.getPropertyAsString("categoryName"));
								category.setCategoryDescription(bExProperty.getPropertyAsString("categoryDescription"));
								category.setCategoryId(Integer.parseInt(bExProperty.getPropertyAsString("categoryId")));
								String imageString = bExProperty.getPropertyAsString("imageSource");
								String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
								category.setImageURL(strURL);
								category.setSubCatCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubCategories")));
								category.setProductCount(bExProperty.getPropertyAsString("productCount"));
								category.setMinQuantity(Integer.parseInt(bExProperty.getPropertyAsString("minQuantity")));
								AppProperty.mCategoryList.add(category);
							} else {
								Category category = new Category();
								category.setCategoryName(bExProperty.getPropertyAsString("categoryName"));
								category.setCategoryDescription(bExProperty.getPropertyAsString("categoryDescription"));
								category.setCategoryId(Integer.parseInt(bExProperty.getPropertyAsString("categoryId")));
								String imageString = bExProperty.getPropertyAsString("imageSource");
								String strURL = ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageString;
								category.setImageURL(strURL);
								category.setSubCatCount(Integer.parseInt(bExProperty.getPropertyAsString("noOfSubCategories")));
								category.setProductCount(bExProperty.getPropertyAsString("productCount"));
								category.setMinQuantity(Integer.parseInt(bExProperty.getPropertyAsString("minQuantity")));
								AppProperty.mHidedCategoryList.add(category);
							}
						}
					}
				}
			}

			getSortedCategories();
			
			// Runs on both the online and offline paths, so an offline load writes back what it
			// read. Visible categories are stored before hidden ones, after getSortedCategories
			// has run.
			openDB();
			try {
				currentList.addAll(AppProperty.mCategoryList);
				currentList.addAll(AppProperty.mHidedCategoryList);
				Gson gson = new Gson();
				dbHelper.addCategoryOnlineData(gson.toJson(currentList));
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (IOException e) {
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
