/*
 * File-system helpers: opening a file as a UTF-8 Gson JsonReader for streamed parsing, creating a
 * directory or a subdirectory under it, and deleting a file or a whole directory tree recursively.
 * Failures while creating or deleting directories are logged rather than thrown, so callers see no
 * error result.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.google.gson.stream.JsonReader;
import com.huawei.cloudsop.trustcontrolservice.dto.AMSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FileTool文件帮助类
 *
 */
public class FileTool {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileTool.class);
    private static final String FILE_PARSE_ERROR = "errorTip.fileParseError";

    /**
     * 单例Model
     */
    private static class FileToolHolder {
        /**
         * Lazy holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialization makes that construction happen once.
         */
        private static final FileTool INSTANCE = new FileTool();
    }

    public static FileTool getInstance() {
        return FileToolHolder.INSTANCE;
    }

    /**
     * The returned reader wraps an open FileInputStream, so the caller owns it and must close it.
     * A missing file surfaces as FileNotFoundException from the stream constructor.
     */
    public JsonReader getFile(String path) throws FileNotFoundException, AMSException {
        File file = new File(path);
        Reader read = null;
        try {
            read = new InputStreamReader(new FileInputStream(file), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("File response error", e.getMessage());
            throw new AMSException(FILE_PARSE_ERROR);
        }
        return new JsonReader(read);
    }

    /**
     * 创建文件夹.
     *
     * @param outputDir String   输出路径
     * @param subDir    String  子目录
     * @return 输出路径
     */
    public static String createDirectory(String outputDir, String subDir) {
        File file = FileUtils.getFile(outputDir);
        // A null or blank subDir means the base directory itself, e.g. ("/tmp/out", " ") works on
        // and returns "/tmp/out".
        if (subDir != null && !subDir.trim().equals("")) {
            file = FileUtils.getFile(outputDir + File.separator + subDir);
        }

        if (!file.exists()) {
            // mkdirs also creates missing parents; a false result is only logged, and the path
            // string is still returned.
            boolean isResult = file.mkdirs();
            if (!isResult) {
                LOGGER.error("create directory failed.");
            }
        }
        return (subDir != null && !subDir.trim().equals("")) ? outputDir + File.separator + subDir : outputDir;
    }

    /**
     * 删除文件夹.
     * @param file 文件夹
     */
    public static void deleteDirectory(File file) {
        // Files are deleted directly; directories are emptied child by child first, because
        // File.delete fails on a non-empty directory.
        if (file.isFile()) {
            if (!file.delete()) {
                LOGGER.error("delete all directory failed.");
            }
        } else {
            File[] list = file.listFiles();
            // listFiles returns null when the path does not exist or cannot be listed; then
            // nothing is deleted, including the directory itself.
            if (list != null) {
                for (File f : list) {
                    deleteDirectory(f);
                }
                if (!file.delete()) {
                    LOGGER.error("delete directory failed.");
                }
            }
        }
    }

    /**
     * 删除文件夹.
     * @param direct 文件夹
     */
    public static void deleteDirectory(String direct) {
        File file = FileUtils.getFile(direct);
        deleteDirectory(file);
    }
    /**
     * 删除文件夹.
     * @param direct 文件夹
     * @param subDir 子目录
     */
    public static void deleteDirectory(String direct, String subDir) {
        // The two parts are joined with the platform separator, e.g. ("/data", "task1") removes
        // /data/task1 and everything under it.
        File file = FileUtils.getFile(direct + File.separator + subDir);
        deleteDirectory(file);
    }
}
