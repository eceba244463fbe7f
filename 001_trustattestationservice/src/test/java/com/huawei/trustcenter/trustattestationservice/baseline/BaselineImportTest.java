/*
 * Exercises baseline import end to end against a running service. One test imports a freshly built
 * package and checks the paged detail search. The other rewrites a package's tar.gz entries before
 * import and checks the error code the service returns. The helper refused unpacks the gzip tar
 * into an ordered name-to-bytes map, lets the caller alter it, writes it back over the same file
 * and imports it. The change therefore lands after Programs.baselinePackage has built the package.
 */
package com.huawei.trustcenter.trustattestationservice.baseline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.apache.tools.tar.TarOutputStream;
import org.junit.jupiter.api.Test;

/**
 * Import of the signed baseline packages that the stand-in's baseline publisher makes, and the pages of their details.
 */
class BaselineImportTest {
    /**
     * Entry name inside the RefusedRouter package whose text the first refusal case rewrites.
     */
    private static final String JSON = "RefusedRouter_ATN910_V100R001C00.json";

    @Test
    void importsTheSignedPackageOfTheStandInWhoseDetailsArePaged() throws Exception {
        // An errorCode of "0" in the import answer marks success; the check looks for the
        // substring rather than parsing the JSON.
        assertTrue(Programs.importBaseline(Programs.baselinePackage("ImportRouter")).contains("\"errorCode\":\"0\""));

        JsonObject page = Programs.json("POST", Programs.attestation() + "/baseline/search-baseline-detail-page",
            "{\"pageSize\":10,\"pageIndex\":2,\"productName\":\"ImportRouter\",\"productType\":\"ATN910\","
                + "\"productVersion\":\"V100R001C00\"}");
        // totalNum counts the whole baseline while data holds only the requested page: page 2 of
        // size 10 over 14 details leaves 14 - 10 = 4 rows.
        assertEquals(14, page.get("totalNum").getAsInt(), page.toString());
        assertEquals(4, page.getAsJsonArray("data").size());
    }

    @Test
    void refusesAPackageChangedAfterItWasSignedOrWithoutItsCrl() throws Exception {
        // Renaming one file reference inside the json keeps the package well formed but no longer
        // matches its signature, which the import reports as baselineSignatureError.
        assertEquals("errorLog.baselineSignatureError", refused(files -> files.put(JSON,
            new String(files.get(JSON), StandardCharsets.UTF_8).replace("firmware.bin", "firmware.bim")
                .getBytes(StandardCharsets.UTF_8))));
        // Dropping every .crl entry is reported with a different code, baselineFileVerifyError, so
        // the two failures can be told apart.
        assertEquals("errorLog.baselineFileVerifyError",
            refused(files -> files.keySet().removeIf(name -> name.endsWith(".crl"))));
        // Neither refused import may leave a RefusedRouter row in the baseline list, which is read
        // here with pageSize 100.
        assertFalse(Programs.call("POST", Programs.attestation() + "/baseline/search-baseline-files",
            "{\"pageSize\":100,\"pageIndex\":1}").contains("RefusedRouter"));
    }

    /** The error code of the import of the stand-in's package with its files changed. */
    private static String refused(Consumer<Map<String, byte[]>> change) throws Exception {
        Path file = Programs.baselinePackage("RefusedRouter");
        // LinkedHashMap keeps entries in their tar order so write puts them back in the same
        // order; a repeated entry name would keep only the later content.
        Map<String, byte[]> files = new LinkedHashMap<>();
        try (InputStream in = Files.newInputStream(file);
             TarInputStream tar = new TarInputStream(new GZIPInputStream(in))) {
            for (TarEntry entry = tar.getNextEntry(); entry != null; entry = tar.getNextEntry()) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                // copyEntryContents reads only the current entry's bytes, so each file is
                // collected whole before getNextEntry moves on.
                tar.copyEntryContents(content);
                files.put(entry.getName(), content.toByteArray());
            }
        }
        change.accept(files);
        // The altered package overwrites the original file and is then imported under its original
        // name.
        write(file, files);
        // Only the errorCode string is returned, for example errorLog.baselineSignatureError.
        return JsonParser.parseString(Programs.importBaseline(file)).getAsJsonObject().get("errorCode").getAsString();
    }

    private static void write(Path file, Map<String, byte[]> files) throws IOException {
        // Closing the tar stream in try-with-resources finishes and closes the gzip stream under
        // it, so the file is complete before refused imports it.
        try (OutputStream out = Files.newOutputStream(file);
             TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(out))) {
            for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                TarEntry tarEntry = new TarEntry(entry.getKey());
                // The tar header needs the size before the content is written, and it is the byte
                // length of the entry, not a character count.
                tarEntry.setSize(entry.getValue().length);
                tar.putNextEntry(tarEntry);
                tar.write(entry.getValue());
                tar.closeEntry();
            }
        }
    }
}
