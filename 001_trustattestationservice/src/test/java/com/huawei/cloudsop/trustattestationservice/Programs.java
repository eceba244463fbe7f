package com.huawei.cloudsop.trustattestationservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustcontrolservice.TrustControlServiceApplication;
import com.huawei.cloudsop.trustwebsite.TrustWebsiteApplication;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.SyncTimeDao;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserAssetRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.beans.Introspector;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.quartz.JobKey;
import org.quartz.Scheduler;

import redis.clients.jedis.Jedis;

import standin.Settings;
import standin.platform.PlatformStandIn;

/**
 * The programs as the README starts them, here in one JVM and started once for all tests of a run: the platform
 * and NMS stand-in, trustcontrolservice, trustattestationservice and, when asked for, trustwebsite
 * (NETWORK_TYPE=NCE, or the system property NETWORK_TYPE of the test run), over one app root that
 * holds the files of both services (their topics.json joined, the consumers polling every second), a fresh
 * in-memory database, fresh HOFS and platform folders and redis-server on loopback.
 */
public final class Programs {
    private static String attestation;

    private static String website;

    private static boolean synced;

    private Programs() {
    }

    /**
     * Starts the programs the first time and answers the base URL of trustattestationservice's REST resources.
     */
    public static synchronized String attestation() throws Exception {
        if (attestation == null) {
            Path work = Files.createTempDirectory("trustcenter-programs");
            Path appRoot = work.resolve("approot");
            FileUtils.copyDirectory(new File("approot"), appRoot.toFile());
            FileUtils.copyDirectory(new File("../004_trustcontrolservice/approot/etc"), appRoot.resolve("etc").toFile());
            JsonArray topics = new JsonArray();
            for (String file : new String[] {"approot", "../004_trustcontrolservice/approot"}) {
                for (JsonElement topic : JsonParser.parseString(Files.readString(Path.of(file, "topics", "topics.json")))
                    .getAsJsonObject().getAsJsonArray("topics")) {
                    JsonObject config = topic.getAsJsonObject();
                    config.addProperty("period", 1);
                    config.addProperty("initialDelay", 1);
                    topics.add(config);
                }
            }
            JsonObject topicList = new JsonObject();
            topicList.add("topics", topics);
            Files.writeString(appRoot.resolve("topics/topics.json"), topicList.toString());

            System.setProperty("app.root", appRoot.toString());
            System.setProperty("hofs.root", work.resolve("hofs").toString());
            System.setProperty("platform.dir", work.resolve("platform").toString());
            System.setProperty("db.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
            System.setProperty("NETWORK_TYPE", System.getProperty("NETWORK_TYPE", "NCE"));
            System.setProperty("platform.port", String.valueOf(freePort()));
            System.setProperty("platform.sftp.port", String.valueOf(freePort()));
            String platform = "http://127.0.0.1:" + System.getProperty("platform.port");
            System.setProperty("rest.url.default", platform);
            startPlatform();
            waitFor(platform + "/rest/plat/audit/v1/logs");

            // the users' assets, their refresh times and the devices' attestation states stand beside the database,
            try (Jedis jedis = new Jedis(Settings.get("redis.host", "127.0.0.1"),
                Settings.getInt("redis.port", 6379))) {
                for (String pattern : new String[] {"user:*", "user_asset:*", "nodeStatus:*"}) {
                    jedis.keys(pattern).forEach(jedis::del);
                }
                // and the messages of an earlier run that had not ended stand in the topics' streams
                topics.forEach(topic -> jedis.del(topic.getAsJsonObject().get("topicName").getAsString()));
            }
            System.setProperty("rest.url.trustcontrolservice", url(TrustControlServiceApplication.start(0)));
            attestation = url(TrustAttestationServiceApplication.start(0));
            System.setProperty("rest.url.trustattestationservice", attestation);
        }
        return attestation + "/rest/trustattestationservice/v1";
    }

    /** Starts the platform and NMS stand-in program of the platform.* settings in the background. */
    public static void startPlatform() {
        Thread platformThread = new Thread(() -> {
            try {
                PlatformStandIn.main(new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "platform-stand-in");
        platformThread.setDaemon(true);
        platformThread.start();
    }

    /**
     * Starts the programs and trustwebsite the first time and answers the base URL of the website's REST resources.
     */
    public static synchronized String website() throws Exception {
        attestation();
        if (website == null) {
            website = url(TrustWebsiteApplication.start(0));
        }
        return website + "/rest/trustwebsite/v1";
    }

    /**
     * A signed baseline package made by the stand-in (make-baseline) of its baselines, their product renamed when
     * a name is given; answers the file.
     */
    public static Path baselinePackage(String productName) throws Exception {
        Path dir = Files.createTempDirectory("baseline");
        if (productName != null) {
            JsonObject devices = JsonParser.parseString(IOUtils.toString(
                PlatformStandIn.class.getResource("/standin/devices.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            devices.getAsJsonArray("baselines")
                .forEach(baseline -> baseline.getAsJsonObject().addProperty("productName", productName));
            Files.writeString(dir.resolve("devices.json"), devices.toString());
            System.setProperty("platform.devices", dir.resolve("devices.json").toString());
        }
        Path file = dir.resolve((productName == null ? "standin" : productName) + ".tar.gz");
        try {
            PlatformStandIn.main(new String[] {"make-baseline", file.toString()});
        } finally {
            System.clearProperty("platform.devices");
        }
        return file;
    }

    /**
     * Puts the package on HOFS where the website's upload puts it and imports it as the upload does; answers the
     * body of notify-baseline-task.
     */
    public static String importBaseline(Path file) throws Exception {
        String base = attestation();
        String hofsPath = "trustcenterbucket/baseline/" + file.getFileName();
        FileUtils.copyFile(file.toFile(), Path.of(System.getProperty("hofs.root"), hofsPath).toFile());
        return call("POST", base + "/notification/notify-baseline-task",
            "{\"baselineFile\":\"" + hofsPath + "\",\"baselineMode\":\"upload_baseline\"}");
    }

    /**
     * Brings the devices of the NMS stand-in in once for all tests: a full NE data sync, as {@link #sync} runs it.
     */
    public static synchronized void devices() throws Exception {
        if (!synced) {
            String answer = sync("ALL");
            if (!answer.contains("\"errorCode\":\"0\"")) {
                throw new IllegalStateException("full sync refused: " + answer);
            }
            synced = true;
        }
    }

    /**
     * Asks for an NE data sync of the scope (ALL or INCREMENT) as user admin, and when it is taken waits until it
     * has ended (its sync time stored) and the timer of the user asset refresh has given admin every object;
     * answers the body of /objects/sync-data.
     */
    public static String sync(String scope) throws Exception {
        String base = attestation();
        long start = System.currentTimeMillis();
        String answer = call("POST", base + "/objects/sync-data", "{\"scope\":\"" + scope + "\"}");
        if (answer.contains("\"errorCode\":\"0\"")) {
            until(() -> syncEnded(start));
            ObjectInfoDao objects = ApplicationContextProvider.getBean("objectInfoDao", ObjectInfoDao.class);
            UserAssetRedisImpl assets = ApplicationContextProvider.getBean("userAssetRedisImpl",
                UserAssetRedisImpl.class);
            // a refresh rewrites the user's assets in Redis (cleared, then put): run one only when they lack some
            if (!assets.getValueKey("admin").containsAll(objects.findNativeId())) {
                ApplicationContextProvider.getBean("scheduler", Scheduler.class)
                    .triggerJob(new JobKey("user_refresh_timer", "user_group"));
                until(() -> assets.getValueKey("admin").containsAll(objects.findNativeId()));
            }
        }
        return answer;
    }

    /** Whether a full or incremental sync that started at the time has ended (its sync time stored). */
    public static boolean syncEnded(long start) {
        Long latest = ApplicationContextProvider.getBean("syncTimeDao", SyncTimeDao.class).findLatestSyncTime();
        return latest != null && latest >= start;
    }

    /** The bean of the type in trustattestationservice's context, by its default name. */
    public static <T> T bean(Class<T> type) {
        return ApplicationContextProvider.getBean(Introspector.decapitalize(type.getSimpleName()), type);
    }

    /** Waits up to a minute for the condition. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("waited a minute in vain");
    }

    private static String url(Server server) {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** A port that nothing listens on. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void waitFor(String url) throws Exception {
        until(() -> {
            try {
                HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                    HttpResponse.BodyHandlers.discarding());
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    /**
     * A call to a REST resource as the signed-in user admin (with the cookie the website asks for); answers the
     * body.
     */
    public static String call(String method, String url, String body) throws Exception {
        return call("admin", method, url, body);
    }

    /** The same call as another signed-in user. */
    public static String call(String user, String method, String url, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
            .header("x-user-token", user)
            .header("Cookie", "timeZone=UTC")
            .header("Content-Type", "application/json")
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
            .build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    /** The call's answer as a JSON object. */
    public static JsonObject json(String method, String url, String body) throws Exception {
        return json("admin", method, url, body);
    }

    /** The same as another signed-in user. */
    public static JsonObject json(String user, String method, String url, String body) throws Exception {
        return JsonParser.parseString(call(user, method, url, body)).getAsJsonObject();
    }

    /** What the platform stand-in recorded under the path (audit logs, system logs, alarms), oldest first. */
    public static JsonArray platform(String path) throws Exception {
        return JsonParser.parseString(call("GET", System.getProperty("rest.url.default") + path, null))
            .getAsJsonArray();
    }

    /** The member of each object of the array, in its order. */
    public static List<String> values(JsonArray array, String member) {
        List<String> values = new ArrayList<>();
        array.forEach(element -> values.add(element.getAsJsonObject().get(member).getAsString()));
        return values;
    }

    /** The objects that the user sees: their ids by NE id. */
    public static Map<String, Long> objects(String user) throws Exception {
        JsonObject page = json(user, "POST", attestation() + "/objects/search", "{\"pageSize\":100,\"pageIndex\":1}");
        Map<String, Long> objects = new TreeMap<>();
        if (page.has("data")) {
            for (JsonElement object : page.getAsJsonArray("data")) {
                objects.put(object.getAsJsonObject().get("objectId").getAsString(),
                    object.getAsJsonObject().get("id").getAsLong());
            }
        }
        return objects;
    }

    /** The reports of the board's history of the last 24 hours as admin reads them, newest first. */
    public static JsonArray history(String board) throws Exception {
        return json("POST", attestation() + "/report/history", "{\"deviceId\":\"" + board + "\",\"selectTime\":24}")
            .getAsJsonArray("data");
    }

    /** Waits until no sync or attestation runs. */
    public static void idle() throws Exception {
        ServiceStatusService status = bean(ServiceStatusService.class);
        until(() -> "0".equals(status.checkSyncStatus(System.currentTimeMillis())));
    }

    /** The boards of the object as admin reads them. */
    public static JsonArray boards(long objectInfoId) throws Exception {
        return json("GET", attestation() + "/objects/boards?objectInfoId=" + objectInfoId, null).getAsJsonArray("data");
    }
}
