/*
 * Stand-in for the network management system (NMS) that commands the devices: the REST URLs of the control
 * service's url.json (attestation task and its query, resource export and export task, baseline info). Answers
 * of the devices go to the HOFS folder of the request as .json.gz files (baselines as a .tar of a package); exports are .tar.gz files of one
 * JSON-lines file, on HOFS (or on the SFTP server for the NMS "mae"); baseline packages are on the SFTP server.
 */
package standin.platform;

import static standin.platform.DeviceAnswers.string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.bsp.commonlib.hofs.HofsImpl;
import com.huawei.bsp.commonlib.hofs.HofsService;

final class Nms {
    private static final String URL = "/rest/nms/v1/([A-Za-z-]+)";

    private final Devices devices;

    private final DeviceAnswers answers;

    private final Keys keys;

    private final Sftp sftp;

    private final HofsService hofs = new HofsImpl();

    private final Map<String, JsonObject> attestTasks = new ConcurrentHashMap<>();

    private final Map<String, JsonObject> exportTasks = new ConcurrentHashMap<>();

    private final AtomicLong sequence = new AtomicLong();

    /** When the elements of the data file came under management: an incremental export holds them if it spans it. */
    private final long managedSince = System.currentTimeMillis();

    Nms(Devices devices, Keys keys, Sftp sftp) {
        this.devices = devices;
        this.answers = new DeviceAnswers(devices, keys);
        this.keys = keys;
        this.sftp = sftp;
    }

    void register(PlatformStandIn.Router router) {
        router.add("POST", URL + "/attestation/tasks", this::attestTask);
        router.add("POST", URL + "/attestation/tasks/status", this::attestTaskStatus);
        router.add("POST", URL + "/resources/export/(all|specific|increment)", this::export);
        router.add("POST", URL + "/resources/export/task", this::exportTask);
        router.add("POST", URL + "/baselines/info", this::baselineInfo);
    }

    /**
     * Relays each request of proxyInput to its element and keeps the outcome under the request's taskId: the
     * answer is computed now, so the task is FINISHED (or FAIL) at its first query.
     */
    private PlatformStandIn.Reply attestTask(PlatformStandIn.Call call) {
        for (JsonElement element : call.json().getAsJsonObject().getAsJsonArray("proxyInput")) {
            JsonObject input = element.getAsJsonObject();
            String taskId = string(input, "taskId");
            JsonObject task = new JsonObject();
            task.addProperty("taskId", taskId);
            try {
                relay(input, task);
                task.addProperty("status", "FINISHED");
            } catch (Exception e) {
                task.addProperty("status", "FAIL");
                task.addProperty("errorCode", "device.answer.failed");
                task.addProperty("errorMsg", String.valueOf(e));
            }
            System.out.println("[nms] task " + taskId + " of " + string(input, "neId") + ": " + task);
            attestTasks.put(taskId, task);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("errorCode", "success");
        reply.addProperty("errorMsg", "");
        return PlatformStandIn.Reply.json(200, reply);
    }

    private void relay(JsonObject input, JsonObject task) throws Exception {
        Devices.NetworkElement ne = devices.networkElement(string(input, "neId"));
        if (ne == null) {
            throw new IllegalArgumentException("no network element " + string(input, "neId"));
        }
        JsonElement payload = JsonParser.parseString(string(input, "payload"));
        String msgType = payload.isJsonObject() ? string(payload.getAsJsonObject(), "msgType") : "";
        String dir = string(input, "fileUploadPath");
        if (dir.isEmpty()) {
            dir = "nms/attest/" + ne.neId + "/" + string(input, "taskId");
        }
        JsonObject answer;
        switch (msgType) {
            case "version":
                task.add("resultMsg", answers.version(ne));
                return;
            case "notification":
                return;
            case "baseline":
                String archive = dir + "/baseline-" + sequence.incrementAndGet() + ".tar";
                putOnHofs(archive, baselines(payload.getAsJsonObject()));
                task.addProperty("fileName", archive);
                return;
            case "certificate":
                answer = answers.certificates(ne, DeviceAnswers.find(payload, "basic-trust-establishment"));
                break;
            case "quote":
                answer = answers.quotes(ne, DeviceAnswers.find(payload, "tpm20-challenge-response-attestation"));
                break;
            case "sml":
                answer = answers.logs(ne, DeviceAnswers.find(payload, "log-retrieval"));
                break;
            default:
                throw new IllegalArgumentException("message type not supported: " + msgType);
        }
        String file = dir + "/" + msgType + "-" + sequence.incrementAndGet() + ".json.gz";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream out = new GZIPOutputStream(bytes)) {
            out.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        putOnHofs(file, bytes.toByteArray());
        task.addProperty("fileName", file);
    }

    /**
     * The device's answer to a baseline request: a .tar holding one baseline package (.tar.gz) of the data file's
     * baselines of the requested product versions.
     */
    private byte[] baselines(JsonObject payload) throws Exception {
        List<String> versions = new ArrayList<>();
        for (JsonElement request : payload.getAsJsonObject("msg").getAsJsonArray("baseline-request")) {
            for (JsonElement product : request.getAsJsonObject().getAsJsonArray("products")) {
                versions.add(string(product.getAsJsonObject(), "product-version"));
            }
        }
        List<Devices.Baseline> baselines = new ArrayList<>();
        for (Devices.Baseline baseline : devices.baselines) {
            if (versions.contains(baseline.version)) {
                baselines.add(baseline);
            }
        }
        Path file = Files.createTempFile("standin-baseline", ".tar.gz");
        try {
            BaselinePackage.write(keys, baselines, file);
            return PlatformStandIn.tar(Map.of("baseline.tar.gz", Files.readAllBytes(file)));
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private PlatformStandIn.Reply attestTaskStatus(PlatformStandIn.Call call) {
        JsonArray statuses = new JsonArray();
        for (JsonElement element : call.json().getAsJsonObject().getAsJsonArray("taskInfos")) {
            JsonObject task = attestTasks.get(string(element.getAsJsonObject(), "taskId"));
            if (task != null) {
                statuses.add(task);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("neAttestationTaskStatus", statuses);
        return PlatformStandIn.Reply.json(200, reply);
    }

    /**
     * Starts an export of the resources of one type (network-element, card, fusion-sphere, physical-host,
     * virtual-host) of all elements, of those of neIdList, or of those added from startTime to endTime; the file
     * is made now and the task is FINISHED.
     */
    private PlatformStandIn.Reply export(PlatformStandIn.Call call) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        String type = string(request, "type");
        List<String> neIds = new ArrayList<>();
        if ("specific".equals(call.group(2)) && request.get("neIdList") != null) {
            request.getAsJsonArray("neIdList").forEach(id -> neIds.add(id.getAsString()));
        }
        boolean added = !"increment".equals(call.group(2)) || time(request, "startTime", 0) < managedSince
            && managedSince <= time(request, "endTime", Long.MAX_VALUE);
        StringBuilder lines = new StringBuilder();
        for (Devices.NetworkElement ne : devices.networkElements) {
            if (added && (neIds.isEmpty() || neIds.contains(ne.neId))) {
                for (JsonObject record : records(ne, type)) {
                    record.addProperty("operation", "ADD");
                    lines.append(record).append('\n');
                }
            }
        }
        String taskId = UUID.randomUUID().toString();
        String fileName = type + ".tar.gz";
        byte[] tarGz = PlatformStandIn.tarGz(Map.of(type + ".json", lines.toString().getBytes(StandardCharsets.UTF_8)));
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId);
        task.addProperty("status", "FINISHED");
        if ("mae".equalsIgnoreCase(call.group(1))) {
            Path dir = sftp.root().resolve("export").resolve(taskId);
            Files.createDirectories(dir);
            Files.write(dir.resolve(fileName), tarGz);
            sftp.describe(task, "/export/" + taskId);
        } else {
            putOnHofs("nms/export/" + taskId + "/" + fileName, tarGz);
            task.addProperty("protocol", "HOFS");
            task.addProperty("path", "nms/export/" + taskId + "/");
        }
        JsonObject file = new JsonObject();
        file.addProperty("fileName", fileName);
        JsonArray files = new JsonArray();
        files.add(file);
        task.add("fileInfoList", files);
        exportTasks.put(taskId, task);
        System.out.println("[nms] export " + type + " (" + call.group(2) + "): " + task);
        JsonObject reply = new JsonObject();
        reply.addProperty("taskId", taskId);
        return PlatformStandIn.Reply.json(200, reply);
    }

    private PlatformStandIn.Reply exportTask(PlatformStandIn.Call call) {
        JsonObject task = exportTasks.get(string(call.json().getAsJsonObject(), "taskId"));
        return task == null ? PlatformStandIn.Reply.json(404, new JsonObject()) : PlatformStandIn.Reply.json(200, task);
    }

    /** Makes the baseline package of each requested version that the device data holds, on the SFTP server. */
    private PlatformStandIn.Reply baselineInfo(PlatformStandIn.Call call) throws Exception {
        JsonArray infos = new JsonArray();
        for (JsonElement element : call.json().getAsJsonObject().getAsJsonArray("baselineInputs")) {
            String version = string(element.getAsJsonObject(), "version");
            List<Devices.Baseline> baselines = new ArrayList<>();
            for (Devices.Baseline baseline : devices.baselines) {
                if (baseline.version.equals(version)) {
                    baselines.add(baseline);
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("version", version);
            if (!baselines.isEmpty()) {
                String fileName = version.replaceAll("[^A-Za-z0-9_.-]", "_") + ".tar.gz";
                BaselinePackage.write(keys, baselines, sftp.root().resolve("baselines").resolve(fileName));
                info.addProperty("fileName", fileName);
            }
            infos.add(info);
        }
        JsonObject reply = new JsonObject();
        sftp.describe(reply, "/baselines");
        reply.add("baselineInfos", infos);
        return PlatformStandIn.Reply.json(200, reply);
    }

    /** Lines of the export of one resource type, with the keys of the NMS northbound interface. */
    private static List<JsonObject> records(Devices.NetworkElement ne, String type) {
        List<JsonObject> records = new ArrayList<>();
        if ("network-element".equals(type) || "fusion-sphere".equals(type)) {
            JsonObject record = new JsonObject();
            record.addProperty("ne-id", ne.neId);
            record.addProperty("object-name", ne.objectName);
            record.addProperty("partition-id", ne.partitionId);
            record.addProperty("product-type", ne.productType);
            record.addProperty("product-name", ne.productName);
            record.addProperty("external-product-name", ne.productName);
            record.add("software-version", strings(ne.softwareVersion));
            record.add("patch-version", strings(ne.patchVersion));
            record.add("module-version", strings(ne.moduleVersion));
            record.add("history-patch-version", new JsonArray());
            record.add("history-module-version", new JsonArray());
            record.addProperty("ne-ip", ne.neIp);
            record.addProperty("native-id", ne.nativeId);
            records.add(record);
        } else if ("card".equals(type) || "physical-host".equals(type)) {
            for (Devices.Board board : ne.boards) {
                JsonObject record = new JsonObject();
                record.addProperty("node-id", board.nodeId);
                record.addProperty("ne-id", ne.neId);
                record.addProperty("node-config-status", board.nodeStatus);
                record.addProperty("node-name", board.nodeName);
                record.addProperty("node-location", board.nodeLocation);
                record.addProperty("tpm-name", board.tpmName);
                record.addProperty("tpm-hash-algorithm-id", board.tpmHashAlgorithmId);
                record.addProperty("node-type", board.nodeType);
                record.addProperty("bios-version", board.biosVersion);
                record.addProperty("bios-vendor", board.biosVendor);
                record.addProperty("node-vendor", board.nodeVendor);
                records.add(record);
            }
        }
        return records;
    }

    private void putOnHofs(String path, byte[] content) throws IOException {
        Path tmp = Files.createTempFile("standin-nms", ".tmp");
        try {
            Files.write(tmp, content);
            hofs.uploadFileFromSpecified(path, tmp.toString());
        } catch (com.huawei.bsp.commonlib.hofs.HofsException e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static long time(JsonObject object, String key, long otherwise) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? otherwise : value.getAsLong();
    }
}
