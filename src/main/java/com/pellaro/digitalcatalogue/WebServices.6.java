package com.pellaro.digitalcatalogue;

import android.util.Xml;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.ClientConfig;
import com.milalor.util.SortCategories;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

/**
 * Loads categories and sub categories over SOAP, or from the local database when loginStatus is
 * "offline", and publishes them through static lists in AppProperty. Callers read those lists, not
 * return values.
 */
public class WebServices {

    private DatabaseHelper dbHelper;
    private static String NAMESPACE = "http://webservices.catalog.example/";

    /**
     * Get all categories by merchant reference.
     */
    public void getAllCategoriesByRef(String merchantRef) {
        // Any earlier sub category view is flagged off before the top level list is reloaded.
        // getAllSubCategories sets the flag back to true.
        if (MainActivity.fragment_home != null) {
            MainActivity.fragment_home.isSubCat = false;
        }
        String MerchantRefURL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl";
        String MethodName = "getMainCategoriesByRef";
        String SOAP_ACTION = NAMESPACE + MethodName;
        int pincode = 0;
        SoapObject response = null;
        try {
            // Reset on every call, so the flag reflects only this request; the IOException handler
            // sets it.
            AppProperty.socketException = false;
            SoapObject request = new SoapObject(NAMESPACE, MethodName);
            request.addProperty("arg0", merchantRef);
            request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
            if (AppProperty.userPincode != null && !AppProperty.userPincode.trim().isEmpty()) {
                // A blank or missing pincode is sent as 0. A non-numeric pincode throws
                // NumberFormatException into the generic catch, so the list below is neither
                // cleared nor reloaded.
                pincode = Integer.parseInt(AppProperty.userPincode.trim());
            }
            request.addProperty("arg1", pincode);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Timeout in milliseconds: 180000 ms is 3 minutes.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(MerchantRefURL, 180000);
            // loginStatus must be non-null here, since equals is called on it.
            if (AppProperty.loginStatus.equals("offline")) {
                // offline: parse the cached SOAP response from the local database
                openDB();
                String categoryXML = dbHelper.GetCategoryData();
                SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // A parse failure or a null cached string is swallowed here. response then stays
                // null and the category list below is cleared to empty.
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(categoryXML.getBytes());
                    XmlPullParser parser = android.util.Xml.newPullParser();
                    parser.setInput(bais, "UTF-8");
                    envelope1.parse(parser);
                    response = (SoapObject) envelope1.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                androidHttpTransport.call(SOAP_ACTION, envelope, this.addAuthenticationHeader());
                response = (SoapObject) envelope.bodyIn;
                getAllMessages();
            }
            // Cleared only after the fetch has succeeded. On an IOException the previous list
            // survives and is sorted again at the end.
            AppProperty.mCategoryList.clear();
            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Object obj = (Object) response.getProperty(i);
                    // Properties that are not SoapObject are skipped.
                    if (obj instanceof SoapObject) {
                        SoapObject category = (SoapObject) obj;
                        Category newCat = new Category();
                        // Rows with categoryId "9999" are dropped only when offline; online they
                        // are kept.
                        if (!AppProperty.loginStatus.equals("offline") || !category.getPropertyAsString("categoryId").equals("9999")) {
                            newCat.setCategoryName(category.getPropertyAsString("categoryName"));
                            // A non-numeric categoryId or noOfSubCategories throws out of the
                            // loop. The rows read so far stay in the list, and the step after the
                            // loop is skipped.
                            newCat.setCategoryId(Integer.parseInt(category.getPropertyAsString("categoryId")));
                            newCat.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + category.getPropertyAsString("imageSource"));
                            newCat.setSubCatCount(Integer.parseInt(category.getPropertyAsString("noOfSubCategories")));
                            newCat.setCategoryDescription(category.getPropertyAsString("categoryDescription"));
                            newCat.setProductCount(category.getPropertyAsString("productCount"));
                            String catName = category.getPropertyAsString("categoryName");
                            // minQuantity is optional and defaults to 0.
                            if (category.hasProperty("minQuantity")) {
                                newCat.setMinQuantity(Integer.parseInt(category.getPropertyAsString("minQuantity")));
                            } else {
                                newCat.setMinQuantity(0);
                            }
                            int catid = Integer.parseInt(category.getPropertyAsString("categoryId"));
                            // These maps are never cleared here, so entries from earlier calls
                            // remain. A repeated name keeps only the last id.
                            AppProperty.catNameMapping.put(catid, catName);
                            AppProperty.catIdMapping.put(catName, catid);
                            AppProperty.mCategoryList.add(newCat);
                        }
                    }
                }
            }
            // Runs for both the online and the offline path, and only when no exception occurred
            // above.
            openDB();
            dbHelper.deleteCategoryOnline();
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so sorting always runs, even after a failure.
        this.getSortedCategories();
    }

    /**
     * Fills the seven parallel subCategory lists and mSubCategoryList for one parent category.
     * Each mirrors the flow of getAllCategoriesByRef.
     */
    public void getAllSubCategories(int categoryId) {
        String MerchantRefURL = ClientConfig.APP_HOSTNAME + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl";
        String MethodName = "getSubCategories";
        String SOAP_ACTION = NAMESPACE + MethodName;

        try {
            AppProperty.socketException = false;
            SoapObject request = new SoapObject(NAMESPACE, MethodName);
            request.addProperty("arg0", categoryId);
            request.addProperty("arg1", 1);
            request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(MerchantRefURL, 180000);
            SoapObject response = null;
            if (!AppProperty.loginStatus.equals("offline")) {
                androidHttpTransport.call(SOAP_ACTION, envelope, this.addAuthenticationHeader());
                response = (SoapObject) envelope.bodyIn;
            } else {
                // offline: parse the cached SOAP response from the local database
                openDB();
                String categoryXML = dbHelper.GetSubCategoryData(String.valueOf(categoryId));
                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(categoryXML.getBytes());
                    XmlPullParser parser = android.util.Xml.newPullParser();
                    parser.setInput(bais, "UTF-8");
                    env.parse(parser);
                    response = (SoapObject) env.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The parallel lists are read back by index in getSortedSubCategories, so they are
            // cleared together and filled one entry per row.
            AppProperty.subCategoryName.clear();
            AppProperty.subCategoryID.clear();
            AppProperty.subCategoryImageURL.clear();
            AppProperty.subCategorySubCatCount.clear();
            AppProperty.subCategoryDescription.clear();
            AppProperty.subCategoryProductCount.clear();
            AppProperty.subCategoryMinQty.clear();
            AppProperty.mSubCategoryList.clear();
            StringBuilder iconIdList = new StringBuilder();

            if (response != null) {
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Object property = response.getProperty(i);
                    if (property instanceof SoapObject) {
                        SoapObject subCategory = (SoapObject) property;
                        if (!AppProperty.loginStatus.equals("offline") || !subCategory.getPropertyAsString("categoryId").equals("9999")) {
                            AppProperty.subCategoryName.add(subCategory.getPropertyAsString("categoryName"));
                            AppProperty.subCategoryID.add(subCategory.getPropertyAsString("categoryId"));
                            iconIdList.append(subCategory.getPropertyAsString("categoryId"));
                            iconIdList.append(",");
                            AppProperty.subCategoryImageURL.add(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + subCategory.getPropertyAsString("imageSource"));
                            AppProperty.subCategorySubCatCount.add(Integer.parseInt(subCategory.getPropertyAsString("noOfSubCategories")));
                            try {
                                if (subCategory.hasProperty("categoryDescription")) {
                                    // A value containing "anyType" is stored as an empty string
                                    // instead of its text.
                                    if (!subCategory.getPropertyAsString("categoryDescription").contains("anyType")) {
                                        AppProperty.subCategoryDescription.add(subCategory.getPropertyAsString("categoryDescription"));
                                    } else {
                                        AppProperty.subCategoryDescription.add("");
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                if (subCategory.getPropertyAsString("productCount").contains("anyType")) {
                                    AppProperty.subCategoryProductCount.add("");
                                } else {
                                    AppProperty.subCategoryProductCount.add(subCategory.getPropertyAsString("productCount"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                if (subCategory.hasProperty("minQuantity")) {
                                    // A missing minQuantity is stored as 0.
                                    AppProperty.subCategoryMinQty.add(Integer.parseInt(subCategory.getPropertyAsString("minQuantity")));
                                } else {
                                    AppProperty.subCategoryMinQty.add(0);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // If a parse below fails, newCat stays null and null is still added.
                            // Elements of mSubCategoryList may therefore be null.
                            Category newCat = null;
                            try {
                                String catName = subCategory.getPropertyAsString("categoryName");
                                int catid = Integer.parseInt(subCategory.getPropertyAsString("categoryId"));
                                // The name and id mappings are written before newCat is built, so
                                // they survive a later parse failure in this block.
                                AppProperty.catNameMapping.put(catid, catName);
                                AppProperty.catIdMapping.put(catName, catid);
                                newCat = new Category();
                                newCat.setCategoryName(subCategory.getPropertyAsString("categoryName"));
                                newCat.setCategoryId(Integer.parseInt(subCategory.getPropertyAsString("categoryId")));
                                newCat.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + subCategory.getPropertyAsString("imageSource"));
                                newCat.setSubCatCount(Integer.parseInt(subCategory.getPropertyAsString("noOfSubCategories")));
                                newCat.setProductCount(subCategory.getPropertyAsString("productCount"));
                                newCat.setMinQuantity(Integer.parseInt(subCategory.getPropertyAsString("minQuantity")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            AppProperty.mSubCategoryList.add(newCat);
                        }
                    }
                }
            }
            // Set true only when at least one sub category was loaded; otherwise the false set by
            // getAllCategoriesByRef stays.
            if (MainActivity.fragment_home != null && AppProperty.subCategoryName.size() > 0) {
                MainActivity.fragment_home.isSubCat = true;
            }
        } catch (IOException e) {
            AppProperty.socketException = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failed request, on whatever the lists hold.
        this.getSortedSubCategories();
    }

    /**
     * Rebuilds mCategoryList, sorted by name unless showCategoryDefaultOrder is set, with the new
     * arrivals entry moved last.
     */
    private void getSortedCategories() {
        SortCategories[] categories = new SortCategories[AppProperty.mCategoryList.size()];
        for (int i = 0; i < AppProperty.mCategoryList.size(); i++) {
            categories[i] = new SortCategories(String.valueOf(AppProperty.mCategoryList.get(i).getCategoryId()), AppProperty.mCategoryList.get(i).getCategoryName(),
                    AppProperty.mCategoryList.get(i).getImageURL(), AppProperty.mCategoryList.get(i).getSubCatCount(),
                    AppProperty.mCategoryList.get(i).getCategoryDescription(), String.valueOf(AppProperty.mCategoryList.get(i).getProductCount()), AppProperty.mCategoryList.get(i).getMinQuantity());
        }
        if (!ClientConfig.showCategoryDefaultOrder) {
            // Arrays.sort on objects is stable, so categories with equal names keep their server
            // order.
            Arrays.sort(categories, SortCategories.itemNameComparator);
        }

        // the "new arrivals" category is moved to the end of the list
        SortCategories generalProductCategoryObject = null;
        AppProperty.mCategoryList.clear();
        for (SortCategories s : categories) {
            // The match ignores case and uses the localized string resource. If several entries
            // match, only the last is kept and the others are dropped.
            if (!s.getCustName().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.new_arrivals))) {
                AppProperty.mCategoryList.add(new Category(s.getCustID(), s.getCustName(), s.getCategoryImageURL(), s.getCategorySubCatCount(),
                        s.getCategoryDescription(), s.getCategoryProductCount(), s.getCategoryMinQty()));
            } else {
                generalProductCategoryObject = s;
            }
        }
        if (generalProductCategoryObject != null) {
            AppProperty.mCategoryList.add(new Category(generalProductCategoryObject.getCustID(), generalProductCategoryObject.getCustName(),
                    generalProductCategoryObject.getCategoryImageURL(), generalProductCategoryObject.getCategorySubCatCount(),
                    generalProductCategoryObject.getCategoryDescription(), generalProductCategoryObject.getCategoryProductCount(),
                    generalProductCategoryObject.getCategoryMinQty()));
        }
    }

    /**
     * Rebuilds the seven parallel subCategory lists with the new arrivals entry moved last. There
     * is no name sort here, and mSubCategoryList is left unchanged.
     */
    private void getSortedSubCategories() {
        // The seven lists must have the same length. The array is sized by names while the loop
        // runs over ids and indexes every array.
        SortCategories[] categories = new SortCategories[AppProperty.subCategoryName.size()];
        String[] arr1 = new String[AppProperty.subCategoryID.size()];
        arr1 = AppProperty.subCategoryID.toArray(arr1);

        String[] arr2 = new String[AppProperty.subCategoryName.size()];
        arr2 = AppProperty.subCategoryName.toArray(arr2);

        String[] arr3 = new String[AppProperty.subCategoryImageURL.size()];
        arr3 = AppProperty.subCategoryImageURL.toArray(arr3);

        Integer[] arr4 = new Integer[AppProperty.subCategorySubCatCount.size()];
        arr4 = AppProperty.subCategorySubCatCount.toArray(arr4);

        Integer[] arr7 = new Integer[AppProperty.subCategoryMinQty.size()];
        arr7 = AppProperty.subCategoryMinQty.toArray(arr7);

        String[] arr5 = new String[AppProperty.subCategoryDescription.size()];
        arr5 = AppProperty.subCategoryDescription.toArray(arr5);

        String[] arr6 = new String[AppProperty.subCategoryProductCount.size()];
        arr6 = AppProperty.subCategoryProductCount.toArray(arr6);

        // Zips the lists by index: with 3 ids, categories[0..2] are built from element 0, 1 and 2
        // of each list.
        for (int i = 0; i < AppProperty.subCategoryID.size(); i++) {
            categories[i] = new SortCategories(arr1[i], arr2[i], arr3[i], arr4[i], arr5[i], arr6[i], arr7[i]);
        }
        // Safe to clear now, because every value has been copied into categories.
        AppProperty.subCategoryName.clear();
        AppProperty.subCategoryID.clear();
        AppProperty.subCategoryImageURL.clear();
        AppProperty.subCategorySubCatCount.clear();
        AppProperty.subCategoryDescription.clear();
        AppProperty.subCategoryProductCount.clear();
        AppProperty.subCategoryMinQty.clear();

        // the "new arrivals" sub category is moved to the end of the lists
        SortCategories generalProductCategoryObject = null;
        for (SortCategories s : categories) {
            // Same rule as for top level categories: case-insensitive match, and only the last
            // match survives.
            if (!s.getCustName().equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.new_arrivals))) {
                AppProperty.subCategoryName.add(s.getCustName());
                AppProperty.subCategoryID.add(s.getCustID());
                AppProperty.subCategoryImageURL.add(s.getCategoryImageURL());
                AppProperty.subCategorySubCatCount.add(s.getCategorySubCatCount());
                AppProperty.subCategoryDescription.add(s.getCategoryDescription());
                AppProperty.subCategoryProductCount.add(s.getCategoryProductCount());
                AppProperty.subCategoryMinQty.add(s.getCategoryMinQty());
            } else {
                generalProductCategoryObject = s;
            }
        }
        if (generalProductCategoryObject != null) {
            AppProperty.subCategoryName.add(generalProductCategoryObject.getCustName());
            AppProperty.subCategoryID.add(generalProductCategoryObject.getCustID());
            AppProperty.subCategoryImageURL.add(generalProductCategoryObject.getCategoryImageURL());
            AppProperty.subCategorySubCatCount.add(generalProductCategoryObject.getCategorySubCatCount());
            AppProperty.subCategoryDescription.add(generalProductCategoryObject.getCategoryDescription());
            AppProperty.subCategoryProductCount.add(generalProductCategoryObject.getCategoryProductCount());
            AppProperty.subCategoryMinQty.add(generalProductCategoryObject.getCategoryMinQty());
        }
    }

}
