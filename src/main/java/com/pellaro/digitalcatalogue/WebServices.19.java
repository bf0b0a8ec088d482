package com.pellaro.digitalcatalogue;

import android.util.SparseArray;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.QuoteDetails;
import com.pellaro.dclist.QuoteRequest;
import com.milalor.util.Util;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP client calls for the catalogue services. Every request uses NAMESPACE both as its SOAP
 * namespace and as the prefix of its SOAPAction.
 */
public class WebServices {
    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

    // Fetches a quotation and maps its response fields onto a QuoteRequest with its quote details.
    public QuoteRequest getQuoteDetails(int quoteId, int userId) {
        // The SOAPAction is the namespace followed by the operation name.
        String SOAP_ACTION = NAMESPACE + "getQuotationDetailsForUser";
        String METHOD_NAME = "getQuotationDetailsForUser";
        // The flag is cleared before each call so that an earlier socket error does not persist.
        // It is set again only by an IOException from this call.
        AppProperty.socketException = false;

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // merchantId is always sent as 1. Only userId and quoteId vary per call.
        request.addProperty("merchantId", 1);
        request.addProperty("userId", userId);
        request.addProperty("quoteId", quoteId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        // The timeout is 3 * 60 * 1000 = 180000 ms, three minutes. The endpoint is APP_HOSTNAME,
        // then merchantPath, then "/QttnSrvcs?wsdl".
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl", 3*60*1000);
        QuoteRequest quoteRequest = null;
        try {
            // Debug mode keeps the raw request and response text on the transport.
            androidHttpTransport.debug = true;
            // This is a blocking network call and must not run on the Android main thread. The
            // third argument supplies the HTTP headers sent with the request.
            androidHttpTransport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
            SoapObject soapObject2 = (SoapObject) envelope.bodyIn;

            PropertyInfo pi;

            // Non-SoapObject children are skipped. If there is no SoapObject child, the method
            // returns null.
            for (int i = 0; i < soapObject2.getPropertyCount(); i++) {

                Object object = soapObject2.getProperty(i);

                if (object instanceof SoapObject) {

                    SoapObject soapObject3 = (SoapObject) object;
                    // A new QuoteRequest is made for every SoapObject child, so only the last one
                    // is returned. It is assigned before its fields are parsed, so a parse failure
                    // returns a partly filled object.
                    quoteRequest = new QuoteRequest();

                    ArrayList<QuoteDetails> quoteDetailsAl = new ArrayList<>();
                    ArrayList<QuoteDetails> useAl;
                    ArrayList<QuoteDetails> tempAl;
                    SparseArray<ArrayList<QuoteDetails>> hMap = new SparseArray<>();

                    for (int j = 0; j < soapObject3.getPropertyCount(); j++) {

                        pi = new PropertyInfo();
                        soapObject3.getPropertyInfo(j, pi);

                        // Unknown property names are ignored. The order of properties matters only
                        // where two names set the same field.
                        switch (pi.name) {
                            case "clientGCMKey":
                                quoteRequest.setClientGCMKey(pi.getValue().toString());
                                break;

                            case "quoteId":
                                // quoteId, poNumber, registeredClientId and priceType are parsed
                                // without a check. An empty element, which arrives as "anyType{}",
                                // throws here and ends the whole parse through the outer catch.
                                quoteRequest.setQuoteId(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "poNumber":
                                quoteRequest.setPoNumber(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "orderNo":
                                // orderNo and orderName are left unset when the element is empty.
                                // No default is written.
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderNo(pi.getValue().toString());
                                }
                                break;

                            case "orderName":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderName(pi.getValue().toString());
                                }
                                break;

                            case "voucherRealNo":
                                // voucherRealNo is stored through setVoucherNo. An empty string is
                                // also treated as absent.
                                if (pi.getValue() != null && !pi.getValue().toString().isEmpty() && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setVoucherNo(pi.getValue().toString());
                                }
                            break;

                            case "registeredClientId":
                                quoteRequest.setRegisteredClientId(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "requestDate":
                                // Text fields without a placeholder check store the value exactly
                                // as received.
                                quoteRequest.setRequestDate(pi.getValue().toString());
                                break;

                            case "requestorCity":
                                quoteRequest.setRequestorCity(pi.getValue().toString());
                                break;

                            case "requestorEmail":
                                quoteRequest.setRequestorEmail(pi.getValue().toString());
                                break;

                            case "requestorName":
                                quoteRequest.setRequestorName(pi.getValue().toString());
                                break;

                            case "requestorCompany":
                                quoteRequest.setRequestorCompanyName(pi.getValue().toString());
                                break;

                            case "requestorPhone":
                                quoteRequest.setRequestorPhone(pi.getValue().toString());
                                break;

                            case "requestorVAT":
                                quoteRequest.setRequestorVAT(pi.getValue().toString());
                                break;

                            case "requestorCST":
                                quoteRequest.setRequestorCST(pi.getValue().toString());
                                break;

                            case "requestorGSTNo":
                                // The GST number and the remarks stay unset when empty, unlike the
                                // tax and payment fields, which get "".
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setRequestorGSTNo(pi.getValue().toString());
                                }
                                break;

                            case "requestorRemarks":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setRequestorComment(pi.getValue().toString());
                                }
                                break;

                            case "requestorAddress":
                                quoteRequest.setRequestorAddress(pi.getValue().toString());
                                break;

                            case "priceType":
                                quoteRequest.setPriceType(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "status":
                                quoteRequest.setStatus(pi.getValue().toString());
                                break;

                            case "totalAmt1":
                                // Totals, freight, insurance, packing and totalQty are parsed the
                                // same unchecked way, so a non-numeric value ends the parse.
                                quoteRequest.setTotalAmt1(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt2":
                                quoteRequest.setTotalAmt2(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt3":
                                quoteRequest.setTotalAmt3(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt4":
                                quoteRequest.setTotalAmt4(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt5":
                                quoteRequest.setTotalAmt5(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt6":
                                quoteRequest.setTotalAmt6(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalAmt7":
                                quoteRequest.setTotalAmt7(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "totalQty":
                                quoteRequest.setTotalQty(Integer.parseInt(pi.getValue().toString()));
                                break;

                            case "preferredDeliveryTime":
                                // preferredDeliveryTime is parsed as a long without a check, so a
                                // non-numeric value ends the parse.
                                quoteRequest.setPreferredDeliveryTime(Long.parseLong(pi.getValue().toString()));
                                break;

                            case "tax1Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    // Tax names, values and rates, and the payment fields, fall
                                    // back to "" when empty.
                                    quoteRequest.setTax1Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax1Name("");
                                }
                                break;

                            case "tax2Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax2Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax2Name("");
                                }
                                break;

                            case "tax3Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax3Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax3Name("");
                                }
                                break;

                            case "tax4Name":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax4Name(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax4Name("");
                                }
                                break;

                            case "tax1Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax1Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax1Value("");
                                }
                                break;

                            case "tax2Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax2Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax2Value("");
                                }
                                break;

                            case "tax3Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax3Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax3Value("");
                                }
                                break;

                            case "tax4Value":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax4Value(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax4Value("");
                                }
                                break;

                            case "tax1Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax1Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax1Rate("");
                                }
                                break;

                            case "tax2Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax2Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax2Rate("");
                                }
                                break;

                            case "tax3Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax3Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax3Rate("");
                                }
                                break;

                            case "tax4Rate":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setTax4Rate(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTax4Rate("");
                                }
                                break;

                            case "paymentType":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setPaymentType(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPaymentType("");
                                }
                                break;

                            case "paymentMode":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setPaymentMode(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPaymentMode("");
                                }
                                break;

                            case "dualTax":
                                quoteRequest.setDualTax(pi.getValue().toString());
                                break;

                            case "additionalCharges":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    // Additional charges, delivery charges, promoDiscount and
                                    // totalProductGST fall back to "0" rather than "".
                                    quoteRequest.setAdditionalCharges(pi.getValue().toString());
                                } else {
                                    quoteRequest.setAdditionalCharges("0");
                                }
                                break;

                            case "deliveryCharges":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setDeliveryCharges(pi.getValue().toString());
                                } else {
                                    quoteRequest.setDeliveryCharges("0");
                                }
                                break;

                            case "additionalData":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setAdditionalData(pi.getValue().toString());
                                } else {
                                    quoteRequest.setAdditionalData("");
                                }
                                break;

                            case "promoDiscount":
                                if (!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setPromoDiscount(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPromoDiscount("0");
                                }
                                break;

                            case "promo":
                                quoteRequest.setPromo(pi.getValue().toString());
                                break;

                            case "freight":
                                // freight, insurance and packing can also be set from
                                // gstInvoiceData. Whichever element comes later in the response
                                // wins.
                                quoteRequest.setFreight(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "insurance":
                                quoteRequest.setInsurance(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "packing":
                                quoteRequest.setPacking(Double.parseDouble(pi.getValue().toString()));
                                break;

                            case "pointsUsed":
                                // Points fields treat both the placeholder and an empty string as
                                // absent.
                                if (!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsUsed(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPointsUsed("0");
                                }
                                break;

                            case "pointsData":
                                if (!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsData(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPointsData("");
                                }
                                // falls through to freightgst

                            case "freightgst":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setFreightgst(pi.getValue().toString());
                                } else {
                                    quoteRequest.setFreightgst("");
                                }
                                break;

                            case "insurancegst":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setInsurancegst(pi.getValue().toString());
                                } else {
                                    quoteRequest.setInsurancegst("");
                                }
                                break;

                            case "packinggst":
                                if (pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPackinggst(pi.getValue().toString());
                                } else {
                                    quoteRequest.setPackinggst("");
                                }
                                break;

                            case "totalProductGST":
                                if (!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setTotalProductGST(pi.getValue().toString());
                                } else {
                                    quoteRequest.setTotalProductGST("0");
                                }
                                break;

                            case "gstInvoiceData":
                                // gstInvoiceData is a "key=value;key=value" string. For example,
                                // "freight=120.5;freightgst=18" sets freight to 120.5 and
                                // freightgst to "18". Only the exact placeholder "anyType{}", in
                                // any letter case, is skipped as a whole.
                                if (pi.getValue().toString() != null && !pi.getValue().toString().equalsIgnoreCase("anyType{}")) {
                                    try {
                                        String[] gstInvoiceComponents = pi.getValue().toString().split(";");
                                        for (String gstInvoiceComponent : gstInvoiceComponents) {
                                            // An entry needs exactly one '='. "freight=" splits to
                                            // a single element, and "a=b=c" splits to three, so
                                            // both are skipped. Entries whose key or value
                                            // contains "anyType" are skipped too.
                                            String[] gstInvoiceComponentKeyValue = gstInvoiceComponent.split("=");
                                            if (gstInvoiceComponentKeyValue.length == 2 && !(gstInvoiceComponentKeyValue[0].toString().contains("anyType") || gstInvoiceComponentKeyValue[1].toString().trim().contains("anyType"))) {
                                                // Keys are trimmed, and unknown keys are ignored.
                                                switch (gstInvoiceComponentKeyValue[0].toString().trim()) {
                                                    case "freight":
                                                        // A non-numeric amount throws to the local catch.
                                                        // That stops the remaining entries but keeps the
                                                        // ones already applied, and the rest of the quote
                                                        // still parses.
                                                        quoteRequest.setFreight(Double.parseDouble(gstInvoiceComponentKeyValue[1].toString().trim()));
                                                        break;
                                                    case "insurance":
                                                        quoteRequest.setInsurance(Double.parseDouble(gstInvoiceComponentKeyValue[1].toString().trim()));
                                                        break;
                                                    case "packing":
                                                        quoteRequest.setPacking(Double.parseDouble(gstInvoiceComponentKeyValue[1].toString().trim()));
                                                        break;
                                                    case "freightgst":
                                                        if (gstInvoiceComponentKeyValue[1].toString() != null && !gstInvoiceComponentKeyValue[1].toString().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().trim().isEmpty()) {
                                                            quoteRequest.setFreightgst(gstInvoiceComponentKeyValue[1].toString().trim());
                                                        } else {
                                                            quoteRequest.setFreightgst("");
                                                        }
                                                        break;
                                                    case "insurancegst":
                                                        if (gstInvoiceComponentKeyValue[1].toString().trim() != null && !gstInvoiceComponentKeyValue[1].toString().trim().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().trim().isEmpty()) {
                                                            quoteRequest.setInsurancegst(gstInvoiceComponentKeyValue[1].toString().trim());
                                                        } else {
                                                            quoteRequest.setInsurancegst("");
                                                        }
                                                        break;
                                                    case "packinggst":
                                                        if (gstInvoiceComponentKeyValue[1].toString() != null && !gstInvoiceComponentKeyValue[1].toString().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().isEmpty()) {
                                                            quoteRequest.setPackinggst(gstInvoiceComponentKeyValue[1].toString());
                                                        } else {
                                                            quoteRequest.setPackinggst("");
                                                        }
                                                        break;
                                                    case "dispatchThrough":
                                                        if (gstInvoiceComponentKeyValue[1].toString() != null && !gstInvoiceComponentKeyValue[1].toString().trim().contains("anyType") && !gstInvoiceComponentKeyValue[1].toString().trim().isEmpty()) {
                                                            quoteRequest.setDispatchThrough(gstInvoiceComponentKeyValue[1].toString());
                                                        } else {
                                                            quoteRequest.setPackinggst("");
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            case "quoteDetails":

                                // Each "quoteDetails" property is one line item, and the name
                                // repeats once per item.
                                SoapObject soapObjectQuoteDetails = (SoapObject) pi.getValue();

                                QuoteDetails quoteDetails = new QuoteDetails();
                                // productId and pdId have no hasProperty check and no local catch.
                                // A missing or non-numeric value ends the whole parse through the
                                // outer catch.
                                quoteDetails.setProductId(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("productId")));
                                quoteDetails.setPdId(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("pdId")));

                                // Optional fields check that the property exists before reading
                                // it, and a value containing "anyType" falls back to a default.
                                if (soapObjectQuoteDetails.hasProperty("productName") && !soapObjectQuoteDetails.getPropertyAsString("productName").contains("anyType")) {
                                    quoteDetails.setProductName(soapObjectQuoteDetails.getPropertyAsString("productName"));
                                } else {
                                    quoteDetails.setProductName("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productBrand") && !soapObjectQuoteDetails.getPropertyAsString("productBrand").contains("anyType")) {
                                    quoteDetails.setProductBrand(soapObjectQuoteDetails.getPropertyAsString("productBrand"));
                                } else {
                                    quoteDetails.setProductBrand("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productStyle") && !soapObjectQuoteDetails.getPropertyAsString("productStyle").contains("anyType")) {
                                    quoteDetails.setStyle(soapObjectQuoteDetails.getPropertyAsString("productStyle"));
                                } else {
                                    quoteDetails.setStyle("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productDesc") && !soapObjectQuoteDetails.getPropertyAsString("productDesc").contains("anyType")) {
                                    try {
                                        quoteDetails.setProductDesc(soapObjectQuoteDetails.getPropertyAsString("productDesc"));
                                    } catch (Exception e) {
                                        quoteDetails.setProductDesc("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductDesc("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productImage") && !soapObjectQuoteDetails.getPropertyAsString("productImage").contains("anyType")) {
                                    try {
                                        // The received image path is relative and gets
                                        // FILES_HOSTNAME plus merchantPath plus "/" in front. For
                                        // example, "img/a.jpg" becomes host + path + "/img/a.jpg".
                                        quoteDetails.setProductImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + soapObjectQuoteDetails.getProperty("productImage").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setProductImage("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductImage("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productCategory") && !soapObjectQuoteDetails.getPropertyAsString("productCategory").contains("anyType")) {
                                    try {
                                        quoteDetails.setProductCategory(soapObjectQuoteDetails.getPropertyAsString("productCategory"));
                                    } catch (Exception e) {
                                        quoteDetails.setProductCategory("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductCategory("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("productTaxType") && !soapObjectQuoteDetails.getPropertyAsString("productTaxType").contains("anyType")) {
                                    try {
                                        // All spaces are removed, so "TAX 2" becomes "TAX2".
                                        // "TAX1" is used only when reading the value throws, and
                                        // an absent or placeholder value gives "".
                                        quoteDetails.setProductTaxType(soapObjectQuoteDetails.getPropertyAsString("productTaxType").replaceAll(" ", ""));
                                    } catch (Exception e) {
                                        quoteDetails.setProductTaxType("TAX1");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setProductTaxType("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("availableStock") && !soapObjectQuoteDetails.getPropertyAsString("availableStock").contains("anyType")) {
                                    try {
                                        // Stock and catId fall back to 0 when absent, a
                                        // placeholder, or non-numeric.
                                        quoteDetails.setAvailableStock(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("availableStock")));
                                    } catch (NumberFormatException e) {
                                        quoteDetails.setAvailableStock(0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setAvailableStock(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("catId") && !soapObjectQuoteDetails.getPropertyAsString("catId").contains("anyType")) {
                                    try {
                                        quoteDetails.setCatId(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("catId")));
                                    } catch (NumberFormatException e) {
                                        quoteDetails.setCatId(0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setCatId(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("infoImage") && !soapObjectQuoteDetails.getPropertyAsString("infoImage").contains("anyType")) {
                                    try {
                                        quoteDetails.setInfoImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + soapObjectQuoteDetails.getProperty("infoImage").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setInfoImage("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setInfoImage("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("itemCode") && !soapObjectQuoteDetails.getPropertyAsString("itemCode").contains("anyType")) {
                                    quoteDetails.setItemCode(soapObjectQuoteDetails.getProperty("itemCode").toString());
                                    // The item code is kept only when the showItemcode feature is
                                    // on. Otherwise it is blanked even though it was received.
                                    if (!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode))) {
                                        quoteDetails.setItemCode("");
                                    }
                                } else {
                                    quoteDetails.setItemCode("");
                                }

                                // Prices 1 to 7 fall back to 0.0. Only price1 feeds the totals and
                                // the price text below.
                                if (soapObjectQuoteDetails.hasProperty("price1") && !soapObjectQuoteDetails.getPropertyAsString("price1").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice1(Double.parseDouble(soapObjectQuoteDetails.getProperty("price1").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice1(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice1(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price2") && !soapObjectQuoteDetails.getPropertyAsString("price2").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice2(Double.parseDouble(soapObjectQuoteDetails.getProperty("price2").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice2(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice2(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price3") && !soapObjectQuoteDetails.getPropertyAsString("price3").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice3(Double.parseDouble(soapObjectQuoteDetails.getProperty("price3").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice3(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice3(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price4") && !soapObjectQuoteDetails.getPropertyAsString("price4").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice4(Double.parseDouble(soapObjectQuoteDetails.getProperty("price4").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice4(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice4(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price5") && !soapObjectQuoteDetails.getPropertyAsString("price5").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice5(Double.parseDouble(soapObjectQuoteDetails.getProperty("price5").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice5(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice5(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price6") && !soapObjectQuoteDetails.getPropertyAsString("price6").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice6(Double.parseDouble(soapObjectQuoteDetails.getProperty("price6").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice6(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice6(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("price7") && !soapObjectQuoteDetails.getPropertyAsString("price7").contains("anyType")) {
                                    try {
                                        quoteDetails.setPrice7(Double.parseDouble(soapObjectQuoteDetails.getProperty("price7").toString()));
                                    } catch (Exception e) {
                                        quoteDetails.setPrice7(0.0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setPrice7(0.0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("sizeUnit") && !soapObjectQuoteDetails.getPropertyAsString("sizeUnit").contains("anyType")) {
                                    try {
                                        quoteDetails.setSizeUnit(soapObjectQuoteDetails.getProperty("sizeUnit").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setSizeUnit("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setSizeUnit("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("sizeUnitValue") && !soapObjectQuoteDetails.getPropertyAsString("sizeUnitValue").contains("anyType")) {
                                    try {
                                        quoteDetails.setSizeUnitValue(soapObjectQuoteDetails.getProperty("sizeUnitValue").toString());
                                    } catch (Exception e) {
                                        quoteDetails.setSizeUnitValue("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setSizeUnitValue("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("color") && !soapObjectQuoteDetails.getPropertyAsString("color").contains("anyType")) {
                                    try {
                                        quoteDetails.setColor(soapObjectQuoteDetails.getPropertyAsString("color"));
                                    } catch (Exception e) {
                                        quoteDetails.setColor("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setColor("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("GST") && !soapObjectQuoteDetails.getPropertyAsString("GST").contains("anyType")) {
                                    try {
                                        quoteDetails.setGST(soapObjectQuoteDetails.getPropertyAsString("GST"));
                                    } catch (Exception e) {
                                        quoteDetails.setGST("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setGST("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("HSNCode") && !soapObjectQuoteDetails.getPropertyAsString("HSNCode").contains("anyType")) {
                                    try {
                                        quoteDetails.setHSNCode(soapObjectQuoteDetails.getPropertyAsString("HSNCode"));
                                    } catch (Exception e) {
                                        quoteDetails.setHSNCode("");
                                        e.printStackTrace();
                                    }
                                } else {
                                    quoteDetails.setHSNCode("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("netWeight") && !soapObjectQuoteDetails.getPropertyAsString("netWeight").contains("anyType")) {
                                    // netWeight, grossWeight and pieces are parsed without a local
                                    // catch. A non-numeric value ends the whole parse.
                                    quoteDetails.setNetWeight(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("netWeight")));
                                } else {
                                    quoteDetails.setNetWeight(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("grossWeight") && !soapObjectQuoteDetails.getPropertyAsString("grossWeight").contains("anyType")) {
                                    quoteDetails.setGrossWeight(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("grossWeight")));
                                } else {
                                    quoteDetails.setGrossWeight(0);
                                }

                                try {
                                    // For grossQty, and for shippingCharges below, a non-numeric
                                    // value is swallowed. The field then keeps whatever the new
                                    // QuoteDetails started with.
                                    if (soapObjectQuoteDetails.hasProperty("grossQty") && !soapObjectQuoteDetails.getPropertyAsString("grossQty").contains("anyType")) {
                                        quoteDetails.setGrossQty(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("grossQty")));
                                    } else {
                                        quoteDetails.setGrossQty(0);
                                    }
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                if (soapObjectQuoteDetails.hasProperty("pieces") && !soapObjectQuoteDetails.getPropertyAsString("pieces").contains("anyType")) {
                                    quoteDetails.setPieces(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("pieces")));
                                } else {
                                    quoteDetails.setPieces(0);
                                }

                                if (soapObjectQuoteDetails.hasProperty("stockType") && !soapObjectQuoteDetails.getPropertyAsString("stockType").contains("anyType")) {
                                    quoteDetails.setStockType(soapObjectQuoteDetails.getPropertyAsString("stockType"));
                                } else {
                                    quoteDetails.setStockType("");
                                }

                                if (soapObjectQuoteDetails.hasProperty("additionalDetails") && !soapObjectQuoteDetails.getPropertyAsString("additionalDetails").contains("anyType")) {
                                    quoteDetails.setAdditionalDetails(soapObjectQuoteDetails.getPropertyAsString("additionalDetails"));
                                } else {
                                    quoteDetails.setAdditionalDetails("");
                                }

                                try {
                                    if (soapObjectQuoteDetails.hasProperty("shippingCharges") && !soapObjectQuoteDetails.getPropertyAsString("shippingCharges").contains("anyType")) {
                                        quoteDetails.setShippingAmt(Double.parseDouble(soapObjectQuoteDetails.getPropertyAsString("shippingCharges")));
                                    } else {
                                        quoteDetails.setShippingAmt(0);
                                    }
                                } catch (NumberFormatException nfe) {
                                }

                                try {
                                    // quantity has no hasProperty check. A non-numeric value is
                                    // logged and the field is left as constructed.
                                    quoteDetails.setQuantity(Integer.parseInt(soapObjectQuoteDetails.getPropertyAsString("quantity")));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                // Details of a product already seen are grouped with it; the group's totals are kept on its first entry
                                tempAl = hMap.get(quoteDetails.getProductId());
                                if (tempAl != null) {
                                    String sizeStr = "| ", colorStr = "| ";
                                    // This works on a copy of the group. The SparseArray's own
                                    // list is then cleared and refilled, so hMap keeps the same
                                    // list instance. The entries themselves are the same objects
                                    // held in quoteDetailsAl, so totals and "Multiple" markers
                                    // written here also show in the flat list.
                                    useAl = new ArrayList<>(hMap.get(quoteDetails.getProductId()));
                                    double totalAmount = 0, totalGrossQty = 0;
                                    int totalQty = 0;

                                    for (QuoteDetails tempProduct : useAl) {

                                        // The mode is chosen by the has_gross_quantity feature. In
                                        // gross mode the amount is grossQty times price1 and
                                        // totalQty stays 0. Otherwise the amount is quantity times
                                        // price1 and totalGrossQty stays 0.
                                        if (Util.hasFeatureShow("has_gross_quantity")) {
                                            totalAmount += tempProduct.getGrossQty() * tempProduct.getPrice1();
                                            totalGrossQty += tempProduct.getGrossQty();
                                        } else {
                                            totalAmount += tempProduct.getQuantity() * tempProduct.getPrice1();
                                            totalQty += tempProduct.getQuantity();
                                        }

                                        // Once a product has more than one line item, every
                                        // earlier entry that had a size, colour or price text
                                        // shows "Multiple" instead.
                                        if (!tempProduct.getAvlSize().equals("")) {
                                            tempProduct.setAvlSize("Multiple");
                                        }
                                        if (!tempProduct.getAvlColor().toLowerCase().equals("")) {
                                            tempProduct.setAvlColor("Multiple");
                                        }
                                        if (!tempProduct.getAvlPrice().equals("")) {
                                            tempProduct.setAvlPrice("Multiple");
                                        }
                                    }

                                    // The new item is added to the totals last. For example,
                                    // quantities 2 at price1 50 and 3 at price1 40 give a
                                    // totalAmount of 220 and a totalQty of 5. In gross mode,
                                    // grossQty 1.5 at 50 plus 2 at 40 gives 155 and a
                                    // totalGrossQty of 3.5.
                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        totalGrossQty += quoteDetails.getGrossQty();
                                        totalAmount += quoteDetails.getGrossQty() * quoteDetails.getPrice1();
                                    } else {
                                        totalQty += quoteDetails.getQuantity();
                                        totalAmount += quoteDetails.getQuantity() * quoteDetails.getPrice1();
                                    }

                                    // Nothing is appended to sizeStr or colorStr in this branch,
                                    // so both always end up empty. A repeated line item therefore
                                    // gets a blank size, colour and price text.
                                    if (sizeStr.equals("| ")) {
                                        sizeStr = "";
                                    }

                                    if (colorStr.equals("| ")) {
                                        colorStr = "";
                                    }

                                    quoteDetails.setAvlColor(colorStr);
                                    quoteDetails.setAvlPrice("");
                                    quoteDetails.setAvlSize(sizeStr);

                                    // The new entry carries the running group totals. totalqty is
                                    // set even in gross mode, where it is 0.
                                    quoteDetails.setTotalGrossqty(totalGrossQty);

                                    quoteDetails.setTotalqty(totalQty);

                                    quoteDetails.setTotalAmount(String.format("%s", Util.formater.format(totalAmount)));

                                    // The group's first entry holds the totals for the whole
                                    // product. Its gross quantity is only written in gross mode,
                                    // while totalqty is always written.
                                    useAl.get(0).setTotalAmount(String.format("%s", Util.formater.format(totalAmount)));

                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        useAl.get(0).setTotalGrossqty(totalGrossQty);
                                    }

                                    useAl.get(0).setTotalqty(totalQty);

                                    // The new item goes last, so each group keeps the order in
                                    // which the response listed its items.
                                    useAl.add(quoteDetails);
                                    hMap.get(quoteDetails.getProductId()).clear();
                                    hMap.get(quoteDetails.getProductId()).addAll(useAl);
                                } else {
                                    // This is the first line item for this productId, so its
                                    // display texts come from its own values.
                                    String sizeStr = "", colorStr = "", priceStr = "";

                                    if (!quoteDetails.getColor().equals("")) {
                                        colorStr += quoteDetails.getColor().trim();
                                    }

                                    // The price text is filled only when price1 is above zero. A
                                    // zero or negative price leaves it empty.
                                    if (quoteDetails.getPrice1() > 0) {
                                        priceStr += String.format("%s", Util.formater.format(quoteDetails.getPrice1()));
                                    }

                                    if (!quoteDetails.getSizeUnitValue().equals("")) {
                                        // Size text is value then unit, both trimmed. For example,
                                        // "10 " and " cm" give "10 cm". It stays empty when there
                                        // is no size value, even if a unit is present.
                                        sizeStr = quoteDetails.getSizeUnitValue().trim() + " " + quoteDetails.getSizeUnit().trim();
                                    }

                                    quoteDetails.setAvlColor(colorStr);
                                    quoteDetails.setAvlPrice(priceStr);
                                    quoteDetails.setAvlSize(sizeStr);

                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        quoteDetails.setTotalGrossqty(quoteDetails.getGrossQty());
                                    }

                                    quoteDetails.setTotalqty(quoteDetails.getQuantity());

                                    if (Util.hasFeatureShow("has_gross_quantity")) {
                                        quoteDetails.setTotalAmount(String.format("%s", Util.formater.format(quoteDetails.getGrossQty() * quoteDetails.getPrice1())));
                                    } else {
                                        quoteDetails.setTotalAmount(String.format("%s", Util.formater.format(quoteDetails.getQuantity() * quoteDetails.getPrice1())));
                                    }

                                    ArrayList<QuoteDetails> productAl = new ArrayList<>();
                                    productAl.add(quoteDetails);
                                    // The list put here is the one later grouped items are added
                                    // to.
                                    hMap.put(quoteDetails.getProductId(), productAl);
                                }

                                // Every line item goes into the flat list in response order,
                                // whether or not it was grouped.
                                quoteDetailsAl.add(quoteDetails);
                                break;
                        }

                    }

                    // Both collections are attached only after every property has parsed. If
                    // anything throws first, the returned QuoteRequest has neither.
                    quoteRequest.setQuoteDetails(quoteDetailsAl);
                    quoteRequest.setSparseQuoteDetails(hMap);
                }

            }
        } catch (IOException e) {
            // Network and timeout errors set the flag callers can check. Other exceptions are only
            // logged. In both cases the method returns whatever quoteRequest holds, which may be
            // null.
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quoteRequest;
    }

}
