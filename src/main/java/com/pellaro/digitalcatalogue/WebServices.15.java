package com.pellaro.digitalcatalogue;
import android.util.Xml;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.milalor.util.CommonUtils;
import com.milalor.util.MarshalDouble;
import com.milalor.util.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

public class WebServices {

    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
    private DatabaseHelper dbHelper;

    // Reads a {"state":"x|charge"} entry and returns the charge when the state matches the buyer's
    private int getPerRoundCharge(String chargeJson) {
        // Only the first key of the object is read. Example: {"MH":"x|50"} with buyerState "mh"
        // gives 50. No ':', no key, another state, no '|' or bad JSON all give 0.
        if (chargeJson.contains(":")) {
            try {
                JSONObject chargeObj = new JSONObject(chargeJson);
                Iterator<String> keys = chargeObj.keys();
                if (!keys.hasNext()) {
                    return 0;
                }
                String state = keys.next();
                String chargeValue = chargeObj.getString(state);
                if (!state.equalsIgnoreCase(AppProperty.buyerState)) {
                    return 0;
                }
                if (chargeValue.contains("|")) {
                    return Integer.parseInt(chargeValue.split("\\|")[1]);
                }
                return 0;
            } catch (JSONException e) {
                return 0;
            }
        }
        return 0;
    }


    public void getAllProductsByIds(String strIds) {
        getAllProductsWithPaginationGeneral(0,strIds);
    }


    public void getAllProductsWithPagination(int morePage) {
        getAllProductsWithPaginationGeneral(morePage, null);
    }


    public void getAllProductsWithPaginationGeneral(int morepage, String strIds) {

        if (MainActivity.fragment_home != null) {
            MainActivity.fragment_home.isSubCat = false;
        }

        AppProperty.socketException = false;

        int pincode = 0;
        if (AppProperty.userPincode != null && !AppProperty.userPincode.trim().isEmpty()) {
            pincode = Integer.parseInt(AppProperty.userPincode.trim());
        }

        String methodName = "getProducts";
        if (!AppProperty.getProductsWithData) {
            methodName = "getProducts";
        } else {
            if (UILApplication.getAppFeatures().isShow_all_price() && AppProperty.buyerRole.equalsIgnoreCase("Admin")) {
                methodName = "getAllProductsWithInfo" ;
            } else {
                methodName = "getProductsWithInfo";
            }
        }

        // Pincode mode restarts paging from counter 0 with limit 0 before those values are sent as
        // arg7/arg8.
        if (ClientConfig.withPincode) {
            AppProperty.limitForDataSize = 0;
            AppProperty.currentCounter = 0;

            methodName = "getProductsByPincode";
        }

        if (strIds != null) {
            methodName = "getProductsByIdsWithInfo";
        }

        // The name chosen above is also the SOAP action at the call below. Later checks override
        // earlier ones: ids win over pincode, and pincode wins over the info variants.
        SoapObject request = new SoapObject(NAMESPACE, methodName);

        // Uses the same admin test as the method-name choice above. Admin requests send the page
        // in arg1 and no user id, privacy or level.
        if (UILApplication.getAppFeatures().isShow_all_price() && AppProperty.buyerRole.equalsIgnoreCase("Admin")) {
            request.addProperty("arg0", 1);
            request.addProperty("arg1", morepage);
            request.addProperty("loadAll", true);
        } else {
            request.addProperty("arg0", 1);
            request.addProperty("arg1", Integer.valueOf(AppProperty.buyerUserID));
            request.addProperty("arg2", morepage);
            request.addProperty("arg3", AppProperty.loginPrivacy);
            request.addProperty("arg4", AppProperty.buyerLevel);
        }

        SoapObject parameterObj;
        // The argument layout depends on the mode. Pincode: arg5 is the pincode, paging goes in
        // arg7/arg8 and the filter object is arg9. Otherwise: arg5 is the store, only when one is
        // selected, paging goes in arg6/arg7 and the filter object is arg8.
        if (ClientConfig.withPincode) {
            request.addProperty("arg5", pincode);
            // Requests by id carry no paging arguments.
            if (strIds == null) {
                request.addProperty("arg7", AppProperty.currentCounter);
                request.addProperty("arg8", AppProperty.limitForDataSize);
            }
            parameterObj = new SoapObject(null, "arg9");

        } else {
            // PASS STORE ID

            int store_selected = PreferenceManager.getIntPreference(UILApplication.getAppContext(), "selected_store");

            if (store_selected != 0) {
                request.addProperty("arg5", String.valueOf(store_selected));
            }
            if (strIds == null) {
                request.addProperty("arg6", AppProperty.currentCounter);
                request.addProperty("arg7", AppProperty.limitForDataSize);
            }
            parameterObj = new SoapObject(null, "arg8");
        }

        if (strIds != null && !strIds.isEmpty()) {
            request.addProperty("arg9", strIds);
        }

        if (ClientConfig.isAppSellerBased || UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
            if (AppProperty.filter_sellerId != 0) {
                request.addProperty("sellerId", AppProperty.filter_sellerId);
            }
        }

        // Each filter entry is a JSON string with a "type". Types other than generic and
        // additionalData are ignored.
        for (String obj_str : AppProperty.mFilterList) {
            JsonObject jsonObject = new Gson().fromJson(obj_str, JsonObject.class);
            String type = jsonObject.get("type").getAsString();

            if (type.equalsIgnoreCase("generic")) {
                String reqKey = jsonObject.get("requestKey").getAsString();
                // Separate sizeUnit and sizeUnitValue entries are dropped. Those two fields come
                // only from sizeUnitCombined.
                if (!reqKey.equalsIgnoreCase("sizeUnit") && !reqKey.equalsIgnoreCase("sizeUnitValue")) {
                    String value = jsonObject.get("value").getAsString().trim();

                    if (reqKey.equalsIgnoreCase("sizeUnitCombined")) {

                        // Outer pipes are trimmed first. Example: "|10|kg|" becomes "10|kg", which
                        // sends sizeUnitValue 10 and sizeUnit kg. "10" alone sends only
                        // sizeUnitValue. Parts after the second are dropped.
                        if (value.startsWith("|")) {
                            value = value.replaceFirst("\\|", "");
                        }
                        if (value.endsWith("|")) {
                            value = value.substring(0, value.length() - 1);
                        }
                        if (value.equalsIgnoreCase("|")) {
                            value = "";
                        }
                        if (value.equalsIgnoreCase("") || !value.contains("|")) {
                            parameterObj.addProperty("sizeUnitValue", value);
                        } else {
                            try {
                                String[] sizeUnitValArr = value.split("\\|");
                                parameterObj.addProperty("sizeUnitValue", sizeUnitValArr[0]);
                                parameterObj.addProperty("sizeUnit", sizeUnitValArr[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                parameterObj.addProperty("sizeUnit","");
                                parameterObj.addProperty("sizeUnitValue", value);
                            }
                        }
                    } else {
                        parameterObj.addProperty(jsonObject.get("requestKey").getAsString(), value);
                    }
                }
            } else if (type.equalsIgnoreCase("additionalData")) {
                // To Support Multiple Data
                String addDataVal = parameterObj.getPropertySafelyAsString("additionalData", "");
                if (addDataVal.isEmpty()) {
                    parameterObj.addProperty("additionalData", jsonObject.get("value").getAsString());
                } else {
                    CommonUtils.updateProperty(parameterObj, "additionalData", addDataVal+","+jsonObject.get("value").getAsString());
                }
            }

        }

        // Add Price Min Max Filter also
        parameterObj.addProperty("minPrice", Integer.valueOf(AppProperty.selected_minPrice));
        parameterObj.addProperty("maxPrice", Integer.valueOf(AppProperty.selected_maxPrice));

        request.addSoapObject(parameterObj);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Registers double marshalling on the envelope before it is serialized.
        new MarshalDouble().register(envelope);

        // The timeout is in milliseconds: 180000 is three minutes.
        HttpTransportSE androiHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/ProdSrvcs?wsdl", 180000);
        try {
            SoapObject mainParentJsonObj = null;

            // When offline, the request built above is never sent. Products come from the cached
            // responses in the local database.
            if (AppProperty.loginStatus.equals("offline")) {

                openDB();

                // No ids given: load the cached data of the requested page
                if ((strIds == null || strIds.isEmpty()) && morepage != 9999) {
                    String responseData = dbHelper.GetProductData(morepage);
                    if (responseData != null && !responseData.equals("")) {
                        XmlPullParser xmlPullParser;
                        SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                                SoapEnvelope.VER11);
                        try {

                            ByteArrayInputStream dataInfo = new ByteArrayInputStream(responseData.getBytes());
                            xmlPullParser = Xml.newPullParser();
                            xmlPullParser.setInput(dataInfo, "UTF-8");
                            envelope1.parse(xmlPullParser);
                            mainParentJsonObj = (SoapObject) envelope1.bodyIn;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (strIds != null && !strIds.isEmpty()) {

                    try {
                        // Lists and column flags are cleared once, before every cached page is
                        // merged in turn through addProductData.
                        Constants.productsnew.clear();
                        Constants.all_productsnew.clear();
                        Constants.productsToDisplay.clear();
                        Constants.filteredProductsToDisplay.clear();
                        AppProperty.sellersForProduct.clear();

                        Constants.searchProductsCategoryList.clear();

                        AppProperty.showPriceColumn = false;
                        AppProperty.showStockColumn = false;
                        AppProperty.showImageColumn = false;
                        AppProperty.showColorColumn = false;
                        AppProperty.showUnitColumn = false;
                        AppProperty.showSizeColumn = false;
                        AppProperty.showItemcodeColumn = false;

                        // Empty cached entries are skipped without parsing.
                        for (String responseData : dbHelper.GetProductAllData()) {

                            if (responseData == null || responseData.equals("")) {
                                continue;
                            }

                            XmlPullParser xmlPullParser;
                            SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
                                    SoapEnvelope.VER11);
                            try {
                                ByteArrayInputStream dataInfo = new ByteArrayInputStream(responseData.getBytes());
                                xmlPullParser = Xml.newPullParser();
                                xmlPullParser.setInput(dataInfo, "UTF-8");
                                envelope1.parse(xmlPullParser);
                                mainParentJsonObj = (SoapObject) envelope1.bodyIn;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // OFFLINE : PAGINATION Not Applied
                            addProductData(mainParentJsonObj, "", false, strIds, morepage);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                androiHttpTransport.call(NAMESPACE + methodName,
                        envelope, addAuthenticationHeader());
                mainParentJsonObj = (SoapObject) envelope.bodyIn;
            }

            addProductDataWithPagination(mainParentJsonObj, morepage);

        } catch (IOException e) {
            // Socket Fail

            AppProperty.socketException = true;

            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


}
