/*
 * Unpacks a tar archive, plain or gzip-compressed, into an output directory while limiting entry
 * names, entry sizes and the number of entries, and checks an archive's name and size before it is
 * unpacked. decompressFile and deTarFile differ only in the gzip layer. Both pass a TarInputStream
 * to unpackCommonProcess, which checks each entry name, copies the entry's bytes to a file through
 * processFileStream, and counts the entry. Each written file is then set to r-xr-----. An
 * IOException deletes the archive's parent directory and is rethrown as an AMSException, while an
 * AMSException from a limit check propagates without that deletion.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.validate.FileValidator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class TarUtil {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TarUtil.class);

    /**
     * 31457280 bytes is 30 × 1024 × 1024. It caps each entry's unpacked size, and it is also used
     * as the TarInputStream block size and as the length of the copy buffer.
     */
    private static final int BASELINE_FILE_MAX_SIZE = 31457280;
    
    /**
     * A 10240-byte cap that applies only to entries whose name ends in .cms or .crl.
     */
    private static final int BASELINE_ASC_FILE_MAX_SIZE = 10240;

    /**
     * An entry name longer than 255 characters is rejected before any file is created.
     */
    private static final int BASELINE_FILENAME_MAXLENGTH = 255;

    /**
     * The count is checked after the entry is written and fails only when it exceeds 101. An
     * archive with up to 101 entries is accepted, and the 102nd entry is already on disk when the
     * exception is thrown.
     */
    private static final int FILE_MAX_NUMBER = 101;

    /**
     * These strings become AMSException messages. The verify key covers failed name, size and
     * count checks, the depress key covers I/O failures while unpacking, and the last three are
     * used by checkBaselineTar.
     */
    private static final String BASELINE_JSON_FILE_ERROR = "errorLog.baselineFileVerifyError";

    private static final String BASELINE_FILE_DEPRESS_ERROR = "errorLog.baselineFileDepressError";

    private static final String BASELINE_FILE_TYPE_ERROR = "errorTip.fileUploadTypeError";

    private static final String BASELINE_FILE_MAX_SIZE_ERROR = "errorTip.fileUploadSizeError";

    private static final String BASELINE_FILE_UPLOAD_ERROR = "errorTip.baselineFileUploadError";

    /**
     * 解压gz压缩包
     *
     * @param file
     * @throws AMSException
     */
    public static void decompressFile(File file, String outputDir) throws AMSException {
        // Deleting this directory on failure also deletes the archive itself, because the archive
        // lives there.
        String parentDir = file.getParent();
        // The streams are chained as file, buffer, gunzip, tar, so tar headers are read from the
        // decompressed bytes.
        try (FileInputStream fileIn = new FileInputStream(file);
            TarInputStream tarIn = new TarInputStream(new GZIPInputStream(new BufferedInputStream(fileIn)),
            BASELINE_FILE_MAX_SIZE)) {

            unpackCommonProcess(outputDir, parentDir, tarIn);
        } catch (IOException ex) {
            LOGGER.error("decompressFile error.");
            FileTool.deleteDirectory(FileUtils.getFile(parentDir));
            throw new AMSException(BASELINE_FILE_DEPRESS_ERROR);
        }
    }

    private static void unpackCommonProcess(String outputDir, String parentDir, TarInputStream tarIn)
        throws IOException, AMSException {
        int fileCount = 0;
        TarEntry entry = null;
        // getNextEntry returns null after the last entry, so an empty archive writes nothing and
        // returns normally.
        while ((entry = tarIn.getNextEntry()) != null) {
            // The name is checked before the target path is built, so a rejected entry never
            // creates a file.
            checkTarEntryName(entry);
            // The target path joins outputDir and the entry name, which checkTarEntryName has
            // already limited.
            File tmpFile = FileUtils.getFile(outputDir + File.separator + entry.getName());
            processFileStream(tarIn, tmpFile, parentDir);
            fileCount++;
            checkFileCount(fileCount);
        }
    }

    /**
     * 将当前tar条目内容写入文件
     *
     * @param tarIn
     * @param tmpFile
     * @param parentDir
     * @throws AMSException
     */
    private static void processFileStream(TarInputStream tarIn, File tmpFile, String parentDir)
        throws AMSException {
        // The parent directory of the target file is created before the FileOutputStream opens it.
        FileTool.createDirectory(tmpFile.getParent(), null);
        try (OutputStream out = new FileOutputStream(tmpFile)) {
            long fileSize = 0L;
            int length = 0;
            // A new buffer of BASELINE_FILE_MAX_SIZE bytes is allocated for every entry.
            byte[] bt = new byte[BASELINE_FILE_MAX_SIZE];
            // TarInputStream.read returns -1 at the end of the current entry rather than at the
            // end of the archive, so this loop copies exactly one entry.
            while ((length = tarIn.read(bt)) != -1) {
                fileSize += length;
                // The running total is checked before the chunk is written. For example, a
                // 12000-byte chunk of a.cms fails here because 12000 > 10240, and none of that
                // chunk reaches the file.
                checkTarEntrySize(tmpFile.getName(), fileSize);
                out.write(bt, 0, length);
            }
            // Permissions are applied only after every byte of the entry has been written.
            setFilePermission(tmpFile.getCanonicalPath());

        } catch (IOException ex) {
            LOGGER.error("decompressFile out.write IOException.");
            FileTool.deleteDirectory(FileUtils.getFile(parentDir));
            throw new AMSException(BASELINE_FILE_DEPRESS_ERROR);
        }
    }

    /**
     * 设置文件权限
     *
     * @param fileName
     * @throws AMSException
     */
    public static void setFilePermission(String fileName) throws AMSException {
        // An empty name is only logged and execution continues.
        if (StringUtils.isEmpty(fileName)) {
            LOGGER.error("the fileName is null.");
        }
        Path file = Paths.get(fileName);
        // The string r-xr----- gives the owner read and execute, the group read, and others
        // nothing.
        Set<PosixFilePermission> perms = PosixFilePermissions.fromString("r-xr-----");
        try {
            // A path that does not exist is skipped without an error.
            if (Files.exists(file)) {
                Files.setPosixFilePermissions(file, perms);
            }
        } catch (IOException | UnsupportedOperationException e) {
            LOGGER.error("file set permissions failed.");
            throw new AMSException("set permissions failed");
        }
    }

    /**
     * TarEntryName check
     *
     * @param entry
     * @throws AMSException
     */
    private static void checkTarEntryName(TarEntry entry) throws AMSException {
        String filename = entry.getName();
        // Names containing the platform separator are rejected. On Unix, "dir/a.json" and a
        // directory entry such as "dir/" both fail here.
        if (filename.contains(File.separator)) {
            LOGGER.error("checkTarEntry Name : {}", filename);
            throw new AMSException(BASELINE_JSON_FILE_ERROR);
        }

        if (filename.length() > BASELINE_FILENAME_MAXLENGTH) {
            LOGGER.error("checkTarEntry Name.length : {} is too long.", filename.length());
            throw new AMSException(BASELINE_JSON_FILE_ERROR);
        }
    }

    /**
     * TarEntry Size check
     *
     * @param entrySize
     * @throws AMSException
     */
    private static void checkTarEntrySize(String fileName, long entrySize) throws AMSException {
        // The general cap is checked first, then the extension caps. A 20000-byte x.crl passes
        // this check because 20000 ≤ 31457280, but it fails the .crl check below.
        if (entrySize > BASELINE_FILE_MAX_SIZE) {
            LOGGER.error("checkTarEntry Size : {} is too large.", entrySize);
            throw new AMSException(BASELINE_JSON_FILE_ERROR);
        }
        if (fileName.endsWith(".cms") && entrySize > BASELINE_ASC_FILE_MAX_SIZE) {
            LOGGER.error("checkTarEntry cms file size error : {}", entrySize);
            throw new AMSException(BASELINE_JSON_FILE_ERROR);
        }

        if (fileName.endsWith(".crl") && entrySize > BASELINE_ASC_FILE_MAX_SIZE) {
            LOGGER.error("checkTarEntry crl file size error : {}", entrySize);
            throw new AMSException(BASELINE_JSON_FILE_ERROR);
        }
    }

    /**
     * TarEntry File Count check
     *
     * @param fileCount
     * @throws AMSException
     */
    private static void checkFileCount(int fileCount) throws AMSException {
        // The test is strictly greater than, so a count of exactly 101 passes.
        if (fileCount > FILE_MAX_NUMBER) {
            LOGGER.error("checkFileCount file number error");
            throw new AMSException(BASELINE_JSON_FILE_ERROR);
        }
    }

    /**
     * 检验tar文件
     *
     * @param file
     * @throws AMSException
     */
    public static void checkBaselineTar(File file, String fileExtension, int maxSize) throws AMSException {
        String fileName = file.getName();
        // An empty name skips the extension test but must still pass FileValidator. With ".tar",
        // "base.tar" passes and "base.zip" fails with the type error.
        if (!fileName.isEmpty() && !fileName.endsWith(fileExtension)) {
            throw new AMSException(BASELINE_FILE_TYPE_ERROR);
        }
        // FileValidator adds a second name check that fails with a different message key.
        if (!FileValidator.checkFilename(fileName, fileExtension)) {
            throw new AMSException(BASELINE_FILE_UPLOAD_ERROR);
        }

        long fileSize = file.length();
        // maxSize is in bytes and is compared with the archive's size on disk, not with its
        // unpacked size.
        if (fileSize > maxSize) {
            LOGGER.error("checkBaselineTarFile tar file size is bigger than {} : {}", maxSize, fileSize);
            throw new AMSException(BASELINE_FILE_MAX_SIZE_ERROR);
        }
        LOGGER.info("checkBaselineTarFile tar file success.");
    }

    /***
     * 解压tar文件
     * @param file
     * @throws AMSException
     */
    public static void deTarFile(File file, String outputDir) throws AMSException {
        String parentDir = file.getParent();
        // This is the same flow as decompressFile without the gzip layer. The FileInputStream is
        // closed through the tar stream that wraps it.
        try (TarInputStream tarIn = new TarInputStream(new BufferedInputStream(new FileInputStream(file)),
            BASELINE_FILE_MAX_SIZE)) {

            unpackCommonProcess(outputDir, parentDir, tarIn);
        } catch (IOException ex) {
            LOGGER.error("deTarFile error.");
            FileTool.deleteDirectory(FileUtils.getFile(parentDir));
            throw new AMSException(BASELINE_FILE_DEPRESS_ERROR);
        }
    }
}
