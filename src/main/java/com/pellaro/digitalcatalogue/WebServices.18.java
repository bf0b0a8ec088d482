package com.pellaro.digitalcatalogue;

import android.util.SparseArray;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.QuoteDetails;
import com.pellaro.dclist.QuoteRequest;
import com.milalor.util.DisplayDebugMessage;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServices {
    private static String NAMESPACE		= "http://webservices.digitalcatalog.pellaro.com/";

    /*This web service call makes use of the getPendingQuotationsWithSubUsers service*/

    public ArrayList<QuoteRequest> getQuoteRequestsForPendingOrdersofSubUsers(int userId) {

        // The flag is cleared on every call and set again only when the transport throws an
        // IOException (line 341), so callers can tell a network failure from any other failure.
        AppProperty.socketException = false;

        String SOAP_ACTION 		= NAMESPACE + "getPendingQuotationsWithSubUsers";

        SoapObject request = new SoapObject(NAMESPACE, "getPendingQuotationsWithSubUsers");

        //Merchant id is fixed to 1
        request.addProperty("merchantId", 1);
        request.addProperty("userId", userId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);

        // The timeout is in milliseconds: 180000 ms is three minutes before the call gives up with
        // an IOException.
        HttpTransportSE transportSE = new HttpTransportSE(
                ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl",
                180000);

        // Stays null if the call fails; once parsing has started, the requests read so far are returned
        ArrayList<QuoteRequest> quoteRequests = null;

        try {
            // Debug mode keeps the raw request and response text on the transport, which helps
            // when parsing fails.
            transportSE.debug = true;

            transportSE.call(SOAP_ACTION, envelope, addAuthenticationHeader());

            // If the body is not a SoapObject, the cast throws before the list exists, so the
            // method returns null.
            SoapObject response 		= (SoapObject) envelope.bodyIn;
            // The list is created only after the call succeeds. A null result means the call
            // itself failed, and an empty list means the server sent no usable quotes.
            quoteRequests = new ArrayList<QuoteRequest>();
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object fault = response.getProperty(i);
                // Only complex elements become quote requests. Primitive values directly under the
                // body are skipped.
                if (fault instanceof SoapObject) {

                    SoapObject so = (SoapObject) fault;
                    QuoteRequest quoteRequest = new QuoteRequest();

                    ArrayList<QuoteDetails> quoteDetails = new ArrayList<QuoteDetails>();
                    SparseArray<ArrayList<QuoteDetails>> sparseArray = new SparseArray<ArrayList<QuoteDetails>>();

                    for (int j = 0; j < so.getPropertyCount(); j++) {
                        PropertyInfo pi = new PropertyInfo();
                        so.getPropertyInfo(j, pi);

                        // Elements with unknown names fall through to default and are ignored. An
                        // integer, long or double parse that fails here throws out of both loops,
                        // so the rows already added are returned and the rest are lost.
                        switch (pi.name) {
                            case "quoteId":

                                quoteRequest.setQuoteId(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "clientGCMKey":

                                quoteRequest.setClientGCMKey(pi.getValue().toString());
                                break;
                            case "poNumber":

                                quoteRequest.setPoNumber(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "orderNo":
                                // ksoap2 prints a nil or empty element as "anyType{}". Here that
                                // leaves the order number unset, while charges and totals below
                                // fall back to "0".
                                if(pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderNo(pi.getValue().toString());
                                }
                                break;
                            case "registeredClientId":

                                quoteRequest.setRegisteredClientId(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "voucherRealNo":
                                // An empty voucher number is also skipped, so an earlier value on
                                // the request is never overwritten with blank.
                                if(pi.getValue() != null && !pi.getValue().toString().isEmpty() && !pi.getValue().toString().contains("anyType")){
                                    quoteRequest.setVoucherNo(pi.getValue().toString());
                                }
                                break;
                            case "orderName":
                                if(pi.getValue().toString() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderName(pi.getValue().toString());
                                }
                                break;
                            case "requestDate":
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
                            case "additionalCharges":
                                if(!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setAdditionalCharges(pi.getValue().toString());
                                }
                                else{
                                    // A nil charge becomes "0" so later arithmetic on the string
                                    // always sees a number.
                                    quoteRequest.setAdditionalCharges("0");
                                }
                                break;
                            case "deliveryCharges":
                                if(!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setDeliveryCharges(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setDeliveryCharges("0");
                                }
                                break;
                            case "requestorPhone":

                                quoteRequest.setRequestorPhone(pi.getValue().toString());
                                break;
                            case "requestorTIN":

                                quoteRequest.setRequestorPAN(pi.getValue().toString());
                                break;
                            case "requestorVAT":

                                quoteRequest.setRequestorVAT(pi.getValue().toString());
                                break;
                            case "requestorCST":

                                quoteRequest.setRequestorCST(pi.getValue().toString());
                                break;
                            case "requestorRemarks":

                                quoteRequest.setRequestorComment(pi.getValue().toString());
                                break;
                            case "requestorAddress":

                                quoteRequest.setRequestorAddress(pi.getValue().toString());
                                break;
                            case "priceType":

                                quoteRequest.setPriceType(Integer.parseInt(pi.getValue().toString()));
                                break;
                            case "netTotal":
                                if(!pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setNetTotal(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setNetTotal("0");
                                }
                                break;
                            case "sellerLatitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setSellerLatitude(pi.getValue().toString());
                                }
                                break;
                            case "sellerLongitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setSellerLongitude(pi.getValue().toString());
                                }
                                break;
                            case "latitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setLatitude(pi.getValue().toString());
                                }
                                break;
                            case "longitude":
                                if(pi.getValue() != null && !pi.getValue().toString().contains("anyType")) {
                                    quoteRequest.setLongitude(pi.getValue().toString());
                                }
                                break;
                            case "status":

                                quoteRequest.setStatus(pi.getValue().toString());
                                break;
                            case "totalAmt1":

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
                            case "pointsUsed":
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsUsed(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setPointsUsed("0");
                                }
                                break;
                            // The points data value is stored twice, once as points data and once
                            // as total product GST.
                            case "pointsData":
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setPointsData(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setPointsData("");
                                }
                                // The points data value is also taken as the total product GST
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setTotalProductGST(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setTotalProductGST("0");
                                }
                                break;
                            case "totalProductGST":
                                if(!pi.getValue().toString().contains("anyType") && !pi.getValue().toString().isEmpty()) {
                                    quoteRequest.setTotalProductGST(pi.getValue().toString());
                                }
                                else{
                                    quoteRequest.setTotalProductGST("0");
                                }
                                break;
                            case "gstInvoiceData":
                                // The value is a list of key=value pairs separated by ';'. For
                                // example, "freight=120.5;packing=10;freightgst=18" gives freight
                                // 120.5, packing 10.0 and freightgst "18".
                                if(pi.getValue().toString() != null && !pi.getValue().toString().equalsIgnoreCase("anyType{}")) {

                                    // A bad number stops only the remaining pairs of this field.
                                    // Values already set stay, and the quote is still added.
                                    try {
                                        String[] gstInvoiceDataArray = pi.getValue().toString().split(";");

                                        for (String gstData : gstInvoiceDataArray) {

                                            String[] gstInvoiceSplitArray = gstData.split("=");
                                            // Pairs without exactly one '=' are ignored. This
                                            // includes empty segments and values that themselves
                                            // contain '='.
                                            if (gstInvoiceSplitArray.length == 2) {
                                                if (!gstInvoiceSplitArray[0].toString().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().contains("anyType")) {

                                                    // Keys are matched after trimming and are
                                                    // case-sensitive. Unknown keys are ignored.
                                                    switch (gstInvoiceSplitArray[0].toString().trim()) {
                                                        case "freight":
                                                            // Freight, packing and insurance must be numeric
                                                            // strings. Anything else throws into the catch
                                                            // above.
                                                            quoteRequest.setFreight(Double.parseDouble(gstInvoiceSplitArray[1].toString().trim()));
                                                            break;
                                                        case "packing":
                                                            quoteRequest.setPacking(Double.parseDouble(gstInvoiceSplitArray[1].toString().trim()));
                                                            break;
                                                        case "insurance":
                                                            quoteRequest.setInsurance(Double.parseDouble(gstInvoiceSplitArray[1].toString().trim()));
                                                            break;
                                                        case "freightgst":
                                                            // A blank or nil GST rate is stored as an empty
                                                            // string rather than left unset.
                                                            if (gstInvoiceSplitArray[1].toString() != null && !gstInvoiceSplitArray[1].toString().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().isEmpty()) {
                                                                quoteRequest.setFreightgst(gstInvoiceSplitArray[1].toString().trim());
                                                            } else {
                                                                quoteRequest.setFreightgst("");
                                                            }
                                                            break;
                                                        case "insurancegst":
                                                            if (gstInvoiceSplitArray[1].toString().trim() != null && !gstInvoiceSplitArray[1].toString().trim().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().isEmpty()) {
                                                                quoteRequest.setInsurancegst(gstInvoiceSplitArray[1].toString().trim());
                                                            } else {
                                                                quoteRequest.setInsurancegst("");
                                                            }
                                                            break;
                                                        case "packinggst":
                                                            // Unlike the other rates, the packing GST value is
                                                            // stored as it arrives, without trimming.
                                                            if (gstInvoiceSplitArray[1].toString() != null && !gstInvoiceSplitArray[1].toString().contains("anyType") && !gstInvoiceSplitArray[1].toString().isEmpty()) {
                                                                quoteRequest.setPackinggst(gstInvoiceSplitArray[1].toString());
                                                            } else {
                                                                quoteRequest.setPackinggst("");
                                                            }
                                                            break;
                                                        case "dispatchThrough":

                                                            if (gstInvoiceSplitArray[1].toString() != null && !gstInvoiceSplitArray[1].toString().trim().contains("anyType") && !gstInvoiceSplitArray[1].toString().trim().isEmpty()) {
                                                                // The dispatch text is stored untrimmed. Trimming is
                                                                // used only for the blank and nil check.
                                                                quoteRequest.setDispatchThrough(gstInvoiceSplitArray[1].toString());
                                                            } else {
                                                                quoteRequest.setDispatchThrough("");
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                                break;
                            case "preferredDeliveryTime":
                                // The delivery time must be a whole number that fits in a long. A
                                // nil value throws and ends parsing.
                                quoteRequest.setPreferredDeliveryTime(Long.parseLong(pi.getValue().toString()));
                                break;

                            default:

                        }
                    }

                    // Quotes with status "Deleted" (any case) are dropped. The status is read only
                    // after all fields of the element are parsed, so its position in the response
                    // does not matter.
                    if(!quoteRequest.getStatus().equalsIgnoreCase("Deleted")) {
                        // "Re-Scheduled" in any case is rewritten to "ReScheduled", so callers
                        // compare against one spelling.
                        if (quoteRequest.getStatus().equalsIgnoreCase("Re-Scheduled")) {
                            quoteRequest.setStatus("ReScheduled");
                        }
                        // The sparse array holds the same list instance under key 0 that
                        // setQuoteDetails receives, so both views share one list, which is empty
                        // here.
                        sparseArray.put(0, quoteDetails);

                        quoteRequest.setQuoteDetails(quoteDetails);
                        quoteRequest.setSparseQuoteDetails(sparseArray);

                        DisplayDebugMessage.show("Adding Order with Status as ::" + quoteRequest.getStatus());

                        quoteRequests.add(quoteRequest);
                    }
                }
            }
            return quoteRequests;
        } catch (IOException e) {

            // Only the transport call can throw IOException, so the list is still null when this
            // flag is set.
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {

            // Parser and other errors land here without setting the flag. Whatever list exists at
            // that point is returned.
            e.printStackTrace();
        }

        // This line is reached only after an exception. It returns null if the call failed, or the
        // partly filled list if parsing broke.
        return quoteRequests;
    }
}
