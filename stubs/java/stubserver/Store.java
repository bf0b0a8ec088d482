/*
 * Part of the stand-in for the merchant's catalogue and order servers (see StubServer).
 * The server's state and its rules: users and logins, registrations, the catalogue and who may
 * see what, orders, promo codes, points, couriers, albums, saved table orders, uploads. It starts
 * from the plain data file stubs/data/mmc.json and keeps every change in memory.
 * Tests may read and change it through StubServer.state(); every public method locks the store.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class Store {

    /** One order (quotation) as the server keeps it. Header and line values are kept as text. */
    public static class Order {
        public int quoteId;
        public String quoteUID;
        public String status;
        public String voucherType = "";
        public String voucherRealNo = "";
        public String requestDate;
        public String kind = "Order";
        public int oldQuoteId;
        public double promoDiscount;
        public double extraDiscount;
        public double pointsUsed;
        public String pointsData = "";
        public boolean pointsEarned;
        public final Map<String, String> header = new LinkedHashMap<>();
        public final List<Map<String, String>> lines = new ArrayList<>();

        public String h(String k) {
            String v = header.get(k);
            return v == null ? "" : v;
        }

        public int hInt(String k) {
            return toInt(h(k), 0);
        }

        public int owner() {
            return hInt("registeredClientId");
        }
    }

    /** A registration waiting for its verification code. */
    static class Pending {
        final Map<String, String> profile = new LinkedHashMap<>();
        String password = "";
        String code = "";
    }

    static final Set<String> STAFF_ROLES = new LinkedHashSet<>(java.util.Arrays.asList(
            "admin", "agent", "sales executive", "seller"));

    final JsonObject merchant;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> departments = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> promos = new ArrayList<>();
    final List<JsonObject> stores = new ArrayList<>();
    final List<JsonObject> pincodes = new ArrayList<>();
    final List<JsonObject> couriers = new ArrayList<>();
    final List<JsonObject> templates = new ArrayList<>();
    final List<String> stickers = new ArrayList<>();
    final List<JsonObject> blogs = new ArrayList<>();
    final List<JsonObject> permissions = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> tables = new ArrayList<>();
    final List<JsonObject> albums = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<JsonObject> savedOrders = new ArrayList<>();
    final List<Map<String, String>> enquiries = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final Map<String, String> pushKeys = new LinkedHashMap<>();
    final Map<String, String> notificationStatus = new LinkedHashMap<>();
    final Map<String, Pending> pending = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Set<String> knownImages = new LinkedHashSet<>();

    private final SecureRandom random = new SecureRandom();
    private int nextQuoteId = 1001, nextUserId = 1, nextAlbumId = 1, nextSavedId = 1, nextEnquiryId = 1,
            nextMessageId = 1, nextUploadNo = 1;

    Store(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        merchant = root.getAsJsonObject("merchant");
        load(root, "users", users);
        load(root, "departments", departments);
        load(root, "categories", categories);
        load(root, "products", products);
        load(root, "promos", promos);
        load(root, "stores", stores);
        load(root, "pincodes", pincodes);
        load(root, "couriers", couriers);
        load(root, "templates", templates);
        load(root, "blogs", blogs);
        load(root, "permissions", permissions);
        load(root, "messages", messages);
        load(root, "tables", tables);
        load(root, "albums", albums);
        if (root.has("stickers"))
            for (JsonElement e : root.getAsJsonArray("stickers"))
                stickers.add(e.getAsString());
        for (JsonObject u : users)
            nextUserId = Math.max(nextUserId, i(u, "userId") + 1);
        for (JsonObject a : albums)
            nextAlbumId = Math.max(nextAlbumId, i(a, "id") + 1);
        for (JsonObject m : messages)
            nextMessageId = Math.max(nextMessageId, i(m, "messageId") + 1);
        collectImages();
        if (root.has("orders"))
            for (JsonElement e : root.getAsJsonArray("orders"))
                loadOrder(e.getAsJsonObject());
    }

    private static void load(JsonObject root, String key, List<JsonObject> into) {
        if (root.has(key))
            for (JsonElement e : root.getAsJsonArray(key))
                into.add(e.getAsJsonObject());
    }

    private void collectImages() {
        List<JsonObject> all = new ArrayList<>();
        all.addAll(users);
        all.addAll(departments);
        all.addAll(categories);
        all.addAll(promos);
        all.addAll(templates);
        all.addAll(blogs);
        all.addAll(messages);
        all.addAll(albums);
        for (JsonObject p : products) {
            all.add(p);
            for (JsonObject v : variants(p))
                all.add(v);
            JsonObject ad = p.has("additionalDetails") && p.get("additionalDetails").isJsonObject()
                    ? p.getAsJsonObject("additionalDetails") : null;
            if (ad != null)
                for (String k : new String[] {"pe_customizationfrontimage", "pe_customizationbackimage"})
                    addImage(s(ad, k));
            for (String m : s(p, "multiImageUrls").split(","))
                addImage(m);
        }
        for (JsonObject o : all)
            for (String k : new String[] {"imageSource", "imageUrl", "image", "profilePicUrl"})
                addImage(s(o, k));
        for (String st : stickers)
            addImage(st);
    }

    private void addImage(String path) {
        path = path == null ? "" : path.trim();
        if (!path.isEmpty() && !path.startsWith("http"))
            knownImages.add(path);
    }

    // ------------------------------------------------------------------ small JSON helpers

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull())
            return "";
        JsonElement e = o.get(k);
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && Math.abs(d) < 1e15)
                    return String.valueOf((long) d);
            }
            return p.getAsString();
        }
        return e.toString();
    }

    static int i(JsonObject o, String k) {
        return toInt(s(o, k), 0);
    }

    static double d(JsonObject o, String k) {
        return toDouble(s(o, k), 0);
    }

    static boolean b(JsonObject o, String k, boolean def) {
        String v = s(o, k);
        return v.isEmpty() ? def : v.equalsIgnoreCase("true");
    }

    static int toInt(String v, int def) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static double toDouble(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(k))
                out.add(e.getAsInt());
        return out;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(k))
                out.add(e.getAsString());
        return out;
    }

    /** "1, 2,3" → [1, 2, 3]; blanks and non-numbers are skipped. */
    static List<Integer> csvInts(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null)
            return out;
        for (String p : csv.split("[,|\\s]+")) {
            if (p.isEmpty())
                continue;
            int n = toInt(p, Integer.MIN_VALUE);
            if (n != Integer.MIN_VALUE)
                out.add(n);
        }
        return out;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    String merchantPath() {
        return s(merchant, "path");
    }

    int merchantId() {
        return i(merchant, "merchantId");
    }

    // ------------------------------------------------------------------ users

    public synchronized JsonObject user(String loginId) {
        if (loginId == null)
            return null;
        for (JsonObject u : users)
            if (s(u, "loginId").equalsIgnoreCase(loginId.trim()))
                return u;
        return null;
    }

    public synchronized JsonObject userById(int id) {
        for (JsonObject u : users)
            if (i(u, "userId") == id)
                return u;
        return null;
    }

    /** The last status (delivered, read) SetNotificationStatus recorded for this notification id, or null. */
    public synchronized String notificationStatus(String nid) {
        return notificationStatus.get(nid);
    }

    /** The code sent for a pending registration of this contact number, or null. */
    public synchronized String verificationCode(String contactNumber) {
        Pending p = pending.get(contactNumber);
        return p == null ? null : p.code;
    }

    JsonObject checkLogin(String loginId, String password) {
        JsonObject u = user(loginId);
        if (u == null || password == null || !s(u, "password").equals(password))
            return null;
        return u;
    }

    JsonObject checkLogin(int userId, String password) {
        JsonObject u = userById(userId);
        if (u == null || password == null || !s(u, "password").equals(password))
            return null;
        return u;
    }

    static String role(JsonObject u) {
        return s(u, "userRole");
    }

    static boolean isClient(JsonObject u) {
        return !STAFF_ROLES.contains(role(u).toLowerCase(Locale.ROOT));
    }

    static boolean isActive(JsonObject u) {
        String st = s(u, "userStatus");
        return st.equalsIgnoreCase("Active") || st.equalsIgnoreCase("PwdReset");
    }

    /** The app's own rule: Private needs a real id, an active status and an exclusive category. */
    static boolean privateLogin(JsonObject u) {
        return u != null && i(u, "userId") > 0 && !s(u, "userStatus").equalsIgnoreCase("Inactive")
                && !s(u, "userCategory").equalsIgnoreCase("Non-Exclusive") && !s(u, "userCategory").isEmpty();
    }

    static String levels(JsonObject u) {
        String l = s(u, "levels");
        return l.isEmpty() ? "A|B|C|D|E|" : l;
    }

    static int priceType(JsonObject u) {
        int t = toInt(s(u, "priceType"), 1);
        return t < 1 || t > 7 ? 1 : t;
    }

    String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    int subUserCount(int userId) {
        int n = 0;
        for (JsonObject u : users)
            if (i(u, "parentId") == userId && userId > 0)
                n++;
        return n;
    }

    int quoteCount(int userId) {
        int n = 0;
        for (Order o : orders)
            if (o.owner() == userId && !o.status.equalsIgnoreCase("Deleted"))
                n++;
        return n;
    }

    int pendingCount(int userId) {
        int n = 0;
        for (Order o : orders)
            if (o.owner() == userId && isPending(o))
                n++;
        return n;
    }

    JsonObject addUser(Map<String, String> fields) {
        JsonObject u = new JsonObject();
        int id = nextUserId++;
        u.addProperty("userId", id);
        for (Map.Entry<String, String> e : fields.entrySet())
            u.addProperty(e.getKey(), e.getValue());
        if (s(u, "userRole").isEmpty())
            u.addProperty("userRole", "Customer");
        if (s(u, "userStatus").isEmpty())
            u.addProperty("userStatus", "Inactive");
        if (s(u, "userCategory").isEmpty())
            u.addProperty("userCategory", "Non-Exclusive");
        if (s(u, "priceType").isEmpty())
            u.addProperty("priceType", "1");
        u.addProperty("points", 0);
        users.add(u);
        return u;
    }

    /** sendCode: create or refresh a pending registration and (re)generate its code. */
    synchronized String sendCode(Map<String, String> profile) {
        String contact = profile.getOrDefault("contactNumber", "").trim();
        String password = profile.getOrDefault("password", "");
        if (contact.isEmpty() || contact.equalsIgnoreCase("N/A"))
            return "false|400|Please enter your mobile number";
        boolean resend = !profile.containsKey("displayName");
        Pending p = pending.get(contact);
        JsonObject existing = user(contact);
        if (resend) {
            if (p == null && existing != null && !isActive(existing) && s(existing, "password").equals(password)) {
                p = new Pending();
                p.password = password;
                pending.put(contact, p);
            }
            if (p == null)
                return "false|404|No registration found for this number";
            if (!p.password.equals(password))
                return "false|401|Mobile number and password do not match";
        } else {
            if (existing != null && isActive(existing))
                return "false|409|This mobile number is already registered";
            if (password.isEmpty())
                return "false|400|Please enter a password";
            p = new Pending();
            p.profile.putAll(profile);
            p.password = password;
            pending.put(contact, p);
        }
        p.code = newCode();
        System.out.println("[stubserver] verification code for " + contact + ": " + p.code);
        return "true";
    }

    /** validateUserCode: the code must match the pending registration; then the user is active. */
    synchronized boolean validateCode(String contact, String password, String code) {
        Pending p = pending.get(contact == null ? "" : contact.trim());
        if (p == null || !p.password.equals(password) || !p.code.equals(code == null ? "" : code.trim()))
            return false;
        JsonObject u = user(contact);
        if (u == null) {
            Map<String, String> f = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : p.profile.entrySet()) {
                String k = e.getKey();
                if (k.equals("verificationCode") || k.equals("deviceHash") || k.equals("merchantTagging")
                        || k.equals("GCMKey") || k.equals("imei"))
                    continue;
                f.put(k, e.getValue());
            }
            f.put("loginId", contact.trim());
            f.put("password", p.password);
            f.put("userStatus", "Active");
            u = addUser(f);
        } else {
            u.addProperty("userStatus", "Active");
            u.addProperty("password", p.password);
        }
        pending.remove(contact.trim());
        return true;
    }

    // ------------------------------------------------------------------ catalogue

    JsonObject category(int id) {
        for (JsonObject c : categories)
            if (i(c, "categoryId") == id)
                return c;
        return null;
    }

    JsonObject department(int id) {
        for (JsonObject dp : departments)
            if (i(dp, "departmentId") == id)
                return dp;
        return null;
    }

    public JsonObject product(int id) {
        for (JsonObject p : products)
            if (i(p, "productId") == id)
                return p;
        return null;
    }

    static List<JsonObject> variants(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        if (p != null && p.has("variants"))
            for (JsonElement e : p.getAsJsonArray("variants"))
                out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject variant(int pdId) {
        for (JsonObject p : products)
            for (JsonObject v : variants(p))
                if (i(v, "id") == pdId)
                    return v;
        return null;
    }

    JsonObject productOfVariant(int pdId) {
        for (JsonObject p : products)
            for (JsonObject v : variants(p))
                if (i(v, "id") == pdId)
                    return p;
        return null;
    }

    /** Price number n (1..7) of a variant; prices beyond the listed ones repeat price 1. */
    static double price(JsonObject v, int n) {
        if (v == null)
            return 0;
        if (v.has("price" + n))
            return d(v, "price" + n);
        JsonArray arr = v.has("prices") ? v.getAsJsonArray("prices") : null;
        if (arr == null || arr.size() == 0)
            return 0;
        return n <= arr.size() ? arr.get(n - 1).getAsDouble() : arr.get(0).getAsDouble();
    }

    /** True when catId is cat or one of its ancestors. */
    boolean inCategory(int productCat, int catId) {
        int c = productCat;
        for (int guard = 0; guard < 20 && c > 0; guard++) {
            if (c == catId)
                return true;
            JsonObject cat = category(c);
            c = cat == null ? 0 : i(cat, "parentId");
        }
        return false;
    }

    boolean categoryVisible(JsonObject c, boolean priv, int pincode) {
        if (s(c, "scope").equalsIgnoreCase("Private") && !priv)
            return false;
        if (s(c, "status").equalsIgnoreCase("Inactive"))
            return false;
        if (pincode > 0 && c.has("pincodes") && !strs(c, "pincodes").contains(String.valueOf(pincode)))
            return false;
        return true;
    }

    static boolean levelsMatch(String productLevels, String buyerLevels) {
        if (productLevels == null || productLevels.trim().isEmpty())
            return true;
        Set<String> buyer = new LinkedHashSet<>();
        for (String l : (buyerLevels == null ? "" : buyerLevels).split("\\|"))
            if (!l.trim().isEmpty())
                buyer.add(l.trim().toUpperCase(Locale.ROOT));
        for (String l : productLevels.split("\\|"))
            if (!l.trim().isEmpty() && buyer.contains(l.trim().toUpperCase(Locale.ROOT)))
                return true;
        return false;
    }

    boolean productVisible(JsonObject p, boolean priv, String buyerLevels) {
        if (s(p, "productScope").equalsIgnoreCase("Private") && !priv)
            return false;
        if (s(p, "status").equalsIgnoreCase("Inactive"))
            return false;
        if (!levelsMatch(s(p, "levels"), buyerLevels))
            return false;
        JsonObject c = category(i(p, "categoryId"));
        return c == null || categoryVisible(c, priv, 0);
    }

    boolean deliverableTo(JsonObject p, int pincode) {
        if (pincode <= 0)
            return true;
        String pin = String.valueOf(pincode);
        boolean served = false;
        for (JsonObject pc : pincodes)
            if (s(pc, "pincode").equals(pin) && b(pc, "active", true))
                served = true;
        if (!served)
            return false;
        return !p.has("pincodes") || strs(p, "pincodes").contains(pin);
    }

    int productCount(int catId, boolean priv, String lv) {
        int n = 0;
        for (JsonObject p : products)
            if (inCategory(i(p, "categoryId"), catId) && productVisible(p, priv, lv))
                n++;
        return n;
    }

    int subCategoryCount(int catId, boolean priv, int pincode) {
        int n = 0;
        for (JsonObject c : categories)
            if (i(c, "parentId") == catId && categoryVisible(c, priv, pincode))
                n++;
        return n;
    }

    double minUserPrice(JsonObject p, int priceType) {
        double min = Double.MAX_VALUE;
        for (JsonObject v : variants(p))
            min = Math.min(min, price(v, priceType));
        return min == Double.MAX_VALUE ? 0 : min;
    }

    /** Product filter values sent by the app (brand, color, style, sizeUnit(Value), additionalData, prices). */
    boolean matchesFilter(JsonObject p, Xml.El filter, int priceType) {
        if (filter == null)
            return true;
        for (Xml.El f : filter.children) {
            String key = f.name;
            String value = f.nil ? "" : f.text.trim();
            if (key.equals("minPrice") || key.equals("maxPrice"))
                continue;
            if (key.equals("additionalData")) {
                List<String> wanted = new ArrayList<>();
                for (String w : value.split(","))
                    if (!w.trim().isEmpty())
                        wanted.add(w.trim());
                if (wanted.isEmpty())
                    continue;
                boolean any = false;
                for (String have : additionalValues(p))
                    for (String w : wanted)
                        if (have.equalsIgnoreCase(w))
                            any = true;
                if (!any)
                    return false;
                continue;
            }
            if (value.isEmpty())
                continue;
            boolean any = s(p, key).equalsIgnoreCase(value);
            for (JsonObject v : variants(p))
                if (s(v, key).equalsIgnoreCase(value))
                    any = true;
            if (!any)
                return false;
        }
        int min = filter.num("minPrice", 0), max = filter.num("maxPrice", 0);
        if (max > 0 && min <= max) {
            boolean any = false;
            for (JsonObject v : variants(p)) {
                double pr = price(v, priceType);
                if (pr >= min && pr <= max)
                    any = true;
            }
            if (!any)
                return false;
        }
        return true;
    }

    static List<String> additionalValues(JsonObject p) {
        List<String> out = new ArrayList<>();
        if (p.has("additionalData") && p.get("additionalData").isJsonObject())
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("additionalData").entrySet()) {
                if (e.getValue().isJsonArray())
                    for (JsonElement x : e.getValue().getAsJsonArray())
                        out.add(x.getAsString());
                else
                    out.add(e.getValue().getAsString());
            }
        return out;
    }

    // ------------------------------------------------------------------ promos

    boolean promoActive(JsonObject pr) {
        if (s(pr, "status").equalsIgnoreCase("Inactive"))
            return false;
        String upto = s(pr, "validUpto");
        return upto.isEmpty() || upto.compareTo(today()) >= 0;
    }

    boolean promoForUser(JsonObject pr, int userId) {
        List<Integer> only = ints(pr, "userIds");
        return only.isEmpty() || only.contains(userId);
    }

    JsonObject promo(String code) {
        if (code == null || code.trim().isEmpty())
            return null;
        for (JsonObject pr : promos)
            if (s(pr, "promoCode").equalsIgnoreCase(code.trim()))
                return pr;
        return null;
    }

    /** The result of applying a promo code to cart lines. */
    static class PromoResult {
        double discount;
        String message = "";
        boolean voucher;
        final Set<Integer> categoryIds = new LinkedHashSet<>();
        final Set<Integer> productIds = new LinkedHashSet<>();
    }

    /** Applies a code to lines of (pdId, qty) at the user's prices, following the promo's rules. */
    PromoResult applyPromo(String code, int userId, List<int[]> lines) {
        PromoResult r = new PromoResult();
        JsonObject pr = promo(code);
        JsonObject u = userById(userId);
        int pt = priceType(u);
        if (pr == null || s(pr, "promoType").equalsIgnoreCase("Banner")) {
            r.message = "Invalid promo code";
            return r;
        }
        if (!promoActive(pr)) {
            r.message = "This promo code has expired";
            return r;
        }
        if (!promoForUser(pr, userId)) {
            r.message = "This promo code is not applicable for your account";
            return r;
        }
        List<Integer> cats = ints(pr, "categoryIds"), prods = ints(pr, "productIds");
        double amount = 0;
        int qty = 0;
        for (int[] line : lines) {
            JsonObject v = variant(line[0]);
            JsonObject p = productOfVariant(line[0]);
            if (v == null || line[1] <= 0)
                continue;
            int cat = i(p, "categoryId"), pid = i(p, "productId");
            boolean eligible = cats.isEmpty() && prods.isEmpty();
            for (int c : cats)
                if (inCategory(cat, c))
                    eligible = true;
            if (prods.contains(pid))
                eligible = true;
            if (!eligible)
                continue;
            amount += price(v, pt) * line[1];
            qty += line[1];
            r.categoryIds.add(cat);
            r.productIds.add(pid);
        }
        if (qty == 0) {
            r.message = "This promo code is not applicable to the items in your cart";
            r.categoryIds.clear();
            r.productIds.clear();
            return r;
        }
        if (qty < i(pr, "minQty")) {
            r.message = "Add at least " + i(pr, "minQty") + " eligible items to use this code";
            r.categoryIds.clear();
            r.productIds.clear();
            return r;
        }
        if (amount < d(pr, "minOrderValue")) {
            r.message = "Minimum order value for this code is " + money(d(pr, "minOrderValue"));
            r.categoryIds.clear();
            r.productIds.clear();
            return r;
        }
        double value = d(pr, "discountValue");
        double disc = s(pr, "discountType").equalsIgnoreCase("Percentage") ? amount * value / 100.0 : Math.min(value, amount);
        if (d(pr, "maxDiscount") > 0)
            disc = Math.min(disc, d(pr, "maxDiscount"));
        r.discount = Math.round(disc * 100) / 100.0;
        r.voucher = b(pr, "voucher", false);
        r.message = "Promo code " + s(pr, "promoCode") + " applied. You save " + money(r.discount);
        return r;
    }

    // ------------------------------------------------------------------ points and couriers

    JsonObject points() {
        return merchant.has("points") ? merchant.getAsJsonObject("points") : new JsonObject();
    }

    /** {available, amountToDeduct, pointsUsed} for a cart total. */
    double[] pointsFor(JsonObject u, double total) {
        JsonObject cfg = points();
        double value = d(cfg, "pointValue") <= 0 ? 1 : d(cfg, "pointValue");
        double available = d(u, "points");
        double cap = total * d(cfg, "maxRedeemPercent") / 100.0;
        double deduct = Math.max(0, Math.min(available * value, cap));
        deduct = Math.floor(deduct * 100) / 100.0;
        return new double[] {available, deduct, deduct / value};
    }

    JsonObject courier(int id) {
        for (JsonObject c : couriers)
            if (i(c, "id") == id)
                return c;
        return null;
    }

    List<JsonObject> couriersFor(String state, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : couriers) {
            List<String> st = strs(c, "states"), ci = strs(c, "cities");
            boolean ok = st.isEmpty() || containsIgnoreCase(st, state);
            if (ok && c.has("cities"))
                ok = containsIgnoreCase(ci, city);
            if (ok)
                out.add(c);
        }
        return out;
    }

    static boolean containsIgnoreCase(List<String> list, String v) {
        for (String s : list)
            if (s.equalsIgnoreCase(v == null ? "" : v.trim()))
                return true;
        return false;
    }

    /** Courier charge for lines of (pdId, qty): base + per started kg, free above the courier's limit. */
    double courierCharge(JsonObject c, List<int[]> lines, int priceType) {
        double weight = 0, amount = 0;
        for (int[] l : lines) {
            JsonObject v = variant(l[0]);
            if (v == null)
                continue;
            weight += (v.has("weightKg") ? d(v, "weightKg") : 0.5) * l[1];
            amount += price(v, priceType) * l[1];
        }
        if (weight <= 0)
            return 0;
        if (d(c, "freeAbove") > 0 && amount >= d(c, "freeAbove"))
            return 0;
        return d(c, "baseCharge") + d(c, "perKg") * Math.ceil(weight);
    }

    // ------------------------------------------------------------------ orders

    public synchronized Order order(int quoteId) {
        for (Order o : orders)
            if (o.quoteId == quoteId)
                return o;
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** The feedback messages received (sendFeedback), oldest first. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The enquiries and appointments received (addNewEnquiry), oldest first. */
    public synchronized List<Map<String, String>> enquiries() {
        return new ArrayList<>(enquiries);
    }

    /** Copies of the albums of every user, oldest first. */
    public synchronized List<JsonObject> albums() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject a : albums)
            copy.add(a.deepCopy());
        return copy;
    }

    /** Copies of the saved (parked) table orders, oldest first. */
    public synchronized List<JsonObject> savedOrders() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject so : savedOrders)
            copy.add(so.deepCopy());
        return copy;
    }

    static boolean isPending(Order o) {
        String st = o.status.toLowerCase(Locale.ROOT);
        return !(st.equals("delivered") || st.equals("cancelled") || st.equals("deleted") || st.equals("received")
                || st.equals("sales invoice") || st.equals("dispatched") || st.equals("shipped"));
    }

    static boolean isOpen(Order o) {
        String st = o.status.toLowerCase(Locale.ROOT);
        return !(st.equals("cancelled") || st.equals("deleted") || st.equals("delivered") || st.equals("received")
                || st.equals("sales invoice") || o.voucherType.equalsIgnoreCase("Sales Invoice"));
    }

    private void loadOrder(JsonObject seed) {
        Order o = new Order();
        o.quoteId = i(seed, "quoteId");
        o.status = s(seed, "status").isEmpty() ? "Ordered" : s(seed, "status");
        o.requestDate = s(seed, "requestDate").isEmpty() ? now() : s(seed, "requestDate");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("header").entrySet())
            o.header.put(e.getKey(), e.getValue().getAsString());
        JsonObject owner = userById(o.owner());
        for (JsonElement le : seed.getAsJsonArray("lines")) {
            JsonObject l = le.getAsJsonObject();
            Map<String, String> line = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : l.entrySet())
                line.put(e.getKey(), e.getValue().getAsString());
            o.lines.add(fillLine(line, owner));
        }
        o.quoteUID = uid(o.quoteId);
        orders.add(o);
        nextQuoteId = Math.max(nextQuoteId, o.quoteId + 1);
    }

    String uid(int quoteId) {
        return merchantPath() + "-" + quoteId + "-"
                + UUID.nameUUIDFromBytes((merchantPath() + quoteId).getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
    }

    /** Prices and GST a line does not carry are taken from the catalogue, at the buyer's price type. */
    Map<String, String> fillLine(Map<String, String> line, JsonObject buyer) {
        int pdId = toInt(line.getOrDefault("pdId", "0"), 0);
        JsonObject v = variant(pdId);
        for (int n = 1; n <= 7; n++)
            if (line.getOrDefault("price" + n, "").isEmpty())
                line.put("price" + n, String.valueOf(price(v, n)));
        if (line.getOrDefault("price", "").isEmpty())
            line.put("price", String.valueOf(price(v, priceType(buyer))));
        if (line.getOrDefault("GST", "").isEmpty())
            line.put("GST", s(productOfVariant(pdId), "GST"));
        return line;
    }

    static double lineQty(Map<String, String> l) {
        return toDouble(l.getOrDefault("quantity", "0"), 0);
    }

    static double linePrice(Map<String, String> l, int n) {
        String v = l.get("price" + n);
        if (v == null || v.isEmpty())
            v = l.get("price");
        return toDouble(v == null ? "0" : v, 0);
    }

    double total(Order o, int n) {
        double t = 0;
        for (Map<String, String> l : o.lines)
            t += lineQty(l) * linePrice(l, n);
        return t;
    }

    /** Lines at the order's own price. */
    double linesTotal(Order o) {
        double t = 0;
        for (Map<String, String> l : o.lines)
            t += lineQty(l) * toDouble(l.getOrDefault("price", String.valueOf(linePrice(l, 1))), 0);
        return t;
    }

    /** The merchant's DELIVERY_CHARGE for lines below its DELIVERY_CHARGE_LIMIT (the appconfig the app is given). */
    public double deliveryCharge(Order o) {
        double t = linesTotal(o);
        JsonObject config = merchant.getAsJsonObject("appconfig");
        return t > 0 && t < d(config, "DELIVERY_CHARGE_LIMIT") ? d(config, "DELIVERY_CHARGE") : 0;
    }

    /** Amount the buyer pays: lines at the order's own price, less discounts, plus charges, delivery and the courier's charge. */
    public double netTotal(Order o) {
        double t = linesTotal(o) + deliveryCharge(o) + courierCharge(o);
        t = t - o.promoDiscount - o.pointsUsed * pointValue() - o.extraDiscount + toDouble(o.h("additionalCharges"), 0);
        return Math.max(0, Math.round(t * 100) / 100.0);
    }

    /** The order's courier charge for its lines, 0 without a courier. */
    double courierCharge(Order o) {
        List<int[]> sent = new ArrayList<>();
        for (Map<String, String> l : o.lines)
            sent.add(new int[] {toInt(l.getOrDefault("pdId", "0"), 0), (int) Math.round(lineQty(l))});
        JsonObject courier = courier(o.hInt("courierId"));
        return courier == null ? 0 : courierCharge(courier, sent, priceType(userById(o.owner())));
    }

    double pointValue() {
        double v = d(points(), "pointValue");
        return v <= 0 ? 1 : v;
    }

    /** GST included in the line prices (prices are tax inclusive). */
    double includedGst(Order o) {
        double g = 0;
        for (Map<String, String> l : o.lines) {
            double rate = toDouble(l.getOrDefault("GST", "0").replace("%", ""), 0);
            double amount = lineQty(l) * toDouble(l.getOrDefault("price", "0"), 0);
            g += rate <= 0 ? 0 : amount * rate / (100 + rate);
        }
        return Math.round(g * 100) / 100.0;
    }

    /**
     * Stores a new order from the app's quoteData. Returns the new id, or -1 when the order cannot
     * be taken (unknown buyer or product, nothing ordered, not enough stock).
     */
    synchronized int createOrder(Map<String, String> header, List<Map<String, String>> lines, String kind) {
        int owner = toInt(header.getOrDefault("registeredClientId", "0"), 0);
        JsonObject buyer = userById(owner);
        if (buyer == null && owner != -5 && owner != 0)
            return -1;
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> l : lines) {
            if (lineQty(l) <= 0)
                continue;
            JsonObject p = product(toInt(l.getOrDefault("productId", "0"), 0));
            JsonObject v = variant(toInt(l.getOrDefault("pdId", "0"), 0));
            if (p == null || v == null || !variants(p).contains(v))
                return -1;
            kept.add(fillLine(l, buyer));
        }
        if (kept.isEmpty())
            return -1;
        boolean stockModule = merchant.has("appconfig") && b(merchant.getAsJsonObject("appconfig"), "stock_module", false);
        if (stockModule && kind.equals("Order")) {
            Map<Integer, Double> need = new HashMap<>();
            for (Map<String, String> l : kept)
                need.merge(toInt(l.get("pdId"), 0), lineQty(l), Double::sum);
            for (Map.Entry<Integer, Double> e : need.entrySet()) {
                JsonObject p = productOfVariant(e.getKey());
                if (d(variant(e.getKey()), "availableStock") < e.getValue() && !b(p, "outOfStockTakeOrder", false))
                    return -1;
            }
            for (Map.Entry<Integer, Double> e : need.entrySet()) {
                JsonObject v = variant(e.getKey());
                v.addProperty("availableStock", Math.max(0, d(v, "availableStock") - e.getValue()));
            }
        }
        Order o = new Order();
        o.quoteId = nextQuoteId++;
        o.quoteUID = uid(o.quoteId);
        o.kind = kind;
        o.header.putAll(header);
        o.lines.addAll(kept);
        String st = header.getOrDefault("status", "").trim();
        o.status = !st.isEmpty() ? st
                : kind.equals("Stock") ? "Stock Requested" : kind.equals("Sample") ? "Sample Requested" : "Ordered";
        o.voucherType = header.getOrDefault("voucherType", "");
        o.requestDate = header.containsKey("requestDate") && !header.get("requestDate").isEmpty() ? header.get("requestDate") : now();
        o.oldQuoteId = toInt(header.getOrDefault("oldQuoteId", "0"), 0);
        String promoCode = header.getOrDefault("promo", "").trim();
        if (header.containsKey("promoDiscount")) {
            o.promoDiscount = toDouble(header.get("promoDiscount"), 0);
        } else if (!promoCode.isEmpty()) {
            List<int[]> pl = new ArrayList<>();
            for (Map<String, String> l : kept)
                pl.add(new int[] {toInt(l.get("pdId"), 0), (int) lineQty(l)});
            o.promoDiscount = applyPromo(promoCode, owner, pl).discount;
        }
        if (buyer != null && "true".equalsIgnoreCase(header.getOrDefault("redeemPoints", ""))) {
            double before = 0;
            for (Map<String, String> l : kept)
                before += lineQty(l) * toDouble(l.getOrDefault("price", "0"), 0);
            double[] pts = pointsFor(buyer, before - o.promoDiscount);
            o.pointsUsed = pts[2];
            buyer.addProperty("points", pts[0] - pts[2]);
            o.pointsData = "Redeemed " + money(pts[2]) + " points";
        }
        orders.add(o);
        if (buyer != null)
            addMessage(owner, "Your order " + o.quoteId + " has been placed.");
        return o.quoteId;
    }

    /** Adds lines to a running (table) order; false when it is not open. */
    synchronized boolean addLines(int quoteId, List<Map<String, String>> lines) {
        Order o = order(quoteId);
        if (o == null || !isOpen(o))
            return false;
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> l : lines) {
            if (lineQty(l) <= 0)
                continue;
            if (variant(toInt(l.getOrDefault("pdId", "0"), 0)) == null)
                return false;
            kept.add(fillLine(l, userById(o.owner())));
        }
        if (kept.isEmpty())
            return false;
        o.lines.addAll(kept);
        return true;
    }

    /** Whether userId may see this order: its buyer, the buyer's parent, its sales person or agent, or an admin. */
    boolean canSee(Order o, int userId) {
        if (o.owner() == userId || o.hInt("salesPersonId") == userId || o.hInt("agentId") == userId)
            return true;
        JsonObject buyer = userById(o.owner());
        if (buyer != null && (i(buyer, "parentId") == userId || i(buyer, "salesPersonId") == userId) && userId > 0)
            return true;
        JsonObject u = userById(userId);
        return u != null && role(u).equalsIgnoreCase("Admin");
    }

    static boolean statusMatches(String orderStatus, String wanted) {
        if (wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase("All"))
            return !orderStatus.equalsIgnoreCase("Deleted");
        String a = orderStatus.replace("-", "").replace(" ", "").toLowerCase(Locale.ROOT);
        String b = wanted.replace("-", "").replace(" ", "").toLowerCase(Locale.ROOT);
        if (a.equals("dispatched") && b.equals("shipped"))
            return true;
        return a.equals(b);
    }

    static final List<String> CANCELLABLE = java.util.Arrays.asList("ordered", "approved", "pending", "on hold",
            "quotation", "new", "enquiry", "order form", "accepted", "stock requested", "sample requested",
            "re-scheduled", "rescheduled", "packing", "in process", "processing");

    synchronized String cancel(int userId, int quoteId) {
        Order o = order(quoteId);
        if (o == null || !canSee(o, userId) || o.status.equalsIgnoreCase("Deleted"))
            return "false|101|Order not found";
        if (!CANCELLABLE.contains(o.status.toLowerCase(Locale.ROOT)))
            return "false|102|This order is " + o.status + " and can no longer be cancelled";
        o.status = "Cancelled";
        boolean stockModule = merchant.has("appconfig") && b(merchant.getAsJsonObject("appconfig"), "stock_module", false);
        if (stockModule && o.kind.equals("Order"))
            for (Map<String, String> l : o.lines) {
                JsonObject v = variant(toInt(l.get("pdId"), 0));
                if (v != null)
                    v.addProperty("availableStock", d(v, "availableStock") + lineQty(l));
            }
        JsonObject buyer = userById(o.owner());
        if (buyer != null && o.pointsUsed > 0) {
            buyer.addProperty("points", d(buyer, "points") + o.pointsUsed);
            o.pointsData = "Points returned";
            o.pointsUsed = 0;
        }
        addMessage(o.owner(), "Your order " + o.quoteId + " has been cancelled.");
        return "true";
    }

    synchronized String delete(int userId, int quoteId) {
        Order o = order(quoteId);
        if (o == null || !canSee(o, userId) || o.status.equalsIgnoreCase("Deleted"))
            return "false|101|Order not found";
        String st = o.status.toLowerCase(Locale.ROOT);
        if (!(st.equals("delivered") || st.equals("cancelled") || st.equals("received") || st.equals("new order")))
            return "false|103|Only delivered or cancelled orders can be deleted";
        o.status = "Deleted";
        return "true";
    }

    synchronized String reschedule(int userId, int quoteId, long when) {
        Order o = order(quoteId);
        if (o == null || !canSee(o, userId) || o.status.equalsIgnoreCase("Deleted"))
            return "false|101|Order not found";
        if (!isPending(o))
            return "false|104|This order is " + o.status + " and cannot be rescheduled";
        if (when < System.currentTimeMillis() - 60_000L)
            return "false|105|The delivery time must be in the future";
        o.header.put("preferredDeliveryTime", String.valueOf(when));
        o.header.put("preferredDeliveryTimeToDisplay",
                new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(new Date(when)));
        o.status = "Re-Scheduled";
        return "true";
    }

    /** The buyer confirms receipt of a delivered order; the order earns its points. */
    synchronized String confirmDelivered(JsonObject u, int quoteId) {
        Order o = order(quoteId);
        if (o == null || !canSee(o, i(u, "userId")))
            return "Order not found";
        if (!o.status.equalsIgnoreCase("Delivered"))
            return "Order " + quoteId + " is not delivered yet";
        o.status = "Received";
        JsonObject buyer = userById(o.owner());
        if (buyer != null && !o.pointsEarned) {
            double earned = Math.floor(netTotal(o) * d(points(), "earnPercent") / 100.0);
            buyer.addProperty("points", d(buyer, "points") + earned);
            o.pointsEarned = true;
            o.pointsData = (o.pointsData.isEmpty() ? "" : o.pointsData + "; ") + "Earned " + money(earned) + " points";
        }
        return null;
    }

    Order openTableOrder(int tableId) {
        Order found = null;
        for (Order o : orders)
            if (o.hInt("tableId") == tableId && tableId > 0 && isOpen(o))
                found = o;
        return found;
    }

    void addMessage(int userId, String text) {
        if (userId <= 0)
            return;
        JsonObject m = new JsonObject();
        m.addProperty("messageId", nextMessageId++);
        m.addProperty("userId", userId);
        m.addProperty("message", text);
        m.addProperty("datetime", now());
        m.addProperty("imageUrl", "");
        messages.add(m);
    }

    // ------------------------------------------------------------------ albums, saved orders, enquiries, uploads

    JsonObject album(int id) {
        for (JsonObject a : albums)
            if (i(a, "id") == id)
                return a;
        return null;
    }

    JsonObject addAlbum(int userId, String name, String description, String imageUrl, String productIds) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextAlbumId++);
        a.addProperty("userId", userId);
        a.addProperty("albumName", name);
        a.addProperty("description", description);
        a.addProperty("productIds", productIds);
        a.addProperty("imageUrl", imageUrl);
        albums.add(a);
        return a;
    }

    JsonObject addSavedOrder(int userId, int tableId, String data) {
        JsonObject so = new JsonObject();
        so.addProperty("id", String.valueOf(nextSavedId++));
        so.addProperty("data", data);
        so.addProperty("tableId", String.valueOf(tableId));
        so.addProperty("type", "client");
        so.addProperty("userId", String.valueOf(userId));
        savedOrders.add(so);
        return so;
    }

    JsonObject savedOrder(int id) {
        for (JsonObject so : savedOrders)
            if (i(so, "id") == id)
                return so;
        return null;
    }

    int addEnquiry(Map<String, String> e) {
        int id = nextEnquiryId++;
        Map<String, String> copy = new LinkedHashMap<>(e);
        copy.put("enquiryId", String.valueOf(id));
        copy.put("createdAt", now());
        if (copy.getOrDefault("status", "").isEmpty())
            copy.put("status", "New");
        enquiries.add(copy);
        return id;
    }

    /** Stores an upload under subFolder and returns its path relative to the merchant's files. */
    String storeUpload(String subFolder, String fileName, byte[] data) {
        String clean = fileName == null || fileName.trim().isEmpty() ? "upload.bin"
                : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String folder = subFolder == null ? "" : subFolder.trim().replaceAll("[^A-Za-z0-9_/-]", "_");
        while (folder.startsWith("/"))
            folder = folder.substring(1);
        while (folder.endsWith("/"))
            folder = folder.substring(0, folder.length() - 1);
        String name = (nextUploadNo++) + "_" + clean;
        String rel = folder.isEmpty() ? "uploads/" + name : folder + "/" + name;
        uploads.put(rel, data);
        return rel;
    }

    /** Bytes of an uploaded file, or null. */
    public synchronized byte[] upload(String relativePath) {
        return uploads.get(relativePath);
    }

    JsonObject attachment(String id) {
        if (merchant.has("attachments"))
            for (JsonElement e : merchant.getAsJsonArray("attachments"))
                if (s(e.getAsJsonObject(), "id").equals(id))
                    return e.getAsJsonObject();
        return null;
    }

    static List<String> sortedDistinct(List<String> in) {
        List<String> out = new ArrayList<>(new LinkedHashSet<>(in));
        out.removeIf(String::isEmpty);
        Collections.sort(out);
        return out;
    }
}
