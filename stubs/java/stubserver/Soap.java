/*
 * Part of the stand-in for the merchant's catalogue and order servers (see StubServer).
 * Answers the SOAP operations of the merchant's web services (UserSrvcs, GCMKeySrvcs, CatgrySrvcs,
 * ProdSrvcs, SearchSrvcs, PromoSrvcs, QttnSrvcs, SalesPersonSrvcs, AlbumSrvcs, PincodeSrvcs,
 * EnquirySrvcs, StoreSrvcs, TemplateSrvcs, TableSrvcs, BlogSrvcs, MrchntSrvcs, ConfigSrvcs).
 * Operations are matched by the local name of the Body's first element; arguments by their local
 * names. Business refusals are ordinary replies ("false", "false|code|message", -1).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Store.Order;

final class Soap {

    /** Thrown for requests the server cannot serve at all; answered with a SOAP Fault. */
    static final class Unknown extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Unknown(String m) {
            super(m);
        }
    }

    private final Store st;

    Soap(Store st) {
        this.st = st;
    }

    /** Returns the full reply envelope for one operation. */
    String handle(Xml.El op, String headerUser, String headerPassword) {
        Xml.Out o = new Xml.Out();
        synchronized (st) {
            dispatch(op, o, headerUser, headerPassword);
        }
        return Xml.envelope(op.name, op.namespace, o.toString());
    }

    private void dispatch(Xml.El r, Xml.Out o, String hUser, String hPass) {
        switch (r.name) {
            // ---------------------------------------------------------------- GCMKeySrvcs
            case "addNewGCMKey": {
                String key = r.str("arg2");
                if (key.isEmpty()) {
                    o.ret("false");
                    break;
                }
                st.pushKeys.put(r.num("arg0", 0) + "|" + r.num("arg1", 1) + "|" + r.str("arg3"), key);
                JsonObject u = st.userById(r.num("arg0", 0));
                if (u != null)
                    u.addProperty("gcmKey", key);
                o.ret("true");
                break;
            }
            case "getGCMMessagesForUser": {
                int uid = r.num("arg1", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : st.messages)
                    if (Store.i(m, "userId") == 0 || (uid > 0 && Store.i(m, "userId") == uid))
                        list.add(m);
                list.sort((a, b) -> Integer.compare(Store.i(a, "messageId"), Store.i(b, "messageId")));
                for (JsonObject m : list) {
                    o.open("return").leaf("message", Store.s(m, "message")).leaf("datetime", Store.s(m, "datetime"))
                            .leaf("messageId", Store.s(m, "messageId"));
                    o.opt("imageUrl", Store.s(m, "imageUrl")).opt("attachmentId", Store.s(m, "attachmentId"));
                    o.close("return");
                }
                break;
            }
            // ---------------------------------------------------------------- UserSrvcs
            case "sendCode": {
                Xml.El a = arg(r);
                o.ret(st.sendCode(leaves(a)));
                break;
            }
            case "validateUserCode": {
                Xml.El a = arg(r);
                String contact = a.str("contactNumber").isEmpty() ? a.str("loginId") : a.str("contactNumber");
                o.ret(st.validateCode(contact, a.str("password"), a.str("verificationCode")) ? "true" : "false");
                break;
            }
            case "validateUserCredentials":
                login(arg(r), o);
                break;
            case "getClientsForMerchant":
                for (JsonObject u : st.users)
                    if (Store.isClient(u))
                        clientRecord(o, u);
                break;
            case "getClientsForSalesPerson": {
                int sp = r.num("arg1", 0);
                for (JsonObject u : st.users)
                    if (Store.isClient(u) && sp > 0 && (Store.i(u, "salesPersonId") == sp || Store.i(u, "parentId") == sp))
                        clientRecord(o, u);
                break;
            }
            case "getAllSellers":
                for (JsonObject u : st.users)
                    if (Store.role(u).equalsIgnoreCase("Seller") && Store.isActive(u))
                        sellerRecord(o, u);
                break;
            case "getClientsForParent": {
                // A user's clients: those under them or served by them; an admin's are all the merchant's.
                int pid = r.num("parentId", 0);
                boolean admin = Store.role(st.userById(pid)).equalsIgnoreCase("Admin");
                for (JsonObject u : st.users)
                    if (pid > 0 && (Store.i(u, "parentId") == pid || Store.i(u, "salesPersonId") == pid || admin && Store.isClient(u)))
                        parentListRecord(o, u);
                break;
            }
            case "addNewUser": {
                Map<String, String> f = leaves(arg(r));
                String login = f.getOrDefault("loginId", "").trim();
                if (login.isEmpty())
                    login = f.getOrDefault("contactNumber", "").trim();
                if (login.isEmpty() || login.equalsIgnoreCase("N/A") || st.user(login) != null
                        || f.getOrDefault("password", "").isEmpty()) {
                    o.ret("-1");
                    break;
                }
                f.put("loginId", login);
                for (String k : new String[] {"merchantTagging", "GCMKey", "platformType", "imei", "multiPriceType"})
                    f.remove(k);
                o.ret(String.valueOf(Store.i(st.addUser(f), "userId")));
                break;
            }
            case "modifyUserForClient": {
                Map<String, String> f = leaves(arg(r));
                JsonObject u = st.userById(Store.toInt(f.getOrDefault("userId", "0"), 0));
                if (u == null) {
                    o.ret("false");
                    break;
                }
                String newLogin = f.getOrDefault("loginId", "").trim();
                if (!newLogin.isEmpty() && st.user(newLogin) != null && st.user(newLogin) != u) {
                    o.ret("false");
                    break;
                }
                for (Map.Entry<String, String> e : f.entrySet()) {
                    String k = e.getKey();
                    if (k.equals("userId") || k.equals("merchantTagging") || k.equals("multiPriceType"))
                        continue;
                    if (k.equals("password")) {
                        if (!e.getValue().isEmpty()) {
                            u.addProperty("password", e.getValue());
                            if (Store.s(u, "userStatus").equalsIgnoreCase("PwdReset"))
                                u.addProperty("userStatus", "Active");
                        }
                        continue;
                    }
                    if (k.equals("loginId") && e.getValue().trim().isEmpty())
                        continue;
                    u.addProperty(k, e.getValue());
                }
                o.ret("true");
                break;
            }
            case "changeUserRole": {
                JsonObject u = st.checkLogin(r.str("loginId"), r.str("password"));
                String role = r.str("userrole");
                if (u == null || role.isEmpty()) {
                    o.ret("false");
                    break;
                }
                u.addProperty("userRole", role);
                o.ret("true");
                break;
            }
            case "resetUserPassword": {
                JsonObject u = st.user(r.str("loginId"));
                if (u == null) {
                    o.ret("false");
                    break;
                }
                String temp = st.newCode() + st.newCode().substring(2);
                u.addProperty("password", temp);
                u.addProperty("userStatus", "PwdReset");
                System.out.println("[stubserver] temporary password for " + Store.s(u, "loginId") + ": " + temp);
                o.ret("true");
                break;
            }
            case "getLatestAppVersion":
                o.ret(Store.s(st.merchant, "latestAppVersion").isEmpty() ? "O-1.0" : Store.s(st.merchant, "latestAppVersion"));
                break;
            // ---------------------------------------------------------------- CatgrySrvcs
            case "getAllDepartments":
            case "getAllDepartmentsForUser": {
                JsonObject u = r.name.equals("getAllDepartmentsForUser") ? st.userById(r.num("arg1", 0)) : null;
                Set<Integer> allowed = null;
                if (u != null) {
                    List<Integer> a = Store.csvInts(Store.s(u, "allowedDepartments"));
                    a.addAll(Store.csvInts(Store.s(u, "selectedDepartments")));
                    a.removeIf(x -> x <= 0);
                    if (!a.isEmpty())
                        allowed = new LinkedHashSet<>(a);
                }
                boolean priv = u == null || Store.privateLogin(u);
                for (JsonObject dp : st.departments) {
                    int id = Store.i(dp, "departmentId");
                    if (allowed != null && !allowed.contains(id))
                        continue;
                    int top = 0, all = 0;
                    for (JsonObject c : st.categories) {
                        if (Store.i(c, "departmentId") != id || !st.categoryVisible(c, priv, 0))
                            continue;
                        all++;
                        if (Store.i(c, "parentId") == 0)
                            top++;
                    }
                    o.open("return").leaf("name", Store.s(dp, "name")).leaf("departmentId", id)
                            .leaf("imageSource", Store.s(dp, "imageSource")).leaf("noOfSubDepartments", top)
                            .leaf("description", Store.s(dp, "description")).leaf("categoryCount", all).close("return");
                }
                break;
            }
            case "getMainCategories":
            case "getMainCategoriesByRef": {
                JsonObject u = st.userById(r.num("userId", 0));
                boolean priv = Store.privateLogin(u);
                String lv = u == null ? "A|B|C|D|E|" : Store.levels(u);
                int pin = r.num("arg1", 0);
                Integer dept = null;
                if (r.name.equals("getMainCategoriesByRef")) {
                    dept = -1;
                    for (JsonObject dp : st.departments)
                        if (Store.s(dp, "name").equalsIgnoreCase(r.str("arg0")) || Store.s(dp, "departmentId").equals(r.str("arg0")))
                            dept = Store.i(dp, "departmentId");
                }
                for (JsonObject c : st.categories) {
                    if (Store.i(c, "parentId") != 0 || !st.categoryVisible(c, priv, pin))
                        continue;
                    if (dept != null && Store.i(c, "departmentId") != dept)
                        continue;
                    categoryRecord(o, c, priv, lv, pin);
                }
                break;
            }
            case "getSubCategories": {
                int parent = r.num("arg0", 0);
                JsonObject u = st.userById(r.num("userId", 0));
                boolean priv = !r.has("userId") || Store.privateLogin(u);
                String lv = u == null ? "A|B|C|D|E|" : Store.levels(u);
                for (JsonObject c : st.categories)
                    if (parent > 0 && Store.i(c, "parentId") == parent && st.categoryVisible(c, priv, 0))
                        categoryRecord(o, c, priv, lv, 0);
                break;
            }
            // ---------------------------------------------------------------- ProdSrvcs
            case "getProducts":
            case "getProductsWithInfo":
            case "getAllProductsWithInfo":
            case "getProductsByPincode":
            case "getProductsByIdsWithInfo":
                products(r, o, hUser);
                break;
            case "getAllFilterOptionsForUser":
                filterOptions(r, o);
                break;
            // ---------------------------------------------------------------- SearchSrvcs
            case "searchProductBy":
            case "searchProductByBarcode":
                search(r, o);
                break;
            // ---------------------------------------------------------------- PromoSrvcs
            case "getAllActivePromoCodes":
            case "getAllPromoCodesForUser": {
                boolean forUser = r.name.equals("getAllPromoCodesForUser");
                int uid = forUser ? r.num("arg0", 0) : r.num("userId", 0);
                for (JsonObject pr : st.promos) {
                    if (!st.promoActive(pr) || !st.promoForUser(pr, uid))
                        continue;
                    o.open("return").leaf("name", Store.s(pr, "name")).leaf("promoCode", Store.s(pr, "promoCode"));
                    if (forUser)
                        o.leaf("discountType", Store.s(pr, "discountType")).leaf("discountValue", Store.s(pr, "discountValue"));
                    o.leaf("offerDetails", Store.s(pr, "offerDetails"));
                    if (!forUser)
                        o.leaf("minOrderValue", Store.s(pr, "minOrderValue")).leaf("minQty", Store.s(pr, "minQty"))
                                .leaf("validUpto", Store.s(pr, "validUpto")).leaf("tnc", Store.s(pr, "tnc"));
                    o.leaf("promoType", Store.s(pr, "promoType"))
                            .leaf("showOnApp", String.valueOf(Store.b(pr, "showOnApp", true)))
                            .leaf("displayOnSlider", String.valueOf(Store.b(pr, "displayOnSlider", true)))
                            .leaf("image", Store.s(pr, "image")).close("return");
                }
                break;
            }
            case "applyPromo": {
                Xml.El a = arg(r);
                List<Integer> pd = Store.csvInts(a.str("pdids")), q = Store.csvInts(a.str("qtys"));
                List<int[]> lines = new ArrayList<>();
                for (int k = 0; k < pd.size(); k++)
                    lines.add(new int[] {pd.get(k), k < q.size() ? q.get(k) : 1});
                Store.PromoResult res = st.applyPromo(a.str("promoCode"), a.num("userId", 0), lines);
                o.open("return").leaf("categoryIds", join(res.categoryIds)).leaf("productIds", join(res.productIds))
                        .leaf("discount", Store.money(res.discount)).leaf("voucher", String.valueOf(res.voucher))
                        .leaf("message", res.message).leaf("merchantId", st.merchantId())
                        .leaf("tax1Discount", "0").leaf("tax2Discount", "0").close("return");
                break;
            }
            // ---------------------------------------------------------------- QttnSrvcs
            case "createQuotationRequest":
            case "createQuotationRequestForStock":
            case "createQuotationRequestForSample": {
                Xml.El qd = r.child("quoteData");
                if (qd == null)
                    qd = r.firstObject();
                if (qd == null) {
                    o.ret("-1");
                    break;
                }
                Map<String, String> header = new LinkedHashMap<>();
                List<Map<String, String>> lines = new ArrayList<>();
                for (Xml.El c : qd.children) {
                    if (c.name.equals("quoteDetails"))
                        lines.add(leaves(c));
                    else if (!c.hasChildren())
                        header.put(c.name, c.nil ? "" : c.text.trim());
                }
                String kind = r.name.endsWith("ForSample") ? "Sample" : r.name.endsWith("ForStock") ? "Stock" : "Order";
                o.ret(String.valueOf(st.createOrder(header, lines, kind)));
                break;
            }
            case "deleteQuoteRequestForClient":
                o.ret(st.delete(r.num("userId", 0), r.num("quoteId", 0)));
                break;
            case "cancelQuotationForUser":
                o.ret(st.cancel(r.num("userId", 0), r.num("quoteId", 0)));
                break;
            case "updateQuotationDeliveryTime":
                o.ret(st.reschedule(r.num("userId", 0), r.num("quoteId", 0), r.lng("deliveryTime", 0)));
                break;
            case "getQuotationRequestsForUser": {
                int uid = r.num("userId", 0);
                List<Order> list = new ArrayList<>();
                for (Order q : st.orders)
                    if (st.canSee(q, uid) && (q.owner() == uid || q.hInt("salesPersonId") == uid || q.hInt("agentId") == uid
                            || isAdmin(uid)) && Store.statusMatches(q.status, r.str("status")))
                        list.add(q);
                Collections.reverse(list);
                for (Order q : list)
                    quote(o, q, false);
                break;
            }
            case "getPendingQuotationsWithSubUsers": {
                int uid = r.num("userId", 0);
                List<Order> list = new ArrayList<>();
                for (Order q : st.orders) {
                    JsonObject buyer = st.userById(q.owner());
                    boolean mine = q.owner() == uid || (buyer != null && uid > 0 && Store.i(buyer, "parentId") == uid);
                    if (mine && Store.isPending(q))
                        list.add(q);
                }
                Collections.reverse(list);
                for (Order q : list)
                    quote(o, q, false);
                break;
            }
            case "getQuotationDetailsForUser": {
                Order q = st.order(r.num("quoteId", 0));
                if (q != null && st.canSee(q, r.num("userId", 0)) && !q.status.equalsIgnoreCase("Deleted"))
                    quote(o, q, true);
                break;
            }
            case "GetQuoteDetails": {
                Order q = st.order(r.num("quoteIds", 0));
                o.ret(String.valueOf(q != null && Store.isOpen(q)));
                break;
            }
            case "UpdateQuotationStatus": {
                Order q = st.order(r.num("quoteId", 0));
                String status = r.str("orderstatus");
                if (q == null || status.isEmpty() || q.status.equalsIgnoreCase("Deleted") || q.status.equalsIgnoreCase("Cancelled")) {
                    o.ret("false");
                    break;
                }
                q.status = status;
                q.voucherType = r.str("voucherType");
                q.extraDiscount = Math.max(0, r.dbl("orderdiscount", 0));
                if (q.voucherType.equalsIgnoreCase("Sales Invoice") && q.voucherRealNo.isEmpty())
                    q.voucherRealNo = "SI-" + q.quoteId;
                o.ret("true");
                break;
            }
            case "GetQuoteIdForTableNo":
                o.ret(String.valueOf(st.openTableOrder(r.num("tableNos", 0)) != null));
                break;
            case "saveOrder": {
                int table = r.num("tableId", 0);
                JsonObject u = st.userById(r.num("userId", 0));
                if (u == null || r.str("data").isEmpty()) {
                    o.ret("false");
                    break;
                }
                st.addSavedOrder(Store.i(u, "userId"), table, r.str("data"));
                o.ret("true");
                break;
            }
            case "updateSavedOrder": {
                JsonObject so = st.savedOrder(r.num("orderId", 0));
                if (so == null) {
                    o.ret("false");
                    break;
                }
                so.addProperty("data", r.str("data"));
                o.ret("true");
                break;
            }
            case "getSavedOrder": {
                JsonArray arr = new JsonArray();
                String uid = String.valueOf(r.num("userId", 0));
                for (JsonObject so : st.savedOrders)
                    if (Store.s(so, "userId").equals(uid))
                        arr.add(so);
                o.leaf("savedorders", arr.toString());
                break;
            }
            case "deleteSavedOrder": {
                JsonObject so = st.savedOrder(r.num("orderId", 0));
                o.ret(String.valueOf(so != null && st.savedOrders.remove(so)));
                break;
            }
            // ---------------------------------------------------------------- TableSrvcs
            case "getAllTables": {
                JsonArray arr = new JsonArray();
                for (JsonObject t : st.tables) {
                    int id = Store.i(t, "tableId");
                    Order open = st.openTableOrder(id);
                    boolean saved = false;
                    for (JsonObject so : st.savedOrders)
                        if (Store.i(so, "tableId") == id)
                            saved = true;
                    JsonObject x = new JsonObject();
                    x.addProperty("tableId", id);
                    x.addProperty("tableNo", String.valueOf(id));
                    x.addProperty("tableName", Store.s(t, "tableName"));
                    x.addProperty("capacity", Store.i(t, "capacity"));
                    x.addProperty("quoteId", open == null ? 0 : open.quoteId);
                    x.addProperty("status", open != null || saved ? "Occupied" : "Vacant");
                    arr.add(x);
                }
                o.ret(arr.toString());
                break;
            }
            // ---------------------------------------------------------------- AlbumSrvcs
            case "getAllAlbumsForUser": {
                JsonObject u = albumUser(r.child("user"));
                if (u == null)
                    break;
                for (JsonObject a : st.albums)
                    if (Store.i(a, "userId") == Store.i(u, "userId"))
                        o.open("return").leaf("id", Store.s(a, "id")).leaf("albumName", Store.s(a, "albumName"))
                                .leaf("description", Store.s(a, "description")).leaf("productIds", Store.s(a, "productIds"))
                                .leaf("imageUrl", Store.s(a, "imageUrl")).close("return");
                break;
            }
            case "addNewAlbum": {
                Xml.El a = r.child("album") != null ? r.child("album") : arg(r);
                JsonObject u = st.checkLogin(a.str("loginId"), a.str("password"));
                if (u == null || (a.has("userID") && a.num("userID", 0) != Store.i(u, "userId")) || a.str("albumName").isEmpty()) {
                    o.ret("false");
                    break;
                }
                st.addAlbum(Store.i(u, "userId"), a.str("albumName"), a.str("description"), a.str("imageUrl"), a.str("productIds"));
                o.ret("true");
                break;
            }
            case "updateAlbum": {
                Xml.El a = r.child("album") != null ? r.child("album") : arg(r);
                JsonObject u = st.checkLogin(a.str("loginId"), a.str("password"));
                JsonObject al = st.album(a.num("id", r.num("id", 0)));
                if (u == null || al == null || Store.i(al, "userId") != Store.i(u, "userId")) {
                    o.ret("false");
                    break;
                }
                for (String k : new String[] {"albumName", "description", "imageUrl", "productIds"})
                    if (a.has(k) && !(k.equals("albumName") && a.str(k).isEmpty()))
                        al.addProperty(k, a.str(k));
                o.ret("true");
                break;
            }
            case "deleteAlbum": {
                JsonObject u = albumUser(r.child("user"));
                JsonObject al = st.album(r.num("albumId", 0));
                if (u == null || al == null || Store.i(al, "userId") != Store.i(u, "userId")) {
                    o.ret("false");
                    break;
                }
                st.albums.remove(al);
                o.ret("true");
                break;
            }
            // ---------------------------------------------------------------- PincodeSrvcs
            case "getAllPincodes":
                for (JsonObject p : st.pincodes)
                    if (Store.b(p, "active", true))
                        o.ret(Store.s(p, "pincode"));
                break;
            // ---------------------------------------------------------------- EnquirySrvcs
            case "addNewEnquiry": {
                Xml.El e = r.child("enquiry") != null ? r.child("enquiry") : arg(r);
                Map<String, String> f = leaves(e);
                if (f.getOrDefault("customerName", "").trim().isEmpty() && f.getOrDefault("contactNo", "").trim().isEmpty()
                        && f.getOrDefault("productName", "").trim().isEmpty()) {
                    o.ret("-1");
                    break;
                }
                int id = st.addEnquiry(f);
                st.addMessage(Store.toInt(f.getOrDefault("userId", "0"), 0), "We have received your "
                        + (f.getOrDefault("enquiryFormType", "").isEmpty() ? "enquiry" : f.get("enquiryFormType").toLowerCase(Locale.ROOT))
                        + " (no. " + id + ").");
                o.ret(String.valueOf(id));
                break;
            }
            case "sendFeedback": {
                Xml.El f = r.child("feedback") != null ? r.child("feedback") : arg(r);
                if (f.str("message").trim().isEmpty()) {
                    o.ret("false");
                    break;
                }
                Map<String, String> m = leaves(f);
                m.put("createdAt", Store.now());
                st.feedback.add(m);
                o.ret("true");
                break;
            }
            // ---------------------------------------------------------------- StoreSrvcs
            case "getAllActiveStores":
                for (JsonObject s : st.stores)
                    if (Store.s(s, "status").equalsIgnoreCase("Active"))
                        o.open("return").leaf("address", Store.s(s, "address")).leaf("city", Store.s(s, "city"))
                                .leaf("country", Store.s(s, "country")).leaf("emailId", Store.s(s, "emailId"))
                                .leaf("latitude", Store.s(s, "latitude")).leaf("longitude", Store.s(s, "longitude"))
                                .leaf("name", Store.s(s, "name")).leaf("state", Store.s(s, "state"))
                                .leaf("status", Store.s(s, "status")).leaf("storeId", Store.s(s, "storeId")).close("return");
                break;
            // ---------------------------------------------------------------- TemplateSrvcs
            case "getAllActiveTemplates": {
                int id = r.num("productId", 0);
                for (JsonObject t : st.templates) {
                    if (!Store.s(t, "status").equalsIgnoreCase("Active"))
                        continue;
                    boolean match = Store.ints(t, "categoryIds").contains(id) || Store.ints(t, "productIds").contains(id);
                    JsonObject p = st.product(id);
                    if (!match && p != null)
                        for (int c : Store.ints(t, "categoryIds"))
                            if (st.inCategory(Store.i(p, "categoryId"), c))
                                match = true;
                    if (match)
                        o.open("return").leaf("name", Store.s(t, "name")).leaf("image", Store.s(t, "image")).close("return");
                }
                break;
            }
            case "getAllStickers":
                for (String s : st.stickers)
                    o.ret(s);
                break;
            // ---------------------------------------------------------------- BlogSrvcs
            case "getAllBlogsForUser": {
                boolean priv = Store.privateLogin(st.userById(r.num("userId", 0)));
                for (JsonObject bl : st.blogs)
                    if (!Store.s(bl, "scope").equalsIgnoreCase("Private") || priv)
                        o.open("return").leaf("name", Store.s(bl, "name")).leaf("offerDetails", Store.s(bl, "offerDetails"))
                                .leaf("creationDate", Store.s(bl, "creationDate")).leaf("promoTypeValue", Store.s(bl, "promoTypeValue"))
                                .leaf("image", Store.s(bl, "image")).close("return");
                break;
            }
            // ---------------------------------------------------------------- MrchntSrvcs / ConfigSrvcs
            case "getDocDetails2ForClient": {
                JsonObject dd = st.merchant.getAsJsonObject("docDetails");
                if (dd != null && r.num("merchantId", 1) == st.merchantId()) {
                    o.open("return");
                    for (Map.Entry<String, JsonElement> e : dd.entrySet())
                        o.leaf(e.getKey(), Store.s(dd, e.getKey()));
                    o.close("return");
                }
                break;
            }
            case "getAllPermissions":
                for (JsonObject p : st.permissions)
                    o.open("return").leaf("permission_key", Store.s(p, "permission_key"))
                            .leaf("permission_value", Store.s(p, "permission_value")).close("return");
                break;
            case "getLatestClientConfig":
                // The client configuration comes only from the licence server, which refuses; none is given here.
                o.ret("");
                break;
            default:
                throw new Unknown("Cannot find dispatch method for " + r.name);
        }
    }

    // ------------------------------------------------------------------ request helpers

    /** The nested argument object (arg0 or the like), or the operation itself when there is none. */
    private static Xml.El arg(Xml.El r) {
        Xml.El a = r.child("arg0");
        if (a != null && a.hasChildren())
            return a;
        Xml.El first = r.firstObject();
        return first != null ? first : r;
    }

    /** Leaf values by name; a repeated name keeps its last value, null gives "". */
    private static Map<String, String> leaves(Xml.El e) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Xml.El c : e.children)
            if (!c.hasChildren())
                m.put(c.name, c.nil ? "" : c.text.trim());
        return m;
    }

    private static String join(Iterable<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer i : ids)
            sb.append(sb.length() == 0 ? "" : ",").append(i);
        return sb.toString();
    }

    private boolean isAdmin(int uid) {
        JsonObject u = st.userById(uid);
        return u != null && Store.role(u).equalsIgnoreCase("Admin");
    }

    private JsonObject albumUser(Xml.El u) {
        if (u == null)
            return null;
        JsonObject user = st.checkLogin(u.str("loginId"), u.str("password"));
        if (user == null || (u.has("userId") && u.num("userId", 0) != Store.i(user, "userId")))
            return null;
        return user;
    }

    // ------------------------------------------------------------------ users

    private static final String[][] LOGIN_DEFAULTS = {
            {"showStockIn", "qty"}, {"quickPick", "true"}, {"screenShot", "true"}, {"allowDownload", "true"},
            {"allowShare", "true"}, {"showPromo", "true"}, {"priceVisibility", "true"}, {"stockVisibility", "true"},
            {"instaCart", "false"}, {"enquiryForm", "true"}, {"appointmentBooking", "true"},
            {"createStockRequest", "false"}, {"applyTax", "false"}, {"offlineMode", "false"}, {"trackLocation", "false"},
            {"aadharCardNo", "0"}, {"priceType", "1"}, {"levels", "A|B|C|D|E|"}, {"sendEMail", "true"},
            {"sendWhatsApp", "true"}, {"selfRegistration", "false"}, {"allowedUserPrices", "[1,2,3]"},
            {"allowedDepartments", "0"}, {"selectedDepartments", "0"}, {"userCategory", "Non-Exclusive"},
            {"landline", ""}, {"preferredTransport", ""}};

    private static String val(JsonObject u, String k) {
        String v = Store.s(u, k);
        if (v.isEmpty())
            for (String[] d : LOGIN_DEFAULTS)
                if (d[0].equals(k))
                    return d[1];
        return v;
    }

    private void login(Xml.El a, Xml.Out o) {
        JsonObject u = st.checkLogin(a.str("loginId"), a.str("password"));
        int id;
        if (u == null) {
            id = -1;
        } else if (Store.s(u, "userStatus").equalsIgnoreCase("Inactive") || Store.s(u, "userStatus").equalsIgnoreCase("Pending")) {
            id = -2;
        } else if (!Store.isActive(u)) {
            id = -1;
        } else {
            id = Store.i(u, "userId");
            if (!a.str("gcmKey").isEmpty())
                u.addProperty("gcmKey", a.str("gcmKey"));
            u.addProperty("imei", a.str("imei"));
            u.addProperty("versionCode", a.str("versionCode"));
            u.addProperty("lastLogin", Store.now());
        }
        JsonObject src = id == -1 ? null : u;
        o.open("return");
        o.leaf("appconfig", id > 0 && st.merchant.has("appconfig") ? st.merchant.get("appconfig").toString() : "");
        o.leaf("companyName", Store.s(src, "companyName"));
        o.leaf("showStockIn", val(src, "showStockIn"));
        o.leaf("updateOrderStatus", Store.s(src, "updateOrderStatus"));
        o.leaf("gstData", id > 0 && st.merchant.has("gstData") ? st.merchant.get("gstData").toString() : "");
        o.leaf("courierId", src == null ? "0" : String.valueOf(Store.i(src, "courierId")));
        for (String k : new String[] {"address", "pincode", "city", "state", "country", "vattin", "panno"})
            o.leaf(k, Store.s(src, k));
        o.leaf("aadharCardNo", val(src, "aadharCardNo"));
        for (String k : new String[] {"GSTNo", "contactNumber", "landline", "preferredTransport", "referralNumber",
                "displayName", "emailId", "loginId"})
            o.leaf(k, Store.s(src, k));
        o.leaf("merchantTagging", String.valueOf(st.merchantId()));
        o.leaf("userCategory", src == null ? "" : val(src, "userCategory"));
        o.leaf("userId", id);
        o.leaf("userStatus", Store.s(src, "userStatus"));
        o.leaf("userRole", Store.s(src, "userRole"));
        o.leaf("landmark", Store.s(src, "landmark"));
        for (String k : new String[] {"quickPick", "screenShot", "allowDownload", "allowShare", "showPromo"})
            o.leaf(k, val(src, k));
        o.leaf("currencySymbol", Store.s(st.merchant, "currencySymbol").isEmpty() ? "INR" : Store.s(st.merchant, "currencySymbol"));
        o.leaf("billingAddresses", src == null || Store.s(src, "billingAddresses").isEmpty() ? "[]" : Store.s(src, "billingAddresses"));
        o.leaf("shippingAddresses", src == null || Store.s(src, "shippingAddresses").isEmpty() ? "[]" : Store.s(src, "shippingAddresses"));
        o.leaf("priceType", val(src, "priceType"));
        for (String k : new String[] {"priceVisibility", "stockVisibility", "instaCart", "enquiryForm", "appointmentBooking",
                "createStockRequest", "applyTax", "offlineMode", "levels"})
            o.leaf(k, val(src, k));
        o.leaf("subUsers", id > 0 ? st.subUserCount(id) : 0);
        o.leaf("quoteCount", id > 0 ? st.quoteCount(id) : 0);
        o.opt("profilePicUrl", Store.s(src, "profilePicUrl"));
        o.leaf("trackLocation", val(src, "trackLocation"));
        o.leaf("permissions", Store.s(src, "permissions"));
        o.leaf("prices", st.merchant.has("prices") ? st.merchant.get("prices").toString() : "");
        o.leaf("allowedUserPrices", val(src, "allowedUserPrices"));
        o.close("return");
    }

    private void clientRecord(Xml.Out o, JsonObject u) {
        o.open("return");
        for (String k : new String[] {"city", "state", "country", "address", "landmark", "companyName", "contactNumber",
                "landline", "preferredTransport", "referralNumber", "panno", "vattin", "displayName", "GSTNo", "emailId", "loginId"})
            o.leaf(k, Store.s(u, k));
        o.leaf("userId", Store.i(u, "userId")).leaf("userRole", Store.s(u, "userRole"))
                .leaf("userCategory", val(u, "userCategory")).leaf("userStatus", Store.s(u, "userStatus"));
        o.close("return");
    }

    private void sellerRecord(Xml.Out o, JsonObject u) {
        o.open("return").leaf("userId", Store.i(u, "userId"));
        for (String k : new String[] {"displayName", "emailId", "loginId", "contactNumber", "companyName", "address", "city",
                "state", "country", "vattin", "panno", "GSTNo", "landmark", "userRole", "userStatus"})
            o.leaf(k, Store.s(u, k));
        o.leaf("priceVisibility", val(u, "priceVisibility")).leaf("userCategory", val(u, "userCategory"))
                .leaf("levels", val(u, "levels"));
        o.opt("profilePicUrl", Store.s(u, "profilePicUrl"));
        o.leaf("referralNumber", Store.s(u, "referralNumber"))
                .leaf("latitude", Store.s(u, "latitude").isEmpty() ? "0.0" : Store.s(u, "latitude"))
                .leaf("longitude", Store.s(u, "longitude").isEmpty() ? "0.0" : Store.s(u, "longitude"));
        for (String k : new String[] {"sendEMail", "screenShot", "quickPick", "offlineMode", "sendWhatsApp", "priceType",
                "selfRegistration"})
            o.leaf(k, val(u, k));
        if (Store.s(u, "lastLogin").contains(":"))
            o.leaf("lastLogin", Store.s(u, "lastLogin"));
        for (String k : new String[] {"stockVisibility", "allowedDepartments", "selectedDepartments", "enquiryForm",
                "instaCart", "appointmentBooking"})
            o.leaf(k, val(u, k));
        o.leaf("salesPersonId", Store.i(u, "salesPersonId"));
        o.leaf("landline", Store.s(u, "landline")).leaf("preferredTransport", Store.s(u, "preferredTransport"));
        o.close("return");
    }

    private void parentListRecord(Xml.Out o, JsonObject u) {
        int id = Store.i(u, "userId");
        o.open("return");
        for (String k : new String[] {"displayName", "companyName", "emailId"})
            o.leaf(k, Store.s(u, k));
        o.leaf("priceVisibility", val(u, "priceVisibility")).leaf("priceType", val(u, "priceType"))
                .leaf("address", Store.s(u, "address")).leaf("levels", val(u, "levels"))
                .leaf("offlineMode", val(u, "offlineMode")).leaf("quickPick", val(u, "quickPick"))
                .leaf("userRole", Store.s(u, "userRole")).leaf("userId", id);
        for (String k : new String[] {"loginId", "contactNumber", "landline"})
            o.leaf(k, Store.s(u, k));
        o.leaf("sendWhatsApp", val(u, "sendWhatsApp")).leaf("sendEMail", val(u, "sendEMail"));
        for (String k : new String[] {"city", "state", "country", "landmark", "vattin", "panno"})
            o.leaf(k, Store.s(u, k));
        if (Store.s(u, "lastLogin").contains(":"))
            o.leaf("lastLogin", Store.s(u, "lastLogin"));
        o.leaf("userCategory", val(u, "userCategory")).leaf("userStatus", Store.s(u, "userStatus"))
                .leaf("screenShot", val(u, "screenShot")).leaf("selfRegistration", val(u, "selfRegistration"))
                .leaf("allowedDepartments", val(u, "allowedDepartments"))
                .leaf("selectedDepartments", val(u, "selectedDepartments"))
                .leaf("preferredTransport", Store.s(u, "preferredTransport"))
                .leaf("stockVisibility", val(u, "stockVisibility")).leaf("enquiryForm", val(u, "enquiryForm"))
                .leaf("instaCart", val(u, "instaCart")).leaf("appointmentBooking", val(u, "appointmentBooking"))
                .leaf("salesPersonId", Store.i(u, "salesPersonId")).leaf("subUsers", st.subUserCount(id))
                .leaf("quoteCount", st.quoteCount(id)).leaf("pendingOrdersCount", st.pendingCount(id));
        o.close("return");
    }

    // ------------------------------------------------------------------ catalogue

    private void categoryRecord(Xml.Out o, JsonObject c, boolean priv, String lv, int pin) {
        int id = Store.i(c, "categoryId");
        o.open("return").leaf("categoryId", id).leaf("categoryName", Store.s(c, "categoryName"))
                .leaf("categoryDescription", Store.s(c, "categoryDescription")).leaf("imageSource", Store.s(c, "imageSource"))
                .leaf("noOfSubCategories", st.subCategoryCount(id, priv, pin))
                .leaf("productCount", String.valueOf(st.productCount(id, priv, lv)))
                .leaf("minQuantity", Store.i(c, "minQuantity") <= 0 ? 1 : Store.i(c, "minQuantity")).close("return");
    }

    /** Who is asking and what they may see. */
    private static final class Viewer {
        JsonObject user;
        boolean priv;
        String levels = "A|B|C|D|E|";
        int priceType = 1;
    }

    private Viewer viewer(int userId, String privacy, String levels) {
        Viewer v = new Viewer();
        v.user = st.userById(userId);
        v.priv = privacy.isEmpty() ? Store.privateLogin(v.user) : privacy.equalsIgnoreCase("Private") && Store.privateLogin(v.user);
        if (!levels.isEmpty())
            v.levels = levels;
        else if (v.user != null)
            v.levels = Store.levels(v.user);
        if (v.user != null)
            v.priceType = Store.priceType(v.user);
        return v;
    }

    private void products(Xml.El r, Xml.Out o, String hUser) {
        boolean admin = r.has("loadAll");
        Viewer v;
        int cat;
        if (admin) {
            cat = r.num("arg1", 0);
            JsonObject u = st.user(hUser);
            v = viewer(u == null ? 0 : Store.i(u, "userId"), "Private", "A|B|C|D|E|");
            v.priv = true;
        } else {
            cat = r.num("arg2", 0);
            v = viewer(r.num("arg1", 0), r.str("arg3"), r.str("arg4"));
        }
        boolean byPincode = r.name.equals("getProductsByPincode");
        boolean byIds = r.name.equals("getProductsByIdsWithInfo");
        int pincode = 0, store = 0, offset, limit;
        if (byPincode) {
            pincode = r.num("arg5", 0);
            offset = r.num("arg7", 0);
            limit = r.num("arg8", 0);
        } else {
            int a5 = r.num("arg5", 0);
            if (a5 >= 100000)
                pincode = a5;
            else
                store = a5;
            offset = r.num("arg6", 0);
            limit = r.num("arg7", 0);
        }
        if (byIds) {
            offset = 0;
            limit = 0;
        }
        Xml.El filter = null;
        List<Integer> ids = null;
        for (Xml.El c : r.children) {
            if (c.hasChildren() && filter == null)
                filter = c;
            else if (byIds && c.name.equals("arg9") && !c.hasChildren())
                ids = Store.csvInts(c.text);
        }
        int seller = r.num("sellerId", 0);
        List<JsonObject> out = new ArrayList<>();
        if (ids != null) {
            for (int id : ids) {
                JsonObject p = st.product(id);
                if (p != null && st.productVisible(p, v.priv, v.levels) && !out.contains(p))
                    out.add(p);
            }
        } else {
            for (JsonObject p : st.products) {
                if (cat != 9999 && cat > 0 && !st.inCategory(Store.i(p, "categoryId"), cat))
                    continue;
                if (!st.productVisible(p, v.priv, v.levels) || !st.deliverableTo(p, pincode))
                    continue;
                if (store > 0 && p.has("storeIds") && !Store.ints(p, "storeIds").contains(store))
                    continue;
                if (seller > 0 && Store.i(p, "sellers") != seller)
                    continue;
                if (!st.matchesFilter(p, filter, v.priceType))
                    continue;
                out.add(p);
            }
        }
        boolean withInfo = !r.name.equals("getProducts");
        for (JsonObject p : page(out, offset, limit))
            product(o, p, withInfo);
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset < 0)
            offset = 0;
        if (offset >= all.size())
            return new ArrayList<>();
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return all.subList(offset, end);
    }

    private void search(Xml.El r, Xml.Out o) {
        Viewer v = viewer(r.num("arg1", 0), r.str("arg2"), r.str("arg6"));
        String text = r.str("arg3").toLowerCase(Locale.ROOT);
        boolean barcode = r.name.equals("searchProductByBarcode");
        boolean byCode = r.str("arg5").equals("112");
        List<Integer> cats = new ArrayList<>();
        for (Xml.El c : r.all("categoryId")) {
            int id = Store.toInt(c.text, 0);
            if (id > 0 && id != 9999)
                cats.add(id);
        }
        int seller = r.num("sellerId", 0);
        int store = r.num("arg7", 0);
        Xml.El filter = r.child("filterOptions");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products) {
            if (!st.productVisible(p, v.priv, v.levels))
                continue;
            boolean hit;
            if (barcode) {
                hit = !text.isEmpty() && Store.s(p, "barcode").equalsIgnoreCase(text.trim());
                for (JsonObject x : Store.variants(p))
                    if (!text.isEmpty() && Store.s(x, "barcode").equalsIgnoreCase(text.trim()))
                        hit = true;
            } else if (byCode) {
                hit = Store.s(p, "itemCode").toLowerCase(Locale.ROOT).contains(text);
                for (JsonObject x : Store.variants(p))
                    if (Store.s(x, "itemCode").toLowerCase(Locale.ROOT).contains(text))
                        hit = true;
            } else {
                hit = Store.s(p, "name").toLowerCase(Locale.ROOT).contains(text)
                        || Store.s(p, "keywords").toLowerCase(Locale.ROOT).contains(text);
            }
            if (!hit)
                continue;
            boolean inCats = true;
            for (int c : cats)
                if (!st.inCategory(Store.i(p, "categoryId"), c))
                    inCats = false;
            if (!inCats)
                continue;
            if (seller > 0 && Store.i(p, "sellers") != seller)
                continue;
            if (store > 0 && p.has("storeIds") && !Store.ints(p, "storeIds").contains(store))
                continue;
            if (!st.matchesFilter(p, filter, v.priceType))
                continue;
            out.add(p);
        }
        for (JsonObject p : page(out, r.num("start", 0), r.num("limit", 0)))
            product(o, p, true);
    }

    private void product(Xml.Out o, JsonObject p, boolean withInfo) {
        int id = Store.i(p, "productId");
        JsonObject cat = st.category(Store.i(p, "categoryId"));
        o.open("return");
        o.leaf("productId", id).leaf("categoryId", Store.i(p, "categoryId")).leaf("merchantId", st.merchantId())
                .leaf("category", Store.s(cat, "categoryName")).leaf("name", Store.s(p, "name"))
                .leaf("description", Store.s(p, "description")).leaf("imageSource", Store.s(p, "imageSource"))
                .leaf("productScope", Store.s(p, "productScope").isEmpty() ? "Public" : Store.s(p, "productScope"));
        for (String k : new String[] {"style", "GST", "HSNCode", "fabric"})
            o.leaf(k, Store.s(p, k));
        o.leaf("displayStatus", Store.s(p, "displayStatus").isEmpty() ? "Active" : Store.s(p, "displayStatus"));
        for (String k : new String[] {"brand", "taxType", "packing", "saleType", "supplierName", "supplierMobile",
                "supplierEmail", "itemCode", "videoUrl", "templates", "layouts", "levels", "keywords", "multiImageUrls"})
            o.leaf(k, Store.s(p, k));
        o.leaf("minQuantity", Store.i(p, "minQuantity") <= 0 ? 1 : Store.i(p, "minQuantity"))
                .leaf("multiplexer", Store.i(p, "multiplexer") <= 0 ? 1 : Store.i(p, "multiplexer"));
        if (p.has("perRound"))
            o.leaf("perRound", Store.i(p, "perRound"));
        if (p.has("perRoundCharges"))
            o.leaf("perRoundCharges", Store.i(p, "perRoundCharges"));
        JsonObject ad = p.has("additionalDetails") && p.get("additionalDetails").isJsonObject()
                ? p.getAsJsonObject("additionalDetails").deepCopy() : new JsonObject();
        if (!ad.has("pe_customizable"))
            ad.addProperty("pe_customizable", "false");
        o.leaf("additionalDetails", ad.toString());
        o.leaf("outOfStockTakeOrder", String.valueOf(Store.b(p, "outOfStockTakeOrder", false)))
                .leaf("showStockOnlyBelowWarning", String.valueOf(Store.b(p, "showStockOnlyBelowWarning", false)));
        JsonObject att = p.has("attachment") ? st.attachment(Store.s(p, "attachment")) : null;
        if (att != null) {
            JsonObject a = new JsonObject();
            a.addProperty("id", Store.s(att, "id"));
            a.addProperty("filename", Store.s(att, "filename"));
            o.leaf("attachment", a.toString());
        }
        if (Store.i(p, "sellers") > 0)
            o.leaf("sellers", Store.i(p, "sellers"));
        o.leaf("barcode", Store.s(p, "barcode"));
        if (withInfo)
            for (JsonObject v : Store.variants(p)) {
                String dataName = (Store.s(v, "color") + " " + Store.s(v, "sizeUnitValue") + " " + Store.s(v, "sizeUnit")).trim()
                        .replaceAll("\\s+", " ");
                o.open("productInfoList").leaf("id", Store.i(v, "id")).leaf("productId", id)
                        .leaf("dataName", Store.s(v, "dataName").isEmpty() ? dataName : Store.s(v, "dataName"))
                        .leaf("additionalInfo", Store.s(v, "additionalInfo")).leaf("dataDescription", Store.s(v, "dataDescription"))
                        .leaf("additionalDetails", Store.s(v, "additionalDetails"))
                        .leaf("status", Store.s(v, "status").isEmpty() ? "Active" : Store.s(v, "status"))
                        .leaf("imageUrl", Store.s(v, "imageUrl")).leaf("color", Store.s(v, "color"))
                        .leaf("sizeUnit", Store.s(v, "sizeUnit")).leaf("sizeUnitValue", Store.s(v, "sizeUnitValue"))
                        .leaf("itemCode", Store.s(v, "itemCode"))
                        .leaf("availableStock", String.valueOf(Store.d(v, "availableStock")))
                        .leaf("grossStock", String.valueOf(Store.d(v, "availableStock")));
                o.opt("multiPrice", Store.s(v, "multiPrice"));
                o.leaf("stockLimitWarning", Store.i(v, "stockLimitWarning"))
                        .leaf("orderingUnit", Store.s(v, "orderingUnit").isEmpty() ? "Pcs" : Store.s(v, "orderingUnit"))
                        .leaf("discount", Store.s(v, "discount").isEmpty() ? "0" : Store.s(v, "discount"))
                        .leaf("rebate", Store.s(v, "rebate").isEmpty() ? "0" : Store.s(v, "rebate"));
                for (int n = 1; n <= 7; n++)
                    o.leaf("price" + n, String.valueOf(Store.price(v, n)));
                o.close("productInfoList");
            }
        o.close("return");
    }

    private void filterOptions(Xml.El r, Xml.Out o) {
        Viewer v = viewer(r.num("userId", 0), "", "");
        int cat = r.num("categoryId", 0);
        double min = Double.MAX_VALUE, max = 0;
        for (JsonObject p : st.products) {
            if ((cat > 0 && cat != 9999 && !st.inCategory(Store.i(p, "categoryId"), cat)) || !st.productVisible(p, v.priv, v.levels))
                continue;
            o.open("return").leaf("brand", Store.s(p, "brand"));
            Set<String> colors = new LinkedHashSet<>(), sizes = new LinkedHashSet<>();
            for (JsonObject x : Store.variants(p)) {
                colors.add(Store.s(x, "color"));
                sizes.add(Store.s(x, "sizeUnitValue") + "|" + Store.s(x, "sizeUnit"));
                double pr = Store.price(x, v.priceType);
                min = Math.min(min, pr);
                max = Math.max(max, pr);
            }
            for (String c : colors)
                o.leaf("color", c);
            o.leaf("style", Store.s(p, "style"));
            for (String s : sizes)
                o.leaf("sizeUnitCombined", s);
            JsonArray extra = new JsonArray();
            if (p.has("additionalData") && p.get("additionalData").isJsonObject())
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("additionalData").entrySet()) {
                    List<String> vals = new ArrayList<>();
                    if (e.getValue().isJsonArray())
                        for (JsonElement x : e.getValue().getAsJsonArray())
                            vals.add(x.getAsString());
                    else
                        vals.add(e.getValue().getAsString());
                    for (String val : vals) {
                        JsonObject one = new JsonObject();
                        one.addProperty(e.getKey(), val);
                        extra.add(one.toString());
                    }
                }
            o.leaf("additionalData", extra.size() == 0 ? "" : extra.toString());
            o.close("return");
        }
        if (max > 0)
            o.open("return").leaf("minPrice", String.valueOf(min)).leaf("maxPrice", String.valueOf(max)).close("return");
    }

    // ------------------------------------------------------------------ orders

    private void quote(Xml.Out o, Order q, boolean withLines) {
        JsonObject buyer = st.userById(q.owner());
        int pt = buyer == null ? 1 : Store.priceType(buyer);
        double qty = 0;
        for (Map<String, String> l : q.lines)
            qty += Store.lineQty(l);
        double gst = st.includedGst(q);
        JsonObject courier = st.courier(q.hInt("courierId"));
        // The order's seller: the one it was placed with, else its first line's.
        JsonObject seller = st.userById(q.hInt("sellerId") > 0 || q.lines.isEmpty() ? q.hInt("sellerId")
                : Store.toInt(q.lines.get(0).getOrDefault("sellerId", "0"), 0));
        String dispatch = courier != null ? Store.s(courier, "courier") : q.h("orderType").isEmpty() ? "By Road" : q.h("orderType");
        o.open("return");
        o.leaf("quoteId", q.quoteId).leaf("poNumber", q.quoteId).leaf("registeredClientId", q.owner()).leaf("priceType", pt)
                .leaf("totalQty", (int) Math.round(qty));
        for (int n = 1; n <= 7; n++)
            o.leaf("totalAmt" + n, Store.money(st.total(q, n)));
        o.leaf("preferredDeliveryTime", String.valueOf(Store.toDouble(q.h("preferredDeliveryTime"), 0) > 0
                ? (long) Store.toDouble(q.h("preferredDeliveryTime"), 0) : 0L));
        o.leaf("status", q.status).leaf("clientGCMKey", q.h("clientGCMKey")).leaf("orderNo", q.h("orderNo"))
                .leaf("orderName", q.h("orderName")).leaf("voucherRealNo", q.voucherRealNo).leaf("requestDate", q.requestDate);
        for (String k : new String[] {"requestorCity", "requestorEmail", "requestorName", "requestorCompany", "requestorPhone",
                "requestorVAT", "requestorCST", "requestorRemarks", "requestorAddress"})
            o.leaf(k, q.h(k));
        o.leaf("additionalCharges", Store.money(Store.toDouble(q.h("additionalCharges"), 0) + st.courierCharge(q))).leaf("deliveryCharges", Store.money(st.deliveryCharge(q)))
                .leaf("pointsUsed", Store.money(q.pointsUsed)).leaf("pointsData", q.pointsData)
                .leaf("totalProductGST", Store.money(gst)).leaf("requestorTIN", q.h("requestorTIN"))
                .leaf("netTotal", Store.money(st.netTotal(q)))
                .leaf("sellerLatitude", Store.s(seller, "latitude")).leaf("sellerLongitude", Store.s(seller, "longitude"))
                .leaf("latitude", q.h("latitude")).leaf("longitude", q.h("longitude")).leaf("landmark", q.h("landmark"))
                .leaf("promoCode", q.h("promo").isEmpty() ? "0" : q.h("promo")).leaf("transactionId", "")
                .leaf("orderType", q.h("orderType")).leaf("quoteUID", q.quoteUID)
                .leaf("gstInvoice", q.voucherType.equalsIgnoreCase("Sales Invoice") ? "true" : "false")
                .leaf("promoDiscount", Store.money(q.promoDiscount)).leaf("paymentType", q.h("paymentType"))
                .leaf("paymentMode", q.h("paymentType")).leaf("requestorGSTNo", q.h("requestorGSTNo"));
        if (withLines) {
            JsonObject dd = st.merchant.getAsJsonObject("docDetails");
            for (int n = 1; n <= 4; n++) {
                double rate = Store.toDouble(Store.s(dd, "TAX" + n), 0);
                o.leaf("tax" + n + "Name", Store.s(dd, "TAX" + n + "_NAME"))
                        .leaf("tax" + n + "Value", Store.money(rate <= 0 ? 0 : gst * rate / totalRate(dd)))
                        .leaf("tax" + n + "Rate", Store.s(dd, "TAX" + n).isEmpty() ? "0" : Store.s(dd, "TAX" + n));
            }
            o.leaf("dualTax", Store.s(dd, "DUAL_TAX").isEmpty() ? "false" : Store.s(dd, "DUAL_TAX"))
                    .leaf("additionalData", q.h("additionalData")).leaf("promo", q.h("promo"))
                    .leaf("freight", "0.0").leaf("insurance", "0.0").leaf("packing", "0.0");
        }
        o.leaf("freightgst", "0").leaf("insurancegst", "0").leaf("packinggst", "0");
        o.leaf("gstInvoiceData", "freight=0;insurance=0;packing=0;freightgst=0;insurancegst=0;packinggst=0;dispatchThrough="
                + dispatch.replace(";", ",").replace("=", "-"));
        if (withLines)
            for (Map<String, String> l : q.lines)
                quoteLine(o, l);
        o.close("return");
    }

    private static double totalRate(JsonObject dd) {
        double t = 0;
        for (int n = 1; n <= 4; n++)
            t += Math.max(0, Store.toDouble(Store.s(dd, "TAX" + n), 0));
        return t <= 0 ? 1 : t;
    }

    private void quoteLine(Xml.Out o, Map<String, String> l) {
        int pdId = Store.toInt(l.getOrDefault("pdId", "0"), 0);
        JsonObject v = st.variant(pdId);
        JsonObject p = st.product(Store.toInt(l.getOrDefault("productId", "0"), 0));
        JsonObject cat = st.category(Store.i(p, "categoryId"));
        double qty = Store.lineQty(l);
        o.open("quoteDetails").leaf("productId", Store.i(p, "productId")).leaf("pdId", pdId)
                .leaf("quantity", (int) Math.round(qty))
                .leaf("productName", Store.s(p, "name")).leaf("productBrand", Store.s(p, "brand"))
                .leaf("productStyle", Store.s(p, "style")).leaf("productDesc", Store.s(p, "description"))
                .leaf("productCategory", Store.s(cat, "categoryName")).leaf("productTaxType", Store.s(p, "taxType"))
                .leaf("itemCode", Store.s(v, "itemCode").isEmpty() ? Store.s(p, "itemCode") : Store.s(v, "itemCode"))
                .leaf("sizeUnit", l.getOrDefault("sizeUnit", "").isEmpty() ? Store.s(v, "sizeUnit") : l.get("sizeUnit"))
                .leaf("sizeUnitValue", l.getOrDefault("sizeUnitValue", "").isEmpty() ? Store.s(v, "sizeUnitValue") : l.get("sizeUnitValue"))
                .leaf("color", l.getOrDefault("color", "").isEmpty() ? Store.s(v, "color") : l.get("color"))
                .leaf("GST", l.getOrDefault("GST", "").isEmpty() ? Store.s(p, "GST") : l.get("GST"))
                .leaf("HSNCode", Store.s(p, "HSNCode")).leaf("stockType", l.getOrDefault("stockType", ""))
                .leaf("additionalDetails", l.getOrDefault("productOptions", ""))
                .leaf("productImage", Store.s(p, "imageSource")).leaf("infoImage", Store.s(v, "imageUrl"))
                .leaf("availableStock", (int) Store.d(v, "availableStock")).leaf("catId", Store.toInt(l.getOrDefault("catId", "0"), Store.i(p, "categoryId")));
        for (int n = 1; n <= 7; n++)
            o.leaf("price" + n, String.valueOf(Store.linePrice(l, n)));
        o.leaf("netWeight", String.valueOf(Store.toDouble(l.getOrDefault("netWeight", "0"), 0)))
                .leaf("grossWeight", String.valueOf(Store.toDouble(l.getOrDefault("grossWeight", "0"), 0)))
                .leaf("pieces", String.valueOf(Store.toDouble(l.getOrDefault("pieces", "0"), 0)))
                .leaf("grossQty", String.valueOf(Store.toDouble(l.getOrDefault("grossQty", String.valueOf(qty)), qty)))
                .leaf("shippingCharges", "0.0");
        o.close("quoteDetails");
    }
}
