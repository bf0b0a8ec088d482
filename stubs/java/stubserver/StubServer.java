/*
 * Stand-in for the merchant's servers that the app talks to: the SOAP web services under
 * ClientConfig.APP_HOSTNAME + merchantPath + "/<Name>Srvcs?wsdl", the REST calls under
 * REST_HOSTNAME and the literal hosts in the code, the files host (FILES_HOSTNAME), and the
 * licence/config server (…/BizmateAPI/GetConfig), which always refuses.
 * Written from the app's own calls; JDK (com.sun.net.httpserver, javax.xml) and gson only.
 *
 * One HTTP server on 127.0.0.1 answers every host name: requests are routed by path alone
 * (".../XxxSrvcs" = SOAP, the last path part names a REST call, "/<merchant>/<file>" = files).
 * alsoOn/alsoHttpsOn add ports (80, and HTTPS on 443 for the code's literal https hosts).
 * Starting data: stubs/data/mmc.json (or the file named by -Dstubserver.data); all changes stay
 * in memory. Run alone:
 *   java -cp <classes>:<gson.jar> stubserver.StubServer [port (default 8080)] [data file]
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Answers every host the app calls from one loopback process by splitting and percent-decoding the
 * request path: a path ending in Srvcs goes to Soap, and any other path goes to Rest with the
 * query, JSON or form body fields merged into one parameter map. Every port added later shares the
 * same thread pool and Store, so a change made through one port is seen on all of them.
 */
public final class StubServer {

    private final HttpServer server;
    private final List<HttpServer> extras = new ArrayList<>();
    private final ExecutorService pool;
    private final Store store;
    private final Soap soap;
    private final Rest rest;
    private final boolean log = Boolean.getBoolean("stubserver.log");

    private StubServer(int port, File data) throws IOException {
        store = new Store(data);
        soap = new Soap(store);
        rest = new Rest(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) with the default data file. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    /** Starts the server with the given data file (null = stubs/data/mmc.json or -Dstubserver.data). */
    public static StubServer start(int port, File data) {
        try {
            return new StubServer(port, data != null ? data : findData());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Answers on one more port as well, with the same state (the code names hosts on the default HTTP port). */
    public StubServer alsoOn(int port) {
        try {
            return also(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Answers HTTPS on one more port as well (the code names https hosts on the default port), with
     * the self-signed certificate in stubs/standin.p12 (password "standin"); the client trusts it
     * through -Djavax.net.ssl.trustStore.
     */
    public StubServer alsoHttpsOn(int port) {
        try (InputStream in = new FileInputStream(find("stubs/standin.p12"))) {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer extra = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            extra.setHttpsConfigurator(new HttpsConfigurator(tls));
            return also(extra);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private StubServer also(HttpServer extra) {
        extra.setExecutor(pool);
        extra.createContext("/", this::serve);
        extra.start();
        extras.add(extra);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        for (HttpServer extra : extras)
            extra.stop(0);
        pool.shutdownNow();
    }

    /** The server's state, for tests that look up or change orders, users and the like. */
    public Store state() {
        return store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("stubserver: merchant " + s.store.merchantPath() + " on http://127.0.0.1:" + s.port() + "/");
    }

    static File findData() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty())
            return new File(prop);
        return find("stubs/data/mmc.json");
    }

    /** A file of the project by its path there, looked for above the working folder and the classes. */
    static File find(String path) {
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            // Next to the compiled classes (target/classes → the project folder).
            starts.add(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error ignored) {
        }
        for (File dir : starts)
            for (int up = 0; dir != null && up < 6; up++, dir = dir.getParentFile()) {
                File f = new File(dir, path);
                if (f.isFile())
                    return f;
            }
        return new File(path);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : (rawPath == null ? "" : rawPath).split("/"))
                if (!s.isEmpty())
                    segments.add(Media.decode(s));
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (log)
                System.out.println("[stubserver] " + method + " " + ex.getRequestHeaders().getFirst("Host") + rawPath);
            // Any request to a service path other than POST, including the ?wsdl fetch, gets only
            // an empty definitions element named after the service. A real SOAP endpoint would
            // describe its types and operations there instead.
            if (last.endsWith("Srvcs")) {
                if (method.equals("POST"))
                    soapCall(ex, body);
                else
                    send(ex, 200, "text/xml; charset=utf-8", ("<?xml version='1.0' encoding='UTF-8'?><definitions name=\""
                            + Xml.escape(last) + "\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"/>").getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>(Media.form(ex.getRequestURI().getRawQuery()));
            boolean multipart = contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/");
            if (!multipart && body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
                        for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet())
                            params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    } catch (RuntimeException notJson) {
                        params.putAll(Media.form(text));
                    }
                } else {
                    params.putAll(Media.form(text));
                }
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
                if (!h.getValue().isEmpty())
                    headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            Rest.Reply r = rest.handle(method, segments, params, headers, contentType, body);
            if (r == null)
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8), null);
            else
                send(ex, r.status, r.type, r.body, r.headers);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    private void soapCall(HttpExchange ex, byte[] body) throws IOException {
        Xml.El op;
        try {
            op = Xml.parseOperation(body);
        } catch (Exception bad) {
            send(ex, 500, "text/xml; charset=utf-8", Xml.fault("Unreadable request: " + bad.getMessage()).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String reply;
        int status = 200;
        try {
            reply = soap.handle(op, ex.getRequestHeaders().getFirst("username"), ex.getRequestHeaders().getFirst("password"));
        } catch (Soap.Unknown unknown) {
            reply = Xml.fault(unknown.getMessage());
            status = 500;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Xml.fault("Server error in " + op.name + ": " + e);
            status = 500;
        }
        if (log)
            System.out.println("[stubserver]   " + op.name + " -> " + (reply.length() > 300 ? reply.substring(0, 300) + "…" : reply));
        send(ex, status, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, Map<String, String> extra) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (extra != null)
            for (Map.Entry<String, String> e : extra.entrySet())
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0)
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
