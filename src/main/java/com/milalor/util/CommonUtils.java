/*
 * Keeps the app's cart in shared static state and keeps the views that show it in step. Each add
 * path turns a product's ProductData rows (one per size, colour or item code) into Cart lines and
 * puts them in AppProperty.productInfo under the product id. It then wraps them in an OrderedCart
 * in AppProperty.orderedCart, updates or inserts the matching database row and
 * QueryCartFragment.itemData entry, and recomputes AppProperty.total_amount and total_count over
 * every ordered product. The two quantity dialogs must be opened through their newInstance
 * methods, which fill the static fields that onCreateDialog, tableLayout and the widget helpers
 * read. The widgets those helpers register in editTextList, checkBoxList and buttonList are read
 * back by index on submit. Image loading, promo pagers, catalogue filtering, delivery charges, GST
 * removal and the feedback and pincode dialogs sit alongside.
 */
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import com.pellaro.customization.multiselect.models.PhotoUtil;
import java.util.LinkedHashSet;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellaro.dclist.MessageList;
import com.pellaro.dclist.QuoteDetails;
import java.io.File;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import com.pellaro.customization.listner.AddMultiSizeListner;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pellaro.digitalcatalogue.MainActivity;
import java.util.Set;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import org.json.JSONException;
import org.json.JSONObject;

/** Cart helpers: adds products to the cart and refreshes the cart related views.
*/
@SuppressLint("DefaultLocale")
public class CommonUtils {

    /**
     * Receives the new cart totals as the formatted strings AppProperty.total_amount and
     * AppProperty.total_count. Both quantity dialogs call it at the end of a successful non-set
     * submit, after those totals have been recomputed, so the implementer can refresh its own
     * summary views.
     */
    public interface UpdateAmount {
        void updateAmount(String amount, String qty);
    }
    /**
     * Lets a screen react to the quantity dialogs. addtoCart gets the product looked up in
     * Constants.productsnew by the selected product id after a successful non-set submit.
     * cancelCart is called when either dialog's cancel button is pressed. A null value of the
     * field below means nobody is notified.
     */
    public interface AddTOCartInterface {
        void addtoCart(Product product);
        void cancelCart();
    }

    /**
     * Activity of the last opened quantity dialog, written by both newInstance methods. The image
     * click listener built in addImage and the dialogs' onCreateDialog use it to start activities,
     * post UI work, build the AlertDialog and reach the input method service, so it must be set
     * before those run.
     */
    static Activity activity;

    /**
     * Public hook assigned by callers; read without synchronization from the dialogs' click
     * handlers, which all run on the UI thread.
     */
    public static AddTOCartInterface addTOCartInterface;

    /**
     * Cart badge given to the dialogs; after a submit or removal its text becomes
     * orderedCart.size(), the number of distinct products, not the number of units.
     */
    static BadgeView badgeCart;

    /**
     * Shared database helper. Every add method and newInstance replace it with a new
     * DatabaseHelper, and addProductToCart, addProductToCartforInstaCart, removeAndRefresh and the
     * submit handlers use whichever instance was stored last.
     */
    static DatabaseHelper db;

    /**
     * AlertDialog returned by the most recent onCreateDialog of either quantity dialog.
     */
    static Dialog dialog;

    /**
     * The single QuantitySelector fragment. It is created on the first newInstance call and reused
     * afterwards, and newInstance does nothing while it is already added.
     */
    static QuantitySelector frag;

    static Fragment fragment;

    static ItemAdapter itemAdapter;

    /**
     * Listener given to showPincodes; it is told the new pincode after a valid one is saved.
     */
    private static PincodeChangeListner mPincodeChangeListner;

    /**
     * Display options for full images. loadImage builds them on its first call and every later
     * call reuses the same object.
     */
    static DisplayImageOptions options;

    static PromoAdapter promoAdapter;

    static PromoAdapterProductData promoAdapterProductData;

    /**
     * Full-screen promo dialog. initPromoDialog builds a new one on each showPromoDialog call and
     * replaces the previous reference.
     */
    static Dialog promoDialog;

    /**
     * Pager inside promoDialog; rebuilt together with it, so an adapter is always set on a fresh
     * pager.
     */
    static ViewPager promoViewPager;

    /**
     * The single QuantitySelectorForShirts fragment, created once and then shown again on later
     * calls.
     */
    static QuantitySelectorForShirts shirtsfrag;

    static View snackView;

    /**
     * Thumbnail display options, built lazily by loadImageThumb and shared by every thumbnail
     * afterwards.
     */
    static DisplayImageOptions thumbOptions;

    /**
     * Views showing total item count, total amount and delivery charge. The dialogs set all three
     * in newInstance, and every add method overwrites tvDeliveryCharge with the view it is given,
     * so later refreshes update the view passed most recently.
     */
    public static TextView tvQty, tvAmount, tvDeliveryCharge;

    /**
     * Public hook assigned by callers; notified with the recomputed totals after a non-set dialog
     * submit.
     */
    public static UpdateAmount updateAmount;

    /**
     * Instance used only to reach static fields such as tvQty, tvAmount and mPincodeChangeListner.
     * Access through it touches the same shared fields as access through the class name.
     */
    private static CommonUtils commonUtils = new CommonUtils();

    /**
     * Web service helper used here for on-screen messages, applying the asset font to dialog
     * views, and sending feedback.
     */
    static WebServices wsObj = new WebServices();

    /**
     * True when a dialog edits a product already in orderedCart. onCreateDialog then loads the
     * existing cart lines instead of building new ones, and submit updates the stored row instead
     * of inserting a new one.
     */
    static boolean replaceQty = false;

    /**
     * Product id the open dialog works on. It is the key into productInfo, orderedCart and
     * Constants.productData, and tableLayout and the add/remove buttons read it while building and
     * handling rows.
     */
    static int selectedProductId = 0;

    /**
     * Position of the product in Constants.productsToDisplay for the open dialog; also used by
     * addProductToCartforInstaCart and removeAndRefresh to reset the displayed quantity.
     */
    static int currentItem = 0;

    /**
     * The library's singleton loader, shared by every image load in this class.
     */
    static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Quantity applied to every line when a dialog builds new lines, and typed into the direct
     * quantity field. editText and addCheckbox prefill with it when it is above zero. The add
     * methods reset it to 0, so widgets built afterwards fall back to the quantities stored on the
     * cart lines.
     */
    static int qty = 0;

    /**
     * Whether the product is sold as a set. In set mode the table widgets are built read-only and
     * the direct quantity field drives all lines.
     */
    static boolean isSet = false;

    /**
     * Pieces per set; the set total shown is qty * setOf.
     */
    static int setOf = 1;

    /**
     * Total quantity view of the open dialog; set in onCreateDialog and written by the quantity
     * watchers.
     */
    static TextView tvSetTotal = null;

    /**
     * Running total quantity of the open dialog, rebuilt when lines are created and whenever the
     * direct quantity changes.
     */
    static int totQty = 0;

    /**
     * Running total amount of the open dialog; a float sum of price1 times quantity over lines
     * with a price.
     */
    static float totalAmount = 0.0F;

    /**
     * Pager adapter to notify after cart changes so pages showing quantities redraw; set by the
     * dialogs' newInstance.
     */
    static ImagePagerFragment.ImagePagerAdapter imagePagerAdapter = null;

    /**
     * Vertical container that onCreateDialog fills with the quantity table and places into the
     * dialog's content layout.
     */
    static LinearLayout linearLayout = null;

    /**
     * Thread object wrapping the dialog's recompute runnable. The watchers call run() on it
     * directly, so the recompute executes inline on the thread that delivered the text change.
     * Submit and cancel reset it to null so the next dialog starts with a new one.
     */
    static Thread myThread = null;

    /**
     * Outcome of the last add call. It is static because addDirectGeneral and the other add paths
     * delegate to addDirectNoData, which writes it too, and the caller returns whatever value it
     * holds at the end.
     */
    static boolean result = false;

    /**
     * Quantity fields created by editText, in creation order. tableLayout makes one per cart line
     * in list order, so index i matches line i of productInfo for the selected product.
     * onCreateDialog clears the list before rebuilding.
     */
    private static List<EditText> editTextList = new ArrayList<>();

    /**
     * Add/remove image views created by addImageButton; cleared together with editTextList when a
     * dialog is built.
     */
    private static List<ImageView> add_minus_button_List = new ArrayList<>();

    /**
     * Checkboxes created by addCheckbox in line order; used instead of editTextList when the size
     * chart checkbox feature is on.
     */
    private static List<CheckBox> checkBoxList = new ArrayList<>();

    /**
     * The sixteen size cells of the shirts dialog in fixed order, cells 1 to 8 of the first row
     * followed by cells 1 to 8 of the second. Submit and the direct quantity watcher walk it by
     * index.
     */
    private static List<Button> buttonList = new ArrayList<>();

    /**
     * Size cell most recently tapped in the shirts dialog. The clear button subtracts its count
     * from the selected total and zeroes it.
     */
    private static Button lastClickedButton = null;

    /**
     * Copy of the selected product's ProductData rows used while the shirts dialog is built.
     */
    private static ArrayList<ProductData> tempProductInfo = new ArrayList<>();

    /**
     * Minimum total quantity for the product being added; 0 or 1 means no effective minimum, since
     * the checks only reject when it is above 0 and the total is lower.
     */
    private static int minQty = 1;

    /**
     * Required quantity step; the multiple check only runs for one configured merchant path and is
     * skipped when this is 0.
     */
    private static int multiplexer = 1;

    /**
     * GST label stored on the OrderedCart; "NOTAX" until a product or existing cart entry supplies
     * one.
     */
    private static String taxType = "NOTAX";

    /**
     * Currency prefixes read from string resources when the class is first loaded, so the
     * application context must already exist at that point.
     */
    public static String INR = UILApplication.getAppContext().getString(R.string.Rs);

    public static String USD = UILApplication.getAppContext().getString(R.string.USD);


    /**
     * Rebuilds the view of the fragment in R.id.frame by detaching and re-attaching the same
     * instance in one transaction, so its view is recreated without replacing the fragment.
     */
    public static void refreshFragment(Activity context) {
        DisplayDebugMessage.show("REFRESH");

        // Looks up whichever fragment currently sits in the frame container; that same instance is
        // detached and re-attached below.
        Fragment currentFrag = context.getFragmentManager().findFragmentById(R.id.frame);

        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // a plain commit would throw.
        FragmentTransaction transactions = context.getFragmentManager().beginTransaction();
                        /* First we need to detach the fragment */
        transactions.detach(currentFrag);
                        /* Now we need to attach the same fragment instance */
        transactions.attach(currentFrag);
                        /* At the last we need to commit the fragment operation */
        transactions.commitAllowingStateLoss();

    }

    /**
     * Builds the quantity table of a dialog: a 48-pixel spacer row, a header row, then one row per
     * cart line with its last cell being the quantity widget. Which columns appear depends on the
     * AppProperty.show*Column flags, which onCreateDialog sets from the line data before calling
     * this. Callers pass isSet as readOnly, so in set mode the quantity widgets are disabled and
     * the dialog's direct quantity field drives every line.
     */
    public static TableLayout tableLayout(final ArrayList<Cart> CartItems, final boolean readOnly) {

        TableLayout tableLayout = new TableLayout(UILApplication.getAppContext());
        tableLayout.setStretchAllColumns(true);
        // On a narrow screen the picture's column (the first, when shown) and the quantity
        // stepper's give way.
        tableLayout.setColumnShrinkable(0, AppProperty.showImageColumn);
        tableLayout.setHorizontalScrollBarEnabled(true);
        tableLayout.setGravity(Gravity.CENTER);

        // Empty full-width row at the top of the table to give the header some space.
        TableRow tableRowForSpace = new TableRow(UILApplication.getAppContext());
        tableRowForSpace.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 48));
        tableRowForSpace.setGravity(Gravity.CENTER);
        tableLayout.addView(tableRowForSpace);

        // Header row. Its labels must appear in the same order and under the same flags as the
        // data cells added per line below, or columns will not line up.
        TableRow tableRow = new TableRow(UILApplication.getAppContext());

        // When shown, the image column is the first column, which is why column 0's shrinkable
        // setting above follows this flag.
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

        // Empty header cell above the quantity widget column, which every data row has.
        TextView textView = textView("Text Tag", "");
        tableRow.addView(textView);

        if (Util.hasFeature(UILApplication.getAppContext().getString(R.string.show_size_chart_add_remove_button))) {
            if (!readOnly) {
                Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox));
            }
        }

        // Everything from here is inside one try, so an exception while building any line stops
        // adding rows and the table is returned with the rows built so far.
        try {
            tableRow.setGravity(Gravity.CENTER);
            tableLayout.addView(tableRow);

            int i = 0;
            String quantity = "";
            // One table row per cart line, in list order; editText and addCheckbox append to their
            // lists in this order, which the dialogs rely on when reading by index.
            for (i = 0; i < CartItems.size(); i++) {
                // Ids formatted as decimal strings become widget tags, so an add/remove button and
                // its quantity field share the same tag, the cart data id.
                String cartDataId = String.format("%d", CartItems.get(i).getCartDataId());
                String cartProductId = String.format("%d", CartItems.get(i).getCartProductId());

                TableRow tableRow1 = new TableRow(UILApplication.getAppContext());

                if (AppProperty.showImageColumn) {
                    // The image gets the row index as its tag and the product id as its content
                    // description; clicking it opens the promo pager for that product starting at
                    // this row's page.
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

                // A price of "0", "0.0" or "0.00" becomes an empty cell. Any other value gets the
                // currency symbol from Util.addCurrencySymbol in front, so "250.00" shows as the
                // symbol followed by "250.00".
                if (AppProperty.showPrice) {
                    if (AppProperty.showPriceColumn) {
                        String price = CartItems.get(i).getCartPrice1();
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

                // Stock cells go through textViewStock, which may replace the number with a colour
                // band.
                if (AppProperty.showStockColumn) {
                    TextView textView1 = textViewStock("Text Tag", String.format("%d", CartItems.get(i).getCartAvailableStock()));
                    tableRow1.addView(textView1);
                }

                // Quantity already ordered for this size/colour entry, if any
                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                    // Scans the existing order for the line with the same cart data id. The blank
                    // assignment after the comparison runs for every non-matching line, so a value
                    // survives only when the break is reached.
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


                // Picks the quantity widget. With the checkbox feature on, each row gets a
                // CheckBox. With the add/remove feature on and the table editable, each row gets a
                // remove button, field and add button in a bordered horizontal layout. Otherwise
                // each row gets a plain EditText.
                if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                    if (Util.hasFeature(UILApplication.getAppContext().getString(R.string.show_size_chart_add_remove_button))) {
                        if (!readOnly) {
                            LinearLayout linearLayout1 = new LinearLayout(UILApplication.getAppContext());
                            TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
                            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout1.setLayoutParams(layoutParams1);
                            linearLayout1.setBackground(ContextCompat.getDrawable(UILApplication.getAppContext(), R.drawable.add_remove_layout_boarder));

                            // Remove button, field and add button are all tagged with the same
                            // cart data id; the button's click handler finds its field through
                            // that tag.
                            MaterialRippleLayout imageView11 = addImageButton(cartDataId, "remove", quantity, !readOnly);
                            linearLayout1.addView(imageView11);

                            EditText editText11 = editText(cartDataId, "Qty", quantity, !readOnly);
                            linearLayout1.addView(editText11);

                            MaterialRippleLayout imageView1 = addImageButton(cartDataId, "add", quantity, !readOnly);
                            linearLayout1.addView(imageView1);

                            linearLayout1.setGravity(Gravity.CENTER);
                            tableRow1.setPadding(0, 3, 0, 3);
                            // The child count before adding is the index of the column this
                            // stepper occupies, so that column is the one allowed to shrink.
                            tableLayout.setColumnShrinkable(tableRow1.getChildCount(), true);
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
                    // Checkbox mode has no free-form quantity; each checked row later counts as
                    // quantity 1.
                    CheckBox checkBox = addCheckbox(cartDataId, "Qty", quantity, !readOnly);
                    tableRow1.addView(checkBox);
                    tableRow1.setGravity(Gravity.CENTER);
                }
                tableLayout.addView(tableRow1);

                // With the stock module on, the product is looked up in Constants.cart_products by
                // the line's product id. A product that does not take orders when out of stock, on
                // a line with stock 0 or less, has the EditText cells of its row disabled and set
                // to "0" by setEnable.
                if (ClientConfig.enablestockModule) {
                    Product product = Constants.cart_products.get(CartItems.get(i).getCartProductId());
                    if (!product.isOutOfStockTakeOrder() && CartItems.get(i).getCartAvailableStock() <= 0) {
                        setEnable(tableRow1);
                    }
                }

                // Stretch is reapplied after each row so newly added columns are stretched as
                // well.
                tableLayout.setStretchAllColumns(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tableLayout;

    }

    /**
     * Creates a centred, black, 13sp table cell with the given tag. A value equal to the
     * add_remove_check string is shown as empty. In checkbox mode a "Qty" cell tagged "Text Tag"
     * is made invisible but still keeps its space in the row.
     */
    public static TextView textView(String tag, String content) {

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        layoutParams.setMargins(3, 0, 3, 0);
        TextView textView = new TextView(UILApplication.getAppContext());
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(tag);
        // Compares case-insensitively, so any capitalisation of the add_remove_check resource text
        // is blanked.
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
     * Same cell as textView, with extra handling for the stock-thumbnail feature when showStockIn
     * is not "qty". In that case the number is drawn transparent and the cell is coloured by stock
     * level instead.
     */
    public static TextView textViewStock(String tag, String content) {

        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        layoutParams.setMargins(3, 0, 3, 0);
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

        // Content that is not a number, such as an empty string, falls back to stock 0 and
        // therefore the red colour.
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
     * Colours a stock cell when the stock-thumbnail feature is on: 5 or more is green, above 0 up
     * to 4 is yellow, everything else is red. A fractional stock such as 4.5 is neither at least 5
     * nor at most 4, so it is shown red. With showStockIn "qty" the view is hidden instead.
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
     * Builds a ripple-wrapped add or remove button for one cart line. The image view's tag is the
     * cart data id and its content description ("add" or anything else) picks the direction. A
     * click searches editTextList for the field with the same tag, steps its number up by 1 or
     * down by 1 without going below 0, and writes the result both to the field and to the matching
     * line in productInfo.
     */
    public static MaterialRippleLayout addImageButton(String id, String content, String quantity, boolean enable) {

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        MaterialRippleLayout materialRipple = new MaterialRippleLayout(UILApplication.getAppContext());
        params.setMargins(0, 0, 0, 0);
        materialRipple.setLayoutParams(params);

        // Ripple appearance only: low alpha, delayed click until the ripple ends, 200 ms ripple
        // and fade, hover, overlay and rounded corners.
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
        // The tag ties this button to its quantity field and cart line; both carry the same cart
        // data id string.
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

        // Needs selectedProductId to have lines in AppProperty.productInfo when clicked; it walks
        // those lines to find the one whose data id matches the button's tag.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView imageView = (ImageView) v;

                // Starts at 0 so an empty field counts as zero: "add" on an empty field gives 1,
                // "remove" leaves 0. With "3" in the field, "add" gives 4 and "remove" gives 2.
                int diff = 0;

                // Find the quantity field sharing this button's tag and step its value up or down
                for (int j = 0; j < editTextList.size(); j++) {
                    // For each field, checks every line of the product; a field is only changed
                    // when its tag matches both a line's data id and this button's tag.
                    for (int p = 0; p < AppProperty.productInfo.get(selectedProductId).size(); p++) {
                        if (editTextList.get(j).getTag() != null && !editTextList.get(j).getTag().toString().trim().isEmpty()) {
                            if (editTextList.get(j).getTag().toString().trim().equalsIgnoreCase(String.valueOf(AppProperty.productInfo.get(selectedProductId).get(p).getCartDataId()))) {
                                if (imageView.getTag().toString().trim().equalsIgnoreCase(editTextList.get(j).getTag().toString().trim())) {
                                    if (!editTextList.get(j).getText().toString().trim().isEmpty()) {
                                        int replaceValue = Integer.parseInt(editTextList.get(j).getText().toString().trim());
                                        diff = replaceValue;
                                    }

                                    // Only the exact text "add", ignoring case and surrounding
                                    // spaces, counts up; any other description counts down.
                                    if (imageView.getContentDescription().toString().trim().equalsIgnoreCase("add")) {
                                        diff += 1;
                                    } else {
                                        if (diff > 0) {
                                            diff -= 1;
                                        }
                                    }
                                    // Field and cart line are updated together so that submit and
                                    // the set recompute, which read either one, see the same
                                    // value.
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
        // Registered so onCreateDialog can clear it along with the other widget lists.
        add_minus_button_List.add(imageView);

        return materialRipple;
    }

    /**
     * Creates the numeric quantity field for one cart line. Its tag is the cart data id, and it is
     * disabled and unfocusable when enable is false. Its initial text is the shared qty when that
     * is above zero, otherwise the stored quantity. It is appended to editTextList so its index
     * matches the line's index in productInfo.
     */
    public static EditText editText(String id, String content, String quantity, boolean enable) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        params.setMargins(0, 0, 0, 0);
        EditText editText = new EditText(UILApplication.getAppContext());
        editText.setLayoutParams(params);
        // Minimum width keeps a few digits visible even when the column is squeezed.
        editText.setMinimumWidth(100);
        editText.setTag(id);
        editText.setBackground(null);
        // Enabled and focusable follow the same flag, so a read-only table cannot be typed into or
        // focused.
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

        // A positive shared qty overrides the stored quantity; the add methods reset qty to 0 so a
        // later table shows stored values.
        if (qty > 0) {
            editText.setText(String.format("%d", qty));
        } else {
            editText.setText(quantity);
        }
        // Places the cursor after the prefilled digits so typing appends.
        editText.setSelection(editText.getText().length());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Order of registration is the only link between this field and its cart line when the
        // dialogs read quantities by index.
        editTextList.add(editText);
        return editText;
    }

    /**
     * Creates the checkbox used as the quantity widget in checkbox mode. Its text holds the
     * quantity but is drawn transparent. It starts checked when qty is above zero, or when the
     * stored quantity parses to more than zero; an empty or null stored quantity leaves it
     * unchecked. It is appended to checkBoxList in line order.
     */
    public static CheckBox addCheckbox(String id, String content, String quantity, boolean enable) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 17.0f);
        params.setMargins(3, 0, 3, 0);
        CheckBox checkBox = new CheckBox(UILApplication.getAppContext());
        checkBox.setLayoutParams(params);
        checkBox.setTag(id);
        checkBox.setEnabled(enable);
        checkBox.setFocusable(enable);
        checkBox.setGravity(Gravity.CENTER);
        // Hint and text colours are transparent so the number stored in the text is never visible;
        // only the tick shows.
        checkBox.setHintTextColor(Color.TRANSPARENT);
        checkBox.setSingleLine(true);
        checkBox.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        checkBox.setImeActionLabel("Next", EditorInfo.IME_ACTION_NONE);
        checkBox.setTextColor(Color.TRANSPARENT);
        checkBox.setTextSize(16);


        // Prefilling with a positive qty both checks the box and stores that number as its text.
        if (qty > 0) {
            checkBox.setText(String.format("%d", qty));
            checkBox.setChecked(true);
        } else {
            // A stored quantity such as "2" checks the box; "0" or "" leaves it unchecked; a value
            // that is not an integer throws out of this method.
            if (quantity != null && !quantity.trim().isEmpty()) {
                if (Integer.parseInt(quantity) > 0) {
                    checkBox.setChecked(true);
                }
            }
            checkBox.setText(quantity);
        }
        checkBox.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Checkbox index i corresponds to cart line i, as the dialogs assume when they read
        // checked states.
        checkBoxList.add(checkBox);
        return checkBox;
    }

    /**
     * Creates a 100 x 100 thumbnail for a table row. Its tag is the row number and its content
     * description is the product id. A click opens the promo pager for that product at this row's
     * page, or, for one configured merchant path, opens ImageFullSize with the image URL. The
     * static activity field must be set before a click.
     */
    public static ImageView addImage(String number, String imagePath, final String productId) {

        final String url = imagePath;
        // Fixed pixel size with the same weight as the other cells; setMaxHeight and setMaxWidth
        // below repeat the 100-pixel limit.
        TableRow.LayoutParams params = new TableRow.LayoutParams(100, 100, 17.0f);
        params.setMargins(3, 3, 3, 0);
        final ImageView view = new ImageView(UILApplication.getAppContext());
        view.setLayoutParams(params);
        view.setTag(number);
        view.setContentDescription(productId);
        view.setMaxHeight(100);
        view.setMaxWidth(100);

        // The listener reads the tag and description back from the clicked view rather than
        // capturing them, so it works from whatever values the view carries at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, color holds the content description, which addImage set to the
                // product id, and it is passed as showPromoDialog's productId. It stays "0" when
                // no description is set.
                String color = "0";

                if (!(v.getTag() == null || v.getTag().toString().equals(""))) {
                    if (v.getContentDescription() != null && !v.getContentDescription().toString().equalsIgnoreCase("")) {
                        color = v.getContentDescription().toString();
                    }

                    try {
                        // A tag that is not a number lands in the catch below, which opens the
                        // pager at page 0 instead.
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
                    // A missing or empty tag also opens page 0, with product id "0".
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

        // Loaded with the thumbnail options and no progress bar.
        loadImageThumb(view, imagePath, null);

        return view;
    }

	/**
	 * Adds a product that has no ProductData rows as a single cart line with data id 0 and empty
	 * colour, size and item code. Prices stay empty unless the order-form price feature is on and
	 * sellerPrice is set. The line's total quantity is the given quantity and its amount "0", and
	 * addProductToCart is called with amount 0. The homeDelivery flag is passed on as
	 * addProductToCart's updateDatabase, so true updates the stored row and false inserts a new
	 * one. Returns true only when everything up to the message succeeded.
	 */
	public static boolean addDirectNoData(int quantity, final int productId,
			final BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			final int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId, double netWeight,
			double grossWeight, double pieces, String stockType, String sellerPrice, String foodType) {
		// Clears the shared dialog quantity so widgets built afterwards show stored quantities,
		// and copies set data into the shared fields used by later refreshes.
		qty = 0;
		CommonUtils.isSet = isSet;
		CommonUtils.setOf = setOf;
		CommonUtils.tvDeliveryCharge = tvHomeDeliveryCharge;
		// Reset before any early return, so a rejected call reports false even if an earlier add
		// had succeeded.
		result = false;
		taxType = "NOTAX";
		
		// The new helper replaces the shared one that addProductToCart uses further down.
		db = new DatabaseHelper(context);
		
		// Only exactly 0 is rejected here; the delegating methods reject non-positive values
		// themselves before calling in.
		if (quantity == 0) {
			CommonUtils.showMessageHandler("Invalid Quantity", context);
			return false;
		}
		// With a recorded connection error nothing is added and the connection error message is
		// shown.
		if (AppProperty.socketException) {
			CommonUtils.showSockerError(2, null);
			return false;
		}
		try {
			taxType = "NOTAX";
			minQty = 1;
			multiplexer = 1;
			// The weights, pieces, stock type and food type passed in are written onto the
			// displayed product first, so the order line copies them from the product below.
			Product product = Constants.productsToDisplay.get(position);
			
			product.setNetWeight(netWeight);
			product.setGrossWeight(grossWeight);
			product.setPieces(pieces);
			product.setStockType(stockType);
			product.setFoodType(foodType);
			
			if (product != null) {
				// Tax label, minimum and step come from the product and overwrite the defaults set
				// just above.
				taxType = product.getGST();
				minQty = product.getMinQuantity();
				multiplexer = product.getMultiplexer();
			}

			// A one-element list, since there are no data rows to expand into several lines.
			ArrayList<Cart> cartData = new ArrayList<Cart>();
			Cart order = new Cart();

			order.setCartAvailableStock(0);

			order.setCartColor("");

			order.setCartDepartment(department);

				// Data id 0 because no ProductData row exists; tableLayout and the add/remove
				// buttons match lines by this id.
				order.setCartDataId(0);

			order.setCartImage("");

			order.setCartPrice1("");
				order.setCartPrice2("");
				order.setCartPrice3("");
				order.setCartPrice4("");
				order.setCartPrice5("");
				order.setCartPrice6("");
				order.setCartPrice7("");

			// Seller price is applied to every price level
			if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))) {
				// Only a non-empty value other than the literal "0" replaces the prices, so "0.0"
				// would be formatted and used. "120" becomes Util.formater.format(120.0) in all
				// seven tiers. A value that does not parse as a double throws into the outer catch
				// and the add fails.
				if (!sellerPrice.isEmpty()
						&& !sellerPrice.equalsIgnoreCase("0")) {

					order.setCartPrice1(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice2(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice3(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice4(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice5(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice6(Util.formater.format(Double
							.parseDouble(sellerPrice)));
					order.setCartPrice7(Util.formater.format(Double
							.parseDouble(sellerPrice)));

				} else {
					order.setCartPrice1("");
					order.setCartPrice2("");
					order.setCartPrice3("");
					order.setCartPrice4("");
					order.setCartPrice5("");
					order.setCartPrice6("");
					order.setCartPrice7("");
				}

			}
			// Minimum and step are stored on the line so a later edit through replaceQty can
			// restore them.
			order.setMinQty(minQty);
			order.setMultiplexer(multiplexer);
			// Fixed per-round values, since there is no product-specific setting on this path.
			order.setPerRound(1);
			order.setPerRoundCharges(0);

			// Category id falls back to 0 when there is no product.
			order.setCartProductId(productId);
			if (product != null) {
				order.setCartCatId(product.getCategoryId());
			} else {
				order.setCartCatId(0);
			}

			
			order.setCartQty(String.valueOf(quantity));
			// Jewellery: the quantity is the piece count or the net weight
				if (Util.getApplicationType(UILApplication.getAppContext().getString(R.string.jewellery))) {
					// The quantity becomes the piece count when the stock type equals the pieces
					// string and pieces is positive, otherwise the product's net weight. Both are
					// doubles, so 3 pieces is stored as "3.0" and a net weight of 12.5 as "12.5".
					if (stockType
							.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.pieces))
							&& pieces > 0) {
					order.setCartQty(String.valueOf(pieces));
				} else {
					order.setCartQty(String.valueOf(product.getNetWeight()));
				}
			}
			// Size, unit and item code are empty, so tableLayout hides those columns for this
			// product.
			order.setCartSizeUnit("");

			order.setCartSizeUnitValue("");

			order.setCartItemcode("");
			
			// Set data goes onto the line so an edit dialog can restore it from the cart.
			order.setSetOf(setOf);
			order.setSet(isSet);

			// Category name comes from AppProperty.catNameMapping by the line's category id; any
			// exception during the lookup leaves it empty.
			try {
				order.setCatName(AppProperty.catNameMapping.get(order
						.getCartCatId()));
			} catch (Exception e) {
				order.setCatName("");
			}

			order.setSellerId(sellerId);
			
			order.setNetWeight(product.getNetWeight());
			order.setGrossWeight(product.getGrossWeight());
			order.setStockType(product.getStockType());
			order.setPieces(product.getPieces());
			order.setFoodType(product.getFoodType());

			
			// With the customization feature on, the user's selected images, show images and print
			// images are copied through a LinkedHashSet to drop duplicates while keeping
			// first-seen order. The final customized picture is saved through PhotoUtil.saveFile
			// and the line keeps its path.
			if (Util.hasFeatureShow(UILApplication.getAppContext()
					.getString(R.string.show_customization))) {
				// For example, ["a", "b", "a"] becomes ["a", "b"].
				ArrayList<String> AL = new ArrayList<String>();
				AL.addAll(new LinkedHashSet<String>(
						AppProperty.loading_imagepath));
				
				order.setUserSelectedImage(AL);

				// customization_final is read here without a null test, unlike the other add
				// paths.
				order.setCustomizedImage(PhotoUtil.saveFile(
						AppProperty.customization_final).getPath());
				ArrayList<String> AL_IMG = new ArrayList<String>();
				AL_IMG.addAll(new LinkedHashSet<String>(
						AppProperty.arrayImageToShow));
			
				order.setImageToShow(AL_IMG);
				
				ArrayList<String> AL_PRINT = new ArrayList<String>();
				AL_PRINT.addAll(new LinkedHashSet<String>(
						AppProperty.arrayImageToPrint));
				order.setImageToPrint(AL_PRINT);
				
				// Fixed actual-size string stored with customized lines; the same value is used by
				// every add path in this class.
				order.setActualSize(300+","+0+","+0);
			
				}
			
			// The single line is the whole cart entry for this product.
			cartData.add(order);

			// Replaces any earlier lines for this product; addProductToCart reads the list back
			// from productInfo.
			AppProperty.productInfo.put(productId, cartData);
			
			// Dropped so later refreshes skip the list adapter until a dialog's newInstance
			// supplies one again.
			itemAdapter = null;

			// Reads back the list just stored; it is the same list object as cartData.
			ArrayList<Cart> process = AppProperty.productInfo.get(productId);

			for (Cart ca : process) {
				ca.setCartTotQty(String.valueOf(quantity));
				ca.setCartAmount(String.format("%d", 0));
			}
			// The department is passed both as department and as vendorCompanyId; the product's
			// current weights and pieces go with it.
			CommonUtils.addProductToCart(quantity, 0, productId, position,
					homeDelivery, department, department, product.getNetWeight(),
					product.getGrossWeight(), product.getPieces(), taxType, sellerPrice);
			// Runs only when nothing above threw, together with hiding the keyboard and setting
			// the result.
			CommonUtils.showMessageHandler("Item Added", context);
			Util.hideKeyboard(context);
			result = true;
		} catch (Exception exp) {
			exp.printStackTrace();
			CommonUtils.showMessageHandler("Error Adding item", context);
		}

		// Both totals views are written only when both are given. The amount prefix is the INR
		// string for buyerCurrencySymbol "INR", the code_sign resource when it equals the
		// code_hash resource, and the USD string for anything else.
		if (totalamount != null && totalcount != null) {
			if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
				totalamount.setText(INR
						+ String.format("%s", AppProperty.total_amount));
			} else if (AppProperty.buyerCurrencySymbol
					.equalsIgnoreCase(UILApplication.getAppContext()
							.getString(R.string.code_hash))) {
				totalamount.setText(UILApplication.getAppContext().getString(
						R.string.code_sign)
						+ String.format("%s", AppProperty.total_amount));
			} else {
				totalamount.setText(USD
						+ String.format("%s", AppProperty.total_amount));
			}
			totalcount
					.setText(String.format("%s", AppProperty.total_count));
		}

		// calculateDeliveryCharges already catches its own exceptions; this handler only sees a
		// NumberFormatException that escapes it.
		try {
			calculateDeliveryCharges(tvDeliveryCharge);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The badge counts distinct products in the cart, not units.
		if (bv != null) {
			try {
				bv.setText(String.format("%d", AppProperty.orderedCart.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Lets the pager redraw pages that show this product's cart quantity.
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		return result;
	}

	/**
	 * Same as addDirectGeneral with option 0.
	 */
	public static boolean addDirect(int quantity, int productId,
			BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId) {
		return addDirectGeneral(quantity, productId, bv, context, totalcount,
				totalamount, tvHomeDeliveryCharge, homeDelivery, position, isSet,
				setOf, department, imageAdapter, sellerId, 0);
	}

	/**
	 * Same as addDirectGeneral with the given option.
	 */
	public static boolean addDirect(int quantity, int productId,
			BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId, int option) {
		return addDirectGeneral(quantity, productId, bv, context, totalcount,
				totalamount, tvHomeDeliveryCharge, homeDelivery, position, isSet,
				setOf, department, imageAdapter, sellerId, option);
	}

	// option is currently not read
	public static boolean addDirectGeneral(int quantity, int productId,
			BadgeView bv, Activity context, TextView totalcount,
			TextView totalamount, TextView tvHomeDeliveryCharge, boolean homeDelivery,
			int position, boolean isSet, int setOf, String department,
			ImagePagerFragment.ImagePagerAdapter imageAdapter, int sellerId, int option) {
		// Adds every ProductData row of the product as its own cart line with the same quantity.
		// productInfo is cleared first, so only this product's lines are present when
		// addProductToCart reads them. For example, 3 rows at quantity 2 with price1 values 100,
		// 150 and none give a total quantity of 6 and an amount of 500, since the unpriced row
		// adds to the quantity but not to the amount.
		qty = 0;
		CommonUtils.isSet = isSet;
		CommonUtils.setOf = setOf;
		CommonUtils.tvDeliveryCharge = tvHomeDeliveryCharge;
		result = false;
		// Clearing here means another product's in-progress dialog lines are discarded.
		AppProperty.productInfo.clear();
		
		db = new DatabaseHelper(context);
		
		// Zero and negative quantities are both rejected.
		if (quantity <= 0) {
			CommonUtils.showMessageHandler("Invalid Quantity", context);
			return false;
		}
		try {
			ArrayList<ProductData> dataList = null;
			// Works on a copy, so the catalogue list is not touched while the loop runs.
			if (Constants.productData.get(productId) != null) {
				dataList = new ArrayList<ProductData>(Constants.productData.get(productId));
			}
			// addDirectNoData writes the shared result field itself, so the value returned at the
			// end reflects its outcome. It also refreshes the totals views, which this method
			// refreshes again afterwards. It is given seller price "0", so prices stay empty, and
			// zero weights and pieces, which it writes onto the product.
			if (dataList == null) {
				// No data rows: add the product as a single line
				addDirectNoData(quantity, productId, bv, context, totalcount,
						totalamount, CommonUtils.tvDeliveryCharge, homeDelivery, position,
						isSet, setOf, department, imageAdapter, sellerId, 0.0, 0.0, 0.0,
						"", "0", "");
			} else {
				// The product at the given position supplies tax, minimum, step, packing,
				// per-round and weight values for every line.
				Product product = Constants.productsToDisplay.get(position);
				taxType = product.getGST();
				minQty = product.getMinQuantity();
				multiplexer = product.getMultiplexer();
				ArrayList<Cart> cartData = new ArrayList<Cart>();
				// The size and colour summaries are rebuilt from scratch as " | "-joined lists of
				// this product's lines.
				product.setSelSize("");
				product.setSelColor("");
				// Local totals that shadow the static totalAmount and totQty fields; the static
				// ones are not touched here.
				float totalAmount = 0;
				int totalQty = 0;

				// One cart line per data row, in the same order as the catalogue rows.
				for (int index = 0; index < dataList.size(); index++) {
					ProductData data = dataList.get(index);
					Cart order = new Cart();

					order.setCartAvailableStock((int) data.getAvailableStock());
					order.setCartColor(data.getColor());
					order.setCartDataId(data.getId());
					order.setCartImage(data.getImageUrl());
					order.setCartProductId(productId);
					order.setPacking(product.getPacking());
					order.setCartCatId(data.getCatId());
					// Every line receives the full quantity, so a product with n rows adds n times
					// that quantity in total.
					order.setCartQty(String.valueOf(quantity));
					order.setSellerId(sellerId);
					order.setCartSizeUnit(data.getSizeUnit());
					order.setCartItemcode(data.getItemCode());
					order.setCartSizeUnitValue(data.getSizeUnitValue());
					order.setCartDepartment(department);
					order.setMinQty(minQty);
					order.setMultiplexer(multiplexer);
					order.setPerRound(product.getPerRound());
					order.setPerRoundCharges(product.getPerRoundCharges());
					order.setNetWeight(product.getNetWeight());
					order.setGrossWeight(product.getGrossWeight());
					order.setPieces(product.getPieces());
					order.setStockType(product.getStockType());

					// Customized images are attached only while a final customized picture exists.
					if (Util.hasFeatureShow(UILApplication.getAppContext()
							.getString(R.string.show_customization))
							&& AppProperty.customization_final != null) {
						ArrayList<String> AL = new ArrayList<String>();
						AL.addAll(new LinkedHashSet<String>(
								AppProperty.loading_imagepath));
						order.setUserSelectedImage(AL);

						if (AppProperty.customization_final != null) {
							order.setCustomizedImage(PhotoUtil.saveFile(
									AppProperty.customization_final).getPath());
						}
						ArrayList<String> AL_IMG = new ArrayList<String>();
						AL_IMG.addAll(new LinkedHashSet<String>(
								AppProperty.arrayImageToShow));
						order.setImageToShow(AL_IMG);

						ArrayList<String> AL_PRINT = new ArrayList<String>();
						AL_PRINT.addAll(new LinkedHashSet<String>(
								AppProperty.arrayImageToPrint));
						order.setImageToPrint(AL_PRINT);

						order.setActualSize(300+","+0+","+0);
					}

					// A missing mapping gives a null name; only an exception during the lookup
					// sets it to empty.
					try {
						order.setCatName(AppProperty.catNameMapping.get(order
								.getCartCatId()));
					} catch (Exception e) {
						order.setCatName("");
					}

					// Rows with size value "28" and unit "Size" and then "30" and "Size" build "28
					// Size | 30 Size | "; the trailing separator is removed after the loop.
					if (!order.getCartSizeUnitValue().equals("")) {
						product.setSelSize(product.getSelSize()
								+ order.getCartSizeUnitValue() + " "
								+ order.getCartSizeUnit() + " | ");
					}
					if (!order.getCartColor().equals("")) {
						product.setSelColor(product.getSelColor()
								+ order.getCartColor() + " | ");
					}

					// Each of the seven tiers is handled the same way: a price of exactly 0 gives
					// an empty string, anything else is formatted with Util.formater, and any
					// exception also gives an empty string.
					try {
						if (data.getPrice1() == 0) {
							order.setCartPrice1("");
						} else {
							order.setCartPrice1(Util.formater.format(data.getPrice1()));
						}
					} catch (Exception e) {
						order.setCartPrice1("");
					}
					try {
						if (data.getPrice2() == 0) {
							order.setCartPrice2("");
						} else {
							order.setCartPrice2(Util.formater.format(data.getPrice2()));
						}
					} catch (Exception e) {
						order.setCartPrice2("");
					}
					try {
						if (data.getPrice3() == 0) {
							order.setCartPrice3("");
						} else {
							order.setCartPrice3(Util.formater.format(data.getPrice3()));
						}
					} catch (Exception e) {
						order.setCartPrice3("");
					}
					try {
						if (data.getPrice4() == 0) {
							order.setCartPrice4("");
						} else {
							order.setCartPrice4(Util.formater.format(data.getPrice4()));
						}
					} catch (Exception e) {
						order.setCartPrice4("");
					}
					try {
						if (data.getPrice5() == 0) {
							order.setCartPrice5("");
						} else {
							order.setCartPrice5(Util.formater.format(data.getPrice5()));
						}
					} catch (Exception e) {
						order.setCartPrice5("");
					}
					try {
						if (data.getPrice6() == 0) {
							order.setCartPrice6("");
						} else {
							order.setCartPrice6(Util.formater.format(data.getPrice6()));
						}
					} catch (Exception e) {
						order.setCartPrice6("");
					}
					try {
						if (data.getPrice7() == 0) {
							order.setCartPrice7("");
						} else {
							order.setCartPrice7(Util.formater.format(data.getPrice7()));
						}
					} catch (Exception e) {
						order.setCartPrice7("");
					}

					// Running totals over all data rows of the product
					String cartPrice1 = order.getCartPrice1();
					totalQty += quantity;
					if (!cartPrice1.equals("")) {
						totalAmount += Float.parseFloat(cartPrice1) * quantity;
					}
					order.setCartTotQty(String.valueOf(totalQty));
					order.setCartAmount(Util.formater.format(totalAmount));
					order.setSet(isSet);
					order.setSetOf(setOf);
					cartData.add(order);
				}

				// Drop the trailing " | " separators; failures are ignored
				try {
					// The end index is the trimmed length minus 2. "S | " trims to "S |" (3
					// characters), giving end 1 and the result "S". An empty summary gives end -2,
					// substring throws, and the catch leaves it empty.
					String selSize = product.getSelSize();
					int end = product.getSelSize().trim().length() - 2;
					product.setSelSize(selSize.substring(0, end));
				} catch (Exception e) {
				}
				try {
					product.setSelColor(product.getSelColor().substring(0,
							product.getSelColor().trim().length() - 2));
				} catch (Exception e) {
				}

				// Stored before addProductToCart, which reads the lines from productInfo.
				AppProperty.productInfo.put(productId, cartData);
				// Seller price "0" makes addProductToCart use the product's price to show as the
				// item rate.
				CommonUtils.addProductToCart(totalQty, totalAmount, productId, position,
						homeDelivery, department, department, product.getNetWeight(),
						product.getGrossWeight(), product.getPieces(), taxType, "0");
				Util.hideKeyboard(context);
				result = true;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			CommonUtils.showMessageHandler("Error Adding item", context);
		}

		// Same currency prefix rules as in addDirectNoData.
		if (totalamount != null && totalcount != null) {
			if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
				totalamount.setText(INR
						+ String.format("%s", AppProperty.total_amount));
			} else if (AppProperty.buyerCurrencySymbol
					.equalsIgnoreCase(UILApplication.getAppContext()
							.getString(R.string.code_hash))) {
				totalamount.setText(UILApplication.getAppContext().getString(
						R.string.code_sign)
						+ String.format("%s", AppProperty.total_amount));
			} else {
				totalamount.setText(USD
						+ String.format("%s", AppProperty.total_amount));
			}
			totalcount
					.setText(String.format("%s", AppProperty.total_count));
		}

		// Uses the delivery charge view stored from this call's argument.
		try {
			calculateDeliveryCharges(CommonUtils.tvDeliveryCharge);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (bv != null) {
			try {
				bv.setText(String.format("%d", AppProperty.orderedCart.size()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		return result;
	}

	/**
	 * Returns a background that shows the given colour only while pressed and is transparent
	 * otherwise, fading out over 400 ms when the press ends.
	 */
	public static StateListDrawable makeSelector(int colors) {
		StateListDrawable res = new StateListDrawable();
		res.setExitFadeDuration(400);
		// Alpha 45 out of 255 applies to the whole drawable, so even the pressed colour is drawn
		// mostly transparent.
		res.setAlpha(45);
		res.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(colors));
		res.addState(new int[] {}, new ColorDrawable(0x00000000));
		return res;
	}

    /**
     * Adds a product like addDirectGeneral, but each line can take an order-form price and
     * discount, and the result goes through addProductToCartforInstaCart. That method looks the
     * product up by id instead of by position. saveAsTemplate becomes its isPresent flag, so true
     * updates the stored row and false inserts a new one. Only zero is rejected as a quantity.
     * Products without data rows fall back to addDirectNoData.
     */
    public static boolean addDirectNoProgress(int quantity, final int productid, BadgeView cart_badge, Activity context, TextView total_count_tv,
                                              TextView total_amt_tv, TextView departDelCharge, final boolean saveAsTemplate, final int position, final boolean isFromSet, final int set, final String department,
                                              final ImagePagerFragment.ImagePagerAdapter adapter,int sellerId,
                                              final double net_weight, final double gross_weight,final String price,final String discount,final String discountType,final double pieces,final String stockType,final String foodType) {
        qty = 0;
        CommonUtils.isSet = isFromSet;
        CommonUtils.setOf = set;
        CommonUtils.tvDeliveryCharge = departDelCharge;
        CommonUtils.result = false;
        // Cleared so the later productInfo lookup for this id is empty unless lines are built
        // below.
        AppProperty.productInfo.clear();
        db = new DatabaseHelper(context);
        // A negative quantity is not rejected here and flows into the line quantities.
        if (quantity == 0) {
            showMessageHandler("Invalid Quantity", context);
            return false;
        }

        if (AppProperty.socketException) {
            showSockerError(2,null);
            return false;
        } else {

            try {
                // The weights, pieces, stock and food type passed in are written onto the product
                // before its values are copied to each line.
                Product product = Constants.productsToDisplay.get(position);
                product.setNetWeight(net_weight);
                product.setGrossWeight(gross_weight);
                product.setPieces(pieces);
                product.setStockType(stockType);
                product.setFoodType(foodType);
                taxType = product.getGST();
                minQty = product.getMinQuantity();
                multiplexer = product.getMultiplexer();

                // Stays null when the catalogue has no data rows for this product, which selects
                // the single-line fallback below.
                ArrayList<ProductData> pdd = null;

                if (Constants.productData.get(productid) != null) {
                    pdd = new ArrayList<ProductData>(Constants.productData.get(productid));
                }

                // One line per data row, each with the full quantity, as in addDirectGeneral.
                if (pdd != null) {
                    float Price = 0;
                    int totQty = 0;
                    ArrayList<Cart> cartlist = new ArrayList<Cart>();
                    Cart cartD = null;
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
                        // In the jewellery application type the line quantity is the piece count
                        // (stock type equals the pieces string and pieces above 0) or else the net
                        // weight, both written as doubles such as "2.0".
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
                            product.setSelSize(product.getSelSize() + cartD.getCartSizeUnitValue() + " " + cartD.getCartSizeUnit() + " | ");
                        }
                        if (!cartD.getCartColor().equals("")) {
                            product.setSelColor(product.getSelColor() + cartD.getCartColor() + " | ");
                        }

                        // The same empty-or-formatted rule as addDirectGeneral applies to all
                        // seven tiers.
                        try {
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

                        // A non-empty order-form price other than zero ("0", "0.0") replaces all
                        // seven tiers. A value that does not parse as a number aborts the whole add
                        // through the outer catch.
                        if(Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))){
                            if(!price.isEmpty() && Double.parseDouble(price) != 0 ) {
                                cartD.setCartPrice1(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice2(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice3(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice4(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice5(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice6(Util.formater.format(Double.parseDouble(price)));
                                cartD.setCartPrice7(Util.formater.format(Double.parseDouble(price)));
                            }
                        }
                        // With the order-form discount feature on and a non-empty discount, the
                        // type "%" is appended to the value ("10" becomes "10%"), while any other
                        // type stores the value as given. The type itself is stored separately.
                        if(Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_discount))){
                            if(!discount.isEmpty()) {
                                if(discountType.equalsIgnoreCase("%"))
                                    cartD.setDiscount(discount+discountType);
                                else
                                    cartD.setDiscount(discount);
                                cartD.setDiscountType(discountType);
                            }
                        }

                        String p;
                        p = cartD.getCartPrice1();

                        // Running totals as in addDirectGeneral; the last line carries the product
                        // totals.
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
                        // The length check skips summaries of two characters or fewer, so an empty
                        // summary is left alone instead of throwing; "M | " becomes "M".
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

                    // Must be stored first, since addProductToCartforInstaCart reads the lines
                    // back from productInfo.
                    AppProperty.productInfo.put(productid, cartlist);
                    // The department fills both the note and department parameters, the stock type
                    // fills option, and the raw order-form price decides the item rate of a new
                    // row.
                    addProductToCartforInstaCart(totQty, Price, productid, saveAsTemplate, department,department,product.getNetWeight(),product.getGrossWeight(),product.getPieces(),
                            product.getStockType(),price,foodType);
                    Util.hideKeyboard(context);
                    CommonUtils.result = true;
                } else {
                    // productInfo was cleared above, so this lookup is empty and the fallback runs
                    // whenever the quantity is positive.
                    if (quantity > 0 && AppProperty.productInfo.get(productid) == null){
                        if(!AppProperty.socketException)
                            CommonUtils.addDirectNoData(quantity, productid, cart_badge, context, total_count_tv, total_amt_tv, departDelCharge, saveAsTemplate, position, isFromSet, set, department, adapter,sellerId,
                                    product.getNetWeight(),product.getGrossWeight(),product.getPieces(),product.getStockType(),price,foodType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessageHandler("Error Adding item", context);
            }
        }

        // Same currency prefix rules as the other add methods.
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
            calculateDeliveryCharges(CommonUtils.tvDeliveryCharge);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (cart_badge != null) {
            try {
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

    /**
     * Adds the given rows as cart lines, each with its own selected quantity instead of one shared
     * quantity. Totals come from the selected quantities, so rows selected 2 and 1 at prices 50
     * and 80 give a quantity of 3 and an amount of 180. A null row list falls back to
     * addDirectNoData with the single quantity. updateDatabase is passed straight to
     * addProductToCart.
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
        AppProperty.productInfo.clear();
        db = new DatabaseHelper(activity);

        // The quantity must be positive even though the lines use their own selected quantities.
        if (quantity > 0) {
            try {

                // The caller's rows are used instead of Constants.productData.
                if (_products != null) {
                    Product _p = Constants.productsToDisplay.get(position);
                    taxType = _p.getGST();
                    minQty = _p.getMinQuantity();
                    multiplexer = _p.getMultiplexer();

                    ArrayList<Cart> carts = new ArrayList<>();

                    int quantity_now = 0;
                    float amount_now = 0;

                    _p.setSelSize("");
                    _p.setSelColor("");

                    for (int i = 0; i < _products.size(); i++) {
                        Cart _c = new Cart();
                        _c.setCartAvailableStock((int) _products.get(i).getAvailableStock());
                        _c.setCartColor(_products.get(i).getColor());
                        _c.setCartDataId(_products.get(i).getId());
                        _c.setCartImage(_products.get(i).getImageUrl());
                        _c.setCartProductId(productId);
                        _c.setPacking(_p.getPacking());

                        String catId = _products.get(i).getCatId();

                        _c.setCartCatId(catId);
                        // Each line's quantity is that row's selected quantity.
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

                        // Totals add each row's selected quantity and price1 times that quantity;
                        // rows without a price add to the quantity only.
                        quantity_now += _products.get(i).getSelectedQuantity();

                        if (!price.equals("")) {

                            amount_now += Float.parseFloat(price) * _products.get(i).getSelectedQuantity();

                        }

                        _c.setCartTotQty(String.valueOf(quantity_now));
                        _c.setCartAmount(Util.formater.format(amount_now));
                        _c.setSet(isSet);
                        _c.setSetOf(setOf);

                        carts.add(_c);
                    }

                    // Trailing " | " removal as in addDirectGeneral; an empty summary throws and
                    // is left as is.
                    try {
                        String _size = _p.getSelSize();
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

                    // Stored first because addProductToCart reads the lines from productInfo.
                    AppProperty.productInfo.put(productId, carts);
                    // The total of selected quantities, not the quantity argument, is what gets
                    // stored and shown.
                    addProductToCart(quantity_now, amount_now, productId, position, updateDatabase, department, department, _p.getNetWeight(), _p.getGrossWeight(), _p.getPieces(), taxType, "0");
                    Util.hideKeyboard(activity);
                    result = true;

                } else {
                    // No rows: a single line with blank prices is added through addDirectNoData,
                    // which also sets result.
                    addDirectNoData(quantity, productId, badge, activity, tvItemCount, tvAmount, tvDeliveryCharge, updateDatabase, position, _isSet, _setof, department, adapter, sellerId, 0.00d, 0.00d, 0.00d, "", "0", "");
                }

            } catch (Exception p) {
                p.printStackTrace();
                showMessageHandler("Error Adding item", activity);
            }

            // Totals views, delivery charge, badge and pager are refreshed only for a positive
            // quantity; the else branch returns before them.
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
                calculateDeliveryCharges(tvDeliveryCharge);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (badge != null) {
                try {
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
     * Puts the product's lines from productInfo into orderedCart, then persists them. With
     * updateDatabase, the stored row and the first itemData entry with this product id are
     * updated. Otherwise a new ItemRow is built from the displayed product at position, appended
     * to QueryCartFragment.itemData and the AppProperty item list, and inserted into the database.
     * Afterwards it records the quantity on the product objects, recomputes the cart totals over
     * every ordered product, and clears the customization state.
     */
    public static void addProductToCart(int quantity, float amount,
                                        int productId, int position, boolean updateDatabase, String department, String vendorCompanyId, double netweight, double grossWeight, double pieces, String taxType, String modePrice) {
        // productInfo must already hold the lines for this product id, as every caller ensures
        // just before calling.
        ArrayList<Cart> oc = AppProperty.productInfo.get(productId);

        // Replaces any earlier order for this product, so calling again for the same id updates it
        // instead of adding a duplicate.
        OrderedCart orderedCart = new OrderedCart(oc, taxType);
        AppProperty.orderedCart.put(productId, orderedCart);

        // A failure while updating is printed and ignored, and the totals are still recomputed
        // below.
        if (updateDatabase) {
            try {
                db.updateData(String.format("%d", productId), quantity,
                        AppProperty.productInfo.get(productId));

                // Only the first itemData entry with this product id is updated; its colour and
                // unit are blanked because the entry stands for all lines.
                for (int el = 0; el < QueryCartFragment.itemData.size();
                     el++) {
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
            // position must be a valid index into Constants.productsToDisplay; an invalid one
            // throws out of this method to the caller's catch.
            Product p = Constants.productsToDisplay.get(position);
            String name = p.getName();
            String itemCode = p.getItemCode();
            String url = p.getImageURL();
            String shipping_charge = String.valueOf(p.getPerRoundCharges());

            ItemRow item = new ItemRow();
            item.setItemName(name);
            item.setItemCode(itemCode);
            // A product with several lines shows no colour, size or unit on its summary row; a
            // single line shows its own values.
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

            // With the order-form price feature on, a non-empty modePrice other than "0" becomes
            // the item rate. "0", an empty value, or the feature being off all use the product's
            // price to show.
            String price = "";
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

            // The row is appended to both item lists, which keeps them in step with each other.
            QueryCartFragment.itemData.add(item);
            AppProperty.nextaurantCartData.add(item);

            // The database row gets the lines, tax label, shipping charge, product details and
            // weights.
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

        // Both updates are wrapped in empty catches, so a missing product or bad position is
        // ignored.
        try {
            Constants.productsnew.get(productId).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }

        try {
            Constants.productsToDisplay.get(position).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }

        // Recomputes totals from every OrderedCart, not just this product. Empty price tiers on
        // each line are rewritten to "0.00", which changes the stored lines. With the packing
        // feature on, the digits of the packing text multiply the quantity: packing "Box of 12",
        // quantity 3 and price1 10 count 36 units and add 360.
        float total = 0;
        int count = 0;
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int position_Ordered = AppProperty.orderedCart.keyAt(i);
            // Recompute the total amount and item count over every ordered product
            for (Cart _c : AppProperty.orderedCart.get(position_Ordered)
                    .getCarts()) {

                // Each line's empty or null tiers are normalized to "0.00" in place, so later
                // readers never see blanks for this product's lines.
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

                // price1 was normalized just above, so this fallback only matters if a setter
                // stores something other than the given string.
                String s_price = _c.getCartPrice1();
                if (s_price.equals("")) {
                    s_price = "0.00";
                }

                int qty_loop = Integer.parseInt(_c.getCartQty());

                float price_loop = Float.parseFloat(s_price);

                // Every non-digit is removed, so "12 x 2" becomes "122"; an empty result means no
                // multiplier is applied.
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
        // Totals are stored as strings: the amount formatted with Util.formater, the count as a
        // decimal integer.
        AppProperty.total_amount = String.format("%s", Util.formater.format(total));
        AppProperty.total_count = String.format("%d", count);

        // Clears the customization inputs so the next product does not reuse them.
        AppProperty.loading_greetings_imagepath.clear();

        AppProperty.firstBitmap = null;
        AppProperty.customization_final = null;
        AppProperty.tempImageToPrint = null;
    }


    /**
     * Same steps as addProductToCart, but a new row takes its details from
     * Constants.sparseProductsforInstaCart by product id instead of a list position. The quantity
     * shown on the display list uses the static currentItem. isPresent chooses between updating
     * the stored row and inserting a new one, and taxType comes from the static field set by the
     * caller.
     */
    public static void addProductToCartforInstaCart(int quantity, float amount, int productId, boolean isPresent, String note, String department, double netWeight, double grossWeight, double pieces, String option, String orderFormPrice, String foodType) {
        OrderedCart ordCart = null;
        // The product's lines must already be in productInfo; they are wrapped with the shared
        // taxType.
        ordCart = new OrderedCart(AppProperty.productInfo.get(productId), taxType);
        AppProperty.orderedCart.put(productId, ordCart);
        // Update path: the database row and the first matching itemData entry get the new quantity
        // and amount.
        if (isPresent) {
            try {
                db.updateData(String.format("%d", productId), quantity,  AppProperty.productInfo.get(productId));
                for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                    if (QueryCartFragment.itemData.get(i).getItemId() == productId) {
                        QueryCartFragment.itemData.get(i).setItemColor("");
                        QueryCartFragment.itemData.get(i).setItemQty(String.format("%d", quantity));
                        QueryCartFragment.itemData.get(i).setItemAmount(String.format("%s", Util.formater.format(amount)));
                        QueryCartFragment.itemData.get(i).setItemUnit("");
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // The product must exist in Constants.sparseProductsforInstaCart under this id, or the
            // lookup returns null and the call throws.
            String productName = Constants.sparseProductsforInstaCart.get(productId).getName();
            String productCode = Constants.sparseProductsforInstaCart.get(productId).getItemCode();
            String imageURL = Constants.sparseProductsforInstaCart.get(productId).getImageURL();
            String shippingCharge = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getPerRoundCharges());
            String style = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getStyle());
            String additionalDetails = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getAdditionalDetails());
            String brand = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getBrand());
            String gst = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getGST());
            String hsnCode = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getHSNCode());
            String priceToShow = String.valueOf(Constants.sparseProductsforInstaCart.get(productId).getPriceToShow());
            // The order form price replaces the product price unless it is empty or zero
            String itemRate;
            if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_order_form_price))
                    && !orderFormPrice.isEmpty()) {
                itemRate = orderFormPrice;
                // An order-form price that parses to zero, such as "0.00", falls back to the
                // product price; a non-numeric one throws out to the caller.
                if (Double.parseDouble(orderFormPrice) == 0) {
                    itemRate = priceToShow;
                }
            } else {
                itemRate = priceToShow;
            }
            String packing = Constants.sparseProductsforInstaCart.get(productId).getPacking();

            // The new row is built the same way as in addProductToCart, with food type added.
            ItemRow InstaCartData = new ItemRow();
            InstaCartData.setItemName(productName);
            InstaCartData.setItemCode(productCode);
            if (ordCart.getCarts().size() > 1) {
                InstaCartData.setItemColor("");
                InstaCartData.setItemSize("");
                InstaCartData.setItemUnit("");
            } else {
                InstaCartData.setItemColor(ordCart.getCarts().get(0).getCartColor());
                InstaCartData.setItemSize(ordCart.getCarts().get(0).getCartSizeUnitValue());
                InstaCartData.setItemUnit(ordCart.getCarts().get(0).getCartSizeUnit());
            }
            InstaCartData.setDepartment(department);
            InstaCartData.setItemId(productId);
            InstaCartData.setItemQty(String.format("%d", quantity));
            InstaCartData.setItemAmount(String.format("%s", Util.formater.format(amount)));
            // Set again after the single-line branch above, so the unit always ends up empty on
            // this path.
            InstaCartData.setItemUnit("");
            InstaCartData.setUrl(imageURL);
            if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                    InstaCartData.setCustomImage("file://" + AppProperty.arrayImageToShow.get(0));
                }
            }
            InstaCartData.setShippingCharge(shippingCharge);
            InstaCartData.setStyle(style);
            InstaCartData.setAdditionalDetails(additionalDetails);
            InstaCartData.setBrand(brand);
            InstaCartData.setGST(gst);
            InstaCartData.setHSNCode(hsnCode);
            InstaCartData.setItemRate(itemRate);
            InstaCartData.setPacking(packing);
            InstaCartData.setNetWeight(String.valueOf(netWeight));
            InstaCartData.setGrossWeight(String.valueOf(grossWeight));
            InstaCartData.setPieces(String.valueOf(pieces));
            InstaCartData.setFoodType(String.valueOf(foodType));

            //add to instaCart
            QueryCartFragment.itemData.add(InstaCartData);
            AppProperty.nextaurantCartData.add(InstaCartData);
            // Inserts the row with the chosen item rate as its price.
            db.addData(quantity, String.format("%d", productId), productName, productCode, department, imageURL, AppProperty.productInfo.get(productId), taxType, shippingCharge, style, brand, additionalDetails, gst, hsnCode, itemRate, quantity, grossWeight, pieces);
            Constants.sparseProductsforInstaCart.get(productId).setProductQty(String.format("%d", quantity));
        }
        // Failures in both quantity updates are ignored.
        try {
            Constants.productsnew.get(productId).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }
        try {
            // Uses the static currentItem from the last dialog's newInstance, not a position
            // passed to this method.
            Constants.productsToDisplay.get(currentItem).setProductQty(String.format("%d", quantity));
        } catch (Exception e) {
        }
        // Totals over every ordered product, with the same price normalization and packing
        // multiplier as addProductToCart.
        float total_amount = 0;
        int total_count = 0;
        // Display price/total item in cart;
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);
            OrderedCart tempCart = AppProperty.orderedCart.get(key);
            ArrayList<Cart> carts = tempCart.getCarts();
            for (Cart cart : carts) {
                if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                    cart.setCartPrice1("0.00");
                }
                if (cart.getCartPrice2() == null || cart.getCartPrice2().equals("")) {
                    cart.setCartPrice2("0.00");
                }
                if (cart.getCartPrice3() == null || cart.getCartPrice3().equals("")) {
                    cart.setCartPrice3("0.00");
                }
                if (cart.getCartPrice4() == null || cart.getCartPrice4().equals("")) {
                    cart.setCartPrice4("0.00");
                }
                if (cart.getCartPrice5() == null || cart.getCartPrice5().equals("")) {
                    cart.setCartPrice5("0.00");
                }
                if (cart.getCartPrice6() == null || cart.getCartPrice6().equals("")) {
                    cart.setCartPrice6("0.00");
                }
                if (cart.getCartPrice7() == null || cart.getCartPrice7().equals("")) {
                    cart.setCartPrice7("0.00");
                }
                String price = cart.getCartPrice1();
                if (price.equals("")) {
                    price = "0.00";

                }

                // Quantity counts packs of the packing size when packing amounts are shown
                int cartQTY = Integer.parseInt(cart.getCartQty());
				 // Only the digits of the packing text count; with the packing feature on, "Pack
				 // 6" multiplies the quantity by 6.
				 String packing = cart.getPacking().replaceAll("[^0-9]","");
                if (UILApplication.getAppFeatures().isShow_packing_amount() && !packing.isEmpty()) {
                    cartQTY=cartQTY*Integer.parseInt(packing);
                    total_count = total_count + cartQTY;
				}
                else{
                    total_count = total_count + (cartQTY);
                }
                total_amount = total_amount + (cartQTY * Float.parseFloat(price));
            }
        }

        // Clears the same customization state as addProductToCart.
        AppProperty.total_amount = String.format("%s", Util.formater.format(total_amount));
        AppProperty.total_count = String.format("%d", total_count);
        AppProperty.loading_greetings_imagepath.clear();
        AppProperty.tempImageToPrint = null;
        AppProperty.customization_final = null;
        AppProperty.firstBitmap = null;


    }

	/**
	 * Loads a full image into iv with disk and memory caching and a 300 ms fade-in. The error
	 * drawable is shown while loading, for an empty URI and on failure. The optional progress bar
	 * is shown during the load and hidden at the end. On failure a message for the failure type is
	 * shown through wsObj against the view v.
	 */
	public static void loadImage(final ImageView iv, String url,
			final ProgressBar pb, final View v) {
		// Built once on the first call and shared by every later load.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_error)
					.showImageOnFail(R.drawable.ic_error).cacheOnDisk(true)
					.cacheInMemory(true).considerExifParams(true)				
					.displayer(new FadeInBitmapDisplayer(300))
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		// The listener's callbacks tolerate a null progress bar.
		imageLoader.displayImage(url, iv, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (pb != null)
							pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// Each failure type gets its own text; message stays null for a type not
						// listed.
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						// The progress bar is hidden only after the message has been handed to
						// wsObj.
						wsObj.displayMessage(v, message, 1);
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

				});
	}
	/**
	 * Loads a thumbnail with disk caching only, power-of-two downsampling and RGB_565 bitmaps. No
	 * loading placeholder is set, but the error drawable is used for an empty URI or a failure.
	 * The optional progress bar is toggled as in loadImage, without any error message.
	 */
	public static void loadImageThumb(final ImageView iv, String url,
			final ProgressBar pb) {
		// Built once and shared, like options.
		if (thumbOptions == null) {
			thumbOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}
		// The listener only toggles the progress bar; failures are silent here.
		imageLoader.displayImage(url, iv, thumbOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (pb != null)
							pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

		});
	}
	/**
	 * Returns the bitmap from the loader's memory cache for this URI, or null when it is not
	 * cached in memory.
	 */
	public static Bitmap getCacheBitmapImage(String imageUri) 
	{
		return imageLoader.getMemoryCache().get(imageUri);
	}
	/**
	 * Returns the cached file from the loader's disk cache for this URI, or null when it is not on
	 * disk.
	 */
	public static File getCacheFileImage(String imageUri) 
	{
		return imageLoader.getDiskCache().get(imageUri);
	}

	/**
	 * Posts a short toast through the activity's UI thread, so it can be called from any thread;
	 * the toast itself uses the application context.
	 */
	public static void showMessageHandler(final String message, Activity currentActivity){

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyToastMessage.displayMessage(0, message, Toast.LENGTH_SHORT, UILApplication.getAppContext());
			}
		});
	}
	/**
	 * Shows the standard connection error message through wsObj; the duration value and view are
	 * passed through as given.
	 */
	public static void showSockerError(int duration, View v)
	{
		wsObj.displayMessage(v, MessageList.msgErrorinConn, duration);
	}
	
	/**
	 * Builds a new title-less full-screen promo dialog whose content is a ViewPager with a depth
	 * page transformer and set margins. The adapter is created from the given rows but attached by
	 * showPromoDialog.
	 */
	public static void initPromoDialog(Context context,
			ArrayList<ProductData> productsnew) {
		promoAdapterProductData = new PromoAdapterProductData(productsnew);
		promoDialog = new Dialog(context, R.style.PromoTheme);
		promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag hides the status bar while the dialog is open.
		promoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A new pager is made for each dialog; showPromoDialog sets its adapter afterwards.
		promoViewPager = new ViewPager(context);
		promoViewPager.setPageTransformer(true, new DepthPageTransformer());
		promoDialog.setContentView(promoViewPager);		
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.copyFrom(promoDialog.getWindow().getAttributes());
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		promoDialog.getWindow().setAttributes(wmlp);
		// setContentView must run first, since it gives the pager the layout params cast here.
		// Margins are 70 pixels top and bottom and 20 left and right.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) promoViewPager
				.getLayoutParams();
		mlp.topMargin = 70;
		mlp.bottomMargin = 70;
		mlp.leftMargin = 20;
		mlp.rightMargin = 20;
		promoViewPager.setLayoutParams(mlp);		
	}

	/**
	 * Opens the promo pager over the ProductData rows of the product whose id is given as a
	 * string, starting at page startFrom. A non-numeric id or a product with no rows throws inside
	 * the try, so the dialog is simply not shown.
	 */
	public static void showPromoDialog(int startFrom, Context context, String productId) 
	{

		try {
			ArrayList<ProductData> productData = new ArrayList<ProductData>();
			// Copies the rows so the pager holds its own list.
			productData.addAll(Constants.productData.get(Integer.parseInt(productId)));
			initPromoDialog(context, productData);
			promoAdapterProductData.refresh();			
			promoViewPager.setAdapter(promoAdapterProductData);
			// The start page should be below the row count; the pager keeps the index within its
			// page range.
			promoViewPager.setCurrentItem(startFrom);		
			promoDialog.show();
		} catch (Exception e) {			
			e.printStackTrace();
		}

	}
	/**
	 * Shows the delivery charge only when ClientConfig.calculateDeliveryCharge is on. A total
	 * strictly between 0 and deliveryChargeLimit shows the configured charge, anything else shows
	 * 0. With a limit of 500, a total of 499.99 shows the charge, while 500 or 0 shows "0". The
	 * currency prefix follows the same rules as the add methods.
	 */
	public static void calculateDeliveryCharges(TextView tv) {
		try {
			// With the feature off the view is left untouched.
			if (ClientConfig.calculateDeliveryCharge) {
				float total_amount = Float.parseFloat(AppProperty.total_amount);
				// total_amount must parse as a float; a formatted value that does not is caught
				// below and the view is left untouched.
				if (total_amount > 0
						&& total_amount < ClientConfig.deliveryChargeLimit) {
					if (tv != null) {
						if (AppProperty.buyerCurrencySymbol
								.equalsIgnoreCase("INR")) {
							tv.setText(UILApplication.getAppContext().getString(R.string.Rs)
									+ String.format("%s",
											Util.formater
													.format(ClientConfig.deliveryCharge)));

						} else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash)
								)){
							tv.setText(UILApplication.getAppContext().getString(R.string.code_sign)
									+ String.format("%s", Util.formater
											.format(ClientConfig.deliveryCharge)));
						} else 
						{  //with other currency of dollar
							tv.setText(UILApplication.getAppContext().getString(R.string.USD)
									+ String.format("%s", Util.formater
											.format(ClientConfig.deliveryCharge)));
						}
					}
				} else {
					// A total at or above the limit, or zero, means no charge.
					if (tv != null) {
						if (AppProperty.buyerCurrencySymbol
								.equalsIgnoreCase("INR")) {
							tv.setText(UILApplication.getAppContext().getString(R.string.Rs) +"0");
						} else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {
							tv.setText(UILApplication.getAppContext().getString(R.string.code_sign) +"0");
						} else
						{
							tv.setText(UILApplication.getAppContext().getString(R.string.USD) +"0");
						}
					}
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the quantity of quote detail entries for one product. listPDId and listQty are parallel
	 * lists matched by index, so id 7 at index 1 takes listQty.get(1). If an id appears twice, the
	 * later quantity wins.
	 */
	public static void inputQueryCartModify(int productId, ArrayList<Integer> listPDId, ArrayList<Integer> listQty) {
		ArrayList<QuoteDetails> quoteDetails = new ArrayList<QuoteDetails>();
		// The copied list holds the same QuoteDetails objects, so setQuantity changes the entries
		// in place; the list is then set back on the quote.
		quoteDetails.addAll(AppProperty.selectedQuoteDetails.getQuoteDetails());
		for (int i = 0; i < quoteDetails.size(); i++) {
			if(quoteDetails.get(i).getProductId()==productId){
				// listQty must be at least as long as listPDId, or a matching index past its end
				// throws.
				for (int j = 0; j < listPDId.size(); j++) {					
					if(quoteDetails.get(i).getPdId()==listPDId.get(j)){
						quoteDetails.get(i).setQuantity(listQty.get(j));
					}			
				}							
			}
		}
		// Writes the list back, keeping the original entries and order.
		AppProperty.selectedQuoteDetails.setQuoteDetails(quoteDetails);
	}


	/**
	 * Filters Constants.productsnew into Constants.filteredProductsToDisplay through a chain of
	 * brand, colour, size, style and price checks. Each attribute stage passes every product
	 * through when nothing is selected; otherwise the product moves on for each selected value
	 * contained in the attribute text. Results are keyed by product id in a SparseArray, so a
	 * product that passes through several values appears once, and the output is ordered by
	 * product id.
	 */
	public static void getFiltered(ArrayList<String> mSeletectedBrands, ArrayList<String> mSelectedColors, ArrayList<String> mSelectedSizes, ArrayList<String> mSelectedStyles)
	{
		// Keying by product id removes the duplicates that several matching selections would
		// otherwise produce.
		SparseArray<Product> listArray = new SparseArray<Product>();
		
		for (int i = 0; i < Constants.productsnew.size(); i++) 
		{
			// Reads the i-th element of the map values' array, visiting every product once in the
			// values' iteration order.
			Product product = (Product) Constants.productsnew.values().toArray()[i];
			
			String temp_avlColors = product.getAvlColors();
			String temp_avlSizes = product.getAvlSizes();
			String temp_brand = product.getBrand();
			String temp_style = product.getStyle();
			
			filterBrandAndAdd(temp_avlColors,temp_avlSizes,temp_brand,temp_style,mSeletectedBrands,mSelectedColors,mSelectedSizes,mSelectedStyles,product,listArray);		
			
		}			
		

		// The previous filter result is replaced, not merged.
		Constants.filteredProductsToDisplay.clear();
		for (int i = 0; i < listArray.size(); i++) {
			Constants.filteredProductsToDisplay.add(listArray.get(listArray.keyAt(i)));
		}		
	}
	/**
	 * Brand stage of the filter chain; passes the product to the colour stage once for each
	 * selected brand it contains.
	 */
	public static void filterBrandAndAdd(String temp_avlColors,
			String temp_avlSizes, String temp_brand, String temp_style,
			ArrayList<String> mSeletectedBrands,
			ArrayList<String> mSelectedColors,
			ArrayList<String> mSelectedSizes,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) 
	{
		// An empty brand selection passes every product on unchanged.
		if(mSeletectedBrands.size() > 0)
		{
			for(int k=0;k<mSeletectedBrands.size();k++)
			{
				// contains is a case-sensitive substring test, so a brand "Ace Sports" matches a
				// selected "Ace" but not "ace".
				if(temp_brand.contains(mSeletectedBrands.get(k)))
				{
					filterColorAndAdd(temp_avlColors, temp_avlSizes,
							temp_style, mSelectedColors, mSelectedSizes, mSelectedStyles, product, listArray);
				}					
			}
		}
		else
		{
			filterColorAndAdd(temp_avlColors, temp_avlSizes,
					temp_style, mSelectedColors, mSelectedSizes, mSelectedStyles, product, listArray);			
		}
	}
	/**
	 * Colour stage: the available colours text must contain a selected colour, so "Navy Blue"
	 * matches "Blue"; an empty selection passes everything on.
	 */
	public static void filterColorAndAdd(String temp_avlColors,
			String temp_avlSizes, String temp_style,
			ArrayList<String> mSelectedColors,
			ArrayList<String> mSelectedSizes,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) 
	{
		if(mSelectedColors.size() > 0)
		{
			for(int k=0;k<mSelectedColors.size();k++)
			{
				if(temp_avlColors.contains(mSelectedColors.get(k)))
				{
					filterSizeAndAdd(temp_avlSizes,temp_style, mSelectedSizes, mSelectedStyles, product, listArray);					
				}					
			}
		}
		else
		{
			filterSizeAndAdd(temp_avlSizes,temp_style, mSelectedSizes, mSelectedStyles, product, listArray);			
		}
	}
	/**
	 * Size stage: same substring rule on the available sizes text, with an empty selection passing
	 * everything on.
	 */
	public static void filterSizeAndAdd(String temp_avlSizes,String temp_style,
			ArrayList<String> mSelectedSizes,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) 
	{
		if(mSelectedSizes.size() > 0)
		{
			for(int k=0;k<mSelectedSizes.size();k++)
			{
				if(temp_avlSizes.contains(mSelectedSizes.get(k)))
				{
					filterStyleAndAdd(temp_style,mSelectedStyles, product, listArray);					
				}					
			}
		}
		else
		{
			filterStyleAndAdd(temp_style,mSelectedStyles, product, listArray);			
		}
	}
	/**
	 * Style stage: same substring rule on the style text, and it hands the product to the price
	 * check.
	 */
	public static void filterStyleAndAdd(String temp_style,
			ArrayList<String> mSelectedStyles, Product product,
			SparseArray<Product> listArray) {
		if(mSelectedStyles.size() > 0)
		{
			for(int k=0;k<mSelectedStyles.size();k++)
			{
				if(temp_style.contains(mSelectedStyles.get(k)))
				{
					filterPriceCheck(product,listArray);					
				}					
			}
		}
		else
		{
			filterPriceCheck(product,listArray);			
		}
	}
	/**
	 * Keeps a product whose price range lies inside the selected range, or whose range contains
	 * the selected minimum. With a selection of 100 to 500, a product at 150-300 passes the first
	 * test and one at 50-200 passes the second. A product at 600-900 or 80-90 fails both and is
	 * left out.
	 */
	public static void filterPriceCheck(Product product, SparseArray<Product> listArray)
	{	
		if( ((product.getMinPrice()>=AppProperty.selected_minPrice) && (product.getMaxPrice()<=AppProperty.selected_maxPrice))
				|| ((AppProperty.selected_minPrice >= product.getMinPrice()) && (AppProperty.selected_minPrice <= product.getMaxPrice()))	)
			listArray.put(product.getProductId(),product);
	}


    /**
     * Removes the selected product from the stored cart and the item list, then rebuilds the
     * totals from orderedCart. The caller must already have removed the product from orderedCart,
     * as both dialogs do before calling. Afterwards the given views, the delivery charge and both
     * adapters are refreshed and a toast confirms the removal.
     */
    public static void removeAndRefresh(TextView txtTotalAmount,
                                        TextView txtTotalQTY) {

        try {
            // Deletes the database row by the selected product id as a string.
            db.deleteSingleItem(selectedProductId + "");

            // Only the first item row with this id is removed.
            for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                    QueryCartFragment.itemData.remove(i);
                    break;

                }
            }

            // The product's displayed quantity is reset to 0 in both product collections; a
            // missing entry or bad position is ignored.
            try {
                Constants.productsnew.get(selectedProductId).setProductQty(String
                        .format("%d", 0));
            } catch (Exception e) {
            }

            try {
                Constants.productsToDisplay.get(currentItem).setProductQty(String
                        .format("%d", 0));
            } catch (Exception e) {
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The totals follow the same price normalization and packing multiplier rules as
        // addProductToCart.
        float totalAmount_ = 0f;
        int totalQty_ = 0;
        // Totals are rebuilt from orderedCart, not from itemData. With an empty orderedCart,
        // total_amount and total_count become zero.
        for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
            int key = AppProperty.orderedCart.keyAt(i);

            for (Cart c : AppProperty.orderedCart.get(key).getCarts()) {
                if (c.getCartPrice1() == null || c.getCartPrice1().equals("")) {
                    c.setCartPrice1("0.00");
                }


                if (c.getCartPrice2() == null || c.getCartPrice2()
                        .equals("")) {
                    c.setCartPrice2("0.00");
                }

                if (c.getCartPrice3() == null || c.getCartPrice3()
                        .equals("")) {
                    c.setCartPrice3("0.00");
                }
                if (c.getCartPrice4() == null || c.getCartPrice4()
                        .equals("")) {
                    c.setCartPrice4("0.00");
                }

                if (c.getCartPrice5() == null || c.getCartPrice5()
                        .equals("")) {
                    c.setCartPrice5("0.00");
                }

                if (c.getCartPrice6() == null || c.getCartPrice6()
                        .equals("")) {
                    c.setCartPrice6("0.00");
                }

                if (c.getCartPrice7() == null || c.getCartPrice7()
                        .equals("")) {
                    c.setCartPrice7("0.00");
                }

                String productprice = c.getCartPrice1();

                if (productprice.equals("")) {
                    productprice = "0.00";
                }


                // Multiply the quantity by the packing size when packing amounts are shown
                int pQty = Integer.parseInt(c.getCartQty());

                String productPacking_int = c.getPacking().replaceAll("[^0-9]", "");

                if (((UILApplication.getAppFeatures().isShow_packing_amount())
                        && !productPacking_int.isEmpty())) {


                    pQty = pQty * Integer.parseInt(productPacking_int);
                    totalQty_ += pQty;

                } else {
                    totalQty_ += pQty;

                }

                float price = Float.parseFloat(productprice);
                totalAmount_ += pQty * price;
            }

        }
        // An empty cart gives "0" through Util.formater and count "0".
        AppProperty.total_amount = String.format("%s", Util.formater
                .format(totalAmount_));
        AppProperty.total_count = String.format("%d", totalQty_);

        if (txtTotalAmount != null) {

            if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {

                txtTotalAmount.setText(INR + String.format("%s",AppProperty.total_amount));

            } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {

                txtTotalAmount.setText(UILApplication.getAppContext().getString(R.string.code_sign) + String.format("%s",AppProperty.total_amount));

            } else {

                txtTotalAmount.setText(USD + String.format("%s",AppProperty.total_amount));

            }
        }

        // The count view is updated only while the item list exists.
        if (txtTotalQTY != null && QueryCartFragment.itemData != null) {

            txtTotalQTY.setText(String
                    .format("%s", AppProperty.total_count));
        }

        try {
            calculateDeliveryCharges(tvDeliveryCharge);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The toast shows even if the deletion above failed, since that failure is only printed.
        Toast.makeText(UILApplication.getAppContext(),
                "Item Removed Successfully", Toast.LENGTH_SHORT).show();

        if (imagePagerAdapter != null) {
            imagePagerAdapter.notifyDataSetChanged();
        }

        if(itemAdapter!=null) {
            itemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the feedback dialog. When the reason spinner is at position 0, the message needs at
     * least 10 characters and then the mobile number needs at least 10 characters. Other reasons
     * skip both checks. A valid entry closes the dialog and sends the message with a progress
     * dialog and feedback type 0.
     */
    public static void showFeedbackAlert(final Activity activity, int type) {
        final FeedbackAlertDialog feedbackAlertDialog = new FeedbackAlertDialog(
                activity, type);

        feedbackAlertDialog
                .setOnOkClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(FeedbackAlertDialog dialog) {

                        // The length checks run in order, so a short message is reported before a
                        // short number.
                        if (feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0
                                && feedbackAlertDialog.edtMessage.getText().length() < 10) {

                            MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                    "Message should consist atleast 10 Characters", 1, activity);

                        } else if(feedbackAlertDialog.mReasonSpn.getSelectedItemPosition() == 0 &&
                                feedbackAlertDialog.edtMobile.getText().length() < 10) {
                            // Reached only with reason 0 and a message of 10 or more characters.
                            MyToastMessage.displayMessage(Toast.LENGTH_SHORT, "Invalid Number", 1, activity);
                        } else {
                            // The dialog is dismissed before sending, so the progress dialog
                            // appears on the activity.
                            feedbackAlertDialog.dismiss();
                            sendfeedback(activity, feedbackAlertDialog
                                    .getMessage(), true, 0);
                        }

                    }
                });
        feedbackAlertDialog
                .setOnCancelClickListener(new FeedbackAlertDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(FeedbackAlertDialog dialog) {
                        feedbackAlertDialog.dismiss();
                    }
                });
        feedbackAlertDialog
                .setOnTextChangeListener(new FeedbackAlertDialog.OnMessageTextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {


                    }


                });
        feedbackAlertDialog.show();

    }

    /**
     * Sends a feedback message in the background through wsObj.sendFeedback and reports the
     * outcome with a toast. feedbackType 2 uses the "requirement" wording, while every other type
     * uses "feedback".
     */
    public static void sendfeedback(Activity activity, String message,
                                    Boolean isProgress, int feedbackType) {
        // A local AsyncTask class, which lets it use the method's parameters directly.
        class sendFeedbackInBack extends AsyncTask<String, Void, Boolean> {
            ProgressDialog pd;

            @Override
            protected Boolean doInBackground(String... params) {
                // Runs off the UI thread; params[0] is the message passed to execute.
                return wsObj.sendFeedback(params[0]);

            }

            @Override
            protected void onPostExecute(Boolean result) {

                // The progress dialog exists only when isProgress was true in onPreExecute, and
                // the same flag guards its dismissal.
                if (isProgress) {
                    pd.dismiss();
                }
                // The result from sendFeedback decides between the success and error messages.
                if (result) {
                    if (feedbackType != 2) {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Thank you for your valuable Feedback!", 1, activity);
                    } else {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Requirement sent!", 1, activity);
                    }
                } else {
                    if (feedbackType != 2) {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Error Sending Feedback, Please try Again", 1, activity);
                    } else {
                        MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                "Error Sending requirement, Please try Again", 1, activity);
                    }

                }

            }

            @Override
            protected void onPreExecute() {
                Util.hideKeyboard(activity);
                // Hides the keyboard and, when asked, shows a progress dialog before the
                // background work starts.
                if (isProgress) {
                    pd = new ProgressDialog(activity);

                    pd.setTitle("Sending Feedback");
                    pd.show();
                }

            }
        }
        // Each call creates and executes a new task, since an AsyncTask can run only once.
        sendFeedbackInBack feedback = new sendFeedbackInBack();
        feedback.execute(message);

    }


    /**
     * Quantity dialog for products with several sizes, colours or item codes. newInstance stores
     * every argument in the shared static fields and shows the single fragment instance.
     * onCreateDialog builds the cart lines, either from the existing order when editing or fresh
     * from the catalogue rows, and places the quantity table built by tableLayout in the dialog.
     * Submit checks the minimum and step, then stores the lines in orderedCart, the database and
     * the item list and recomputes the totals.
     */
    public static class QuantitySelector extends DialogFragment {
        /**
         * Static department and seller id, shared across openings;
         * QuantitySelectorForShirts.newInstance also writes these two fields.
         */
        static String department = "";
        static int sellerId;
        /**
         * Listener notified after a non-set submit, in addition to addTOCartInterface.
         */
        static AddMultiSizeListner mAddMultiSizeListner;

        public static void newInstance(Activity activity2, String language,
                                       boolean replacequantity, int productId,
                                       BadgeView badgebutton, int item, Fragment fragment2,
                                       View view,ItemAdapter itemAdapter,
                                       TextView tvQty,
                                       TextView tvAmount,
                                       TextView tvDeliveryCharge,
                                       int quantity, boolean isSet,
                                       int setOf, String department,
                                       ImagePagerFragment.ImagePagerAdapter
                                               imagePagerAdapter,
                                       int sellerId, AddMultiSizeListner mAddMultiSizeListner) {


            // Ignores the call while the dialog is already showing, so a double tap does not open
            // two dialogs or overwrite the shared state in use.
            if (frag != null && frag.isAdded()) {
                return;
            }
            // Every argument goes into shared static fields, because onCreateDialog and the click
            // handlers read them instead of fragment arguments.
            QuantitySelector.mAddMultiSizeListner = mAddMultiSizeListner;
            activity = activity2;
            ImagePagerFragment.ImagePagerAdapter pagerAdapter = imagePagerAdapter;
            // Accesses the static pager adapter field through the shared instance.
            commonUtils.imagePagerAdapter = pagerAdapter;
            
            db = new DatabaseHelper(activity);

            replaceQty = replacequantity;
            snackView = view;
            fragment = fragment2;
            qty = quantity;
            selectedProductId = productId;
            badgeCart = badgebutton;
            currentItem = item;
            CommonUtils.itemAdapter = itemAdapter;

            commonUtils.tvQty = tvQty;
            commonUtils.tvAmount = tvAmount;
            QuantitySelector.department = department;
            QuantitySelector.sellerId = sellerId;
            commonUtils.tvDeliveryCharge = tvDeliveryCharge;

            CommonUtils.isSet = isSet;
            CommonUtils.setOf = setOf;

            // The fragment and its title bundle are created only on the first call; later calls
            // reuse them, so a different title passed later is not applied.
            if (frag == null) {

                Bundle bundle = new Bundle();
                bundle.putString("title", language);

                frag = new QuantitySelector();

                frag.setArguments(bundle);
            }

            // The same fragment is shown again on later calls with the tag "dialogs".
            frag.show(activity2.getFragmentManager(), "dialogs");

        }

        /**
         * Builds the dialog from the qtyselector layout. It resets the shared lists, works out
         * which columns have data, builds the cart lines and the table, and wires the direct
         * quantity field and the two buttons.
         */
        @SuppressLint("InflateParams")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LinearLayout layout = (LinearLayout)
                    LayoutInflater.from(getActivity()).inflate(R.layout.qtyselector, null);
            Button cancelB = (Button) layout.findViewById(R.id.cancel); // cancel button
            Button submitB = (Button) layout.findViewById(R.id.submit); // submit button

            final LinearLayout sizeLayout = (LinearLayout) layout.findViewById(R.id.sizeLyt);
            final LinearLayout itemCodeLayout = (LinearLayout) layout.findViewById(R.id.itemcodeLyt);
            final LinearLayout colorLayout = (LinearLayout) layout.findViewById(R.id.colorLyt);
            final LinearLayout stockLayout = (LinearLayout) layout.findViewById(R.id.stockLyt);
            final LinearLayout priceLayout = (LinearLayout) layout.findViewById(R.id.priceLyt);
            final LinearLayout unitLayout = (LinearLayout) layout.findViewById(R.id.unitLyt);
            final LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content);
            final LinearLayout directQtyLayout = (LinearLayout) layout.findViewById(R.id.directQtyLyt);
            final LinearLayout imageLayout = (LinearLayout) layout.findViewById(R.id.imageLyt);
            final EditText edtQty = (EditText) layout.findViewById(R.id.edtQty);
            final TextView tvSetOf = (TextView) layout.findViewById(R.id.tvSetOf);
            final LinearLayout setTitleLayout = (LinearLayout) layout.findViewById(R.id.set_title_layout);
            // Stored in the shared field so the recompute runnable can update the set total.
            tvSetTotal = (TextView) layout.findViewById(R.id.tvTotqty);
            // Cleared so the new table's widgets start at index 0 and line up with the product's
            // lines in productInfo.
            AppProperty.productInfo.clear();
            editTextList.clear();
            checkBoxList.clear();
            add_minus_button_List.clear();
            // The image viewer lists are rebuilt below with one entry per line.
            Constants.imageViewerUrls.clear();
            Constants.imageViewerTitle.clear();
            Constants.imageViewerDesc.clear();

            // Applies the asset font to the dialog views; any failure leaves the default font.
            try {
                Typeface typeFace = Typeface
                        .createFromAsset(
                                UILApplication.getAppContext().getAssets(),
                                AppProperty.fontStyle);
                ViewGroup viewGroup = (ViewGroup) layout
                        .findViewById(R.id.mylayout);
                wsObj.setFont(viewGroup, typeFace);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            try {
                // A new container each time; the posted runnable adds the table to it and puts it
                // into the content area.
                linearLayout = new LinearLayout(UILApplication.getAppContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Stays null when the catalogue has no rows for the product.
                ArrayList<ProductData> productLst = null;
                if (Constants.productData.get(selectedProductId) != null) {
                    productLst = new ArrayList<ProductData>(
                            Constants.productData.get(selectedProductId));
                }
                // All column flags start off; each loop below turns a flag on as soon as any line
                // has data for it.
                AppProperty.showPriceColumn = false;
                AppProperty.showStockColumn = false;
                AppProperty.showImageColumn = false;
                AppProperty.showColorColumn = false;
                AppProperty.showUnitColumn = false;
                AppProperty.showSizeColumn = false;
                AppProperty.showItemcodeColumn = false;
                // A product without rows gets one placeholder row with stock 0, so the table still
                // has a single quantity row.
                if (productLst == null) {
                    ProductData pData = new ProductData();
                    pData.setAvailableStock(0);
                    productLst = new ArrayList<ProductData>();
                    productLst.add(pData);
                }
                // A bad position gives an empty Product so the defaults below still work.
                Product productTemp = null;
                try {
                    productTemp = Constants.productsToDisplay.get(currentItem);
                } catch (Exception ex) {
                    productTemp = new Product();
                    ex.printStackTrace();
                }
                // Edit mode: the lines come from the existing order. minQty starts at 0 and is
                // replaced by each line's value, along with set data and step, so the last line's
                // values are used.
                if (replaceQty) {
                    minQty = 0;
                    // With no existing order, no table is added and only the minimum check below
                    // runs.
                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        taxType = AppProperty.orderedCart.get(selectedProductId).getTaxType();
                        // Each line adds an image URL, a unit-value title and its price to the
                        // image viewer lists and can switch on a column flag.
                        for (Cart crt : AppProperty.orderedCart.get(selectedProductId).getCarts()) {
                            isSet = crt.isSet();
                            setOf = crt.getSetOf();
                            minQty = crt.getMinQty();
                            multiplexer = crt.getMultiplexer();
                            Constants.imageViewerUrls.add(crt.getCartImage());
                            Constants.imageViewerTitle.add(crt.getCartSizeUnit() + "-" + crt.getCartSizeUnitValue());
                            String itemPrice = crt.getCartPrice1();
                            if (!itemPrice.equals(""))
                                Constants.imageViewerDesc.add(itemPrice);
                            else
                                Constants.imageViewerDesc.add("");
                            if (!AppProperty.showStockColumn
                                    && crt.getCartAvailableStock() > 0) {
                                AppProperty.showStockColumn = true;
                                // A buyerStockVisibility of "false" switches the stock column off
                                // again right after a line with stock turned it on.
                                String showStock = AppProperty.buyerStockVisibility;
                                if(showStock.equalsIgnoreCase("false")){
                                    AppProperty.showStockColumn=false;
                                }
                            }
                            if (!AppProperty.showColorColumn
                                    && !crt.getCartColor().trim().equals("")) {
                                AppProperty.showColorColumn = true;
                            }
                            // The price column needs both AppProperty.showPrice and a non-empty
                            // price1 on at least one line.
                            if (!AppProperty.showPriceColumn) {
                                if (AppProperty.showPrice) {
                                    if (!crt.getCartPrice1().trim().equals("")) {
                                        AppProperty.showPriceColumn = true;
                                    }

                                }
                            }
                            if (!AppProperty.showUnitColumn
                                    && !crt.getCartSizeUnit().equals("")) {
                                AppProperty.showUnitColumn = true;
                            }
                            if (!AppProperty.showSizeColumn
                                    && !crt.getCartSizeUnitValue().equals("")) {
                                AppProperty.showSizeColumn = true;
                            }
                            if (!AppProperty.showItemcodeColumn
                                    && !crt.getCartItemcode().equals("")) {
                                AppProperty.showItemcodeColumn = true;
                            }
                            if(!AppProperty.showImageColumn && !crt.getCartImage().equals("")){
                                AppProperty.showImageColumn=true;
                            }
                        }
                        // Each hidden header layout matches a column that tableLayout will also
                        // leave out.
                        if (!AppProperty.showImageColumn) {
                            imageLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showSizeColumn) {
                            sizeLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showItemcodeColumn) {
                            itemCodeLayout.setVisibility(View.GONE);
                        }

                        if(!AppProperty.showUnitColumn) {
                            unitLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showColorColumn) {
                            colorLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showStockColumn) {
                            stockLayout.setVisibility(View.GONE);
                        }
                        if(!AppProperty.showPrice||!AppProperty.showPriceColumn) {
                            priceLayout.setVisibility(View.GONE);
                        }
                        // Set mode always shows the direct quantity field and set title; otherwise
                        // the field appears only when the app features allow it.
                        if (isSet) {
                            directQtyLayout.setVisibility(View.VISIBLE);
                            setTitleLayout.setVisibility(View.VISIBLE);
                        }   else {
                            setTitleLayout.setVisibility(View.GONE);
                            if(UILApplication.getAppFeatures().isShowDirectQtyLayout()){
                                directQtyLayout.setVisibility(View.VISIBLE);
                            } else {
                                directQtyLayout.setVisibility(View.GONE);
                            }

                        }
                        // productInfo is given the same list object held by the order, so quantity
                        // edits in the dialog write straight into the cart lines.
                        AppProperty.productInfo.put(selectedProductId, AppProperty.orderedCart.get(selectedProductId).getCarts());
                        // The table is built in a runnable posted to the UI thread; isSet is
                        // passed as readOnly.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                linearLayout.addView(tableLayout(AppProperty.productInfo.get(selectedProductId), isSet));
                                contentLayout.addView(linearLayout);
                            }
                        });
                    }
                    // The minimum is announced only when above 1, worded for a set total or for a
                    // plain quantity.
                    if (minQty > 1) {
                        if (isSet) {
                            wsObj.displayMessage(null, "Minimum Total Qty for this Product is " + minQty, Toast.LENGTH_LONG);
                        } else {
                            wsObj.displayMessage(null, "Minimum Qty is " + minQty, Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    // New-entry mode: tax, minimum and step come from the displayed product, and
                    // every line is created with the shared qty.
                    taxType = productTemp.getGST();
                    minQty = productTemp.getMinQuantity();
                    multiplexer = productTemp.getMultiplexer();
                    ArrayList<Cart> cartLst = new ArrayList<Cart>();
                    // The static running totals restart at zero for the new lines.
                    totQty = 0;
                    totalAmount = 0;
                    // One line per catalogue row or the placeholder row.
                    for (int i = 0; i < productLst.size(); i++) {
                        if (!AppProperty.showStockColumn) {
                            if (productLst.get(i).getAvailableStock() > 0) {
                                AppProperty.showStockColumn = true;
                            }
                            String showStock = AppProperty.buyerStockVisibility;
                            if(showStock.equalsIgnoreCase("false")){
                                AppProperty.showStockColumn=false;
                            }
                        }
                        final Cart cart = new Cart();
                        cart.setCartAvailableStock((int) productLst.get(i).getAvailableStock());
                        cart.setCartColor(productLst.get(i).getColor());
                        cart.setCartDepartment(department);
                        cart.setMinQty(minQty);
                        cart.setMultiplexer(multiplexer);
                        cart.setPerRound(productTemp.getPerRound());
                        cart.setPerRoundCharges(productTemp.getPerRoundCharges());
                        if (!AppProperty.showColorColumn) {
                            if (!productLst.get(i).getColor().trim().equals("")) {
                                AppProperty.showColorColumn = true;
                            }
                        }
                        cart.setCartDataId(productLst.get(i).getId());
                        cart.setCartImage(productLst.get(i).getImageUrl());
                        if(!AppProperty.showImageColumn){
                            if(!productLst.get(i).getImageUrl().equals("")){
                                AppProperty.showImageColumn=true;
                            }
                        }
                        cart.setCartProductId(selectedProductId);
                        cart.setPacking(productTemp.getPacking());
                        cart.setCartCatId(productLst.get(i).getCatId());
                        // Every new line starts at the quantity passed to newInstance.
                        cart.setCartQty(String.format("%d", qty));
                        cart.setSellerId(sellerId);
                        cart.setCartSizeUnit(productLst.get(i).getSizeUnit());
                        cart.setCartItemcode(productLst.get(i).getItemCode());
                        cart.setCartSizeUnitValue(productLst.get(i).getSizeUnitValue());
                        cart.setNetWeight(qty);
                        cart.setStockType(productTemp.getStockType());
                        cart.setGrossWeight(productTemp.getGrossWeight());
                        cart.setPieces(productTemp.getPieces());
                        // The first line to attach customized images also clears
                        // customization_final, so only that first line gets them.
                        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization)) && AppProperty.customization_final != null) {
                            ArrayList<String> imagePath = new ArrayList<String>();
                            Set<String> uniquePaths = new LinkedHashSet<String>(AppProperty.loading_imagepath);
                            imagePath.addAll(uniquePaths);
                            cart.setUserSelectedImage(imagePath);
                            if (AppProperty.customization_final != null){
                                cart.setCustomizedImage(PhotoUtil.saveFile(AppProperty.customization_final).getPath());
                            }
                            Set<String> uniqueImagePath = new LinkedHashSet<String>(AppProperty.arrayImageToShow);
                            ArrayList<String> imageShow = new ArrayList<String>();
                            imageShow.addAll(uniqueImagePath);
                            cart.setImageToShow(imageShow);
                            ArrayList<String> printImage = new ArrayList<String>();
                            Set<String> uniquePrintImagePath = new LinkedHashSet<String>(AppProperty.arrayImageToPrint);
                            printImage.addAll(uniquePrintImagePath);
                            cart.setImageToPrint(printImage);
                            cart.setActualSize("300,0,0");
                            // Clears the customization inputs right away, which is why the
                            // condition is false for the following lines.
                            AppProperty.loading_greetings_imagepath.clear();
                            AppProperty.firstBitmap=null;
                            AppProperty.customization_final = null;
                            AppProperty.tempImageToPrint=null;
                        }
                        // Category name lookup; an exception leaves it empty.
                        try {
                            cart.setCatName(AppProperty.catNameMapping.get(cart.getCartCatId()));
                        } catch (Exception ex) {
                            cart.setCatName("");
                        }
                        if (!AppProperty.showUnitColumn
                                && !productLst.get(i).getSizeUnit().equals("")) {
                            AppProperty.showUnitColumn = true;
                        }
                        if (!AppProperty.showSizeColumn
                                && !productLst.get(i).getSizeUnitValue().equals("")) {
                            AppProperty.showSizeColumn = true;
                        }
                        if (!AppProperty.showItemcodeColumn
                                && !productLst.get(i).getItemCode().equals("")) {
                            AppProperty.showItemcodeColumn = true;
                        }
                        // Each tier is empty for a price of exactly 0 or on any exception,
                        // otherwise formatted with Util.formater.
                        String strPrice1 = "";
                        String strPrice2 = "";
                        String strPrice3 = "";
                        String strPrice4 = "";
                        String strPrice5 = "";
                        String strPrice6 = "";
                        String strPrice7 = "";

                        try {
                            if (productLst.get(i).getPrice1() == 0
                                    && productLst.get(i).getPrice1() == 0
                                    && productLst.get(i).getPrice1() == 0) {
                                strPrice1 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice1();
                                strPrice1 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice1 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice2() == 0
                                    && productLst.get(i).getPrice2() == 0
                                    && productLst.get(i).getPrice2() == 0) {
                                strPrice2 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice2();
                                strPrice2 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice2 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice3() == 0
                                    && productLst.get(i).getPrice3() == 0
                                    && productLst.get(i).getPrice3() == 0) {
                                strPrice3 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice3();
                                strPrice3 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice3 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice4() == 0
                                    && productLst.get(i).getPrice4() == 0
                                    && productLst.get(i).getPrice4() == 0) {
                                strPrice4 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice4();
                                strPrice4 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice4 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice5() == 0
                                    && productLst.get(i).getPrice5() == 0
                                    && productLst.get(i).getPrice5() == 0) {
                                strPrice5 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice5();
                                strPrice5 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice5 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice6() == 0
                                    && productLst.get(i).getPrice6() == 0
                                    && productLst.get(i).getPrice6() == 0) {
                                strPrice6 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice6();
                                strPrice6 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice6 = "";
                        }
                        try {
                            if (productLst.get(i).getPrice7() == 0
                                    && productLst.get(i).getPrice7() == 0
                                    && productLst.get(i).getPrice7() == 0) {
                                strPrice7 = "";
                            } else {
                                double dbPrice = productLst.get(i)
                                        .getPrice7();
                                strPrice7 = Util.formater.format(dbPrice);
                            }
                        } catch (Exception ex) {
                            strPrice7 = "";
                        }
                        cart.setCartPrice1(strPrice1);
                        cart.setCartPrice2(strPrice2);
                        cart.setCartPrice3(strPrice3);
                        cart.setCartPrice4(strPrice4);
                        cart.setCartPrice5(strPrice5);
                        cart.setCartPrice6(strPrice6);
                        cart.setCartPrice7(strPrice7);
                        String itemPrice = cart.getCartPrice1();
                        // The price column is turned on only by a price that is not empty and not
                        // "0", "0.0" or "0.00".
                        if (!AppProperty.showPriceColumn) {
                            if (AppProperty.showPrice) {
                                if (!itemPrice.trim().equals("") && !itemPrice.trim().equals("0") && !itemPrice.trim().equals("0.0") && !itemPrice.trim().equals("0.00")) {
                                    AppProperty.showPriceColumn = true;
                                }
                            }
                        }
                        // Running totals: totQty adds qty per line and totalAmount adds qty times
                        // price1 where a price exists.
                        totQty += qty;
                        if (!itemPrice.equals(""))
                            totalAmount += qty * Float.parseFloat(itemPrice);
                        cart.setCartTotQty(String.format("%d", totQty));
                        cart.setCartAmount(String.format("%s", Util.formater.format(totalAmount)));
                        // The image viewer lists get one URL per line.
                        Constants.imageViewerUrls.add(cart.getCartImage());
                        // The title is "Size : " followed by value and unit when both exist, for
                        // example "Size : 32 inch", and "Size : N/A" when the value is empty. A
                        // line with a value but no unit adds no title, so the title list can be
                        // shorter than the URL list.
                        if (!cart.getCartSizeUnit().equals("") && !cart.getCartSizeUnitValue().equals(""))
                            Constants.imageViewerTitle.add("Size : " + cart.getCartSizeUnitValue() + " " + cart.getCartSizeUnit());
                        else if (cart.getCartSizeUnitValue().equals(""))
                            Constants.imageViewerTitle.add("Size : N/A");
                        // The description reads "Price : " followed by the value, using the
                        // fragment's own string resources.
                        if (!itemPrice.equals(""))
                            Constants.imageViewerDesc.add(getString(R.string.price) + " : " + itemPrice);
                        else
                            Constants.imageViewerDesc.add("");

                        // Set data goes on each line so an edit later restores it.
                        cart.setSet(isSet);
                        cart.setSetOf(setOf);
                        cartLst.add(cart);
                    }
                    // Header layouts are hidden for columns without data, as in edit mode.
                    if (!AppProperty.showImageColumn) {
                        imageLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showSizeColumn) {
                        sizeLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showItemcodeColumn) {
                        itemCodeLayout.setVisibility(View.GONE);
                    }

                    if(!AppProperty.showUnitColumn) {
                        unitLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showColorColumn) {
                        colorLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showStockColumn) {
                        stockLayout.setVisibility(View.GONE);
                    }
                    if(!AppProperty.showPrice||!AppProperty.showPriceColumn) {
                        priceLayout.setVisibility(View.GONE);
                    }
                    if (isSet) {
                        directQtyLayout.setVisibility(View.VISIBLE);
                        setTitleLayout.setVisibility(View.VISIBLE);
                    }   else {
                        setTitleLayout.setVisibility(View.GONE);
                        if (UILApplication.getAppFeatures().isShowDirectQtyLayout()) {
                            directQtyLayout.setVisibility(View.VISIBLE);
                        } else {
                            directQtyLayout.setVisibility(View.GONE);
                        }
                    }
                    // The new lines become the product's entry in productInfo, which tableLayout
                    // and submit read.
                    AppProperty.productInfo.put(selectedProductId, cartLst);
                    // Built on the UI thread with isSet as the read-only flag.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.addView(tableLayout(AppProperty.productInfo.get(selectedProductId), isSet));
                            contentLayout.addView(linearLayout);
                        }
                    });

                }
                // Set mode: the set size and current total are shown, and the direct quantity
                // field drives all lines.
                if (isSet) {
                    tvSetOf.setText(String.format("%d", setOf));
                    tvSetTotal.setText(String.format("%d", totQty));
                    // Recompute run after each direct quantity change. It writes qty into every
                    // quantity widget and its cart line and sums qty times price1. The set total
                    // becomes qty * setOf, so qty 2 with setOf 6 shows 12.
                    final Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            totalAmount=0;
                            totQty=0;
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    // Widget i is written to line i, which relies on the widget
                                    // lists and productInfo having the same order.
                                    editTextList.get(i).setText(String.format("%d", qty));
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }else{
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    checkBoxList.get(i).setText(String.format("%d", qty));
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }
                            // The set total is qty times set size, not the sum over lines.
                            totQty = qty * setOf;
                            if (tvSetTotal != null)
                                tvSetTotal.setText(String.format("%d", totQty));
                        }
                    };
                    // Typing in the direct quantity field stores the number in the shared qty
                    // (empty means 0) and runs the recompute.
                    edtQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Text that is not an integer makes parseInt throw out of the watcher.
                            if (!s.toString().equals("")) {
                                qty = Integer.parseInt(s.toString());
                            } else
                                qty = 0;
                            // The first change creates the Thread wrapper; every change calls its
                            // run() directly, so the recompute happens inline before the watcher
                            // returns.
                            if (myThread != null) {
                                try {
                                    myThread.interrupt();
                                    myThread.run();
                                } catch (Exception ex) {

                                }

                            } else {
                                myThread = new Thread(runnable);
                                myThread.run();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    // Same recompute for non-set products, except that in checkbox mode every
                    // checkbox is also ticked.
                    final Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            totalAmount=0;
                            totQty=0;
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    editTextList.get(i).setText(String.format("%d", qty));
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }else{
                                // Each checkbox gets qty as its hidden text and is checked.
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    checkBoxList.get(i).setText(String.format("%d", qty));
                                    checkBoxList.get(i).setChecked(true);
                                    AppProperty.productInfo.get(selectedProductId).get(i).setCartQty(String.format("%d", qty));
                                    String itemAmount = AppProperty.productInfo.get(selectedProductId).get(i).getCartPrice1();
                                    if (!itemAmount.equals(""))
                                        totalAmount += qty * Float.parseFloat(itemAmount);
                                }
                            }
                            totQty = qty * setOf;
                            if (tvSetTotal != null)
                                tvSetTotal.setText(String.format("%d", totQty));
                        }
                    };
                    edtQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!s.toString().equals("")) {
                                qty = Integer.parseInt(s.toString());
                            } else
                                qty = 0;
                            if (myThread != null) {
                                try {
                                    myThread.interrupt();
                                    myThread.run();
                                } catch (Exception ex) {

                                }
                            } else {
                                myThread = new Thread(runnable);
                                myThread.run();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
                // Asks the content area to lay out again after the table is added.
                contentLayout.requestLayout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A final copy so the click listener can read the field.
            final EditText edtQty1 = edtQty;
            submitB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int quantity = 0;
                    try {
                        // Set mode takes the direct quantity, checks the minimum against the set
                        // total, and adds through addDirect.
                        if (isSet) {
                            // An empty field shows a message and shakes the field instead of
                            // adding.
                            if (edtQty1.getText().toString().equals("")) {
                                wsObj.displayMessage(null, "Enter Qty", Toast.LENGTH_LONG);
                                YoYo.with(Techniques.Tada).duration(1000).playOn(edtQty1);
                                return;
                            }
                            // Text that is not a number throws into the catch below, which shows
                            // an error toast and then dismisses the dialog.
                            quantity = Integer.parseInt(edtQty1.getText().toString().trim());
                            // The minimum is checked against totQty, which is qty * setOf. With
                            // minimum 12, qty 1 and setOf 6, the total 6 is rejected.
                            if (minQty > 0 && totQty < minQty) {
                                wsObj.displayMessage(null, "Item not added to Cart! Minimum Qty Required is " + minQty, Toast.LENGTH_LONG);
                                return;
                            }
                            // The step rule applies only for one configured merchant path.
                            if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
                                if (multiplexer != 0 && totQty % multiplexer != 0) {
                                    CommonUtils.showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                    return;
                                }
                            }
                            // replaceQty becomes addDirect's homeDelivery flag, which ends up as
                            // addProductToCart's updateDatabase.
                            addDirect(quantity, selectedProductId,
                                    badgeCart, activity, tvQty, tvAmount,
                                    tvDeliveryCharge, replaceQty,
                                    currentItem, isSet, setOf, department,
                                    imagePagerAdapter, sellerId);
                        } else {
                            // Non-set mode, first pass: sums the entered quantities, or counts
                            // checked boxes, only to check the minimum and step.
                            quantity = 0;float amt = 0;
                            Product product = null;
                            try {
                                product = Constants.productsToDisplay.get(currentItem);
                            }catch (Exception ex){
                                product = null;
                            }
                            // Empty fields are set to "0" so they parse.
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    if(editTextList.get(i).getText().toString().isEmpty())
                                        editTextList.get(i).setText("0");
                                    quantity += Integer.parseInt(editTextList.get(i).getText().toString());
                                }
                            } else {
                                // In checkbox mode each checked box counts as 1, and unchecked
                                // boxes get "0" as their hidden text.
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    if (!checkBoxList.get(i).isChecked()) {
                                        checkBoxList.get(i).setText("0");
                                    }
                                    if (checkBoxList.get(i).getText().toString().isEmpty())
                                        checkBoxList.get(i).setText("0");
                                    if (checkBoxList.get(i).isChecked()) {
                                        quantity++;
                                    }
                                }
                            }

                            // Minimum and step are reloaded from the product, since an edit may
                            // have loaded them from the cart lines.
                            if (product != null) {
                                product.setSelSize("");
                                product.setSelColor("");
                                minQty = product.getMinQuantity();
                                multiplexer = product.getMultiplexer();
                            }
                            // With minimum 5 and a sum of 3 the item is not added and the dialog
                            // stays open.
                            if (minQty > 0 && quantity < minQty) {
                                wsObj.displayMessage(null, "Item not added to Cart! Minimum Qty Required is " + minQty, 2);
                                return;
                            }
                            // With a step of 6, a quantity of 14 leaves a remainder of 2 and is
                            // rejected.
                            if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {
                                if (multiplexer != 0 && quantity % multiplexer != 0) {
                                    CommonUtils.showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                    return;
                                }
                            }
                            // the quantity is counted again while the per-row quantities are stored
                            quantity = 0;
                            // Second pass: each widget's quantity is written to its line and added
                            // to the totals. Rows with a non-zero quantity add their size and
                            // colour to the product's summaries.
                            if (!Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_size_chart_checkbox))) {
                                for (int i = 0; i < editTextList.size(); i++) {
                                    if (editTextList.get(i).getText() != null) {
                                        if (editTextList.get(i).getText().toString().equals("")) {
                                            editTextList.get(i).setText("0");
                                        }
                                        int qtyInTable = Integer.parseInt(editTextList
                                                .get(i).getText().toString());
                                        AppProperty.productInfo.get(selectedProductId)
                                                .get(i)
                                                .setCartQty(
                                                        String.format("%d",
                                                                qtyInTable));
                                        String itemAmount = AppProperty.productInfo
                                                .get(selectedProductId).get(i)
                                                .getCartPrice1();
                                        // Only rows with a quantity other than "0" contribute size
                                        // and colour text.
                                        if (!editTextList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue().equals("")
                                                ) {
                                            if(product!=null)
                                                product.setSelSize(product.getSelSize() + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue() + " " + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnit() + " | ");
                                        }
                                        if (!editTextList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartColor().equals("")
                                                ) {
                                            if(product!=null)
                                                product.setSelColor(product.getSelColor() + AppProperty.productInfo.get(selectedProductId).get(i).getCartColor() + " | ");
                                        }

                                        quantity += qtyInTable;
                                        if (!itemAmount.equals(""))
                                            amt += qtyInTable
                                                    * Float.parseFloat(itemAmount);
                                    }
                                }
                            }else{
                                // Checkbox mode stores 1 for a checked box and 0 otherwise on each
                                // line.
                                for (int i = 0; i < checkBoxList.size(); i++) {
                                    if (checkBoxList.get(i).getText() != null) {
                                        if (checkBoxList.get(i).getText().toString().equals("")) {
                                            checkBoxList.get(i).setText("0");
                                        }
                                        int qtyInTable = 0;
                                        // A checked box means quantity 1 regardless of its hidden
                                        // text.
                                        if (checkBoxList.get(i).isChecked()) {
                                            qtyInTable = 1;
                                        } else {
                                            checkBoxList.get(i).setText("0");
                                        }
                                        AppProperty.productInfo
                                                .get(selectedProductId)
                                                .get(i)
                                                .setCartQty(
                                                        String.format("%d",
                                                                qtyInTable));
                                        String itemAmount = AppProperty.productInfo
                                                .get(selectedProductId).get(i)
                                                .getCartPrice1();
                                        if (!checkBoxList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue().equals("")) {

                                            if(product!=null)
                                                product.setSelSize(product.getSelSize() + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnitValue() + " " + AppProperty.productInfo.get(selectedProductId).get(i).getCartSizeUnit() + " | ");

                                        }
                                        if (!checkBoxList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(i).getCartColor().equals("")) {

                                           if(product!=null)
                                            product.setSelColor(product.getSelColor() + AppProperty.productInfo.get(selectedProductId).get(i).getCartColor() + " | ");

                                        }
                                        quantity += qtyInTable;
                                        if (!itemAmount.equals(""))
                                            amt += qtyInTable
                                                    * Float.parseFloat(itemAmount);
                                    }// if
                                }// for
                            }
                            // Trailing " | " removal as in addDirectGeneral; empty summaries throw
                            // and are left unchanged.
                            if(product!=null) {
                                try {
                                    product.setSelSize(product.getSelSize().substring(0, product.getSelSize().trim().length() - 2));
                                } catch (Exception ex) {

                                }
                            }
                            if(product!=null) {
                                try {
                                    product.setSelColor(product.getSelColor().substring(0, product.getSelColor().trim().length() - 2));
                                }catch (Exception ex){

                                }
                            }

                            // A total of zero removes an existing order for the product and
                            // refreshes the totals, or, for a product not yet in the cart, only
                            // shows a toast and leaves the dialog open.
                            if(quantity==0){
                                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    if (badgeCart != null)
                                        badgeCart.setText(String.format("%d",AppProperty.orderedCart.size()));

                                    removeAndRefresh(tvAmount, tvQty);
                                    dismiss();
                                } else {
                                    Toast.makeText(UILApplication.getAppContext(), "Invalid Quantity", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // Every line stores the product's total quantity and amount.
                            for (Cart crt : AppProperty.productInfo
                                    .get(selectedProductId)) {
                                crt.setCartTotQty(String.format("%d",
                                        quantity));
                                crt.setCartAmount(String.format("%s",
                                        Util.formater.format(amt)));
                                crt.setSet(isSet);
                                crt.setSetOf(setOf);
                            }
                            // Replaces the product's order with the lines just edited.
                            OrderedCart cart = new OrderedCart(
                                    AppProperty.productInfo
                                            .get(selectedProductId), taxType);

                            AppProperty.orderedCart.put(selectedProductId,
                                    cart);
                            if (badgeCart != null)
                                badgeCart.setText(String.format("%d",AppProperty.orderedCart.size()));
                            // Edit mode updates the stored row and the first matching item row;
                            // otherwise a new item row is added and inserted.
                            if (replaceQty) {
                                try {
                                    db.updateData(String.format("%d", selectedProductId), quantity, AppProperty.productInfo.get(selectedProductId));
                                    // Only the first item row with this id is updated.
                                    for (int j = 0; j < QueryCartFragment.itemData
                                            .size(); j++) {
                                        if (QueryCartFragment.itemData.get(j)
                                                .getItemId() == selectedProductId) {
                                            QueryCartFragment.itemData.get(j).setItemColor("");
                                            QueryCartFragment.itemData.get(j)
                                                    .setItemQty(
                                                            String.format("%d",
                                                                    quantity));
                                            QueryCartFragment.itemData.get(j)
                                                    .setItemAmount(
                                                            String.format(
                                                                    "%s",
                                                                    Util.formater
                                                                            .format(amt)));
                                            QueryCartFragment.itemData.get(j)
                                                    .setItemUnit("");
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else {
                                // A null product here throws into the catch below, which shows an
                                // error toast.
                                String itemName = product.getName();
                                String itemCode = product.getItemCode();
                                String imageURL = product.getImageURL();
                                String shippingCharges = String.valueOf(product.getPerRoundCharges());
                                // One row is added per productInfo entry; after onCreateDialog's
                                // clear that map normally holds only this product, so one row is
                                // added.
                                int size = AppProperty.productInfo
                                        .size();
                                for (int i = 0; i < size; i++) {
                                    ItemRow newItem = new ItemRow();
                                    newItem.setItemName(itemName);
                                    newItem.setItemCode(itemCode);
                                    if (cart.getCarts().size() > 1) {
                                        newItem.setItemColor("");
                                        newItem.setItemSize("");
                                        newItem.setItemUnit("");
                                    } else {
                                        newItem.setItemColor(cart
                                                .getCarts().get(0)
                                                .getCartColor());
                                        newItem.setItemSize(cart
                                                .getCarts().get(0)
                                                .getCartSizeUnitValue());
                                        newItem.setItemUnit(cart
                                                .getCarts().get(0)
                                                .getCartSizeUnit());
                                    }
                                    newItem.setDepartment(department);
                                    newItem.setItemId(selectedProductId);
                                    newItem.setItemQty(String.format(
                                            "%d", quantity));
                                    newItem.setItemAmount(String.format(
                                            "%s",
                                            Util.formater.format(amt)));
                                    newItem.setItemUnit("");
                                    newItem.setOrderedUnit(product.getOrderedUnit());
                                    newItem.setUrl(imageURL);
                                    if(ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                                        if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                                            String arrayImagePath = "file://" + AppProperty.arrayImageToShow.get(0);
                                            newItem.setCustomImage(arrayImagePath);
                                        }
                                    }
                                    newItem.setShippingCharge(shippingCharges);
                                    newItem.setStyle(product.getStyle());
                                    newItem.setAdditionalDetails(product.getAdditionalDetails());
                                    newItem.setBrand(product.getBrand());
                                    newItem.setGST(product.getGST());
                                    newItem.setHSNCode(product.getHSNCode());
                                    newItem.setItemRate(product.getPriceToShow());
                                    newItem.setPacking(product.getPacking());
                                    newItem.setNetWeight(String.valueOf(quantity));
                                    newItem.setPieces(String.valueOf(product.getPieces()));
                                    newItem.setGrossWeight(String.valueOf(product.getGrossWeight()));
                                    QueryCartFragment.itemData.add(newItem);
                                    AppProperty.nextaurantCartData.add(newItem);
                                }
                                // Inserts the database row for the new entry.
                                db.addData(quantity, String.format("%d", selectedProductId), itemName, itemCode, department, imageURL, AppProperty.productInfo.get(selectedProductId), taxType, shippingCharges,product.getStyle(),product.getBrand(),product.getAdditionalDetails(),product.getGST(),product.getHSNCode(),product.getPriceToShow(),quantity,product.getGrossWeight(),product.getPieces());
                                product.setProductQty(String.format("%d", quantity));
                            }
                            // Failures in both quantity updates are ignored.
                            try {
                                Constants.productsnew.get(selectedProductId).setProductQty(String.format("%d", quantity));
                            } catch (Exception ex) {

                            }
                            try {
                                Constants.productsToDisplay.get(currentItem).setProductQty(String.format("%d", quantity));
                            } catch (Exception ex) {
                            }

                            // The message reports the total quantity stored.
                            CommonUtils.showMessageHandler(quantity + " Item Added", activity);
                            // Totals over every ordered product with the same price normalization
                            // and packing multiplier as addProductToCart. The total strings are
                            // written after each product, so the final values come from the last
                            // one.
                            int totaltot = 0;
                            float totalamount1 = 0;
                            for (int it = 0; it < AppProperty.orderedCart.size(); it++) {
                                int key = AppProperty.orderedCart.keyAt(it);
                                OrderedCart t = AppProperty.orderedCart.get(key);
                                for (final Cart crt : t.getCarts()) {
                                    if (crt.getCartPrice1() == null || crt.getCartPrice1().equals(""))
                                        crt.setCartPrice1("0.00");
                                    if (crt.getCartPrice2() == null || crt.getCartPrice2().equals(""))
                                        crt.setCartPrice2("0.00");
                                    if (crt.getCartPrice3() == null || crt.getCartPrice3().equals(""))
                                        crt.setCartPrice3("0.00");
                                    if (crt.getCartPrice4() == null || crt.getCartPrice4().equals(""))
                                        crt.setCartPrice4("0.00");
                                    if (crt.getCartPrice5() == null || crt.getCartPrice5().equals(""))
                                        crt.setCartPrice5("0.00");
                                    if (crt.getCartPrice6() == null || crt.getCartPrice6().equals(""))
                                        crt.setCartPrice6("0.00");
                                    if (crt.getCartPrice7() == null || crt.getCartPrice7().equals(""))
                                        crt.setCartPrice7("0.00");
                                    String itemAmount = crt.getCartPrice1();
                                    if (itemAmount.equals(""))
                                        itemAmount = "0.00";
                                    int multiplex = 1;
                                    int cartQty = Integer.parseInt(crt.getCartQty());
                                    String packingType = crt.getPacking();
                                    packingType = packingType.replaceAll("[^0-9]", "");
                                    if (UILApplication.getAppFeatures().isShow_packing_amount() && !packingType.isEmpty()) {
                                        multiplex = Integer.parseInt(packingType);
                                        cartQty = cartQty * multiplex;
                                        totaltot = totaltot + cartQty;
                                    } else {
                                        totaltot = totaltot + cartQty;
                                    }
                                    totalamount1 += (float) cartQty * Float.parseFloat(itemAmount);
                                }
                                // Written inside the product loop; an empty orderedCart would
                                // leave the previous totals, but this submit has just added an
                                // entry.
                                AppProperty.total_amount = String.format("%s", Util.formater.format(totalamount1));
                                AppProperty.total_count = String.format("%d", totaltot);
                            }
                            // Notifies the list adapter set by newInstance, if any.
                            if (itemAdapter != null)
                                itemAdapter.notifyDataSetChanged();

                            // Same currency prefix rules as the add methods.
                            if (tvAmount != null) {
                                if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR")) {
                                    tvAmount.setText(INR + String
                                            .format("%s", AppProperty.total_amount));
                                } else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash))) {
                                    tvAmount.setText(UILApplication.getAppContext().getString(R.string.code_sign) + String
                                            .format("%s", AppProperty.total_amount));
                                } else {
                                    tvAmount.setText(USD + String
                                            .format("%s", AppProperty.total_amount));
                                }
                            }
                            // The count view is updated only while the item list exists.
                            if (tvQty != null && QueryCartFragment.itemData != null) {
                                tvQty.setText(String.format("%s",
                                        AppProperty.total_count));
                            }
                            try {
                                calculateDeliveryCharges(tvDeliveryCharge);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (imagePagerAdapter != null) {
                                imagePagerAdapter.notifyDataSetChanged();
                            }
                            // Both callbacks receive the product looked up in
                            // Constants.productsnew, which can be null if the product is not
                            // there.
                            if(addTOCartInterface!=null){
                                addTOCartInterface.addtoCart(Constants.productsnew.get(selectedProductId));
                            }
                            // Dialog-specific listener set through newInstance.
                            if(mAddMultiSizeListner!=null){
                                mAddMultiSizeListner.addtoCart(Constants.productsnew.get(selectedProductId));
                            }
                            // Reports the recomputed totals.
                            if(updateAmount!=null){
                                updateAmount.updateAmount(AppProperty.total_amount, AppProperty.total_count);
                            }

                        }
                    } catch (Exception ex) {
                        Toast.makeText(UILApplication.getAppContext(),"Error Adding item",Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }
                    // Drops the recompute thread wrapper so the next dialog creates a new one.
                    try {
                        if(myThread!=null){
                            myThread.interrupt();
                            myThread=null;
                        }
                    }catch (Exception e){

                    }
                    // Hides the keyboard for the focused view; with nothing focused the call
                    // throws and is ignored.
                    try{
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e){

                    }
                    dismiss();

                }
            });


            // Cancel notifies addTOCartInterface, clears the thread wrapper, hides the keyboard
            // and dismisses, leaving the cart unchanged.
            cancelB.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the cancel callback fires; nothing is removed from productInfo.
                    if(addTOCartInterface!=null){
                        addTOCartInterface.cancelCart();
                    }
                    try {
                        if(myThread!=null){
                            myThread.interrupt();
                            myThread=null;
                        }
                    }catch (Exception e){

                    }
                    try{
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e){

                    }
                    dismiss();

                }
            });


            // The layout is wrapped in a plain AlertDialog built on the stored activity.
            dialog = new AlertDialog.Builder(activity)
                    .setView(layout)
                    .create();
            return dialog;
        }
    }

    /**
     * Shows a non-cancelable pincode dialog prefilled with the current pincode. A value of at
     * least 6 characters is saved to AppProperty.userPincode and to shared preferences under
     * "userselectedpincode", the listener is told, and the dialog closes. Shorter input shows a
     * message and keeps the dialog open.
     */
    public static void showPincodes(final Activity activity, PincodeChangeListner mPincodeChangeListner) {
        // Stored in the shared static field through the instance; the OK handler calls it, so it
        // must not be null when a valid pincode is saved.
        commonUtils.mPincodeChangeListner = mPincodeChangeListner;
        final SelectPincodeDialog pincodedialog = new SelectPincodeDialog(
                activity,0);

        pincodedialog
                .setOnOkClickListener(new SelectPincodeDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(SelectPincodeDialog dialog) {

                        // Only the length is checked; the characters themselves are not.
                        if (pincodedialog.autocomplete_pincode.getText().toString().length()<6) {

                            MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                    "Pincode should consist atleast 6 Numbers", 1, activity);

                        } else {

                            if(pincodedialog.autocomplete_pincode.getText().toString().length()>=6){
                                AppProperty.userPincode = pincodedialog.autocomplete_pincode.getText().toString();

                                // apply() writes the preference asynchronously.
                                SharedPreferences sfPreferences = activity.getSharedPreferences(AppProperty.sharedPreferences, 0);
                                sfPreferences.edit().putString("userselectedpincode", AppProperty.userPincode).apply();

                                MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                        "Pincode Saved Successfully", 1, activity);

                                // notify the listener of the newly selected pincode
                                commonUtils.mPincodeChangeListner.onPincodeChanged(AppProperty.userPincode);

                                // Closes the dialog and hides the keyboard after the listener has
                                // been notified.
                                pincodedialog.dismiss();
                                Util.hideKeyboard(activity);

                            } else {
                                MyToastMessage.displayMessage(Toast.LENGTH_SHORT,
                                        "Invalid Pincode", 1, activity);
                            }
                        }
                    }
                });

        pincodedialog
                .setOnCancelClickListener(new SelectPincodeDialog.OnSendEventClickListener() {
                    @Override
                    public void onClick(SelectPincodeDialog dialog) {
                        pincodedialog.dismiss();
                    }
                });

        pincodedialog
                .setOnTextChangeListener(new SelectPincodeDialog.OnMessageTextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }
                });
        // Back and outside taps do not close it; only the cancel button or a valid save does.
        pincodedialog.setCancelable(false);
        pincodedialog.show();
        // Both fields are prefilled with the stored pincode.
        pincodedialog.autocomplete_pincode.setText(AppProperty.userPincode);
        pincodedialog.edtPincode.setText(AppProperty.userPincode);
    }

    /**
     * Disables every EditText that is a direct child of the row, making it unfocusable and
     * unclickable, and sets it to "0". Other child views are left alone and any exception is
     * ignored.
     */
    public static void setEnable(TableRow row) {
        try {
            int childCount = row.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = row.getChildAt(i);
                // Only views that are EditText instances are changed.
                if (v instanceof EditText) {
                    ((EditText) v).setEnabled(false);
                    ((EditText) v).setFocusable(false);
                    ((EditText) v).setClickable(false);
                    ((EditText) v).setText("0");
                }
            }

        } catch (Exception e) {

        }
    }

    public static double deductGSTOnPrice(double amount, String gstFromProduct) {

        return amount;
    }


    /**
     * Removes GST included in a price: price / (rate + 100) * 100, with any "%" stripped from the
     * rate text. 118 with "18%" gives 100. A price of 0 or less, a null or empty rate, a rate of 0
     * or less, or an unparsable rate returns the price unchanged.
     */
    public static double deductGSTOnPriceDiscount (double prcie, String gst) {

        // Both the price and the rate must be positive before dividing.
        if(prcie >0 && gst !=null && !gst.isEmpty()) {
            try {
                double gstA = Double.parseDouble(gst.replace("%", ""));
                if(gstA >0) {
                    // 236 with rate 18 gives 236 / 118 * 100 = 200.
                    return (prcie / (gstA + 100)) * 100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prcie;
    }

    /**
     * Same GST removal as deductGSTOnPriceDiscount: 105 with "5" gives 100, and invalid input
     * returns the price unchanged.
     */
    public static double deductGSTOnPriceOffline (double prcie, String gst) {

        if(prcie >0 && gst !=null && !gst.isEmpty()) {
            try {
                double gstA = Double.parseDouble(gst.replace("%", ""));
                if(gstA >0) {
                    // The rate is inside the divisor, so any rate above 0 reduces the price.
                    return (prcie / (gstA + 100)) * 100;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prcie;
    }


    /**
     * Sets the value of every property of the SOAP object whose name equals propertyName to
     * propertyValue. Synchronized on the class, so two threads cannot update SOAP objects through
     * this method at once. Failures are printed and ignored.
     */
    public synchronized static void updateProperty(SoapObject result, String propertyName, String propertyValue) {

        try {
            // Every property is visited with no break, so duplicate names all receive the new
            // value.
            for (int i = 0; i < result.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();

                result.getPropertyInfo(i, info);
                // Names are compared exactly and case-sensitively.
                if (info.name.equals(propertyName)) {
                    info.setValue(propertyValue);
                    result.setProperty(i, info.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Dialog for choosing per-size quantities of a shirt-style product and adding them to the cart.
     */
    public static class QuantitySelectorForShirts extends DialogFragment {
        static String department = "";
        static int sellerId;

        /**
         * Opens the shirts dialog unless it is already showing. It stores every argument in the
         * shared static fields, writing department and seller id into QuantitySelector's fields,
         * and creates the fragment with its title only the first time.
         */
        public static void newInstance(Activity act, String title,
                                       final boolean replace, final int selectProductIdTemp,
                                       BadgeView badgeTemp, final int currentItemTemp,
                                       Fragment frg, View sncView, ItemAdapter itmAdap,
                                       TextView tvqty, TextView tvamount, TextView tvDeliveryCharge, int qtyTemp, boolean setValue, int setOfValue,final String dept, ImagePagerFragment.ImagePagerAdapter pagerAdapterTemp, int sellerIdTemp) {
            // While the dialog is showing the call does nothing, so the shared fields used by its
            // handlers are not replaced mid-use.
            if (shirtsfrag == null
                    || !shirtsfrag.isAdded()) {
                activity = act;
                imagePagerAdapter = pagerAdapterTemp;
                db = new DatabaseHelper(activity);
                replaceQty = replace;
                snackView = sncView;
                fragment = frg;
                qty = qtyTemp;
                selectedProductId = selectProductIdTemp;
                badgeCart = badgeTemp;
                currentItem = currentItemTemp;
                itemAdapter = itmAdap;
                tvQty = tvqty;
                tvAmount = tvamount;
                QuantitySelector.department = dept;
                QuantitySelector.sellerId = sellerIdTemp;
                CommonUtils.tvDeliveryCharge = tvDeliveryCharge;
                isSet = setValue;
                setOf = setOfValue;
                // The title is applied only when the fragment is first created.
                if (shirtsfrag == null) {
                    Bundle b = new Bundle();
                    b.putString("title", title);
                    shirtsfrag = new QuantitySelectorForShirts();
                    shirtsfrag.setArguments(b);
                }
                shirtsfrag.show(act.getFragmentManager(), "dialogs");
            }
        }


        /**
         * Builds the shirts dialog from qtyselectorforshirts. Sixteen size cells in two rows of
         * eight are matched to the product's rows by a size code (unit followed by value). Each
         * tap on a cell adds 1 to that cell and to the selected total. Submit writes the cell
         * counts into the lines and stores them like QuantitySelector's submit. In set mode the
         * direct quantity field sets all cells instead.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            @SuppressLint("InflateParams") final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.qtyselectorforshirts, null);

            Button cancelButton = (Button) view.findViewById(R.id.cancel);
            Button submitButton = (Button) view.findViewById(R.id.submit);
            // The direct quantity area is shown only in set mode.
            final LinearLayout directQtyLyt = (LinearLayout) view.findViewById(R.id.directQtyLyt);
            final EditText directQty = (EditText) view.findViewById(R.id.edtQty);
            TextView tvSetOf = (TextView) view.findViewById(R.id.tvSetOf);
            tvSetTotal = (TextView) view.findViewById(R.id.tvTotqty);

            // Layout of the second row of cells, hidden when the product uses the numeric "Size"
            // codes.
            final LinearLayout fs_Layout = (LinearLayout) view.findViewById(R.id.fs_layout);
            TextView hs_tv = (TextView) view.findViewById(R.id.hs_tv);
            TextView s28_tv = (TextView) view.findViewById(R.id.s28_tv);
            TextView m30_tv = (TextView) view.findViewById(R.id.m30_tv);
            TextView l32_tv = (TextView) view.findViewById(R.id.l32_tv);
            TextView xl34_tv = (TextView) view.findViewById(R.id.xl34_tv);
            TextView xxl36_tv = (TextView) view.findViewById(R.id.xxl36_tv);
            TextView xxxl38_tv = (TextView) view.findViewById(R.id.xxxl38_tv);
            TextView xxxxl40_tv = (TextView) view.findViewById(R.id.xxxxl40_tv);
            TextView xxxxxl42_tv = (TextView) view.findViewById(R.id.xxxxxl42_tv);


            // The first row's eight cells.
            Button sizeQtyCell1 = (Button) view.findViewById(R.id.style1cell1);
            Button sizeQtyCell2 = (Button) view.findViewById(R.id.style1cell2);
            Button sizeQtyCell3 = (Button) view.findViewById(R.id.style1cell3);
            Button sizeQtyCell4 = (Button) view.findViewById(R.id.style1cell4);
            Button sizeQtyCell5 = (Button) view.findViewById(R.id.style1cell5);
            Button sizeQtyCell6 = (Button) view.findViewById(R.id.style1cell6);
            Button sizeQtyCell7 = (Button) view.findViewById(R.id.style1cell7);
            Button sizeQtyCell8 = (Button) view.findViewById(R.id.style1cell8);

            // The second row's eight cells.
            Button sizeQtyCell9 = (Button) view.findViewById(R.id.style2cell1);
            Button sizeQtyCell10 = (Button) view.findViewById(R.id.style2cell2);
            Button sizeQtyCell11 = (Button) view.findViewById(R.id.style2cell3);
            Button sizeQtyCell12 = (Button) view.findViewById(R.id.style2cell4);
            Button sizeQtyCell13 = (Button) view.findViewById(R.id.style2cell5);
            Button sizeQtyCell14 = (Button) view.findViewById(R.id.style2cell6);
            Button sizeQtyCell15 = (Button) view.findViewById(R.id.style2cell7);
            Button sizeQtyCell16 = (Button) view.findViewById(R.id.style2cell8);

            // Reset zeroes every cell and total; clear zeroes only the last tapped cell.
            Button reset = (Button) view.findViewById(R.id.reset);
            Button clear = (Button) view.findViewById(R.id.clear);

            // Sum of taps on all cells, shown for non-set products.
            final TextView tvSelectedTotQty = (TextView) view.findViewById(R.id.tvSelectedTotQty);
            final LinearLayout qtySelectedLayout = (LinearLayout) view.findViewById(R.id.qtySelectedLyt);


            // Only editTextList and the button list are cleared here; checkBoxList is not used by
            // this dialog.
            AppProperty.productInfo.clear();
            editTextList.clear();
            add_minus_button_List.clear();

            Constants.imageViewerUrls.clear();
            Constants.imageViewerTitle.clear();
            Constants.imageViewerDesc.clear();

            // Outside any try, so a bad currentItem throws out of onCreateDialog.
            Product item = Constants.productsToDisplay.get(currentItem);

            // Applies the asset font; any failure keeps the default.
            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                ViewGroup mainViewContainer = (ViewGroup) view.findViewById(R.id.mylayout);
                wsObj.setFont(mainViewContainer, typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // This order fixes each cell's index for the submit and watcher loops.
            buttonList.clear();
            buttonList.add(sizeQtyCell1);
            buttonList.add(sizeQtyCell2);
            buttonList.add(sizeQtyCell3);
            buttonList.add(sizeQtyCell4);
            buttonList.add(sizeQtyCell5);
            buttonList.add(sizeQtyCell6);
            buttonList.add(sizeQtyCell7);
            buttonList.add(sizeQtyCell8);
            buttonList.add(sizeQtyCell9);
            buttonList.add(sizeQtyCell10);
            buttonList.add(sizeQtyCell11);
            buttonList.add(sizeQtyCell12);
            buttonList.add(sizeQtyCell13);
            buttonList.add(sizeQtyCell14);
            buttonList.add(sizeQtyCell15);
            buttonList.add(sizeQtyCell16);

            // Every cell, both totals and the direct field become "0".
            reset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    for (Button b : buttonList) {
                        b.setText("0");
                        tvSetTotal.setText("0");
                        tvSelectedTotQty.setText("0");
                        directQty.setText("0");
                    }
                }
            });

            // Subtracts the last tapped cell's count from the selected total and zeroes the cell.
            // With a total of 7 and that cell at 3, the total becomes 4.
            clear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (lastClickedButton == null) {
                        wsObj.displayMessage(null, "Please Select a Size to Clear", 1);
                    } else {
                        // lastClickedButton keeps pointing at the zeroed cell, so pressing clear
                        // again subtracts 0.
                        int totalSelected = Integer.parseInt(tvSelectedTotQty.getText().toString()) - Integer.parseInt(lastClickedButton.getText().toString());
                        tvSelectedTotQty.setText("" + totalSelected);
                        lastClickedButton.setText("0");
                    }
                }
            });

            // Each cell stores the product's minimum and step as view tags and gets a tap handler
            // that counts up by one.
            for (final Button sizeButton : buttonList) {
                try {
                    // The minimum stored on the first cell is read back at the end of dialog
                    // setup.
                    sizeButton.setTag(R.id.min_Qty, item.getMinQuantity());
                    sizeButton.setTag(R.id.multiplexer, item.getMultiplexer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sizeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Always true here, since each listener is attached to the cell it checks.
                        if (v.getId() == sizeButton.getId()) {
                            lastClickedButton = sizeButton;
                            int tempQty = Integer.parseInt(sizeButton.getText().toString());
                            tempQty = tempQty + 1;
                            sizeButton.setText("" + tempQty);

                            // The selected total must hold an integer string, as reset and clear
                            // keep it.
                            tempQty = Integer.parseInt(tvSelectedTotQty.getText().toString());
                            tempQty = tempQty + 1;
                            tvSelectedTotQty.setText("" + tempQty);
                        }
                    }
                });
            }
            // Cleared first so values from a previously shown dialog are not reused. The non-edit
            // branch reloads both from the product, the edit branch takes the multiplexer from the
            // cart lines, and the minimum is read again from the button tag further down.
            minQty = 0;
            multiplexer = 0;
            taxType = "NOTAX";

            // Everything from here to the minimum message is in one try; an exception skips the
            // rest of the setup.
            try {
                // Clearing the old list before copying does not change the catalogue list, since
                // the next line assigns a new copy.
                tempProductInfo.clear();
                if (Constants.productData.get(selectedProductId) != null) {
                    tempProductInfo = new ArrayList<ProductData>(Constants.productData
                            .get(selectedProductId));
                }
                // Column flags start off and are set from the new lines below.
                AppProperty.showPriceColumn = false;
                AppProperty.showStockColumn = false;
                AppProperty.showItemcodeColumn = false;
                AppProperty.showImageColumn = false;
                AppProperty.showColorColumn = false;
                AppProperty.showUnitColumn = false;
                AppProperty.showSizeColumn = false;


                // No rows gives one placeholder row with stock 0, which matches no size code.
                if (tempProductInfo == null || tempProductInfo.size() == 0) {

                    ProductData pd = new ProductData();
                    pd.setAvailableStock(0);
                    tempProductInfo = new ArrayList<>();
                    tempProductInfo.add(pd);

                }

                // Size cells are tagged and enabled only for a non-set product. Set mode
                // uses the direct quantity field instead of per-size taps.
                if (!isSet) {
                    // Turns true once any row uses a numeric "Size" code, which switches the
                    // labels to the numeric layout.
                    boolean shirtFlag = false;
                    for (int i = 0; i < tempProductInfo.size(); i++) {
                        // The size code is unit followed by value, so unit "Size" and value "28"
                        // give "Size28", which maps to the first cell.
                        String fs_ms = tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue();
                        switch (fs_ms) {
                            case "H/SS":
                            case "Size28":
                                // The cell's plain tag is the size code, which the watcher and
                                // submit compare with each line's code; the pdid tag holds the
                                // row's data id.
                                sizeQtyCell1.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                // Both codes in a case pair the row with the same first-row cell.
                                sizeQtyCell1.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                sizeQtyCell1.setEnabled(true);
                                if (fs_ms.equals("Size28")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell1.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/SM":
                            case "Size30":
                                sizeQtyCell2.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell2.setEnabled(true);
                                sizeQtyCell2.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size30")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell2.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/SL":
                            case "Size32":
                                sizeQtyCell3.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell3.setEnabled(true);
                                sizeQtyCell3.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size32")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell3.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/SXL":
                            case "Size34":
                                sizeQtyCell4.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell4.setEnabled(true);
                                sizeQtyCell4.setTag(R.id.pdid, tempProductInfo.get(i).getId());

                                if (fs_ms.equals("Size34")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell4.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S2XL":
                            case "Size36":
                                sizeQtyCell5.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell5.setEnabled(true);
                                sizeQtyCell5.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size36")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell5.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S3XL":
                            case "Size38":
                                sizeQtyCell6.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell6.setEnabled(true);
                                sizeQtyCell6.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size38")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell6.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S4XL":
                            case "Size40":
                                sizeQtyCell7.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell7.setEnabled(true);
                                sizeQtyCell7.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size40")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell7.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                            case "H/S5XL":
                            case "Size42":
                                sizeQtyCell8.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell8.setEnabled(true);
                                sizeQtyCell8.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                if (fs_ms.equals("Size42")) {
                                    shirtFlag = true;
                                }
                                try {
                                    sizeQtyCell8.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                        }

                        // Letter labels S to 5XL are set while no numeric code has been seen; once
                        // one is seen, the second row is hidden and the header reads "Size".
                        if (!shirtFlag) {
                            s28_tv.setText("S");
                            m30_tv.setText("M");
                            l32_tv.setText("L");
                            xl34_tv.setText("XL");
                            xxl36_tv.setText("2XL");
                            xxxl38_tv.setText("3XL");
                            xxxxl40_tv.setText("4XL");
                            xxxxxl42_tv.setText("5XL");
                        } else {
                            // Hidden for numeric sizes, which use only the first row.
                            fs_Layout.setVisibility(View.GONE);
                            hs_tv.setText("Size");
                        }

                        // Second-row codes map to cells 9 to 16.
                        switch (fs_ms) {

                            case "F/SS":
                                sizeQtyCell9.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell9.setEnabled(true);
                                sizeQtyCell9.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell9.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/SM":
                                sizeQtyCell10.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell10.setEnabled(true);
                                sizeQtyCell10.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell10.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/SL":
                                sizeQtyCell11.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell11.setEnabled(true);
                                sizeQtyCell11.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell11.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/SXL":
                                sizeQtyCell12.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell12.setEnabled(true);
                                sizeQtyCell12.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell12.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S2XL":
                                sizeQtyCell13.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell13.setEnabled(true);
                                sizeQtyCell13.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell13.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S3XL":
                                sizeQtyCell14.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell14.setEnabled(true);
                                sizeQtyCell14.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell14.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S4XL":
                                sizeQtyCell15.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell15.setEnabled(true);
                                sizeQtyCell15.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell15.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case "F/S5XL":
                                sizeQtyCell16.setTag(tempProductInfo.get(i).getSizeUnit() + tempProductInfo.get(i).getSizeUnitValue());
                                sizeQtyCell16.setEnabled(true);
                                sizeQtyCell16.setTag(R.id.pdid, tempProductInfo.get(i).getId());
                                try {
                                    sizeQtyCell16.setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;

                        }

                    }

                }


                // Edit mode restores each line's quantity onto the cell whose tag equals its size
                // code and reloads set data and step from the lines.
                if (replaceQty) {

                    if (AppProperty.orderedCart.get(selectedProductId) != null) {
                        // Tax label comes from the existing order.
                        taxType = AppProperty.orderedCart.get(selectedProductId).getTaxType();
                        for (Cart c : AppProperty.orderedCart.get(selectedProductId).getCarts()) {
                            isSet = c.isSet();
                            setOf = c.getSetOf();
                            multiplexer = c.getMultiplexer();

                            Constants.imageViewerUrls.add(c.getCartImage());
                            Constants.imageViewerTitle.add(c.getCartSizeUnit() + "-" + c.getCartSizeUnitValue());
                            String desc = c.getCartPrice1();
                            if (!desc.equals("")){
                                Constants.imageViewerDesc.add(desc);
                            }
                            else {
                                Constants.imageViewerDesc.add("");

                            }

                            // Labels are reset for every cell: a unit containing "Size" selects
                            // the numeric layout, any other unit the letter labels.
                            for (int i = 0; i < buttonList.size(); i++) {
                                // The unit text is checked with contains, so any unit containing
                                // "Size" selects the numeric layout.
                                if (c.getCartSizeUnit().contains("Size")) {
                                    fs_Layout.setVisibility(View.GONE);
                                    hs_tv.setText("Size");
                                } else {
                                    s28_tv.setText("S");
                                    m30_tv.setText("M");
                                    l32_tv.setText("L");
                                    xl34_tv.setText("XL");
                                    xxl36_tv.setText("2XL");
                                    xxxl38_tv.setText("3XL");
                                    xxxxl40_tv.setText("4XL");
                                    xxxxxl42_tv.setText("5XL");
                                }
                                // Every cell up to the matching one gets this line's minimum,
                                // which is what the first cell's tag holds when read at the end.
                                buttonList.get(i).setTag(R.id.min_Qty, c.getMinQty());
                                // Cells left untagged by the earlier loop have a null tag and
                                // never match.
                                if ((c.getCartSizeUnit() + c.getCartSizeUnitValue()).equals(buttonList.get(i).getTag())) {
                                    buttonList.get(i).setText(c.getCartQty());
                                    buttonList.get(i).setTag(R.id.min_Qty, c.getMinQty());
                                    buttonList.get(i).setTag(R.id.multiplexer, c.getMultiplexer());
                                    buttonList.get(i).setEnabled(true);
                                    try {
                                        buttonList.get(i).setBackgroundColor(ContextCompat.getColor(UILApplication.getAppContext(), R.color.button_text));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    break;
                                }
                            }

                            // Each line overwrites the selected total, so the last line's stored
                            // total is shown.
                            tvSelectedTotQty.setText(c.getCartTotQty() + "");

                        }

                        // Set mode shows the direct field and hides the selected total and clear
                        // button.
                        if (isSet) {
                            qtySelectedLayout.setVisibility(View.GONE);
                            directQtyLyt.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.GONE);
                        } else {
                            qtySelectedLayout.setVisibility(View.VISIBLE);
                            directQtyLyt.setVisibility(View.GONE);
                            clear.setVisibility(View.VISIBLE);
                        }
                        // As in QuantitySelector, productInfo shares the order's list, so changes
                        // go straight into the cart lines.
                        AppProperty.productInfo.put(selectedProductId, AppProperty.orderedCart.get(selectedProductId).getCarts());
                    }
                } else {

                    // New-entry mode takes tax, minimum and step from the displayed product.
                    taxType = Constants.productsToDisplay.get(currentItem).getGST();
                    minQty = Constants.productsToDisplay.get(currentItem).getMinQuantity();
                    multiplexer = Constants.productsToDisplay.get(currentItem).getMultiplexer();
                    ArrayList<Cart> cartMap = new ArrayList<Cart>();

                    // Static running totals restart at zero.
                    totQty = 0;
                    totalAmount = 0;
                    // One line per row, each starting at the shared qty.
                    for (int i = 0; i < tempProductInfo.size(); i++) {
                        if (!AppProperty.showStockColumn && tempProductInfo.get(i).getAvailableStock() > 0.0) {
                            AppProperty.showStockColumn = true;
                        }
                        // "false" visibility always wins, even when a row has stock.
                        if (AppProperty.buyerStockVisibility.equalsIgnoreCase("false"))
                            AppProperty.showStockColumn = false;

                        Cart cart = new Cart();
                        cart.setCartAvailableStock((int) (tempProductInfo.get(i).getAvailableStock()));
                        cart.setCartColor(tempProductInfo.get(i).getColor());
                        cart.setCartDepartment(department);
                        cart.setMinQty(minQty);
                        cart.setMultiplexer(multiplexer);
                        cart.setPerRound(item.getPerRound());
                        cart.setPerRoundCharges(item.getPerRoundCharges());
                        if (!AppProperty.showColorColumn && !tempProductInfo.get(i).getColor().trim().equals("")) {
                            AppProperty.showColorColumn = true;
                        }
                        cart.setCartDataId(tempProductInfo.get(i).getId());
                        cart.setCartImage(tempProductInfo.get(i).getImageUrl());
                        if (!AppProperty.showImageColumn && !tempProductInfo.get(i).getImageUrl().equals("")) {
                            AppProperty.showImageColumn = true;
                        }
                        cart.setCartProductId(selectedProductId);
                        cart.setCartCatId(tempProductInfo.get(i).getCatId());
                        cart.setCartQty(String.format("%d", qty));
                        cart.setSellerId(sellerId);
                        cart.setCartSizeUnit(tempProductInfo.get(i).getSizeUnit());
                        cart.setCartItemcode(tempProductInfo.get(i).getItemCode());
                        cart.setCartSizeUnitValue(tempProductInfo.get(i).getSizeUnitValue());
                        cart.setNetWeight(qty);
                        cart.setPacking(item.getPacking());
                        cart.setGrossWeight(item.getGrossWeight());
                        cart.setStockType(item.getStockType());
                        cart.setPieces(item.getPieces());
                        // As in QuantitySelector, only the first line gets the customized images,
                        // because the inputs are cleared right after.
                        if (Util.hasFeatureShow(UILApplication.getAppContext().getString(R.string.show_customization)) && AppProperty.customization_final != null) {
                            ArrayList<String> loading_imagepath_Cart = new ArrayList<String>();
                            loading_imagepath_Cart.addAll(new LinkedHashSet<String>(AppProperty.loading_imagepath));
                            cart.setUserSelectedImage(loading_imagepath_Cart);
                            if (AppProperty.customization_final != null)
                                cart.setCustomizedImage(PhotoUtil.saveFile(AppProperty.customization_final).getPath());
                            ArrayList<String> arrImage = new ArrayList<String>();
                            arrImage.addAll(new LinkedHashSet<String>(AppProperty.arrayImageToShow));
                            cart.setImageToShow(arrImage);
                            ArrayList<String> arrImageToPrint = new ArrayList<String>();
                            arrImageToPrint.addAll(new LinkedHashSet<String>(AppProperty.arrayImageToPrint));
                            cart.setImageToPrint(arrImageToPrint);
                            cart.setActualSize("300,0,0");
                            AppProperty.loading_greetings_imagepath.clear();
                            AppProperty.firstBitmap = null;
                            AppProperty.customization_final = null;
                            AppProperty.tempImageToPrint = null;
                        }

                        try {
                            cart.setCatName(AppProperty.catNameMapping.get(cart.getCartCatId()));
                        } catch (Exception ee) {
                            cart.setCatName("");
                        }

                        if (!AppProperty.showUnitColumn && !tempProductInfo.get(i).getSizeUnit().equals("")) {
                            AppProperty.showUnitColumn = true;
                        }

                        if (!AppProperty.showSizeColumn && !tempProductInfo.get(i).getSizeUnitValue().equals("")) {
                            AppProperty.showSizeColumn = true;
                        }

                        if (!AppProperty.showItemcodeColumn && !tempProductInfo.get(i).getItemCode().equals("")) {
                            AppProperty.showItemcodeColumn = true;
                        }


                        // Each tier is empty for a price of exactly 0 or on any exception,
                        // otherwise formatted.
                        try {
                            if (tempProductInfo.get(i).getPrice1() == 0 && tempProductInfo.get(i).getPrice1() == 0 && tempProductInfo.get(i).getPrice1() == 0) {
                                cart.setCartPrice1("");
                            } else {
                                cart.setCartPrice1(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice1())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice1("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice2() == 0 && tempProductInfo.get(i).getPrice2() == 0 && tempProductInfo.get(i).getPrice2() == 0) {
                                cart.setCartPrice2("");
                            } else {
                                cart.setCartPrice2(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice2())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice2("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice3() == 0 && tempProductInfo.get(i).getPrice3() == 0 && tempProductInfo.get(i).getPrice3() == 0) {
                                cart.setCartPrice3("");
                            } else {
                                cart.setCartPrice3(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice3())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice3("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice4() == 0 && tempProductInfo.get(i).getPrice4() == 0 && tempProductInfo.get(i).getPrice4() == 0) {
                                cart.setCartPrice4("");
                            } else {
                                cart.setCartPrice4(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice4())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice4("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice5() == 0 && tempProductInfo.get(i).getPrice5() == 0 && tempProductInfo.get(i).getPrice5() == 0) {
                                cart.setCartPrice5("");
                            } else {
                                cart.setCartPrice5(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice5())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice5("");
                        }

                        try {
                            if (tempProductInfo.get(i).getPrice6() == 0 && tempProductInfo.get(i).getPrice6() == 0 && tempProductInfo.get(i).getPrice6() == 0) {
                                cart.setCartPrice6("");
                            } else {
                                cart.setCartPrice6(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice6())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice6("");
                        }

                        try {
                            double pdAmt7 = tempProductInfo.get(i).getPrice7();
                            if (pdAmt7 == 0 && tempProductInfo.get(i).getPrice7() == 0 && tempProductInfo.get(i).getPrice7() == 0) {
                                cart.setCartPrice7("");
                            } else {
                                cart.setCartPrice7(String.format("%s", Util.formater.format(tempProductInfo.get(i).getPrice7())));
                            }
                        } catch (Exception ex) {
                            cart.setCartPrice7("");
                        }

                        String pdAmt1 = cart.getCartPrice1();

                        // The price column needs showPrice and a price other than empty, "0",
                        // "0.0" or "0.00".
                        if (!AppProperty.showPriceColumn && AppProperty.showPrice && !pdAmt1.trim().equals("") && !pdAmt1.trim().equals("0") && !pdAmt1.trim().equals("0.0") && !pdAmt1.trim().equals("0.00")) {
                            AppProperty.showPriceColumn = true;
                        }
                        // Running totals with qty on every line; the last line carries the full
                        // totals.
                        totQty = totQty + qty;
                        if (!pdAmt1.equals("")) {
                            totalAmount = (float) (totalAmount + (Float.parseFloat(pdAmt1) * qty));
                        }
                        cart.setCartTotQty(String.format("%d", totQty));
                        cart.setCartAmount(String.format("%s", Util.formater.format(totalAmount)));

                        // Image viewer entries get a "unit-value" title such as "Size-28".
                        Constants.imageViewerUrls.add(cart.getCartImage());
                        Constants.imageViewerTitle.add(cart.getCartSizeUnit() + "-" + cart.getCartSizeUnitValue());
                        String desc = cart.getCartPrice1();
                        if (!desc.equals("")){
                            Constants.imageViewerDesc.add(desc);
                        }
                        else {
                            Constants.imageViewerDesc.add("");
                        }
                        // Set data stored on each line.
                        cart.setSet(isSet);
                        cart.setSetOf(setOf);
                        cartMap.add(cart);

                    }
                    // Same visibility switch as in edit mode.
                    if (isSet) {
                        qtySelectedLayout.setVisibility(View.GONE);
                        directQtyLyt.setVisibility(View.VISIBLE);
                        clear.setVisibility(View.GONE);
                    } else {
                        qtySelectedLayout.setVisibility(View.VISIBLE);
                        directQtyLyt.setVisibility(View.GONE);
                        clear.setVisibility(View.VISIBLE);
                    }
                    // The new lines become the product's entry in productInfo.
                    AppProperty.productInfo.put(selectedProductId, cartMap);
                }

                // Show the set size and the current total quantity.
                tvSetOf.setText(String.format("%d", setOf));
                tvSetTotal.setText(String.format("%d", totQty));
                // Typing a direct quantity writes it onto every cell whose tag matches a line's
                // size code and onto that line, then totals over the matched cells only. With 3
                // matching cells and 2 typed, both totals become 6. Empty text leaves everything
                // unchanged.
                directQty.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Text that is not an integer makes parseInt throw out of the watcher.
                        if (!s.toString().equals("")) {
                            qty = Integer.parseInt(s.toString());
                            totalAmount = 0;
                            totQty = 0;
                            // Each cell is matched to at most one line, because of the break.
                            for (int i = 0; i < buttonList.size(); i++) {
                                for (int j = 0; j < AppProperty.productInfo.get(selectedProductId).size(); j++) {
                                    if ((buttonList.get(i).getTag() != null) && (buttonList.get(i).getTag().equals(AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnit() + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue()))) {
                                        buttonList.get(i).setText(String.format("%d", qty));
                                        AppProperty.productInfo.get(selectedProductId).get(j).setCartQty(String.format("%d", qty));

                                        String pdAmt1 = AppProperty.productInfo.get(selectedProductId).get(j).getCartPrice1();
                                        if (!pdAmt1.equals("")) {
                                            totalAmount = (float) (totalAmount + (Float.parseFloat(pdAmt1) * qty));
                                        }
                                        totQty = totQty + qty;
                                        break;
                                    }
                                }
                            }
                            // Both the set total and the selected total show the matched-cell sum.
                            if (tvSetTotal != null) {
                                tvSetTotal.setText(String.format("%d", totQty));
                            }
                            if (tvSelectedTotQty != null) {
                                tvSelectedTotQty.setText(String.format("%d", totQty));
                            }
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // The minimum is read from the first cell's tag, set from the product or from the
                // cart lines in edit mode. A missing tag throws and skips the message.
                minQty = Integer.parseInt(buttonList.get(0).getTag(R.id.min_Qty).toString());
                // Announced only when above 1.
                if (minQty > 1) {
                    if (isSet) {
                        wsObj.displayMessage(null, "Minimum Total Qty for this Product is " + minQty, 1);
                    } else {
                        wsObj.displayMessage(null, "Minimum Qty is " + minQty, 1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Set mode adds the direct quantity through addDirect after the step check. Non-set
            // mode sums all cells for the minimum and step checks, then writes each matched cell's
            // count into its line and stores the order.
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // In set mode only the step rule is checked here before addDirect.
                        if (isSet) {
                            if (directQty.getText().toString().equals("")) {
                                wsObj.displayMessage(null, "Enter Qty", 1);
                                YoYo.with(Techniques.Tada).duration(1000).playOn(directQty);
                                return;
                            } else {
                                // A non-numeric entry throws into the catch, which shows an error
                                // toast and then closes the dialog.
                                int directQt = Integer.parseInt(directQty.getText().toString().trim());

                                // Step check for one configured merchant path only.
                                if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {

                                    if (multiplexer != 0 && directQt % multiplexer != 0) {
                                        showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                        return;
                                    }
                                }

                                // replaceQty becomes the update flag through addDirect.
                                addDirect(directQt, selectedProductId, badgeCart, activity, tvQty, tvAmount, tvDeliveryCharge, replaceQty, currentItem, isSet, setOf, department, imagePagerAdapter, sellerId);

                            }
                        } else {


                            // A missing product leaves item null; the min and step values then
                            // keep their current values.
                            Product item = null;
                            try {
                                item = Constants.productsToDisplay.get(currentItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Sums every cell, including cells that match no line; empty cells
                            // become "0".
                            int tempQty = 0;
                            for (int i = 0; i < buttonList.size(); i++) {

                                if (buttonList.get(i).getText().toString().isEmpty()) {
                                    buttonList.get(i).setText("0");
                                }
                                tempQty = tempQty + Integer.parseInt(buttonList.get(i).getText().toString());
                            }
                            // The summaries are reset and minimum and step reloaded from the
                            // product.
                            if (item != null) {
                                item.setSelSize("");
                                item.setSelColor("");
                                minQty = item.getMinQuantity();
                                multiplexer = item.getMultiplexer();
                            }
                            // The minimum compares against the sum of all cells.
                            if (minQty > 0 && tempQty < minQty) {
                                wsObj.displayMessage(null, "Item not added to Cart! Minimum Qty Required is " + minQty, 2);
                                return;
                            }
                            // Step check for one configured merchant path only.
                            if (ClientConfig.merchantPath.equalsIgnoreCase("DIRECTWALA")) {

                                if (multiplexer != 0 && tempQty % multiplexer != 0) {
                                    showMessageHandler("Item can be added only in Multiples of " + multiplexer + " Please check the qty.", MainActivity.activity);
                                    return;
                                }
                            }

                            // Only cells whose tag matches a line's size code add to these totals,
                            // so counts on unmatched cells pass the minimum check but are not
                            // stored.
                            float totpriceToAdd = 0;
                            int totQtyToAdd = 0;
                            for (int i = 0; i < buttonList.size(); i++) {
                                if (buttonList.get(i).getText() != null) {
                                    if (buttonList.get(i).getText().toString().equals("")) {
                                        buttonList.get(i).setText("0");
                                    }
                                    int selectedQty = Integer.parseInt(buttonList.get(i).getText().toString());

                                    // The break stops at the first matching line for each cell.
                                    for (int j = 0; j < AppProperty.productInfo.get(selectedProductId).size(); j++) {
                                        if ((buttonList.get(i).getTag() != null) && (buttonList.get(i).getTag().equals(AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnit() + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue()))) {
                                            AppProperty.productInfo.get(selectedProductId).get(j).setCartQty(String.format("%d", selectedQty));

                                            String pdAmt1 = AppProperty.productInfo.get(selectedProductId).get(j).getCartPrice1();
                                            // Non-zero cells add their size and colour to the
                                            // product summaries.
                                            if (!buttonList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue().equals("")) {
                                                if (item != null) {
                                                    item.setSelSize(item.getSelSize() + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnitValue() + " " + AppProperty.productInfo.get(selectedProductId).get(j).getCartSizeUnit() + " | ");
                                                }
                                            }

                                            if (!buttonList.get(i).getText().toString().equals("0") && !AppProperty.productInfo.get(selectedProductId).get(j).getCartColor().equals("")) {
                                                if (item != null) {
                                                    item.setSelColor(item.getSelColor() + AppProperty.productInfo.get(selectedProductId).get(j).getCartColor() + " | ");
                                                }
                                            }

                                            totQtyToAdd = totQtyToAdd + selectedQty;
                                            if (!pdAmt1.equals("")) {
                                                totpriceToAdd = (float) (totpriceToAdd + (Float.parseFloat(pdAmt1) * selectedQty));
                                            }
                                            break;
                                        }
                                    }


                                }
                            }
                            // Trailing " | " removal; empty summaries throw and are left as they
                            // are.
                            if (item != null) {
                                try {
                                    item.setSelSize(item.getSelSize().substring(0, item.getSelSize().trim().length() - 2));
                                } catch (Exception ee) {
                                }
                            }
                            if (item != null) {
                                try {
                                    item.setSelColor(item.getSelColor().substring(0, item.getSelColor().trim().length() - 2));
                                } catch (Exception ee) {
                                }
                            }

                            // A zero total removes an existing order and refreshes; otherwise a
                            // toast shows and the dialog stays open.
                            if (totQtyToAdd == 0) {
                                if (AppProperty.orderedCart.get(selectedProductId) != null) {
                                    AppProperty.orderedCart.remove(selectedProductId);
                                    if (badgeCart != null) {
                                        badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                                    }
                                    removeAndRefresh(tvAmount, tvQty);
                                    dismiss();
                                } else {
                                    Toast.makeText(UILApplication.getAppContext(), "Invalid Quantity", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            // Each line stores the product's total quantity and amount.
                            for (Cart cart : AppProperty.productInfo.get(selectedProductId)) {
                                cart.setCartTotQty(String.format("%d", totQtyToAdd));
                                cart.setCartAmount(String.format("%s", Util.formater.format(totpriceToAdd)));
                                cart.setSet(isSet);
                                cart.setSetOf(setOf);
                            }

                            // Replaces the product's order with the updated lines.
                            OrderedCart orderedCart = new OrderedCart(AppProperty.productInfo.get(selectedProductId), taxType);
                            AppProperty.orderedCart.put(selectedProductId, orderedCart);
                            if (badgeCart != null) {
                                badgeCart.setText(String.format("%d", AppProperty.orderedCart.size()));
                            }


                            // Edit mode updates the stored row and the first matching item row,
                            // also blanking its ordered unit.
                            if (replaceQty) {
                                try {
                                    db.updateData(String.format("%d", selectedProductId), totQtyToAdd, AppProperty.productInfo.get(selectedProductId));
                                    for (int i = 0; i < QueryCartFragment.itemData.size(); i++) {
                                        if (QueryCartFragment.itemData.get(i).getItemId() == selectedProductId) {
                                            QueryCartFragment.itemData.get(i).setItemColor("");
                                            QueryCartFragment.itemData.get(i).setItemQty(String.format("%d", totQtyToAdd));
                                            QueryCartFragment.itemData.get(i).setItemAmount(String.format("%s", Util.formater.format(totpriceToAdd)));
                                            QueryCartFragment.itemData.get(i).setItemUnit("");
                                            // Ordered unit is cleared here, unlike in
                                            // QuantitySelector's update.
                                            QueryCartFragment.itemData.get(i).setOrderedUnit("");
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // A null item here throws into the catch, which shows an error
                                // toast.
                                String name = item.getName();
                                String itemcode = item.getItemCode();
                                String imageUrl = item.getImageURL();
                                String packing = item.getPacking();
                                String shippingCharge = String.valueOf(item.getPerRoundCharges());
                                // One row per productInfo entry, normally just this product after
                                // the clear in onCreateDialog.
                                for (int i = 0; i < AppProperty.productInfo.size(); i++) {
                                    ItemRow itemRow = new ItemRow();
                                    itemRow.setItemName(name);
                                    itemRow.setItemCode(itemcode);

                                    if (orderedCart.getCarts().size() > 1) {
                                        itemRow.setItemColor("");
                                        itemRow.setItemSize("");
                                        itemRow.setItemUnit("");
                                    } else {
                                        itemRow.setItemColor(orderedCart.getCarts().get(0).getCartColor());
                                        itemRow.setItemSize(orderedCart.getCarts().get(0).getCartSizeUnitValue());
                                        itemRow.setItemUnit(orderedCart.getCarts().get(0).getCartSizeUnit());
                                    }

                                    itemRow.setDepartment(department);
                                    itemRow.setItemId(selectedProductId);
                                    itemRow.setItemQty(String.format("%d", totQtyToAdd));
                                    itemRow.setItemAmount(String.format("%s", Util.formater.format(totpriceToAdd)));
                                    itemRow.setItemUnit("");
                                    itemRow.setOrderedUnit(item.getOrderedUnit());
                                    itemRow.setUrl(imageUrl);

                                    if (ClientConfig.merchantPath.equalsIgnoreCase("PHOTOEXPRESS")) {
                                        if (AppProperty.arrayImageToShow != null && AppProperty.arrayImageToShow.size() > 0) {
                                            itemRow.setCustomImage("file://" + AppProperty.arrayImageToShow.get(0));
                                        }
                                    }

                                    itemRow.setStyle(item.getStyle());
                                    itemRow.setShippingCharge(shippingCharge);
                                    itemRow.setAdditionalDetails(item.getAdditionalDetails());
                                    itemRow.setBrand(item.getBrand());
                                    itemRow.setGST(item.getGST());
                                    itemRow.setHSNCode(item.getHSNCode());
                                    itemRow.setItemRate(item.getPriceToShow());
                                    itemRow.setPacking(packing);
                                    itemRow.setNetWeight(String.valueOf(totQtyToAdd));
                                    itemRow.setPieces(String.valueOf(item.getPieces()));
                                    itemRow.setGrossWeight(String.valueOf(item.getGrossWeight()));
                                    QueryCartFragment.itemData.add(itemRow);
                                    AppProperty.nextaurantCartData.add(itemRow);

                                }
                                // Inserts the database row with the stored total quantity.
                                db.addData(totQtyToAdd, String.format("%d", selectedProductId), name, itemcode, department, imageUrl, AppProperty.productInfo.get(selectedProductId), taxType, shippingCharge, item.getStyle(), item.getBrand(), item.getAdditionalDetails(), item.getGST(), item.getHSNCode(), item.getPriceToShow(), totQtyToAdd, item.getGrossWeight(), item.getPieces());
                                item.setProductQty(String.format("%d", totQtyToAdd));
                            }
                            // Both quantity updates ignore failures.
                            try {
                                Constants.productsnew.get(selectedProductId).setProductQty(String.format("%d", totQtyToAdd));
                            } catch (Exception ex) {
                            }
                            try {
                                Constants.productsToDisplay.get(currentItem).setProductQty(String.format("%d", totQtyToAdd));
                            } catch (Exception ex) {
                            }
                            // Reports the total quantity stored.
                            showMessageHandler(totQtyToAdd + " Item Added", activity);

                            // Recomputes totals over every ordered product; these locals shadow
                            // the static fields of the same names.
                            int totalQty = 0;
                            float totalAmount = 0;
                            for (int i = 0; i < AppProperty.orderedCart.size(); i++) {
                                int key = AppProperty.orderedCart.keyAt(i);

                                // get the object by the key.
                                for (Cart cart : AppProperty.orderedCart.get(key).getCarts()) {
                                    String pdAmt1 = "0.00";
                                    if (cart.getCartPrice1() == null || cart.getCartPrice1().equals("")) {
                                        cart.setCartPrice1("0.00");
                                    }
                                    if (cart.getCartPrice2() == null || cart.getCartPrice2().equals("")) {
                                        cart.setCartPrice2("0.00");
                                    }
                                    if (cart.getCartPrice3() == null || cart.getCartPrice3().equals("")) {
                                        cart.setCartPrice3("0.00");
                                    }
                                    if (cart.getCartPrice4() == null || cart.getCartPrice4().equals("")) {
                                        cart.setCartPrice4("0.00");
                                    }
                                    if (cart.getCartPrice5() == null || cart.getCartPrice5().equals("")) {
                                        cart.setCartPrice5("0.00");
                                    }
                                    if (cart.getCartPrice6() == null || cart.getCartPrice6().equals("")) {
                                        cart.setCartPrice6("0.00");
                                    }
                                    if (cart.getCartPrice7() == null || cart.getCartPrice7().equals("")) {
                                        cart.setCartPrice7("0.00");
                                    }

                                    pdAmt1 = cart.getCartPrice1();
                                    if (pdAmt1.equals(""))
                                        pdAmt1 = "0.00";
                                    int newTotQty = Integer.parseInt(cart.getCartQty());

                                    // Calculation for packing
                                    String pk=cart.getPacking().replaceAll("[^0-9]", "");
                                    // With the packing feature on and digits in the packing text,
                                    // the quantity is multiplied by them; otherwise the plain
                                    // quantity counts.
                                    if (UILApplication.getAppFeatures().isShow_packing_amount()){
                                    if (!pk.isEmpty()){
                                    int packamt=Integer.parseInt(pk);
                                    newTotQty=(newTotQty*packamt);
                                    totalQty = totalQty + newTotQty;}
                                    else totalQty = totalQty + newTotQty;}
                                    else totalQty = totalQty + newTotQty;
                                    // end of packing calculation

                                    totalAmount = (float) (totalAmount + (newTotQty * Float.parseFloat(pdAmt1)));

                                }

                                // Written after each product, so the last product's pass leaves
                                // the final totals.
                                AppProperty.total_amount = String.format("%s", Util.formater.format(totalAmount));
                                AppProperty.total_count = String.format("%d", totalQty);
                            }

                            // Notifies the list adapter, if one was given.
                            if (itemAdapter != null) {
                                itemAdapter.notifyDataSetChanged();
                            }

                            // Same currency prefix rules as elsewhere.
                            if (tvAmount != null) {
                                if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase("INR"))
                                {
                                    tvAmount.setText(INR + String.format("%s", AppProperty.total_amount));}

                                else if (AppProperty.buyerCurrencySymbol.equalsIgnoreCase(UILApplication.getAppContext().getString(R.string.code_hash)))
                                {
                                    String USD_price=UILApplication.getAppContext().getString(R.string.code_sign);
                                    tvAmount.setText(USD_price + String.format("%s", AppProperty.total_amount));
                                }

                                else
                                {
                                    tvAmount.setText(USD + String.format("%s", AppProperty.total_amount));
                                }

                            }

                            if (tvQty != null && QueryCartFragment.itemData != null) {
                                tvQty.setText(String.format("%s", AppProperty.total_count));

                            }
                            try {
                                calculateDeliveryCharges(tvDeliveryCharge);
                            } catch (NumberFormatException nan) {
                                nan.printStackTrace();
                            }
                            if (imagePagerAdapter != null) {
                                imagePagerAdapter.notifyDataSetChanged();
                            }
                            // Unlike QuantitySelector, this dialog notifies only
                            // addTOCartInterface and updateAmount.
                            if (addTOCartInterface != null)
                                addTOCartInterface.addtoCart(Constants.productsnew.get(selectedProductId));

                            // Reports the recomputed totals.
                            if (updateAmount != null) {
                                updateAmount.updateAmount(AppProperty.total_amount, AppProperty.total_count);
                            }

                        }

                    } catch (Exception ex) {
                        Toast.makeText(UILApplication.getAppContext(), "Error Adding item", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }

                    // Drops any recompute thread wrapper left from QuantitySelector.
                    if (myThread != null) {
                        try {
                            myThread.interrupt();
                            myThread = null;
                        } catch (Exception e) {
                        }
                    }

                    // Hides the keyboard; with nothing focused the call throws and is ignored.
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }

                    dismiss();
                }
            });
            // Cancel notifies addTOCartInterface, clears the thread wrapper, hides the keyboard
            // and dismisses, leaving the cart unchanged.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (addTOCartInterface != null) {
                        addTOCartInterface.cancelCart();
                    }

                    if (myThread != null) {
                        try {
                            myThread.interrupt();
                            myThread = null;
                        } catch (Exception e) {
                        }
                    }
                    try {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {
                    }
                    dismiss();
                }
            });

            // Wraps the layout in a plain AlertDialog built on the stored activity.
            dialog = new AlertDialog.Builder(activity)
                    .setView(view).create();


            return dialog;
        }
    }

    /**
     * Pager adapter with one page per ProductData row. Each page shows the row's image, size,
     * colour, price, item code and stock, plus a row for each non-empty additional detail, and
     * hides the parts that have no value.
     */
    public static class PromoAdapterProductData extends PagerAdapter {
        public ArrayList<ProductData> mProductDataList;
        private LayoutInflater inflater;

        /**
         * Uses the given list directly, so showPromoDialog passes a copy.
         */
        PromoAdapterProductData(ArrayList<ProductData> mProductData) {
            this.mProductDataList = mProductData;
            // MainActivity.activity must be set before an adapter is created.
            inflater = MainActivity.activity.getLayoutInflater();
        }

        /**
         * Only tells the pager to redraw; the list itself is unchanged.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view added in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per row.
            return mProductDataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            PromoHolder holder = new PromoHolder();
            View imageLayout = inflater.inflate(R.layout.image_dialog, view, false);
            holder.imageView = imageLayout.findViewById(R.id.image);
            holder.tvSizeUnit = imageLayout.findViewById(R.id.size_tv);
            holder.tvColor = imageLayout.findViewById(R.id.color_tv);
            holder.tvPrice = imageLayout.findViewById(R.id.price_tv);
            holder.tvItemCode = imageLayout.findViewById(R.id.itemcode_tv);
            holder.tvStock = imageLayout.findViewById(R.id.stock_tv);
            holder.viewGroup = imageLayout.findViewById(R.id.mylayout);
            holder.sizeUnitLayout = (TableRow) imageLayout.findViewById(R.id.size_table);
            holder.itemcodeLayout = (TableRow) imageLayout.findViewById(R.id.itemcode_table);
            holder.colorLayout = (TableRow) imageLayout.findViewById(R.id.color_table);
            holder.priceLayout = (TableRow) imageLayout.findViewById(R.id.price_table);
            holder.stockLayout = (TableRow) imageLayout.findViewById(R.id.stock_table);
            holder.tableAdditionalDetails = imageLayout.findViewById(R.id.tableAdditionalDetails);

            // Each detail row is hidden when its value is blank after trimming.
            holder.sizeUnitLayout.setVisibility(mProductDataList.get(position).getSizeUnitValue().trim().isEmpty() ? View.GONE : View.VISIBLE);
            holder.itemcodeLayout.setVisibility(mProductDataList.get(position).getItemCode().trim().isEmpty() ? View.GONE : View.VISIBLE);
            holder.colorLayout.setVisibility(mProductDataList.get(position).getColor().trim().isEmpty() ? View.GONE : View.VISIBLE);
            // This visibility is replaced just below by the stock visibility rules.
            holder.stockLayout.setVisibility(mProductDataList.get(position).getAvailableStock() == 0 ? View.GONE : View.VISIBLE);
            holder.tableAdditionalDetails.setVisibility(mProductDataList.get(position).getAdditionalDetails().trim().isEmpty() ? View.GONE : View.VISIBLE);

            // Stock is shown only when buyerStockVisibility is "true", the stock module is on and
            // stock is above 0.
            if (AppProperty.buyerStockVisibility.equalsIgnoreCase("true")) {
                if (ClientConfig.enablestockModule) {
                    if (mProductDataList.get(position).getAvailableStock() <= 0) {
                        holder.stockLayout.setVisibility(View.GONE);
                    } else {
                        holder.stockLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.stockLayout.setVisibility(View.GONE);
                }
            } else {
                holder.stockLayout.setVisibility(View.GONE);
            }
            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                wsObj.setFont(holder.viewGroup, typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                holder.tvSizeUnit.setText(mProductDataList.get(position).getSizeUnitValue()+mProductDataList.get(position).getSizeUnit());
                holder.tvColor.setText(mProductDataList.get(position).getColor());
                // With prices hidden the price row is gone. Otherwise it is made visible only for
                // a non-zero price1 and keeps its layout default for 0.
                if (!AppProperty.showPrice) {
                    holder.priceLayout.setVisibility(View.GONE);
                } else {
                    // Both sides of the condition read price1, so only price1 decides visibility.
                    if (mProductDataList.get(position).getPrice1() != 0 || mProductDataList.get(position).getPrice1() != 0) {
                        holder.priceLayout.setVisibility(View.VISIBLE);
                    }
                    // The price is written as String.valueOf of a double, so 250 shows as "250.0".
                    holder.tvPrice.setText(String.valueOf(mProductDataList.get(position).getPrice1()));
                }
                holder.tvItemCode.setText(mProductDataList.get(position).getItemCode());
                holder.tvStock.setText(String.valueOf(mProductDataList.get(position).getAvailableStock()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Additional details are a JSON object whose key and value pairs become title and
            // value rows. For example, {"Fabric":"Cotton","Fit":""} gives a single row, because
            // empty values are skipped.
            String jsonAdditionalDetails = mProductDataList.get(position).getAdditionalDetails();
            if (jsonAdditionalDetails != null && !jsonAdditionalDetails.isEmpty()) {
                holder.tableAdditionalDetails.setVisibility(View.VISIBLE);
                try {
                    JSONObject additionalDetails;
                    additionalDetails = new JSONObject(jsonAdditionalDetails);
                    // Keys come from names(), so the rows follow that key order.
                    for (int i = 0; i < additionalDetails.names().length(); i++) {
                        String title = additionalDetails.names().getString(i).toString();
                        String value = additionalDetails.get(additionalDetails.names().getString(i)).toString();

                        // Values are converted with toString, so numbers and nested objects show
                        // as their JSON text.
                        if (value != null && !value.isEmpty()) {
                            if ((value != null && !value.isEmpty())) {
                                LayoutInflater vi = (LayoutInflater) UILApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                LinearLayout rowView = null;
                                rowView = (LinearLayout) vi.inflate(R.layout.item_raw, null);
                                // The row layout is item_raw by default, or item_raw2 when the
                                // product-details default feature is off.
                                if (!UILApplication.getAppFeatures().isShow_product_details_default()) {
                                    rowView = (LinearLayout) vi.inflate(R.layout.item_raw2, null);
                                }
                                TextView titleTextView = rowView.findViewById(R.id.title_tv);
                                TextView valueTextView = rowView.findViewById(R.id.value_tv);

                                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(),
                                        AppProperty.fontStyle);
                                valueTextView.setText(value);
                                valueTextView.setTypeface(typeface);
                                titleTextView.setText(title);
                                titleTextView.setTypeface(typeface);
                                holder.tableAdditionalDetails.addView(rowView);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.tableAdditionalDetails.setVisibility(View.GONE);
            }
            // Full image load without a progress bar or message view.
            loadImage(holder.imageView, mProductDataList.get(position).getImageUrl(), null, null);
            try {
                // Pages are inserted at index 0 of the pager's children.
                view.addView(imageLayout, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches the object returned by instantiateItem, which is the page view
            // itself.
            return view.equals(object);
        }

        /**
         * No state is restored; the pager rebuilds pages from the list.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Nothing is saved, so the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Per-page view references filled in by the promo adapters; each adapter sets only the fields
     * its layout uses.
     */
    static class PromoHolder {
        ImageView imageView;
        TextView title;
        TextView tvSizeUnit;
        LinearLayout sizeUnitLayout;
        TextView tvColor;
        LinearLayout colorLayout;
        TextView tvPrice;
        LinearLayout priceLayout;
        TextView tvItemCode;
        LinearLayout itemcodeLayout;
        TextView tvStock;
        LinearLayout stockLayout;
        ViewGroup viewGroup;
        TableLayout tableAdditionalDetails;

    }


    /**
     * Pager adapter over parallel arrays of image URLs, titles and descriptions. Each page shows
     * the image and its title. refresh reloads the arrays from the Constants image viewer lists.
     */
    public static class PromoAdapter extends PagerAdapter {

        public String[] images,titles,description;
        private LayoutInflater inflater;

        /**
         * Arrays are used as given until refresh replaces them.
         */
        PromoAdapter(String[] images,String[] titles,String[] description) {
            this.images = images;
            this.titles = titles;
            this.description = description;
            inflater = MainActivity.activity.getLayoutInflater();
        }

        /**
         * Rebuilds all three arrays from Constants.imageViewerUrls, imageViewerTitle and
         * imageViewerDesc, then redraws.
         */
        public void refresh() {
            images = Constants.imageViewerUrls.toArray(new String[ Constants.imageViewerUrls.size()]);
            titles = Constants.imageViewerTitle.toArray(new String[Constants.imageViewerTitle.size()]);
            description = Constants.imageViewerDesc.toArray(new String[Constants.imageViewerDesc.size()]);
            notifyDataSetChanged();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the images array, which may be longer than the titles array.
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            PromoHolder holder = new PromoHolder();
            View imageLayout = inflater.inflate(R.layout.image_dialog, view, false);
            holder.imageView = imageLayout.findViewById(R.id.image);
            holder.title = imageLayout.findViewById(R.id.title);
            try {
                Typeface typeface = Typeface.createFromAsset(UILApplication.getAppContext().getAssets(), AppProperty.fontStyle);
                holder.title.setTypeface(typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The title lookup is guarded because the titles array can be shorter than images,
            // since a line with a size value but no unit adds no title.
            try{holder.title.setText(titles[position]);}catch(Exception ex){ex.printStackTrace();}

            // Loads the page image without a progress bar or message view.
            loadImage(holder.imageView, images[position], null, null);

            try {
                view.addView(imageLayout, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


}
