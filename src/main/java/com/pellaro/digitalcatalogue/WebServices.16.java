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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP calls to the catalogue web services. The product parser fills shared static collections in
 * Constants and AppProperty rather than returning a result.
 */
public class WebServices {

  private static String NAMESPACE = "http://webservices.digitalcatalog.pellaro.com/";

  /**
   * Parses one page of products. AppProperty.currentCounter == 0 marks the first page, so callers
   * must reset it to 0 before requesting page one. Later pages append to what earlier pages
   * stored.
   */
  public void addProductDataWithPagination(SoapObject result, int proCategoryId) {
    ArrayList<String> imageUrls;
    ArrayList<Product> arrPrd = new ArrayList<>();
    HashMap<String, Product> productsByName = new HashMap<>();
    // On the first page, every shared product list and column-visibility flag is cleared. Later
    // pages keep them, so sellersForProduct and searchProductsCategoryList keep growing across
    // pages.
    if (AppProperty.currentCounter == 0) {
      Constants.productsnew.clear();
      Constants.all_productsnew.clear();
      Constants.productsToDisplay.clear();
      Constants.filteredProductsToDisplay.clear();
      AppProperty.sellersForProduct.clear();
      Constants.searchProductsCategoryList.clear();
      AppProperty.showPriceColumn = false;
      AppProperty.showStockColumn = false;
      AppProperty.showImageColumn = false;
      AppProperty.showColorColumn = false;
      AppProperty.showUnitColumn = false;
      AppProperty.showSizeColumn = false;
      AppProperty.showItemcodeColumn = false;
    }
    if (result != null) {
      DisplayDebugMessage.show("result sop prop count ::" + result.getPropertyCount());
      DisplayDebugMessage.show("result sop::" + result);
      // An empty page changes neither currentCounter nor hasMoreData. A full page means more may
      // follow: with limitForDataSize 20, a page of 20 sets hasMoreData true and moves the counter
      // from 0 to 20. A following page of 7 moves it to 27 and sets hasMoreData false.
      if (result.getPropertyCount() > 0) {
        AppProperty.currentCounter = AppProperty.currentCounter + result.getPropertyCount();
        if (result.getPropertyCount() < AppProperty.limitForDataSize) {
          AppProperty.hasMoreData = false;
        } else {
          AppProperty.hasMoreData = true;
        }
      }
      for (int i = 0; i < result.getPropertyCount(); i++) {
        Object object = result.getProperty(i);
        // Both lists are created new for each product because they are stored by productId in
        // productData and imagesToSync below.
        imageUrls = new ArrayList<>();
        ArrayList<ProductData> productDataList = new ArrayList<>();
        // Entries that are not SoapObjects are skipped silently.
        if (object instanceof SoapObject) {
          SoapObject soapObject = (SoapObject) object;
          Product prod = new Product();
          // productId is required. A non-numeric value throws NumberFormatException, which is not
          // caught in this method, so it reaches the caller.
          prod.setProductId(Integer.parseInt(soapObject.getPropertyAsString("productId")));
          //set categoryId
          if (soapObject.hasProperty("categoryId"))
            prod.setCategoryId(Integer.parseInt((soapObject.getPropertyAsString("categoryId"))));
          else
            prod.setCategoryId(0);
          //a positive requested category other than 9999 overrides the product's own
          if (proCategoryId != 9999) {
            if (proCategoryId > 0)
              prod.setCategoryId(proCategoryId);
          }
          //category passed on to the product info entries
          int infoCategoryId = prod.getCategoryId();
          if (soapObject.hasProperty("merchantId")) {
            prod.setMerchantId(Integer.parseInt(soapObject.getPropertyAsString("merchantId")));
          } else {
            prod.setMerchantId(0);
          }
          if (soapObject.hasProperty("category")) {
            prod.setCategory(soapObject.getPropertyAsString("category"));
          } else {
            prod.setCategory("");
          }
          // Values containing "anyType" are treated as empty. The same check follows every string
          // field below.
          if (prod.getCategory().contains("anyType")) {
            prod.setCategory("");
          }
          if (soapObject.hasProperty("name")) {
            prod.setName(soapObject.getPropertyAsString("name"));
          } else {
            prod.setName("");
          }
          if (prod.getName().contains("anyType")) {
            prod.setName("");
          }
          try {
            // Fields named in the hidden_fields feature list are blanked even when the server
            // sends them.
            if (soapObject.hasProperty("description") && !UILApplication.getAppFeatures().getHidden_fields().contains("description")) {
              prod.setDescription(Util.replaceNewLine(soapObject.getPropertyAsString("description")));
            } else {
              prod.setDescription("");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (prod.getDescription().contains("anyType")) {
            prod.setDescription("");
          }
          // The image URL is FILES_HOSTNAME + merchantPath + "/" + imageSource. For example,
          // imageSource "a.jpg" becomes host + path + "/a.jpg". A missing, empty or anyType source
          // leaves it empty.
          if (soapObject.hasProperty("imageSource") && soapObject.getPropertyAsString("imageSource") != null && !soapObject.getPropertyAsString("imageSource").equalsIgnoreCase("") && !soapObject.getPropertyAsString("imageSource").contains("anyType")) {
            prod.setImageURL(ClientConfig.FILES_HOSTNAME + ClientConfig.merchantPath + "/" + soapObject.getPropertyAsString("imageSource"));
          } else {
            prod.setImageURL("");
          }
          if (prod.getImageURL().contains("anyType")) {
            prod.setImageURL("");
          }
          if (soapObject.hasProperty("productScope")) {
            prod.setScope(soapObject.getPropertyAsString("productScope"));
          } else {
            // The scope defaults to "Public" when it is absent or anyType.
            prod.setScope("Public");
          }
          if (prod.getScope().contains("anyType")) {
            prod.setScope("Public");
          }
          if (soapObject.hasProperty("style") && !UILApplication.getAppFeatures().getHidden_fields().contains("style")) {
            prod.setStyle(soapObject.getPropertyAsString("style"));
          } else {
            prod.setStyle("");
          }
          if (prod.getStyle().contains("anyType")) {
            prod.setStyle("");
          }
          if (soapObject.hasProperty("GST") && !UILApplication.getAppFeatures().getHidden_fields().contains("GST")) {
            prod.setGST(soapObject.getPropertyAsString("GST"));
          } else {
            prod.setGST("");
          }
          if (prod.getGST().contains("anyType")) {
            prod.setGST("");
          }
          if (soapObject.hasProperty("HSNCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("HSNCode")) {
            prod.setHSNCode(soapObject.getPropertyAsString("HSNCode"));
          } else {
            prod.setHSNCode("");
          }
          if (prod.getHSNCode().contains("anyType")) {
            prod.setHSNCode("");
          }
          if (soapObject.hasProperty("fabric") && !UILApplication.getAppFeatures().getHidden_fields().contains("fabric")) {
            prod.setFabric(soapObject.getPropertyAsString("fabric"));
          } else {
            prod.setFabric("");
          }
          if (prod.getFabric().contains("anyType")) {
            prod.setFabric("");
          }
          if (soapObject.hasProperty("displayStatus")) {
            prod.setDisplayStatus(soapObject.getPropertyAsString("displayStatus"));
          } else {
            prod.setDisplayStatus("");
          }
          if (prod.getDisplayStatus().contains("anyType")) {
            prod.setDisplayStatus("");
          }
          if (soapObject.hasProperty("brand") && !UILApplication.getAppFeatures().getHidden_fields().contains("brand")) {
            prod.setBrand(soapObject.getPropertyAsString("brand"));
          } else {
            prod.setBrand("");
          }
          if (prod.getBrand().contains("anyType")) {
            prod.setBrand("");
          }
          if (prod.getBrand().contains("anyType")) {
            prod.setBrand("");
          }
          if (soapObject.hasProperty("taxType")) {
            prod.setTaxType(soapObject.getPropertyAsString("taxType"));
          } else {
            prod.setTaxType("");
          }
          if (prod.getTaxType().contains("anyType")) {
            prod.setTaxType("");
          }
          if (soapObject.hasProperty("packing") && !UILApplication.getAppFeatures().getHidden_fields().contains("packing")) {
            prod.setPacking(soapObject.getPropertyAsString("packing"));
          } else {
            prod.setPacking("");
          }
          if (prod.getPacking().contains("anyType")) {
            prod.setPacking("");
          }
          if (soapObject.hasProperty("saleType")) {
            prod.setSaleType(soapObject.getPropertyAsString("saleType"));
          } else {
            prod.setSaleType("");
          }
          if (prod.getSaleType().contains("anyType")) {
            prod.setSaleType("");
          }
          //supplier fields
          if (soapObject.hasProperty("supplierName") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierName")) {
            prod.setSupplierName(soapObject.getPropertyAsString("supplierName"));
          } else {
            prod.setSupplierName("");
          }
          if (prod.getSupplierName().contains("anyType")) {
            prod.setSupplierName("");
          }
          if (soapObject.hasProperty("supplierMobile") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierMobile")) {
            prod.setSupplierMobile(soapObject.getPropertyAsString("supplierMobile"));
          } else {
            prod.setSupplierMobile("");
          }
          if (prod.getSupplierMobile().contains("anyType")) {
            prod.setSupplierMobile("");
          }
          if (soapObject.hasProperty("supplierEmail") && !UILApplication.getAppFeatures().getHidden_fields().contains("supplierEmail")) {
            prod.setSupplierEmail(soapObject.getPropertyAsString("supplierEmail"));
          } else {
            prod.setSupplierEmail("");
          }
          if (prod.getSupplierEmail().contains("anyType")) {
            prod.setSupplierEmail("");
          }
          if (soapObject.hasProperty("itemCode") && !UILApplication.getAppFeatures().getHidden_fields().contains("itemCode")) {
            prod.setItemCode(soapObject.getPropertyAsString("itemCode"));
            // The item code is kept only when the field is not hidden and the showItemcode feature
            // is also on.
            if (!Util.hasFeature(UILApplication.getAppContext().getString(R.string.showItemcode))) {
              prod.setItemCode("");
            }
          } else {
            prod.setItemCode("");
          }
          if (prod.getItemCode().contains("anyType")) {
            prod.setItemCode("");
          }
          if (soapObject.hasProperty("videoUrl") && !UILApplication.getAppFeatures().getHidden_fields().contains("videoUrl")) {
            prod.setVideoUrl(soapObject.getPropertyAsString("videoUrl"));
           } else {
            prod.setVideoUrl("");
          }
          if (prod.getVideoUrl().contains("anyType")) {
            prod.setVideoUrl("");
          }
          if (soapObject.hasProperty("templates") && !UILApplication.getAppFeatures().getHidden_fields().contains("templates")) {
            prod.setTemplates(soapObject.getPropertyAsString("templates"));
          } else {
            prod.setTemplates("");
          }
          if (prod.getTemplates().contains("anyType")) {
            prod.setTemplates("");
          }
          if (soapObject.hasProperty("layouts") && !UILApplication.getAppFeatures().getHidden_fields().contains("layouts")) {
            prod.setLayouts(soapObject.getPropertyAsString("layouts"));
          } else {
            prod.setLayouts("");
          }
          if (prod.getLayouts().contains("anyType")) {
            prod.setLayouts("");
          }

          if (soapObject.hasProperty("levels") && !UILApplication.getAppFeatures().getHidden_fields().contains("levels")) {
            prod.setLevels(soapObject.getPropertyAsString("levels"));
          } else {
            prod.setLevels("");
          }
          if (prod.getLevels().contains("anyType")) {
            prod.setLevels("");
          }
          if (soapObject.hasProperty("keywords") && !UILApplication.getAppFeatures().getHidden_fields().contains("keywords")) {
            prod.setKeywords(soapObject.getPropertyAsString("keywords"));
          } else {
            prod.setKeywords("");
          }
          if (prod.getKeywords().contains("anyType")) {
            prod.setKeywords("");
          }
          // minQuantity, multiplexer, perRound and perRoundCharges keep the Product defaults when
          // absent. Their parse failures are not caught here.
          if (soapObject.hasProperty("minQuantity") && !UILApplication.getAppFeatures().getHidden_fields().contains("minQuantity")) {
            prod.setMinQuantity(Integer.parseInt(soapObject.getPropertyAsString("minQuantity")));
          }
          if (soapObject.hasProperty("multiplexer") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiplexer")) {
            prod.setMultiplexer(Integer.parseInt(soapObject.getPropertyAsString("multiplexer")));
          }
          if (soapObject.hasProperty("additionalDetails") && !UILApplication.getAppFeatures().getHidden_fields().contains("additionalDetails")) {
            // Unlike the other fields, this treats only the exact text "anyType{}" as empty.
            prod.setAdditionalDetails(soapObject.getPropertyAsString("additionalDetails").equalsIgnoreCase("anyType{}") ? "" : soapObject.getPropertyAsString("additionalDetails"));
          } else {
            prod.setAdditionalDetails("");
          }
          if (soapObject.hasProperty("perRound")) {
            prod.setPerRound(Integer.parseInt(soapObject.getPropertyAsString("perRound")));
          }
          if (soapObject.hasProperty("multiImageUrls") && !UILApplication.getAppFeatures().getHidden_fields().contains("multiImageUrls")) {
            prod.setMultiImageUrl(soapObject.getPropertyAsString("multiImageUrls"));
          } else {
            prod.setMultiImageUrl("");
          }
          if (soapObject.hasProperty("outOfStockTakeOrder")) {
            // Boolean.parseBoolean yields true only for "true" in any case. Any other text gives
            // false.
            prod.setOutOfStockTakeOrder(Boolean.parseBoolean(soapObject.getPropertyAsString("outOfStockTakeOrder")));
          }else{
            prod.setOutOfStockTakeOrder(false);
          }
          if (soapObject.hasProperty("showStockOnlyBelowWarning") && !UILApplication.getAppFeatures().getHidden_fields().contains("showStockOnlyBelowWarning")) {
            prod.setShowStockOnlyBelowWarning(Boolean.parseBoolean(soapObject.getPropertyAsString("showStockOnlyBelowWarning")));
          } else {
            prod.setShowStockOnlyBelowWarning(false);
          }

          if (prod.getMultiImageUrl().contains("anyType")) {
            prod.setMultiImageUrl("");
          }

          if(soapObject.hasProperty("perRoundCharges")){
            prod.setPerRoundCharges( Integer.parseInt(soapObject.getPropertyAsString("perRoundCharges")) );
          }
          if (soapObject.hasProperty("attachment") && !UILApplication.getAppFeatures().getHidden_fields().contains("attachment")) {
            // "anyType{}" is replaced with an empty string before Gson parses the attachment JSON.
            String attachment = soapObject.getPropertyAsString("attachment").equalsIgnoreCase("anyType{}") ? "" : soapObject.getPropertyAsString("attachment");
            prod.setAttachment(new Gson().fromJson(attachment,Attachment.class));
          } else {
            prod.setAttachment(new Attachment());
          }
          // A non-numeric seller id only skips setSeller. Any other exception is swallowed by the
          // outer catch, leaving the seller fields as they were set up to that point.
          if (soapObject.hasProperty("sellers") && !soapObject.getPropertyAsString("sellers").contains("anyType")) {
            String sellers = soapObject.getPropertyAsString("sellers");
            try {
              try {
                prod.setSeller(Integer.parseInt(sellers));
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
              // With sortSimilarProducts, sellersForProduct maps a product name to every seller id
              // seen for that name, across all pages since the first. It is keyed by the name
              // before the customized-fields rewrite below.
              if (ClientConfig.sortSimilarProducts) {
                if (AppProperty.sellersForProduct.get(prod.getName()) != null) {
                  try {
                    prod.setSeller(Integer.parseInt(sellers));
                    prod.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustName());
                    AppProperty.sellersForProduct.get(prod.getName()).add(Integer.parseInt(sellers));
                    prod.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustCompanyName());
                  } catch (NumberFormatException e) {
                    e.printStackTrace();
                  }
                } else {
                  try {
                    prod.setSeller(Integer.parseInt(sellers));
                    prod.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustName());
                    prod.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustCompanyName());
                    ArrayList<Integer> sellerList = new ArrayList<>();
                    sellerList.add(Integer.parseInt(sellers));
                    AppProperty.sellersForProduct.put(prod.getName(), sellerList);
                  } catch (NumberFormatException e) {
                    // ignored
                  }
                }
              } else if ((UILApplication.getAppFeatures().isShow_seller_name() || UILApplication.getAppFeatures().isShow_sellers_in_home()) && sellers != null && !sellers.trim().isEmpty()) {
                try {
                  prod.setSeller(Integer.parseInt(sellers));
                  prod.setSellerName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustName());
                  prod.setSellerCompanyName(AppProperty.sellers.get(Integer.parseInt(sellers)).getCustCompanyName());
                } catch (NumberFormatException e) {
                  e.printStackTrace();
                }
              } else {
                prod.setSeller(0);
                prod.setSellerName("");
              }
            } catch (Exception e) {
            }
          } else {
            prod.setSeller(0);
            prod.setSellerName("");
          }
          // One entry is added per product, so repeated categories appear more than once.
          Constants.searchProductsCategoryList.add(prod.getCategory());
          // A product in orderedCart takes its quantity from the cart. If cart data was loaded and
          // the quantity is "0" or "", the matching QueryCartFragment row is used; otherwise the
          // first Cart's total is used. Products not in the cart get "0".
          if (AppProperty.orderedCart.get(prod.getProductId().intValue()) != null) {
            if (AppProperty.loadCartDataClicked && (prod.getProductQty().equals("0") || prod.getProductQty().equals(""))) {
              for (int l = 0; l < QueryCartFragment.itemData.size(); l++) {
                if (prod.getProductId().intValue() == QueryCartFragment.itemData.get(l).getItemId()) {
                  prod.setProductQty(QueryCartFragment.itemData.get(l).getItemQty());
                  break;
                }
              }
            } else {
              prod.setProductQty(((Cart) AppProperty.orderedCart.get(prod.getProductId().intValue()).getCarts().get(0)).getCartTotQty());
            }
          } else {
            prod.setProductQty("0");
          }
          // avlPrice collects distinct price1 values, for example "| 10.0 | 12.5 | ". It becomes
          // "" when no price was added.
          String avlPrice = "| ";
          String priceToView = "";
          double maxPrice = 0;
          double minPrice = 0;
          ArrayList<String> tempSizes = new ArrayList<>();
          ArrayList<String> tempColors = new ArrayList<>();

          if (soapObject.hasProperty("productInfoList")) {
            try {
              PropertyInfo propertyInfo = new PropertyInfo();
              tempSizes.clear();
              tempColors.clear();
              imageUrls.add(prod.getImageURL());
              avlPrice = "| ";
              // All properties are scanned by index because a product can hold several
              // productInfoList elements under the same name. A lookup by name would return only
              // the first one.
              for(int k=0; k<soapObject.getPropertyCount(); k++) {
                soapObject.getPropertyInfo(k, propertyInfo);
                if (propertyInfo.name.equalsIgnoreCase("productInfoList")) {
                  if (propertyInfo.getValue() instanceof SoapObject) {
                    ProductData product = addProdInfo(((SoapObject) propertyInfo.getValue()), infoCategoryId);
                    productDataList.add(product);
                    imageUrls.add(product.getImageUrl());
                    if (product.getSizeUnitValue() != null) {
                      // The size key is "value unit", for example "32 cm", and it is added only
                      // once.
                      if (!tempSizes.contains(product.getSizeUnitValue().trim() + " " + product.getSizeUnit().trim())) {
                        tempSizes.add(product.getSizeUnitValue().trim() + " " + product.getSizeUnit().trim());
                      }
                    }
                    if (product.getColor() != null) {
                      if (!tempColors.contains(product.getColor().trim())) {
                        tempColors.add(product.getColor().trim());
                      }
                    }
                    if (!avlPrice.contains(String.valueOf(product.getPrice1()))) {
                      avlPrice += product.getPrice1() + " | ";
                    }
                    // The shown price is "Multiple" once a second info entry exists; otherwise it
                    // is the single entry's formatted price1.
                    if (productDataList.size() > 1) {
                      priceToView = "Multiple";
                    } else {
                      priceToView = "" + Util.formater.format(productDataList.get(0).getPrice1());
                    }
                    // These bounds always use the first info entry's price1, and only when it is
                    // positive.
                    Double productPrice = productDataList.get(0).getPrice1();
                    if(productPrice > 0){
                      if(productPrice > maxPrice) maxPrice = productPrice;
                      if(productPrice < minPrice) minPrice = productPrice;
                    }
                    // The per-round charge comes from the first entry with a non-empty multiPrice,
                    // and only when the product did not already supply a non-zero one.
                    if(prod.getPerRoundCharges() == 0 && !product.getMultiPrice().equalsIgnoreCase(""))
                      prod.setPerRoundCharges(getPerRoundCharge(product.getMultiPrice()));
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // With no info entries, get(0) throws IndexOutOfBoundsException. The catch leaves the
          // ordered unit at its default.
          try {
            prod.setOrderedUnit(productDataList.get(0).getOrderingUnit());
            if (prod.getOrderedUnit().contains("anyType")) {
              prod.setOrderedUnit("");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // setOf is the number of info entries, 0 when productInfoList is absent.
          prod.setSetOf(productDataList.size());
          tempSizes.removeAll(Collections.singleton(""));
          tempColors.removeAll(Collections.singleton(""));
          // For example, sizes S and M give "| S | M |". No sizes give "". Colors below follow the
          // same format.
          String sizesAvl = "|";
          for (int m = 0; m < tempSizes.size(); m++) {
            sizesAvl += " " + tempSizes.get(m) + " |";
          }
          if (sizesAvl.trim().equals("|")) {
            sizesAvl = "";
          }
          prod.setAvlSizes(sizesAvl);
          String colorsAvl = "|";
          for (int n = 0; n < tempColors.size(); n++) {
            colorsAvl += " " + tempColors.get(n) + " |";
          }
          if (colorsAvl.trim().equals("|")) {
            colorsAvl = "";
          }
          prod.setAvlColors(colorsAvl);
          // This runs after avlColors is built, so the colors become part of the description. The
          // name becomes "brand name" before productsByName groups by name below.
          if(UILApplication.getAppFeatures().isShow_customized_fields()){
            String productName = prod.getName();
            String productColor = prod.getAvlColors();
            String productBrand = prod.getBrand();
            String productDescription = prod.getDescription();
            // The pipe separators become spaces, so "| Red | Blue |" turns into space-separated
            // color names.
            String colorText = productColor.trim().replaceAll("\\|"," ");
            StringBuilder additionalDetail = new StringBuilder();
            // The JSON keys come from string resources, and a missing key adds an empty part. If
            // parsing fails, the builder keeps only what was appended before the exception.
            if(prod.getAdditionalDetails() != null && !prod.getAdditionalDetails().isEmpty() && !prod.getAdditionalDetails().equalsIgnoreCase("{}")){
              try{
                JSONObject jsonObject = new JSONObject(prod.getAdditionalDetails());
                additionalDetail.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.frame_type))?jsonObject.getString(UILApplication.getAppContext().getString(R.string.frame_type)):"");
                additionalDetail.append(" ");
                additionalDetail.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.material))?jsonObject.getString(UILApplication.getAppContext().getString(R.string.material)):"");
                additionalDetail.append(" ");
                additionalDetail.append(jsonObject.has(UILApplication.getAppContext().getString(R.string.style_for_gender))?jsonObject.getString(UILApplication.getAppContext().getString(R.string.style_for_gender)):"");
                additionalDetail.append(" ");
              }catch (JSONException e){
                e.printStackTrace();
              }
            }
            prod.setDescription(String.format("%s %s %s %s %s",additionalDetail.toString(),colorText,productBrand,productName,productDescription));
            prod.setName(String.format("%s %s",productBrand,productName));
          }
          if (avlPrice.trim().equals("|")) {
            avlPrice = "";
          }
          prod.setAvlPrice(avlPrice);
          prod.setPriceToShow(priceToView);
          prod.setMaxPrice(maxPrice);
          prod.setMinPrice(minPrice);
          // For each name, this keeps the product with the lower minPrice. On a tie the first one
          // seen stays. This map spans only the current page.
          if(productsByName.get(prod.getName()) != null){
            if(minPrice < productsByName.get(prod.getName()).getMinPrice()){
              productsByName.put(prod.getName(),prod);
            }
          } else {
            productsByName.put(prod.getName(), prod);
          }
          arrPrd.add(prod);
          // Every parsed product is registered here, including those later dropped by name
          // grouping.
          Constants.sparseProductsforInstaCart.put(prod.getProductId(),prod);
          // productData and imagesToSync get entries only for products with at least one info
          // entry.
          if (productDataList.size() > 0) {
            Constants.productData.put(prod.getProductId(), productDataList);
            AppProperty.imagesToSync.put(prod.getProductId(), imageUrls);
          }
        }
      }
      // With sortSimilarProducts, all products go into all_productsnew in reverse order, so for a
      // repeated productId the earliest one in the page is written last and kept. After that, only
      // one product per name is published, in HashMap iteration order, which is unspecified.
      ArrayList<Product> reversedArrPrd = new ArrayList<>();
      reversedArrPrd.addAll(arrPrd);
      if(ClientConfig.sortSimilarProducts){
        Collections.reverse(reversedArrPrd);
        for(Product prod:reversedArrPrd){
          Constants.all_productsnew.put(prod.getProductId(),prod);
        }
        arrPrd.clear();
        for (Map.Entry<String, Product> entry : productsByName.entrySet()){
          arrPrd.add(entry.getValue());
        }
      }
      // Without sortSimilarProducts, every parsed product is published in page order.
      for(Product prod:arrPrd){
        Constants.productsnew.put(prod.getProductId(),prod);
        Constants.productsToDisplay.add(prod);
        Constants.cart_products.put(prod.getProductId(),prod);
      }
    }
  }
  /**
   * Deletes the selected quote for the buyer, always with merchantId 1. Returns the server's
   * "return" value as text, or "false" on any failure. socketException is reset first and set only
   * for an IOException. The timeout is 180000 ms, which is three minutes.
   */
  public String deleteOrder(){
    AppProperty.socketException = false;
    SoapObject Request = new SoapObject(NAMESPACE, "deleteQuoteRequestForClient");
    Request.addProperty("merchantId", 1);
    Request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
    Request.addProperty("quoteId", Integer.valueOf(AppProperty.selQuoteId));
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.setOutputSoapObject(Request);
    HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME+ ClientConfig.merchantPath+"/QttnSrvcs?wsdl", 180000);
    try {
      androidHttpTransport.debug = true;
      androidHttpTransport.call(NAMESPACE + "deleteQuoteRequestForClient", envelope,addAuthenticationHeader());
      SoapObject object = (SoapObject) envelope.bodyIn;
      Object property = object.getProperty("return");
      return property.toString();
    } catch (IOException e) {
      AppProperty.socketException = true;
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "false";
  }
  /**
   * Cancels the selected quote. The request, timeout and failure handling are the same as in
   * deleteOrder: "false" on failure, and socketException is set only for an IOException.
   */
  public String cancelOrder(){
    AppProperty.socketException = false;
    SoapObject Request = new SoapObject(NAMESPACE, "cancelQuotationForUser");
    Request.addProperty("merchantId", 1);
    Request.addProperty("userId", Integer.valueOf(AppProperty.buyerUserID));
    Request.addProperty("quoteId", Integer.valueOf(AppProperty.selQuoteId));
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    envelope.setOutputSoapObject(Request);
    HttpTransportSE androidHttpTransport = new HttpTransportSE(ClientConfig.APP_HOSTNAME+ ClientConfig.merchantPath+"/QttnSrvcs?wsdl", 180000);
    try {
      androidHttpTransport.debug = true;
      androidHttpTransport.call(NAMESPACE + "cancelQuotationForUser", envelope,addAuthenticationHeader());
      SoapObject object = (SoapObject) envelope.bodyIn;
      Object property = object.getProperty("return");
      return property.toString();
    } catch (IOException e) {
      AppProperty.socketException = true;
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "false";
  }


}
