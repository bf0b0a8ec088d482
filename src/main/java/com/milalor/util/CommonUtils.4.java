package com.milalor.util;
import android.app.Activity;
import android.widget.TextView;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;

/**
 * Static helpers that add a product to the cart and recompute cart totals. The static fields are
 * overwritten on every call, so they hold the values of the most recent call.
 */
public class CommonUtils {

    static DatabaseHelper db;
    public static TextView tvDeliveryCharge = null;
    static int qty = 0;
    static boolean isSet = false;
    static int setOf = 1;
    static boolean result = false;
    private static int minQty = 1;
    private static int multiplexer = 1;
    private static String taxType = "NOTAX";
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);
    public static String USD = UILApplication.getAppContext().getString(R.string.USD);

    /**
     * Returns false when quantity is not above 0. On the per-variant path it returns true only
     * after addProductToCart returns without throwing; any exception there is reported as "Error
     * Adding item".
     */
    public static boolean addDirectGeneralPhotoExpress(int quantity, int productId,
                                                       BadgeView badge, Activity activity, TextView tvItemCount,
                                                       TextView tvAmount, TextView _tvDeliveryCharge,
                                                       boolean updateDatabase, int position, boolean _isSet, int _setof, String department,
                                                       ImagePagerFragment.ImagePagerAdapter adapter, int sellerId,
                                                       ArrayList<ProductData> _products) {

        qty = 0;
        isSet = _isSet;
        setOf = _setof;
        tvDeliveryCharge = _tvDeliveryCharge;

        result = false;
        // Cleared for every product, so on the per-variant path only this product's carts remain.
        // addProductToCart reads them back by productId.
        AppProperty.productInfo.clear();
        // addProductToCart writes through this static helper, so it must be assigned before that
        // call.
        db = new DatabaseHelper(activity);

        if (quantity > 0) {
            try {

                if (_products != null) {
                    // The product is looked up by list position, not by productId. Position must
                    // point at the same product.
                    Product _p = Constants.productsToDisplay.get(position);
                    taxType = _p.getGST();
                    minQty = _p.getMinQuantity();
                    multiplexer = _p.getMultiplexer();

                    ArrayList<Cart> carts = new ArrayList<>();

                    int quantity_now = 0;
                    float amount_now = 0;

                    // Reset so the joined size and colour summaries list only the variants from
                    // this call.
                    _p.setSelSize("");
                    _p.setSelColor("");

                    for (int i = 0; i < _products.size(); i++) {
                        Cart _c = new Cart();
                        // The cast drops any fractional part of the stock.
                        _c.setCartAvailableStock((int) _products.get(i).getAvailableStock());
                        _c.setCartColor(_products.get(i).getColor());
                        _c.setCartDataId(_products.get(i).getId());
                        _c.setCartImage(_products.get(i).getImageUrl());
                        _c.setCartProductId(productId);
                        _c.setPacking(_p.getPacking());

                        String catId = _products.get(i).getCatId();

                        _c.setCartCatId(catId);
                        _c.setCartQty(String.valueOf(_products.get(i).getSelectedQuantity()));
                        _c.setSellerId(sellerId);
                        _c.setCartSizeUnit(_products.get(i).getSizeUnit());
                        _c.setCartItemcode(_products.get(i).getItemCode());

                        _c.setCartSizeUnitValue(_products.get(i).getSizeUnitValue());

                        _c.setCartDepartment(department);

                        _c.setMinQty(minQty);
                        _c.setMultiplexer(multiplexer);
                        _c.setPerRound(_p.getPerRound());
                        _c.setPerRoundCharges(_p.getPerRoundCharges());

                        _c.setNetWeight(_p.getNetWeight());
                        _c.setGrossWeight(_p.getGrossWeight());
                        _c.setPieces(_p.getPieces());

                        _c.setStockType(_p.getStockType());

                        try {
                            _c.setCatName(AppProperty.catNameMapping.get(_c.getCartCatId()));
                        } catch (Exception e) {
                            _c.setCatName("");
                        }

                        if (!_c.getCartSizeUnitValue().equals("")) {
                            _p.setSelSize(_p.getSelSize() + _c.getCartSizeUnitValue() + " " + _c.getCartSizeUnit() + " | ");
                        }
                        if (!_c.getCartColor().equals("")) {
                            _p.setSelColor(_p.getSelColor() + _c.getCartColor() + " | ");
                        }

                        try {
                            // A zero price is stored as "", so this variant adds nothing to
                            // amount_now.
                            if (_products.get(i).getPrice1() == 0.00d && _products.get(i).getPrice1() == 0.00d && _products.get(i).getPrice1() == 0.00d) {
                                _c.setCartPrice1("");
                            } else {
                                _c.setCartPrice1(Util.formater.format(_products.get(i).getPrice1()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice1("");
                        }

                        try {
                            if (_products.get(i).getPrice2() == 0.00d && _products.get(i).getPrice2() == 0.00d && _products.get(i).getPrice2() == 0.00d) {
                                _c.setCartPrice2("");
                            } else {
                                _c.setCartPrice2(Util.formater.format(_products.get(i).getPrice2()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice2("");
                        }

                        try {
                            if (_products.get(i).getPrice3() == 0.00d && _products.get(i).getPrice3() == 0.00d && _products.get(i).getPrice3() == 0.00d) {
                                _c.setCartPrice3("");
                            } else {
                                _c.setCartPrice3(Util.formater.format(_products.get(i).getPrice3()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice3("");
                        }

                        try {
                            if (_products.get(i).getPrice4() == 0.00d && _products.get(i).getPrice4() == 0.00d && _products.get(i).getPrice4() == 0.00d) {
                                _c.setCartPrice4("");
                            } else {
                                _c.setCartPrice4(Util.formater.format(_products.get(i).getPrice4()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice4("");
                        }

                        try {
                            if (_products.get(i).getPrice5() == 0.00d && _products.get(i).getPrice5() == 0.00d && _products.get(i).getPrice5() == 0.00d) {
                                _c.setCartPrice5("");
                            } else {
                                _c.setCartPrice5(Util.formater.format(_products.get(i).getPrice5()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice5("");
                        }

                        try {
                            if (_products.get(i).getPrice6() == 0.00d && _products.get(i).getPrice6() == 0.00d && _products.get(i).getPrice6() == 0.00d) {
                                _c.setCartPrice6("");
                            } else {
                                _c.setCartPrice6(Util.formater.format(_products.get(i).getPrice6()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice6("");
                        }

                        try {
                            if (_products.get(i).getPrice7() == 0.00d && _products.get(i).getPrice7() == 0.00d && _products.get(i).getPrice7() == 0.00d) {
                                _c.setCartPrice7("");
                            } else {
                                _c.setCartPrice7(Util.formater.format(_products.get(i).getPrice7()));
                            }
                        } catch (Exception e) {
                            _c.setCartPrice7("");
                        }

//						Get the price for the quantity and calculate amount

                        String price = _c.getCartPrice1();

                        // These are running totals, so each cart stores the total so far and only
                        // the last cart holds the product's full quantity and amount. Example:
                        // quantities 2 then 3 give cart totals "2" and "5".
                        quantity_now += _products.get(i).getSelectedQuantity();

                        if (!price.equals("")) {

                            // Only price1 counts toward the amount. The formatted price must be
                            // something Float.parseFloat accepts; otherwise the outer catch
                            // reports an error and the product is not put into productInfo.
                            amount_now += Float.parseFloat(price) * _products.get(i).getSelectedQuantity();

                        }

                        _c.setCartTotQty(String.valueOf(quantity_now));
                        _c.setCartAmount(Util.formater.format(amount_now));
                        _c.setSet(isSet);
                        _c.setSetOf(setOf);

                        carts.add(_c);
                    }

                    try {
                        String _size = _p.getSelSize();
                        // Drops the trailing separator by trimming, then cutting two more
                        // characters. Example: "500 g | 1 kg | " trims to 14 characters, so the
                        // first 12 give "500 g | 1 kg". With no sizes the end index is -2, which
                        // throws; the catch then leaves selSize as "".
                        _size = _size.substring(0, _p.getSelSize().trim().length() - 2);
                        _p.setSelSize(_size);
                    } catch (Exception e) {
                    }

                    try {
                        String _color = _p.getSelColor();
                        _color = _color.substring(0, _p.getSelColor().trim().length() - 2);
                        _p.setSelColor(_color);
                    } catch (Exception e) {
                    }

                    AppProperty.productInfo.put(productId, carts);
                    // Department is passed both as department and as vendorCompanyId. The passed
                    // quantity is replaced by the sum of the selected quantities. modePrice "0"
                    // makes the row price fall back to getPriceToShow.
                    addProductToCart(quantity_now, amount_now, productId, position, updateDatabase, department, department, _p.getNetWeight(), _p.getGrossWeight(), _p.getPieces(), taxType, "0");
                    Util.hideKeyboard(activity);
                    result = true;

                } else {
                    addDirectNoData(quantity, productId, badge, activity, tvItemCount, tvAmount, tvDeliveryCharge, updateDatabase, position, _isSet, _setof, department, adapter, sellerId, 0.00d, 0.00d, 0.00d, "", "0", "");
                }

            } catch (Exception p) {
                p.printStackTrace();
                showMessageHandler("Error Adding item", activity);
            }

            // Runs even after a failed add, showing whatever totals were last computed.
            if (tvAmount != null && tvItemCount != null) {
                if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                    tvAmount.setText(INR + String.format("%s", AppProperty.total_amount));
                } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {
                    tvAmount.setText(UILApplication.getAppContext().getString(R.string.code_sign) + String.format("%s", AppProperty.total_amount));
                } else {
                    tvAmount.setText(USD + String.format("%s", AppProperty.total_amount));
                }

                tvItemCount.setText(String.format("%s", AppProperty.total_count));
            }
            try {
                // Only NumberFormatException is caught here. Any other exception leaves this
                // method.
                calculateDeliveryCharges(tvDeliveryCharge);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (badge != null) {
                try {
                    // Shows the number of distinct products in the cart, not the unit count.
                    badge.setText(String.format("%d", AppProperty.orderedCart.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        } else {
            showMessageHandler("Invalid Quantity", activity);
            return false;
        }
        return result;
    }

    /**
     * Requires productInfo to hold an entry for productId and db to be set. With updateDatabase
     * true it updates the existing row and the matching itemData entry. Otherwise it adds a new
     * row and list item. Either way it then recomputes the cart totals.
     */
    public static void addProductToCart(int quantity, float amount,
                                        int productId, int position, boolean updateDatabase, String department, String vendorCompanyId, double netweight, double grossWeight, double pieces, String taxType, String modePrice) {
        ArrayList<Cart> oc = AppProperty.productInfo.get(productId);

        OrderedCart orderedCart = new OrderedCart(oc, taxType);
        // Replaces any earlier ordered entry for this product.
        AppProperty.orderedCart.put(productId, orderedCart);

        if (updateDatabase) {
            try {
                db.updateData(String.format("%d", productId), quantity,
                        AppProperty.productInfo.get(productId));

                for (int el = 0; el < QueryCartFragment.itemData.size();
                     el++) {
                    // Only the first itemData entry with this id is updated.
                    if (QueryCartFragment.itemData.get(el).getItemId() == productId) {

                        QueryCartFragment.itemData.get(el).setItemColor("");
                        QueryCartFragment.itemData.get(el).setItemQty(String.format("%d", quantity));
                        QueryCartFragment.itemData.get(el).setItemAmount(String.format("%s", Util.formater.format(amount)));
                        QueryCartFragment.itemData.get(el).setItemUnit("");

                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Product p = Constants.productsToDisplay.get(position);
            String name = p.getName();
            String itemCode = p.getItemCode();
            String url = p.getImageURL();
            String shipping_charge = String.valueOf(p.getPerRoundCharges());

            ItemRow item = new ItemRow();
            item.setItemName(name);
            item.setItemCode(itemCode);
            // One row cannot show several variants, so colour, size and unit stay blank. With one
            // cart its values are copied. The carts list must not be empty, because get(0) is read
            // whenever size is not above 1.
            if (orderedCart.getCarts().size() > 1) {
                item.setItemColor("");
                item.setItemSize("");
                item.setItemUnit("");
            } else {
                item.setItemColor(orderedCart.getCarts().get(0)
                        .getCartColor());
                item.setItemSize(orderedCart.getCarts().get(0)
                        .getCartSizeUnitValue());
                item.setItemUnit(orderedCart.getCarts().get(0)
                        .getCartSizeUnit());
            }

            item.setDepartment(vendorCompanyId);

            item.setItemId(productId);
            item.setItemQty(String.format("%d", quantity));
            item.setItemAmount(String.format("%s", Util.formater.format(amount)));

            if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                    item.setCustomImage("file://" + AppProperty.arrayImageToShow.get(0));
                }
            }

            item.setUrl(url);

            item.setShippingCharge(shipping_charge);
            item.setStyle(p.getStyle());
            item.setAdditionalDetails(p.getAdditionalDetails());
            item.setBrand(p.getBrand());
            item.setGST(p.getGST());
            item.setOrderedUnit(p.getOrderedUnit());

            item.setHSNCode(p.getHSNCode());
            item.setOrderedUnit(p.getOrderedUnit());

            String price = "";
            // modePrice is used only when this feature is on and modePrice is neither empty nor
            // "0". Every other case uses getPriceToShow.
            if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))) {
                if (!modePrice.isEmpty()) {
                    price = modePrice;
                    if (modePrice.equalsIgnoreCase("0")) {
                        price = p.getPriceToShow();
                    }
                } else {
                    price = p.getPriceToShow();
                }
            } else {
                price = p.getPriceToShow();
            }
            item.setItemRate(price);
            item.setPacking(p.getPacking());

            item.setNetWeight(String.valueOf(netweight));
            item.setPieces(String.valueOf(pieces));
            item.setGrossWeight(String.valueOf(grossWeight));

            // The item is appended to both lists, so both lists grow together.
            QueryCartFragment.itemData.add(item);
            AppProperty.nextaurantCartData.add(item);

            db.addData(
                    quantity,
                    String.format("%d", productId),
                    name,
                    itemCode,
                    vendorCompanyId,
                    url,
                    AppProperty.productInfo.get(productId),
                    taxType,
                    shipping_charge,
                    p.getStyle(), p.getBrand(), p
                            .getAdditionalDetails(), p.getGST(), p.getHSNCode(),
                    p.getPriceToShow(), netweight, grossWeight, pieces);
        }

        try {
            // productsnew is looked up by productId while productsToDisplay is looked up by
            // position. A failed lookup is ignored, so the totals are still recomputed.
            Constants.productsnew.get(productId).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }

        try {
            Constants.productsToDisplay.get(position).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }

        float total = 0;
        int count = 0;
        // Totals are rebuilt from every ordered product rather than adjusted, so replaced entries
        // are not double counted. keyAt(i) gives the product id of the i-th entry.
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int position_Ordered = AppProperty.orderedCart.keyAt(i);
            // Recompute the total amount and item count over every ordered product
            for (Cart _c : AppProperty.orderedCart.get(position_Ordered)
                    .getCarts()) {

                // Empty or null prices are rewritten as "0.00" in the stored carts, so later
                // parsing succeeds.
                if (_c.getCartPrice1() == null || _c.getCartPrice1().equals("")) {
                    _c.setCartPrice1("0.00");
                }

                if (_c.getCartPrice2() == null || _c.getCartPrice2().equals("")) {
                    _c.setCartPrice2("0.00");
                }

                if (_c.getCartPrice3() == null || _c.getCartPrice3().equals("")) {
                    _c.setCartPrice3("0.00");
                }

                if (_c.getCartPrice4() == null || _c.getCartPrice4().equals("")) {
                    _c.setCartPrice4("0.00");
                }

                if (_c.getCartPrice5() == null || _c.getCartPrice5().equals("")) {
                    _c.setCartPrice5("0.00");
                }

                if (_c.getCartPrice6() == null || _c.getCartPrice6().equals("")) {
                    _c.setCartPrice6("0.00");
                }

                if (_c.getCartPrice7() == null || _c.getCartPrice7().equals("")) {
                    _c.setCartPrice7("0.00");
                }

                String s_price = _c.getCartPrice1();
                if (s_price.equals("")) {
                    s_price = "0.00";
                }

                int qty_loop = Integer.parseInt(_c.getCartQty());

                float price_loop = Float.parseFloat(s_price);

                // When packing amounts are shown, quantity is scaled by the digits in the packing
                // text. Example: packing "Box of 12" with quantity 3 counts 36 units and totals 36
                // × price.
                String packingString = _c.getPacking().replaceAll("[^0-9]", "");
                if (UILApplication.getAppFeatures().isShow_packing_amount() && !packingString.isEmpty()) {
                    int packValue = Integer.parseInt(packingString);
                    qty_loop = qty_loop * packValue;
                    count += qty_loop;
                } else {
                    count += qty_loop;
                }

                total += qty_loop * price_loop;
            }
        }
        AppProperty.total_amount = String.format("%s", Util.formater.format(total));
        AppProperty.total_count = String.format("%d", count);

        // These image fields are cleared on every call, including the update path.
        AppProperty.loading_greetings_imagepath.clear();

        AppProperty.firstBitmap = null;
        AppProperty.customization_final = null;
        AppProperty.tempImageToPrint = null;
    }
}
