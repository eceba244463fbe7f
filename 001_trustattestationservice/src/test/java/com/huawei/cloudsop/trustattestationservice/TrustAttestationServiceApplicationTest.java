package com.huawei.cloudsop.trustattestationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.MessageInfo;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

import redis.clients.jedis.Jedis;

import standin.Settings;

/**
 * The service started as its start class starts it (in-memory database, Redis on loopback, ROA port 0), with a
 * platform that answers every call with 200 and an empty JSON object.
 */
class TrustAttestationServiceApplicationTest {
    private static final long FIRST_POLL_MS = 8_000L;

    @Test
    void startServesHealthcheckSchedulesTheJobsAndPollsEveryTopic() throws Exception {
        HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        platform.createContext("/", TrustAttestationServiceApplicationTest::answer);
        platform.start();
        System.setProperty("rest.url.default", "http://127.0.0.1:" + platform.getAddress().getPort());
        System.setProperty("db.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        System.setProperty("app.root", "approot");
        Server server = TrustAttestationServiceApplication.start(0);
        try {
            HttpResponse<String> health = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
                    + "/rest/trustattestationservice/v1/healthcheck")).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(200, health.statusCode());

            Set<String> jobs = new TreeSet<>();
            for (JobKey key : ApplicationContextProvider.getBean("scheduler", Scheduler.class)
                .getJobKeys(GroupMatcher.anyGroup())) {
                jobs.add(key.getName());
            }
            assertEquals(Set.of("attest_timer", "syn_all_timer", "syn_inc_timer", "delete_baseline_timer",
                "user_refresh_timer", "send_sync_baseline_timer"), jobs);

            // a consumer makes its group on the topic's stream at its first poll, after the delay of topics.json
            Thread.sleep(FIRST_POLL_MS);
            try (Jedis jedis = new Jedis(Settings.get("redis.host", "127.0.0.1"),
                Settings.getInt("redis.port", 6379))) {
                for (MessageInfo info : MessageInfo.values()) {
                    assertTrue(jedis.xinfoGroup(info.getTopic()).stream()
                        .anyMatch(group -> info.getGroupId().equals(group.getName())), info.getTopic());
                }
            }
        } finally {
            server.stop();
            platform.stop(0);
            System.clearProperty("rest.url.default");
            System.clearProperty("app.root");
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
