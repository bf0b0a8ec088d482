package com.pellaro.digitalcatalogue;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.DocumentDetails;
import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServices {

	/**
	 * The same value serves as the request namespace and as the prefix of the SOAP action.
	 */
	private static String NAMESPACE = "http://webservices.sample-vendor.example/";

	// Fetches the merchant's document settings; returns null when the request itself fails
    public DocumentDetails getDocDetails(boolean sendButtonClicked){
    	
    	String actionURL="", methodName="";
    	DocumentDetails documentDetails = null;
    	methodName = "getDocDetails2ForClient";
        // The SOAP action is the namespace followed by the method name, for example NAMESPACE +
        // "getDocDetails2ForClient".
        actionURL = NAMESPACE + methodName;
        
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        
        // This parse runs outside the try, so a null or non-numeric merchantTag throws to the
        // caller instead of returning null.
        soapObject.addProperty("merchantId", Integer.parseInt(AppProperty.merchantTag));		
                
        // The request uses a SOAP 1.1 envelope.
        SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(soapObject);
        
        // The endpoint is hostname, then merchant path, then "/MrchntSrvcs?wsdl", joined with no
        // separator added.
        String url = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/MrchntSrvcs?wsdl";
    	// The timeout is in milliseconds: 180000 ms is three minutes.
    	HttpTransportSE httpsse = new HttpTransportSE(url, 180000);
        Object responseObject = null;
        
    	try {
    		// Debug mode keeps the raw request and response XML on the transport for inspection.
    		httpsse.debug = true;
        	httpsse.call(actionURL, envelope, addAuthenticationHeader()); 
        	
        	// A body that is not a SoapObject fails this cast and lands in the generic catch while
        	// documentDetails is still null, so the method returns null.
        	responseObject = (Object) envelope.bodyIn;
        	SoapObject response= (SoapObject) responseObject;
			// The object is created only after the call and cast succeed. A later failure, such as
			// a non-numeric ID, stops parsing and returns a partly filled object instead of null.
			documentDetails = new DocumentDetails();
        	
        	// Only nested SoapObject children are read. Primitive properties at the top level of
        	// the response are ignored.
        	for (int i = 0; i < response.getPropertyCount(); i++) {
        		
        		Object subResponse =  response.getProperty(i);
        		
        		if(subResponse instanceof SoapObject) {
        			
        			SoapObject subResponse_sop = (SoapObject)subResponse;
  
        			for (int j = 0; j < subResponse_sop.getPropertyCount(); j++) {
        				       				
        				// A fresh PropertyInfo per field keeps a previous field's name or value
        				// from carrying over.
        				PropertyInfo property = new PropertyInfo();
        				subResponse_sop.getPropertyInfo(j, property);	
        				
        				if(property.getValue() == null || property.getValue().toString().contains("anyType"))		// to skip all the #anyType properties
        					continue;
        				
        				// Unrecognised names fall through to default and are dropped. If a name
        				// repeats, the later value overwrites the earlier one.
        				switch (property.getName()) {
							
        				case "ID":							
        					// A non-integer ID throws NumberFormatException and ends parsing of
        					// all remaining fields.
        					documentDetails.setID(Integer.parseInt(property.getValue().toString()));
							break;
							
						case "merchantID":							
							documentDetails.setMerchantID(Integer.parseInt(property.getValue().toString()));
							break;
							
						case "CREATE_PDF":
							
							documentDetails.setCREATE_PDF(property.getValue().toString());
							break;
							
						case "CREATE_PDF_NAME":
							documentDetails.setCREATE_PDF_NAME(property.getValue().toString());
							break;
							
						case "CREATE_EXCEL":
							documentDetails.setCREATE_EXCEL(property.getValue().toString());
							break;
							
						case "CREATE_EXCEL_NAME":
							
							documentDetails.setCREATE_EXCEL_NAME(property.getValue().toString());
							break;
							
						case "ATTACH_IMAGES":
							documentDetails.setATTACH_IMAGES(property.getValue().toString());
							break;
						case "ATTACH_IMAGES_NAME":
							documentDetails.setATTACH_IMAGES_NAME(property.getValue().toString());
							break;
						case "COMPANY_NAME":
							documentDetails.setCOMPANY_NAME(property.getValue().toString());
							break;
						case "COMPANY_NAME_NAME":
							documentDetails.setCOMPANY_NAME_NAME(property.getValue().toString());
							break;
						case "COPY_EMAIL_ID":
							documentDetails.setCOPY_EMAIL_ID(property.getValue().toString());
							break;
						case "COPY_EMAIL_ID_NAME":
							documentDetails.setCOPY_EMAIL_ID_NAME(property.getValue().toString());
							break;
						case "EXCEL_EMAIL_TO":
							documentDetails.setEXCEL_EMAIL_TO(property.getValue().toString());
							break;
						case "EXCEL_EMAIL_TO_NAME":
							documentDetails.setEXCEL_EMAIL_TO_NAME(property.getValue().toString());
							break;
						case "EMAIL_HEADER":
							documentDetails.setEMAIL_HEADER(property.getValue().toString());
							break;
						case "EMAIL_HEADER_NAME":
							documentDetails.setEMAIL_HEADER_NAME(property.getValue().toString());
							break;
						case "EMAIL_FOOTER":
							documentDetails.setEMAIL_FOOTER(property.getValue().toString());
							break;
						case "EMAIL_FOOTER_NAME":
							documentDetails.setEMAIL_FOOTER_NAME(property.getValue().toString());
							break;
						case "EMAIL_SUBJECT":
							documentDetails.setEMAIL_SUBJECT(property.getValue().toString());
							break;
						case "EMAIL_SUBJECT_NAME":
							documentDetails.setEMAIL_SUBJECT_NAME(property.getValue().toString());
							break;						
						case "DUAL_TAX":
							documentDetails.setDUAL_TAX(property.getValue().toString());
							break;
						case "DUAL_TAX_NAME":
							documentDetails.setDUAL_TAX_NAME(property.getValue().toString());
							break;						
						case "TAX1":
							
							// A blank or whitespace-only rate is stored as "0". Non-blank values
							// are stored as received, without trimming.
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX1(property.getValue().toString());
							break;
						case "TAX1_NAME":
							documentDetails.setTAX1_NAME(property.getValue().toString());
							break;						
						case "TAX2":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX2(property.getValue().toString());
							break;
						case "TAX2_NAME":
							documentDetails.setTAX2_NAME(property.getValue().toString());
							break;						
						case "TAX3":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX3(property.getValue().toString());
							break;
						case "TAX3_NAME":
							documentDetails.setTAX3_NAME(property.getValue().toString());
							break;						
						case "TAX4":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setTAX4(property.getValue().toString());
							break;
						case "TAX4_NAME":
							documentDetails.setTAX4_NAME(property.getValue().toString());
							break;						
						case "DOC_TITLE":
							documentDetails.setDOC_TITLE(property.getValue().toString());
							break;
						case "DOC_TITLE_NAME":
							documentDetails.setDOC_TITLE_NAME(property.getValue().toString());
							break;						
						case "DOC_DELIVERY_NOTE":
							documentDetails.setDOC_DELIVERY_NOTE(property.getValue().toString());
							break;
						case "DOC_DELIVERY_NOTE_NAME":
							documentDetails.setDOC_DELIVERY_NOTE_NAME(property.getValue().toString());
							break;						
						case "DOC_TERMS_OF_PAYMENT":
							documentDetails.setDOC_TERMS_OF_PAYMENT(property.getValue().toString());
							break;
						case "DOC_TERMS_OF_PAYMENT_NAME":
							documentDetails.setDOC_TERMS_OF_PAYMENT_NAME(property.getValue().toString());
							break;						
						case "DOC_DESTINATION":
							documentDetails.setDOC_DESTINATION(property.getValue().toString());
							break;
						case "DOC_DESTINATION_NAME":
							documentDetails.setDOC_DESTINATION_NAME(property.getValue().toString());
							break;						
						case "DOC_TERMS_OF_DELIVERY":
							documentDetails.setDOC_TERMS_OF_DELIVERY(property.getValue().toString());
							break;
						case "DOC_TERMS_OF_DELIVERY_NAME":
							documentDetails.setDOC_TERMS_OF_DELIVERY_NAME(property.getValue().toString());
							break;						
						case "DOC_VAT":
							documentDetails.setDOC_VAT(property.getValue().toString());
							break;
						case "DOC_VAT_NAME":
							documentDetails.setDOC_VAT_NAME(property.getValue().toString());
							break;						
						case "DOC_CST":
							documentDetails.setDOC_CST(property.getValue().toString());
							break;
						case "DOC_CST_NAME":
							documentDetails.setDOC_CST_NAME(property.getValue().toString());
							break;						
						case "DOC_SERVICE_TAX_NO":
							documentDetails.setDOC_SERVICE_TAX_NO(property.getValue().toString());
							break;
						case "DOC_SERVICE_TAX_NO_NAME":
							documentDetails.setDOC_SERVICE_TAX_NO_NAME(property.getValue().toString());
							break;						
						case "DOC_PAN_NO":
							documentDetails.setDOC_PAN_NO(property.getValue().toString());
							break;
						case "DOC_PAN_NO_NAME":
							documentDetails.setDOC_PAN_NO_NAME(property.getValue().toString());
							break;						
						case "DOC_DECLARATION":
							documentDetails.setDOC_DECLARATION(property.getValue().toString());
							break;
						case "DOC_DECLARATION_NAME":
							documentDetails.setDOC_DECLARATION_NAME(property.getValue().toString());
							break;						
						case "DOC_SIGNATURE":
							documentDetails.setDOC_SIGNATURE(property.getValue().toString());
							break;
						case "DOC_SIGNATURE_NAME":
							documentDetails.setDOC_SIGNATURE_NAME(property.getValue().toString());
							break;						
						case "DELIVERY_CHARGE_LIMIT":
							// Charge amounts get the same blank-to-"0" rule as the tax rates.
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setDELIVERY_CHARGE_LIMIT(property.getValue().toString());
							break;
						case "DELIVERY_CHARGE_LIMIT_NAME":
							documentDetails.setDELIVERY_CHARGE_LIMIT_NAME(property.getValue().toString());
							break;						
						case "DELIVERY_CHARGE":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setDELIVERY_CHARGE(property.getValue().toString());
							break;
						case "DELIVERY_CHARGE_NAME":
							documentDetails.setDELIVERY_CHARGE_NAME(property.getValue().toString());
							break;						
						case "ADDITIONAL_CHARGES":
							if(property.getValue().toString().trim().isEmpty()){
								property.setValue("0");
							}
							documentDetails.setADDITIONAL_CHARGES(property.getValue().toString());
							break;
						case "ADDITIONAL_CHARGES_NAME":
							documentDetails.setADDITIONAL_CHARGES_NAME(property.getValue().toString());
							break;						
						case "NAME_INTERNAL":
							documentDetails.setNAME_INTERNAL(property.getValue().toString());
							break;
						case "NAME_VALUE":
							documentDetails.setNAME_VALUE(property.getValue().toString());
							break;						
						case "CITY":
							documentDetails.setCITY(property.getValue().toString());
							break;
						case "CITY_NAME":
							documentDetails.setCITY_NAME(property.getValue().toString());
							break;
						case "MOBILE_NUMBER":
							documentDetails.setMOBILE_NUMBER(property.getValue().toString());
							break;
						case "MOBILE_NUMBER_NAME":
							documentDetails.setMOBILE_NUMBER_NAME(property.getValue().toString());
							break;						
						case "EMAIL_FOR_AUTH":
							documentDetails.setEMAIL_FOR_AUTH(property.getValue().toString());
							break;
						case "PASSWORD_FOR_AUTH":
							documentDetails.setPASSWORD_FOR_AUTH(property.getValue().toString());
							break;						
						case "APPLY_TAX":
							documentDetails.setAPPLY_TAX(property.getValue().toString());
							break;							
						default:
							break;
						}				
        			}
        		}
        	}
        	// Only "true" in any letter case enables tax. A missing, null, "1" or "yes" value all
        	// count as off.
        	boolean apply_tax = false;
        	if(documentDetails.getAPPLY_TAX() != null && documentDetails.getAPPLY_TAX().equalsIgnoreCase("true"))
        		apply_tax = true;
        	
        	// taxes are kept only when both the client and the merchant enable them
        	if(ClientConfig.applyTax && apply_tax){}
        	else
        	{
        		// When taxes are off, every rate becomes "0.00" and every label null, even if the
        		// response carried no tax fields at all.
        		documentDetails.setTAX1("0.00");
        		documentDetails.setTAX1_NAME(null);     		
        		
        		documentDetails.setTAX2("0.00");
        		documentDetails.setTAX2_NAME(null);     		
        		
        		documentDetails.setTAX3("0.00");
        		documentDetails.setTAX3_NAME(null);     		
        		
        		documentDetails.setTAX4("0.00");
        		documentDetails.setTAX4_NAME(null);     		
        		
        	}
       } catch (IOException e) {
           e.printStackTrace();
           // Only I/O failures raise the socket flag. This method never clears it, so it stays set
           // after a later successful call.
           AppProperty.socketException = true;
       }catch (Exception e) {
           e.printStackTrace();
       }
       return documentDetails;
    }

	
}
