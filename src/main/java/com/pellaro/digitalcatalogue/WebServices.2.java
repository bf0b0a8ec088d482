package com.pellaro.digitalcatalogue;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.OrderUpdateResponse;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.QuoteDetailsRequestRest;
import com.pellaro.dclist.QuoteRequestClientRest;
import com.pellaro.digitalcatalogue.fragment.UserDetailsFragment;
import com.pellaro.location.LocationUtils;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.HttpConnector;
import com.milalor.util.MarshalDouble;
import com.milalor.util.Util;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlSerializer;

public class WebServices{

// Namespace of the Webservice - can be found in WSDL

private static String NAMESPACE ="http://webservices.digitalcatalog.pellaro.com/";


private DatabaseHelper dbHelper;


/**
 * Builds one quote request twice: as a SOAP object (quoteData) and as a REST object
 * (quoteRequestClientDetails). Most of the values come from the static AppProperty buyer fields.
 * Returns the server's quote id, 1 when the order is only stored locally, or -1 on failure or when
 * itemRowList is null.
 */
private int createQuoteRequestMain(List<ItemRow> itemRowList,SparseArray<OrderedCart> mOrderedCart,double deliveryAmount, int sellerId){

	if(itemRowList == null){
		return -1;
	}

	// When no cart is passed, the global ordered cart is used.
	if(mOrderedCart == null)
		mOrderedCart = AppProperty.orderedCart;

	//TODO check if orderedCart is null

	String methodData = null;

	// The sample flag is checked last, so when both flags are set the method is
	// createQuotationRequestForSample.
	methodData = "createQuotationRequest";

	if(ClientConfig.createQuoteStockRequest == true){

		methodData = "createQuotationRequestForStock";
	}


	if(ClientConfig.createQuoteSampleRequest == true){

		methodData = "createQuotationRequestForSample";
	}

	// Cleared here so that socketException reflects only an IOException from this call.
	AppProperty.socketException=false;

	// Create soap object with namespace and method name

	SoapObject request = new SoapObject(NAMESPACE,methodData);

	SoapObject quoteData=new SoapObject(null,"quoteData");

	quoteData.addProperty("clientGCMKey", AppProperty.gcmkey);
	quoteData.addProperty("merchantId", 1);
	quoteData.addProperty("requestorCompany", AppProperty.buyercompanyName);
	quoteData.addProperty("requestorName", AppProperty.buyerName);
	quoteData.addProperty("requestorEmail", AppProperty.buyeremail);
	quoteData.addProperty("requestorPhone", AppProperty.buyerphone);
	quoteData.addProperty("requestorCity", AppProperty.buyercity);
	quoteData.addProperty("requestorState", AppProperty.buyerState);	
	quoteData.addProperty("requestorCountry", AppProperty.buyerCountry);
	quoteData.addProperty("requestorLandmark", AppProperty.buyerLandmark);
	quoteData.addProperty("requestorTIN", AppProperty.buyerpan);
	quoteData.addProperty("requestorVAT", AppProperty.buyervat);

	quoteData.addProperty("requestorCST", AppProperty.vatcstper);
	quoteData.addProperty("requestorGSTNo", AppProperty.buyerGst);

	quoteData.addProperty("requestorAddress", AppProperty.buyerAddress);
	quoteData.addProperty("preferredTransport", AppProperty.buyerTransportType);

	QuoteRequestClientRest quoteRequestClientDetails = new  QuoteRequestClientRest();
	quoteRequestClientDetails.setClientGCMKey(AppProperty.gcmkey);
	quoteRequestClientDetails.setMerchantId(1);
	quoteRequestClientDetails.setRequestorCompany(AppProperty.buyercompanyName);
	quoteRequestClientDetails.setRequestorName(AppProperty.buyerName);
	quoteRequestClientDetails.setRequestorEmail(AppProperty.buyeremail);
	quoteRequestClientDetails.setRequestorPhone(AppProperty.buyerphone);
	quoteRequestClientDetails.setRequestorCity(AppProperty.buyercity);
	quoteRequestClientDetails.setRequestorState(AppProperty.buyerState);
	quoteRequestClientDetails.setRequestorCountry(AppProperty.buyerCountry);
	quoteRequestClientDetails.setRequestorLandmark(AppProperty.buyerLandmark);
	quoteRequestClientDetails.setRequestorTIN(AppProperty.buyerpan);
	quoteRequestClientDetails.setRequestorVAT(AppProperty.buyervat);
	quoteRequestClientDetails.setRequestorCST(AppProperty.vatcstper);
	quoteRequestClientDetails.setRequestorGSTNo(AppProperty.buyerGst);

	quoteRequestClientDetails.setRequestorAddress(AppProperty.buyerAddress);
	quoteRequestClientDetails.setPreferredTransport(AppProperty.buyerTransportType);

	if(ClientConfig.hasRestorent==true){
		quoteRequestClientDetails.setTableId(AppProperty.selectedTable);
	}
	if(ClientConfig.hasRestorent==true){
		quoteData.addProperty("tableId",  AppProperty.selectedTable);
	}

	String reqRemarks=AppProperty.buyerComment;
	quoteData.addProperty("requestorRemarks",  reqRemarks);

	quoteData.addProperty("landmark",  AppProperty.buyerLandmark);
	quoteData.addProperty("paymentType",  AppProperty.buyerPaymentType);
	quoteData.addProperty("preferredDeliveryTime",  (long)AppProperty.buyerPreferredDeliveryTimeLong);
	quoteData.addProperty("source",  "Android");
	quoteData.addProperty("additionalData",  AppProperty.volumetricWeight);
	quoteData.addProperty("redeemPoints",  AppProperty.redeemPoints);
	quoteData.addProperty("branchAddress",  AppProperty.selectedStoreDetails);

	quoteRequestClientDetails.setRequestorRemarks(reqRemarks);
	quoteRequestClientDetails.setRequestorRemarks(AppProperty.buyerComment);
	quoteRequestClientDetails.setLandmark(AppProperty.buyerLandmark);
	quoteRequestClientDetails.setPaymentType(AppProperty.buyerPaymentType);

	quoteRequestClientDetails.setPreferredDeliveryTime(AppProperty.buyerPreferredDeliveryTimeLong);
	quoteRequestClientDetails.setSource("Android");
	quoteRequestClientDetails.setAdditionalData(AppProperty.volumetricWeight);
	quoteRequestClientDetails.setRedeemPoints(AppProperty.redeemPoints);
	quoteRequestClientDetails.setBranchAddress(AppProperty.selectedStoreDetails);

	int stockId=0;

	// The SOAP request carries sellerId only when it is positive, but the REST object always gets
	// it, including 0 or a negative value.
	if(sellerId > 0){
	quoteData.addProperty("sellerId", sellerId);
	}

	// A store id that is non-numeric or null leaves storeId as 0 in both forms.
	try {
		stockId = Integer.parseInt(AppProperty.selectedStoreId);
	} catch (NumberFormatException e) {

		e.printStackTrace();
	}

	quoteRequestClientDetails.setSellerId(sellerId);
	quoteRequestClientDetails.setStoreId(stockId);

	quoteData.addProperty("storeId", stockId);

	// The placeholder must be cleared before it is copied into preferredDeliveryTimeToDisplay
	// below, or the server receives the literal "Please Select".
	if(AppProperty.buyerPreferredDeliveryTime.equals("Please Select")){
		AppProperty.buyerPreferredDeliveryTime = "";
	}

	// For this application type the status is always "Delivered" and the silver rate is sent.
	// Otherwise a status and voucher type are sent only when instant order status is enabled and a
	// status was chosen. None of these reach the REST object.
	if(Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type)) == true){
		quoteData.addProperty("silverRate", AppProperty.silver_rate);
		quoteData.addProperty("status","Delivered");
	}else if(UILApplication.getAppFeatures().isShow_instant_order_status() == true){
		if(AppProperty.selected_order_status != null && !AppProperty.selected_order_status.isEmpty()){
			quoteData.addProperty("status", AppProperty.selected_order_status);
			quoteData.addProperty("voucherType", AppProperty.selected_voucherType);
		}
	}
	

	quoteData.addProperty("preferredDeliveryTimeToDisplay", AppProperty.buyerPreferredDeliveryTime);
	quoteData.addProperty("orderType", AppProperty.buyerOrderType);
	quoteData.addProperty("deliveryDate", 0);
	quoteData.addProperty("modeOfTransport", "");
	quoteData.addProperty("promo", UserDetailsFragment.promoCode);
	if(AppProperty.loginStatus.equalsIgnoreCase("Offline")){
		quoteData.addProperty("promoDiscount", AppProperty.promoDiscount);	
		quoteData.addProperty("requestDate", Util.getDateTime());
	}

	quoteData.addProperty("additionalCharges", deliveryAmount);
	quoteData.addProperty("courierId", AppProperty.buyerCourierId);
	// An empty pincode or "N/A" becomes 0. A non-numeric pincode, or a null one, throws and is
	// caught. In that case the SOAP request has no pincode property, but the REST object still
	// gets 0. Example: " 560001 " is trimmed and sent as 560001.
	int pinCode=0;
	try{

		if(AppProperty.buyerpincode.trim().isEmpty()){
			pinCode=0;
		}else if(AppProperty.buyerpincode.equalsIgnoreCase("N/A")){
			pinCode=0;
		}else{
			pinCode = Integer.parseInt(AppProperty.buyerpincode.trim());
		}
		quoteData.addProperty("pincode", pinCode);
	}catch(Exception e){
		e.printStackTrace();
	}

	quoteData.addProperty("orderName", AppProperty.buyerOrderName);
	quoteData.addProperty("orderNo", AppProperty.buyerVoucherNo);
	quoteData.addProperty("referenceNo", AppProperty.orderReferenceNo);
	
	quoteRequestClientDetails.setPreferredDeliveryTimeToDisplay(AppProperty.buyerPreferredDeliveryTime);
	quoteRequestClientDetails.setOrderType(AppProperty.buyerOrderType);
	quoteRequestClientDetails.setModeOfTransport("");
	quoteRequestClientDetails.setPromo(UserDetailsFragment.promoCode);

	quoteRequestClientDetails.setAdditionalCharges(deliveryAmount);
	quoteRequestClientDetails.setCourierId(AppProperty.buyerCourierId);
	quoteRequestClientDetails.setPincode(pinCode);
	quoteRequestClientDetails.setOrderName(AppProperty.buyerOrderName);
	quoteRequestClientDetails.setOrderNo(AppProperty.buyerVoucherNo);
	quoteRequestClientDetails.setReferenceNo(AppProperty.orderReferenceNo);

	// Coordinates come from the fragment's current location when location is required, otherwise
	// from the stored JSON LatLng when seller tracking is on. Any failure just omits latitude and
	// longitude.
	if(AppProperty.locationRequired == true){
		try {
			if(UserDetailsFragment.mLocation!=null){
				quoteData.addProperty("latitude", String.valueOf(UserDetailsFragment.mLocation.getLatitude()));
				quoteData.addProperty("longitude", String.valueOf(UserDetailsFragment.mLocation.getLongitude()));

				quoteRequestClientDetails.setLatitude(String.valueOf(UserDetailsFragment.mLocation.getLatitude()));
				quoteRequestClientDetails.setLongitude(String.valueOf(UserDetailsFragment.mLocation.getLongitude()));
			}
		} catch (Exception e) {
		}
	}else if(UILApplication.getAppFeatures().isTrack_sellers() == true){
		try {
			String locationStr = LocationUtils.getLocationResult(UILApplication.getAppContext());

			if(locationStr.isEmpty() == false){
				LatLng latLng = new Gson().fromJson(locationStr, LatLng.class);

				if(latLng != null){
					quoteData.addProperty("latitude", String.valueOf(latLng.latitude));
					quoteData.addProperty("longitude", String.valueOf(latLng.longitude));

					quoteRequestClientDetails.setLatitude(String.valueOf(latLng.latitude));
					quoteRequestClientDetails.setLongitude(String.valueOf(latLng.longitude));	
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		 
	}

	// A positive AppProperty.sellerId means a client was selected. A sales executive or agent
	// ordering for someone else is recorded under their own id, and the selected client becomes
	// registeredClientId.
	if(AppProperty.sellerId > 0){
		
		if((AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.sale_executive)) || 
				AppProperty.buyerRole.equalsIgnoreCase("Agent")) && (AppProperty.buyerUserID != AppProperty.sellerId)){
			
			// The key stays "salesPersonId" when the role passed the literal "Agent" test but does
			// not match R.string.agent. In that case the REST object gets no agent or sales person
			// id.
			String mRole = "salesPersonId";
			
			if(AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.sale_executive))){
				mRole = "salesPersonId";
				quoteRequestClientDetails.setSalesPersonId(AppProperty.buyerUserID);
			}else if(AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.agent))){
				mRole = "agentId";
				quoteRequestClientDetails.setAgentId(AppProperty.buyerUserID);
			}
			
			quoteData.addProperty(mRole, AppProperty.buyerUserID);
			quoteData.addProperty("registeredClientId", AppProperty.sellerId);	
			quoteRequestClientDetails.setRegisteredClientId(AppProperty.sellerId);
		
		}else{
			
			// For any other buyer, or one ordering for their own id, the buyer is the registered
			// client and salesPersonId is 0.
			try {
				quoteData.addProperty("salesPersonId", 0);
				quoteData.addProperty("registeredClientId", AppProperty.buyerUserID);	
				
				quoteRequestClientDetails.setRegisteredClientId(AppProperty.buyerUserID);						
				quoteRequestClientDetails.setSalesPersonId(0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}else{
		
		// With no client selected, the buyer is always the registered client. A sales executive is
		// also sent as the sales person.
		if(AppProperty.buyerRole.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.sale_executive))){
			quoteData.addProperty("salesPersonId", AppProperty.buyerUserID);
			quoteRequestClientDetails.setSalesPersonId(AppProperty.buyerUserID);
		}
		
		try {
			quoteData.addProperty("registeredClientId", AppProperty.buyerUserID);

			quoteRequestClientDetails.setRegisteredClientId(AppProperty.buyerUserID);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	quoteData.addProperty("shippingAddress",  AppProperty.selectedshippingAddress);
	quoteRequestClientDetails.setShippingAddress(AppProperty.selectedshippingAddress);

	ArrayList<QuoteDetailsRequestRest> quoteDetailsRestList = new ArrayList<QuoteDetailsRequestRest>();

	// Every item id must have an entry in mOrderedCart. A missing one throws a
	// NullPointerException out of this method, because this loop is outside any try.
	for(int i=0;i<itemRowList.size();i++){
		List<Cart> cartsList = mOrderedCart.get(itemRowList.get(i).getItemId()).getCarts();
		for(int j=0;j<cartsList.size();j++){
			// Cart lines that are null, have an empty quantity, or have a quantity of 0 or less
			// are skipped. A non-numeric quantity or price throws out of the method. The SOAP and
			// REST lists only gain entries together, so they stay in step.
			if(cartsList.get(j)!=null && cartsList.get(j).getCartQty()!=null 
					&&!cartsList.get(j).getCartQty().equals("")){
				if(Integer.valueOf(cartsList.get(j).getCartQty())>0){

					QuoteDetailsRequestRest quoteDetailsRequest = new QuoteDetailsRequestRest();

					SoapObject quoteDetails=new SoapObject(null,"quoteDetails");
					quoteDetails.addProperty("catId", cartsList.get(j).getCartCatId());
					quoteDetails.addProperty("pdId", cartsList.get(j).getCartDataId());
					quoteDetails.addProperty("productId", itemRowList.get(i).getItemId());
					quoteDetails.addProperty("quantity", Integer.valueOf(cartsList.get(j).getCartQty()));
					// The numeric discount is always 1; the actual discount travels as
					// discountStr.
					quoteDetails.addProperty("discount", 1);

					quoteDetails.addProperty("discountStr", cartsList.get(j).getDiscount());
					quoteDetails.addProperty("price1", Double.valueOf(cartsList.get(j).getCartPrice1()));
					quoteDetails.addProperty("price2", Double.valueOf(cartsList.get(j).getCartPrice2()));
					quoteDetails.addProperty("price3", Double.valueOf(cartsList.get(j).getCartPrice3()));
					quoteDetails.addProperty("price4", Double.valueOf(cartsList.get(j).getCartPrice4()));
					quoteDetails.addProperty("price5", Double.valueOf(cartsList.get(j).getCartPrice5()));
					quoteDetails.addProperty("price6", Double.valueOf(cartsList.get(j).getCartPrice6()));
					quoteDetails.addProperty("price7", Double.valueOf(cartsList.get(j).getCartPrice7()));

					// price is always taken from price1.
					quoteDetails.addProperty("price", (double)(Double.parseDouble(cartsList.get(j).getCartPrice1())));
					quoteDetails.addProperty("sizeUnit", cartsList.get(j).getCartSizeUnit());
					quoteDetails.addProperty("sizeUnitValue", cartsList.get(j).getCartSizeUnitValue());		
					quoteDetails.addProperty("color", cartsList.get(j).getCartColor());
					quoteDetails.addProperty("sellerId", cartsList.get(j).getSellerId());
					quoteDetails.addProperty("GST", itemRowList.get(i).getGST());
					quoteDetails.addProperty("productOptions", itemRowList.get(i).getFoodType());

					quoteDetailsRequest.setProductOptions(itemRowList.get(i).getFoodType());
					quoteDetailsRequest.setCatId(cartsList.get(j).getCartCatId());
					quoteDetailsRequest.setPdId(cartsList.get(j).getCartDataId());
					quoteDetailsRequest.setProductId(itemRowList.get(i).getItemId());
					quoteDetailsRequest.setQuantity(Integer.valueOf(cartsList.get(j).getCartQty()));
					quoteDetailsRequest.setDiscount(1.0);

					quoteDetailsRequest.setDiscountStr(cartsList.get(j).getDiscount());
					quoteDetailsRequest.setPrice((double)Double.parseDouble(cartsList.get(j).getCartPrice1()));
					quoteDetailsRequest.setPrice1(Double.parseDouble(cartsList.get(j).getCartPrice1()));
					quoteDetailsRequest.setPrice2(Double.parseDouble(cartsList.get(j).getCartPrice2()));
					quoteDetailsRequest.setPrice3(Double.parseDouble(cartsList.get(j).getCartPrice3()));
					quoteDetailsRequest.setPrice4(Double.parseDouble(cartsList.get(j).getCartPrice4()));
					quoteDetailsRequest.setPrice5(Double.parseDouble(cartsList.get(j).getCartPrice5()));
					quoteDetailsRequest.setPrice6(Double.parseDouble(cartsList.get(j).getCartPrice6()));
					quoteDetailsRequest.setPrice7(Double.parseDouble(cartsList.get(j).getCartPrice7()));
					quoteDetailsRequest.setGST(itemRowList.get(i).getGST());
					quoteDetailsRequest.setSellerId(cartsList.get(j).getSellerId());
					quoteDetailsRequest.setSizeUnit(cartsList.get(j).getCartSizeUnit());
					quoteDetailsRequest.setSizeUnitValue(cartsList.get(j).getCartSizeUnitValue());
					quoteDetailsRequest.setColor(cartsList.get(j).getCartColor());


					// addProperty appends, so this price and the quantity values below follow the
					// ones already added rather than replacing them. For the pieces stock type,
					// quantity and grossQty are the piece count; for any other stock type, the net
					// weight.
					if(Util.getApplicationType(UILApplication.getAppContext().getString(R.string.application_type)) == true){

						quoteDetails.addProperty("price",(double)Double.parseDouble(cartsList.get(j).getCartPrice1()));						
						quoteDetails.addProperty("netWeight",(double)cartsList.get(j).getNetWeight());
						quoteDetails.addProperty("grossStock",(double)cartsList.get(j).getGrossWeight());
						quoteDetails.addProperty("pieces",(double)cartsList.get(j).getPieces());
						if(cartsList.get(j).getStockType().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.pieces))){
							quoteDetails.addProperty("quantity",(double)cartsList.get(j).getPieces());
							quoteDetails.addProperty("grossQty",(double)cartsList.get(j).getPieces());
						}else{
							quoteDetails.addProperty("quantity",(double)cartsList.get(j).getNetWeight());
							quoteDetails.addProperty("grossQty",(double)cartsList.get(j).getNetWeight());
						}						
						quoteDetails.addProperty("stockType",cartsList.get(j).getStockType());
						
					}else{
						// Otherwise grossQty is the cart quantity as a double.
						quoteDetails.addProperty("grossQty",(double)Double.parseDouble(cartsList.get(j).getCartQty()));						
					}

					// check whether application is for customization apps
					if(Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization)) == true){

						// Builds three comma-separated lists that stay index-aligned: the upload
						// results, each image's type, and a "0|0|0" entry per image. Files are
						// taken in the order preview, original, print, and missing files are
						// skipped. Example: one preview and one print file give imageListType
						// "previewImage,imageToPrint" and imageParams "0|0|0,0|0|0".
						String imageLists = "";
						String imageType = "";
						String imageParams = "";

						if(cartsList.get(j).getImageToShow() != null && cartsList.get(j).getImageToShow().size() > 0){
							for(int p = 0; p < cartsList.get(j).getImageToShow().size(); p++){
								File jpgFile = new File((String) cartsList.get(j).getImageToShow().get(p));
								if(jpgFile.exists()){
									if(imageLists.equals("")){
										imageLists = uploadFile(jpgFile, "CustomizedImages");

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}

										imageType = "previewImage";
									}else{
										imageLists = imageLists + "," + uploadFile(jpgFile, "CustomizedImages");
										imageType = imageType + "," + "previewImage";

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}
									}
								}
							}
						}

						if(cartsList.get(j).getUserSelectedImage() != null && cartsList.get(j).getUserSelectedImage().size() > 0){
							for(int p = 0; p < cartsList.get(j).getUserSelectedImage().size(); p++){
								File jpgFile = new File((String) cartsList.get(j).getUserSelectedImage().get(p));
								if(jpgFile.exists()){
									if(imageLists.equals("")){
										if(jpgFile.exists() == true){
											imageLists = uploadFile(jpgFile, "CustomizedImages");
											imageType = "originalImage";

											if(imageParams.isEmpty() == true){
												imageParams = imageParams + "0|0|0";
											}else{
												imageParams = imageParams + "," + "0|0|0";	
											}

										}
									}else{
										imageLists = imageLists + "," + uploadFile(jpgFile, "CustomizedImages");
										imageType = imageType + "," + "originalImage";

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}						
									}
								}
							}
						}

						if(cartsList.get(j).getImageToPrint() != null && cartsList.get(j).getImageToPrint().size() > 0){
							for(int p = 0; p < cartsList.get(j).getImageToPrint().size(); p++){
								File jpgFile = new File((String) cartsList.get(j).getImageToPrint().get(p));
								if(jpgFile.exists()){
									if(imageLists.equals("")){										
										imageLists = uploadFile(jpgFile, "CustomizedImages");
										imageType = "imageToPrint";

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}						

									}else{
										imageLists = imageLists + "," + uploadFile(jpgFile, "CustomizedImages");
										imageType = imageType + "," + "imageToPrint";		

										if(imageParams.isEmpty() == true){
											imageParams = imageParams + "0|0|0";
										}else{
											imageParams = imageParams + "," + "0|0|0";	
										}					
									}
								}
							}
						}

						quoteDetails.addProperty("imageList", imageLists);
						quoteDetails.addProperty("imageListType", imageType);
						quoteDetails.addProperty("imageParams", imageParams);
					}

					quoteDetailsRestList.add(quoteDetailsRequest);
					quoteData.addSoapObject(quoteDetails);
				}
			}
		}
	}

	request.addSoapObject(quoteData);

	quoteRequestClientDetails.setQuoteDetails(quoteDetailsRestList);
	
	// A restaurant table that already has a non-zero quote id gets these products added to that
	// order through the REST endpoint instead of creating a new quotation. On success the table
	// selection is cleared. On failure this falls through to the shared reset and -1, which leaves
	// selectedTable set.
	if(ClientConfig.hasRestorent==true && AppProperty.mTableQuoteIds.get(AppProperty.selectedTable) != null && AppProperty.mTableQuoteIds.get(AppProperty.selectedTable) != 0){
		
		String url = ClientConfig.REST_HOSTNAME + ClientConfig.merchantPath + "/AddProductsToExistingOrder";		
		Map params = new HashMap();

		params.put("orderdata", new Gson().toJson(quoteRequestClientDetails));
		params.put("quoteId",AppProperty.mTableQuoteIds.get(AppProperty.selectedTable));
		
		String tmpPostStr = null;
		try {
			tmpPostStr = new HttpConnector().sendPost(url, params);

			OrderUpdateResponse updateResponse = new Gson().fromJson(tmpPostStr, OrderUpdateResponse.class);
						
			int quoteId = Integer.parseInt(updateResponse.getQuoteId());

			AppProperty.selectedTable = 0;
			return quoteId;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}else{
		// Envelope for sending Object Request

		SoapSerializationEnvelope soap_envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11 );
		soap_envelope.setOutputSoapObject(request);

		// Registered so that the double-valued properties added above can be serialized into the
		// envelope.
		new MarshalDouble().register(soap_envelope);
		// The timeout is in milliseconds: 180000 is 3 minutes.
		HttpTransportSE httpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/QttnSrvcs?wsdl",180000);

		try {

			Object response =null;

			// When offline, or when save-online was requested, nothing is sent. The envelope XML
			// is stored in the local database and 1 is returned instead of a server quote id. If
			// serialization fails, whatever was written so far is stored.
			if(AppProperty.loginStatus.equals("offline") == true || AppProperty.hasClickedSaveOnline == true){

				response = 1;

				XmlSerializer serializer;

				serializer = Xml.newSerializer();
				ByteArrayOutputStream writer = new ByteArrayOutputStream();

				try {
					serializer.setOutput(writer, "UTF-8");
					soap_envelope.write(serializer);
					serializer.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}

				openDB();

				SharedPreferences preferences = UILApplication.getAppContext().getSharedPreferences(AppProperty.sharedPreferences,0);

				// The counter is read, incremented and saved only after the insert. Example: a
				// stored ordernum of 4 saves this order as "5", then stores 5.
				int orderNum = preferences.getInt("ordernum",0)+1;
				dbHelper.InsertOrderData(writer.toString(),String.valueOf(orderNum));

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("ordernum",orderNum);
				editor.apply();

				AppProperty.hasClickedSaveOnline = false;

			}else{
			
				XmlSerializer serializer;

				serializer = Xml.newSerializer();
				ByteArrayOutputStream writer = new ByteArrayOutputStream();

				try {
					serializer.setOutput(writer, "UTF-8");
					soap_envelope.write(serializer);
					serializer.flush();
					// Kept in AppProperty.dbXMLStringforOrder before the call, so it holds the XML
					// even when the call fails.
					AppProperty.dbXMLStringforOrder = writer.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

				httpTransport.debug = true;
				httpTransport.call(NAMESPACE + methodData, soap_envelope,addAuthenticationHeader());
				// A fault returns -1 directly, which skips the status, table and flag resets below
				// and at the end.
				if(soap_envelope.bodyIn instanceof SoapFault) {
					String str=((SoapFault) soap_envelope.bodyIn).faultstring;
				return -1;
				} else {
					SoapObject resultRequestSOAP = (SoapObject) soap_envelope.bodyIn;
					DisplayDebugMessage.show("res is::"+resultRequestSOAP);
					// The server's "return" property is the new quote id.
					response = Integer.parseInt(resultRequestSOAP.getProperty("return").toString());
				
				}

				AppProperty.hasClickedSaveOnline = false;
			}
			
			// The status and table selection are cleared only after a successful send or a local
			// save.
			AppProperty.selected_order_status = "";
			
			AppProperty.selectedTable = 0;

			return (Integer) response;

		} catch(IOException e) {
			// Network errors set socketException for the caller. Any other exception only leads to
			// -1.
			AppProperty.socketException=true;
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reached only on failure. It clears the save-online flag and the shipping address.
	AppProperty.hasClickedSaveOnline=false;
	AppProperty.selectedshippingAddress = "";

	return -1;
}


}
