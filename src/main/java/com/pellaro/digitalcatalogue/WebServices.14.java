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
     * Parses every SoapObject child of result into a Product and writes the matches into shared
     * static collections in Constants and AppProperty; nothing is returned. The filter is picked
     * in a fixed order: a non-null type is read as a product id, else isBarcode matches on
     * barcode, else text matches on name. With no type, no barcode and an empty text, nothing is
     * stored. A productId, minQuantity, multiplexer, perRound or perRoundCharges that does not
     * parse throws NumberFormatException out of the call, after earlier items were already stored.
     */
    public void addProductData(SoapObject result, String text, boolean isBarcode, String type, int catId) {
        ArrayList<Product> products = new ArrayList<>();
        // for get available products having lowest price for particular item name
        HashMap<String, Product> products_temp = new HashMap<>();

        // A null result returns before any shared collection is touched.
        if (result == null) return;

        DisplayDebugMessage.show("result sop prop count ::" + result.getPropertyCount());
        int category_id = 0;
        for (int i = 0; i < result.getPropertyCount(); i++) {
            Object obj = result.getProperty(i);
            // These lists are new for each item because the list objects themselves are stored in
            // Constants.productData and AppProperty.imagesToSync.
            ArrayList<String> prodImageURLs = new ArrayList<>();
            ArrayList<ProductData> productDatas = new ArrayList<>();

            if (obj instanceof SoapObject) {
                SoapObject so = (SoapObject) obj;
                Product product = new Product();
                product.setProductId(Integer.parseInt(so.getPropertyAsString("productId")));

                if (so.hasProperty("categoryId")) {
                    product.setCategoryId(Integer.parseInt(so.getPropertyAsString("categoryId")));
                } else {
                    product.setCategoryId(0);
                }

                // category_id is reset for every item and passed to addProdInfo for that item's
                // variants.
                category_id = product.getCategoryId();
                // 9999 and values of zero or below keep the category from the response; any other
                // catId overrides it for both the product and its variants.
                if (catId != 9999 && catId > 0) {
                    category_id = catId;
                    product.setCategoryId(catId);
                }

                if (so.hasProperty("merchantId")) {
                    product.setMerchantId(Integer.parseInt(so.getPropertyAsString("merchantId")));
                } else {
                    product.setMerchantId(0);
                }

                if (so.hasProperty("category")) {
                    product.setCategory(so.getPropertyAsString("category"));
                } else {
                    product.setCategory("");
                }

                // ksoap2 writes an empty or nil element as the text "anyType{}". Any value
                // containing "anyType" is therefore treated as absent, and this also blanks a real
                // value that merely contains those letters.
                if (product.getCategory().contains("anyType"))
                    product.setCategory("");

                if (so.hasProperty("name")) {
                    product.setName((so.getPropertyAsString("name")));
                } else {
                    product.setName("");
                }

                if (product.getName().contains("anyType"))
                    product.setName("");

                try {
                    // Fields listed in getHidden_fields are blanked whatever the response holds.
                    // An exception here is logged and leaves the description as the Product
                    // default.
                    if (so.hasProperty("description") && !UILApplication.getAppFeatures().getHidden_fields().contains("description")) {
                        product.setDescription(Util.replaceNewLine(so.getPropertyAsString("description")));
                    } else {
                        product.setDescription("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (product.getDescription().contains("anyType"))
                    product.setDescription("");

                // imageSource is a relative name. For example, "a.jpg" becomes FILES_HOSTNAME +
                // merchantPath + "/a.jpg"; an empty value gives "".
                if (so.hasProperty("imageSource") && so.getPropertyAsString("imageSource") != null && !so.getPropertyAsString("imageSource").equalsIgnoreCase("")
                        && !so.getPropertyAsString("imageSource").contains("anyType"))
                    product.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + so.getPropertyAsString("imageSource"));
                else
                    product.setImageURL("");

                if (product.getImageURL().contains("anyType"))
                    product.setImageURL("");


                // A missing or "anyType" scope falls back to "Public".
                if (so.hasProperty("productScope"))
                    product.setScope(so.getPropertyAsString("productScope"));
                else
                    product.setScope("Public");

                if (product.getScope().contains("anyType"))
                    product.setScope("Public");


                if (so.hasProperty("style") && !UILApplication.getAppFeatures().getHidden_fields().contains("style"))
                    product.setStyle((so.getPropertyAsString("style")));
                else
                    product.setStyle("");

                if (product.getStyle().contains("anyType"))
                    product.setStyle("");


                if (so.hasProperty("GST") && !UILApplication.getAppFeatures().getHidden_fields().contains("GST"))
                    product.setGST((so.getPropertyAsString("GST")));
                else
                    product.setGST("");

                if (product.getGST().contains("anyType"))
                    product.setGST("");



                if (so.hasProperty("HSNCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("HSNCode"))
                    product.setHSNCode((so.getPropertyAsString("HSNCode")));
                else
                    product.setHSNCode("");

                if (product.getHSNCode().contains("anyType"))
                    product.setHSNCode("");



                if (so.hasProperty("fabric") && !UILApplication.getAppFeatures().getHidden_fields().contains("fabric"))
                    product.setFabric((so.getPropertyAsString("fabric")));
                else
                    product.setFabric("");

                if (product.getFabric().contains("anyType"))
                    product.setFabric("");



                if (so.hasProperty("displayStatus"))
                    product.setDisplayStatus(so.getPropertyAsString("displayStatus"));
                else
                    product.setDisplayStatus("");

                if (product.getDisplayStatus().contains("anyType"))
                    product.setDisplayStatus("");


                if (so.hasProperty("brand") && !UILApplication.getAppFeatures().getHidden_fields().contains("brand"))
                    product.setBrand((so.getPropertyAsString("brand")));
                else
                    product.setBrand("");

                if (product.getBrand().contains("anyType"))
                    product.setBrand("");

                if (product.getBrand().contains("anyType"))
                    product.setBrand("");


                if (so.hasProperty("taxType"))
                    product.setTaxType(so.getPropertyAsString("taxType"));
                else
                    product.setTaxType("");

                if (product.getTaxType().contains("anyType"))
                    product.setTaxType("");

                if (so.hasProperty("packing") && !UILApplication.getAppFeatures().getHidden_fields().contains("packing"))
                    product.setPacking((so.getPropertyAsString("packing")));
                else
                    product.setPacking("");

                if (product.getPacking().contains("anyType"))
                    product.setPacking("");

                if (so.hasProperty("saleType"))
                    product.setSaleType((so.getPropertyAsString("saleType")));
                else
                    product.setSaleType("");

                if (product.getSaleType().contains("anyType"))
                    product.setSaleType("");

                if (so.hasProperty("supplierName") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierName"))
                    product.setSupplierName((so.getPropertyAsString("supplierName")));
                else
                    product.setSupplierName("");

                if (product.getSupplierName().contains("anyType"))
                    product.setSupplierName("");


                if (so.hasProperty("supplierMobile") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierMobile"))
                    product.setSupplierMobile((so.getPropertyAsString("supplierMobile")));
                else
                    product.setSupplierMobile("");

                if (product.getSupplierMobile().contains("anyType"))
                    product.setSupplierMobile("");


                if (so.hasProperty("supplierEmail") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierEmail"))
                    product.setSupplierEmail((so.getPropertyAsString("supplierEmail")));
                else
                    product.setSupplierEmail("");

                if (product.getSupplierEmail().contains("anyType"))
                    product.setSupplierEmail("");

                if (so.hasProperty("itemCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("itemCode")) {
                    product.setItemCode((so.getPropertyAsString("itemCode")));
                    // itemCode is kept only when the showItemcode feature is on, even when the
                    // field is not hidden.
                    if(!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode)))
                        product.setItemCode("");
                } else
                    product.setItemCode("");

                if (product.getItemCode().contains("anyType"))
                    product.setItemCode("");

                if (so.hasProperty("videoUrl") && !UILApplication.getAppFeatures().getHidden_fields().contains("videoUrl"))
                    product.setVideoUrl((so.getPropertyAsString("videoUrl")));
                else
                    product.setVideoUrl("");

                if (product.getVideoUrl().contains("anyType"))
                    product.setVideoUrl("");


                if (so.hasProperty("templates") && !UILApplication.getAppFeatures().getHidden_fields().contains("templates"))
                    product.setTemplates((so.getPropertyAsString("templates")));
                else
                    product.setTemplates("");


                if (product.getTemplates().contains("anyType"))
                    product.setTemplates("");

                if (so.hasProperty("layouts") && !UILApplication.getAppFeatures().getHidden_fields().contains("layouts"))
                    product.setLayouts((so.getPropertyAsString("layouts")));
                else
                    product.setLayouts("");

                if (product.getLayouts().contains("anyType"))
                    product.setLayouts("");

                if (so.hasProperty("levels") && !UILApplication.getAppFeatures().getHidden_fields().contains("levels"))
                    product.setLevels((so.getPropertyAsString("levels")));
                else
                    product.setLevels("");

                if (product.getLevels().contains("anyType"))
                    product.setLevels("");

                if (so.hasProperty("keywords") && !UILApplication.getAppFeatures().getHidden_fields().contains("keywords"))
                    product.setKeywords((so.getPropertyAsString("keywords")));
                else
                    product.setKeywords("");

                if (product.getKeywords().contains("anyType"))
                    product.setKeywords("");

                // When absent or hidden, minQuantity and multiplexer keep the Product defaults; a
                // present value must parse as an int.
                if (so.hasProperty("minQuantity") && !UILApplication.getAppFeatures().getHidden_fields().contains("minQuantity"))
                    product.setMinQuantity(Integer.parseInt((so.getPropertyAsString("minQuantity"))));

                if (so.hasProperty("multiplexer") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiplexer"))
                    product.setMultiplexer(Integer.parseInt((so.getPropertyAsString("multiplexer"))));

                // Only the exact text "anyType{}" is blanked here, not every value containing
                // "anyType".
                if (so.hasProperty("additionalDetails") && !UILApplication.getAppFeatures().getHidden_fields().contains("additionalDetails"))
                    product.setAdditionalDetails(so.getPropertyAsString("additionalDetails").equalsIgnoreCase("anyType{}") ? "" : so.getPropertyAsString("additionalDetails"));
                else
                    product.setAdditionalDetails("");

                if (so.hasProperty("perRound"))
                    product.setPerRound(Integer.parseInt((so.getPropertyAsString("perRound"))));

                if (so.hasProperty("multiImageUrls") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiImageUrls"))
                    product.setMultiImageUrl((so.getPropertyAsString("multiImageUrls")));
                else
                    product.setMultiImageUrl("");

                if (so.hasProperty("outOfStockTakeOrder"))
                    product.setOutOfStockTakeOrder(Boolean.parseBoolean(so.getPropertyAsString("outOfStockTakeOrder")));
                else
                    product.setOutOfStockTakeOrder(false);

                if (so.hasProperty("showStockOnlyBelowWarning") && !UILApplication.getAppFeatures().getHidden_fields().contains("showStockOnlyBelowWarning"))
                    product.setShowStockOnlyBelowWarning(Boolean.parseBoolean(so.getPropertyAsString("showStockOnlyBelowWarning")));
                else
                    product.setShowStockOnlyBelowWarning(false);

                if (product.getMultiImageUrl().contains("anyType"))
                    product.setMultiImageUrl("");

                if (so.hasProperty("barcode"))
                    product.setBarcode(so.getPropertyAsString("barcode"));
                else
                    product.setBarcode("");

                if (so.hasProperty("perRoundCharges"))
                    product.setPerRoundCharges(Integer.parseInt((so.getPropertyAsString("perRoundCharges"))));

                if (so.hasProperty("attachment") && !UILApplication.getAppFeatures().getHidden_fields().contains("attachment")) {
                    // "anyType{}" is turned into an empty string before Gson parses it.
                    String value = so.getPropertyAsString("attachment").equalsIgnoreCase("anyType{}") ? "" : so.getPropertyAsString("attachment");
                    Gson gson = new Gson();
                    Attachment att = gson.fromJson(value, Attachment.class);
                    product.setAttachment(att);
                } else
                    product.setAttachment(new Attachment());

                // The first parse sets the seller id for every path below; a non-numeric value
                // leaves it unset and carries on.
                if (so.hasProperty("sellers") && !so.getPropertyAsString("sellers").contains("anyType")) {
                    String strSellerID = so.getPropertyAsString("sellers");
                    try {
                        try {
                            product.setSeller(Integer.parseInt(strSellerID));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Outside sortSimilarProducts mode, seller names are filled only when a
                        // feature shows sellers; otherwise the seller is reset to 0. An id missing
                        // from AppProperty.sellers throws in the name lookup and is swallowed by
                        // the outer catch, which leaves the id set without a name.
                        if (!ClientConfig.sortSimilarProducts) {
                            if (UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) {
                                if (strSellerID != null && !strSellerID.trim().isEmpty()) {
                                    try {
                                        product.setSeller(Integer.parseInt(strSellerID));
                                        product.setSellerName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustName());
                                        product.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustCompanyName());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    product.setSeller(Integer.parseInt("0"));
                                    product.setSellerName("");
                                }
                            } else {
                                product.setSeller(Integer.parseInt("0"));
                                product.setSellerName("");
                            }
                        } else {
                            // sellersForProduct maps a product name to every seller id seen for
                            // it. The first occurrence creates the list and later ones append to
                            // it, so the same name from several sellers builds up a list.
                            if (AppProperty.sellersForProduct.get(product.getName()) == null) {
                                try {
                                    product.setSeller(Integer.parseInt(strSellerID));
                                    if (AppProperty.sellers != null) {
                                        try {
                                            String custName = AppProperty.sellers.get(Integer.parseInt(strSellerID)) != null ? AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustName() : "";
                                            if (custName != null) {
                                                product.setSellerName(custName);
                                            }
                                            product.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustCompanyName());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ArrayList<Integer> list = new ArrayList<>();
                                    list.add(Integer.parseInt(strSellerID));
                                    AppProperty.sellersForProduct.put(product.getName(), list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                try {
                                    product.setSeller(Integer.parseInt(strSellerID));
                                    try {
                                        String custName = AppProperty.sellers.get(Integer.parseInt(strSellerID)) != null ? AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustName() : "";
                                        if (custName != null) {
                                            product.setSellerName(custName);
                                        }
                                        product.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(strSellerID)).getCustCompanyName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        AppProperty.sellersForProduct.get(product.getName()).add(Integer.parseInt(strSellerID));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    product.setSeller(Integer.parseInt("0"));
                    product.setSellerName("");
                }

                int pId = 0;
                // A type that is not numeric leaves pId at 0, so only a product with id 0 matches.
                // The name branch here needs an exact case-insensitive match, while the product
                // filter below accepts any name containing text.
                if (type != null) {
                    try {
                        pId = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId)
                        Constants.searchProductsCategoryList.add(product.getCategory());
                } else if (isBarcode) {
                    // Only the product side is lowercased, so text has to be lowercase to match.
                    // For example, "Shirt" never matches.
                    if (product.getBarcode().toLowerCase().contains(text))
                        Constants.searchProductsCategoryList.add(product.getCategory());
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().equalsIgnoreCase(text))
                            Constants.searchProductsCategoryList.add(product.getCategory());
                    }
                }


                // orderedCart is keyed by product id. A product that is not in it always starts
                // with quantity "0".
                if (AppProperty.orderedCart.get(product.getProductId()) != null) {

                    // After cart data is loaded, a quantity of "0" or "" is taken from the
                    // QueryCartFragment item with the same id. Otherwise the quantity comes from
                    // the first cart's total.
                    if (AppProperty.loadCartDataClicked && (product.getProductQty().equals("0") || product.getProductQty().equals(""))) {
                        for (int p = 0; p < QueryCartFragment.itemData.size(); p++) {
                            if (product.getProductId() == QueryCartFragment.itemData.get(p).getItemId()) {
                                product.setProductQty(QueryCartFragment.itemData.get(p).getItemQty());
                                break;
                            }
                        }

                    } else {
                        product.setProductQty(((Cart) AppProperty.orderedCart.get(product.getProductId()).getCarts().get(0)).getCartTotQty());
                    }


                } else {
                    product.setProductQty("0");
                }


                // Prices are joined as pipe-separated text. For example, 100.0 and 150.0 give "|
                // 100.0 | 150.0 | "; with no variants it is reset to "" before setAvlPrice.
                String avlPrice = "| ";
                String prizeToShow = "";
                ArrayList<String> avlSizes = new ArrayList<>();
                ArrayList<String> avlColors = new ArrayList<>();
                double minPrice = 0;
                double maxPrice = 0;


                if (so.hasProperty("productInfoList")) {

                    try {

                        PropertyInfo pi = new PropertyInfo();
                        SoapObject objProduct = null;
                        avlSizes.clear();
                        avlColors.clear();
                        // The main image comes first, followed by one image URL per variant.
                        prodImageURLs.add(product.getImageURL());
                        avlPrice = "| ";
                        maxPrice = 0;
                        minPrice = 0;

                        // hasProperty and getPropertyAsString only reach the first element of a
                        // name, so every property is walked to collect each repeated
                        // productInfoList element as one variant. pi is reused because
                        // getPropertyInfo refills it.
                        for (int j = 0; j < so.getPropertyCount(); j++) {
                            so.getPropertyInfo(j, pi);

                            if (pi.name.equalsIgnoreCase("productInfoList")) {
                                if (pi.getValue() instanceof SoapObject) {
                                    objProduct = (SoapObject) pi.getValue();
                                    ProductData prodData = addProdInfo(objProduct, category_id);
                                    productDatas.add(prodData);
                                    prodImageURLs.add(prodData.getImageUrl());
                                    if (prodData.getSizeUnitValue() != null) {
                                        // Sizes are stored as "value unit", trimmed and
                                        // de-duplicated. For example, "32" and "cm" give "32 cm".
                                        if (!avlSizes.contains(prodData.getSizeUnitValue().trim() + " " + prodData.getSizeUnit().trim()))
                                            avlSizes.add(prodData.getSizeUnitValue().trim() + " " + prodData.getSizeUnit().trim());
                                    }
                                    if (prodData.getColor() != null) {
                                        if (!avlColors.contains(prodData.getColor().trim()))
                                            avlColors.add(prodData.getColor().trim());
                                    }
                                    if (!avlPrice.contains(String.valueOf(prodData.getPrice1()))) {
                                        avlPrice = avlPrice + prodData.getPrice1() + " | ";
                                    }

                                    // One variant shows its formatted price; two or more show
                                    // "Multiple". Without productInfoList it stays "".
                                    if (productDatas.size() > 1) {
                                        prizeToShow = "Multiple";
                                    } else {
                                        prizeToShow = "" + Util.formater.format(productDatas.get(0).getPrice1());
                                    }

                                    Double pr = productDatas.get(0).getPrice1();
                                    if (pr > 0) {
                                        if (pr > maxPrice) {
                                            maxPrice = pr;
                                        }

                                        if (pr < minPrice) {
                                            minPrice = pr;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    prizeToShow = "";
                    maxPrice = 0;
                    minPrice = 0;
                }

                // With no variants, get(0) throws and is caught, which leaves the Product's
                // default ordered unit.
                try {
                    product.setOrderedUnit(productDatas.get(0).getOrderingUnit());
                    if (product.getOrderedUnit().contains("anyType"))
                        product.setOrderedUnit("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setOf is the number of variants, 0 when productInfoList is absent.
                product.setSetOf(productDatas.size());
                // Empty entries are removed so a blank size or colour does not add an empty "|  |"
                // cell.
                avlSizes.removeAll(Collections.singleton(""));
                avlColors.removeAll(Collections.singleton(""));


                // Sizes ["M", "L"] give "| M | L |"; with no sizes the bare "|" becomes "".
                String avlSize = "|";
                for (int k = 0; k < avlSizes.size(); k++) {
                    avlSize = avlSize + " " + avlSizes.get(k) + " |";
                }

                if (avlSize.trim().equals("|")) avlSize = "";

                product.setAvlSizes(avlSize);

                String avCol = "|";
                for (int m = 0; m < avlColors.size(); m++) {
                    avCol = avCol + " " + avlColors.get(m) + " |";
                }

                if (avCol.trim().equals("|")) avCol = "";

                product.setAvlColors(avCol);


                // This runs after setAvlColors because it reads the colour text. It also runs
                // before products_temp is filled, so with customised fields the name key includes
                // the brand.
                if(UILApplication.getAppFeatures().isShow_customized_fields()){
                    // The original name and description are read before setName, so the new
                    // description uses the plain name. For example, brand "B", name "N" and
                    // colours "| Red |" give name "B N" and a description ending in " Red  B N "
                    // plus the old description.
                    String productName = product.getName();
                    String productAvailableColor = product.getAvlColors();
                    String productBrand = product.getBrand();
                    String productDescription = product.getDescription();
                    String customizedProductName = String.format("%s %s", productBrand, productName);
                    String customizedProductColor = productAvailableColor.trim().replaceAll("\\|", " ");
                    String customizedStyle;
                    StringBuilder stringBuilder = new StringBuilder();

                    if(product.getAdditionalDetails() != null && !product.getAdditionalDetails().isEmpty() && !product.getAdditionalDetails().equalsIgnoreCase("{}")) {
                        try{
                            JSONObject cloudJSONObject = new JSONObject(product.getAdditionalDetails());

                            // The keys come from string resources, and a missing key adds an empty
                            // part. Invalid JSON is logged and leaves customizedStyle empty.
                            stringBuilder.append(cloudJSONObject.has(UILApplication.getAppContext().getString(R.string.frame_type)) ?
                                    cloudJSONObject.getString(UILApplication.getAppContext().getString(R.string.frame_type)) : "");
                            stringBuilder.append(" ");

                            stringBuilder.append(cloudJSONObject.has(UILApplication.getAppContext().getString(R.string.material)) ?
                                    cloudJSONObject.getString(UILApplication.getAppContext().getString(R.string.material)) : "");
                            stringBuilder.append(" ");

                            stringBuilder.append(cloudJSONObject.has(UILApplication.getAppContext().getString(R.string.style_for_gender)) ?
                                    cloudJSONObject.getString(UILApplication.getAppContext().getString(R.string.style_for_gender)) : "");
                            stringBuilder.append(" ");

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    customizedStyle = stringBuilder.toString();
                    product.setDescription(String.format("%s %s %s %s %s", customizedStyle, customizedProductColor, productBrand, productName, productDescription));
                    product.setName(customizedProductName);
                }

                if (avlPrice.trim().equals("|")) avlPrice = "";
                product.setAvlPrice(avlPrice);
                product.setPriceToShow(prizeToShow);
                product.setMaxPrice(maxPrice);
                product.setMinPrice(minPrice);


                int pId1 = 0;
                if (type != null) {
                    try {
                        pId1 = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId1) {
                        // For products sharing a name, a later one replaces the stored one only if
                        // its minPrice is strictly lower, so on a tie the first one seen stays.
                        if (products_temp.get(product.getName()) != null) {
                            if (minPrice < products_temp.get(product.getName()).getMinPrice())
                                products_temp.put(product.getName(), product);
                        } else {
                            products_temp.put(product.getName(), product);
                        }

                    }
                } else if (isBarcode) {
                    if (product.getBarcode().toLowerCase().contains(text)) {
                        if (products_temp.get(product.getName()) != null) {
                            if (minPrice < products_temp.get(product.getName()).getMinPrice())
                                products_temp.put(product.getName(), product);
                        } else {
                            products_temp.put(product.getName(), product);
                        }
                    }
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().toLowerCase().contains(text)) {
                            if (products_temp.get(product.getName()) != null) {
                                if (minPrice < products_temp.get(product.getName()).getMinPrice())
                                    products_temp.put(product.getName(), product);
                            } else {
                                products_temp.put(product.getName(), product);
                            }
                        }
                    }
                }


                int pId_common = 0;
                if (type != null) {
                    try {
                        pId_common = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId_common) {
                        products.add(product);

                        Constants.sparseProductsforInstaCart.put(product.getProductId(), product);

                        // Variant data and images are stored only when the product has at least
                        // one variant, so productData may have no entry for a matched product.
                        if (productDatas.size() > 0) {
                            Constants.productData.put(product.getProductId(), productDatas);
                            AppProperty.imagesToSync.put(product.getProductId(), prodImageURLs);
                        }
                    }
                } else if (isBarcode) {
                    if (product.getBarcode().toLowerCase().contains(text)) {

                        products.add(product);

                        Constants.sparseProductsforInstaCart.put(product.getProductId(), product);
                        if (productDatas.size() > 0) {
                            Constants.productData.put(product.getProductId(), productDatas);
                            AppProperty.imagesToSync.put(product.getProductId(), prodImageURLs);
                        }
                    }
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().toLowerCase().contains(text)) {

                            products.add(product);

                            Constants.sparseProductsforInstaCart.put(product.getProductId(), product);
                            if (productDatas.size() > 0) {
                                Constants.productData.put(product.getProductId(), productDatas);
                                AppProperty.imagesToSync.put(product.getProductId(), prodImageURLs);
                            }
                        }
                    }
                }

            }

        }

        // temp is a copy because products is cleared and refilled below while temp is still needed
        // for all_productsnew.
        ArrayList<Product> temp = new ArrayList<>();
        temp.addAll(products);


        // In this mode every matched product goes into all_productsnew first. products is then
        // replaced by one product per name from products_temp, and that order follows HashMap
        // iteration, not response order.
        if (ClientConfig.sortSimilarProducts) {

            Collections.reverse(temp);

            for (Product product : temp) {

                int pId_common = 0;
                if (type != null) {
                    try {
                        pId_common = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (product.getProductId() == pId_common) {
                        Constants.all_productsnew.put(product.getProductId(), product);
                    }
                } else if (isBarcode) {
                    if (product.getBarcode().toLowerCase().contains(text))
                        Constants.all_productsnew.put(product.getProductId(), product);

                } else {

                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (product.getName().toLowerCase().contains(text)) {
                            Constants.all_productsnew.put(product.getProductId(), product);
                        }
                    }
                }

            }

            products.clear();

            // products_temp holds only products that already passed the same filter, so this keeps
            // the one product per name that has the lowest minPrice.
            for (Map.Entry<String, Product> entry : products_temp.entrySet()) {

                int pId_1 = 0;
                if (type != null) {
                    try {
                        pId_1 = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (entry.getValue().getProductId() == pId_1) {
                        products.add(entry.getValue());
                    }
                } else if (isBarcode) {
                    if (entry.getValue().getBarcode().toLowerCase().contains(text))
                        products.add(entry.getValue());
                } else {
                    if (!isBarcode && !text.equalsIgnoreCase("")) {
                        if (entry.getValue().getName().toLowerCase().contains(text)) {
                            products.add(entry.getValue());
                        }
                    }
                }


            }
        }
        // productsToDisplay is only appended to here, so repeated calls pile up entries unless it
        // is cleared first. productsnew and cart_products are keyed by product id, so a repeat
        // replaces the old entry.
        Collections.reverse(products);
        try {
            for (Product product : products) {

                int pId2 = 0;
                if (type != null) {
                    try {
                        pId2 = Integer.parseInt(type);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (product.getProductId() == pId2) {
                            Constants.productsnew.put(product.getProductId(), product);
                            Constants.productsToDisplay.add(product);
                            Constants.cart_products.put(product.getProductId(), product);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (isBarcode) {
                    try {
                        if (product.getBarcode().toLowerCase().contains(text)) {
                            Constants.productsnew.put(product.getProductId(), product);
                            Constants.productsToDisplay.add(product);
                            Constants.cart_products.put(product.getProductId(), product);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        if (!isBarcode && !text.equalsIgnoreCase("")) {
                            if (product.getName().toLowerCase().contains(text)) {
                                Constants.productsnew.put(product.getProductId(), product);
                                Constants.productsToDisplay.add(product);
                                Constants.cart_products.put(product.getProductId(), product);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
