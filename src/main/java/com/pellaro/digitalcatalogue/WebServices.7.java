package com.pellaro.digitalcatalogue;
import android.util.Xml;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;

/**
 * SOAP calls for categories and products. Results are written into shared static lists and maps in
 * AppProperty and Constants. The sync methods also return the raw response XML for caching.
 */
public class WebServices {

	private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";
	private DatabaseHelper dbHelper;

	public ArrayList<Category> getAllSubCategoriesForInstaPos(int categoryId) {

		ArrayList<Category> subCategories = new ArrayList<Category>();

		try {

			// Reset at the start so the flag reflects only this call.
			AppProperty.socketException = false;
			SoapObject request1 = new SoapObject(NAMESPACE, "getSubCategories");
			request1.addProperty("arg0", categoryId);
			request1.addProperty("arg1", 1);

			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope1.setOutputSoapObject(request1);

			HttpTransportSE androidHttpTransport1 = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					+ ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			SoapObject response1 = null;

			// Offline, nothing is sent; the stored XML for this category is parsed as if it were
			// the reply.
			if (AppProperty.loginStatus.equals("offline")) {
				// Offline: parse the cached SOAP response stored in the local database
				openDB();
				String str = dbHelper.GetSubCategoryData(String.valueOf(categoryId));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				try {
					ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes());
					XmlPullParser xmlPullParser = Xml.newPullParser();
					xmlPullParser.setInput(bis, "UTF-8");
					envelope.parse(xmlPullParser);
					response1 = (SoapObject) envelope.bodyIn;

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				androidHttpTransport1.call(NAMESPACE + "getSubCategories", envelope1,addAuthenticationHeader());
				response1 = (SoapObject) envelope1.bodyIn;
			}

			if (response1 != null) {
				Category subCategory;
				for (int i = 0; i < response1.getPropertyCount(); i++) {

					Object property1 = response1.getProperty(i);
					subCategory = new Category();

					if (property1 instanceof SoapObject) {
						SoapObject item = (SoapObject) property1;
						// The 9999 check applies only offline; online every item is filled in.
						if ((!AppProperty.loginStatus.equals("offline"))
								|| (!item.getPropertyAsString("categoryId").equals("9999"))) {

							subCategory.setCategoryName(item.getPropertyAsString("categoryName"));
							subCategory.setCategoryId((Integer.parseInt(item.getPropertyAsString("categoryId"))));
							subCategory.setImageURL(ClientConfig.FILES_HOSTNAME+ ClientConfig.merchantPath + "/"
											+ item.getPropertyAsString("imageSource"));
							subCategory.setSubCatCount(Integer.parseInt(item.getPropertyAsString("noOfSubCategories")));
							subCategory.setCategoryDescription(item.getPropertyAsString("categoryDescription"));
							subCategory.setProductCount(item.getPropertyAsString("productCount"));

							// minQuantity is optional in the reply and defaults to 0.
							if (item.hasProperty("minQuantity")) {
								subCategory.setMinQuantity(Integer.parseInt(item.getPropertyAsString("minQuantity")));
							} else {
								subCategory.setMinQuantity(0);
							}

							item.getPropertyAsString("categoryName");
							Integer.parseInt(item.getPropertyAsString("categoryId"));
						}
						subCategories.add(subCategory);
					}
				}
			}
		} catch (IOException e) {
			// Only I/O failures set this flag. Other exceptions leave it false and return whatever
			// was built so far.
			AppProperty.socketException = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null; empty on failure.
		return subCategories;
	}

	 /*----------------------------------------------- ALL CATEGORIES ------------------------------------------------*/
	 public String getAllCategoriestoSync() {

		 AppProperty.socketException = false;
		 String caching = null;

		 SoapObject request2 = new SoapObject(NAMESPACE, "getMainCategories");
		 request2.addProperty("arg0", 1);
		 // This runs outside the try, so a non-numeric buyerUserID throws to the caller instead of
		 // being caught.
		 request2.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));

		 SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope2.setOutputSoapObject(request2);

		 HttpTransportSE androidHttpTransport2 = new HttpTransportSE(ClientConfig.APP_HOSTNAME+
				 ClientConfig.merchantPath+"/CatgrySrvcs?wsdl", 180000);

		 // responseDump is only filled when debug is on; without it these sync methods would
		 // return null instead of the XML to cache.
		 androidHttpTransport2.debug = true;
		 try {
			 androidHttpTransport2.call(NAMESPACE + "getMainCategories",envelope2,addAuthenticationHeader());
			 // The raw XML is captured before parsing, so it is still returned for caching even if
			 // parsing below throws.
			 caching = androidHttpTransport2.responseDump;

			 SoapObject response2 = (SoapObject) envelope2.bodyIn;

			 // The list is cleared only after the call succeeds, so on an IOException the previous
			 // categories stay. A null body throws here in the loop, and the list stays empty
			 // while the XML is still returned.
			 AppProperty.mCategoryList.clear();

			 for (int i = 0; i < response2.getPropertyCount(); i++) {

				 Object property = response2.getProperty(i);

				 if (property instanceof SoapObject) {

					 SoapObject category = (SoapObject) property;

					 Category cat = new Category();
					 cat.setCategoryName(category.getPropertyAsString("categoryName"));
					 cat.setCategoryId(Integer.parseInt(category.getPropertyAsString("categoryId")));

					 String imageURL = category.getPropertyAsString("imageSource");
					 // An image name without a dot gets an empty URL instead of a host path.
					 if (imageURL.contains(".")) {
						 cat.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + imageURL);
					 } else {
						 cat.setImageURL("");
					 }

					 cat.setSubCatCount(Integer.parseInt(category.getPropertyAsString("noOfSubCategories")));
					 cat.setCategoryDescription(category.getPropertyAsString("categoryDescription"));
					 cat.setProductCount(category.getPropertyAsString("productCount"));

					 if (category.hasProperty("minQuantity")) {
						 cat.setMinQuantity(Integer.parseInt(category.getPropertyAsString("minQuantity")));
					 } else {
						 cat.setMinQuantity(0);
					 }

					 String name = category.getPropertyAsString("categoryName");
					 int id = Integer.parseInt(category.getPropertyAsString("categoryId"));

					 // Both maps are only added to, never cleared here. A repeated name or id
					 // overwrites the earlier entry.
					 AppProperty.catNameMapping.put(id, name);
					 AppProperty.catIdMapping.put(name, id);

					 AppProperty.mCategoryList.add(cat);
				 }
			 }

		 } catch (IOException e) {
			 AppProperty.socketException = true;
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return caching;
	 }

	 public String getSubCategoriesToSync(int categoryId) {

		 String caching = null;

		 try {

			 AppProperty.socketException = false;
			 SoapObject request2 = new SoapObject(NAMESPACE, "getSubCategories");
			 request2.addProperty("arg0", categoryId);
			 request2.addProperty("arg1", 1);
			 request2.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));

			 SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			 envelope2.setOutputSoapObject(request2);

			 HttpTransportSE androidHttpTransport2 = new HttpTransportSE(ClientConfig.APP_HOSTNAME
					 + ClientConfig.merchantPath + "/CatgrySrvcs?wsdl", 180000);

			 androidHttpTransport2.debug = true;

			 androidHttpTransport2.call(NAMESPACE + "getSubCategories", envelope2, addAuthenticationHeader());
			 caching = androidHttpTransport2.responseDump;

			 SoapObject response2 = (SoapObject) envelope2.bodyIn;

			 // These seven lists are filled in step, so the same index refers to the same
			 // subcategory in each.
			 AppProperty.subCategoryName.clear();
			 AppProperty.subCategoryID.clear();
			 AppProperty.subCategoryImageURL.clear();
			 AppProperty.subCategorySubCatCount.clear();
			 AppProperty.subCategoryDescription.clear();
			 AppProperty.subCategoryProductCount.clear();
			 AppProperty.subCategoryMinQty.clear();
			 if (response2 != null) {
				 for (int i = 0; i < response2.getPropertyCount(); i++) {

					 Object property2 = response2.getProperty(i);

					 if (property2 instanceof SoapObject) {

						 SoapObject item = (SoapObject) property2;
						 // Offline, items with id 9999 are left out; online all items are kept.
						 if ((!AppProperty.loginStatus.equals("offline"))
								 || (!item.getPropertyAsString("categoryId").equals("9999"))) {

							 AppProperty.subCategoryName.add(item.getPropertyAsString("categoryName"));
							 AppProperty.subCategoryID.add(item.getPropertyAsString("categoryId"));

							 String imageURL = item.getPropertyAsString("imageSource");
							 if (imageURL.contains(".")) {
								 AppProperty.subCategoryImageURL.add(ClientConfig.FILES_HOSTNAME
										 + ClientConfig.merchantPath
										 + "/" + imageURL);
							 } else {
								 AppProperty.subCategoryImageURL.add("");
							 }
							 AppProperty.subCategorySubCatCount.add(Integer.parseInt(item.getPropertyAsString("noOfSubCategories")));
							 AppProperty.subCategoryDescription.add(item.getPropertyAsString("categoryDescription"));
							 AppProperty.subCategoryProductCount.add(item.getPropertyAsString("productCount"));

							 String name = item.getPropertyAsString("categoryName");

							 if (item.hasProperty("minQuantity")) {
								 AppProperty.subCategoryMinQty.add(Integer.parseInt(item.getPropertyAsString("minQuantity")));
							 } else {
								 AppProperty.subCategoryMinQty.add(0);
							 }

							 int id = Integer.parseInt(item.getPropertyAsString("categoryId"));

							 AppProperty.catNameMapping.put(id, name);
							 AppProperty.catIdMapping.put(name, id);
						 }
					 }
				 }
			 }
		 } catch (IOException e) {
			 AppProperty.socketException = true;
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return caching;
	 }

	 public String getAllProductstoSync(int categoryId) {

		 // Product lists are emptied before the request, so any failure leaves them empty rather
		 // than holding the previous category.
		 Constants.productsnew.clear();
		 Constants.productsToDisplay.clear();
		 Constants.searchProductsCategoryList.clear();

		 if (MainActivity.fragment_home != null) {
			 MainActivity.fragment_home.isSubCat = false;
		 }

		 AppProperty.socketException = false;

		 String caching = null;

		 SoapObject request = new SoapObject(NAMESPACE, "getProductsWithInfo");
		 request.addProperty("arg0", 1);
		 // This is built before the try, so a non-numeric buyerUserID throws to the caller, with
		 // the product lists already cleared.
		 request.addProperty("arg1", Integer.valueOf(AppProperty.buyerUserID));
		 request.addProperty("arg2", categoryId);
		 request.addProperty("arg3", AppProperty.loginPrivacy);
		 request.addProperty("arg4", AppProperty.buyerLevel);

		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.setOutputSoapObject(request);

		 HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME+ ClientConfig.merchantPath + "/ProdSrvcs?wsdl", 180000);

		 SoapObject response;
		 try {
			 androidHttpTransport.debug = true;
			 androidHttpTransport.call(NAMESPACE + "getProductsWithInfo", envelope, addAuthenticationHeader());
			 caching = androidHttpTransport.responseDump;

			 response = (SoapObject) envelope.bodyIn;

			 // For 9999 the raw XML is still returned for caching, but no product data is added.
			 if (categoryId != 9999) {
				 addProductData(response, categoryId);
			 }

		 } catch (IOException e) {
			 AppProperty.socketException = true;
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 return caching;
	 }


}
