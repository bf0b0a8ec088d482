package com.pellaro.digitalcatalogue;

import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;
import com.milalor.util.Util;
import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client for the user, seller and sales-person services. Each public method clears
 * AppProperty.socketException first and sets it only when the call fails with an IOException. The
 * flag therefore describes the most recent call only, and separates network failures from faults
 * and parse errors. All calls block until the response arrives or the timeout ends, so they have
 * to run off the Android main thread.
 */
public class WebServices {
    /**
     * This value is both the namespace of every request element and the prefix of the SOAP action.
     * The action for a method is NAMESPACE followed by its name, so it must end with the slash.
     */
    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

    private DatabaseHelper dbHelper;

    /**
     * Returns the raw response XML for the caller to parse, or null on any failure. A null return
     * with socketException still false means the server answered but the call failed in another
     * way.
     */
    public String getAllCustomerstoSync() {
        AppProperty.socketException = false;
        SoapObject request = null;
        SoapObject request1 = null;
        String wsdlPath = "";
        String strMethod = "getClientsForSalesPerson";
        new SoapObject(NAMESPACE, strMethod);
        // Either all customers of the merchant or only those of the logged-in sales person
        boolean showAllBuyersInBackground = Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.load_all_customer));
        // The service path and the method name must change together. getClientsForMerchant lives
        // under UserSrvcs, and getClientsForSalesPerson lives under SalesPersonSrvcs.
        if (showAllBuyersInBackground) {
            wsdlPath = "/UserSrvcs?wsdl";
            strMethod = "getClientsForMerchant";
            request1 = new SoapObject(NAMESPACE, strMethod);
            request1.addProperty("arg0", 1);
        } else {
            wsdlPath = "/SalesPersonSrvcs?wsdl";
            request1 = new SoapObject(NAMESPACE, strMethod);
            request1.addProperty("arg0", 1);
            // Only the sales-person variant is scoped to a user, so only this branch sends
            // buyerUserID.
            request1.addProperty("arg1", AppProperty.buyerUserID);
        }
        request = request1;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The timeout is in milliseconds, so 180000 is three minutes. Customer lists can be large.
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + wsdlPath, 180000);
        try {
            // debug must be on before call(), because responseDump is only filled in debug mode
            // and is the value this method returns.
            aht.debug = true;
            aht.call(NAMESPACE + strMethod, envelope, addAuthenticationHeader());
            String xmlObject = aht.responseDump;
            return xmlObject;
        } catch (IOException e1) {
            AppProperty.socketException = true;
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Fills AppProperty.sellers and AppProperty.sellersList from getAllSellers and stores the list
     * in the local database as JSON. Both collections are cleared up front, so after a failed
     * request they are empty, not stale.
     */
    public void getAllSellers() {
        AppProperty.socketException = false;
        AppProperty.sellers.clear();
        AppProperty.sellersList.clear();
        SoapObject request = new SoapObject(NAMESPACE, "getAllSellers");
        request.addProperty("arg0", 1);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + "getAllSellers";
        try {
            aht.call(methodName, envelope, addAuthenticationHeader());
            SoapObject response = (SoapObject) envelope.bodyIn;
            Object obj = null;
            // Only SoapObject children become sellers; other response properties are skipped.
            for (int i = 0; i < response.getPropertyCount(); i++) {
                obj = response.getProperty(i);
                Customer customer = new Customer();
                if (obj instanceof SoapObject) {
                    SoapObject secondresp = (SoapObject) obj;
                    int secpropcount = secondresp.getPropertyCount();
                    for (int j = 0; j < secpropcount; j++) {
                        PropertyInfo pi = new PropertyInfo();
                        secondresp.getPropertyInfo(j, pi);
                        String propstr = pi.getValue().toString();
                        // Any value whose text contains "anyType" is treated as empty. It is
                        // blanked before the switch, so every case below sees "" for it.
                        if (propstr.contains("anyType")) {
                            propstr = "";
                            pi.setValue(propstr);
                        }
                        switch (pi.getName()) {
                            case "userId":
                                customer.setCustUserId(pi.getValue().toString());
                                break;
                            case "displayName":
                                customer.setCustName(pi.getValue().toString());
                                break;
                            case "emailId":
                                customer.setCustEmail(pi.getValue().toString());
                                break;
                            case "loginId":
                                customer.setCustLoginID(pi.getValue().toString());
                                break;
                            case "contactNumber":
                                customer.setCustContact(pi.getValue().toString());
                                break;
                            case "companyName":
                                customer.setCustCompanyName(pi.getValue().toString());
                                break;
                            case "address":
                                customer.setCustUserAddress(pi.getValue().toString());
                                break;
                            case "city":
                                customer.setCustUserCity(pi.getValue().toString());
                                break;
                            case "state":
                                customer.setCustUserState(pi.getValue().toString());
                                break;
                            case "country":
                                customer.setCustUserCountry(pi.getValue().toString());
                                break;
                            case "vattin":
                                customer.setCustVatTin(pi.getValue().toString());
                                break;
                            case "panno":
                                customer.setCustPANNo(pi.getValue().toString());
                                break;
                            case "GSTNo":
                                customer.setGSTNo(pi.getValue().toString());
                                break;
                            case "landmark":
                                customer.setCustLandmark(pi.getValue().toString());
                                break;
                            case "userRole":
                                customer.setCustUserRole(pi.getValue().toString());
                                break;
                            case "userStatus":
                                customer.setCustUserStatus(pi.getValue().toString());
                                break;
                            case "priceVisibility":
                                customer.setCustUserPrice(pi.getValue().toString());
                                break;
                            case "userCategory":
                                customer.setCustUserCategory(pi.getValue().toString());
                                break;
                            case "levels":
                                customer.setCustLevels(pi.getValue().toString());
                                break;
                            case "profilePicUrl":
                                // This reads the raw property instead of the blanked value. The
                                // stored URL is FILES_HOSTNAME + merchantPath + "/" + that value.
                                customer.setImageUrl(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + secondresp.getPropertyAsString("profilePicUrl"));
                                break;
                            case "referralNumber":
                                customer.setCustRefMobile(pi.getValue().toString());
                                break;
                            case "latitude":
                                try {
                                    // A missing or empty coordinate becomes 0.0, and unparseable
                                    // text also falls back to 0.0. One bad coordinate never drops
                                    // the seller.
                                    if (pi.getValue().toString().isEmpty() || pi.getValue().toString().contains("anyType")) {
                                        customer.setLatitude(0.0);
                                    } else {
                                        customer.setLatitude(Double.parseDouble(pi.getValue().toString()));
                                    }
                                } catch (NumberFormatException e) {
                                    customer.setLatitude(0.0);
                                    e.printStackTrace();
                                }
                                break;
                            case "longitude":
                                try {
                                    if (pi.getValue().toString().isEmpty() || pi.getValue().toString().contains("anyType")) {
                                        customer.setLongitude(0.0);
                                    } else {
                                        customer.setLongitude(Double.parseDouble(pi.getValue().toString()));
                                    }
                                } catch (NumberFormatException e) {
                                    customer.setLongitude(0.0);
                                    e.printStackTrace();
                                }
                                break;
                            case "sendEMail":
                                customer.setCustSendEmail(pi.getValue().toString());
                                break;
                            case "screenShot":
                                customer.setCustScreenShot(pi.getValue().toString());
                                break;
                            case "quickPick":
                                customer.setCustQuickPick(pi.getValue().toString());
                                break;
                            case "offlineMode":
                                customer.setCustOfflineMode(pi.getValue().toString());
                                break;
                            case "sendWhatsApp":
                                customer.setCustSendWhatsApp(pi.getValue().toString());
                                break;
                            case "priceType":
                                customer.setCustPriceType(pi.getValue().toString());
                                break;
                            case "selfRegistration":
                                customer.setCustSelfReg(pi.getValue().toString());
                                break;
                            case "lastLogin":
                                String lastlogin = pi.getValue().toString();
                                // Everything from the last colon onward is cut off, so "10:15:30"
                                // becomes "10:15". A value without a colon throws here, and the
                                // outer catch ends the whole parse. Sellers read before that point
                                // stay in the collections, and the database is not written.
                                customer.setCustLastLogin(lastlogin.substring(0, lastlogin.lastIndexOf(":")));
                                break;
                            case "stockVisibility":
                                customer.setCustShowStock(pi.getValue().toString());
                                break;
                            case "allowedDepartments":
                                customer.setCustAllowedDepts(pi.getValue().toString());
                                break;
                            case "selectedDepartments":
                                customer.setCustSelectedDepts(pi.getValue().toString());
                                break;
                            case "enquiryForm":
                                customer.setCustEnquiryForm(pi.getValue().toString());
                                break;
                            case "instaCart":
                                customer.setCustInstaCart(pi.getValue().toString());
                                break;
                            case "appointmentBooking":
                                customer.setCustAppointmentBooking(pi.getValue().toString());
                                break;
                            case "salesPersonId":
                                // An empty value throws NumberFormatException here, which, like
                                // the lastLogin case, ends the whole parse through the outer
                                // catch.
                                customer.setCustSalesPersonId(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "landline":
                                customer.setLandLIne(pi.getValue().toString());
                                break;
                            case "preferredTransport":
                                customer.setPreferedTransport(pi.getValue().toString());
                                break;
                        }
                    }
                    // The map is keyed by the numeric user id, so a repeated id replaces the
                    // earlier map entry. The list keeps both entries. The id must parse as an int,
                    // or the parse stops here.
                    AppProperty.sellers.put(Integer.parseInt(customer.getCustUserId()), customer);
                    AppProperty.sellersList.add(customer);
                }
            }
            // A failed database write is caught on its own, so the in-memory collections stay
            // filled even when persisting fails.
            try {

                openDB();
                dbHelper.addSellersOnlineData(new Gson().toJson(AppProperty.sellersList));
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

    /**
     * Registers a new user from the CustomerDetails form fields. Returns the new user id that the
     * server reports, or -1 on any failure, including a response that is not an integer.
     */
    public int createCustomerRequest() {
        AppProperty.socketException = false;
        String strMethod = "addNewUser";
        SoapObject request = new SoapObject(NAMESPACE, strMethod);
        SoapObject userObjects = new SoapObject(null, "arg0");
        userObjects.addProperty("address", CustomerDetails.etAddress.getText().toString().trim());
        userObjects.addProperty("city", CustomerDetails.etcity.getText().toString().trim());
        userObjects.addProperty("state", Util.capitalize(CustomerDetails.etState.getText().toString().trim()));
        userObjects.addProperty("multiPriceType", CustomerDetails.etState.getText().toString().trim());
        userObjects.addProperty("country", CustomerDetails.etCountry.getText().toString().trim());
        userObjects.addProperty("vattin", CustomerDetails.etTin.getText().toString().trim());
        userObjects.addProperty("panno", CustomerDetails.etPAN.getText().toString().trim());
        userObjects.addProperty("companyName", CustomerDetails.etcmpname.getText().toString().trim());
        // The contact number falls back to the mobile number when it is blank or "N/A", ignoring
        // case. The mobile number is also sent as the login id.
        if (!CustomerDetails.etContactNumber.getText().toString().trim().isEmpty() && !CustomerDetails.etContactNumber.getText().toString().trim().equalsIgnoreCase("N/A")) {
            userObjects.addProperty("contactNumber", CustomerDetails.etContactNumber.getText().toString().trim());
        } else {
            userObjects.addProperty("contactNumber", CustomerDetails.etmobile.getText().toString().trim());
        }
        userObjects.addProperty("referralNumber", CustomerDetails.etmobileref.getText().toString().trim());
        userObjects.addProperty("displayName", CustomerDetails.etname.getText().toString().trim());
        userObjects.addProperty("emailId", CustomerDetails.etmailID.getText().toString().trim());
        userObjects.addProperty("loginId", CustomerDetails.etmobile.getText().toString().trim());
        userObjects.addProperty("merchantTagging", 1);
        userObjects.addProperty("password", CustomerDetails.etpassword.getText().toString().trim());
        userObjects.addProperty("landmark", CustomerDetails.etlandmark.getText().toString().trim());
        userObjects.addProperty("userRole", CustomerDetails.mUserRole);
        // Users created here are always self-registered and start as Inactive with the
        // Non-Exclusive category.
        userObjects.addProperty("userCategory", "Non-Exclusive");
        userObjects.addProperty("userStatus", "Inactive");
        userObjects.addProperty("selfRegistration", true);
        userObjects.addProperty("sendEMail", true);
        userObjects.addProperty("sendWhatsApp", true);
        userObjects.addProperty("GCMKey", AppProperty.gcmkey);
        userObjects.addProperty("platformType", "Android");
        userObjects.addProperty("courierId", AppProperty.buyerCourierId);
        userObjects.addProperty("landline", CustomerDetails.etLandline.getText().toString().trim());
        userObjects.addProperty("preferredTransport", CustomerDetails.etPreferedTransport.getText().toString().trim());
        try {
            // An empty pincode is sent as 0. Non-numeric text throws, and then no pincode property
            // is sent at all.
            String strPin = CustomerDetails.etpincode.getText().toString().trim();
            int num = 0;
            if (!strPin.isEmpty()) {
                num = Integer.parseInt(strPin);
            }
            userObjects.addProperty("pincode", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String proto_id = "";
        // Unlike the pincode, this property is always sent. It is 0 when the field is empty or
        // does not parse as a long.
        long aadharNum = 0;
        try {
            proto_id = CustomerDetails.etAadhar.getText().toString().trim();
            if (!proto_id.isEmpty()) {
                aadharNum = Long.parseLong(proto_id);
            }
        } catch (NumberFormatException ew) {
            ew.printStackTrace();
        }
        userObjects.addProperty("aadharCardNo", aadharNum);
        userObjects.addProperty("GSTNo", CustomerDetails.etGst.getText().toString().trim());
        userObjects.addProperty("imei", Long.valueOf(AppProperty.mUserImei));
        // Departments are only sent when the department selection is user-specific, departments
        // are loaded and the feature is shown. Otherwise both fields are "0".
        if (ClientConfig.isDepartmentUserSpecific && AppProperty.departments.size() > 0 && Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_user_department_selection))) {
            String strDepts = "";
            // The selected ids are joined with commas, e.g. {3, 7, 12} gives "3,7,12". An empty
            // selection gives "0". The same string goes into both the allowed and the selected
            // departments.
            for (int classSelectedDepartments : CustomerDetails.selectedDepartments) {
                if (strDepts.equals("")) {
                    strDepts = strDepts + classSelectedDepartments;
                } else {
                    strDepts = strDepts + "," + classSelectedDepartments;
                }
            }
            if (strDepts.equals("")) {
                strDepts = "0";
            }
            userObjects.addProperty("allowedDepartments", strDepts);
            userObjects.addProperty("selectedDepartments", strDepts);
        } else {
            userObjects.addProperty("allowedDepartments", "0");
            userObjects.addProperty("selectedDepartments", "0");
        }
        request.addSoapObject(userObjects);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + strMethod;
        try {
            aht.debug = true;
            aht.call(methodName, envelope, addAuthenticationHeader());
            SoapObject body = (SoapObject) envelope.bodyIn;
            // The id comes back as text, so a non-integer reply lands in the generic catch and
            // gives -1.
            String result = (String) body.getProperty("return").toString();
            int userId = Integer.parseInt(result);
            return userId;
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Saves the CustomerDetails form for the user in AppProperty.buyerUserID through
     * modifyUserForClient. Returns 1 only when the server replies true, and -1 for a fault, a
     * false reply or any exception.
     */
    public int updateCustomerRequest() {
        AppProperty.socketException = false;
        String strMethod = "modifyUserForClient";
        SoapObject request = new SoapObject(NAMESPACE, strMethod);
        SoapObject userObjects = new SoapObject(null, "arg0");
        userObjects.addProperty("companyName", CustomerDetails.etcmpname.getText().toString().trim());
        // This uses the same contact-number fallback to the mobile number as
        // createCustomerRequest.
        if (!CustomerDetails.etContactNumber.getText().toString().trim().isEmpty() && !CustomerDetails.etContactNumber.getText().toString().trim().equalsIgnoreCase("N/A")) {
            userObjects.addProperty("contactNumber", CustomerDetails.etContactNumber.getText().toString().trim());
        } else {
            userObjects.addProperty("contactNumber", CustomerDetails.etmobile.getText().toString().trim());
        }
        userObjects.addProperty("referralNumber", CustomerDetails.etmobileref.getText().toString().trim());
        userObjects.addProperty("displayName", CustomerDetails.etname.getText().toString().trim());
        userObjects.addProperty("emailId", CustomerDetails.etmailID.getText().toString().trim());
        userObjects.addProperty("loginId", CustomerDetails.etmobile.getText().toString().trim());
        userObjects.addProperty("address", CustomerDetails.etAddress.getText().toString().trim());
        userObjects.addProperty("city", CustomerDetails.etcity.getText().toString().trim());
        userObjects.addProperty("state", Util.capitalize(CustomerDetails.etState.getText().toString().trim()));
        userObjects.addProperty("multiPriceType", CustomerDetails.etState.getText().toString().trim());
        userObjects.addProperty("country", CustomerDetails.etCountry.getText().toString().trim());
        userObjects.addProperty("vattin", CustomerDetails.etTin.getText().toString().trim());
        userObjects.addProperty("panno", CustomerDetails.etPAN.getText().toString().trim());
        userObjects.addProperty("landmark", CustomerDetails.etlandmark.getText().toString().trim());
        userObjects.addProperty("courierId", AppProperty.buyerCourierId);
        // The shipping and billing addresses come from AppProperty, not from the form fields.
        userObjects.addProperty("shippingAddresses", AppProperty.shippingAddress);
        userObjects.addProperty("billingAddresses", AppProperty.billingAddress);
        userObjects.addProperty("landline", CustomerDetails.etLandline.getText().toString().trim());
        userObjects.addProperty("preferredTransport", CustomerDetails.etPreferedTransport.getText().toString().trim());
        try {
            // The pincode handling matches createCustomerRequest: empty gives 0, and text that
            // does not parse leaves the property out.
            String strPin = CustomerDetails.etpincode.getText().toString().trim();
            int num = 0;
            if (!strPin.isEmpty()) {
                num = Integer.parseInt(strPin);
            }
            userObjects.addProperty("pincode", num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String proto_id = "";
        long aadharNum = 0;
        try {
            proto_id = CustomerDetails.etAadhar.getText().toString().trim();
            if (!proto_id.isEmpty()) {
                aadharNum = Long.parseLong(proto_id);
            }
        } catch (NumberFormatException ew) {
            ew.printStackTrace();
        }
        userObjects.addProperty("aadharCardNo", aadharNum);
        userObjects.addProperty("GSTNo", CustomerDetails.etGst.getText().toString().trim());
        userObjects.addProperty("merchantTagging", 1);
        // The password is only sent when it was changed
        if (!CustomerDetails.etpassword.getText().toString().trim().equals(AppProperty.buyertemppassword))
            userObjects.addProperty("password", CustomerDetails.etpassword.getText().toString().trim());
        // userId decides which account the server modifies, so buyerUserID must hold the edited
        // user before this call.
        userObjects.addProperty("userId", AppProperty.buyerUserID);
        userObjects.addProperty("sendEMail", true);
        userObjects.addProperty("sendWhatsApp", true);

        request.addSoapObject(userObjects);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + strMethod;
        try {
            aht.debug = true;
            aht.call(methodName, envelope, addAuthenticationHeader());
            // A SOAP fault is not thrown here and arrives as bodyIn instead. The method then falls
            // through to -1.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                // Boolean.parseBoolean only accepts "true", ignoring case. Any other reply counts
                // as failure.
                boolean flag = Boolean.parseBoolean((result.getProperty("return").toString()));
                if (flag) {
                    return 1;
                }
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * Updates the profile of AppProperty.buyerUserID from the given values instead of the form.
     * Only these fields are sent, with no password, no addresses beyond the main one and no mail
     * or WhatsApp flags. Returns 1 when the server replies true and -1 otherwise.
     */
    public int updateProfileCheckout(String companyname, String contactno, String fullName, String email, String address, String city, String state, String country, String pan, String landmark, String pincode, String gstno) {
        AppProperty.socketException = false;
        String strMethod = "modifyUserForClient";
        SoapObject request = new SoapObject(NAMESPACE, strMethod);
        SoapObject userObjects = new SoapObject(null, "arg0");
        userObjects.addProperty("companyName", companyname);
        userObjects.addProperty("contactNumber", contactno);
        userObjects.addProperty("displayName", fullName);
        userObjects.addProperty("emailId", email);
        userObjects.addProperty("address", address);
        userObjects.addProperty("city", city);
        userObjects.addProperty("state", Util.capitalize(state));
        userObjects.addProperty("country", country);
        userObjects.addProperty("panno", pan);
        userObjects.addProperty("landmark", landmark);
        try {
            // A null pincode throws, and this catch handles it, so the pincode property is left
            // out. An empty pincode is sent as 0.
            String strPin = pincode.trim();
            int num = 0;
            if (!strPin.isEmpty()) {
                num = Integer.parseInt(pincode);
            }
            userObjects.addProperty("pincode", num);
        } catch (Exception e) {
            e.printStackTrace();
        }

        userObjects.addProperty("GSTNo", gstno);
        userObjects.addProperty("merchantTagging", 1);


        userObjects.addProperty("userId", AppProperty.buyerUserID);
        request.addSoapObject(userObjects);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE aht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl", 180000);
        String methodName = NAMESPACE + strMethod;
        try {
            aht.debug = true;
            aht.call(methodName, envelope, addAuthenticationHeader());
            // A fault reply, a false reply or any exception all give -1. The fault text itself is
            // not returned.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
            } else {
                SoapObject result = (SoapObject) envelope.bodyIn;
                boolean flag = Boolean.parseBoolean((result.getProperty("return").toString()));
                if (flag) {
                    return 1;
                }
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }
}
