/*
 * Posts a package built by Programs.baselinePackage to the website's upload path as a hand-made
 * multipart/form-data request. It then checks the import answer and that the platform audit log
 * names the uploaded file. The upload URL is the website address cut before its /rest/ part,
 * followed by TrustWebsiteApplication.BASELINE_UPLOAD_PATH.
 */
package com.huawei.trustcenter.trustattestationservice.baseline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.cloudsop.trustwebsite.TrustWebsiteApplication;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The website's baseline upload of a package that the stand-in's baseline publisher makes.
 */
class BaselineUploadTest {
    @Test
    void uploadImportsThePackageAndWritesTheAuditLog() throws Exception {
        String website = Programs.website();
        String answer = upload(website.substring(0, website.indexOf("/rest/"))
            + TrustWebsiteApplication.BASELINE_UPLOAD_PATH, Programs.baselinePackage("UploadRouter"));
        // The full answer is the failure message, so a refusal shows its whole JSON.
        assertEquals("0", JsonParser.parseString(answer).getAsJsonObject().get("errorCode").getAsString(), answer);

        String logs = Programs.platform("/rest/plat/audit/v1/logs").toString();
        // The audit entry is matched by the file name that upload sends as the part's filename.
        assertTrue(logs.contains("UploadRouter.tar.gz"), logs);
    }

    private static String upload(String url, Path file) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A part opens with --boundary and its headers, then a blank line, then the raw bytes; the
        // boundary standin must match the one in the Content-Type header below.
        body.write(("--standin\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getFileName()
            + "\"\r\nContent-Type: application/gzip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(Files.readAllBytes(file));
        // The closing delimiter is the boundary with -- after it, which ends the form.
        body.write("\r\n--standin--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
            .header("x-user-token", "admin")
            .header("Cookie", "timeZone=UTC")
            .header("Content-Type", "multipart/form-data; boundary=standin")
            .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))
            .build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
