/*
 * Starts a local HTTP server with fixed replies before each test and checks HttpHelper against it.
 * GET and POST return the body with each line ended by a carriage return, an error status gives
 * null, and getJson parses the body into a JSONObject.
 */
package at.h4x.amsprung.wienerlinienapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    private String base;

    /**
     * Sends the headers with the exact byte length of the UTF-8 body before writing it; closing
     * the stream in try-with-resources ends the exchange.
     */
    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Binding port 0 on the loopback address lets the system choose a free port, which is read
        // back into base below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/lines", exchange -> respond(exchange, 200, "first\nsecond\n"));
        server.createContext("/missing", exchange -> respond(exchange, 404, "gone"));
        server.createContext("/json", exchange -> respond(exchange, 200, "{\"data\":{\"monitors\":[{}, {}]}}"));
        // Echoes the request method, its Content-Type header and the body, so the POST test can
        // see all three in one reply.
        server.createContext("/echo", exchange -> respond(exchange, 200, exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getEndsEachLineWithCarriageReturnAndGivesNullOnAnErrorStatus() {
        // The server ends both lines with a newline, and each comes back ended by a carriage
        // return instead.
        assertEquals("first\rsecond\r", HttpHelper.get(base + "/lines"));
        assertNull(HttpHelper.get(base + "/missing"));
    }

    @Test
    public void executePostSendsTheFormBody() {
        // The expected text is the echo reply: method and content type on the first line and the
        // form body on the second, each ended by a carriage return.
        assertEquals("POST application/x-www-form-urlencoded\rrbl=4101&x=1\r",
                HttpHelper.executePost(base + "/echo", "rbl=4101&x=1"));
    }

    @Test
    public void getJsonGivesTheBodyAsJsonAndNullOnAnErrorStatus() throws Exception {
        JSONObject json = HttpHelper.getJson(base + "/json");
        assertEquals(2, json.getJSONObject("data").getJSONArray("monitors").length());
        assertNull(HttpHelper.getJson(base + "/missing"));
    }
}
