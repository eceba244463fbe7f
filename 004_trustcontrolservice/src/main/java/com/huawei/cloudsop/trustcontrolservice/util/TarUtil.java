/*
 * Extracts a gzip-compressed tar archive into a directory under strict limits, and checks archive
 * and entry names. decompressFile wraps the file in buffered, gzip and tar streams and hands them
 * to dealTarInput. dealTarInput walks the entries, allows only one, checks each name and its
 * resolved target path, copies bytes under a running size cap, then sets read-execute permissions
 * on the result. Any failure reaches the caller as a ServiceException with key
 * "file.decompression.fail". checkTarFile is a separate check on the archive file itself,
 * independent of extraction.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class TarUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TarUtil.class);

    //基线文件名称
    private static final String FILE_NAME_REGEX_SYNC_BASELINE_FILE = "^[A-Za-z0-9\\-\\_\\.\\u0020\\/]*\\.tar\\.gz$";
    /**
     * Entry names may use only letters, digits, hyphen, underscore, dot, space and slash, and must
     * end in .json or .txt, so "conf/a.json" passes and "a.tar.gz" fails.
     */
    private static final String FILE_NAME_REGEX_SYNC_FILE = "^[A-Za-z0-9\\-\\_\\.\\u0020\\/]*\\.(json|txt)$";
    // 基线文件最大20M
    private static final int BASELINE_TAR_FILE_MAX_SIZE = 20 * 1024 * 1024;
    private static final int BYTE = 1024;
    /**
     * With a limit of 1, an archive may hold exactly one entry, and a second entry raises an
     * exception.
     */
    private static final int FILE_MAX_NUMBER = 1;
    /**
     * The 1 GiB cap applies to the bytes actually written for one entry, counted while copying
     * rather than taken from the tar header.
     */
    private static final long FILE_MAX_SIZE = 1024L * 1024L * 1024L;

    /**
     * Returns "0" on success. Any IOException or ServiceException, including limit and name
     * failures, is replaced by "file.decompression.fail" after the input archive is passed to
     * FileTool.deleteDirectory.
     */
    public static String decompressFile(File file, String outputDir) throws ServiceException {
        try (FileInputStream fileIn = new FileInputStream(file);
            TarInputStream tarIn = new TarInputStream(new GZIPInputStream(new BufferedInputStream(fileIn, BYTE)));) {
            dealTarInput(tarIn, outputDir);
            return "0";
        } catch (IOException | ServiceException e) {
            FileTool.deleteDirectory(file);
            LOGGER.error("decompress file error");
            throw new ServiceException("file.decompression.fail");
        }
    }

    private static void dealTarInput(TarInputStream tarIn, String outputDir) throws IOException, ServiceException {
        int fileCount = 0;
        TarEntry entry = null;
        while ((entry = tarIn.getNextEntry()) != null) {
            ++fileCount;
            // The count is checked before the name, so a second entry is rejected even when its
            // name is valid.
            checkFileCount(fileCount);
            String checkResult = checkTarFileName(entry.getName());
            if (!"0".equals(checkResult)) {
                throw new ServiceException(checkResult);
            }
            File tmpFile = FileUtils.getFile(outputDir + File.separator + entry.getName());
            // reject entries that would be written outside the output directory
            if (!tmpFile.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                throw new ServiceException("fail.name.error");
            }
            try(OutputStream out = new FileOutputStream(tmpFile);) {
                long fileSize = 0;
                int length = 0;
                byte bt[] = new byte[BYTE];
                // On a TarInputStream, read returns -1 at the end of the current entry, so this
                // loop copies only that entry.
                while ((length = tarIn.read(bt)) != -1) {
                    fileSize = fileSize + length;
                    // The size is checked before the chunk is written, so the chunk that crosses
                    // the limit never reaches disk.
                    checkFileSize(fileSize);
                    out.write(bt, 0, length);
                }
                setFilePermission(tmpFile.getCanonicalPath());
            } catch (IOException e) {
                // Only an IOException reaches this block; a size-limit ServiceException passes
                // straight up to decompressFile.
                FileTool.deleteDirectory(tmpFile);
                LOGGER.error("decompress file error");
                throw e;
            }
        }
    }

    private static void checkFileCount(int fileCount) throws ServiceException {
        if (fileCount > FILE_MAX_NUMBER) {
            LOGGER.error("file number error");
            throw new ServiceException();
        }
    }

    private static void checkFileSize(long entrySize) throws ServiceException {
        if (entrySize > FILE_MAX_SIZE) {
            LOGGER.error("file size error :{}", entrySize);
            throw new ServiceException();
        }
    }

    /**
     * Returns "0" on success or an error key that dealTarInput throws as is. Names longer than 255
     * characters are rejected before the regex runs.
     */
    public static String checkTarFileName(String filename) {
        if (filename.length() > 255) {
            LOGGER.error("checkTarFile Name.length is too long: {}.", filename.length());
            return "fail.name.error";
        }
        Pattern pattern = Pattern.compile(FILE_NAME_REGEX_SYNC_FILE);
        Matcher matcher = pattern.matcher(filename);
        if (!matcher.matches()) {
            LOGGER.error("checkTarFile Name.regex is error.");
            return "fail.name.error";
        }
        return "0";
    }

    /**
     * Applies r-xr-----: the owner may read and execute, the group may read, and others get
     * nothing. A missing file is skipped. IOException and UnsupportedOperationException, which a
     * non-POSIX file system throws, are logged and swallowed.
     */
    public static void setFilePermission(String fileName) {
        if(StringUtils.isEmpty(fileName)){
            LOGGER.error("the fileName is null.");
        }
        Path file = Paths.get(fileName);
        Set<PosixFilePermission> perms = PosixFilePermissions.fromString("r-xr-----");
        try {
            if (Files.exists(file)) {
                Files.setPosixFilePermissions(file, perms);
            }
        } catch (IOException | UnsupportedOperationException e) {
            LOGGER.error("file set permissions failed.");
        }
    }

    /**
     * Accepts the archive only if it is at most 20 MiB (20971520 bytes) and its name is at most
     * 255 characters and ends in .tar.gz with allowed characters. getName excludes the directory
     * part of the path, so only the last segment is checked.
     */
    public static boolean checkTarFile(File tarFile) {
        if (tarFile.length() > BASELINE_TAR_FILE_MAX_SIZE) {
            LOGGER.error("checkTarFile size is too large: {}.", tarFile.length());
            return false;
        }
        if (tarFile.getName().length() > 255) {
            LOGGER.error("checkTarFile Name.length is too long: {}.", tarFile.getName().length());
            return false;
        }
        Pattern pattern = Pattern.compile(FILE_NAME_REGEX_SYNC_BASELINE_FILE);
        Matcher matcher = pattern.matcher(tarFile.getName());
        if (!matcher.matches()) {
            LOGGER.error("checkTarFile Name.regex is error: {}.", tarFile.getName());
            return false;
        }
        return true;
    }
}
