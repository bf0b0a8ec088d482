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

/**
 * Client for the quotation SOAP service. It builds the request, calls the service, and maps the
 * response properties onto QuoteRequest objects.
 */
public class WebServices {

    private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

    /**
     * Fetches the quotation requests for one user and status. Returns null if the call or the
     * reading of the body fails before the list is created. Returns a partly filled list if a
     * property fails to parse later on. Returns an empty list when the response has no SoapObject
     * children or every request has status Deleted.
     */
    public ArrayList<QuoteRequest> getQuoteRequests(String status, int clientUserId){
        // Cleared on every call so the flag reflects only this request. Only the IOException path
        // sets it back to true.
        AppProperty.socketException = false;
        String methodName = "getQuotationRequestsForUser";
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        // merchantId is always sent as 1, whatever ClientConfig holds.
        request.addProperty("merchantId", 1);
        request.addProperty("userId", clientUserId);
        request.addProperty("status", status);
        // The request uses SOAP 1.1.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The service URL is APP_HOSTNAME plus merchantPath plus "/QttnSrvcs?wsdl". The timeout is
        // 180000 ms, which is 3 minutes.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl", 180000);
        SoapObject result;
        ArrayList<QuoteRequest> quoteRequests = null;
        try {
            // With debug on, ksoap2 keeps the request and response dumps on the transport.
            androidHttpTransport.debug = true;
            // The SOAPAction is NAMESPACE followed by the method name. The headers returned by
            // addAuthenticationHeader are sent with the request.
            androidHttpTransport.call(NAMESPACE + methodName, envelope, addAuthenticationHeader());

            // Any body that is not a SoapObject causes a ClassCastException. The generic catch
            // swallows it, and the method returns null.
            result = (SoapObject)envelope.bodyIn;
            quoteRequests = new ArrayList<QuoteRequest>();
            for(int i = 0; i < result.getPropertyCount(); i++){
                Object object = result.getProperty(i);
                // Children that are not SoapObjects, such as plain primitive values, are skipped.
                if(object instanceof SoapObject) {
                    SoapObject quoteRequestObject = (SoapObject) object;
                    QuoteRequest quoteRequest = new QuoteRequest();
                    // No details are read from this response, so this list stays empty. The same
                    // instance is set directly on the request and also stored under key 0 of the
                    // sparse array.
                    ArrayList<QuoteDetails> quoteDetails = new ArrayList<QuoteDetails>();
                    SparseArray<ArrayList<QuoteDetails>> multipleQuotationDetails = new SparseArray<ArrayList<QuoteDetails>>();
                    for (int qrPropertyIndex = 0; qrPropertyIndex < quoteRequestObject.getPropertyCount(); qrPropertyIndex++) {
                        PropertyInfo pInfo = new PropertyInfo();
                        quoteRequestObject.getPropertyInfo(qrPropertyIndex, pInfo);
                        // Properties are handled in the order the server sends them, and a later
                        // one overwrites an earlier one. gstInvoiceData sets the same requestor
                        // name, company, phone, CST, city, landmark, email and address as the
                        // top-level elements, so whichever arrives last decides the value. Element
                        // names not listed here are ignored.
                        switch (pInfo.name) {
                            case "clientGCMKey":
                                quoteRequest.setClientGCMKey(pInfo.getValue().toString());
                                break;
                            case "quoteId":
                                // A value that is not a whole number, such as an empty element,
                                // throws NumberFormatException here. The outer catch then handles
                                // it, so this request and every later one in the response are
                                // dropped, and the list built so far is returned. The same applies
                                // to every Integer, Double and Long parse in this switch.
                                quoteRequest.setQuoteId(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "poNumber":
                                quoteRequest.setPoNumber(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "orderNo":
                                // ksoap2 turns an element with no content into an object whose
                                // text is "anyType{}". Fields check for "anyType" to tell that
                                // case from real data. Here, orderNo is left unset rather than
                                // given a default.
                                if (pInfo.getValue().toString() != null && !pInfo.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderNo(pInfo.getValue().toString());
                                }
                                break;
                            case "orderName":
                                if (pInfo.getValue().toString() != null && !pInfo.getValue().toString().contains("anyType")) {
                                    quoteRequest.setOrderName(pInfo.getValue().toString());
                                }
                                break;
                            case "voucherRealNo":
                                // An empty string also leaves the voucher number unset.
                                if (pInfo.getValue() != null && !pInfo.getValue().toString().isEmpty() && !pInfo.getValue().toString().contains("anyType")) {
                                    quoteRequest.setVoucherNo(pInfo.getValue().toString());
                                }
                                break;
                            case "registeredClientId":
                                quoteRequest.setRegisteredClientId(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "requestDate":
                                quoteRequest.setRequestDate(pInfo.getValue().toString());
                                break;
                            case "requestorCity":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorCity("");
                                }else{
                                    quoteRequest.setRequestorCity(pInfo.getValue().toString());
                                }
                                break;
                            case "landmark":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorLandmark("");
                                }else{
                                    quoteRequest.setRequestorLandmark(pInfo.getValue().toString());
                                }
                                break;
                            case "requestorEmail":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorEmail("");
                                }else{
                                    quoteRequest.setRequestorEmail(pInfo.getValue().toString());
                                }
                                break;
                            case "netTotal":
                                // Amount fields fall back to "0" when empty. Text fields such as
                                // city and email fall back to "".
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setNetTotal("0");
                                }else{
                                    quoteRequest.setNetTotal(pInfo.getValue().toString());
                                }
                                break;
                            case "sellerLatitude":
                                if(pInfo.getValue() != null && !pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setSellerLatitude(pInfo.getValue().toString());
                                }
                                break;
                            case "sellerLongitude":
                                if(pInfo.getValue() != null && !pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setSellerLongitude(pInfo.getValue().toString());
                                }
                                break;
                            case "latitude":
                                if(pInfo.getValue() != null && !pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setLatitude(pInfo.getValue().toString());
                                }
                                break;
                            case "longitude":
                                if(pInfo.getValue() != null &&!pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setLongitude(pInfo.getValue().toString());
                                }
                                break;
                            case "requestorName":
                                // requestorName, requestorPhone, requestorTIN, requestorVAT,
                                // requestorCST and requestorRemarks are stored exactly as
                                // received, with no anyType substitution.
                                quoteRequest.setRequestorName(pInfo.getValue().toString());
                                break;
                            case "requestorCompany":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorCompanyName("");
                                }else{
                                    quoteRequest.setRequestorCompanyName(pInfo.getValue().toString());
                                }
                                break;
                            case "additionalCharges":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setAdditionalCharges("0");
                                }else{
                                    quoteRequest.setAdditionalCharges(pInfo.getValue().toString());
                                }
                                break;
                            case "deliveryCharges":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setDeliveryCharges("0");
                                }else{
                                    quoteRequest.setDeliveryCharges(pInfo.getValue().toString());
                                }
                                break;
                            case "requestorPhone":
                                quoteRequest.setRequestorPhone(pInfo.getValue().toString());
                                break;
                            case "requestorTIN":
                                // The requestorTIN element is stored through setRequestorPAN.
                                quoteRequest.setRequestorPAN(pInfo.getValue().toString());
                                break;
                            case "requestorVAT":
                                quoteRequest.setRequestorVAT(pInfo.getValue().toString());
                                break;
                            case "requestorCST":
                                quoteRequest.setRequestorCST(pInfo.getValue().toString());
                                break;
                            case "requestorRemarks":
                                quoteRequest.setRequestorComment(pInfo.getValue().toString());
                                break;
                            case "requestorAddress":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setRequestorAddress("");
                                }else{
                                    quoteRequest.setRequestorAddress(pInfo.getValue().toString());
                                }
                                break;
                            case "priceType":
                                quoteRequest.setPriceType(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "promoDiscount":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setPromoDiscount("0");
                                }else{
                                    quoteRequest.setPromoDiscount(pInfo.getValue().toString());
                                }
                                break;
                            case "promoCode":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    // An empty promoCode is stored as "0", not "".
                                    quoteRequest.setPromo("0");
                                }else{
                                    quoteRequest.setPromo(pInfo.getValue().toString());
                                }
                                break;
                            case "transactionId":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setTransactionId("");
                                }else{
                                    quoteRequest.setTransactionId(pInfo.getValue().toString());
                                }
                                break;
                            case "orderType":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setDeliveryType("");
                                }else{
                                    quoteRequest.setDeliveryType(pInfo.getValue().toString());
                                }

                                break;
                            case "quoteUID":
                                // A value that is blank after trimming also leaves quoteUID unset.
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().trim().isEmpty()){
                                    quoteRequest.setQuoteUID(pInfo.getValue().toString());
                                }
                                break;
                            case "paymentType":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setPaymentType("");
                                }else{
                                    quoteRequest.setPaymentType(pInfo.getValue().toString());
                                }
                                break;
                            case "paymentMode":
                                if(pInfo.getValue().toString().contains("anyType")){
                                    quoteRequest.setPaymentMode("");
                                }else{
                                    quoteRequest.setPaymentMode(pInfo.getValue().toString());
                                }
                                break;
                            case "status":
                                quoteRequest.setStatus(pInfo.getValue().toString());
                                break;
                            case "totalAmt1":
                                // totalAmt1 to totalAmt7 have no empty-value check, so an empty
                                // element ends the parse as described for quoteId.
                                quoteRequest.setTotalAmt1(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt2":
                                quoteRequest.setTotalAmt2(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt3":
                                quoteRequest.setTotalAmt3(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt4":
                                quoteRequest.setTotalAmt4(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt5":
                                quoteRequest.setTotalAmt5(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt6":
                                quoteRequest.setTotalAmt6(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalAmt7":
                                quoteRequest.setTotalAmt7(Double.parseDouble(pInfo.getValue().toString()));
                                break;
                            case "totalQty":
                                quoteRequest.setTotalQty(Integer.parseInt(pInfo.getValue().toString()));
                                break;
                            case "preferredDeliveryTime":
                                // preferredDeliveryTime is parsed as a long. An empty element
                                // aborts the list in the same way.
                                quoteRequest.setPreferredDeliveryTime(Long.parseLong(pInfo.getValue().toString()));
                                break;
                            case "pointsUsed":
                                // pointsUsed defaults to "0" and pointsData to "" when the element
                                // is empty or has no text.
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                    quoteRequest.setPointsUsed(pInfo.getValue().toString());
                                else
                                    quoteRequest.setPointsUsed("0");
                                break;
                            case "pointsData":
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                    quoteRequest.setPointsData(pInfo.getValue().toString());
                                else
                                    quoteRequest.setPointsData("");
                                break;
                            case "totalProductGST":
                                if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                    quoteRequest.setTotalProductGST(pInfo.getValue().toString());
                                else
                                    quoteRequest.setTotalProductGST("0");
                                break;
                            case "gstInvoiceData":
                                boolean nullData = false;
                                if(pInfo.getValue().toString()!=null) {
                                    // Only the exact text "anyType{}", in any letter case, counts
                                    // as empty here. Any other value is split into entries.
                                    nullData = pInfo.getValue().toString().equalsIgnoreCase("anyType{}");
                                    if(!nullData) {
                                        // entries are "key=value" pairs separated by ';'; a failing entry ends the parsing
                                        try {
                                            String[] InvoiceData = pInfo.getValue().toString().split(";");
                                            for(String invDataStirng : InvoiceData) {
                                                String[] DATA = invDataStirng.split("=");

                                                // Only entries that split into exactly two parts are
                                                // applied. For "freight=12.5;packing=;insurance=3",
                                                // freight becomes 12.5 and insurance becomes 3.
                                                // "packing=" splits to a single part because split
                                                // drops trailing empty strings, so it is skipped. An
                                                // entry with two '=' signs gives three parts and is
                                                // skipped too.
                                                if (DATA.length == 2 && !DATA[0].toString().contains("anyType") && !DATA[1].toString().trim().contains("anyType")) {
                                                    switch (DATA[0].toString().trim()) {
                                                        case "freight":
                                                            quoteRequest.setFreight(Double.parseDouble(DATA[1].toString().trim()));
                                                            break;
                                                        case "insurance":
                                                            quoteRequest.setInsurance(Double.parseDouble(DATA[1].toString().trim()));
                                                            break;
                                                        case "packing":
                                                            quoteRequest.setPacking(Double.parseDouble(DATA[1].toString().trim()));
                                                            break;
                                                        case "freightgst":
                                                            // freightgst and insurancegst are stored trimmed.
                                                            // packinggst is stored untrimmed. dispatchThrough is
                                                            // checked after trimming but stored untrimmed.
                                                            if (DATA[1].toString() != null && !DATA[1].toString().contains("anyType") && !DATA[1].toString().trim().isEmpty())
                                                                quoteRequest.setFreightgst(DATA[1].toString().trim());
                                                            else
                                                                quoteRequest.setFreightgst("");
                                                            break;
                                                        case "insurancegst":
                                                            if (DATA[1].toString().trim() != null && !DATA[1].toString().trim().contains("anyType") && !DATA[1].toString().trim().isEmpty())
                                                                quoteRequest.setInsurancegst(DATA[1].toString().trim());
                                                            else
                                                                quoteRequest.setInsurancegst("");
                                                            break;
                                                        case "packinggst":
                                                            if (DATA[1].toString() != null && !DATA[1].toString().contains("anyType") && !DATA[1].toString().isEmpty())
                                                                quoteRequest.setPackinggst(DATA[1].toString());
                                                            else
                                                                quoteRequest.setPackinggst("");
                                                            break;
                                                        case "dispatchThrough":
                                                            if (DATA[1].toString() != null && !DATA[1].toString().trim().contains("anyType") && !DATA[1].toString().trim().isEmpty())
                                                                quoteRequest.setDispatchThrough(DATA[1].toString());
                                                            else
                                                                quoteRequest.setDispatchThrough("");
                                                            break;
                                                        case "buyerName":
                                                            // These buyer entries write into the same fields as
                                                            // requestorName, requestorPhone, requestorCST and
                                                            // the other requestor elements, replacing any
                                                            // earlier value.
                                                            quoteRequest.setRequestorName(DATA[1].toString());
                                                            break;
                                                        case "buyerCompany":
                                                            if (DATA[1].toString().contains("anyType")) {
                                                                quoteRequest.setRequestorCompanyName("");
                                                            } else {
                                                                quoteRequest.setRequestorCompanyName(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerContact":
                                                            quoteRequest.setRequestorPhone(DATA[1].toString());
                                                            break;
                                                        case "requestorCST":
                                                            quoteRequest.setRequestorCST(DATA[1].toString());
                                                            break;
                                                        case "buyerCity":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorCity("");
                                                            }else{
                                                                quoteRequest.setRequestorCity(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerLandmark":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorLandmark("");
                                                            }else{
                                                                quoteRequest.setRequestorLandmark(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerEmail":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorEmail("");
                                                            }else{
                                                                quoteRequest.setRequestorEmail(DATA[1].toString());
                                                            }
                                                            break;
                                                        case "buyerAddress":
                                                            if(DATA[1].toString().contains("anyType")){
                                                                quoteRequest.setRequestorAddress("");
                                                            }else{
                                                                quoteRequest.setRequestorAddress(DATA[1].toString());
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // This catch is local to gstInvoiceData. Entries
                                            // applied before the failure keep their values, and
                                            // the request itself is still added to the list.
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                break;
                            case "gstInvoice":
                                // Any value containing "anyType", or an empty value, results in
                                // "". Only real text is kept.
                                if(pInfo.getValue().toString()!=null && !pInfo.getValue().toString().contains("anyType{}")) {
                                    if(!pInfo.getValue().toString().contains("anyType") && !pInfo.getValue().toString().isEmpty())
                                        quoteRequest.setGstInvoice(pInfo.getValue().toString());
                                    else
                                        quoteRequest.setGstInvoice("");
                                }else {
                                    quoteRequest.setGstInvoice("");
                                }
                                break;
                        }
                    }
                    // Requests with status Deleted, in any letter case, are left out of the
                    // result.
                    if(!quoteRequest.getStatus().equalsIgnoreCase("Deleted")) {
                        // "Re-Scheduled" is rewritten to "ReScheduled", and every other status is
                        // kept as received.
                        if (quoteRequest.getStatus().equalsIgnoreCase("Re-Scheduled")) {
                            quoteRequest.setStatus("ReScheduled");
                        }
                        // Key 0 holds the single details list, so both views refer to the same
                        // ArrayList.
                        multipleQuotationDetails.put(0, quoteDetails);
                        quoteRequest.setQuoteDetails(quoteDetails);
                        quoteRequest.setSparseQuoteDetails(multipleQuotationDetails);
                        // A debug message is shown for each request added to the result.
                        DisplayDebugMessage.show("Adding Order with Status as ::" + quoteRequest.getStatus());
                        quoteRequests.add(quoteRequest);
                    }
                }
            }
        }
        catch (IOException e) {
            // The flag is set only for I/O failures such as a timeout or a dropped connection. If
            // this happens during the call, the list is still null and null is returned.
            AppProperty.socketException = true;
            e.printStackTrace();
        }
        catch(Exception e){
            // Parse and cast failures end up here without setting socketException. The result is
            // null or the list built so far.
            e.printStackTrace();
        }
        // The result is null, empty or partly filled, as described at the top of this method.
        return quoteRequests;
    }

}
