/*
 * Holds the app feature settings as one object built by Gson from JSON text, and screens read them
 * only through getters. Most values are passed back exactly as stored. The one that is worked out
 * is getProductScaleTYpe, which matches the stored text against the ImageView.ScaleType names and
 * returns FIT_CENTER when nothing matches. Nothing in the class changes a value after parsing, and
 * there are no setters.
 */
package com.milalor.util;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app feature flags: ClientConfig.appFeatures (JSON) parsed by Gson. Each field name is the
 * JSON key. A key the JSON does not have keeps the value given here: flags are off, texts are
 * empty, the promo timer is 7500 ms (as Util.hasData) and no field is hidden.
 */
public class AppFeatures {

    /**
     * Gson matches these fields to JSON keys letter for letter, so renaming a field, spelling
     * included, stops its key from being read and leaves the flag false.
     */
    private boolean auto_place_order;
    private boolean blutooth_printer;
    private boolean category_restricted_search;
    private boolean enable_grid_prodcut_click;
    private boolean enable_promo_click;
    private boolean has_print;
    private boolean product_availability_check;
    private boolean showDirectQtyLayout;
    private boolean showItemcode;
    private boolean show_all_price;
    private boolean show_banner_and_promo;
    private boolean show_billing_shipping_address;
    private boolean show_cart_options;
    private boolean show_cart_options_in_hiddenlist;
    private boolean show_categories;
    private boolean show_category_card_layout;
    private boolean show_category_name;
    private boolean show_category_name_inside;
    private boolean show_category_tab_on_search;
    private boolean show_continue_shopping;
    private boolean show_customized_fields;
    private boolean show_department_name;
    private boolean show_filter_price;
    private boolean show_hidden_category;
    private boolean show_home_filter_layout;
    private boolean show_horizontal_grid_item;
    private boolean show_image_grid_page;
    private boolean show_image_order_form;
    private boolean show_instant_order_status;
    private boolean show_modify_billing_text;
    private boolean show_name_customeList;
    private boolean show_order_form_food_type;
    private boolean show_order_recieved_button;
    private boolean show_ordering_unit_in_grid;
    private boolean show_packing_amount;
    private boolean show_packing_in_grid;
    private boolean show_product_card_layout;
    private boolean show_product_details_default;
    private boolean show_promo_list;
    private boolean show_referenceno;
    private boolean show_requirement;
    private boolean show_requirement_product_details;
    private boolean show_save_order;
    private boolean show_selected_department;
    private boolean show_seller_name;
    private boolean show_sellers_in_home;
    private boolean show_stock_thumbnail;
    private boolean show_sub_category;
    private boolean track_sellers;
    private boolean show_order_type;

    /**
     * These texts are passed on as stored. An explicit JSON null replaces the empty default with
     * null, so callers that compare them should allow for that.
     */
    private String category_grid_type = "";
    private String department_grid_type = "";
    private String product_grid_type = "";
    private String product_filter_category = "";
    /**
     * Unlike the other texts, the sort has a non-empty default, so "new" is returned when the JSON
     * has no default_sort key.
     */
    private String default_sort = "new";
    private String volumetric_weight = "";
    /**
     * Scale type of the product grid images, by ImageView.ScaleType name ("CENTER_CROP",
     * "centerCrop", "fit_xy"...). Empty or unknown keeps the ImageView default, FIT_CENTER.
     */
    private String product_scale_type = "";
    /**
     * The timer is in milliseconds. A JSON value that is not a whole number makes Gson fail the
     * whole parse rather than fall back to 7500.
     */
    private int promo_animation_time = 7500;
    /**
     * This has no initialiser, so it is 0 when the JSON lacks the key.
     */
    private int product_description_type;
    /**
     * Product fields to leave blank when SOAP product data is parsed ("GST", "brand", ...).
     */
    private List<String> hidden_fields = new ArrayList<>();

    /**
     * Each boolean getter returns the parsed value as it is, and false when the key was absent or
     * JSON null, because Gson skips null for primitive fields.
     */
    public boolean isAuto_place_order() {
        return auto_place_order;
    }

    public boolean isBlutooth_printer() {
        return blutooth_printer;
    }

    public boolean isCategory_restricted_search() {
        return category_restricted_search;
    }

    public boolean isEnable_grid_prodcut_click() {
        return enable_grid_prodcut_click;
    }

    public boolean isEnable_promo_click() {
        return enable_promo_click;
    }

    public boolean isHas_print() {
        return has_print;
    }

    public boolean isProduct_availability_check() {
        return product_availability_check;
    }

    public boolean isShowDirectQtyLayout() {
        return showDirectQtyLayout;
    }

    public boolean isShowItemcode() {
        return showItemcode;
    }

    public boolean isShow_all_price() {
        return show_all_price;
    }

    public boolean isShow_banner_and_promo() {
        return show_banner_and_promo;
    }

    public boolean isShow_billing_shipping_address() {
        return show_billing_shipping_address;
    }

    public boolean isShow_cart_options() {
        return show_cart_options;
    }

    public boolean isShow_cart_options_in_hiddenlist() {
        return show_cart_options_in_hiddenlist;
    }

    public boolean isShow_categories() {
        return show_categories;
    }

    public boolean isShow_category_card_layout() {
        return show_category_card_layout;
    }

    public boolean isShow_category_name() {
        return show_category_name;
    }

    public boolean isShow_category_name_inside() {
        return show_category_name_inside;
    }

    public boolean isShow_category_tab_on_search() {
        return show_category_tab_on_search;
    }

    public boolean isShow_continue_shopping() {
        return show_continue_shopping;
    }

    public boolean isShow_customized_fields() {
        return show_customized_fields;
    }

    public boolean isShow_department_name() {
        return show_department_name;
    }

    public boolean isShow_filter_price() {
        return show_filter_price;
    }

    public boolean isShow_hidden_category() {
        return show_hidden_category;
    }

    public boolean isShow_home_filter_layout() {
        return show_home_filter_layout;
    }

    public boolean isShow_horizontal_grid_item() {
        return show_horizontal_grid_item;
    }

    public boolean isShow_image_grid_page() {
        return show_image_grid_page;
    }

    public boolean isShow_image_order_form() {
        return show_image_order_form;
    }

    public boolean isShow_instant_order_status() {
        return show_instant_order_status;
    }

    public boolean isShow_modify_billing_text() {
        return show_modify_billing_text;
    }

    public boolean isShow_name_customeList() {
        return show_name_customeList;
    }

    public boolean isShow_order_form_food_type() {
        return show_order_form_food_type;
    }

    public boolean isShow_order_recieved_button() {
        return show_order_recieved_button;
    }

    public boolean isShow_ordering_unit_in_grid() {
        return show_ordering_unit_in_grid;
    }

    public boolean isShow_packing_amount() {
        return show_packing_amount;
    }

    public boolean isShow_packing_in_grid() {
        return show_packing_in_grid;
    }

    public boolean isShow_product_card_layout() {
        return show_product_card_layout;
    }

    public boolean isShow_product_details_default() {
        return show_product_details_default;
    }

    public boolean isShow_promo_list() {
        return show_promo_list;
    }

    public boolean isShow_referenceno() {
        return show_referenceno;
    }

    public boolean isShow_requirement() {
        return show_requirement;
    }

    public boolean isShow_requirement_product_details() {
        return show_requirement_product_details;
    }

    public boolean isShow_save_order() {
        return show_save_order;
    }

    public boolean isShow_selected_department() {
        return show_selected_department;
    }

    public boolean isShow_seller_name() {
        return show_seller_name;
    }

    public boolean isShow_sellers_in_home() {
        return show_sellers_in_home;
    }

    public boolean isShow_stock_thumbnail() {
        return show_stock_thumbnail;
    }

    public boolean isShow_sub_category() {
        return show_sub_category;
    }

    public boolean isTrack_sellers() {
        return track_sellers;
    }

    /**
     * This flag is read through a get-prefixed getter rather than an is-prefixed one, so callers
     * use getShow_order_type.
     */
    public boolean getShow_order_type() {
        return show_order_type;
    }

    public String getCategory_grid_type() {
        return category_grid_type;
    }

    public String getDepartment_grid_type() {
        return department_grid_type;
    }

    public String getProduct_grid_type() {
        return product_grid_type;
    }

    public String getProduct_filter_category() {
        return product_filter_category;
    }

    public String getDefault_sort() {
        return default_sort;
    }

    public String getVolumetric_weight() {
        return volumetric_weight;
    }

    public int getPromo_animation_time() {
        return promo_animation_time;
    }

    public int getProduct_description_type() {
        return product_description_type;
    }

    /**
     * Works out the scale type from the stored text each time it is called. Nothing is cached, so
     * the loop over ImageView.ScaleType.values() runs on every call.
     */
    public ImageView.ScaleType getProductScaleTYpe() {
        // This is needed because an explicit JSON null for product_scale_type leaves the field
        // null. That case goes straight to the FIT_CENTER fallback.
        if (product_scale_type != null) {
            // Underscores are dropped on both sides so that "center_crop", "centerCrop" and
            // "CENTER_CROP" all become "centercrop" before a case-insensitive compare. Leading and
            // trailing spaces are trimmed from the stored text only.
            String wanted = product_scale_type.replace("_", "").trim();
            for (ImageView.ScaleType scaleType : ImageView.ScaleType.values()) {
                // Worked example: "fit_xy" becomes "fitxy", which equals FIT_XY with its
                // underscore removed, so FIT_XY is returned. Empty text matches no name and falls
                // through.
                if (scaleType.name().replace("_", "").equalsIgnoreCase(wanted)) {
                    return scaleType;
                }
            }
        }
        // Reached for null, empty or unrecognised text, for example "stretch".
        return ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * Returns the list object itself, not a copy, so a caller that adds or removes names changes
     * what every later caller sees.
     */
    public List<String> getHidden_fields() {
        return hidden_fields;
    }
}
