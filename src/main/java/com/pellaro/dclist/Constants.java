/*
 * Collects fixed keys and codes alongside mutable static collections. The fixed part covers string
 * keys for intents and data, request and message codes, and category names. The collections act as
 * process-wide storage for products, the cart, notification data and the image viewer. Because
 * they are static and nothing here ever clears them, their contents last as long as the process
 * and every screen sees the same objects. SparseArray, ArrayList and LinkedHashMap are not
 * synchronised, so use from more than one thread needs outside coordination.
 */
package com.pellaro.dclist;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Class defines constants
 */
public final class Constants {



    /**
     * These are string keys, compared by text, so a caller and a receiver must use the same
     * constant.
     */
    public static final String SUCCESS = "success";
    public static final String STATUS = "status";
    public static final String IMAGE = "image";
    public static final String ATTACHMENT = "attachment";
    /**
     * The five message codes, 2001 to 2005, are distinct from each other and from the request
     * codes declared below.
     */
    public static final int FETCH_STARTED = 2001;
    public static final int FETCH_COMPLETED = 2002;
    public static final int PERMISSION_GRANTED = 2003;
    public static final int PERMISSION_DENIED = 2004;
    public static final int ERROR = 2005;
    public static final String SELLER_LATITUDE = "seller_latitude";
    public static final String SELLER_LONGITUDE = "seller_longitude";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String INTENT_EXTRA_IMAGES = "images";
    public static final String INTENT_EXTRA_CROPPED_IMAGES = "cropedimages";
    public static final String INTENT_EXTRA_ALBUM = "album";
    public static final String INTENT_EXTRA_LIMIT = "limit";
    /**
     * These request codes are all distinct values, so results routed through a single
     * onActivityResult can be told apart.
     */
    public static final int REQUEST_CODE = 2000;
    public static final int PREVIEW_REQUEST_CODE = 10003;
    public static final int REQUEST_CODE_PREVIEW = 2010;
    public static final int REQUEST_CROP = 1233;
    /**
     * This is the only non-final int here. It starts at 0, not at DEFAULT_LIMIT, because nothing
     * in this class assigns it.
     */
    public static int limit;
    public static final int DEFAULT_LIMIT = 10;
    public static final String ORDER_REFERENCE = "order_reference";
    public static final String BILLING_ADDRESS = "billing_address";
    public static final String SHIPPING_ADDRESS = "shipping_address";
    public static final String PRODUCT_PAGE_PAGER = "pager";
    public static final String PRODUCT_PAGE_SLIDER = "slider";
    /**
     * A SparseArray maps int keys without boxing them, and iterating by index visits entries in
     * ascending key order.
     */
    public static SparseArray<Product> sparseProductsforInstaCart = new SparseArray<Product>();
    /**
     * A LinkedHashMap keeps insertion order, so iterating over productsnew and all_productsnew
     * returns products in the order they were put in.
     */
    public static LinkedHashMap<Integer, Product> productsnew =  new LinkedHashMap<Integer, Product>();
    public static LinkedHashMap<Integer, Product> all_productsnew =  new LinkedHashMap<Integer, Product>();
    /**
     * productsToDisplay and filteredProductsToDisplay are separate list objects, so changing one
     * never changes the other.
     */
    public static ArrayList<Product> productsToDisplay =  new ArrayList<Product>();
    public static SparseArray<Product> cart_products =  new SparseArray<Product>();
    public static ArrayList<Product> filteredProductsToDisplay =  new ArrayList<Product>();
    /**
     * These six notification lists are independent, and nothing here keeps their lengths in step.
     */
    public static ArrayList<String>notificationMessages = new ArrayList<String>();
    public static ArrayList<String>notificationMessagesID = new ArrayList<String>();
    public static ArrayList<String>notificationMessagesDate = new ArrayList<String>();
    public static ArrayList<Boolean>notificationMessagesStatus = new ArrayList<Boolean>();
    public static ArrayList<String>notificationMessagesAttachment = new ArrayList<String>();
    public static ArrayList<String>notificationMessagesImage = new ArrayList<String>();
    public static ArrayList<String> searchProductsCategoryList = new ArrayList<String>();
    public static final String HOME_FILTER = "home_filter";
    public static String IMAGE_CROP = "image_crop";
    public static SparseArray<Product> glitianiProducts = new SparseArray<Product>();
    public static final String CATEGORY_TSHIRT = "TShirt";
    public static final String CATEGORY_TSHIRT_DUAL = "TshirtDual";


    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 23;
    public static final String CATEGORY_CORPORATE_MUG = "Corporate Mugs";
    public static final String CATEGORY_BLACK_MUG = "Black Mug";
    public static final String CATEGORY_WHITE_MUG = "White Mug";
    public static final String CATEGORY_KEYCHAIN = "Keychain";
    public static final String CATEGORY_PILLOW = "Pillow";
    public static final String CATEGORY_PHOTO_FRAMES = "Frames";
    public static final String CATEGORY_PHOTO_PRINTS = "Photo Prints";
    public static final String CATEGORY_GREETINGS = "Greeting";
    public static final String CATEGORY_FRAMES_LAMINATION = "Lamination & Frames";
    public static final String CATEGORY_SPECIAL_GIFTS = "Special Gifts";
    public static final String CATEGORY_PREMIUM_LAMINATION = "Laminations";
    public static final String CATEGORY_PORTRAIT = "Portrait Frame";
    public static final String CATEGORY_LANDSCAPE = "Landscape Frame";
    public static final String CATEGORY_CAR = "Car Graphics";
    public static final String CATEGORY_LAPTOP = "Laptop Laminate";
    public static final String CATEGORY_MOBILE = "Mobile Laminate";
    public static final String CATEGORY_CAR_CUSTOMIZATION = "Car Customization";
    public static final String CATEGORY_TROPHY = "Trophy";
    public static final String CATEGORY_PRINTS = "Prints";
    public static String YOUTUBE = "youtube.com/watch?v=";
    /**
     * Both endpoints are written out in full rather than built from ClientConfig.REST_HOSTNAME.
     * Changing that host leaves these two unchanged.
     */
    public static final String APP_VERSION = "http://services.orders.example:8080/BizmateAPI/getLatestVersion";
    public static final String LICENCE_URL = "http://services.orders.example:8080/BizmateAPI/GetConfig";
    public static final String CUSTOMER_LIST = "customerlist.txt";
    public static ArrayList<String> imageViewerUrls = new ArrayList<String>();
    public static ArrayList<String> imageViewerTitle = new ArrayList<String>();
    public static ArrayList<String> imageViewerDesc = new ArrayList<String>();

    /**
     * SparseArray.get returns null for a missing key, so a caller must handle a product with no
     * list before iterating.
     */
    public static SparseArray<ArrayList<ProductData>> productData = new SparseArray<ArrayList<ProductData>>();



    /**
     * The private constructor, together with the final class, means Constants can never be
     * instantiated or subclassed.
     */
    private Constants() {
    }


    /**
     * Extra information for loader
     */
    public static class Extra {
        /**
         * IMAGES and IMAGE_POSITION use the image loader library's package-style key names, while
         * the other keys are plain words.
         */
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        public static final String IMAGE_URLS = "IMAGE_URLS";
        public static final String PRODUCTIDS = "PRODUCTIDS";
        public static final String PRODUCTS_FROM = "products_from";
    }


}
