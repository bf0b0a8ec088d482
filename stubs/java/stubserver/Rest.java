/*
 * Part of the stand-in for the merchant's catalogue and order servers (see StubServer).
 * The plain HTTP calls the app makes besides SOAP: the licence/config server (BizmateAPI/GetConfig,
 * which always refuses), the REST calls through HttpConnector (couriers, points, filters, table
 * orders, notification receipts, delivery confirmation, availability, payments that stay unpaid),
 * uploads through MultipartUtility, invoices and estimates, and the merchant's files (uploaded
 * files and placeholder images for the images named in the data file).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Store.Order;

final class Rest {

    /** One HTTP reply. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(JsonObject o) {
            Reply r = new Reply();
            r.body = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply text(int status, String type, String text) {
            Reply r = new Reply();
            r.status = status;
            r.type = type;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String type, byte[] data) {
            Reply r = new Reply();
            r.type = type;
            r.body = data;
            return r;
        }
    }

    private final Store st;

    Rest(Store st) {
        this.st = st;
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /**
     * Answers one request. segments are the path's parts, params the query and form fields,
     * contentType and body the raw request; null means "not found".
     */
    Reply handle(String method, List<String> segments, Map<String, String> params, Map<String, String> headers,
            String contentType, byte[] body) {
        if (segments.isEmpty())
            return Reply.text(200, "text/plain; charset=utf-8", "MMC stand-in server");
        String last = segments.get(segments.size() - 1);
        synchronized (st) {
            switch (last) {
                case "GetConfig":
                    // The licence server refuses every request: no licence key is issued or accepted here.
                    return Reply.json(status("failure", "Invalid Data Received"));
                case "AddProductsToExistingOrder":
                    return addToOrder(params);
                case "GetAllCouriers":
                    return couriers(params);
                case "CalculateCourierCharges":
                    return courierCharges(params);
                case "CalculatePoints":
                    return points(params);
                case "GetFilterOptions":
                    return filterOptions(params);
                case "SetNotificationStatus": {
                    String nid = params.getOrDefault("nid", ""), type = params.getOrDefault("type", "");
                    if (nid.isEmpty() || type.isEmpty())
                        return Reply.json(status("failure", "Invalid Data Received"));
                    st.notificationStatus.put(nid, type);
                    return Reply.json(status("success", "Notification " + nid + " marked " + type));
                }
                case "DownloadAttachment": {
                    JsonObject a = st.attachment(params.getOrDefault("attachmentId", ""));
                    if (a == null)
                        return Reply.text(404, "text/plain; charset=utf-8", "Attachment not found");
                    Reply r = Reply.bytes("application/pdf", Media.pdf(Store.s(a, "title"), Store.strs(a, "lines")));
                    r.headers.put("Content-Disposition", "attachment; filename=\"" + Store.s(a, "filename") + "\"");
                    return r;
                }
                case "ConfirmedDeliveredOrder": {
                    JsonObject u = st.checkLogin(params.getOrDefault("username", ""), params.getOrDefault("password", ""));
                    if (u == null)
                        return Reply.json(status("failure", "Invalid UserID/Password Received!"));
                    String err = st.confirmDelivered(u, Store.toInt(params.getOrDefault("quoteId", "0"), 0));
                    return Reply.json(err == null ? status("success", "Thank you for confirming the delivery") : status("failure", err));
                }
                case "CheckProductAvailability":
                    return availability(params);
                case "OrderPaymentRequestorForClient":
                case "OnlinePaymentRequestHandler":
                case "PaytmChecksumGenerator":
                case "OrderPaymentResponseForClientHandler":
                case "OnlinePaymentResponseHandler":
                    return unpaid(last, params);
                case "UploadData":
                    return upload(headers, contentType, body);
                case "GetInvoice":
                case "GetEstimate":
                    return document(last.equals("GetInvoice"), params);
                case "loginvalidation.jsp":
                case "loginvalidation.php":
                case "add-customer.jsp":
                    return web(last, params);
                default:
                    break;
            }
            if (segments.get(0).equalsIgnoreCase("PDFFILES"))
                return catalogPdf();
            return file(segments);
        }
    }

    // ------------------------------------------------------------------ orders and charges

    private Reply addToOrder(Map<String, String> params) {
        int quoteId = Store.toInt(params.getOrDefault("quoteId", "0"), 0);
        List<Map<String, String>> lines = new ArrayList<>();
        try {
            JsonObject data = JsonParser.parseString(params.getOrDefault("orderdata", "")).getAsJsonObject();
            if (data.has("quoteDetails"))
                for (JsonElement e : data.getAsJsonArray("quoteDetails")) {
                    Map<String, String> l = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                        if (f.getValue().isJsonPrimitive())
                            l.put(f.getKey(), f.getValue().getAsString());
                    lines.add(l);
                }
        } catch (RuntimeException bad) {
            return Reply.json(status("failure", "Invalid Data Received"));
        }
        if (!st.addLines(quoteId, lines))
            return Reply.json(status("failure", "Order " + quoteId + " is not open"));
        JsonObject o = status("success", "Order updated");
        o.addProperty("quoteId", String.valueOf(quoteId));
        return Reply.json(o);
    }

    private Reply couriers(Map<String, String> params) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : st.couriersFor(params.getOrDefault("state", ""), params.getOrDefault("city", ""))) {
            JsonObject x = new JsonObject();
            x.addProperty("id", Store.i(c, "id"));
            x.addProperty("courier", Store.s(c, "courier"));
            x.addProperty("amount", Store.d(c, "baseCharge"));
            arr.add(x);
        }
        JsonObject o = status(arr.size() > 0 ? "success" : "failure", arr.size() > 0 ? "" : "No courier found");
        o.addProperty("data", arr.toString());
        return Reply.json(o);
    }

    /** (pdId, qty) pairs from the app's courier data [{pid, pdid[], qtys[]}]. */
    private static List<int[]> courierLines(String json) {
        List<int[]> out = new ArrayList<>();
        JsonArray arr = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : arr) {
            JsonObject item = e.getAsJsonObject();
            List<Integer> pd = Store.ints(item, "pdid"), q = Store.ints(item, "qtys");
            for (int k = 0; k < pd.size(); k++)
                out.add(new int[] {pd.get(k), k < q.size() ? q.get(k) : 1});
        }
        return out;
    }

    private Reply courierCharges(Map<String, String> params) {
        JsonObject u = st.checkLogin(Store.toInt(params.getOrDefault("userId", "0"), 0), params.getOrDefault("password", ""));
        if (u == null)
            return Reply.json(status("failure", "Invalid UserID/Password Received!"));
        JsonObject c = st.courier(Store.toInt(params.getOrDefault("courierId", "0"), 0));
        if (c == null)
            return Reply.json(status("failure", "Please select a courier"));
        List<int[]> lines;
        try {
            lines = courierLines(params.getOrDefault("data", "[]"));
        } catch (RuntimeException bad) {
            return Reply.json(status("failure", "Invalid Data Received"));
        }
        if (!st.couriersFor(Store.s(u, "state"), Store.s(u, "city")).contains(c) && !Store.s(u, "state").isEmpty())
            return Reply.json(status("failure", Store.s(c, "courier") + " does not deliver to " + Store.s(u, "city")));
        JsonObject o = status("success", "Courier charges applied");
        o.addProperty("totalcharges", Store.money(st.courierCharge(c, lines, Store.priceType(u))));
        return Reply.json(o);
    }

    private Reply points(Map<String, String> params) {
        JsonObject u = st.checkLogin(Store.toInt(params.getOrDefault("userId", "0"), 0), params.getOrDefault("password", ""));
        if (u == null)
            return Reply.json(status("failure", "Invalid UserID/Password Received!"));
        double total = 0;
        try {
            JsonObject data = JsonParser.parseString(params.getOrDefault("data", "{}")).getAsJsonObject();
            List<Integer> pd = Store.ints(data, "pdids"), q = Store.ints(data, "qtys");
            for (int k = 0; k < pd.size(); k++)
                total += Store.price(st.variant(pd.get(k)), Store.priceType(u)) * (k < q.size() ? q.get(k) : 1);
        } catch (RuntimeException bad) {
            return Reply.json(status("failure", "Invalid Data Received"));
        }
        double[] p = st.pointsFor(u, total);
        if (p[0] <= 0)
            return Reply.json(status("failure", "No points available"));
        JsonObject o = status("success", "");
        o.addProperty("availablepoints", p[0]);
        o.addProperty("amounttodeduct", p[1]);
        o.addProperty("mandatoryusage", Store.b(st.points(), "mandatory", false));
        o.addProperty("pointsused", p[2]);
        return Reply.json(o);
    }

    private Reply availability(Map<String, String> params) {
        JsonObject u = st.checkLogin(Store.toInt(params.getOrDefault("userId", "0"), 0), params.getOrDefault("password", ""));
        if (u == null)
            return Reply.json(status("failure", "Invalid UserID/Password Received!"));
        JsonObject p = st.product(Store.toInt(params.getOrDefault("productId", "0"), 0));
        int pin = Store.toInt(params.getOrDefault("pincode", "0"), 0);
        if (p == null)
            return Reply.json(status("failure", "Product not found"));
        if (pin <= 0 || !st.deliverableTo(p, pin))
            return Reply.json(status("failure", Store.s(p, "name") + " cannot be delivered to " + params.getOrDefault("pincode", "")));
        double stock = 0;
        for (JsonObject v : Store.variants(p))
            stock += Store.d(v, "availableStock");
        if (stock <= 0 && !Store.b(p, "outOfStockTakeOrder", false))
            return Reply.json(status("failure", Store.s(p, "name") + " is out of stock"));
        return Reply.json(status("success", Store.s(p, "name") + " is available for delivery at " + pin));
    }

    private Reply unpaid(String endpoint, Map<String, String> params) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", "Online payment is not available; the order stays unpaid");
        o.addProperty("STATUS", "TXN_FAILURE");
        o.addProperty("ORDER_ID", params.getOrDefault("quoteId", ""));
        return Reply.json(o);
    }

    private Reply filterOptions(Map<String, String> params) {
        JsonObject u = st.checkLogin(params.getOrDefault("username", ""), params.getOrDefault("password", ""));
        if (u == null)
            return Reply.json(status("failure", "Invalid UserID/Password Received!"));
        int cat = Store.toInt(params.getOrDefault("categoryId", "0"), 0);
        boolean priv = Store.privateLogin(u);
        String lv = Store.levels(u);
        int pt = Store.priceType(u);
        Map<String, List<String>> generic = new LinkedHashMap<>();
        Map<String, List<String>> extra = new LinkedHashMap<>();
        for (String k : new String[] {"brand", "color", "style", "fabric", "sizeUnitCombined"})
            generic.put(k, new ArrayList<>());
        double min = Double.MAX_VALUE, max = 0;
        for (JsonObject p : st.products) {
            if ((cat > 0 && cat != 9999 && !st.inCategory(Store.i(p, "categoryId"), cat)) || !st.productVisible(p, priv, lv))
                continue;
            generic.get("brand").add(Store.s(p, "brand"));
            generic.get("style").add(Store.s(p, "style"));
            generic.get("fabric").add(Store.s(p, "fabric"));
            for (JsonObject v : Store.variants(p)) {
                generic.get("color").add(Store.s(v, "color"));
                if (!Store.s(v, "sizeUnitValue").isEmpty())
                    generic.get("sizeUnitCombined").add(Store.s(v, "sizeUnitValue") + "|" + Store.s(v, "sizeUnit"));
                min = Math.min(min, Store.price(v, pt));
                max = Math.max(max, Store.price(v, pt));
            }
            if (p.has("additionalData") && p.get("additionalData").isJsonObject())
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("additionalData").entrySet()) {
                    List<String> vals = extra.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    if (e.getValue().isJsonArray())
                        for (JsonElement x : e.getValue().getAsJsonArray())
                            vals.add(x.getAsString());
                    else
                        vals.add(e.getValue().getAsString());
                }
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, List<String>> e : generic.entrySet())
            data.add(e.getKey(), filterObject(e.getKey(), "generic", e.getValue()));
        for (Map.Entry<String, List<String>> e : extra.entrySet())
            data.add(e.getKey(), filterObject(e.getKey(), "additionalData", e.getValue()));
        JsonObject maxP = new JsonObject(), minP = new JsonObject();
        maxP.addProperty("value", String.valueOf(max));
        minP.addProperty("value", String.valueOf(min == Double.MAX_VALUE ? 0 : min));
        data.add("maxprice", maxP);
        data.add("minprice", minP);
        JsonObject o = status("success", "");
        o.add("filterData", data);
        return Reply.json(o);
    }

    private static JsonObject filterObject(String title, String type, List<String> values) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("type", type);
        JsonArray arr = new JsonArray();
        for (String v : Store.sortedDistinct(values))
            arr.add(v);
        o.add("value", arr);
        return o;
    }

    // ------------------------------------------------------------------ uploads and files

    private Reply upload(Map<String, String> headers, String contentType, byte[] body) {
        Map<String, Media.Part> parts = Media.multipart(body, contentType);
        Media.Part file = parts.get("file");
        if (file == null && !parts.isEmpty())
            file = parts.values().iterator().next();
        if (file == null || file.data.length == 0)
            return Reply.text(200, "text/plain; charset=utf-8", "Error\nNo file received");
        String path = st.storeUpload(headers.getOrDefault("subfolder", ""), file.fileName, file.data);
        return Reply.text(200, "text/plain; charset=utf-8", "File uploaded successfully\n" + path);
    }

    private Reply file(List<String> segments) {
        if (segments.size() < 2)
            return null;
        String rel = String.join("/", segments.subList(1, segments.size()));
        byte[] up = st.uploads.get(rel);
        if (up != null)
            return Reply.bytes(typeOf(rel), up);
        if (st.knownImages.contains(rel))
            return Reply.bytes("image/png", Media.placeholderPng(rel, 240, 240));
        return null;
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png"))
            return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
            return "image/jpeg";
        if (n.endsWith(".pdf"))
            return "application/pdf";
        if (n.endsWith(".txt"))
            return "text/plain";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ documents

    private Reply document(boolean invoice, Map<String, String> params) {
        Order q = null;
        String id = params.getOrDefault("id", "");
        for (Order o : st.orders)
            if (o.quoteUID.equals(id) || String.valueOf(o.quoteId).equals(params.getOrDefault("quoteId", "")))
                q = o;
        if (q == null || q.status.equalsIgnoreCase("Deleted"))
            return Reply.text(404, "text/html; charset=utf-8", "<html><body><p>Order not found</p></body></html>");
        boolean billed = q.status.equalsIgnoreCase("Delivered") || q.status.equalsIgnoreCase("Received")
                || q.voucherType.equalsIgnoreCase("Sales Invoice");
        if (invoice && !billed)
            return Reply.text(200, "text/html; charset=utf-8",
                    "<html><body><p>The invoice for order " + q.quoteId + " is issued once it is delivered.</p></body></html>");
        List<String> lines = new ArrayList<>();
        lines.add(Store.s(st.merchant, "name"));
        lines.add((invoice ? "Invoice no. INV-" : "Estimate for order ") + q.quoteId + "    Date: " + q.requestDate);
        lines.add("Buyer: " + q.h("requestorName") + ", " + q.h("requestorCompany") + ", " + q.h("requestorCity"));
        lines.add("Status: " + q.status);
        lines.add("");
        double sub = 0;
        for (Map<String, String> l : q.lines) {
            JsonObject p = st.product(Store.toInt(l.getOrDefault("productId", "0"), 0));
            JsonObject v = st.variant(Store.toInt(l.getOrDefault("pdId", "0"), 0));
            double qty = Store.lineQty(l), price = Store.toDouble(l.getOrDefault("price", "0"), 0);
            sub += qty * price;
            lines.add(String.format(Locale.US, "%s (%s %s %s)  %s x %s = %s", Store.s(p, "name"), Store.s(v, "color"),
                    Store.s(v, "sizeUnitValue"), Store.s(v, "sizeUnit"), Store.money(qty), Store.money(price), Store.money(qty * price)));
        }
        lines.add("");
        lines.add("Subtotal: " + Store.money(sub));
        if (q.promoDiscount > 0)
            lines.add("Promo " + q.h("promo") + ": -" + Store.money(q.promoDiscount));
        if (q.pointsUsed > 0)
            lines.add("Points: -" + Store.money(q.pointsUsed * st.pointValue()));
        if (q.extraDiscount > 0)
            lines.add("Discount: -" + Store.money(q.extraDiscount));
        lines.add("Charges: " + Store.money(Store.toDouble(q.h("additionalCharges"), 0)));
        lines.add("Total: " + Store.money(st.netTotal(q)) + "  (includes GST " + Store.money(st.includedGst(q)) + ")");
        Reply r = Reply.bytes("application/pdf", Media.pdf(invoice ? "Tax Invoice" : "Estimate", lines));
        r.headers.put("Content-Disposition", "inline; filename=\"" + (invoice ? "invoice-" : "estimate-") + q.quoteId + ".pdf\"");
        return r;
    }

    private Reply catalogPdf() {
        List<String> lines = new ArrayList<>();
        for (JsonObject p : st.products)
            if (!Store.s(p, "productScope").equalsIgnoreCase("Private"))
                lines.add(Store.s(p, "itemCode") + "  " + Store.s(p, "name") + "  from "
                        + Store.money(st.minUserPrice(p, 1)));
        return Reply.bytes("application/pdf", Media.pdf(Store.s(st.merchant, "name") + " catalogue", lines));
    }

    // ------------------------------------------------------------------ web pages (add customer)

    private Reply web(String page, Map<String, String> params) {
        if (page.startsWith("loginvalidation")) {
            // The .php page (CC.weblink, OrderDetailsWeviewActivity) takes lg_username / lg_password.
            JsonObject u = st.checkLogin(params.getOrDefault("username", params.getOrDefault("lg_username", "")),
                    params.getOrDefault("password", params.getOrDefault("lg_password", "")));
            if (u == null)
                return html("Login failed", "<p>Invalid UserID/Password Received!</p>");
            if ("add-customer.jsp".equals(params.get("redirect")))
                return customerForm(u, "");
            if ("orderapp".equals(params.get("redirect"))) {
                StringBuilder rows = new StringBuilder("<table><tr><th>Order</th><th>Date</th><th>Status</th></tr>");
                for (Store.Order o : st.orders())
                    if (o.owner() == Store.i(u, "userId") && !o.status.equalsIgnoreCase("Deleted"))
                        rows.append("<tr><td>").append(o.quoteId).append("</td><td>").append(Xml.escape(o.requestDate))
                                .append("</td><td>").append(Xml.escape(o.status)).append("</td></tr>");
                return html("My orders", rows.append("</table>").toString());
            }
            return html("Welcome", "<p>Logged in as " + Xml.escape(Store.s(u, "displayName")) + ".</p>");
        }
        JsonObject staff = st.checkLogin(params.getOrDefault("username", ""), params.getOrDefault("password", ""));
        if (staff == null)
            return html("Login failed", "<p>Please log in again.</p>");
        String mobile = params.getOrDefault("mobile", "").trim();
        if (!params.containsKey("mobile"))
            return customerForm(staff, "");
        if (!mobile.matches("\\d{10}") || params.getOrDefault("name", "").trim().isEmpty())
            return customerForm(staff, "Please enter a name and a 10-digit mobile number.");
        if (st.user(mobile) != null)
            return customerForm(staff, "A customer with this mobile number already exists.");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("loginId", mobile);
        f.put("contactNumber", mobile);
        f.put("password", params.getOrDefault("newpassword", "").isEmpty() ? mobile : params.get("newpassword"));
        f.put("displayName", params.get("name").trim());
        f.put("companyName", params.getOrDefault("company", ""));
        f.put("city", params.getOrDefault("city", ""));
        f.put("emailId", params.getOrDefault("email", ""));
        f.put("userStatus", "Active");
        f.put("userRole", "Customer");
        f.put("parentId", Store.s(staff, "userId"));
        f.put("salesPersonId", Store.s(staff, "userId"));
        JsonObject created = st.addUser(f);
        return html("Customer added", "<p>Customer " + Xml.escape(Store.s(created, "displayName")) + " added (user id "
                + Store.i(created, "userId") + ").</p>");
    }

    private Reply customerForm(JsonObject staff, String error) {
        String hidden = "<input type=\"hidden\" name=\"username\" value=\"" + Xml.escape(Store.s(staff, "loginId")) + "\">"
                + "<input type=\"hidden\" name=\"password\" value=\"" + Xml.escape(Store.s(staff, "password")) + "\">";
        return html("Add customer", (error.isEmpty() ? "" : "<p style=\"color:red\">" + Xml.escape(error) + "</p>")
                + "<form method=\"post\" action=\"add-customer.jsp\">" + hidden
                + "<p>Name <input name=\"name\"></p><p>Mobile <input name=\"mobile\"></p>"
                + "<p>Company <input name=\"company\"></p><p>City <input name=\"city\"></p>"
                + "<p>Email <input name=\"email\"></p><p>Password <input name=\"newpassword\" type=\"password\"></p>"
                + "<p><button type=\"submit\">Add customer</button></p></form>");
    }

    private static Reply html(String title, String body) {
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + Xml.escape(title) + "</title></head><body><h3>" + Xml.escape(title) + "</h3>" + body + "</body></html>");
    }
}
