package com.milalor.util;
import android.app.Activity;
import android.widget.TextView;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class CommonUtils {
    static int qty = 0;
    static boolean isSet = false;
    static int setOf = 1;
    static DatabaseHelper db;
    static boolean result = false;
    private static int minQty = 1;
    private static int multiplexer = 1;
    private static String taxType = "NOTAX";
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);
    public static String USD = UILApplication.getAppContext().getString(R.string.USD);
    public static TextView tvDeliveryCharge = null;

    /**
     * Builds one Cart row for every ProductData variant of productid, stores the rows in
     * AppProperty.productInfo and passes the summed quantity and amount to
     * addProductToCartforInstaCart. It returns true only when that variant path finishes. A zero
     * quantity or a socket error returns false at once, with no view refresh.
     */
    public static boolean addDirectNoProgress(int quantity, final int productid, BadgeView cart_badge, Activity context, TextView total_count_tv,
                                              TextView total_amt_tv, TextView departDelCharge, final boolean saveAsTemplate, final int position, final boolean isFromSet, final int set, final String department,
                                              final ImagePagerFragment.ImagePagerAdapter adapter,int sellerId,
                                              final double net_weight, final double gross_weight,final String price,final String discount,final String discountType,final double pieces,final String stockType,final String foodType) {
        // These statics are reset on every call so values from the previous product never carry
        // over. AppProperty.productInfo ends up holding at most this product's rows.
        qty = 0;
        CommonUtils.isSet = isFromSet;
        CommonUtils.setOf = set;
        CommonUtils.tvDeliveryCharge = departDelCharge;
        CommonUtils.result = false;
        AppProperty.productInfo.clear();
        db = new DatabaseHelper(context);
        // Only zero is rejected here. A negative quantity continues.
        if (quantity == 0) {
            showMessageHandler("Invalid Quantity", context);
            return false;
        }

        if (AppProperty.socketException) {
            showSockerError(2,null);
            return false;
        } else {

            try {
                // The product is looked up by list position, not by productid. A bad position is
                // caught below and shows the generic error.
                Product product = Constants.productsToDisplay.get(position);
                // Caller weights and stock fields are written onto the product first, because each
                // Cart row copies them from the product.
                product.setNetWeight(net_weight);
                product.setGrossWeight(gross_weight);
                product.setPieces(pieces);
                product.setStockType(stockType);
                product.setFoodType(foodType);
                taxType = product.getGST();
                minQty = product.getMinQuantity();
                multiplexer = product.getMultiplexer();

                ArrayList<ProductData> pdd = null;

                if (Constants.productData.get(productid) != null) {
                    // The loop works on a copy of this product's variant list.
                    pdd = new ArrayList<ProductData>(Constants.productData.get(productid));
                }

                if (pdd != null) {
                    float Price = 0;
                    int totQty = 0;
                    ArrayList<Cart> cartlist = new ArrayList<Cart>();
                    Cart cartD = null;
                    // The selected size and colour are rebuilt from scratch by the loop below.
                    product.setSelSize("");
                    product.setSelColor("");

                    for (int i = 0; i < pdd.size(); i++) {
                        cartD = new Cart();
                        cartD.setCartAvailableStock((int) pdd.get(i).getAvailableStock());
                        cartD.setCartColor(pdd.get(i).getColor());

                        cartD.setCartDataId(pdd.get(i).getId());
                        cartD.setCartImage(pdd.get(i).getImageUrl());
                        cartD.setCartProductId(productid);

                        cartD.setPacking(product.getPacking());
                        cartD.setCartCatId(pdd.get(i).getCatId());
                        cartD.setCartQty(quantity + "");
                        // Jewellery rows store pieces (stock type "pieces" with pieces > 0) or
                        // else net weight as the row quantity. The totals below still add the
                        // caller's quantity.
                        if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.jewellery))) {
                            if(stockType.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.pieces)) && pieces>0){
                                cartD.setCartQty(pieces + "");
                            }else {
                                cartD.setCartQty(product.getNetWeight() + "");
                            }
                        }
                        cartD.setSellerId(sellerId);
                        cartD.setCartDepartment(department);
                        cartD.setCartSizeUnit(pdd.get(i).getSizeUnit());
                        cartD.setCartItemcode(pdd.get(i).getItemCode());
                        cartD.setCartSizeUnitValue(pdd.get(i).getSizeUnitValue());
                        cartD.setMinQty(minQty);
                        cartD.setMultiplexer(multiplexer);
                        cartD.setPerRound(product.getPerRound());
                        cartD.setPerRoundCharges(product.getPerRoundCharges());
                        cartD.setNetWeight(product.getNetWeight());
                        cartD.setGrossWeight(product.getGrossWeight());
                        cartD.setPieces(product.getPieces());
                        cartD.setStockType(product.getStockType());
                        cartD.setFoodType(product.getFoodType());

                        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization))
                                && AppProperty.customization_final != null) {
                            ArrayList<String> userSelectedImage = new ArrayList<>();
                            // LinkedHashSet drops repeated paths while keeping first-seen order.
                            userSelectedImage.addAll(new LinkedHashSet(AppProperty.loading_imagepath));
                            cartD.setUserSelectedImage(userSelectedImage);
                            if(AppProperty.customization_final != null){
                                cartD.setCustomizedImage(PhotoUtil.saveFile(AppProperty.customization_final).getPath());
                            }
                            ArrayList<String> arrayImageToShow = new ArrayList<>();
                            arrayImageToShow.addAll(new LinkedHashSet(AppProperty.arrayImageToShow));
                            cartD.setImageToShow(arrayImageToShow);
                            ArrayList<String> arrayImageToPrint = new ArrayList<>();
                            arrayImageToPrint.addAll(new LinkedHashSet(AppProperty.arrayImageToPrint));
                            cartD.setImageToPrint(arrayImageToPrint);

                            cartD.setActualSize("300,0,0");
                        }

                        try {
                            cartD.setCatName(AppProperty.catNameMapping.get(cartD.getCartCatId()));
                        } catch (Exception e) {
                            cartD.setCatName("");
                        }

                        if (!cartD.getCartSizeUnitValue().equals("")) {
                            // Segments are joined with a trailing separator, for example "10 cm |
                            // 12 cm | ". The separator is stripped after the loop.
                            product.setSelSize(product.getSelSize() + cartD.getCartSizeUnitValue() + " " + cartD.getCartSizeUnit() + " | ");
                        }
                        if (!cartD.getCartColor().equals("")) {
                            product.setSelColor(product.getSelColor() + cartD.getCartColor() + " | ");
                        }

                        try {
                            // A zero price tier is stored as an empty string, as is a tier whose
                            // formatting throws. An empty tier 1 adds nothing to the amount.
                            if ((pdd.get(i).getPrice1() == 0) && (pdd.get(i).getPrice1() == 0) && (pdd.get(i).getPrice1() == 0)) {
                                cartD.setCartPrice1("");
                            } else {
                                cartD.setCartPrice1(Util.formater.format(pdd.get(i).getPrice1()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice1("");
                        }

                        try {
                            if ((pdd.get(i).getPrice2() == 0) && (pdd.get(i).getPrice2() == 0) && (pdd.get(i).getPrice2() == 0)) {
                                cartD.setCartPrice2("");
                            } else {
                                cartD.setCartPrice2(Util.formater.format(pdd.get(i).getPrice2()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice2("");
                        }

                        try {
                            if ((pdd.get(i).getPrice3() == 0) && (pdd.get(i).getPrice3() == 0) && (pdd.get(i).getPrice3() == 0)) {
                                cartD.setCartPrice3("");
                            } else {
                                cartD.setCartPrice3(Util.formater.format(pdd.get(i).getPrice3()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice3("");
                        }

                        try {
                            if ((pdd.get(i).getPrice4() == 0) && (pdd.get(i).getPrice4() == 0) && (pdd.get(i).getPrice4() == 0)) {
                                cartD.setCartPrice4("");
                            } else {
                                cartD.setCartPrice4(Util.formater.format(pdd.get(i).getPrice4()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice4("");
                        }

                        try {
                            if ((pdd.get(i).getPrice5() == 0) && (pdd.get(i).getPrice5() == 0) && (pdd.get(i).getPrice5() == 0)) {
                                cartD.setCartPrice5("");
                            } else {
                                cartD.setCartPrice5(Util.formater.format(pdd.get(i).getPrice5()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice5("");
                        }

                        try {
                            if ((pdd.get(i).getPrice6() == 0) && (pdd.get(i).getPrice6() == 0) && (pdd.get(i).getPrice6() == 0)) {
                                cartD.setCartPrice6("");
                            } else {
                                cartD.setCartPrice6(Util.formater.format(pdd.get(i).getPrice6()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice6("");
                        }

                        try {
                            if ((pdd.get(i).getPrice7() == 0) && (pdd.get(i).getPrice7() == 0) && (pdd.get(i).getPrice7() == 0)) {
                                cartD.setCartPrice7("");
                            } else {
                                cartD.setCartPrice7(Util.formater.format(pdd.get(i).getPrice7()));
                            }
                        } catch (Exception e) {
                            cartD.setCartPrice7("");
                        }

                        // A non-empty order-form price other than "0" replaces all seven tiers. A
                        // value that does not parse as a number aborts the whole add through the
                        // outer catch.
                        if(Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))){
                            if(!price.isEmpty() && !(price.equalsIgnoreCase("0")) ) {
                                cartD.setCartPrice1(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice2(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice3(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice4(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice5(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice6(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice7(Util.formater.format(Double.parseDouble(price)));
                            }
                        }
                        if(Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_discount))){
                            if(!discount.isEmpty()) {
                                // For "%" the sign is kept with the value, so "10" becomes "10%".
                                // Other discount types store the bare value.
                                if(discountType.equalsIgnoreCase("%"))
                                    cartD.setDiscount(discount+discountType);
                                else
                                    cartD.setDiscount(discount);
                                cartD.setDiscountType(discountType);
                            }
                        }

                        String p;
                        p = cartD.getCartPrice1();

                        // Quantity and amount are running totals across variants, and the amount
                        // uses only tier 1. With 3 variants, quantity 2 and tier 1 at 100, the
                        // rows hold 2/200, 4/400 and 6/600. The cart call gets 6 and 600.
                        totQty = totQty + quantity;
                        if (!p.equals(""))
                            Price = Price + (quantity * Float.parseFloat(p));

                        cartD.setCartTotQty(totQty + "");
                        cartD.setCartAmount(Util.formater.format(Price) + "");
                        cartD.setSet(isSet);
                        cartD.setSetOf(setOf);
                        cartlist.add(cartD);
                    }
                    // Strip the trailing " | " separator from the joined sizes and colours
                    try {
                        // Stripping works on the trimmed length. "10 cm | 12 cm | " trims to 15
                        // characters, so substring(0, 13) gives "10 cm | 12 cm". "M | " gives "M".
                        if (product.getSelSize().trim().length() > 2) {
                            product.setSelSize(product.getSelSize().substring(0, (product.getSelSize().trim().length() - 2)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (product.getSelColor().trim().length() > 2) {
                            product.setSelColor(product.getSelColor().substring(0, (product.getSelColor().trim().length() - 2)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This is the only entry in productInfo, because the map was cleared at the
                    // start of the call.
                    AppProperty.productInfo.put(productid, cartlist);
                    addProductToCartforInstaCart(totQty, Price, productid, saveAsTemplate, department,taxType,product.getNetWeight(),product.getGrossWeight(),product.getPieces(),
                            product.getStockType(),price,foodType);
                    Util.hideKeyboard(context);
                    // Result becomes true only here, after the variant rows were handed to the
                    // cart.
                    CommonUtils.result = true;
                } else {
                    // productInfo was cleared at the start of the call, so in practice only a
                    // positive quantity and no socket error gate this fallback. Result stays false
                    // on this path whatever addDirectNoData does.
                    if (quantity > 0 && AppProperty.productInfo.get(productid) == null){
                        if(!AppProperty.socketException)
                            CommonUtils.addDirectNoData(quantity, productid, cart_badge, context, total_count_tv, total_amt_tv, departDelCharge, saveAsTemplate, position, isFromSet, set, department, adapter,sellerId,
                                    product.getNetWeight(),product.getGrossWeight(),product.getPieces(),product.getStockType(),price,foodType);
                    }
                }
            } catch (Exception e) {
                // Any failure above ends with this message. The totals, delivery charge, badge and
                // adapter below still refresh.
                e.printStackTrace();
                showMessageHandler("Error Adding item", context);
            }
        }

        // The refresh runs after success, the no-data fallback or a caught error. The symbol is
        // the INR string for "INR", the code_sign string for a code_hash match, and the USD string
        // otherwise.
        if (total_amt_tv != null && total_count_tv != null) {
            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                total_amt_tv.setText(INR + String.format("%s", AppProperty.total_amount));
            } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {
                total_amt_tv.setText(UILApplication.getAppContext().getString(R.string.code_sign) + String.format("%s", AppProperty.total_amount));
            } else {
                total_amt_tv.setText(USD + String.format("%s", AppProperty.total_amount));
            }

            total_count_tv.setText(String.format("%s", AppProperty.total_count));
        }

        try {
            // Only a NumberFormatException is swallowed here. Other exceptions from the delivery
            // charge calculation propagate to the caller.
            calculateDeliveryCharges(CommonUtils.tvDeliveryCharge);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (cart_badge != null) {
            try {
                // The badge shows the number of entries in orderedCart, not the summed quantity.
                cart_badge.setText(String.format("%d", AppProperty.orderedCart.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return CommonUtils.result;
    }
}
