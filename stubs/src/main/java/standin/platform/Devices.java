/*
 * Stand-in for the devices that the network management system (NMS) commands: their inventory, PCR values and
 * event logs, read from the data file standin/devices.json (or the file of the setting platform.devices).
 */
package standin.platform;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;

import standin.Settings;

final class Devices {
    static final String ZERO = "0000000000000000000000000000000000000000000000000000000000000000";

    Map<String, List<String>> users = Collections.emptyMap();

    List<Baseline> baselines = new ArrayList<>();

    List<NetworkElement> networkElements = new ArrayList<>();

    /** The files of one product version as its baseline holds them (detail fields as the baseline import reads). */
    static final class Baseline {
        String productName;

        String productType;

        String version;

        List<Map<String, String>> pcrs = new ArrayList<>();

        List<Map<String, String>> ccFiles = new ArrayList<>();
    }

    static final class NetworkElement {
        String neId;

        String nativeId;

        String objectName;

        String partitionId;

        String productName;

        String productType;

        List<String> softwareVersion = new ArrayList<>();

        List<String> patchVersion = new ArrayList<>();

        List<String> moduleVersion = new ArrayList<>();

        String neIp;

        String moduleRevision;

        List<Board> boards = new ArrayList<>();
    }

    static final class Board {
        String nodeId;

        String nodeName;

        String nodeLocation;

        String nodeType;

        int nodePhysicalIndex;

        String nodeStatus;

        String tpmName;

        String tpmHashAlgorithmId;

        String biosVersion;

        String biosVendor;

        String nodeVendor;

        int resetCount;

        /** Whether the AK CA has revoked the attestation key certificates of the board (its CRL lists them). */
        boolean akCertRevoked;

        /** SHA-256 bank: PCR index to upper-case hex value; a PCR not listed holds zeros. */
        Map<String, String> pcrs = new TreeMap<>();

        List<Event> bootEvents = new ArrayList<>();

        /** PCR 10, template ima-ng. */
        List<Event> imaEvents = new ArrayList<>();

        byte[] pcr(int index) {
            return Tpm.hex(pcrs.getOrDefault(String.valueOf(index), ZERO));
        }
    }

    static final class Event {
        int pcr;

        String file;

        String type;

        String sha256;
    }

    static Devices load() throws IOException {
        String file = Settings.get("platform.devices", "");
        Devices devices;
        if (file.isEmpty()) {
            try (InputStream in = Devices.class.getResourceAsStream("/standin/devices.json");
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                devices = new Gson().fromJson(reader, Devices.class);
            }
        } else {
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                devices = new Gson().fromJson(reader, Devices.class);
            }
        }
        return devices;
    }

    NetworkElement networkElement(String neId) {
        for (NetworkElement ne : networkElements) {
            if (ne.neId.equals(neId)) {
                return ne;
            }
        }
        return null;
    }

    Board board(NetworkElement ne, String nodeId) {
        for (Board board : ne.boards) {
            if (board.nodeId.equals(nodeId)) {
                return board;
            }
        }
        return null;
    }
}
