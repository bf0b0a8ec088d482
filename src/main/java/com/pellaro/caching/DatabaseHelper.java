/*
 * Wraps one SQLite database of fifteen tables. The cart keeps one row per product, with its Cart
 * list Java-serialized into a BLOB. Offline quotation envelopes are stored with a status.
 * Catalogue and login SOAP responses are cached as text, and several slots hold one JSON or text
 * value each. Most single-value tables are held to one row by CHECK(_id=1), so putSingle's REPLACE
 * overwrites that row and getSingle reads it back. Every instance works through the static shared
 * helper via db(), and every database access takes the static LOCK, so calls from different
 * helpers and threads run one at a time. Any schema version change drops all tables and creates
 * them again empty.
 */
package com.pellaro.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.customlistviewswipe.ItemRow;
import com.pellaro.dclist.AppProperty;
import com.pellaro.dclist.Cart;
import com.pellaro.dclist.Category;
import com.pellaro.dclist.Customer;
import com.pellaro.dclist.OrderedCart;
import com.pellaro.dclist.Promo;
import com.pellaro.dclist.QuoteRequest;
import com.pellaro.digitalcatalogue.fragment.QueryCartFragment;
import com.pellaro.mmc.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local SQLite store: the cart, offline orders, the offline catalogue (raw SOAP XML),
 * the offline login, the JSON copies of categories, promos and sellers, the POS saved orders and
 * tables, and the client config.
 *
 * Helpers are created in many places and used from worker threads, so every instance works on
 * one shared database, and every method holds one lock. A helper stays usable after
 * closeDBConnection(): the next call opens the database again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/** Util.backupData/restoreData copy the database file by this name. */
	private static final String DATABASE_NAME = "dc";

	private static final String TABLE_CART = "cart";
	private static final String TABLE_OFFLINE_ORDER = "offline_order";
	private static final String TABLE_DEPARTMENT_XML = "department_xml";
	private static final String TABLE_CATEGORY_XML = "category_xml";
	private static final String TABLE_SUBCATEGORY_XML = "subcategory_xml";
	private static final String TABLE_PRODUCT_XML = "product_xml";
	private static final String TABLE_SEARCH_PRODUCT = "search_product";
	private static final String TABLE_CATEGORY_ONLINE = "category_online";
	private static final String TABLE_PROMO_ONLINE = "promo_online";
	private static final String TABLE_SELLERS_ONLINE = "sellers_online";
	private static final String TABLE_USER_CREDENTIALS = "user_credentials";
	private static final String TABLE_POS_SAVED_ORDER = "pos_saved_order";
	private static final String TABLE_POS_TABLE = "pos_table";
	private static final String TABLE_SALESPERSON_CUSTOMER = "salesperson_customer";
	private static final String TABLE_CONFIG = "config";

	/**
	 * Must name every table in CREATE_TABLES: dropAndCreate drops only these, and onCreate's
	 * CREATE TABLE would fail on any table left behind.
	 */
	private static final String[] TABLES = {TABLE_CART, TABLE_OFFLINE_ORDER, TABLE_DEPARTMENT_XML,
			TABLE_CATEGORY_XML, TABLE_SUBCATEGORY_XML, TABLE_PRODUCT_XML, TABLE_SEARCH_PRODUCT,
			TABLE_CATEGORY_ONLINE, TABLE_PROMO_ONLINE, TABLE_SELLERS_ONLINE, TABLE_USER_CREDENTIALS,
			TABLE_POS_SAVED_ORDER, TABLE_POS_TABLE, TABLE_SALESPERSON_CUSTOMER, TABLE_CONFIG};

	/**
	 * product_id is UNIQUE, so re-adding a product with REPLACE deletes the old row and inserts a
	 * new one with a higher _id, which moves it to the end of getCartData's order.
	 */
	private static final String[] CREATE_TABLES = {
			"CREATE TABLE " + TABLE_CART + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " product_id INTEGER NOT NULL UNIQUE, qty INTEGER, name TEXT, item_code TEXT,"
					+ " department TEXT, image_url TEXT, carts BLOB, tax_type TEXT, shipping_charge TEXT,"
					+ " style TEXT, brand TEXT, additional_details TEXT, gst TEXT, hsn_code TEXT,"
					+ " price TEXT, net_weight REAL, gross_weight REAL, pieces REAL)",
			"CREATE TABLE " + TABLE_OFFLINE_ORDER + " (order_no TEXT PRIMARY KEY, envelope_xml TEXT NOT NULL,"
					+ " status TEXT NOT NULL DEFAULT 'pending', created_at INTEGER)",
			"CREATE TABLE " + TABLE_DEPARTMENT_XML + " (_id INTEGER PRIMARY KEY CHECK(_id=1), xml TEXT)",
			"CREATE TABLE " + TABLE_CATEGORY_XML + " (_id INTEGER PRIMARY KEY CHECK(_id=1), xml TEXT)",
			"CREATE TABLE " + TABLE_SUBCATEGORY_XML + " (category_id TEXT PRIMARY KEY, xml TEXT)",
			"CREATE TABLE " + TABLE_PRODUCT_XML + " (category_id TEXT PRIMARY KEY, xml TEXT)",
			"CREATE TABLE " + TABLE_SEARCH_PRODUCT + " (_id INTEGER PRIMARY KEY, data TEXT)",
			"CREATE TABLE " + TABLE_CATEGORY_ONLINE + " (_id INTEGER PRIMARY KEY CHECK(_id=1), json TEXT)",
			"CREATE TABLE " + TABLE_PROMO_ONLINE + " (_id INTEGER PRIMARY KEY CHECK(_id=1), json TEXT)",
			"CREATE TABLE " + TABLE_SELLERS_ONLINE + " (_id INTEGER PRIMARY KEY CHECK(_id=1), json TEXT)",
			"CREATE TABLE " + TABLE_USER_CREDENTIALS + " (login_id TEXT PRIMARY KEY, password TEXT, response_xml TEXT)",
			"CREATE TABLE " + TABLE_POS_SAVED_ORDER + " (_id INTEGER PRIMARY KEY CHECK(_id=1), json TEXT)",
			"CREATE TABLE " + TABLE_POS_TABLE + " (_id INTEGER PRIMARY KEY CHECK(_id=1), data TEXT)",
			"CREATE TABLE " + TABLE_SALESPERSON_CUSTOMER + " (_id INTEGER PRIMARY KEY CHECK(_id=1), xml TEXT)",
			"CREATE TABLE " + TABLE_CONFIG + " (_id INTEGER PRIMARY KEY CHECK(_id=1), config TEXT, version INTEGER)"};

	/**
	 * Status given to a newly stored offline order. Anything other than R.string.synced means the
	 * order still has to be sent.
	 */
	private static final String STATUS_PENDING = "pending";

	/**
	 * Filled by GetPendingOrderData, one entry per stored order at the same index in all three:
	 * the request to send, its status (getStatus()) and the order number UpdateOrderData takes.
	 */
	public static ArrayList<SoapObject> orderList = new ArrayList<>();
	public static ArrayList<QuoteRequest> offlineOrderList = new ArrayList<>();
	public static ArrayList<String> poNum = new ArrayList<>();

	/**
	 * Static, so it guards the database and the shared field across every instance.
	 */
	private static final Object LOCK = new Object();
	/**
	 * The helper whose connection every instance uses. It is replaced only when a helper is made
	 * for another application context.
	 */
	private static DatabaseHelper shared;

	/**
	 * Compared by identity in the constructor to decide whether this helper takes over as shared.
	 */
	private final Context appContext;

	public DatabaseHelper(Context ctx) {
		// dbVersion must parse as an int, otherwise construction throws NumberFormatException.
		// Changing it triggers onUpgrade or onDowngrade on the next open, and both wipe all data.
		super(appContextOf(ctx), DATABASE_NAME, null, Integer.parseInt(AppProperty.dbVersion.trim()));
		appContext = appContextOf(ctx);
		synchronized (LOCK) {
			// Helpers made from two activities of one app get the same application context, so the
			// first helper stays shared and the later one never opens its own connection.
			if (shared == null || shared.appContext != appContext) {
				if (shared != null)
					shared.close();
				shared = this;
			}
		}
	}

	private static Context appContextOf(Context ctx) {
		// Falls back to ctx itself when no application context is returned.
		Context app = ctx.getApplicationContext();
		return app != null ? app : ctx;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES)
			db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: any version change loses the cart, the config and offline orders
		// that have not been sent.
		dropAndCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropAndCreate(db);
	}

	private void dropAndCreate(SQLiteDatabase db) {
		for (String table : TABLES)
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}

	/**
	 * The shared database, opened again if it was closed. Callers hold LOCK.
	 */
	private static SQLiteDatabase db() {
		// shared is set in every constructor, so it is non-null once any helper exists;
		// getWritableDatabase opens the database again if closeDBConnection closed it.
		return shared.getWritableDatabase();
	}

	/************************* Cart *************************/

	public void addData(int qty, String productId, String name, String itemCode, String department,
			String imageUrl, ArrayList<Cart> carts, String taxType, String shippingCharge, String style,
			String brand, String additionalDetails, String gst, String hsnCode, String price,
			double netWeight, double grossWeight, double pieces) {
		ContentValues values = new ContentValues();
		// Unlike cartKey, a non-numeric id throws here; " 42 " is stored as 42.
		values.put("product_id", Integer.parseInt(productId.trim()));
		values.put("qty", qty);
		values.put("name", name);
		values.put("item_code", itemCode);
		values.put("department", department);
		values.put("image_url", imageUrl);
		// A null list is stored as NULL, and deserializeCarts reads NULL back as an empty list.
		values.put("carts", serializeCarts(carts));
		values.put("tax_type", taxType);
		values.put("shipping_charge", shippingCharge);
		values.put("style", style);
		values.put("brand", brand);
		values.put("additional_details", additionalDetails);
		values.put("gst", gst);
		values.put("hsn_code", hsnCode);
		values.put("price", price);
		values.put("net_weight", netWeight);
		values.put("gross_weight", grossWeight);
		values.put("pieces", pieces);
		synchronized (LOCK) {
			db().insertWithOnConflict(TABLE_CART, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Stores the product's carts. The quantity changes only when qty is above 0: the cart reload
	 * passes 0 after refreshing prices and keeps the stored quantity.
	 */
	public void updateData(String productId, int qty, ArrayList<Cart> carts) {
		// An id that is not a number makes this a silent no-op.
		Integer id = cartKey(productId);
		if (id == null)
			return;
		ContentValues values = new ContentValues();
		values.put("carts", serializeCarts(carts));
		// For example, qty 3 sets the quantity to 3, while qty 0 leaves the stored quantity
		// unchanged and replaces only the carts.
		if (qty > 0)
			values.put("qty", qty);
		synchronized (LOCK) {
			// When the product has no row, no row is updated and nothing is inserted.
			db().update(TABLE_CART, values, "product_id = ?", new String[]{String.valueOf(id)});
		}
	}

	public void deleteSingleItem(String productId) {
		Integer id = cartKey(productId);
		if (id == null)
			return;
		synchronized (LOCK) {
			db().delete(TABLE_CART, "product_id = ?", new String[]{String.valueOf(id)});
		}
	}

	public void deleteAllCartData() {
		clearTable(TABLE_CART);
	}

	public int getCartCount() {
		return countRows(TABLE_CART);
	}

	/**
	 * Rebuilds the in-memory cart from the stored rows: an OrderedCart and the productInfo carts
	 * for each product, and QueryCartFragment.itemData / AppProperty.nextaurantCartData, which are
	 * emptied first and refilled in the order the products were added. Returns the number of rows.
	 */
	public int getCartData() {
		synchronized (LOCK) {
			// Only these two lists are cleared; productInfo and orderedCart are overwritten entry
			// by entry, keyed by product id.
			QueryCartFragment.itemData.clear();
			AppProperty.nextaurantCartData.clear();
			// Ordered by _id, that is insertion order, so a product that was re-added comes last.
			Cursor c = db().query(TABLE_CART, null, null, null, null, null, "_id");
			try {
				int count = 0;
				while (c.moveToNext()) {
					count++;
					int productId = c.getInt(c.getColumnIndexOrThrow("product_id"));
					ArrayList<Cart> carts = deserializeCarts(c.getBlob(c.getColumnIndexOrThrow("carts")));
					String taxType = c.getString(c.getColumnIndexOrThrow("tax_type"));

					AppProperty.productInfo.put(productId, carts);
					AppProperty.orderedCart.put(productId, new OrderedCart(carts, taxType));

					ItemRow item = new ItemRow();
					item.setItemName(c.getString(c.getColumnIndexOrThrow("name")));
					item.setItemCode(c.getString(c.getColumnIndexOrThrow("item_code")));
					// With exactly one cart its colour, size and unit are shown; with several
					// carts, or none, those fields are left blank.
					if (carts.size() == 1) {
						item.setItemColor(carts.get(0).getCartColor());
						item.setItemSize(carts.get(0).getCartSizeUnitValue());
						item.setItemUnit(carts.get(0).getCartSizeUnit());
					} else {
						item.setItemColor("");
						item.setItemSize("");
						item.setItemUnit("");
					}
					item.setDepartment(c.getString(c.getColumnIndexOrThrow("department")));
					item.setItemId(productId);
					item.setItemQty(String.valueOf(c.getInt(c.getColumnIndexOrThrow("qty"))));
					// Every cart of a product carries the product's total amount.
					String amount = carts.isEmpty() ? null : carts.get(carts.size() - 1).getCartAmount();
					item.setItemAmount(amount != null ? amount : "");
					item.setUrl(c.getString(c.getColumnIndexOrThrow("image_url")));
					item.setShippingCharge(c.getString(c.getColumnIndexOrThrow("shipping_charge")));
					item.setStyle(c.getString(c.getColumnIndexOrThrow("style")));
					item.setBrand(c.getString(c.getColumnIndexOrThrow("brand")));
					item.setAdditionalDetails(c.getString(c.getColumnIndexOrThrow("additional_details")));
					item.setGST(c.getString(c.getColumnIndexOrThrow("gst")));
					item.setHSNCode(c.getString(c.getColumnIndexOrThrow("hsn_code")));
					item.setItemRate(c.getString(c.getColumnIndexOrThrow("price")));
					item.setOrderedUnit("");
					item.setCustomImage("");
					// Packing and food type are copied from the first cart only; with no carts the
					// ItemRow keeps its own defaults.
					if (!carts.isEmpty()) {
						item.setPacking(carts.get(0).getPacking());
						item.setFoodType(carts.get(0).getFoodType());
					}
					// REAL values are turned into text with String.valueOf, so a stored 2 becomes
					// "2.0".
					item.setNetWeight(String.valueOf(c.getDouble(c.getColumnIndexOrThrow("net_weight"))));
					item.setGrossWeight(String.valueOf(c.getDouble(c.getColumnIndexOrThrow("gross_weight"))));
					item.setPieces(String.valueOf(c.getDouble(c.getColumnIndexOrThrow("pieces"))));

					QueryCartFragment.itemData.add(item);
					AppProperty.nextaurantCartData.add(item);
				}
				return count;
			} finally {
				c.close();
			}
		}
	}

	public void updateOrderPrice(String productId, String price) {
		Integer id = cartKey(productId);
		if (id == null)
			return;
		ContentValues values = new ContentValues();
		values.put("price", price);
		synchronized (LOCK) {
			db().update(TABLE_CART, values, "product_id = ?", new String[]{String.valueOf(id)});
		}
	}

	/**
	 * The price stored with the product's cart row, or "" when it is not in the cart.
	 */
	public String getOrderPrice(String productId) {
		Integer id = cartKey(productId);
		if (id == null)
			return "";
		// null is returned both when there is no row and when the price is NULL, and each case
		// becomes "".
		String price = queryString("SELECT price FROM " + TABLE_CART + " WHERE product_id = ?",
				String.valueOf(id));
		return price != null ? price : "";
	}

	/**
	 * Cart rows are keyed by the numeric product id. Writers format it with %d, others with
	 * ""+id, so the text is parsed (which also reads non-ASCII digits). Null when it is no number.
	 */
	private static Integer cartKey(String productId) {
		try {
			// For example, "007" gives 7, " 12 " gives 12 and "12a" gives null.
			return Integer.parseInt(productId.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static byte[] serializeCarts(ArrayList<Cart> carts) {
		if (carts == null)
			return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The whole list is written with Java serialization, so every Cart must be
			// Serializable; otherwise a NotSerializableException is raised, which is an
			// IOException.
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(carts);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			// Rethrown unchecked, so a failure aborts the insert or update instead of storing
			// NULL.
			throw new IllegalStateException("Cart could not be stored", e);
		}
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Cart> deserializeCarts(byte[] data) {
		if (data == null)
			return new ArrayList<>();
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				// A BLOB that no longer matches the Cart class fails with an IOException and is
				// read as an empty list.
				return (ArrayList<Cart>) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	/************************* Offline orders *************************/

	/**
	 * Stores a serialized createQuotationRequest envelope under the local order number.
	 */
	public void InsertOrderData(String envelopeXml, String orderNo) {
		ContentValues values = new ContentValues();
		// order_no is the primary key: saving the same number again replaces the row and resets
		// its status to pending and its created_at to now.
		values.put("order_no", orderNo);
		values.put("envelope_xml", envelopeXml);
		values.put("status", STATUS_PENDING);
		values.put("created_at", System.currentTimeMillis());
		synchronized (LOCK) {
			db().insertWithOnConflict(TABLE_OFFLINE_ORDER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Loads the stored orders into orderList, offlineOrderList and poNum, in the order they were
	 * saved. "All" loads every order; any other value loads the orders with that status. An order
	 * whose XML cannot be read is left out of all three lists.
	 */
	public void GetPendingOrderData(String filter) {
		synchronized (LOCK) {
			orderList.clear();
			offlineOrderList.clear();
			poNum.clear();
			String selection = null;
			String[] args = null;
			// A null filter is treated like "All"; "pending" loads only rows with that exact
			// status.
			if (filter != null && !filter.equalsIgnoreCase("All")) {
				selection = "status = ?";
				args = new String[]{filter};
			}
			Cursor c = db().query(TABLE_OFFLINE_ORDER, new String[]{"order_no", "envelope_xml", "status"},
					selection, args, null, null, "created_at, rowid");
			try {
				while (c.moveToNext()) {
					String orderNo = c.getString(0);
					SoapObject request = parseSoapBody(c.getString(1));
					// A row that cannot be parsed is skipped before anything is added, which keeps
					// the three lists aligned by index.
					if (request == null)
						continue;
					QuoteRequest order = new QuoteRequest();
					order.setStatus(c.getString(2));
					try {
						// A non-numeric order number leaves the PoNumber unset; poNum still holds
						// the text.
						order.setPoNumber(Integer.parseInt(orderNo.trim()));
					} catch (NumberFormatException e) {
						// the order number is kept as text in poNum
					}
					orderList.add(request);
					offlineOrderList.add(order);
					poNum.add(orderNo);
				}
			} finally {
				c.close();
			}
		}
	}

	/**
	 * True when an order loaded by GetPendingOrderData is not synced yet.
	 */
	public boolean getPendingData() {
		// Reads the statuses held in memory, not the table, so GetPendingOrderData must run first;
		// with an empty list the result is false. A null status counts as not synced.
		String synced = appContext.getString(R.string.synced);
		synchronized (LOCK) {
			for (QuoteRequest order : offlineOrderList) {
				if (!synced.equalsIgnoreCase(order.getStatus()))
					return true;
			}
			return false;
		}
	}

	/**
	 * Sets the status of the order. A non-empty envelopeXml also replaces the stored request.
	 */
	public void UpdateOrderData(String envelopeXml, String orderNo, String status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		if (envelopeXml != null && !envelopeXml.isEmpty())
			values.put("envelope_xml", envelopeXml);
		synchronized (LOCK) {
			// An unknown orderNo updates no row.
			db().update(TABLE_OFFLINE_ORDER, values, "order_no = ?", new String[]{orderNo});
		}
	}

	/**
	 * Reads a stored SOAP envelope back into the SoapObject of its body, as the callers do with
	 * cached responses. Null when it cannot be parsed.
	 */
	private static SoapObject parseSoapBody(String xml) {
		if (xml == null)
			return null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
			envelope.parse(parser);
			// A SOAP fault leaves a SoapFault in bodyIn; the cast then throws, and the catch
			// returns null.
			return (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/************************* Offline catalogue (SOAP XML) *************************/

	public void InsertDepartmentData(String xml) {
		putSingle(TABLE_DEPARTMENT_XML, "xml", xml);
	}

	public String GetDepartmentData() {
		return getSingle(TABLE_DEPARTMENT_XML, "xml");
	}

	public void InsertCategoryData(String xml) {
		putSingle(TABLE_CATEGORY_XML, "xml", xml);
	}

	public String GetCategoryData() {
		return getSingle(TABLE_CATEGORY_XML, "xml");
	}

	/**
	 * Above 0 when the offline category list has been cached.
	 */
	public int getCategoryCount() {
		return countRows(TABLE_CATEGORY_XML);
	}

	public void InsertSubCategoryData(String categoryId, String xml) {
		// catalogueKey makes "05" and 5 the same key "5", so a later insert replaces the earlier
		// one.
		putKeyed(TABLE_SUBCATEGORY_XML, catalogueKey(categoryId), xml);
	}

	public String GetSubCategoryData(String categoryId) {
		return queryString("SELECT xml FROM " + TABLE_SUBCATEGORY_XML + " WHERE category_id = ?",
				catalogueKey(categoryId));
	}

	public void deleteAllSubCatData() {
		clearTable(TABLE_SUBCATEGORY_XML);
	}

	public void InsertProductData(String categoryId, String xml) {
		putKeyed(TABLE_PRODUCT_XML, catalogueKey(categoryId), xml);
	}

	/**
	 * The cached products of a (sub-)category, or null when there are none.
	 */
	public String GetProductData(int categoryId) {
		// The int is written as a plain decimal, which matches catalogueKey's output for numeric
		// ids.
		return queryString("SELECT xml FROM " + TABLE_PRODUCT_XML + " WHERE category_id = ?",
				String.valueOf(categoryId));
	}

	/**
	 * Every cached product response, in the order they were stored.
	 */
	public List<String> GetProductAllData() {
		List<String> all = new ArrayList<>();
		synchronized (LOCK) {
			// In rowid order; since a re-stored category is replaced with a new row, it moves to
			// the end.
			Cursor c = db().query(TABLE_PRODUCT_XML, new String[]{"xml"}, null, null, null, null, "rowid");
			try {
				while (c.moveToNext())
					all.add(c.getString(0));
			} finally {
				c.close();
			}
		}
		return all;
	}

	public void deleteAllProductInfoData() {
		clearTable(TABLE_PRODUCT_XML);
	}

	public void deleteAllSearchProductData() {
		clearTable(TABLE_SEARCH_PRODUCT);
	}

	/**
	 * Closes the database. The helper can still be used: the next call opens it again.
	 */
	public void closeDBConnection(boolean flag) {
		synchronized (LOCK) {
			// Closes the shared connection whichever instance calls it, so it affects every
			// helper.
			shared.close();
		}
	}

	/**
	 * Category ids arrive as ints and as text from the XML; both become the same decimal string.
	 */
	private static String catalogueKey(String id) {
		// For example, " 12 " gives "12" and "012" gives "12", while "A7" is kept as "A7".
		String key = id.trim();
		try {
			return String.valueOf(Integer.parseInt(key));
		} catch (NumberFormatException e) {
			return key;
		}
	}

	/************************* Online JSON lists *************************/

	public void addCategoryOnlineData(String json) {
		putSingle(TABLE_CATEGORY_ONLINE, "json", json);
	}

	public ArrayList<Category> getCategoryDataOnline() {
		return readJsonList(TABLE_CATEGORY_ONLINE, new TypeToken<ArrayList<Category>>() {
		}.getType());
	}

	/**
	 * The number of cached categories, so an empty stored list counts as nothing cached.
	 */
	public int getCategoryCountOnline() {
		// The whole stored JSON is parsed just to count it; unreadable JSON counts as 0.
		return getCategoryDataOnline().size();
	}

	public void deleteCategoryOnline() {
		clearTable(TABLE_CATEGORY_ONLINE);
	}

	public void addPromoOnlineData(String json) {
		putSingle(TABLE_PROMO_ONLINE, "json", json);
	}

	public ArrayList<Promo> getPromoDataOnline() {
		return readJsonList(TABLE_PROMO_ONLINE, new TypeToken<ArrayList<Promo>>() {
		}.getType());
	}

	public int getPromoCountOnline() {
		return getPromoDataOnline().size();
	}

	public void deletePromoOnline() {
		clearTable(TABLE_PROMO_ONLINE);
	}

	public void addSellersOnlineData(String json) {
		putSingle(TABLE_SELLERS_ONLINE, "json", json);
	}

	public ArrayList<Customer> getSellersDataOnline() {
		return readJsonList(TABLE_SELLERS_ONLINE, new TypeToken<ArrayList<Customer>>() {
		}.getType());
	}

	public int getSellersCountOnline() {
		return getSellersDataOnline().size();
	}

	public void deleteSellersOnline() {
		clearTable(TABLE_SELLERS_ONLINE);
	}

	/**
	 * The stored Gson list, or an empty list when nothing (readable) is stored.
	 */
	private <T> ArrayList<T> readJsonList(String table, Type type) {
		String json = getSingle(table, "json");
		ArrayList<T> list = null;
		if (json != null) {
			try {
				list = new Gson().fromJson(json, type);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		// Malformed JSON, which Gson reports as a RuntimeException, or JSON that parses to null,
		// yields an empty list.
		return list != null ? list : new ArrayList<T>();
	}

	/************************* Offline login *************************/

	/**
	 * Keeps the validateUserCredentials response of the last online login of loginId.
	 */
	public void AddUserCredentials(String loginId, String password, String soapResponseXml) {
		ContentValues values = new ContentValues();
		values.put("login_id", loginId);
		values.put("password", password);
		values.put("response_xml", soapResponseXml);
		synchronized (LOCK) {
			// One row per login id: a later online login replaces the stored password and
			// response.
			db().insertWithOnConflict(TABLE_USER_CREDENTIALS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The stored login response when loginId and password match the last online login, else null.
	 */
	public String GetLoginCredenetials(String loginId, String password) {
		// Both columns must match exactly; otherwise there is no row and the result is null.
		return queryString("SELECT response_xml FROM " + TABLE_USER_CREDENTIALS
				+ " WHERE login_id = ? AND password = ?", loginId, password);
	}

	/************************* POS saved orders and tables *************************/

	public void InsertSavedOrderData(String json) {
		putSingle(TABLE_POS_SAVED_ORDER, "json", json);
	}

	/**
	 * The stored saved-order list, or null when there is none.
	 */
	public String getRestorentSavedData() {
		return getSingle(TABLE_POS_SAVED_ORDER, "json");
	}

	public void deleteAllRestorentSavedTableData() {
		clearTable(TABLE_POS_SAVED_ORDER);
	}

	public void InsertTableData(String data) {
		putSingle(TABLE_POS_TABLE, "data", data);
	}

	/**
	 * The stored table list, or null when there is none.
	 */
	public String getTableData() {
		return getSingle(TABLE_POS_TABLE, "data");
	}

	public void deleteAllRestorentTableData() {
		clearTable(TABLE_POS_TABLE);
	}

	/************************* Sales person *************************/

	/**
	 * The cached getClientsForSalesPerson response, or null.
	 */
	public String getSalesPersonCustomerData() {
		return getSingle(TABLE_SALESPERSON_CUSTOMER, "xml");
	}

	/************************* Config *************************/

	public void insertConfig(String config, int version) {
		ContentValues values = new ContentValues();
		// A fixed _id of 1 keeps a single config row, which the next insert replaces.
		values.put("_id", 1);
		values.put("config", config);
		values.put("version", version);
		synchronized (LOCK) {
			db().insertWithOnConflict(TABLE_CONFIG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The stored config, or "" when there is none.
	 */
	public String getConfig() {
		String config = getSingle(TABLE_CONFIG, "config");
		return config != null ? config : "";
	}

	/**
	 * The version of the stored config, or 0 when there is none.
	 */
	public int getConfigVersion() {
		synchronized (LOCK) {
			Cursor c = db().rawQuery("SELECT version FROM " + TABLE_CONFIG + " WHERE _id = 1", null);
			try {
				// With no row the result is 0.
				return c.moveToFirst() ? c.getInt(0) : 0;
			} finally {
				c.close();
			}
		}
	}

	/**
	 * Drops every table, the config included, and creates them again empty.
	 */
	public void deleteCompleteDB() {
		synchronized (LOCK) {
			// Takes the same path as a version change, run on the open database inside the lock.
			dropAndCreate(db());
		}
	}

	/************************* Shared helpers *************************/

	private static void putSingle(String table, String column, String value) {
		ContentValues values = new ContentValues();
		// REPLACE rewrites the whole row, so any column not set here becomes NULL again.
		values.put("_id", 1);
		values.put(column, value);
		synchronized (LOCK) {
			db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	private static String getSingle(String table, String column) {
		// The table and column are pasted into the SQL, so only constants from this class are
		// passed here.
		return queryString("SELECT " + column + " FROM " + table + " WHERE _id = 1");
	}

	private static void putKeyed(String table, String key, String xml) {
		ContentValues values = new ContentValues();
		// category_id is the primary key, so each category holds one XML, and storing it again
		// replaces it.
		values.put("category_id", key);
		values.put("xml", xml);
		synchronized (LOCK) {
			db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The first column of the first row, or null when there is no row.
	 */
	private static String queryString(String sql, String... args) {
		synchronized (LOCK) {
			Cursor c = db().rawQuery(sql, args);
			try {
				// A NULL value in the first row also gives null.
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		}
	}

	private static int countRows(String table) {
		synchronized (LOCK) {
			// Counts the table's rows; the single-row tables give 0 or 1.
			return (int) DatabaseUtils.queryNumEntries(db(), table);
		}
	}

	private static void clearTable(String table) {
		synchronized (LOCK) {
			// Deletes every row but keeps the table, so later inserts work without creating it
			// again.
			db().delete(table, null, null);
		}
	}
}
