package com.pellaro.digitalcatalogue;
import com.pellaro.dclist.Album;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.ClientConfig;
import com.milalor.util.Util;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Helper class to prepare SOAP Exchange and to handle server responses according
 * to application need.
 */
public class WebServices {
    /**
     * The SOAP action of each call is NAMESPACE followed by the operation name. The trailing "/"
     * gives, for example, ".../getAllPincodes".
     */
    private static String NAMESPACE = "http://webservices.catalog-service.example/";

    public ArrayList<String> getAllPinCodes() {
        ArrayList<String> zipList = null;
        try {
            // socketException is reset first, so afterwards it reflects only this call. Only an
            // IOException sets it; other failures leave it false.
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "getAllPincodes");

            // Input Params
            request.addProperty("arg0", 1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/PincodeSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "getAllPincodes", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            zipList = new ArrayList<String>();
            // The pincodes are kept in the order the server sent them, and every property value is
            // stringified.
            for (int i = 0; i < response.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                response.getPropertyInfo(i, info);
                zipList.add(info.getValue().toString());
            }
        } catch (IOException e) {
            // Network/IO communication error signal
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when the call or parsing failed, and an empty list when the server sent no
        // pincodes. Callers can tell the two apart this way.
        return zipList;
    }

    /**
     * This fills the shared AppProperty filter lists and price bounds and returns nothing. The
     * lists are cleared first, so after a network failure they stay empty. An error partway
     * through leaves them partly filled and not deduplicated.
     */
    public void getFiltersForProducts(int category_mapId){

        AppProperty.filter_brands.clear();
        AppProperty.filter_colors.clear();
        AppProperty.filter_sizes.clear();
        AppProperty.filter_make.clear();
        AppProperty.filter_mrp.clear();
        AppProperty.filter_styles.clear();

        // These start inverted, with min at 99999 and max at 0. The maxPrice and minPrice cases
        // below only reset them when the server value fails to parse.
        AppProperty.selected_minPrice =99999;
        AppProperty.selected_maxPrice =0;
        AppProperty.socketException = false;

        SoapObject request = new SoapObject(NAMESPACE, "getAllFilterOptionsForUser");
        request.addProperty("merchantId", 1);
        request.addProperty("userId", AppProperty.buyerUserID);
        request.addProperty("categoryId", category_mapId);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                + ClientConfig.merchantPath+"/ProdSrvcs?wsdl",180000);
        try {
            androidHttpTransport.call(NAMESPACE + "getAllFilterOptionsForUser", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;

            SoapObject objItem;
            PropertyInfo info;
            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object object = response.getProperty(i);
                if (object instanceof SoapObject) {
                    objItem = (SoapObject) object;
                    for (int j = 0; j < objItem.getPropertyCount(); j++) {
                        info = new PropertyInfo();
                        objItem.getPropertyInfo(j, info);
                        // A value whose text contains "anyType" marks an empty element in the
                        // ksoap2 response, so it is blanked and the checks below drop it.
                        if (info.getValue().toString().contains("anyType")) {
                            info.setValue("");
                        }

                        switch (info.getName()) {
                            case "brand":
                                String brand = info.getValue().toString().trim();
                                if (brand != null && !brand.isEmpty()) {
                                    AppProperty.filter_brands.add(brand);
                                }
                                break;
                            case "color":
                                String color = info.getValue().toString().trim();
                                if (color != null && !color.isEmpty()) {
                                    AppProperty.filter_colors.add(color);
                                }
                                break;
                            case "style":
                                if (info.getValue().toString() != null && !info.getValue().toString().trim().isEmpty()) {
                                    AppProperty.filter_styles.add(info.getValue().toString().trim());
                                }
                                break;
                            case "sizeUnitCombined":
                                String size = info.getValue().toString().trim();
                                // A value of only "|" counts as empty, just like a blank one.
                                if (size != null && !size.isEmpty() && !size.equalsIgnoreCase("|")) {
                                    AppProperty.filter_sizes.add(info.getValue().toString().trim());
                                }
                                break;
                            case "additionalData":
                                String additionData = info.getValue().toString().trim();
                                if (additionData != null && !additionData.isEmpty()) {
                                    try {
                                        // additionalData is a JSON array whose items are strings.
                                        // Each string is parsed again as a JSON object.
                                        JSONArray jsonArray = new JSONArray(additionData);
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            String array = jsonArray.getString(k);

                                            JSONObject jsonObject = new JSONObject(array);
                                            if (!jsonObject.toString().trim().isEmpty()) {
                                                // Every key of each object is scanned. Only "Make"
                                                // and "MRP", matched ignoring case, are kept, and
                                                // their values are stored via toString, so numbers
                                                // become text.
                                                for (int l = 0; l < jsonObject.names().length(); l++) {
                                                    String optionName = jsonObject.names().getString(l);
                                                    String optionVaTrue = jsonObject.get(jsonObject.names().getString(l)).toString();

                                                    if (optionName.equalsIgnoreCase("Make")) {
                                                        AppProperty.filter_make.add(optionVaTrue);
                                                    }
                                                    if (optionName.equalsIgnoreCase("MRP")) {
                                                        AppProperty.filter_mrp.add(optionVaTrue);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "maxPrice":
                                try {
                                    // The cast truncates toward zero: "1499.99" becomes 1499.
                                    AppProperty.allProductOverAllMaxPrice = (int) Double.parseDouble(info.getValue().toString());
                                } catch (Exception e) {
                                    AppProperty.selected_maxPrice =99999;
                                    e.printStackTrace();
                                }
                                break;
                            case "minPrice":
                                try {
                                    AppProperty.allProductOverAllMinPrice = (int) Double.parseDouble(info.getValue().toString());
                                } catch (Exception e) {
                                    AppProperty.selected_minPrice = 0;
                                    e.printStackTrace();
                                }
                                break;

                        }

                    }
                }
            }

            // A LinkedHashSet removes duplicates. For example, brands [Nike, Puma, Nike] become
            // [Nike, Puma]. The lists are then cleared and refilled from these sets, so each set
            // must be built before the clear.
            LinkedHashSet<String> hs_brands = new LinkedHashSet<>(AppProperty.filter_brands);
            LinkedHashSet<String> hs_color = new LinkedHashSet<>(AppProperty.filter_colors);
            LinkedHashSet<String> hs_size = new LinkedHashSet<>(AppProperty.filter_sizes);
            LinkedHashSet<String> hs_style = new LinkedHashSet<>(AppProperty.filter_styles);
            LinkedHashSet<String> hs_make = new LinkedHashSet<>(AppProperty.filter_make);
            LinkedHashSet<String> hs_mrp = new LinkedHashSet<>(AppProperty.filter_mrp);

                /*remove duplicate*/
            AppProperty.filter_brands.clear();
            AppProperty.filter_colors.clear();
            AppProperty.filter_sizes.clear();
            AppProperty.filter_styles.clear();
            AppProperty.filter_make.clear();
            AppProperty.filter_mrp.clear();

            AppProperty.filter_brands.addAll(hs_brands);
            AppProperty.filter_colors.addAll(hs_color);
            AppProperty.filter_sizes.addAll(hs_size);
            AppProperty.filter_styles.addAll(hs_style);
            AppProperty.filter_make.addAll(hs_make);
            AppProperty.filter_mrp.addAll(hs_mrp);

            // The sort is plain string order, so MRP values sort by text, not by number: "1000"
            // comes before "250".
            Collections.sort(AppProperty.filter_brands);
            Collections.sort(AppProperty.filter_colors);
            Collections.sort(AppProperty.filter_sizes);
            Collections.sort(AppProperty.filter_styles);
            Collections.sort(AppProperty.filter_make);
            Collections.sort(AppProperty.filter_mrp);

            // A minimum still at the 99999 sentinel is shown as 0.
            if(AppProperty.allProductOverAllMinPrice==99999){
                AppProperty.allProductOverAllMinPrice =0;
            }
        } catch (IOException e) {
            // Network/IO communication error signal
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ArrayList<Album> getAllAlbums(int offSet, int limit) {
        // Once album_list holds any album, it is returned without a server call, whatever offSet
        // and limit are. A failed or empty fetch leaves it empty, so the next call asks the server
        // again.
        if (AppProperty.album_list.size() > 0)
            return AppProperty.album_list;

        ArrayList<Album> _albums = new ArrayList<>();

        try {
            AppProperty.socketException = false;
            SoapObject request = new SoapObject(NAMESPACE, "getAllAlbumsForUser");

            // The user element has no namespace. The credentials travel in the body in addition to
            // the authentication header.
            SoapObject user = new SoapObject(null, "user");
            user.addProperty("userId", AppProperty.buyerUserID);
            user.addProperty("loginId", AppProperty.buyerLoginID);
            user.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(user);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "getAllAlbumsForUser", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;

            SoapObject objAlbumObj;
            Album objAlbum;
            _albums.clear();
            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Object object = response.getProperty(i);
                    objAlbum = new Album();
                    if (object instanceof SoapObject) {
                        objAlbumObj = (SoapObject) object;

                        /*id*/
                        try {
                            if (objAlbumObj.getProperty("id").toString().contains("anyType")) {
                                objAlbum.setId(0);
                            } else {
                                objAlbum.setId(Integer.parseInt(objAlbumObj.getPropertyAsString("id")));
                            }
                        } catch (Exception e) {
                            objAlbum.setId(0);
                        }
                        /*albumName*/
                        try {
                            if (objAlbumObj.getProperty("albumName").toString().contains("anyType")) {
                                objAlbum.setAlbumName(objAlbumObj.getPropertyAsString(""));
                            } else {
                                objAlbum.setAlbumName(objAlbumObj.getPropertyAsString("albumName"));
                            }
                        } catch (Exception e) {
                            objAlbum.setAlbumName("");
                        }
                        /*description*/
                        try {
                            if (objAlbumObj.getProperty("description").toString().contains("anyType")) {
                                objAlbum.setDescription("");
                            } else {
                                objAlbum.setDescription(Util.replaceNewLine(objAlbumObj.getPropertyAsString("description")));
                            }
                        } catch (Exception e) {
                            objAlbum.setDescription("");
                        }
                        /*productIds*/
                        try {
                            if (objAlbumObj.getProperty("productIds").toString().contains("anyType")) {
                                objAlbum.setProductIds("");
                            } else {
                                objAlbum.setProductIds(objAlbumObj.getPropertyAsString("productIds"));
                            }
                        } catch (Exception e) {
                            objAlbum.setProductIds("");
                        }

                        // This lookup is outside the per-field try blocks. If "imageUrl" is
                        // missing, the outer catch ends parsing, and the albums added so far stay
                        // in album_list.
                        objAlbum.setImageUrl(ClientConfig.FILES_HOSTNAME
                                + ClientConfig.merchantPath
                                + "/"
                                + objAlbumObj.getPropertyAsString("imageUrl"));

                        _albums.add(objAlbum);
                        AppProperty.album_list.add(objAlbum);
                    }
                }
            }
        } catch (IOException e) {
            // Network/IO communication error signal
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns the shared album_list, not _albums. Albums parsed before an error still end
        // up in it.
        return AppProperty.album_list;
    }

    /**
     * The album wrapper carries the buyer's credentials from AppProperty along with the album
     * fields. This returns true only when the server's "return" is "true".
     */
    public boolean createNewAlbum(String albumName, String description, String imageUrl, String productIDs) {
        boolean isSuccess = false;
        try {
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "addNewAlbum");

            SoapObject albumWrapper = new SoapObject(null, "album");
            albumWrapper.addProperty("albumName", albumName);
            albumWrapper.addProperty("description", description);
            albumWrapper.addProperty("imageUrl", imageUrl);
            albumWrapper.addProperty("productIds", productIDs);
            albumWrapper.addProperty("userID", AppProperty.buyerUserID);
            albumWrapper.addProperty("loginId", AppProperty.buyerLoginID);
            albumWrapper.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(albumWrapper);

            // Init Soap Envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "addNewAlbum", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            // Boolean.parseBoolean gives true only for "true", ignoring case. A null body or a
            // missing "return" throws, is caught, and the method returns false.
            isSuccess = Boolean.parseBoolean(response.getProperty("return").toString());
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean updateAlbum(int albumID, String albumName, String description, String imageUrl, String productIDs) {
        boolean isSuccess = false;
        try {
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "updateAlbum");

            SoapObject albumWrapper = new SoapObject(null, "album");
            albumWrapper.addProperty("albumName", albumName);
            albumWrapper.addProperty("id", albumID);
            albumWrapper.addProperty("description", description);
            albumWrapper.addProperty("imageUrl", imageUrl);
            albumWrapper.addProperty("productIds", productIDs);
            albumWrapper.addProperty("userID", AppProperty.buyerUserID);
            albumWrapper.addProperty("loginId", AppProperty.buyerLoginID);
            albumWrapper.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(albumWrapper);

            // Init Soap Envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "updateAlbum", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            // This returns false unless the server's "return" text is "true". Failures also return
            // false, so a caller can only tell a network failure by checking socketException.
            isSuccess = Boolean.parseBoolean(response.getProperty("return").toString());
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    public boolean deleteAlbum(int albumID) {
        boolean isSuccess = false;
        try {
            AppProperty.socketException = false;

            SoapObject request = new SoapObject(NAMESPACE, "deleteAlbum");

            SoapObject userWrapper = new SoapObject(null, "user");
            userWrapper.addProperty("userId", AppProperty.buyerUserID);
            userWrapper.addProperty("loginId", AppProperty.buyerLoginID);
            userWrapper.addProperty("password", AppProperty.buyerpassword);
            request.addSoapObject(userWrapper);
            // ksoap2 serializes properties in insertion order, so the user element comes before
            // albumId in the body.
            request.addProperty("albumId", albumID);

            // Init Soap Envelop
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME
                    + ClientConfig.merchantPath + "/AlbumSrvcs?wsdl");
            androidHttpTransport.call(NAMESPACE + "deleteAlbum", envelope, addAuthenticationHeader());

            SoapObject response = (SoapObject) envelope.bodyIn;
            // This returns false unless the server reports "true". socketException tells a network
            // failure apart from a refusal.
            isSuccess = Boolean.parseBoolean(response.getProperty("return").toString());
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }
}
