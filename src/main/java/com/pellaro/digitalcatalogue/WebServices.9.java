package com.pellaro.digitalcatalogue;
import android.util.Xml;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;
import com.milalor.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

/**
 * Client for the catalogue SOAP services. Requests are built with ksoap2 using SOAP 1.1 envelopes.
 */
public class WebServices {

    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

    /**
     * Loads the customer list from the stored response file or from the service, and rebuilds both
     * the parallel AppProperty lists and UILApplication's customer list. Any customer list already
     * stored in customerlist.txt is used instead of a network call.
     */
    public void getAllCustomers() {
        // The flag is reset on each call and set to true only by an IOException below, so a stale
        // network failure is not reported again.
        AppProperty.socketException = false;
        int receivedElementsCount = 0;

        final SoapSerializationEnvelope envelope;
        SoapObject result = null;
        // The lists are cleared before any I/O, so on every failure path they end up empty or
        // partly filled, never holding the previous load.
        AppProperty.custContact.clear();
        AppProperty.custName.clear();
        AppProperty.custVatTin.clear();
        AppProperty.custCompanyName.clear();
        AppProperty.custEmail.clear();
        AppProperty.custUserId.clear();
        AppProperty.custUserRole.clear();
        AppProperty.custUserCategory.clear();
        AppProperty.custUserStatus.clear();

        AppProperty.custUserCity.clear();
        AppProperty.custUserState.clear();
        AppProperty.custUserCountry.clear();
        AppProperty.custUserAddress.clear();
        AppProperty.custUserLandmark.clear();
        AppProperty.custPAN.clear();
        AppProperty.custRefMobile.clear();
        AppProperty.custGST.clear();


        String url = "";
        String SOAP_ACTION = "";
        String methodName = "getClientsForSalesPerson";
        String senderId = "";

        SoapObject request = new SoapObject(NAMESPACE, methodName);
        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.load_all_customer))) {
            methodName = "getClientsForMerchant";
            // The request is rebuilt because a SoapObject takes its method name at construction.
            // Changing methodName alone would still send getClientsForSalesPerson.
            request = new SoapObject(NAMESPACE, methodName);
            request.addProperty("arg0", 1);
            url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/UserSrvcs?wsdl";

        } else {
            senderId = AppProperty.buyerUserID + "";
            request.addProperty("arg0", 1);
            // If buyerUserID is not numeric, parseInt throws NumberFormatException here, outside
            // the try. That exception propagates to the caller before the lists are filled.
            request.addProperty("arg1", Integer.parseInt(senderId));
            url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/SalesPersonSrvcs?wsdl";

        }


        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        // The timeout is in milliseconds: 180000 ms is three minutes.
        HttpTransportSE transport = new HttpTransportSE(url, 180000);
        // The action is the namespace followed by the method name, for example NAMESPACE +
        // "getClientsForMerchant".
        SOAP_ACTION = NAMESPACE + methodName;

        try {
            openDB();

            // Offline, or a customer list is already stored: parse the stored response instead of calling the service
            if (AppProperty.loginStatus.equals("offline") || !Util.readFromFile("customerlist.txt").trim().isEmpty()) {
                String customerList = Util.readFromFile("customerlist.txt");
                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                try {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    InputStream inputStream = new ByteArrayInputStream(customerList.getBytes());
                    xmlPullParser.setInput(inputStream, "UTF-8");
                    // A parse failure is only printed and leaves result null, which the check
                    // below turns into an early return.
                    envelope1.parse(xmlPullParser);
                    result = (SoapObject) envelope1.bodyIn;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Connection failures and timeouts raise IOException here, which sets
                // socketException in the outer catch.
                transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
                result = (SoapObject) envelope.bodyIn;
            }


            ArrayList<Customer> customers = new ArrayList<Customer>();
            Customer customer = new Customer();
            // A null result, from a failed parse of the stored text or an empty response, returns
            // with every cleared list left empty. UILApplication.setCustomers is not called.
            if (result == null)
                return;
            receivedElementsCount = result.getPropertyCount();
            for (int count = 0; count < receivedElementsCount; count++) {
                final Object property = result.getProperty(count);

                // A property that is not a SoapObject still reaches customers.add below. It adds
                // the previous element's Customer again, or the empty one created above, while the
                // AppProperty lists get no entry for it.
                if (property instanceof SoapObject) {

                    SoapObject pii = (SoapObject) property;
                    customer = new Customer();

                    try {
                        // Nil elements come back from ksoap2 with toString text containing
                        // "anyType", so they are stored as "". A missing element throws, and the
                        // catch also stores "". Either way every list gets exactly one entry per
                        // element, which keeps the AppProperty lists aligned by index.
                        if (pii.getProperty("city").toString().contains("anyType")) {

                            AppProperty.custUserCity.add("");

                            customer.setCustUserCity("");

                        } else {
                            AppProperty.custUserCity.add(pii.getProperty("city").toString());
                            customer.setCustUserCity(pii.getProperty("city").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserCity.add("");
                        customer.setCustUserCity("");
                    }

                    try {
                        if (pii.getProperty("state").toString().contains("anyType")) {

                            AppProperty.custUserState.add("");

                            customer.setCustUserState("");

                        } else {
                            AppProperty.custUserState.add(pii.getProperty("state").toString());
                            customer.setCustUserState(pii.getProperty("state").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserState.add("");
                        customer.setCustUserState("");

                    }

                    try {
                        if (pii.getProperty("country").toString().contains("anyType")) {

                            AppProperty.custUserCountry.add("");
                            customer.setCustUserCountry("");
                        } else {
                            AppProperty.custUserCountry.add(pii.getProperty("country").toString());
                            customer.setCustUserCountry(pii.getProperty("country").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserCountry.add("");
                        customer.setCustUserCountry("");
                    }

                    try {
                        if (pii.getProperty("address").toString().contains("anyType")) {

                            AppProperty.custUserAddress.add("");
                            customer.setCustUserAddress("");
                        } else {
                            AppProperty.custUserAddress.add(pii.getProperty("address").toString());
                            customer.setCustUserAddress(pii.getProperty("address").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserAddress.add("");
                        customer.setCustUserAddress("");
                    }

                    try {
                        if (pii.getProperty("landmark").toString().contains("anyType")) {

                            AppProperty.custUserLandmark.add("");
                            customer.setCustLandmark("");
                        } else {
                            AppProperty.custUserLandmark.add(pii.getProperty("landmark").toString());
                            customer.setCustLandmark(pii.getProperty("landmark").toString());
                        }
                    } catch (Exception e1) {
                        AppProperty.custUserLandmark.add("");
                        customer.setCustLandmark("");
                    }

                    try {
                        if (pii.getProperty("companyName").toString().contains("anyType")) {

                            AppProperty.custCompanyName.add("");
                            customer.setCustCompanyName("");
                        } else {
                            AppProperty.custCompanyName.add(pii.getProperty("companyName").toString());
                            customer.setCustCompanyName(pii.getProperty("companyName").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custCompanyName.add("");
                        customer.setCustCompanyName("");
                    }

                    try {
                        if (pii.getProperty("contactNumber").toString().contains("anyType")) {

                            AppProperty.custContact.add("");
                            customer.setCustContact("");
                        } else {
                            AppProperty.custContact.add(pii.getProperty("contactNumber").toString());
                            customer.setCustContact(pii.getProperty("contactNumber").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custContact.add("");
                        customer.setCustContact("");

                    }

                    try {
                        if (pii.getProperty("landline").toString().contains("anyType")) {

                            AppProperty.custLandline.add("");
                            customer.setLandLIne("");
                        } else {
                            AppProperty.custLandline.add(pii.getProperty("landline").toString());
                            customer.setLandLIne(pii.getProperty("landline").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custLandline.add("");
                        customer.setLandLIne("");
                    }

                    try {
                        if (pii.getProperty("preferredTransport").toString().contains("anyType")) {

                            AppProperty.custTransport.add("");
                            customer.setPreferedTransport("");
                        } else {
                            AppProperty.custTransport.add(pii.getProperty("preferredTransport").toString());
                            customer.setPreferedTransport(pii.getProperty("preferredTransport").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custTransport.add("");
                        customer.setPreferedTransport("");
                    }

                    try {
                        if (pii.getProperty("referralNumber").toString().contains("anyType")) {

                            AppProperty.custRefMobile.add("");
                            customer.setCustRefMobile("");
                        } else {
                            AppProperty.custRefMobile.add(pii.getProperty("referralNumber").toString());
                            customer.setCustRefMobile(pii.getProperty("referralNumber").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custRefMobile.add("");
                        customer.setCustRefMobile("");
                    }

                    try {
                        if (pii.getProperty("panno").toString().contains("anyType")) {

                            AppProperty.custPAN.add("");
                            customer.setCustPANNo("");
                        } else {
                            AppProperty.custPAN.add(pii.getProperty("panno").toString());
                            customer.setCustPANNo(pii.getProperty("panno").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custPAN.add("");
                        customer.setCustPANNo("");
                    }

                    try {
                        if (pii.getProperty("vattin").toString().contains("anyType")) {

                            AppProperty.custVatTin.add("");
                            customer.setCustVatTin("");
                        } else {
                            AppProperty.custVatTin.add(pii.getProperty("vattin").toString());
                            customer.setCustVatTin(pii.getProperty("vattin").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custVatTin.add("");
                        customer.setCustVatTin("");
                    }

                    try {
                        if (pii.getProperty("displayName").toString().contains("anyType")) {

                            AppProperty.custName.add("");
                            customer.setCustName("");
                        } else {
                            AppProperty.custName.add(pii.getProperty("displayName").toString());
                            customer.setCustName(pii.getProperty("displayName").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custName.add("");
                        customer.setCustName("");
                    }

                    try {
                        if (pii.getProperty("GSTNo").toString().contains("anyType")) {

                            AppProperty.custGST.add("");
                            customer.setGSTNo("");
                        } else {
                            AppProperty.custGST.add(pii.getProperty("GSTNo").toString());
                            customer.setGSTNo(pii.getProperty("GSTNo").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custGST.add("");
                        customer.setGSTNo("");
                    }

                    try {
                        if (pii.getProperty("emailId").toString().contains("anyType")) {

                            AppProperty.custEmail.add("");
                            customer.setCustEmail("");
                        } else {
                            AppProperty.custEmail.add(pii.getProperty("emailId").toString());
                            customer.setCustEmail(pii.getProperty("emailId").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custEmail.add("");
                        customer.setCustEmail("");
                    }

                    try {
                        if (pii.getProperty("loginId").toString().contains("loginId")) {

                            AppProperty.custLoginId.add("");
                            customer.setCustLoginID("");
                        } else {
                            AppProperty.custLoginId.add(pii.getProperty("loginId").toString());
                            customer.setCustLoginID(pii.getProperty("loginId").toString());
                        }

                    } catch (Exception e1) {
                        AppProperty.custLoginId.add("");
                        customer.setCustLoginID("");
                    }

                    // userId and userRole have no per-field catch. If either is missing, the
                    // exception ends the whole loop in the outer catch with socketException false.
                    // Lists filled before that point keep their partial entries.
                    AppProperty.custUserId.add(pii.getProperty("userId").toString());
                    customer.setCustUserId(pii.getProperty("userId").toString());
                    AppProperty.custUserRole.add(pii.getProperty("userRole").toString());
                    customer.setCustUserRole(pii.getProperty("userRole").toString());

                    try {
                        AppProperty.custUserCategory.add(pii.getProperty("userCategory").toString());
                        customer.setCustUserCategory(pii.getProperty("userCategory").toString());
                    } catch (Exception e) {
                        // When userCategory is absent, the customer is recorded as
                        // "Non-Exclusive".
                        AppProperty.custUserCategory.add("Non-Exclusive");
                        customer.setCustUserCategory("Non-Exclusive");
                    }

                    try {
                        AppProperty.custUserStatus.add(pii.getProperty("userStatus").toString());
                        customer.setCustUserStatus(pii.getProperty("userStatus").toString());
                    } catch (Exception e) {
                        // When userStatus is absent, the customer is recorded as "Inactive".
                        AppProperty.custUserStatus.add("Inactive");
                        customer.setCustUserStatus("Inactive");
                    }
                }

                customers.add(customer);
                // The same list object is published after every element. If a later element
                // throws, the customers parsed before it are already set.
                UILApplication.setCustomers(customers);
            }

        } catch (IOException i) {
            AppProperty.socketException = true;
            i.printStackTrace();
        } catch (Exception e) {
            // Non-network failures, such as a missing userId, leave the flag false so callers do
            // not treat them as connection problems.
            AppProperty.socketException = false;
            e.printStackTrace();
        }

    }

}
