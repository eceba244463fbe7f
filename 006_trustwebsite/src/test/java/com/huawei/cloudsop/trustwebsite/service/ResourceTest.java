/*
 * Starts a JDK HttpServer on a free loopback port to act as the attestation service, points the
 * website at it through a system property, then starts the website on its own free port and sends
 * real HTTP requests to it. The fake server answers each path from ANSWERS and records the latest
 * exchange per path in SEEN. This lets the tests check both the website's JSON and the headers it
 * passed on. The maps and servers are static and shared by both tests: they are started once
 * before the tests and stopped once after.
 */
package com.huawei.cloudsop.trustwebsite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.cloudsop.trustwebsite.TrustWebsiteApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The website's resources as its start class joins them, against a fake trustattestationservice that answers in
 * Gson's JSON, for what the real one (001's TrustWebsiteResourcesTest) doesn't show: counts that differ in every
 * place, the caller's cookie passed on (the programs' time zone is the JVM's), and a call without a token.
 */
class ResourceTest {
    /**
     * Canned response bodies keyed by request path. A path with no entry is answered with 404 and
     * no body.
     */
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

    /**
     * Keeps only the latest exchange for each path, so a test must clear an entry before it can
     * prove that the path was not hit.
     */
    private static final Map<String, HttpExchange> SEEN = new ConcurrentHashMap<>();

    private static HttpServer attestation;

    private static Server website;

    private static String base;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the property is built.
        attestation = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        attestation.createContext("/", ResourceTest::answer);
        attestation.start();
        // Set before TrustWebsiteApplication.start so the website starts with the fake service's
        // address already in place.
        System.setProperty("rest.url.trustattestationservice",
            "http://127.0.0.1:" + attestation.getAddress().getPort());
        website = TrustWebsiteApplication.start(0);
        // start(0) also binds a free port. The first connector's local port gives the real number,
        // and "/rest/trustwebsite/v1" is prefixed to every path passed to call.
        base = "http://127.0.0.1:" + ((ServerConnector) website.getConnectors()[0]).getLocalPort()
            + "/rest/trustwebsite/v1";
    }

    @AfterAll
    static void stop() throws Exception {
        website.stop();
        attestation.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Stored before replying, so a test can later read the headers this request carried.
        SEEN.put(path, exchange);
        byte[] body = ANSWERS.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
        // Example: an unmapped path gives an empty body of length 0, so the status is 404 and the
        // length -1, which means no response body. A mapped path gives 200 and its UTF-8 byte
        // count, not its character count.
        exchange.sendResponseHeaders(ANSWERS.containsKey(path) ? 200 : 404, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonNode call(String method, String path, String body, boolean signedIn) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json")
            .header("Cookie", "session=s1");
        // The cookie always goes out; x-user-token is added only when signedIn is true, which is
        // how the second test makes a call without a token.
        if (signedIn) {
            request.header("x-user-token", "t1");
        }
        HttpResponse<String> response =
            HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        // Status 200 is required even for errors, since the website reports them in an errorCode
        // field. On failure, the response body becomes the assertion message.
        assertEquals(200, response.statusCode(), response.body());
        return new ObjectMapper().readTree(response.body());
    }

    @Test
    void overviewForwardsTheCallersSignInAndSumsTheCountsOfEachStatusInItsPlace() throws Exception {
        // The fixture gives several entries for one status and different counts in every place.
        ANSWERS.put("/rest/trustattestationservice/v1/report/overview",
            "{\"trustResult\":[{\"errorCode\":\"0\",\"num\":4}],"
            + "\"unkownResult\":[{\"errorCode\":\"a\",\"num\":2},{\"errorCode\":\"b\",\"num\":1}],"
            + "\"untrustResult\":[{\"errorCode\":\"c\",\"num\":5}],\"unableResult\":6,\"errorCode\":\"0\"}");

        JsonNode overview = call("GET", "/report/overview", null, true);

        assertEquals("0", overview.get("errorCode").asText());
        // Expected sums: unkown 2+1=3, untrust 5, trust 4, unable 6, in that order, so swapping
        // any two places would fail the assertion.
        assertEquals("[3,5,4,6]", overview.get("statusData").toString());
        assertEquals(5, overview.get("untrustResult").get(0).get("num").asInt());
        // Confirms that the caller's cookie and token reached the fake service unchanged.
        HttpExchange seen = SEEN.get("/rest/trustattestationservice/v1/report/overview");
        assertEquals("session=s1", seen.getRequestHeaders().getFirst("Cookie"));
        assertEquals("t1", seen.getRequestHeaders().getFirst("x-user-token"));
    }

    @Test
    void callWithoutTokenIsAnInternalErrorAndReachesNothing() throws Exception {
        // Cleared so that a record left by another test cannot make the assertNull below fail.
        SEEN.remove("/rest/trustattestationservice/v1/objects/search");

        JsonNode objects = call("POST", "/objects/search", "{\"pageSize\":10,\"pageIndex\":1}", false);

        // A missing token yields the internal error code inside a 200 response, and the next
        // assertion shows that no request reached the fake service.
        assertEquals("sys.internal.err", objects.get("errorCode").asText());
        assertNull(SEEN.get("/rest/trustattestationservice/v1/objects/search"));
    }
}
