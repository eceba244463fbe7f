/*
 * Covers both ends of the NE sync: the REST requests that start it, and the message handling that
 * stores elements and boards. Real sync runs or hand-built increment messages feed it. increment()
 * acts as the other service does: it opens a sync log for a new createTime, posts element and card
 * records on the response topic as a RUNNING batch plus an ALL_FINISH marker, then polls until
 * that sync has ended. The lock test shows sync-data refused while a sync holds the lock and while
 * a recent attestation record exists, and a failure message on the exception topic freeing the
 * lock.
 */
package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SftpTask;
import com.huawei.cloudsop.trustcontrolservice.service.DownloadFileService;
import com.huawei.cloudsop.trustcontrolservice.service.SynchronousDataService;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.SyncTimeDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.SynDataRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.object.service.SynDataLogService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * The NE data sync from the call of /objects/sync-data to the objects and boards stored: trustattestationservice
 * asks on the sync topic, trustcontrolservice has the NMS stand-in export its elements and cards and hands the lines
 * back.
 */
class ObjectSyncTest {
    /**
     * The last createTime increment() used; keeps each one strictly larger than the one before,
     * even within one millisecond.
     */
    private static long lastCreateTime;

    @Test
    void fullAndIncrementalSyncBringTheNmsDevicesInAsObjectsAndBoards() throws Exception {
        assertEquals("0", errorCode(Programs.sync("ALL")));
        Map<String, Long> objects = Programs.objects("admin");
        assertEquals(Set.of("ne-0001", "ne-0002", "ne-0003"), objects.keySet());
        assertEquals(Set.of("ne-0001-mpu-1", "ne-0001-lpu-3"), boards(objects.get("ne-0001")));

        // An incremental sync right after a full one finds nothing new, so the name-to-id map
        // stays identical.
        assertEquals("0", errorCode(Programs.sync("INCREMENT")));
        assertEquals(objects, Programs.objects("admin"));
        assertEquals(Set.of("ne-0002-mpu-1"), boards(objects.get("ne-0002")));
    }

    @Test
    void theTimersOfFullAndIncrementalSyncRunTheirSync() throws Exception {
        Programs.devices();
        // the full sync reads every element of the NMS, the incremental one those added since the last sync
        assertEquals(3, timer("syn_all_timer"));
        assertEquals(0, timer("syn_inc_timer"));
    }

    @Test
    void anIncrementalSyncAddsModifiesAndDeletesElementsAndBoards() throws Exception {
        // Called before the DAO beans are fetched; the URL it answers is not needed here.
        Programs.attestation();
        ObjectInfoDao objects = Programs.bean(ObjectInfoDao.class);
        BoardInfoDao boards = Programs.bean(BoardInfoDao.class);
        // One increment adds an element and two boards; the element's row id is then read once and
        // reused to check that later changes keep it.
        increment(element("ADD", "objects-ne-1", "objects-router"),
            board("ADD", "objects-ne-1", "objects-ne-1-mpu", "MPU1"),
            board("ADD", "objects-ne-1", "objects-ne-1-lpu", "LPU2"));
        long id = objects.findIdByNeId("objects-ne-1");
        assertEquals(Set.of("objects-ne-1-mpu", "objects-ne-1-lpu"), boardIds(boards, id));

        // MODIFY updates in place: the names change, but findIdByNeId still answers the same id.
        increment(element("MODIFY", "objects-ne-1", "objects-router-renamed"),
            board("MODIFY", "objects-ne-1", "objects-ne-1-lpu", "LPU5"));
        assertEquals("objects-router-renamed", objects.findById(id).getObjectName());
        assertEquals("LPU5", boards.findBoardInfoByBoardId("objects-ne-1-lpu").getBoardName());
        assertEquals(id, objects.findIdByNeId("objects-ne-1"));

        // A null element sends an empty NETWORK_ELEMENT batch, so only the board deletion is
        // applied.
        increment(null, board("DELETE", "objects-ne-1", "objects-ne-1-lpu", "LPU5"));
        assertEquals(Set.of("objects-ne-1-mpu"), boardIds(boards, id));

        // Deleting the element also removes its remaining board, so both lookups come back null.
        increment(element("DELETE", "objects-ne-1", "objects-router-renamed"));
        assertNull(objects.findIdByNeId("objects-ne-1"));
        assertNull(boards.findBoardInfoByBoardId("objects-ne-1-mpu"));
    }

    @Test
    void aSyncIsRefusedWhileASyncOrAnAttestationRunsAndAFailedSyncReleasesItsLock() throws Exception {
        String base = Programs.attestation();
        ServiceStatusService status = Programs.bean(ServiceStatusService.class);
        long start = System.currentTimeMillis();
        // The lock is taken at start, and the failure payload below carries that same time as its
        // createTime.
        assertEquals("0", status.lockSync(start));
        assertEquals("sync.net.running", errorCode(Programs.call("POST", base + "/objects/sync-data",
            "{\"scope\":\"ALL\"}")));
        // trustcontrolservice reports a failed export of the sync
        JsonObject failure = new JsonObject();
        failure.addProperty("msgType", "sync_net");
        failure.addProperty("errCode", "request.task.time.out");
        failure.addProperty("payload", "{\"scopeType\":\"ALL\",\"createTime\":" + start + "}");
        // Sent on the exception topic with msgType sync_net; until() then polls checkSyncStatus
        // until the lock is free and it answers "0".
        RhMessageSender.getInstance().sendMsg(failure.toString(), "sync_net", Topics.EXCEPTION_HANDING.getTopic());
        Programs.until(() -> "0".equals(status.checkSyncStatus(System.currentTimeMillis())));

        NodeStatusRedisImpl nodeStatus = Programs.bean(NodeStatusRedisImpl.class);
        NodeStatusInfo attested = new NodeStatusInfo();
        attested.setUpdateTime(System.currentTimeMillis());
        // A node-status entry updated just now makes sync-data refuse with verify.running; it is
        // deleted in finally so later syncs are not blocked.
        nodeStatus.insertAllData(Map.of("objects-attested-ne", attested));
        try {
            assertEquals("verify.running", errorCode(Programs.call("POST", base + "/objects/sync-data",
                "{\"scope\":\"INCREMENT\"}")));
        } finally {
            nodeStatus.deleteAllDataByKey("objects-attested-ne");
        }
    }

    @Test
    void anExportOfTheNmsOfMaeIsDownloadedOverSftpAndUnpacked() throws Exception {
        Programs.attestation();
        // Uses the NMS export endpoints under rest.url.default: first an export of all cards, then
        // the SFTP task that delivers it.
        String nms = System.getProperty("rest.url.default") + "/rest/nms/v1/mae/resources/export";
        String taskId = Programs.json("POST", nms + "/all", "{\"type\":\"card\",\"scope\":\"all\"}").get("taskId")
            .getAsString();
        SftpTask task = new Gson().fromJson(Programs.call("POST", nms + "/task", "{\"taskId\":\"" + taskId + "\"}"),
            SftpTask.class);
        // The task must pass check() before the download is tried.
        assertTrue(task.check());
        Path dir = Files.createTempDirectory("objects-sftp");
        com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider.getBean("downloadFileService",
            DownloadFileService.class).downloadFile(task, task.getFileInfoList(), dir.toString());
        com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider.getBean("synchronousDataService",
            SynchronousDataService.class).decompressFile(dir.toString());
        // A TreeSet gathers the node ids from every line of every unpacked file, so an id repeated
        // across files counts once.
        Set<String> nodeIds = new TreeSet<>();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.collect(Collectors.toList())) {
                Files.readAllLines(file).forEach(line -> nodeIds.add(JsonParser.parseString(line).getAsJsonObject()
                    .get("node-id").getAsString()));
            }
        }
        // Removed before the assertion, so a failing check leaves no files behind.
        FileUtils.deleteDirectory(dir.toFile());
        assertEquals(Set.of("ne-0001-mpu-1", "ne-0001-lpu-3", "ne-0002-mpu-1", "ne-0003-mpu-1"), nodeIds);
    }

    /** Triggers the timer's job now, waits for the end of its sync and answers the elements it read. */
    private static long timer(String name) throws Exception {
        // The time taken before triggering is what Programs.syncEnded waits on.
        long start = System.currentTimeMillis();
        Programs.bean(Scheduler.class).triggerJob(new JobKey(name, "syn_group"));
        Programs.until(() -> Programs.syncEnded(start));
        // The count comes from the Redis entry keyed "net" plus the latest sync time recorded by
        // SyncTimeDao.
        return Programs.bean(SynDataRedisImpl.class)
            .getValueByKey("net" + Programs.bean(SyncTimeDao.class).findLatestSyncTime()).getCount();
    }

    /**
     * Hands in an incremental sync of the element and board records as trustcontrolservice does (after the
     * sync log that the requester starts), and waits for its end.
     */
    static void increment(JsonObject element, JsonObject... boards) throws Exception {
        // Example: with the clock at 1000 and the previous createTime also 1000, this one becomes
        // 1001, so each increment has its own sync log and end.
        long createTime = Math.max(System.currentTimeMillis(), lastCreateTime + 1);
        lastCreateTime = createTime;
        // The log for this createTime must exist before any message arrives; in a real sync the
        // requester creates it.
        Programs.bean(SynDataLogService.class).initLogRedis(createTime);
        // A null element still sends a NETWORK_ELEMENT batch, only empty, so the sync sees both
        // source types finish.
        send("NETWORK_ELEMENT", createTime, element == null ? new JsonObject[0] : new JsonObject[] {element});
        send("CARD", createTime, boards);
        Programs.until(() -> Programs.syncEnded(createTime));
    }

    private static void send(String sourceType, long createTime, JsonObject... records) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("sourceType", sourceType);
        message.addProperty("scope", "INCREMENT");
        message.addProperty("createTime", createTime);
        message.addProperty("objectType", "NET_TYPE");
        message.addProperty("manual", false);
        JsonArray lines = new JsonArray();
        // Each record is stamped with the batch's createTime, which changes the caller's
        // JsonObject, and goes in as a JSON string line.
        for (JsonObject record : records) {
            record.addProperty("createTime", createTime);
            lines.add(record.toString());
        }
        String topic = Topics.NET_ELEMENT_RESPONSE.getTopic();
        // The RUNNING message with the lines goes out only when there are records; dataInfoList is
        // then removed, so the ALL_FINISH message carries only size, the number of records (0 for
        // an empty batch).
        if (records.length > 0) {
            message.addProperty("signType", "RUNNING");
            message.add("dataInfoList", lines);
            RhMessageSender.getInstance().sendMsg(message.toString(), topic, topic);
            message.remove("dataInfoList");
        }
        message.addProperty("signType", "ALL_FINISH");
        message.addProperty("size", records.length);
        RhMessageSender.getInstance().sendMsg(message.toString(), topic, topic);
    }

    /**
     * ne-id and native-id both take neId; software-version is a one-entry JSON array, not a
     * string.
     */
    static JsonObject element(String operation, String neId, String name) {
        JsonObject record = new JsonObject();
        record.addProperty("operation", operation);
        record.addProperty("ne-id", neId);
        record.addProperty("native-id", neId);
        record.addProperty("object-name", name);
        record.addProperty("product-name", "SecRouter");
        record.addProperty("product-type", "ATN910");
        record.add("software-version", JsonParser.parseString("[\"V100R001C00\"]"));
        record.addProperty("ne-ip", "192.0.2.99");
        return record;
    }

    /**
     * A card record tied to its element by ne-id and named by node-id; node-location derives from
     * name, e.g. "slot-LPU5".
     */
    static JsonObject board(String operation, String neId, String nodeId, String name) {
        JsonObject record = new JsonObject();
        record.addProperty("operation", operation);
        record.addProperty("ne-id", neId);
        record.addProperty("node-id", nodeId);
        record.addProperty("node-name", name);
        record.addProperty("node-location", "slot-" + name);
        record.addProperty("tpm-name", "tpm0");
        record.addProperty("tpm-hash-algorithm-id", "11");
        return record;
    }

    /**
     * Reads the board ids straight from the database, as a sorted set.
     */
    private static Set<String> boardIds(BoardInfoDao boards, long objectInfoId) {
        Set<String> ids = new TreeSet<>();
        for (BoardInfo board : boards.findBoardInfoByObjectInfoId(objectInfoId)) {
            ids.add(board.getBoardId());
        }
        return ids;
    }

    /**
     * The same set, read over REST instead of through the DAO.
     */
    private static Set<String> boards(long objectInfoId) throws Exception {
        return new TreeSet<>(Programs.values(Programs.boards(objectInfoId), "boardId"));
    }

    private static String errorCode(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().get("errorCode").getAsString();
    }
}
