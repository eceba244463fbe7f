/*
 * Each test drives a cron endpoint of the running attestation service over HTTP and then checks
 * what it left behind: the Redis map "uploadstatus", the files under the data directory below the
 * "app.root" system property, or the history reports in the database. The device-status test first
 * seeds state through Redis beans and the message sender, so that the written CSV has known rows.
 * A final test calls the health checks of the attestation service, the website and the trust
 * control service directly with the JDK HTTP client.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.HistoryReportInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.HistoryStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The jobs that the platform's cron calls, and the health checks of the three services.
 */
class CronJobManagerTest {
    /**
     * Milliseconds in one day (24 * 60 * 60 * 1000), used to date files and reports a number of
     * days back.
     */
    private static final long DAY = 86_400_000L;

    @Test
    void theRedisCheckSeedsTheUploadStatus() throws Exception {
        String base = Programs.attestation();
        MapOper<String> uploadStatus = new MapOper<>("uploadstatus", "trustattestationservicerdb");
        // The field is removed first, so the read below can only find it if the cron call wrote it
        // again.
        uploadStatus.remove("uploadstatus", new String[] {"0"});
        // The cron endpoints answer with an empty body on success.
        assertEquals("", Programs.call("POST", base + "/cron/redis-status", null));
        // The map field "0" must now hold the value "0".
        assertEquals(List.of("0"), uploadStatus.get("uploadstatus", String.class, new String[] {"0"}));
    }

    @Test
    void theDeviceStatusIsWrittenToCsvFilesAndExpiredFilesGo() throws Exception {
        String base = Programs.attestation();
        Path data = Path.of(System.getProperty("app.root"), "data");
        Path history = Files.createDirectories(data.resolve("history"));
        // A CSV whose name is a millisecond timestamp four days old; the cron is expected to
        // delete it as expired.
        Path expired = Files.writeString(history.resolve((System.currentTimeMillis() - 4 * DAY) + ".csv"), "old");
        // A file in the history directory that is not a timestamped CSV, which the cron is also
        // expected to remove.
        Path stray = Files.writeString(history.resolve("stray.txt"), "stray");
        // Snapshot of every file before the cron runs, so that only the files it writes are
        // counted afterwards.
        Set<Path> before = files(data);
        HistoryStatusRedisImpl historyStatus = Programs.bean(HistoryStatusRedisImpl.class);
        historyStatus.batchRecordStatus(List.of("ne-csv"), NodeStatus.BOOT_RESPONSE, "0");
        // a device's version answer that comes when no attestation of it runs (any more) is recorded under its NE id
        long sent = System.currentTimeMillis();
        RhMessageSender.getInstance().sendMsg("[{\"taskId\":\"late\",\"neId\":\"ne-late\",\"errorCode\":\"success\","
            + "\"resultMsg\":{\"moduleVersions\":{\"moduleVersion\":[{\"moduleRevision\":\"x\"}]}}}]", "late",
            Topics.VERSION_RESPONSE.getTopic());
        // The message is handled asynchronously, so the test polls until a VERSION_RESPONSE status
        // updated at or after the send shows up.
        Programs.until(() -> historyStatus.getAllData(NodeStatusInfo.class).stream().anyMatch(
            status -> status.getNodeStatus() == NodeStatus.VERSION_RESPONSE && status.getUpdateTime() >= sent));
        // Only ne-late's node status is removed; its history status stays, and the CSV check below
        // relies on it.
        Programs.bean(NodeStatusRedisImpl.class).deleteAllDataByKey("ne-late");

        assertEquals("", Programs.call("POST", base + "/cron/write-device-status", null));

        assertFalse(Files.exists(expired));
        assertFalse(Files.exists(stray));
        Set<Path> written = files(data);
        written.removeAll(before);
        // Exactly two new files must appear: one in the history directory and one elsewhere under
        // the data directory.
        assertEquals(2, written.size(), written.toString());
        for (Path file : written) {
            List<String> lines = Files.readAllLines(file);
            if (file.getParent().endsWith("history")) {
                // History rows are "neId,type,status text,..."; ne-late has "null" as its type
                // because no attestation of it was running.
                assertTrue(lines.stream().anyMatch(line -> line.startsWith("ne-csv,MANUAL,boot response,")), lines
                    .toString());
                assertTrue(lines.stream().anyMatch(line -> line.startsWith("ne-late,null,version response,")), lines
                    .toString());
                // A summary row gives a status name and a positive count, for example
                // "BOOT_RESPONSE,3".
                assertTrue(lines.stream().anyMatch(line -> line.matches("BOOT_RESPONSE,[1-9][0-9]*")));
            } else {
                // The other file is a table whose header starts with "time,init," and lists the
                // status columns in a fixed order.
                assertTrue(lines.get(0).startsWith("time,init,"), lines.get(0));
                assertTrue(lines.get(0).contains(",quote response,boot request,boot response,"), lines.get(0));
            }
        }
    }

    @Test
    void historyReportsOlderThanThreeMonthsAreCleaned() throws Exception {
        String base = Programs.attestation();
        HistoryReportInfoDao dao = ApplicationContextProvider.getBean("historyReportInfoDao",
            HistoryReportInfoDao.class);
        List<HistoryReportInfo> reports = new ArrayList<>();
        // Reports aged 100, 80 and 1 days: only the 100-day one lies beyond three months.
        for (long age : new long[] {100, 80, 1}) {
            HistoryReportInfo report = new HistoryReportInfo();
            report.setDeviceId("board-history-clean");
            report.setTrustStatus(TrustType.TRUSTED);
            report.setErrorCode("0");
            report.setAttestTime(System.currentTimeMillis() - age * DAY);
            reports.add(report);
        }
        dao.saveAll(reports);

        assertEquals("", Programs.call("POST", base + "/cron/clean-history-report", null));

        List<Long> kept = dao.findHistoryReportInfoById("board-history-clean").stream()
            .map(HistoryReportInfo::getAttestTime).collect(Collectors.toList());
        // The kept reports come back newest first (1 day, then 80 days), and the 100-day report is
        // gone.
        assertEquals(List.of(reports.get(2).getAttestTime(), reports.get(1).getAttestTime()), kept);
        // Removes the reports this test saved.
        dao.deleteByDeviceIds(Collections.singletonList("board-history-clean"));
    }

    @Test
    void theThreeServicesAnswerTheirHealthChecks() throws Exception {
        String website = Programs.website();
        // The trust control service's base URL comes from a system property rather than from a
        // helper.
        for (String url : new String[] {Programs.attestation() + "/healthcheck", website + "/healthcheck",
            System.getProperty("rest.url.trustcontrolservice") + "/rest/trustcontrolservice/v1/healthcheck"}) {
            // The body is discarded; only the status code is checked.
            HttpResponse<Void> health = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
                .build(), HttpResponse.BodyHandlers.discarding());
            assertEquals(200, health.statusCode(), url);
        }
    }

    /**
     * Walks the data directory recursively and keeps only regular files, in a sorted set so that
     * removeAll and the failure message work on a stable order. The try-with-resources closes the
     * stream because Files.walk keeps directory handles open.
     */
    private static Set<Path> files(Path data) throws Exception {
        try (Stream<Path> files = Files.walk(data)) {
            return files.filter(Files::isRegularFile).collect(Collectors.toCollection(TreeSet::new));
        }
    }
}
