/*
 * Stand-in program for the platform and the network management system (NMS), answering for the devices: serves
 * the platform's REST APIs (Platform), the NMS URLs (Nms) and the NMS's SFTP server (Sftp) on loopback, with the
 * devices of the data file (Devices) and the keys it makes (Keys).
 *
 *   PlatformStandIn                                 serves on platform.host:platform.port (127.0.0.1:18080)
 *   PlatformStandIn make-baseline <out.tar.gz>      writes a signed baseline package of the data file's baselines
 *
 * Settings (system property or environment, see standin.Settings): platform.port, platform.sftp.port,
 * platform.host, platform.dir (keys and SFTP files; default <java.io.tmpdir>/trustcenter-platform),
 * platform.devices (a device data file instead of standin/devices.json), platform.sftp.user,
 * platform.sftp.password, hofs.root, redis.host, redis.port.
 */
package standin.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import standin.Settings;

public final class PlatformStandIn {
    private PlatformStandIn() {
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(Settings.get("platform.dir",
            System.getProperty("java.io.tmpdir") + "/trustcenter-platform"));
        Devices devices = Devices.load();
        Keys keys = new Keys(dir);
        if (args.length == 2 && "make-baseline".equals(args[0])) {
            BaselinePackage.write(keys, devices.baselines, Paths.get(args[1]));
            System.out.println("[platform] baseline package " + args[1]);
            return;
        }
        for (Devices.NetworkElement ne : devices.networkElements) {
            for (Devices.Board board : ne.boards) {
                keys.boardKey(board.nodeId, "lak");
                keys.boardKey(board.nodeId, "ek");
            }
        }
        Sftp sftp = new Sftp(dir);
        sftp.start(dir);
        Router router = new Router();
        new Platform(devices, keys).register(router);
        new Nms(devices, keys, sftp).register(router);
        Server server = new Server(new InetSocketAddress(Settings.get("platform.host", "127.0.0.1"),
            Settings.getInt("platform.port", 18080)));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(router), "/*");
        server.setHandler(context);
        server.start();
        System.out.println("[platform] serving on " + server.getURI() + ", files in " + dir);
        server.join();
    }

    /** A .tar.gz of the given files (name to content), in their order. */
    static byte[] tarGz(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(tar(files));
        }
        return bytes.toByteArray();
    }

    /** A .tar of the given files (name to content), in their order. */
    static byte[] tar(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarOutputStream tar = new TarOutputStream(bytes)) {
            tar.setLongFileMode(TarOutputStream.LONGFILE_GNU);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                TarEntry entry = new TarEntry(file.getKey());
                entry.setSize(file.getValue().length);
                tar.putNextEntry(entry);
                tar.write(file.getValue());
                tar.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A request: its path (with the groups of the route's pattern), body and query parameters. */
    static final class Call {
        private final String path;

        private final String body;

        private final Map<String, String[]> parameters;

        private final Matcher matcher;

        Call(String path, String body, Map<String, String[]> parameters, Matcher matcher) {
            this.path = path;
            this.body = body;
            this.parameters = parameters;
            this.matcher = matcher;
        }

        String path() {
            return path;
        }

        String group(int group) {
            return matcher.group(group);
        }

        Map<String, String[]> parameters() {
            return parameters;
        }

        JsonElement json() {
            return JsonParser.parseString(body);
        }

        JsonElement jsonOrText() {
            try {
                return body.isEmpty() ? new JsonPrimitive("") : JsonParser.parseString(body);
            } catch (JsonParseException e) {
                return new JsonPrimitive(body);
            }
        }
    }

    static final class Reply {
        private final int status;

        private final String body;

        private Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, body.toString());
        }
    }

    interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** Sends each request to the first route of its method whose pattern matches the whole path. */
    static final class Router extends HttpServlet {
        private static final long serialVersionUID = 1L;

        private final transient List<Object[]> routes = new ArrayList<>();

        void add(String method, String pathPattern, Route route) {
            routes.add(new Object[] {method, Pattern.compile(pathPattern), route});
        }

        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            String path = request.getRequestURI();
            String body = IOUtils.toString(request.getInputStream(), StandardCharsets.UTF_8);
            Reply reply = new Reply(404, "{\"errorCode\":\"not.found\"}");
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(request.getMethod()) && matcher.matches()) {
                    try {
                        reply = ((Route) route[2]).handle(new Call(path, body, request.getParameterMap(), matcher));
                    } catch (Exception e) {
                        System.out.println("[platform] " + request.getMethod() + " " + path + " failed: " + e);
                        reply = new Reply(500, "{\"errorCode\":\"standin.error\"}");
                    }
                    break;
                }
            }
            response.setStatus(reply.status);
            response.setContentType("application/json;charset=UTF-8");
            response.getOutputStream().write(reply.body.getBytes(StandardCharsets.UTF_8));
        }
    }
}
