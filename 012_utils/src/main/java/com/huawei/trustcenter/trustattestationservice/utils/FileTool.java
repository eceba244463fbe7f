/*
 * Static file helpers. They write lines as UTF-8 text, open a file as a Gson JsonReader, list the
 * names in a directory, create directories, and delete a tree depth-first. The methods share no
 * state. getFile is the only instance method and is reached through a lazily created singleton.
 * Most failures are logged and reported through the return value or silently skipped rather than
 * thrown.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.google.gson.stream.JsonReader;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * file tool
 */
public class FileTool {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileTool.class);

    private static final String FILE_PARSE_ERROR = "errorTip.fileParseError";

    /**
     * With the holder idiom, INSTANCE is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class FileToolHolder {
        private static final FileTool INSTANCE = new FileTool();
    }

    public static FileTool getInstance() {
        return FileToolHolder.INSTANCE;
    }


    /**
     * write file with content.
     *
     * @param file the file name
     * @param body the content
     * @return file write success or fail
     */
    public static boolean writeFile(String file, List<String> body) {
        boolean result = true;
        // An existing file is truncated. The resources close in reverse order, so the buffered
        // writer flushes before the stream closes.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
             BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter)) {
            for (String str : body) {
                bufferedWriter.write(str);
                // Every line, the last included, ends with the platform separator. Two entries
                // therefore give two terminated lines.
                bufferedWriter.write(System.lineSeparator());
            }
        } catch (IOException e) {
            LOGGER.error("create file error.");
            result = false;
        }
        return result;
    }

    /**
     * get file,and transform file to jsonReader.
     *
     * @param file file path
     * @return JsonReader
     */
    public JsonReader getFile(String file) throws FileNotFoundException, AMSException {
        File config = new File(file);
        Reader read = null;
        // A missing file throws FileNotFoundException from the stream constructor. The open reader
        // passes into the returned JsonReader, and the caller owns it and must close it, as
        // JsonTool.flowParseJson does.
        try {
            read = new InputStreamReader(new FileInputStream(config), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("File response error", e);
            throw new AMSException(FILE_PARSE_ERROR);
        }
        return new JsonReader(read);
    }

    /**
     * get all file, if there are no files, log printing without stack information.
     *
     * @param filePath file path
     * @return List
     */
    public static List<String> getAllFiles(String filePath) {
        File file = FileUtils.getFile(filePath);
        List<String> fileList = new ArrayList<>();
        // A path that is not a directory or does not exist returns an empty list, with nothing
        // logged.
        if (file.isDirectory()) {
            String[] fileArray = file.list();
            // list() returns null on an I/O error. That case and an empty directory both log an
            // error and return an empty list.
            if (fileArray == null || ArrayUtils.isEmpty(fileArray)) {
                LOGGER.error("readfile not found any files.");
                return fileList;
            }
            // Arrays.asList is fixed-size, so callers cannot add to or remove from this result.
            // The entries are bare names, not full paths.
            fileList = Arrays.asList(fileArray);
        }
        return fileList;
    }

    /**
     * createDirectory
     *
     * @param baseDirectoryName base directory
     * @param childDirectoryName child directory
     */
    public static void createDirectory(String baseDirectoryName, String childDirectoryName) {
        File file = FileUtils.getFile(baseDirectoryName);
        // A null or blank child name creates only the base directory. For example, ("/opt/a", " ")
        // creates /opt/a.
        if (childDirectoryName != null && !childDirectoryName.trim().equals("")) {
            file = FileUtils.getFile(baseDirectoryName + File.separator + childDirectoryName);
        }
        // mkdirs also creates missing parents. An existing path, even a regular file, is left
        // untouched without any message.
        if (!file.exists()) {
            boolean isResult = file.mkdirs();
            if (!isResult) {
                LOGGER.error("create directory failed.");
            }
        }
    }

    /**
     * delete a file or directory recursively.
     *
     * @param file file
     */
    public static void deleteDirectory(String file) {
        File baseFile = FileUtils.getFile(file);
        deleteDirectory(baseFile);
    }

    /**
     * delete a file or directory recursively.
     *
     * @param baseFile base file
     */
    public static void deleteDirectory(File baseFile) {
        if (baseFile == null) {
            LOGGER.error("file is invalid.");
            return;
        }
        if (baseFile.isFile()) {
            if (!baseFile.delete()) {
                LOGGER.error("delete all directory failed.");
            }
        } else {
            // Children are deleted before their directory, because a non-empty directory cannot be
            // deleted.
            File[] files = baseFile.listFiles();
            // listFiles returns null for a missing path or on an I/O error. In that case nothing
            // is deleted and nothing is logged.
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
                if (!baseFile.delete()) {
                    LOGGER.error("delete directory failed.");
                }
            }
        }
    }
}
