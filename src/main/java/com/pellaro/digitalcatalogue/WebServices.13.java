package com.pellaro.digitalcatalogue;
import com.google.gson.Gson;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Attachment;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.milalor.util.DisplayDebugMessage;
import com.milalor.util.Util;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class WebServices {

	/**
	 * Parses one page of SOAP products into the shared product lists. A categoryId above 0 and not
	 * 9999 replaces each product's own category.
	 */
	public void addProductData(SoapObject result,int categoryId)
	{
		ArrayList<Product> products = new ArrayList<Product>();
		// A currentCounter of 0 marks the first page, and only then are the shared lists cleared.
		// Later pages append, so the caller must reset currentCounter to 0 before a fresh load.
		if (AppProperty.currentCounter==0){

			Constants.productsnew.clear();

			Constants.all_productsnew.clear();

			Constants.productsToDisplay.clear();

			Constants.filteredProductsToDisplay.clear();

			AppProperty.sellersForProduct.clear();

			Constants.searchProductsCategoryList.clear();
		}

		// The column flags are reset on every call, later pages included, and nothing in this
		// method sets them back to true.
		AppProperty.showPriceColumn = false;
		AppProperty.showStockColumn = false;
		AppProperty.showImageColumn = false;
		AppProperty.showColorColumn = false;
		AppProperty.showUnitColumn  = false;
		AppProperty.showSizeColumn  = false;
		AppProperty.showItemcodeColumn = false;

		HashMap<String,Product> similarProducts = new HashMap<>();

		if (result != null) {

			DisplayDebugMessage.show("result sop prop count ::"+result.getPropertyCount());
			if(result.getPropertyCount()>0){
				// The counter advances by the page size. A page is full when its size is at least
				// limitForDataSize: with a limit of 20, a page of 20 sets hasMoreData and a page
				// of 12 clears it. An empty page leaves both the counter and hasMoreData
				// unchanged.
				AppProperty.currentCounter+=result.getPropertyCount();
				if(result.getPropertyCount()<AppProperty.limitForDataSize){
					AppProperty.hasMoreData=false;
				}else{
					AppProperty.hasMoreData=true;
				}
			}
			for (int i = 0; i < result.getPropertyCount(); i++) {
				Object property = result.getProperty(i);

				ArrayList<String> imageUrls = new ArrayList<>();

				ArrayList<ProductData> data = new ArrayList<ProductData>();

				if (property instanceof SoapObject) {

					SoapObject ppli = (SoapObject) property;
					Product pl = new Product();


					// productId is read without a hasProperty check and outside any try. A missing
					// or non-numeric id throws out of the method and drops the rest of the page.
					pl.setProductId(Integer.parseInt(ppli.getPropertyAsString("productId")));

					if(ppli.hasProperty("categoryId"))
						pl.setCategoryId(Integer.parseInt(ppli.getPropertyAsString("categoryId")));
					else
						pl.setCategoryId(0);
					// This captures the id before the override below, but it is reassigned there
					// too, so addProdInfo always sees the category the product ends up with.
					int productCategoryId = pl.getCategoryId();
					// force the requested category id onto the product (9999 keeps the product's own)
					if (categoryId != 9999 && categoryId > 0) {
						pl.setCategoryId(categoryId);
						productCategoryId = categoryId;
					}



					if(ppli.hasProperty("merchantId"))
						pl.setMerchantId(Integer.parseInt(ppli.getPropertyAsString("merchantId")));
					else
						pl.setMerchantId(0);

					if(ppli.hasProperty("category"))
						pl.setCategory(ppli.getPropertyAsString("category"));
					else
						pl.setCategory("");
					// ksoap2 renders empty or nil elements as "anyType{}" text, so every string
					// field containing "anyType" is blanked.
					if(pl.getCategory().contains("anyType"))
						pl.setCategory("");
					if(ppli.hasProperty("name"))
						pl.setName(ppli.getPropertyAsString("name"));
					else
						pl.setName("");


					if(pl.getName().contains("anyType"))
						pl.setName("");


					try {
						// Names listed in hidden_fields are blanked even when the server sends
						// them. An exception here is only logged, and description keeps the value
						// Product already held.
						if(ppli.hasProperty("description") && !UILApplication.getAppFeatures().getHidden_fields().contains("description"))
							pl.setDescription(Util.replaceNewLine(ppli.getPropertyAsString("description")));
						else
							pl.setDescription("");
					} catch (Exception e) {
						e.printStackTrace();
					}


					if(pl.getDescription().contains("anyType"))
						pl.setDescription("");



					if(ppli.hasProperty("imageSource")) {
						if (ppli.getPropertyAsString("imageSource") != null && !ppli.getPropertyAsString("imageSource").equalsIgnoreCase("") && !ppli.getPropertyAsString("imageSource").contains("anyType"))
							pl.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + ppli.getPropertyAsString("imageSource"));
						else
							pl.setImageURL("");
					}  else
						pl.setImageURL("");

					if(pl.getImageURL().contains("anyType"))
						pl.setImageURL("");


					if(ppli.hasProperty("productScope"))
						pl.setScope(ppli.getPropertyAsString("productScope"));
					else
						pl.setScope("Public");
					if(pl.getScope().contains("anyType"))
						pl.setScope("Public");



					if(ppli.hasProperty("style") && !UILApplication.getAppFeatures().getHidden_fields().contains("style"))
						pl.setStyle(ppli.getPropertyAsString("style"));
					else
						pl.setStyle("");

					if(pl.getStyle().contains("anyType"))
						pl.setStyle("");

					if(ppli.hasProperty("GST") && !UILApplication.getAppFeatures().getHidden_fields().contains("GST"))
						pl.setGST(ppli.getPropertyAsString("GST"));
					else
						pl.setGST("");

					if(pl.getGST().contains("anyType"))
						pl.setGST("");



					if(ppli.hasProperty("HSNCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("HSNCode"))
						pl.setHSNCode(ppli.getPropertyAsString("HSNCode"));
					else
						pl.setHSNCode("");

					if(pl.getHSNCode().contains("anyType"))
						pl.setHSNCode("");


					if(ppli.hasProperty("fabric") && !UILApplication.getAppFeatures().getHidden_fields().contains("fabric"))
						pl.setFabric(ppli.getPropertyAsString("fabric"));
					else
						pl.setFabric("");

					if(pl.getFabric().contains("anyType"))
						pl.setFabric("");
					if(ppli.hasProperty("displayStatus"))
						pl.setDisplayStatus(ppli.getPropertyAsString("displayStatus"));
					else
						pl.setDisplayStatus("");

					if(pl.getDisplayStatus().contains("anyType"))
						pl.setDisplayStatus("");

					if(ppli.hasProperty("brand") && !UILApplication.getAppFeatures().getHidden_fields().contains("brand"))
						pl.setBrand(ppli.getPropertyAsString("brand"));
					else
						pl.setBrand("");

					if(pl.getBrand().contains("anyType"))
						pl.setBrand("");

					if(pl.getBrand().contains("anyType"))
						pl.setBrand("");

					if(ppli.hasProperty("taxType"))
						pl.setTaxType(ppli.getPropertyAsString("taxType"));
					else
						pl.setTaxType("");

					if(pl.getTaxType().contains("anyType"))
						pl.setTaxType("");

					if(ppli.hasProperty("packing") && !UILApplication.getAppFeatures().getHidden_fields().contains("packing"))
						pl.setPacking(ppli.getPropertyAsString("packing"));
					else
						pl.setPacking("");
					if(pl.getPacking().contains("anyType"))
						pl.setPacking("");

					if(ppli.hasProperty("saleType"))
						pl.setSaleType(ppli.getPropertyAsString("saleType"));
					else
						pl.setSaleType("");
					if(pl.getSaleType().contains("anyType"))
						pl.setSaleType("");

					if(ppli.hasProperty("supplierName") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierName"))
						pl.setSupplierName(ppli.getPropertyAsString("supplierName"));
					else
						pl.setSupplierName("");
					if(pl.getSupplierName().contains("anyType"))
						pl.setSupplierName("");

					if(ppli.hasProperty("supplierMobile") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierMobile"))
						pl.setSupplierMobile(ppli.getPropertyAsString("supplierMobile"));
					else
						pl.setSupplierMobile("");
					if(pl.getSupplierMobile().contains("anyType"))
						pl.setSupplierMobile("");

					if(ppli.hasProperty("supplierEmail") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierEmail"))
						pl.setSupplierEmail(ppli.getPropertyAsString("supplierEmail"));
					else
						pl.setSupplierEmail("");
					if(pl.getSupplierEmail().contains("anyType"))
						pl.setSupplierEmail("");

					if(ppli.hasProperty("itemCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("itemCode")) {
						pl.setItemCode(ppli.getPropertyAsString("itemCode"));

						// Even when itemCode is not hidden, it is blanked unless the showItemcode
						// feature is on.
						if(!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode))) {
							pl.setItemCode("");
						}
					}
					else
						pl.setItemCode("");
					if(pl.getItemCode().contains("anyType"))
						pl.setItemCode("");

					if(ppli.hasProperty("videoUrl") && !UILApplication.getAppFeatures().getHidden_fields().contains("videoUrl"))
						pl.setVideoUrl(ppli.getPropertyAsString("videoUrl"));
					else
						pl.setVideoUrl("");
					if(pl.getVideoUrl().contains("anyType"))
						pl.setVideoUrl("");

					if(ppli.hasProperty("templates") && !UILApplication.getAppFeatures().getHidden_fields().contains("templates"))
						pl.setTemplates(ppli.getPropertyAsString("templates"));
					else
						pl.setTemplates("");
					if(pl.getTemplates().contains("anyType"))
						pl.setTemplates("");


					if(ppli.hasProperty("layouts") && !UILApplication.getAppFeatures().getHidden_fields().contains("layouts"))
						pl.setLayouts(ppli.getPropertyAsString("layouts"));
					else
						pl.setLayouts("");
					if(pl.getLayouts().contains("anyType"))
						pl.setLayouts("");

					if(ppli.hasProperty("levels") && !UILApplication.getAppFeatures().getHidden_fields().contains("levels"))
						pl.setLevels(ppli.getPropertyAsString("levels"));
					else
						pl.setLevels("");
					if(pl.getLevels().contains("anyType"))
						pl.setLevels("");

					if(ppli.hasProperty("keywords") && !UILApplication.getAppFeatures().getHidden_fields().contains("keywords"))
						pl.setKeywords(ppli.getPropertyAsString("keywords"));
					else
						pl.setKeywords("");
					if(pl.getKeywords().contains("anyType"))
						pl.setKeywords("");


					// minQuantity, multiplexer, perRound and perRoundCharges have no else branch,
					// so Product keeps its own default. A non-numeric value throws out of the
					// method.
					if(ppli.hasProperty("minQuantity") && !UILApplication.getAppFeatures().getHidden_fields().contains("minQuantity")){
						pl.setMinQuantity(Integer.parseInt(ppli.getPropertyAsString("minQuantity")));
					}

					if(ppli.hasProperty("multiplexer") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiplexer")){
						pl.setMultiplexer(Integer.parseInt(ppli.getPropertyAsString("multiplexer")));
					}

					if(ppli.hasProperty("additionalDetails") && !UILApplication.getAppFeatures().getHidden_fields().contains("additionalDetails")){
						// Only an exact "anyType{}" is blanked here, unlike the contains checks
						// used elsewhere.
						String additionalDetails=ppli.getPropertyAsString("additionalDetails").equalsIgnoreCase("anyType{}")?"":ppli.getPropertyAsString("additionalDetails");
						pl.setAdditionalDetails(additionalDetails);
					}else
						pl.setAdditionalDetails("");


					if(ppli.hasProperty("perRound")){
						pl.setPerRound(Integer.parseInt(ppli.getPropertyAsString("perRound")));
					}



					if(ppli.hasProperty("multiImageUrls") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiImageUrls")){
						pl.setMultiImageUrl(ppli.getPropertyAsString("multiImageUrls"));
					}else
						pl.setMultiImageUrl("");

					if(ppli.hasProperty("outOfStockTakeOrder")){
						pl.setOutOfStockTakeOrder(Boolean.parseBoolean(ppli.getPropertyAsString("outOfStockTakeOrder")));
					}else
						pl.setOutOfStockTakeOrder(false);

					if(ppli.hasProperty("showStockOnlyBelowWarning") && !UILApplication.getAppFeatures().getHidden_fields().contains("showStockOnlyBelowWarning")){
						pl.setShowStockOnlyBelowWarning(Boolean.parseBoolean(ppli.getPropertyAsString("showStockOnlyBelowWarning")));
					}else
						pl.setShowStockOnlyBelowWarning(false);

					if(pl.getMultiImageUrl().contains("anyType"))
						pl.setMultiImageUrl("");


					if(ppli.hasProperty("perRoundCharges")){
						pl.setPerRoundCharges(Integer.parseInt(ppli.getPropertyAsString("perRoundCharges")));
					}



					if(ppli.hasProperty("attachment") && !UILApplication.getAppFeatures().getHidden_fields().contains("attachment")){
						// "anyType{}" becomes an empty string, and Gson returns null for empty
						// input. Such a product gets a null attachment, not the new Attachment()
						// of the else branch.
						String attachmentVal=ppli.getPropertyAsString("attachment").equalsIgnoreCase("anyType{}")?"":ppli.getPropertyAsString("attachment");
						pl.setAttachment(new Gson().fromJson(attachmentVal, Attachment.class));
					} else
						pl.setAttachment(new Attachment());



					if(ppli.hasProperty("sellers") && !ppli.getPropertyAsString("sellers").contains("anyType")) {

						String sellerId = ppli.getPropertyAsString("sellers");

						// The outer catch absorbs failures of the sellers lookup, such as an id
						// with no entry. In that case the seller id may be set while the names
						// stay unset.
						try {
							try {
								pl.setSeller(Integer.parseInt(sellerId));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}

							if (ClientConfig.sortSimilarProducts) {

								// sellersForProduct collects seller ids per product name across
								// pages, since it is cleared only on the first page. Repeated ids
								// are appended as they come.
								if (AppProperty.sellersForProduct.get(pl.getName()) != null) {
									try {
										pl.setSeller(Integer.parseInt(sellerId));
										pl.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustName());
										pl.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustCompanyName());
										AppProperty.sellersForProduct.get(pl.getName()).add(Integer.parseInt(sellerId));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								} else {

									try {
										pl.setSeller(Integer.parseInt(sellerId));
										pl.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustName());
										pl.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustCompanyName());
										ArrayList<Integer> sellersId = new ArrayList<>();
										sellersId.add(Integer.parseInt(sellerId));
										AppProperty.sellersForProduct.put(pl.getName(), sellersId);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

								}
							} else {
								// Without grouping, seller names are filled only when a
								// seller-related feature is on and the id is non-blank.
								if ((UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) && sellerId != null && !sellerId.trim().isEmpty()) {
									try {
										pl.setSeller(Integer.parseInt(sellerId));
										pl.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustName());
										pl.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellerId)).getCustCompanyName());
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

								} else {
									pl.setSeller(0);
									pl.setSellerName("");
								}
							}
						}catch(Exception e) {
							e.printStackTrace();
						}

					}else {
						pl.setSeller(0);
						pl.setSellerName("");
					}


					// Every product's category is appended, including blanks and repeats.
					Constants.searchProductsCategoryList.add(pl.getCategory());


					// The quantity comes from the cart only if the product was ordered. It is
					// taken from QueryCartFragment.itemData when loading cart data and the
					// quantity is empty or "0", and otherwise from the first cart's total.
					if (AppProperty.orderedCart.get(pl.getProductId())!= null){

						if(AppProperty.loadCartDataClicked&&(pl.getProductQty().equals("0")||pl.getProductQty().equals("")))
						{

							for(int i1=0;i1<QueryCartFragment.itemData.size();i1++) {
								if(pl.getProductId()==QueryCartFragment.itemData.get(i1).getItemId()){
									pl.setProductQty(QueryCartFragment.itemData.get(i1).getItemQty());
									break;
								}
							}

						}else{

							pl.setProductQty(((Cart) AppProperty.orderedCart.get(pl.getProductId()).getCarts().get(0)).getCartTotQty());

						}
					} else {
						pl.setProductQty("0");
					}


					String Avl_Colors = "|";
					String Avl_Prices = "| ";
					String Avl_Price = "";
					ArrayList<String> sizes = new ArrayList<String>();
					ArrayList<String> colors = new ArrayList<String>();

					double maxP = 0,minP=0;
					if (ppli.hasProperty("productInfoList"))
					{
						try {
							PropertyInfo inf = new PropertyInfo();
							sizes.clear();
							colors.clear();
							imageUrls.add(pl.getImageURL());
							maxP = 0;
							minP = 0;
							// Every child named productInfoList becomes one variant. imageUrls
							// starts with the product's main image, followed by each variant's
							// image.
							for (int j = 0; j < ppli.getPropertyCount(); j++) {

								ppli.getPropertyInfo(j, inf);
								if (inf.name.equalsIgnoreCase("productInfoList")) {
									if (inf.getValue() instanceof SoapObject) {
										SoapObject so = (SoapObject) inf.getValue();

										ProductData pd = addProdInfo(so,productCategoryId);
										data.add(pd);
										imageUrls.add(pd.getImageUrl());

										// Sizes are de-duplicated on "value unit", for example "10
										// kg".
										if (pd.getSizeUnitValue() != null
												&& !sizes.contains(pd.getSizeUnitValue().trim()
												+ " "
												+ pd.getSizeUnit().trim())) {
											sizes.add(pd.getSizeUnitValue().trim()
													+ " " + pd.getSizeUnit().trim());
										}

										if (pd.getColor() != null
												&& !colors.contains(pd.getColor().trim())) {
											colors.add(pd.getColor().trim());
										}

										if (!Avl_Prices.contains(String.valueOf(pd.getPrice1()))) {
											Avl_Prices = Avl_Prices + pd.getPrice1()
													+ " | ";
										}


										// priceToShow is "Multiple" once there is more than one
										// variant, and otherwise the first variant's formatted
										// price.
										if (data.size() > 1) {
											Avl_Price = "Multiple";
										} else {
											Avl_Price = ""+  Util.formater.format(data.get(0).getPrice1());
										}

										Double price = data.get(0).getPrice1();


										if (price > 0) {
											if (price > maxP)
												maxP = price;
											if (price < minP)
												minP = price;
										}


									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Avl_Price = "";
						minP = 0;
						maxP = 0;
					}

					// With no variants, get(0) throws. The exception is caught and orderedUnit
					// stays as it was.
					try{
						pl.setOrderedUnit(data.get(0).getOrderingUnit());

						if(pl.getOrderedUnit().contains("anyType"))
							pl.setOrderedUnit("");
					}catch(Exception e){
						e.printStackTrace();	
					}

					// setOf is the number of variants, 0 when productInfoList is absent.
					pl.setSetOf(data.size());

					// Blank entries are dropped before joining, so sizes ["10 kg","20 kg"] give "|
					// 10 kg | 20 kg |". A list with nothing left gives "" rather than "|".
					sizes.removeAll(Collections.singleton(""));
					colors.removeAll(Collections.singleton(""));
					String Avl_Sizes = "|";
					for (int k = 0; k < sizes.size(); k++) {
						Avl_Sizes = Avl_Sizes + " " + sizes.get(k)
								+ " |";
					}
					Avl_Sizes = Avl_Sizes.trim().equals("|") ? ""
							: Avl_Sizes;
					pl.setAvlSizes(Avl_Sizes);


					for (int k = 0; k < colors.size(); k++) {
						Avl_Colors = Avl_Colors + " " + colors.get(k)
								+ " |";
					}


					Avl_Colors = Avl_Colors.trim().equals("|") ? ""
							: Avl_Colors;
					pl.setAvlColors(Avl_Colors);

					//customized fields
					if(UILApplication.getAppFeatures().isShow_customized_fields()) {
						String name = pl.getName();
						String avlColors = pl.getAvlColors();
						String brand = pl.getBrand();
						String description = pl.getDescription();

						// Pipes become spaces, so "| Red | Blue |" reads "Red   Blue".
						avlColors = avlColors.trim().replaceAll("\\|"," ");
						StringBuilder productDescription = new StringBuilder();
						// The JSON keys come from string resources, and a missing key contributes
						// an empty string. Malformed JSON is only logged, leaving
						// productDescription empty.
						if(pl.getAdditionalDetails()!=null && !pl.getAdditionalDetails().isEmpty() && !pl.getAdditionalDetails().equalsIgnoreCase("{}")) {
							try {
								JSONObject jsonObject = new JSONObject(pl.getAdditionalDetails());
								productDescription.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.frame_type)) ? jsonObject.getString(UILApplication.getAppContext().getString(R.string.frame_type)) : "");
								productDescription.append(" ");
								productDescription.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.material)) ? jsonObject.getString(UILApplication.getAppContext().getString(R.string.material)) : "");
								productDescription.append(" ");
								productDescription.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.style_for_gender)) ? jsonObject.getString(UILApplication.getAppContext().getString(R.string.style_for_gender)) : "");
								productDescription.append(" ");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Description becomes details, colours, brand, name, then the old
						// description. The name gets the brand prefixed, so similarProducts groups
						// by "brand name".
						pl.setDescription(String.format("%s %s %s %s %s", productDescription.toString(), avlColors, brand, name, description));
						pl.setName(String.format("%s %s", brand, name));

					}


					// Avl_Prices starts as "| ", so a trimmed "|" means no prices were added.
					Avl_Prices = Avl_Prices.trim().equals("|") ? ""
							: Avl_Prices;
					pl.setAvlPrice(Avl_Prices);
					pl.setPriceToShow(Avl_Price);
					pl.setMaxPrice(maxP);
					pl.setMinPrice(minP);

					// similarProducts keeps, per name, the product with the lower minPrice, and
					// the first one seen on a tie. The map is local, so grouping only happens
					// within one page, never across pages.
					if (similarProducts.get(pl.getName()) != null) {
						if (minP < similarProducts.get(pl.getName()).getMinPrice()) {
							similarProducts.put(pl.getName(), pl);
						}
					} else {
						similarProducts.put(pl.getName(), pl);

					}
					products.add(pl);
					// Every product lands in sparseProductsforInstaCart, including those dropped
					// from display by grouping.
					Constants.sparseProductsforInstaCart.put(pl.getProductId(), pl);
					// productData and imagesToSync are only filled for products that have at least
					// one variant.
					if(data.size()>0){

						Constants.productData.put(pl.getProductId(), data);
						AppProperty.imagesToSync.put(pl.getProductId(),imageUrls);
					}
				}
			}

			ArrayList<Product> newProduct = new ArrayList<>();
			newProduct.addAll(products);

			// With sortSimilarProducts on, all_productsnew gets every product of the page, but the
			// display list is cut to one product per name. Display order then follows HashMap
			// iteration and is not the server order.
			if (ClientConfig.sortSimilarProducts) {

				Collections.reverse(newProduct);

				for (Product p : newProduct) {
					Constants.all_productsnew.put(p.getProductId(), p);
				}



				products.clear();
				for (Map.Entry<String, Product> e : similarProducts.entrySet()) {
					Product p = e.getValue();
					products.add(p);
				}
			}

			// Products are added in reverse of the order used above. productsToDisplay is appended
			// per page, while productsnew and cart_products are keyed by id, so a repeated id
			// overwrites the earlier entry.
			Collections.reverse(products);

			for (Product p : products) {
				Constants.productsnew.put(p.getProductId(), p);

				Constants.productsToDisplay.add(p);

				Constants.cart_products.put(p.getProductId(), p);
			}
		} // result not null


	}
}
