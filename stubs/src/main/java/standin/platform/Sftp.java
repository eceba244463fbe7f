/*
 * Stand-in for the NMS's SFTP file server (baseline packages, exports of the NMS "mae"): Apache MINA SSHD serving
 * the folder sftp/ of the stand-in's folder, one user with a password (settings platform.sftp.user and
 * platform.sftp.password), on platform.host:platform.sftp.port.
 */
package standin.platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import com.google.gson.JsonObject;

import standin.Settings;

final class Sftp {
    private final Path root;

    private final String host = Settings.get("platform.host", "127.0.0.1");

    private final int port = Settings.getInt("platform.sftp.port", 18022);

    private final String user = Settings.get("platform.sftp.user", "standin");

    private final String password = Settings.get("platform.sftp.password", "standin");

    Sftp(Path dir) {
        this.root = dir.resolve("sftp");
    }

    Path root() {
        return root;
    }

    void start(Path dir) throws IOException {
        Files.createDirectories(root);
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost(host);
        server.setPort(port);
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(dir.resolve("sftp-host-key"));
        hostKey.setAlgorithm("EC");
        server.setKeyPairProvider(hostKey);
        server.setPasswordAuthenticator((name, secret, session) -> user.equals(name) && password.equals(secret));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
    }

    /** Where the files of a folder of the server are: the download fields of the NMS answers. */
    void describe(JsonObject answer, String path) {
        answer.addProperty("protocol", "SFTP");
        answer.addProperty("path", path);
        answer.addProperty("ipAddress", host);
        answer.addProperty("port", port);
        answer.addProperty("userName", user);
        answer.addProperty("password", password);
    }
}
