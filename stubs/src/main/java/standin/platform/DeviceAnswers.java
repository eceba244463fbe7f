/*
 * Stand-in for the devices' attestation agents: the answers of a network element to the requests that the NMS
 * relays (version negotiation, attestation certificates, TPM quote, boot and IMA measurement logs), computed from
 * the request and the device data.
 */
package standin.platform;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DeviceAnswers {
    private static final String MODULE_NAME = "huawei-tpm-remote-attestation";

    static final String[] KEY_KINDS = {"iak", "lak", "ek"};

    private final Devices devices;

    private final Keys keys;

    DeviceAnswers(Devices devices, Keys keys) {
        this.devices = devices;
        this.keys = keys;
    }

    /** Answer to a version request: the module revisions that the element supports (inline result of a task). */
    JsonObject version(Devices.NetworkElement ne) {
        JsonObject module = new JsonObject();
        module.addProperty("moduleName", MODULE_NAME);
        module.addProperty("moduleRevision", ne.moduleRevision);
        return wrap("moduleVersions", wrap("moduleVersion", array(module)));
    }

    /** Answer to a certificate request (basic-trust-establishment): the IAK, LAK and EK certificates of each board. */
    JsonObject certificates(Devices.NetworkElement ne, JsonObject request) throws GeneralSecurityException,
        IOException {
        JsonArray boards = new JsonArray();
        for (JsonElement element : list(object(request, "challenge-certs"), "challenge-cert")) {
            Devices.Board board = devices.board(ne, string(element.getAsJsonObject(), "node-id"));
            if (board == null) {
                continue;
            }
            JsonArray certificates = new JsonArray();
            for (String kind : KEY_KINDS) {
                String alias = keys.boardKey(board.nodeId, kind);
                JsonObject certificate = new JsonObject();
                certificate.addProperty("pub-key-id", alias);
                certificate.addProperty("certificate-name", alias);
                certificate.addProperty("certificate-type", kind);
                certificate.addProperty("attestation-certificate", base64(keys.certificate(alias).getEncoded()));
                if ("lak".equals(kind)) {
                    certificate.addProperty("ak-public-structure", base64(Tpm.publicArea(
                        (RSAPublicKey) keys.certificate(alias).getPublicKey(), Tpm.RESTRICTED_SIGNING_KEY)));
                }
                certificates.add(certificate);
            }
            JsonObject node = node(board);
            node.add("certificates", wrap("certificate", certificates));
            boards.add(node);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ne-id", ne.neId);
        answer.add("attestation-certificates", wrap("attestation-certificate", boards));
        return answer;
    }

    /**
     * Answer to a quote request (tpm20-challenge-response-attestation): per board a TPMS_ATTEST over the nonce and
     * the selected PCRs, signed by the key of the request's pub-key-id, and the PCR values.
     */
    JsonObject quotes(Devices.NetworkElement ne, JsonObject request) throws GeneralSecurityException, IOException {
        byte[] nonce = Base64.getDecoder().decode(string(request, "nonce-value"));
        JsonArray responses = new JsonArray();
        for (JsonElement element : list(object(request, "challenge-objects"), "challenge-object")) {
            JsonObject challenge = element.getAsJsonObject();
            Devices.Board board = devices.board(ne, string(challenge, "node-id"));
            if (board == null) {
                continue;
            }
            String alias = keys.boardKey(board.nodeId, "iak");
            for (String kind : KEY_KINDS) {
                if (keys.boardKey(board.nodeId, kind).equals(string(challenge, "pub-key-id"))) {
                    alias = keys.boardKey(board.nodeId, kind);
                }
            }
            List<Integer> pcrs = pcrIndices(challenge);
            byte[] signerName = Tpm.name(Tpm.publicArea((RSAPublicKey) keys.certificate(alias).getPublicKey(),
                Tpm.RESTRICTED_SIGNING_KEY));
            byte[] quote = Tpm.quote(signerName, nonce, board.resetCount, pcrs, board);
            JsonArray values = new JsonArray();
            for (int pcr : pcrs) {
                JsonObject value = new JsonObject();
                value.addProperty("pcr-index", pcr);
                value.addProperty("pcr-value", base64(board.pcr(pcr)));
                values.add(value);
            }
            JsonObject bank = new JsonObject();
            bank.addProperty("tcg-hash-algo-id", Tpm.TPM_ALG_SHA256);
            bank.add("pcr-values", wrap("pcr-value", values));
            JsonObject algorithm = new JsonObject();
            algorithm.addProperty("tcg-hash-algo-id", Tpm.TPM_ALG_SHA256);
            JsonObject response = node(board);
            response.addProperty("uptime", Tpm.uptimeSeconds());
            response.addProperty("quote", base64(quote));
            response.addProperty("quote-signature", base64(Tpm.sign(keys.key(alias), quote)));
            response.add("pcr-bank-values", wrap("pcr-bank-value", array(bank)));
            response.add("pcr-digest-algo-id-in-quote", algorithm);
            responses.add(response);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("neId", ne.neId);
        answer.add("tpm20-attestation-responses", wrap("tpm20-attestation-response", responses));
        return answer;
    }

    /**
     * Answer to a log request (log-retrieval): log type netequip-boot gives the boot events of the selected PCRs,
     * ima the IMA events after last-index-number (at most log-entry-quantity of them, 0 = all).
     */
    JsonObject logs(Devices.NetworkElement ne, JsonObject request) {
        boolean ima = "ima".equals(string(request, "log-type"));
        JsonArray nodes = new JsonArray();
        for (JsonElement element : list(object(request, "log-selectors"), "log-selector")) {
            JsonObject selector = element.getAsJsonObject();
            Devices.Board board = devices.board(ne, string(selector, "node-id"));
            if (board == null) {
                continue;
            }
            JsonArray events = new JsonArray();
            if (ima) {
                int last = integer(selector, "last-index-number");
                int quantity = integer(selector, "log-entry-quantity");
                for (int i = last; i < board.imaEvents.size() && (quantity == 0 || i < last + quantity); i++) {
                    Devices.Event event = board.imaEvents.get(i);
                    byte[] digest = Tpm.hex(event.sha256);
                    events.add(event(i + 1, 10, "ima-ng", event.file, "", digest,
                        Tpm.imaNgTemplateHash(digest, event.file)));
                }
            } else {
                List<Integer> pcrs = pcrIndices(selector);
                for (int i = 0; i < board.bootEvents.size(); i++) {
                    Devices.Event event = board.bootEvents.get(i);
                    if (pcrs.isEmpty() || pcrs.contains(event.pcr)) {
                        byte[] digest = Tpm.hex(event.sha256);
                        events.add(event(i + 1, event.pcr, "", event.file, event.type, digest, digest));
                    }
                }
            }
            JsonObject node = node(board);
            node.addProperty("uptime", Tpm.uptimeSeconds());
            node.add(ima ? "ima-event-logs" : "boot-event-logs", wrap(ima ? "ima-event-log" : "boot-event-log",
                events));
            nodes.add(node);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("neId", ne.neId);
        answer.add("node-datas", wrap("node-data", nodes));
        return answer;
    }

    private static JsonObject event(int number, int pcr, String template, String file, String type, byte[] fileData,
        byte[] templateHash) {
        JsonObject event = new JsonObject();
        event.addProperty("event-number", number);
        event.addProperty("pcr-index", pcr);
        event.addProperty("ima-template", template);
        event.addProperty("filename-hint", file);
        event.addProperty("filedata-hash", base64(fileData));
        event.addProperty("filedata-hash-algorithm", "sha256");
        event.addProperty("template-hash", base64(templateHash));
        event.addProperty("template-hash-algorithm", "sha256");
        event.addProperty("file-type", type == null ? "" : type);
        event.addProperty("file-version", "");
        return event;
    }

    private static JsonObject node(Devices.Board board) {
        JsonObject node = new JsonObject();
        node.addProperty("node-id", board.nodeId);
        node.addProperty("tpm-name", board.tpmName);
        node.addProperty("node-physical-index", board.nodePhysicalIndex);
        node.addProperty("node-location", board.nodeLocation);
        return node;
    }

    private static List<Integer> pcrIndices(JsonObject item) {
        List<Integer> pcrs = new ArrayList<>();
        for (JsonElement pcrList : list(object(item, "pcr-lists"), "pcr-list")) {
            for (JsonElement index : list(pcrList.getAsJsonObject(), "pcr-indices")) {
                if (!pcrs.contains(index.getAsInt())) {
                    pcrs.add(index.getAsInt());
                }
            }
        }
        return pcrs;
    }

    /**
     * The first object under the given key, searched depth first: the requests come wrapped in the payload
     * envelope of the attestation service.
     */
    static JsonObject find(JsonElement element, String key) {
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals(key) && entry.getValue().isJsonObject()) {
                    return entry.getValue().getAsJsonObject();
                }
                JsonObject found = find(entry.getValue(), key);
                if (found != null) {
                    return found;
                }
            }
        } else if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                JsonObject found = find(item, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement value = parent == null ? null : parent.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray list(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static String string(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int integer(JsonObject parent, String key) {
        JsonElement value = parent.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonArray array(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
