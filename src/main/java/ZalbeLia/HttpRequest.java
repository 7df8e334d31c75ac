/*
 * Wraps one HttpExchange for a script. The query string is parsed once at construction, while the
 * body and the url-encoded form are read lazily and cached, both under the object's lock. get
 * looks a name up in the query, then the form, then the server variables, so a query value hides a
 * form field of the same name. Server variables map CGI names onto the exchange, and HTTP_ names
 * onto request headers. A transfer page can be stored for the caller to read back.
 */
package ZalbeLia;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The HTTP request a script serves: query and form values, server variables (CGI names, request
 * headers as HTTP_NAME) and the body.
 */
public class HttpRequest {
    private final HttpExchange exchange;
    /**
     * Each name maps to its values in arrival order; built once here and never null.
     */
    private final Map<String, Vector<String>> query;
    /**
     * Null until form() first runs, then the parsed form, which may be empty.
     */
    private Map<String, Vector<String>> form;
    /**
     * Cached body text: reading the exchange stream consumes it, so every later caller gets this
     * copy.
     */
    private String body;
    private String transfer;

    public HttpRequest(HttpExchange exchange) {
        this.exchange = exchange;
        // Only the query is parsed now; the body stays unread until a form value or readBody needs
        // it.
        this.query = parse(exchange.getRequestURI().getRawQuery());
    }

    /**
     * Reads the whole body as UTF-8 on the first call and returns the cached string afterwards;
     * synchronized so two callers cannot both drain the stream.
     */
    public synchronized String readBody() throws IOException {
        if (body == null)
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body;
    }

    /** A query value, else a form value, else a server variable. */
    public String get(String name) {
        // Example: with ?a=1 and a posted form a=2 this gives 1; with neither, HTTP_HOST falls
        // through to the Host header.
        String value = getQueryString(name);
        if (value == null) {
            String[] values = getFormValues(name);
            value = values != null && values.length > 0 ? values[0] : getServerVariable(name);
        }
        return value;
    }

    public String getQueryString(String name) {
        Vector<String> values = query.get(name);
        // Only the first of repeated values: ?x=1&x=2 gives 1.
        return values == null ? null : values.get(0);
    }

    public String[] getQueryStringNames() {
        return query.keySet().toArray(new String[0]);
    }

    public String[] getFormNames() {
        // Calling this may read the body, as form() does.
        return form().keySet().toArray(new String[0]);
    }

    public String[] getFormValues(String name) {
        Vector<String> values = form().get(name);
        return values == null ? null : values.toArray(new String[0]);
    }

    public String getServerVariable(String name) {
        // HTTP_USER_AGENT becomes the header User-Agent: substring(5) drops the prefix and
        // underscores turn into dashes.
        if (name.startsWith("HTTP_"))
            return exchange.getRequestHeaders().getFirst(name.substring(5).replace('_', '-'));
        switch (name) {
        case "REQUEST_METHOD":
            return exchange.getRequestMethod();
        case "QUERY_STRING":
            return exchange.getRequestURI().getRawQuery();
        case "PATH_INFO":
            return exchange.getRequestURI().getPath();
        case "REMOTE_ADDR":
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        case "SERVER_NAME":
            return exchange.getLocalAddress().getHostString();
        case "SERVER_PORT":
            return String.valueOf(exchange.getLocalAddress().getPort());
        case "CONTENT_TYPE":
            return exchange.getRequestHeaders().getFirst("Content-Type");
        // Unknown names give null, which get then returns as is.
        default:
            return null;
        }
    }

    public String[] getServerVariableNames() {
        Vector<String> names = new Vector<String>(List.of("REQUEST_METHOD", "QUERY_STRING", "PATH_INFO",
                "REMOTE_ADDR", "SERVER_NAME", "SERVER_PORT", "CONTENT_TYPE"));
        // Each header adds its HTTP_ form, the inverse of getServerVariable's mapping:
        // Content-Type becomes HTTP_CONTENT_TYPE.
        for (String header : exchange.getRequestHeaders().keySet())
            names.add("HTTP_" + header.toUpperCase().replace('-', '_'));
        return names.toArray(new String[0]);
    }

    public boolean isAuthenticated() {
        // True only when the exchange carries a principal.
        return exchange.getPrincipal() != null;
    }

    public String getApplicationPath() {
        return exchange.getHttpContext().getPath();
    }

    /** The page the response is handed on to. */
    public void setTransfer(String page) {
        transfer = page;
    }

    public String getTransfer() {
        return transfer;
    }

    /** The form of a url-encoded POST body, read on first use. */
    private synchronized Map<String, Vector<String>> form() {
        if (form == null) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            try {
                // Only a Content-Type beginning application/x-www-form-urlencoded is parsed; any
                // other type gives an empty form.
                form = parse(type != null && type.startsWith("application/x-www-form-urlencoded") ? readBody() : null);
            } catch (IOException e) {
                // A failed read also leaves an empty form, and since it is cached the read is not
                // retried.
                form = parse(null);
            }
        }
        return form;
    }

    /**
     * Splits on & and decodes both sides as UTF-8; a pair without = gets the empty value. Example:
     * a=1&b&a=%202 gives a with 1 and " 2", b with "". Null or empty input gives an empty map.
     */
    private static Map<String, Vector<String>> parse(String encoded) {
        Map<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
        if (encoded != null && encoded.length() > 0) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
                // Repeated names collect into one vector in order.
                values.computeIfAbsent(name, k -> new Vector<String>()).add(value);
            }
        }
        return values;
    }
}
