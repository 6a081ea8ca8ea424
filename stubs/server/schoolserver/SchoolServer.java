/*
 * The school-server stand-in (stubs/): a small HTTP server on 127.0.0.1 that answers the SOAP methods
 * (namespace "WebServices") and the JSON REST endpoints (.../api/User/<Method>) that the app calls,
 * in the shapes the app reads, from a Store loaded from a data file. It also serves the data folder's
 * files/ (photos, logos, documents) under /files/. The methods are registered by the *Methods classes.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

public class SchoolServer {
    public interface SoapMethod {
        Reply answer(Map<String, String> params);
    }

    public interface RestMethod {
        Object answer(Map<String, Object> params);
    }

    /** What a SOAP method answers: the status object, then the row list (property 1), then named fields. */
    public static class Reply {
        final String code;
        final String message;
        List<? extends Map<String, ?>> rows;
        final Map<String, Object> fields = new LinkedHashMap<>();

        Reply(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public static Reply ok(List<? extends Map<String, ?>> rows) {
            Reply reply = new Reply("0", "Success");
            reply.rows = rows;
            return reply;
        }

        public static Reply ok(Map<String, ?> fields) {
            return new Reply("0", "Success").with(fields);
        }

        public static Reply fail(String message) {
            return new Reply("1", message);
        }

        public Reply with(Map<String, ?> more) {
            fields.putAll(more);
            return this;
        }
    }

    public static final Path DATA = Paths.get(System.getProperty("school.data", "stubs/data"));

    public final Store store;
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Files the app uploaded, served under /files/ like the data folder's own (kept in memory only). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Map<String, List<Map.Entry<Predicate<Map<String, String>>, SoapMethod>>> soap = new HashMap<>();
    private final Map<String, List<Map.Entry<Predicate<Map<String, Object>>, RestMethod>>> rest = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastDone;

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "school-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        store = new Store(DATA, url());
        LoginMethods.register(this);
        HomeMethods.register(this);
        StudentMethods.register(this);
        OnlineMethods.register(this);
        GalleryMethods.register(this);
        TabsMethods.register(this);
        AdminUserMethods.register(this);
        AdminReportMethods.register(this);
        TeacherMethods.register(this);
    }

    /** Starts the server on the given port (0: any free one) with a fresh copy of the data file. */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** True while a request is being answered or one ended within the last given milliseconds. */
    public boolean busy(long quietMillis) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastDone < quietMillis;
    }

    /** The status fields of a REST reply. */
    public static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("STATUS_CODE", code);
        reply.put("MESSAGE", message);
        return reply;
    }

    /** A request value as text: JSON numbers without a needless ".0", absent as "". */
    public static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? "" : value.toString();
    }

    public void soap(String method, SoapMethod answer) {
        soap(method, p -> true, answer);
    }

    /** A form of a SOAP method: it answers the requests whose parameters the predicate accepts. */
    public void soap(String method, Predicate<Map<String, String>> when, SoapMethod answer) {
        soap.computeIfAbsent(method, m -> new ArrayList<>()).add(new AbstractMap.SimpleEntry<>(when, answer));
    }

    public void rest(String method, RestMethod answer) {
        rest(method, p -> true, answer);
    }

    /** A form of a REST method: it answers the requests whose query and body fields the predicate accepts. */
    public void rest(String method, Predicate<Map<String, Object>> when, RestMethod answer) {
        rest.computeIfAbsent(method, m -> new ArrayList<>()).add(new AbstractMap.SimpleEntry<>(when, answer));
    }

    private static <P, A> A form(List<Map.Entry<Predicate<P>, A>> forms, P params) {
        for (Map.Entry<Predicate<P>, A> form : forms == null ? List.<Map.Entry<Predicate<P>, A>>of() : forms) {
            if (form.getKey().test(params)) {
                return form.getValue();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestHeaders().containsKey("SOAPAction")) {
                answerSoap(exchange, body);
            } else if (path.contains("/api/User/")) {
                answerRest(exchange, path.substring(path.indexOf("/api/User/") + 10), body);
            } else if (files.containsKey(path.substring(1))) {
                send(exchange, 200, "application/octet-stream", files.get(path.substring(1)));
            } else if (path.startsWith("/files/") && Files.isRegularFile(DATA.resolve(path.substring(1)))) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(DATA.resolve(path.substring(1))));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answerSoap(HttpExchange exchange, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = firstElement(firstElement(envelope, "Body"), null);
        String method = call.getLocalName();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element param = (Element) child;
                boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
                params.put(param.getLocalName(), nil ? null : param.getTextContent());
            }
        }
        calls.add(method);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        SoapMethod answer = form(soap.get(method), params);
        int status = 200;
        if (answer == null) {
            status = 500;
            xml.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method ")
                    .append(method).append("</faultstring></soap:Fault>");
        } else {
            Reply reply = answer.answer(params);
            xml.append('<').append(method).append("Response xmlns=\"WebServices\"><").append(method).append("Result>");
            element(xml, "StatusInfo", Store.row("STATUS_CODE", reply.code, "MESSAGE", reply.message));
            if (reply.rows != null) {
                element(xml, "List", reply.rows);
            }
            for (Map.Entry<String, Object> field : reply.fields.entrySet()) {
                element(xml, field.getKey(), field.getValue());
            }
            xml.append("</").append(method).append("Result></").append(method).append("Response>");
        }
        xml.append("</soap:Body></soap:Envelope>");
        send(exchange, status, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A string as text (empty: an empty element), a map as child elements, a list as "Row" elements. */
    private static void element(StringBuilder xml, String name, Object value) {
        if (value == null || "".equals(value)) {
            xml.append('<').append(name).append("/>");
            return;
        }
        xml.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
                element(xml, String.valueOf(field.getKey()), field.getValue());
            }
        } else if (value instanceof List) {
            for (Object row : (List<?>) value) {
                element(xml, "Row", row);
            }
        } else {
            xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        xml.append("</").append(name).append('>');
    }

    private void answerRest(HttpExchange exchange, String method, byte[] body) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (body.length > 0) {
            Map<String, Object> json = new Gson().fromJson(new String(body, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            if (json != null) {
                params.putAll(json);
            }
        }
        calls.add(method);
        RestMethod answer = form(rest.get(method), params);
        if (answer == null) {
            send(exchange, 404, "application/json", "{\"Message\":\"No such method\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8",
                    new Gson().toJson(answer.answer(params)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Element firstElement(Element parent, String localName) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
    }
}
