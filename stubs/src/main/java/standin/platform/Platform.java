/*
 * Stand-in for the platform services that the three services call: certificate management (service
 * registration, preset certificates, the certificates and CRLs of a service), the user asset iterators of
 * "manageso", audit logs, alarms and front-end events. Whatever is reported is kept and printed: a GET of the
 * same URL lists it.
 */
package standin.platform;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;

final class Platform {
    /** Service ids of the trust center's AK certificate services (EK, IAK, LAK). */
    private static final List<String> AK_SERVICES = List.of("TRUSTCENTER_93bf9ca6-4895-4acf-b186-9ece5783bf80",
        "TRUSTCENTER_1636daee-474f-4b27-8ba9-017d7d1789fc", "TRUSTCENTER_cc6ae891-4936-4a41-a128-e53eb508b129");

    /** Service id under which the trust center takes the CRLs. */
    private static final String CRL_SERVICE = "8e3a18ec-d627-4f8c-933e-fc016e9e4f9a";

    /** Topic on which certificate management tells of changed certificates of services. */
    private static final String CERT_CHANGE_TOPIC = "snbcerts_change";

    private static final String[] RECORDED = {"/rest/snbcertmgmt/v1/service", "/rest/snbcertmgmt/v1/preseted-cert",
        "/rest/plat/audit/v1/logs", "/rest/plat/audit/v1/systemlogs", "/rest/fault/v1/alarms",
        "/rest/fault/v1/alarm-definitions", "/rest/fault/v1/alarm-reasons", "/rest/sysfens/v1/events"};

    private final Devices devices;

    private final Keys keys;

    private final Map<String, JsonArray> records = new ConcurrentHashMap<>();

    private final Map<Integer, List<String>> iterators = new ConcurrentHashMap<>();

    private final AtomicInteger iteratorIds = new AtomicInteger();

    Platform(Devices devices, Keys keys) {
        this.devices = devices;
        this.keys = keys;
    }

    void register(PlatformStandIn.Router router) {
        for (String path : RECORDED) {
            records.put(path, new JsonArray());
            router.add("GET", path, call -> {
                synchronized (records.get(path)) {
                    return PlatformStandIn.Reply.json(200, records.get(path));
                }
            });
        }
        router.add("POST", "/rest/snbcertmgmt/v1/service", this::registerServices);
        router.add("POST", "/rest/snbcertmgmt/v1/preseted-cert", call -> recorded(call, 200, returnCode()));
        router.add("POST", "/rest/snbcertmgmt/v2/certs", this::certificates);
        router.add("POST", "/rest/plat/manageso/msg/getManageSO/user", this::userIterator);
        router.add("POST", "/rest/plat/manageso/msg/getIterNextSOIDs", this::nextAssetIds);
        router.add("POST", "/rest/plat/audit/v1/(logs|systemlogs)", call -> recorded(call, 200, new JsonObject()));
        router.add("PUT", "/rest/fault/v1/alarms", call -> recorded(call, 202, new JsonObject()));
        router.add("PUT", "/rest/fault/v1/alarm-(definitions|reasons)", call -> recorded(call, 200, new JsonObject()));
        router.add("POST", "/rest/sysfens/v1/events", call -> recorded(call, 200, new JsonObject()));
    }

    private PlatformStandIn.Reply recorded(PlatformStandIn.Call call, int status, JsonElement reply) {
        JsonElement record = call.jsonOrText();
        if (!call.parameters().isEmpty()) {
            JsonObject withParameters = new JsonObject();
            withParameters.add("body", record);
            call.parameters().forEach((name, values) -> withParameters.addProperty(name, String.join(",", values)));
            record = withParameters;
        }
        synchronized (records.get(call.path())) {
            records.get(call.path()).add(record);
        }
        System.out.println("[platform] " + call.path() + ": " + record);
        return PlatformStandIn.Reply.json(status, reply);
    }

    /**
     * Registers the certificate services of the request and tells of their certificates (and of the CRL service)
     * on snbcerts_change, as certificate management does when a service's certificates change.
     */
    private PlatformStandIn.Reply registerServices(PlatformStandIn.Call call) {
        JsonArray affected = new JsonArray();
        List<String> serviceIds = new ArrayList<>();
        if (call.json().isJsonArray()) {
            call.json().getAsJsonArray().forEach(service -> serviceIds.add(
                service.getAsJsonObject().get("serviceId").getAsString()));
        }
        serviceIds.add(CRL_SERVICE);
        for (String serviceId : serviceIds) {
            JsonObject service = new JsonObject();
            service.addProperty("affectedServiceId", serviceId);
            service.addProperty("updatedLabel", "1");
            service.addProperty("lastUpdate", String.valueOf(System.currentTimeMillis()));
            service.addProperty("tenantId", "");
            affected.add(service);
        }
        JsonObject change = new JsonObject();
        change.add("affectedServices", affected);
        try {
            IProducer<String, String> producer = ProducerFactory.getInstance().getProducer(Collections.emptyMap());
            producer.send(ProducerFactory.getInstance().createProducerRecord(CERT_CHANGE_TOPIC, change.toString()),
                null).get();
            System.out.println("[platform] " + CERT_CHANGE_TOPIC + ": " + change);
        } catch (Exception e) {
            System.out.println("[platform] could not tell of the certificates on " + CERT_CHANGE_TOPIC + ": " + e);
        }
        return recorded(call, 200, returnCode());
    }

    /** Certificates of each service of the request: the AK CA for the AK services, its CRL for the CRL service. */
    private PlatformStandIn.Reply certificates(PlatformStandIn.Call call) throws GeneralSecurityException,
        IOException {
        JsonArray data = new JsonArray();
        for (JsonElement element : call.json().getAsJsonArray()) {
            String serviceId = element.getAsJsonObject().get("serviceId").getAsString();
            JsonArray certs = new JsonArray();
            if (AK_SERVICES.contains(serviceId)) {
                X509Certificate ca = keys.certificate(Keys.AK_CA);
                certs.add(cert("TRUST", ca.getEncoded(), ca.getSerialNumber().toString(),
                    ca.getIssuerX500Principal().getName(), ca.getSubjectX500Principal().getName(),
                    ca.getNotBefore().getTime(), ca.getNotAfter().getTime(), "Standin AK CA"));
            } else if (CRL_SERVICE.equals(serviceId)) {
                X509CRL crl = keys.crl(Keys.AK_CA, revokedSerialNumbers());
                certs.add(cert("CRL", crl.getEncoded(), "0", crl.getIssuerX500Principal().getName(), "",
                    crl.getThisUpdate().getTime(), crl.getNextUpdate().getTime(), "Standin AK CA CRL"));
            }
            JsonObject service = new JsonObject();
            service.addProperty("serviceId", serviceId);
            service.addProperty("lastLabel", "1");
            service.add("certs", certs);
            data.add(service);
        }
        JsonObject reply = returnCode();
        reply.add("data", data);
        return PlatformStandIn.Reply.json(200, reply);
    }

    /** Serial numbers of the attestation key certificates of the boards that the data file marks revoked. */
    private BigInteger[] revokedSerialNumbers() throws GeneralSecurityException, IOException {
        List<BigInteger> serialNumbers = new ArrayList<>();
        for (Devices.NetworkElement ne : devices.networkElements) {
            for (Devices.Board board : ne.boards) {
                if (board.akCertRevoked) {
                    for (String kind : DeviceAnswers.KEY_KINDS) {
                        serialNumbers.add(keys.certificate(keys.boardKey(board.nodeId, kind)).getSerialNumber());
                    }
                }
            }
        }
        return serialNumbers.toArray(new BigInteger[0]);
    }

    private static JsonObject cert(String type, byte[] content, String serialNumber, String issuedBy, String issuedTo,
        long validFrom, long validTo, String name) {
        JsonObject cert = new JsonObject();
        cert.addProperty("certType", type);
        cert.addProperty("content", Base64.getEncoder().encodeToString(content));
        cert.addProperty("serialNumber", serialNumber);
        cert.addProperty("issuedBy", issuedBy);
        cert.addProperty("issuedTo", issuedTo);
        cert.addProperty("validFrom", String.valueOf(validFrom));
        cert.addProperty("validTo", String.valueOf(validTo));
        cert.addProperty("certName", name);
        return cert;
    }

    /** Opens an iterator over the asset ids (native ids, or "*" for all) that the user may see; -1 if none. */
    private PlatformStandIn.Reply userIterator(PlatformStandIn.Call call) {
        List<String> assets = devices.users.get(DeviceAnswers.string(call.json().getAsJsonObject(), "userName"));
        int iteratorId = assets == null ? -1 : iteratorIds.incrementAndGet();
        if (assets != null) {
            iterators.put(iteratorId, Collections.synchronizedList(new ArrayList<>(assets)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        reply.addProperty("iteID", iteratorId);
        reply.addProperty("totalNum", assets == null ? 0 : assets.size());
        return PlatformStandIn.Reply.json(200, reply);
    }

    /** The next nLen asset ids of the iterator iteID; none once it is spent. */
    private PlatformStandIn.Reply nextAssetIds(PlatformStandIn.Call call) {
        JsonObject request = call.json().getAsJsonObject();
        List<String> assets = iterators.getOrDefault(request.get("iteID").getAsInt(), new ArrayList<>());
        JsonArray ids = new JsonArray();
        synchronized (assets) {
            int count = Math.min(request.get("nLen").getAsInt(), assets.size());
            for (int i = 0; i < count; i++) {
                ids.add(new JsonPrimitive(assets.remove(0)));
            }
        }
        if (assets.isEmpty()) {
            iterators.remove(request.get("iteID").getAsInt());
        }
        return PlatformStandIn.Reply.json(200, ids);
    }

    private static JsonObject returnCode() {
        JsonObject reply = new JsonObject();
        reply.addProperty("returnCode", 0);
        return reply;
    }
}
