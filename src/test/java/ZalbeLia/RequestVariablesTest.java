/*
 * Checks that request variables read from a real HTTP request — query string, repeated form
 * fields, server variables, the raw body and auth state — and that they cannot be set. The serve
 * helper runs a JDK HttpServer whose handler builds a RequestContext from the exchange and runs
 * the test's action. Whatever the action writes, or the text of its failure, becomes the response
 * body returned to the test.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class RequestVariablesTest {
    /**
     * The work run inside the handler, given the request's context.
     */
    interface Action {
        void run(RequestContext context) throws Exception;
    }

    /**
     * Posts the form body to a JDK HttpServer on 127.0.0.1 whose handler runs the action in a
     * RequestContext over the request; the reply is what the action wrote to the response stream.
     */
    static String serve(String query, String soapAction, String form, Action action) throws Exception {
        // Port 0 lets the system choose a port, which is read back later to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app", exchange -> {
            // The reply is buffered because sendResponseHeaders needs the body length before any
            // byte is written.
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                RequestContext context = new RequestContext(new HttpRequest(exchange), null);
                context.responseStream = reply;
                action.run(context);
            } catch (Exception e) {
                reply.write(("failed: " + e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/app/op?" + query);
            return HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(uri)
                    .header("Content-Type", "application/x-www-form-urlencoded").header("SOAPAction", soapAction)
                    .POST(BodyPublishers.ofString(form)).build(), BodyHandlers.ofString()).body();
        } finally {
            // stop(0) shuts the server down at once, even when the request failed.
            server.stop(0);
        }
    }

    @Test
    void readsTheHttpRequest() throws Exception {
        String reply = serve("ID=7", "x", "tag=a&tag=b", context -> {
            // _request is the item that exposes the HTTP request.
            ParamSet request = context.findItem("_request");
            // Names match regardless of case (ID vs id), and #2 picks the second value of a
            // repeated field, here b.
            String values = request.getValue("qstring:id", false) + " " + request.getValue("form:tag#2", false) + " "
                    + request.getValue("server:request_method", false) + " " + request.getValue("body", false) + " "
                    + request.getValue("auth:isauthenticated", false) + " " + request.getNames("qstring:*", false);
            ConfigException e = assertThrows(ConfigException.class, () -> request.setValue("x", "1"));
            context.responseStream.write((values + " " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        });
        // getNames keeps the original spelling, ID.
        assertEquals("7 b POST tag=a&tag=b false [qstring:ID] You cannot set this attribute of the http request.", reply);
    }

    @Test
    void withoutARequestValuesAreNull() throws Exception {
        // A context that has no request yields no names.
        ContextHolder.attach(new RequestContext(null, null));
        assertEquals(0, new RequestVariables().getNames("*", false).size());
        // With no context attached, lookups give null and no names.
        ContextHolder.attach(null);
        RequestVariables request = new RequestVariables();
        assertNull(request.getValue("qstring:id", false));
        assertEquals(0, request.getNames("*", false).size());
        // ReadOnlyItem refuses reads with this message.
        ConfigException e = assertThrows(ConfigException.class, () -> new ReadOnlyItem().getValue("a", false));
        assertEquals("getAttr operation is not supported by _dyntemp", e.getMessage());
    }
}
