package com.pellaro.digitalcatalogue;

import android.util.Xml;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Customer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

public class WebServices {

    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

    private DatabaseHelper dbHelper;

    /**
     * Loads the customers of the logged-in sales person, either from the server
     * or, when offline, from the cached response in the local database, and
     * fills a Customer object for each entry.
     */
    public ArrayList<Customer> getAllCustomersJewellery() {
        SoapSerializationEnvelope webEnvelope;
        String salesPerXML;
        // Reset on every call, so the flag reports only this call's outcome. Only the IOException
        // catch sets it back to true.
        AppProperty.socketException = false;
        SoapObject request = new SoapObject(NAMESPACE, "getClientsForSalesPerson");
        request.addProperty("arg0", 1);
        request.addProperty("arg1", AppProperty.buyerUserID);
        SoapObject responseBody = null;
        ArrayList<Customer> allCustomers = new ArrayList<Customer>();

        // 110 is the ksoap2 constant for SOAP 1.1. The offline parse at line 50 uses the same
        // version, so cached and live responses are read the same way.
        webEnvelope = new SoapSerializationEnvelope(110);
        webEnvelope.setOutputSoapObject(request);
        // The timeout is 180000 ms, which is 3 minutes, before the call gives up with an
        // IOException.
        HttpTransportSE ht = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/SalesPersonSrvcs?wsdl", 180000);
        try {
            // Only the exact string "offline" reads the cache; any other status goes to the
            // network. A null status throws, which the generic catch turns into an empty list.
            if (!AppProperty.loginStatus.equals("offline")) {
                // The SOAP action is the namespace followed by the method name, here NAMESPACE +
                // "getClientsForSalesPerson". It must match the method name given to the
                // SoapObject above.
                ht.call(NAMESPACE + "getClientsForSalesPerson", webEnvelope, addAuthenticationHeader());
                // A body that is not a SoapObject fails this cast. The generic catch then returns
                // the list as it stands, which is still empty.
                responseBody = (SoapObject) webEnvelope.bodyIn;
            } else {
                // Offline: parse the cached SOAP response stored in the database
                openDB();
                salesPerXML = dbHelper.getSalesPersonCustomerData();
                // A fresh envelope is used for parsing, so the outgoing request built above is not
                // mixed into the parsed response.
                webEnvelope = new SoapSerializationEnvelope(110);
                try {
                    // A null cached string throws here. The inner catch logs it, responseBody
                    // stays null, and an empty list is returned.
                    ByteArrayInputStream baOStream = new ByteArrayInputStream(salesPerXML.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(baOStream, "UTF-8");
                    webEnvelope.parse(parser);
                    responseBody = (SoapObject) webEnvelope.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The caller always gets a list, never null. It is empty when neither the server nor
            // the cache produced a body.
            if (responseBody == null)
                return allCustomers;
            for (int i = 0; i < responseBody.getPropertyCount(); i++) {
                Object propertyDetailStudent = responseBody.getProperty(i);
                Customer _custDetails = new Customer();
                // Each top-level property is one customer. Entries that are not SoapObjects are
                // skipped, so the list can be shorter than getPropertyCount().
                if (propertyDetailStudent instanceof SoapObject) {
                    SoapObject ic = (SoapObject) propertyDetailStudent;
                    try {
                        // ksoap2 renders an empty or nil element as text containing "anyType", so
                        // such values become "". Any real value that contains "anyType" is blanked
                        // too. A missing property throws, and the catch stores the same default.
                        // Every field below follows this pattern.
                        if (ic.getProperty("city").toString().contains("anyType")) {
                            _custDetails.setCustUserCity("");
                        } else {
                            _custDetails.setCustUserCity(ic.getProperty("city").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserCity("");
                    }

                    try {
                        if (ic.getProperty("state").toString().contains("anyType")) {
                            _custDetails.setCustUserState("");
                        } else {
                            _custDetails.setCustUserState(ic.getProperty("state").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserState("");
                    }

                    try {
                        if (ic.getProperty("country").toString().contains("anyType")) {
                            _custDetails.setCustUserCountry("");
                        } else {
                            _custDetails.setCustUserCountry(ic.getProperty("country").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserCountry("");
                    }

                    try {
                        if (ic.getProperty("address").toString().contains("anyType")) {
                            _custDetails.setCustUserAddress("");
                        } else {
                            _custDetails.setCustUserAddress(ic.getProperty("address").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserAddress("");
                    }

                    try {
                        if (ic.getProperty("landmark").toString().contains("anyType")) {
                            _custDetails.setCustLandmark("");
                        } else {
                            _custDetails.setCustLandmark(ic.getProperty("landmark").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustLandmark("");
                    }

                    try {
                        if (ic.getProperty("companyName").toString().contains("anyType")) {
                            _custDetails.setCustCompanyName("");
                        } else {
                            _custDetails.setCustCompanyName(ic.getProperty("companyName").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustCompanyName("");
                    }

                    try {
                        if (ic.getProperty("contactNumber").toString().contains("anyType")) {
                            _custDetails.setCustContact("");
                        } else {
                            _custDetails.setCustContact(ic.getProperty("contactNumber").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustContact("");
                    }

                    try {
                        if (ic.getProperty("landline").toString().contains("anyType")) {
                            _custDetails.setLandLIne("");
                        } else {
                            _custDetails.setLandLIne(ic.getProperty("landline").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setLandLIne("");
                    }

                    try {
                        if (ic.getProperty("preferredTransport").toString().contains("anyType")) {
                            _custDetails.setPreferedTransport("");
                        } else {
                            _custDetails.setPreferedTransport(ic.getProperty("preferredTransport").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setPreferedTransport("");
                    }

                    try {
                        if (ic.getProperty("referralNumber").toString().contains("anyType")) {
                            _custDetails.setCustRefMobile("");
                        } else {
                            _custDetails.setCustRefMobile(ic.getProperty("referralNumber").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustRefMobile("");
                    }

                    try {
                        if (ic.getProperty("panno").toString().contains("anyType")) {
                            _custDetails.setCustPANNo("");
                        } else {

                            _custDetails.setCustPANNo(ic.getProperty("panno").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustPANNo("");
                    }

                    try {
                        if (ic.getProperty("vattin").toString().contains("anyType")) {
                            _custDetails.setCustVatTin("");
                        } else {
                            _custDetails.setCustVatTin(ic.getProperty("vattin").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustVatTin("");
                    }


                    try {
                        if (ic.getProperty("displayName").toString().contains("anyType")) {
                            _custDetails.setCustName("");
                        } else {
                            _custDetails.setCustName(ic.getProperty("displayName").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustName("");
                    }

                    try {
                        if (ic.getProperty("GSTNo").toString().contains("anyType")) {
                            _custDetails.setGSTNo("");
                        } else {
                            _custDetails.setGSTNo(ic.getProperty("GSTNo").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setGSTNo("");
                    }

                    try {
                        if (ic.getProperty("emailId").toString().contains("anyType")) {
                            _custDetails.setCustEmail("");
                        } else {
                            _custDetails.setCustEmail(ic.getProperty("emailId").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustEmail("");
                    }

                    try {
                        if (ic.getProperty("userId").toString().contains("anyType")) {
                            _custDetails.setCustUserId("");
                        } else {
                            _custDetails.setCustUserId(ic.getProperty("userId").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserId("");
                    }

                    try {
                        if (ic.getProperty("userRole").toString().contains("anyType")) {
                            _custDetails.setCustUserRole("");
                        } else {
                            _custDetails.setCustUserRole(ic.getProperty("userRole").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserRole("");
                    }

                    try {
                        if (ic.getProperty("userCategory").toString().contains("anyType")) {
                            // Unlike the text fields, a missing category defaults to
                            // "Non-Exclusive" rather than "".
                            _custDetails.setCustUserCategory("Non-Exclusive");
                        } else {
                            _custDetails.setCustUserCategory(ic.getProperty("userCategory").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserCategory("Non-Exclusive");
                    }

                    try {
                        if (ic.getProperty("userStatus").toString().contains("anyType")) {
                            // A missing status defaults to "Inactive", so a customer without a
                            // status is never treated as active.
                            _custDetails.setCustUserStatus("Inactive");
                        } else {
                            _custDetails.setCustUserStatus(ic.getProperty("userStatus").toString());
                        }
                    } catch (Exception e) {
                        _custDetails.setCustUserStatus("Inactive");
                    }

                    // The customer is added even if every field fell back to its default. The
                    // per-field catches never drop an entry.
                    allCustomers.add(_custDetails);
                }
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allCustomers;
    }
}
