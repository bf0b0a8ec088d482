package com.milalor.util;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellaro.caching.DatabaseHelper;
import com.pellaro.customlistviewswipe.ItemAdapter;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.ClientConfig;
import com.pellaro.dclist.Constants;
import com.pellaro.dclist.PincodeChangeListner;
import com.pellaro.dclist.Product;
import com.pellaro.dclist.ProductData;
import com.pellaro.digitalcatalogue.ImageFullSize;
import com.pellaro.digitalcatalogue.UILApplication;
import com.pellaro.digitalcatalogue.WebServices;
import com.pellaro.digitalcatalogue.fragment.ImagePagerFragment;
import com.pellaro.mmc.R;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build the cart size chart as a TableLayout. Created controls go into static
 * lists, and the add/remove buttons find their quantity field by matching view tags within those
 * lists.
 */
public class CommonUtils {

    public interface UpdateAmount {
        void updateAmount(String p0, String p1);
    }

    static public interface AddTOCartInterface {
        public void cancelCart();
        public void addtoCart(Product product);
    }

    static Activity activity;

    public static AddTOCartInterface addTOCartInterface;

    static BadgeView badgeCart;

    static DatabaseHelper db;

    static Dialog dialog;

    static QuantitySelector frag;

    static Fragment fragment;

    static ItemAdapter itemAdapter;

    private static PincodeChangeListner mPincodeChangeListner;

    static DisplayImageOptions options;

    static PromoAdapter promoAdapter;

    static PromoAdapterProductData promoAdapterProductData;

    static Dialog promoDialog;

    static ViewPager promoViewPager;

    static QuantitySelectorForShirts shirtsfrag;

    static View snackView;

    static DisplayImageOptions thumbOptions;

    public static TextView tvQty, tvAmount, tvDeliveryCharge;

    public static UpdateAmount updateAmount;

    private static CommonUtils commonUtils = new CommonUtils();

    static WebServices wsObj = new WebServices();

    static boolean replaceQty = false;

    /**
     * Picks which product's ordered cart and productInfo entries the table and the steppers read
     * and write. It must be set before building a table or handling a stepper click.
     */
    static int selectedProductId = 0;

    static int currentItem = 0;

    static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * When above zero, this value overrides the passed quantity in every EditText and CheckBox
     * created afterwards.
     */
    static int qty = 0;

    static boolean isSet = false;

    static int setOf = 1;

    static TextView tvSetTotal = null;

    static int totQty = 0;

    static float totalAmount = 0.0F;

    static ImagePagerFragment.ImagePagerAdapter imagePagerAdapter = null;

    static LinearLayout linearLayout = null;

    static Thread myThread = null;

    static boolean result = false;

    private static List<EditText> editTextList = new ArrayList<>();

    private static List<ImageView> add_minus_button_List = new ArrayList<>();

    private static List<CheckBox> checkBoxList = new ArrayList<>();

    private static List<Button> buttonList = new ArrayList<>();

    private static Button lastClickedButton = null;

    private static ArrayList<ProductData> tempProductInfo = new ArrayList<>();

    private static int minQty = 1;

    private static int multiplexer = 1;

    private static String taxType = "NOTAX";

    /**
     * Resolved once at class load from the application context, so that context must exist before
     * the class is first touched.
     */
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);

    public static String USD = UILApplication.getAppContext().getString(R.string.USD);


    /**
     * Detaching and re-attaching the same instance makes the fragment rebuild its view without
     * creating a new fragment. commitAllowingStateLoss lets this run after the activity has saved
     * state, where commit() would throw IllegalStateException. The fragment must be the one hosted
     * in R.id.frame.
     */
    public static void refreshFragment(Activity context) {
        DisplayDebugMessage.show("REFRESH");

        Fragment currentFrag = context.getFragmentManager().findFragmentById(R.id.frame);

        FragmentTransaction transactions = context.getFragmentManager().beginTransaction();
                        /* First we need to detach the fragment */
        transactions.detach(currentFrag);
                        /* Now we need to attach the same fragment instance */
        transactions.attach(currentFrag);
                        /* At the last we need to commit the fragment operation */
        transactions.commitAllowingStateLoss();

    }

    /**
     * Builds a 48px spacer row, a header row, and then one row per cart item. Header and body
     * cells are added under the same AppProperty flags in the same order, so the columns line up.
     * An empty list yields only the spacer and header. Any exception is logged, and the table is
     * returned with whatever rows were added before it.
     */
    public static TableLayout tableLayout(final ArrayList<Cart> CartItems, final boolean readOnly) {

        TableLayout tableLayout = new TableLayout(UILApplication.getAppContext());
        tableLayout.setStretchAllColumns(true);
        tableLayout.setHorizontalScrollBarEnabled(true);
        tableLayout.setGravity(Gravity.CENTER);

        TableRow tableRowForSpace = new TableRow(UILApplication.getAppContext());
        // TableRow.LayoutParams sizes are in pixels, so this spacer is 48px high on every density.
        tableRowForSpace.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 48));
        tableRowForSpace.setGravity(Gravity.CENTER);
        tableLayout.addView(tableRowForSpace);

        TableRow tableRow = new TableRow(UILApplication.getAppContext());

        if (AppProperty.showImageColumn) {
            TextView textView = textView("Text Tag", "Image");
            tableRow.addView(textView);
        }

        if (AppProperty.showItemcodeColumn) {
            TextView textView = textView("Text Tag", "Itemcode");
            tableRow.addView(textView);
        }

        if (AppProperty.showSizeColumn) {
            TextView textView = textView("Text Tag", "Size");
            tableRow.addView(textView);
        }

        if (AppProperty.showUnitColumn) {
            TextView textView = textView("Text Tag", UILApplication.getAppContext().getString(R.string.unit));
            tableRow.addView(textView);
        }

        if (AppProperty.showColorColumn) {
            TextView textView = textView("Text Tag", "Color");
            tableRow.addView(textView);
        }

        if (AppProperty.showPrice) {
            if (AppProperty.showPriceColumn) {
                TextView textView = textView("Text Tag", UILApplication.getAppContext().getString(R.string.price));
                tableRow.addView(textView);
            }
        }

        if (AppProperty.showStockColumn) {
            TextView textView = textView("Text Tag", "Stock");
            tableRow.addView(textView);
        }

        // This blank header sits over the quantity column, keeping the header cell count equal to
        // each item row's count.
        TextView textView = textView("Text Tag", "");
        tableRow.addView(textView);

        if (Util.hasFeature(UILApplication.getAppContext().getString(R.string.show_size_chart_add_remove_button))) {
            if (!readOnly) {
                Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox));
            }
        }

        try {
            tableRow.setGravity(Gravity.CENTER);
            tableLayout.addView(tableRow);

            int i = 0;
            String quantity = "";
            for (i = 0; i < CartItems.size(); i++) {
                // The cartDataId string becomes the tag shared by this row's EditText and both
                // stepper buttons. That shared tag is how a click finds its field.
                String cartDataId = String.format("%d", CartItems.get(i).getCartDataId());
                String cartProductId = String.format("%d", CartItems.get(i).getCartProductId());

                TableRow tableRow1 = new TableRow(UILApplication.getAppContext());

                if (AppProperty.showImageColumn) {
                    // The row index is the tag and the product id is the content description. The
                    // click handler parses the tag as an int for showPromoDialog.
                    ImageView imageView1 = addImage(String.format("%d", i), CartItems.get(i).getCartImage(), cartProductId);
                    tableRow1.addView(imageView1);
                }

                if (AppProperty.showItemcodeColumn) {
                    TextView textView1 = textView("Text Tag", CartItems.get(i).getCartItemcode());
                    tableRow1.addView(textView1);
                }

                if (AppProperty.showSizeColumn) {
                    TextView textView1 = textView("Text Tag", CartItems.get(i).getCartSizeUnitValue());
                    tableRow1.addView(textView1);
                }

                if (AppProperty.showUnitColumn) {
                    TextView textView1 = textView("Text Tag", CartItems.get(i).getCartSizeUnit());
                    tableRow1.addView(textView1);
                }

                if (AppProperty.showColorColumn) {
                    TextView textView1 = textView("Text Tag", CartItems.get(i).getCartColor());
                    tableRow1.addView(textView1);
                }

                if (AppProperty.showPrice) {
                    if (AppProperty.showPriceColumn) {
                        String price = CartItems.get(i).getCartPrice1();
                        // Zero prices in any of the forms "0", "0.0" or "0.00" are blanked, so an
                        // empty cell shows instead of a currency symbol followed by zero.
                        if ((price != null && price.trim().equalsIgnoreCase("0.00")) || price.trim().equalsIgnoreCase("0") || price.trim().equalsIgnoreCase("0.0")) {
                            price = "";
                        }
                        if (price != null && !price.trim().isEmpty()) {
                            String currencySymbol = Util.addCurrencySymbol();
                            price = currencySymbol + price;
                            TextView textView1 = textView("Text Tag", price);
                            tableRow1.addView(textView1);
                        } else {
                            TextView textView1 = textView("Text Tag", price);
                            tableRow1.addView(textView1);
                        }
                    }
                }

                if (AppProperty.showStockColumn) {
                    TextView textView1 = textViewStock("Text Tag", String.format("%d", CartItems.get(i).getCartAvailableStock()));
                    tableRow1.addView(textView1);
                }

                // Quantity already ordered for this size/colour entry, if any
                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                    // Takes the quantity of the matching ordered entry and stops. Each
                    // non-matching entry resets the value to "", so the result is "" when nothing
                    // matches. The lookup uses selectedProductId rather than the row's own product
                    // id.
                    for (Cart lst : AppProperty.orderedCart.get(selectedProductId).getCarts()) {
                        if (lst.getCartDataId() == CartItems.get(i).getCartDataId()) {
                            quantity = lst.getCartQty();
                            break;
                        }
                        quantity = "";
                    }
                } else {
                    quantity = "";
                }


                // There are three quantity layouts. Checkbox mode shows a checkbox. Add/remove
                // mode shows a stepper with the field between minus and plus. Otherwise a bare
                // field is shown. Read-only tables in add/remove mode also fall back to the bare,
                // disabled field.
                if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                    if (Util.hasFeature(UILApplication.getAppContext().getString(R.string.show_size_chart_add_remove_button))) {
                        if (!readOnly) {
                            LinearLayout linearLayout1 = new LinearLayout(UILApplication.getAppContext());
                            // A weight of 17 matches every other cell, so the stepper takes an
                            // equal share of the stretched row.
                            TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
                            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout1.setLayoutParams(layoutParams1);
                            linearLayout1.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder));

                            MaterialRippleLayout imageView11 = addImageButton(cartDataId, "remove", quantity, !readOnly);
                            linearLayout1.addView(imageView11);

                            EditText editText11 = editText(cartDataId, "Qty", quantity, !readOnly);
                            linearLayout1.addView(editText11);

                            MaterialRippleLayout imageView1 = addImageButton(cartDataId, "add", quantity, !readOnly);
                            linearLayout1.addView(imageView1);

                            linearLayout1.setGravity(Gravity.CENTER);
                            tableRow1.setPadding(0, 3, 0, 3);
                            tableRow1.addView(linearLayout1);
                        } else {
                            EditText editText11 = editText(cartDataId, "Qty", quantity, !readOnly);
                            tableRow1.addView(editText11);
                        }
                    } else {
                        EditText editText11 = editText(cartDataId, "Qty", quantity, !readOnly);
                        tableRow1.addView(editText11);
                    }
                    tableRow1.setGravity(Gravity.CENTER);
                    tableRow1.setPadding(0, 0, 0, 5);
                } else {
                    CheckBox checkBox = addCheckbox(cartDataId, "Qty", quantity, !readOnly);
                    tableRow1.addView(checkBox);
                    tableRow1.setGravity(Gravity.CENTER);
                }
                tableLayout.addView(tableRow1);

                // With the stock module on, a row whose stock is zero or below is handed to
                // setEnable, unless its product accepts orders when out of stock. The product is
                // looked up in Constants.cart_products by the row's product id.
                if (ClientConfig.enablestockModule) {
                    Product product = Constants.cart_products.get(CartItems.get(i).getCartProductId());
                    if (!product.isOutOfStockTakeOrder() && CartItems.get(i).getCartAvailableStock() <= 0) {
                        setEnable(tableRow1);
                    }
                }

                tableLayout.setStretchAllColumns(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tableLayout;

    }

    /**
     * Builds a centred, black, 13sp table cell. Content equal to R.string.add_remove_check is
     * shown blank, and content must be non-null. In checkbox mode a "Qty" text cell is made
     * INVISIBLE rather than GONE, so it still holds its column width.
     */
    public static TextView textView(String tag, String content) {

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        layoutParams.setMargins(20, 0, 20, 0);
        TextView textView = new TextView(UILApplication.getAppContext());
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(tag);
        if (content.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.add_remove_check))) {
            content = "";
        }
        textView.setText(content);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(13);

        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
            if (tag.equalsIgnoreCase("Text Tag") && content.trim().equalsIgnoreCase("Qty")) {
                textView.setVisibility(View.INVISIBLE);
            }
        }
        return textView;
    }

    /**
     * Same cell as textView, plus stock colouring. When the stock thumbnail feature is on and
     * showStockIn is not "qty", the number is drawn transparent so only the coloured background
     * shows. Content that does not parse as a number is logged and coloured as stock 0, which is
     * red.
     */
    public static TextView textViewStock(String tag, String content) {

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        layoutParams.setMargins(20, 0, 20, 0);
        TextView textView = new TextView(UILApplication.getAppContext());
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(tag);
        if (content.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.add_remove_check))) {
            content = "";
        }
        textView.setText(content);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(13);

        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
            if (tag.equalsIgnoreCase("Text Tag") && content.trim().equalsIgnoreCase("Qty")) {
                textView.setVisibility(View.INVISIBLE);
            }
        }

        if (UILApplication.getAppFeatures().isShow_stock_thumbnail() && !AppProperty.showStockIn.equalsIgnoreCase("qty")) {
            textView.setTextColor(Color.TRANSPARENT);
            double stock = 0;
            try {
                stock = Double.parseDouble(content);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            setStockTextColor(stock, textView);
        }

        return textView;
    }

    /**
     * The background shows stock level as a colour. For example, 7 gives green, 3 gives yellow,
     * and 0 or negative gives red. In "qty" mode the view is set GONE, but its background is still
     * coloured.
     */
    public static void setStockTextColor(double stock, TextView textView) {
        if (UILApplication.getAppFeatures().isShow_stock_thumbnail()) {
            if (AppProperty.showStockIn.equalsIgnoreCase("qty")) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            if (stock >= 5) {
                textView.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.stock_green));
            } else if (stock > 0 && stock <= 4) {
                textView.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.stock_yellow));
            } else {
                textView.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.stock_red));
            }
        }
    }

    /**
     * Returns a ripple wrapper around a plus or minus icon. The icon's tag is the row id, which
     * matches the EditText tag. The content description "add" means increment, and any other
     * content value produces the minus icon and decrements.
     */
    public static MaterialRippleLayout addImageButton(String id, String content, String quantity, boolean enable) {

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        MaterialRippleLayout materialRipple = new MaterialRippleLayout(UILApplication.getAppContext());
        params.setMargins(0, 0, 0, 0);
        materialRipple.setLayoutParams(params);

        // The ripple delays the click until the animation ends, so a tap acts about 200ms later.
        materialRipple.setRippleAlpha(2);
        materialRipple.setRippleDelayClick(true);
        materialRipple.setRippleDuration(200);
        materialRipple.setRippleFadeDuration(200);
        materialRipple.setRippleHover(true);
        materialRipple.setRippleOverlay(true);
        materialRipple.setRippleRoundedCorners(40);
        materialRipple.setRippleColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.white_background_ripple_color));

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        ImageView imageView = new ImageView(UILApplication.getAppContext());
        layoutParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setTag(id);
        if (content.equalsIgnoreCase("add")) {
            imageView.setImageResource(R.drawable.ic_add_theme);
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(UILApplication.getAppContext(), R.color.app_theme)));
            imageView.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), android.R.color.transparent));
        } else {
            imageView.setImageResource(R.drawable.ic_remove_theme);
            imageView.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), android.R.color.transparent));

        }
        if (qty > 0) {
            imageView.setContentDescription(content);
        } else {
            imageView.setContentDescription(content);
        }

        materialRipple.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView imageView = (ImageView) v;

                int diff = 0;

                // Find the quantity field sharing this button's tag and step its value up or down
                for (int j = 0; j < editTextList.size(); j++) {
                    for (int p = 0; p < AppProperty.productInfo.get(selectedProductId).size(); p++) {
                        if (editTextList.get(j).getTag() != null && !editTextList.get(j).getTag().toString().trim().isEmpty()) {
                            if (editTextList.get(j).getTag().toString().trim().equalsIgnoreCase(String.valueOf(AppProperty.productInfo.get(selectedProductId).get(p).getCartDataId()))) {
                                if (imageView.getTag().toString().trim().equalsIgnoreCase(editTextList.get(j).getTag().toString().trim())) {
                                    // An empty field counts as 0, so pressing plus on it gives
                                    // "1".
                                    if (!editTextList.get(j).getText().toString().trim().isEmpty()) {
                                        int replaceValue = Integer.parseInt(editTextList.get(j).getText().toString().trim());
                                        diff = replaceValue;
                                    }

                                    if (imageView.getContentDescription().toString().trim().equalsIgnoreCase("add")) {
                                        diff += 1;
                                    } else {
                                        // Minus stops at zero. For example, "3" with minus gives
                                        // "2", and "0" with minus stays "0".
                                        if (diff > 0) {
                                            diff -= 1;
                                        }
                                    }
                                    editTextList.get(j).setText(String.format("%d", diff));
                                    AppProperty.productInfo.get(selectedProductId).get(p).setCartQty(String.format("%d", diff));

                                    break;

                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        });
        add_minus_button_List.add(imageView);

        return materialRipple;
    }

    /**
     * Builds a numeric, single-line quantity field with hint text from content. Its tag id links
     * it to the stepper buttons. IME_ACTION_NEXT moves focus to the next field. The field is
     * registered in editTextList so the click handlers can find it.
     */
    public static EditText editText(String id, String content, String quantity, boolean enable) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        params.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(UILApplication.getAppContext());
        editText.setLayoutParams(params);
        editText.setMinimumWidth(100);
        editText.setTag(id);
        editText.setBackground(null);
        editText.setEnabled(enable);
        editText.setFocusable(enable);
        editText.setHint(content);
        editText.setGravity(Gravity.CENTER);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setImeActionLabel("Next", EditorInfo.IME_ACTION_NONE);
        editText.setTextColor(Color.BLACK);
        editText.setTextSize(14);

        // A static qty above zero wins over the row's own quantity.
        if (qty > 0) {
            editText.setText(String.format("%d", qty));
        } else {
            editText.setText(quantity);
        }
        // Puts the cursor after the existing digits so typing appends to the value.
        editText.setSelection(editText.getText().length());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        editTextList.add(editText);
        return editText;
    }

    /**
     * Builds the checkbox-mode quantity control. The quantity is kept as the checkbox text, drawn
     * transparent so it is not visible. The box starts checked when the static qty is above zero,
     * or when quantity parses to a positive number. quantity must be null, blank, or an integer
     * string.
     */
    public static CheckBox addCheckbox(String id, String content, String quantity, boolean enable) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        params.setMargins(20, 0, 20, 0);
        CheckBox checkBox = new CheckBox(UILApplication.getAppContext());
        checkBox.setLayoutParams(params);
        checkBox.setTag(id);
        checkBox.setEnabled(enable);
        checkBox.setFocusable(enable);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setHintTextColor(Color.TRANSPARENT);
        checkBox.setSingleLine(true);
        checkBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        checkBox.setImeActionLabel("Next", EditorInfo.IME_ACTION_NONE);
        checkBox.setTextColor(Color.TRANSPARENT);
        checkBox.setTextSize(16);


        if (qty > 0) {
            checkBox.setText(String.format("%d", qty));
            checkBox.setChecked(true);
        } else {
            if (quantity != null && !quantity.trim().isEmpty()) {
                if (Integer.parseInt(quantity) > 0) {
                    checkBox.setChecked(true);
                }
            }
            checkBox.setText(quantity);
        }
        checkBox.setInputType(InputType.TYPE_CLASS_NUMBER);

        checkBoxList.add(checkBox);
        return checkBox;
    }

    /**
     * Builds a 100x100px thumbnail. Its tag is the row number and its content description is the
     * product id. A click needs the static activity to be set.
     */
    public static ImageView addImage(String number, String imagePath, final String productId) {

        final String url = imagePath;
        TableRow.LayoutParams params = new TableRow.LayoutParams(100, 100, 17.0f);
        params.setMargins(20, 3, 20, 0);
        final ImageView view = new ImageView(UILApplication.getAppContext());
        view.setLayoutParams(params);
        view.setTag(number);
        view.setContentDescription(productId);
        view.setMaxHeight(100);
        view.setMaxWidth(100);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String color = "0";

                // When merchantPath is "PHILAART", the full-size image screen opens with the image
                // path. Otherwise the promo dialog opens at the row index. The third argument,
                // held in color, is the product id when there is one, or "0".
                if (!(v.getTag() == null || v.getTag().toString().equals(""))) {
                    if (v.getContentDescription() != null && !v.getContentDescription().toString().equalsIgnoreCase("")) {
                        color = v.getContentDescription().toString();
                    }

                    try {
                        if (!ClientConfig.merchantPath.equalsIgnoreCase("PHILAART")) {
                            showPromoDialog(Integer.parseInt(v.getTag().toString()), activity, color);
                        } else {
                            Intent intent = new Intent(activity, ImageFullSize.class);
                            intent.putExtra("PRODUCTIMAGE", url);
                            activity.startActivity(intent);

                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        if (!ClientConfig.merchantPath.equalsIgnoreCase("PHILAART")) {
                            showPromoDialog(0, activity, color);
                        } else {
                            Intent intent = new Intent(activity, ImageFullSize.class);
                            intent.putExtra("PRODUCTIMAGE", url);
                            activity.startActivity(intent);

                        }
                    }
                } else {
                    if (!ClientConfig.merchantPath.equalsIgnoreCase("PHILAART")) {
                        showPromoDialog(0, activity, "0");
                    } else {
                        Intent intent = new Intent(activity, ImageFullSize.class);
                        intent.putExtra("PRODUCTIMAGE", url);
                        activity.startActivity(intent);
                    }

                }
            }
        });

        loadImageThumb(view, imagePath, null);

        return view;
    }


}
