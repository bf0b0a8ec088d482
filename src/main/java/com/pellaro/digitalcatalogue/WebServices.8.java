package com.pellaro.digitalcatalogue;

import android.util.Xml;
import com.google.gson.Gson;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Promo;
import com.milalor.util.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

/**
 * Fetches promo codes over SOAP from PromoSrvcs and fills the shared lists in AppProperty.
 */
public class WebServices{

    private static String NAMESPACE = "http://webservices.vendor.example/";
    private DatabaseHelper dbHelper;

    /**
     * Replaces AppProperty.promos with the active promos shown on app and slider, then stores them
     * as JSON through dbHelper.
     */
    public void getAllPromoCodes() {
        String URL;
        String SOAP_ACTION;
        String METHOD_NAME;
        SoapObject response = null;
        try {
            // Reset on every call so the flag reflects this request alone.
            AppProperty.socketException = false;
            URL = ClientConfig.APP_HOSTNAME+ClientConfig.merchantPath+"/PromoSrvcs" + "?wsdl";
            SOAP_ACTION = NAMESPACE + "getAllActivePromoCodes";
            METHOD_NAME = "getAllActivePromoCodes";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("arg0", Integer.valueOf(1));
            request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, envelope,addAuthenticationHeader());

            response = (SoapObject) envelope.bodyIn;
            // Cleared only after the call returns, so a failed request keeps the previous list. A
            // null body leaves it empty.
            AppProperty.promos.clear();
            if (response == null)
                return;
            Promo promo;
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object property = response.getProperty(i);
                promo = new Promo();
                if (property instanceof SoapObject) {
                    SoapObject cs =  (SoapObject) property;
                    try {
                        // A value whose text contains "anyType" is how ksoap2 renders an empty or
                        // nil element, so it is not taken as the field's value.
                        if (cs.getProperty("name").toString().contains("anyType"))
                            promo.setName(cs.getPropertyAsString(""));
                        else
                            promo.setName(cs.getPropertyAsString("name"));
                    } catch (Exception e) {
                        // A missing property makes getProperty throw, so each field falls back to
                        // "" on its own and does not lose the rest of the promo.
                        promo.setName("");
                    }

                    try {
                        // An empty promoCode element becomes "", the same as a missing one.
                        if (cs.getProperty("promoCode").toString().contains("anyType"))
                            promo.setPromoCode("");
                        else
                            promo.setPromoCode(cs.getPropertyAsString("promoCode"));
                    } catch (Exception e) {
                        promo.setPromoCode("");
                    }

                    try {
                        if (cs.getProperty("offerDetails").toString().contains("anyType"))
                            promo.setOfferDetails(cs.getPropertyAsString(""));
                        else
                            promo.setOfferDetails(cs.getPropertyAsString("offerDetails"));
                    } catch (Exception e) {
                        promo.setOfferDetails("");
                    }

                    try {
                        promo.setMinOrderValue(cs.getPropertyAsString("minOrderValue"));
                    } catch (Exception e) {
                        promo.setMinOrderValue("");
                    }

                    try {
                        promo.setMinQty(cs.getPropertyAsString("minQty"));
                    } catch (Exception e) {
                        promo.setMinQty("");
                    }

                    try {
                        if (cs.getProperty("validUpto").toString().contains("anyType"))
                            promo.setValidUpto(cs.getPropertyAsString(""));
                        else
                            promo.setValidUpto(cs.getPropertyAsString("validUpto"));
                    } catch (Exception e) {
                        promo.setValidUpto("");
                    }

                    try {
                        if (cs.getProperty("tnc").toString().contains("anyType"))
                            promo.setTnc(cs.getPropertyAsString(""));
                        else
                            promo.setTnc(cs.getPropertyAsString("tnc"));
                    } catch (Exception e) {
                        promo.setTnc("");
                    }

                    try {
                        if (cs.getProperty("promoType").toString().contains("anyType"))
                            promo.setPromoType(cs.getPropertyAsString(""));
                        else
                            promo.setPromoType(cs.getPropertyAsString("promoType"));
                    } catch (Exception e) {
                        promo.setPromoType("");
                    }

                    try {
                        // Only a case-insensitive "true" gives true. A missing flag defaults to
                        // true, so promos from servers that omit it are still shown.
                        promo.setShowOnApp(cs.getPropertyAsString("showOnApp").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setShowOnApp(true);
                    }

                    try {
                        promo.setDisplayOnSlider(cs.getPropertyAsString("displayOnSlider").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setDisplayOnSlider(true);
                    }

                    // The image is read outside any try, so a promo without an image ends the loop
                    // through the outer catch. Promos added so far are kept, and the cache write
                    // is skipped.
                    promo.setImage(ClientConfig.FILES_HOSTNAME+ClientConfig.merchantPath+"/" + cs.getPropertyAsString("image"));
                    // Only promos meant for both the app and the slider are kept.
                    if(promo.isDisplayOnSlider() && promo.isShowOnApp())
                        AppProperty.promos.add(promo);
                }

            }

            // The cache write has its own catch so a storage failure does not affect the in-memory
            // promos.
            try {
                openDB();
                Gson gson = new Gson();
                String jsonPromos = gson.toJson(AppProperty.promos);
                dbHelper.addPromoOnlineData(jsonPromos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException exception) {
            // Only I/O failures set socketException. Other errors are printed and leave it false.
            AppProperty.socketException = true;
            exception.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills AppProperty.promosForUser, from the server when online or from the last saved response
     * when offline.
     */
    public void getAllPromoCodesForUser(){
        // Loads at most once: a non-empty list is reused until something else clears it, even
        // after going online again.
        if(AppProperty.promosForUser.size() > 0) {
            return;
        }
        String URL;
        String SOAP_ACTION;
        String METHOD_NAME;
        SoapObject response = null;
        try {
            AppProperty.socketException = false;
            URL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/PromoSrvcs" + "?wsdl";
            SOAP_ACTION = NAMESPACE + "getAllPromoCodesForUser";
            METHOD_NAME = "getAllPromoCodesForUser";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("arg0", Integer.valueOf(AppProperty.buyerUserID));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            // debug must be on, or responseDump stays empty and nothing usable is cached for
            // offline use below.
            transport.debug = true;

            if (!AppProperty.loginStatus.equals("offline")) {
                transport.call(SOAP_ACTION, envelope, addAuthenticationHeader());
                // The raw response is stored before parsing, so the offline branch can replay it
                // through the same envelope.
                PreferenceManager.setPreference(UILApplication.getAppContext(), "offline_promo", transport.responseDump);
                response = (SoapObject) envelope.bodyIn;
            }else{
                // Offline: rebuild the response from the last cached SOAP dump
                String xml = PreferenceManager.getPreference(UILApplication.getAppContext(), "offline_promo");
                try {
                    InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "UTF-8");
                    envelope.parse(parser);
                    response = (SoapObject) envelope.bodyIn;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            AppProperty.promosForUser.clear();
            if (response == null)
                return;
            Promo promo;

            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object property = response.getProperty(i);
                promo = new Promo();
                if (property instanceof SoapObject) {
                    SoapObject cs =  (SoapObject) property;
                    try {
                        promo.setName(cs.getPropertyAsString("name"));
                    } catch (Exception e) {
                        promo.setName("");
                    }

                    try {
                        promo.setPromoCode(cs.getPropertyAsString("promoCode"));
                    } catch (Exception e) {
                        promo.setPromoCode("");
                    }

                    try {
                        promo.setDiscountType(cs.getPropertyAsString("discountType"));
                    } catch (Exception e) {
                        promo.setDiscountType("");
                    }

                    try {
                        promo.setDiscountValue(cs.getPropertyAsString("discountValue"));
                    } catch (Exception e) {
                        promo.setDiscountValue("");
                    }

                    try {
                        promo.setOfferDetails(cs.getPropertyAsString("offerDetails"));
                    } catch (Exception e) {
                        promo.setOfferDetails("");
                    }

                    try {
                        if (cs.getProperty("promoType").toString().contains("anyType"))
                            promo.setPromoType(cs.getPropertyAsString(""));
                        else
                            promo.setPromoType(cs.getPropertyAsString("promoType"));
                    } catch (Exception e) {
                        promo.setPromoType("");
                    }

                    try {
                        promo.setShowOnApp(cs.getPropertyAsString("showOnApp").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setShowOnApp(true);
                    }

                    try {
                        promo.setDisplayOnSlider(cs.getPropertyAsString("displayOnSlider").equalsIgnoreCase("true") ? true : false);
                    }catch (Exception e){
                        promo.setDisplayOnSlider(true);
                    }

                    promo.setImage(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + cs.getPropertyAsString("image"));
                    // A user promo needs a real code, not the "anyType{}" placeholder, and must
                    // not be a Banner. Slider flags are ignored here.
                    if(promo.isShowOnApp() && promo.getPromoCode() != null && !promo.getPromoCode().isEmpty() && !promo.getPromoCode().equalsIgnoreCase("anyType{}") && !promo.getPromoType().equalsIgnoreCase("Banner"))
                        AppProperty.promosForUser.add(promo);
                }

            }

        } catch (IOException exception) {
            AppProperty.socketException = true;
            exception.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
