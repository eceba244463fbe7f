package com.huawei.trustcenter.trustattestationservice.cert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.cloudsop.trustattestationservice.TrustAttestationServiceApplication;
import com.huawei.trustcenter.trustattestationservice.cert.dao.SceneInfoDao;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * trustattestationservice started while certificate management refuses its calls (in a JVM of its own, surefire
 * execution cert-retry): the registration of its certificate services is retried a minute later, and the retry that
 * is taken runs the certificate preset, which ends the upgrade scene R20.
 */
class RegisterCertRetryTest {
    @Test
    void aRegistrationTakenOnRetryRunsTheCertificatePreset() throws Exception {
        Path work = Files.createTempDirectory("trustcenter-retry");
        FileUtils.copyDirectory(new File("approot"), work.resolve("approot").toFile());
        int port = Programs.freePort();
        System.setProperty("app.root", work.resolve("approot").toString());
        System.setProperty("hofs.root", work.resolve("hofs").toString());
        System.setProperty("platform.dir", work.resolve("platform").toString());
        System.setProperty("db.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        System.setProperty("NETWORK_TYPE", "NCE");
        System.setProperty("platform.port", String.valueOf(port));
        System.setProperty("platform.sftp.port", String.valueOf(Programs.freePort()));
        System.setProperty("rest.url.default", "http://127.0.0.1:" + port);
        // the platform answers 503 until the service has asked to register its certificate services
        CountDownLatch registration = new CountDownLatch(1);
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        refusing.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/rest/snbcertmgmt/v1/service")) {
                registration.countDown();
            }
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        refusing.start();
        Thread attestation = new Thread(() -> {
            try {
                TrustAttestationServiceApplication.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "trustattestationservice");
        attestation.setDaemon(true);
        attestation.start();
        assertTrue(registration.await(2, TimeUnit.MINUTES));
        refusing.stop(0);
        Programs.startPlatform();

        // the first retry comes a minute after the refusal
        attestation.join();
        SceneInfoDao scene = Programs.bean(SceneInfoDao.class);
        for (int i = 0; i < 150 && !"R21".equals(scene.findScene()); i++) {
            Thread.sleep(1000);
        }
        assertEquals("R21", scene.findScene());
    }
}
