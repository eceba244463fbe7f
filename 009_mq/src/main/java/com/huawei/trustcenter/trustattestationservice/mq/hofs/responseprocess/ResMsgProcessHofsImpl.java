/*
 * Fetches result files staged in HOFS and unpacks them under a per-task directory below the
 * application root. It then either parses a JSON result into a type chosen by the caller, or
 * leaves an untarred baseline directory for the caller to use. Both entry points build the local
 * path from the task id and the HOFS file name, then download the file, which also removes it from
 * HOFS. The gzip path continues through size-checked decompression, a scan for a .json file and
 * JSON parsing, and wipes the task directory on every exit. The tar path keeps the extracted
 * directory on success and wipes it only on failure.
 */
package com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.HOFSClient;
import com.huawei.trustcenter.trustattestationservice.utils.FileTool;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.TarUtil;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.validate.FileValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResMsgProcessHofsImpl implements ResMsgProcess {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResMsgProcessHofsImpl.class);

    // 1024 * 1024 * 100 = 100MB
    private static final int BASELINE_TAR_FILE_TOTAL_SIZE = 104857600;

    /**解压文件后缀.gz长度*/
    private static final int GZ_FILE_TYPE_LENGTH = 3;
    /**最大单文件大小*/
    private static final int FILE_MAX_SIZE = 1024 * 1024 * 60;

    /**度量结果文件存放目录*/
    private static final String ATTEST_DIRECT = "raJson";
    /**json文件大小错误*/
    private static final String JSON_FILE_SIZE_ERROR = "errorTip.fileJsonSizeError";
    /**
     * Message key used when the .gz file name fails validation in checkGzFile.
     */
    private static final String JSON_FILE_NAME_ERROR = "errorTip.fileJsonNameError";
    /**文件解压错误*/
    private static final String FILE_DEPRESS_ERROR = "errorTip.fileDepressError";
    /**文件解析错误*/
    private static final String FILE_PARSE_ERROR = "errorTip.fileParseError";
    /**HOFS无效文件*/
    private static final String HOFS_DOWNLOAD_ERROR = "errorTip.fileDownloadError";
    /**
     * Both public entry points rethrow any AMSException under this one key, so the more specific
     * key raised inside is only visible in the logs.
     */
    private static final String FAIL_TO_OBTAIN_ATTEST_DATA = "failed.to.obtain.measurement.data";

    /**
     * The steps are download, decompress, read. Any AMSException along the way is logged and
     * replaced by FAIL_TO_OBTAIN_ATTEST_DATA, and the finally block deletes the whole task
     * directory even on success, so the returned object must not depend on files on disk.
     */
    @Override
    public <T> T resMsgProcess(String taskId, String hofsPath, Class<T> tClass) throws AMSException {
        String destPath = generateDestPath(taskId, hofsPath);
        String parentDir = FileUtils.getFile(destPath).getParent();
        try {
            downloadAttestFile(hofsPath, destPath);
            // Strips the three-character ".gz" suffix to name the decompressed file beside the
            // archive, e.g. <appRoot>/raJson/t1/result.json.gz becomes
            // <appRoot>/raJson/t1/result.json; checkGzFile then validates the archive name.
            String outDir = destPath.substring(0, destPath.length() - GZ_FILE_TYPE_LENGTH);
            unGzipFile(destPath, outDir);
            // Reads from the task directory rather than from outDir, so readFile parses whichever
            // .json entry it finds there.
            return readFile(tClass, parentDir);
        } catch (AMSException exception) {
            LOGGER.error("resMsgProcess: failed to obtain measurement data.");
            throw new AMSException(FAIL_TO_OBTAIN_ATTEST_DATA);
        } finally {
            // Runs on success, on AMSException and on unchecked exceptions alike, so nothing from
            // this task stays under the attest directory.
            FileTool.deleteDirectory(FileUtils.getFile(parentDir));
        }
    }

    /**
     * Builds <appRoot>/raJson/<taskId>/<HOFS file name> and creates the task directory; only the
     * last path segment of hofsPath is kept, and taskId keeps separate tasks in separate
     * directories.
     */
    private String generateDestPath(String taskId, String hofsPath) {
        String fileName = FileUtils.getFile(hofsPath).getName();
        final String parentDir = getFileDirect() + File.separator + taskId;
        FileTool.createDirectory(parentDir + File.separator, null);
        return parentDir + File.separator + fileName;
    }

    /**
     * Downloads a .tar, checks it against the 100 MB total and extracts it into a sibling
     * directory named after the archive without ".tar", e.g. .../t1/base.tar yields .../t1/base,
     * which is returned and left in place for the caller.
     */
    public String resBaselineProcess(String taskId, String hofsPath) throws AMSException {
        String destPath = generateDestPath(taskId, hofsPath);
        File baselineFile = FileUtils.getFile(destPath);
        try {
            downloadAttestFile(hofsPath, destPath);
            String outDir = destPath.substring(0, destPath.length() - ".tar".length());
            TarUtil.checkBaselineTar(baselineFile, ".tar", BASELINE_TAR_FILE_TOTAL_SIZE);
            TarUtil.deTarFile(baselineFile, outDir);
            return outDir;
        } catch (AMSException exception) {
            LOGGER.error("resBaselineProcess: failed to obtain baseline data.");
            // Only the failure path deletes the task directory; on success both the archive and
            // the extracted tree remain.
            FileTool.deleteDirectory(baselineFile.getParentFile());
            throw new AMSException(FAIL_TO_OBTAIN_ATTEST_DATA);
        }
    }

    private void downloadAttestFile(String hofsPath, String destPath) throws AMSException{
        // 从HOFS中下载度量结果文件，并将该HOFS文件删除
        boolean isDownloadOk = HOFSClient.downloadFileRetryTimes(hofsPath, destPath);
        if (!HOFSClient.removeFile(hofsPath, false)) {
            LOGGER.error("remove attest file from hofs failed.");
        }
        // 下载失败，转为自定义异常抛出
        if (!isDownloadOk) {
            LOGGER.error("attest file from hofs download failed.");
            throw new AMSException(HOFS_DOWNLOAD_ERROR);
        }
    }

    /**
     * 将.gz文件解压到outPutPath
     *
     * @param gzipFilePath
     * @param outPutPath
     * @throws AMSException
     */
    public void unGzipFile(String gzipFilePath, String outPutPath) throws AMSException {

        // Rejects an archive with an invalid .gz name or a size on disk above FILE_MAX_SIZE before
        // any stream is opened.
        checkGzFile(FileUtils.getFile(gzipFilePath));
        try (FileInputStream fileInputStream = new FileInputStream(gzipFilePath);
             FileOutputStream fileOutputStream = new FileOutputStream(outPutPath);
             GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream)) {
            // Running total of decompressed bytes, checked after each read and before writing,
            // e.g. reads of 40 MB then 30 MB reach 70 MB, above the 60 MB limit, and throw before
            // the second chunk is written.
            long fileSize = 0;

            byte[] buf = new byte[FILE_MAX_SIZE];
            int num;
            while ((num = gzipInputStream.read(buf)) != -1) {
                fileSize += num;
                checkFileSize(fileSize);
                fileOutputStream.write(buf, 0, num);
            }
            // Sets permissions on the finished output through TarUtil, using its canonical path.
            TarUtil.setFilePermission(FileUtils.getFile(outPutPath).getCanonicalPath());
        } catch (IOException ex) {
            LOGGER.error("unGzipFile catch an errorMsg:{}", ex);
            // On an I/O failure the directory holding the output is deleted, which here is the
            // whole task directory including the downloaded archive.
            FileTool.deleteDirectory(FileUtils.getFile(FileUtils.getFile(outPutPath).getParentFile()));
            throw new AMSException(FILE_DEPRESS_ERROR);
        }
    }

    /**
     * 读取解压文件，转换为指定对象
     *
     * @param tClass
     * @param resultPath
     * @return
     */
    public <T> T readFile(Class<T> tClass, String resultPath) throws AMSException {
        // Expects resultPath to be a directory; a missing path, a plain file, an empty directory
        // or one with no .json entry all end in FILE_PARSE_ERROR.
        File file = FileUtils.getFile(resultPath);
        if (file.isDirectory()) {
            String[] fileList = file.list();
            if (ArrayUtils.isEmpty(fileList)) {
                LOGGER.error("readfile not found files.");
                throw new AMSException(FILE_PARSE_ERROR);
            }
            List<String> fileLists = Arrays.asList(fileList);
            // File.list has no defined order, so when several .json files exist which one is
            // parsed is not fixed; only the first match is used.
            for (String nowFile : fileLists) {
                if (nowFile.endsWith(".json")) {
                    final String jsonPath = resultPath + File.separator + nowFile;
                    return analyseJsonFile(tClass, jsonPath, resultPath);
                }
            }
        }
        LOGGER.error("attest json file is not exist.");
        throw new AMSException(FILE_PARSE_ERROR);
    }

    /********
     * 解析Json 文件
     * @param tClass 返回T类型
     * @param jsonPath
     * @param resultPath
     * @return
     */
    public <T> T analyseJsonFile(Class<T> tClass, String jsonPath, String resultPath) throws AMSException {
        // Streams the file into tClass through JsonTool; a parse failure and a missing file both
        // map to FILE_PARSE_ERROR.
        try {
            return JsonTool.getInstance().flowParseJson(jsonPath, tClass);
        } catch (ServiceException serviceExceptio) {
            LOGGER.error("attest json file parse failed", serviceExceptio);
            throw new AMSException(FILE_PARSE_ERROR);
        } catch (FileNotFoundException fileNotFound) {
            LOGGER.error("attest json file not found");
            throw new AMSException(FILE_PARSE_ERROR);
        } finally {
            // Deletes resultPath even after a successful parse, so any directory passed in here is
            // gone afterwards.
            FileTool.deleteDirectory(FileUtils.getFile(resultPath));
        }
    }

    /**
     * Base directory for all downloaded results: the application root plus raJson, with one
     * subdirectory per task beneath it.
     */
    public String getFileDirect() {
        return DefaultEnvUtil.getAppRoot() + File.separator + ATTEST_DIRECT;
    }


    /**************
     *   校验解压的.gz文件
     * 主要包括文件后缀，文件大小
     * @param file
     */
    private void checkGzFile(File file) throws AMSException {
        String fileName = file.getName();
        long fileSize = file.length();
        String fileType = ".gz";

        // The name check is applied only to a non-empty name; FileValidator decides what counts as
        // a valid .gz name.
        if (!fileName.isEmpty() && !FileValidator.checkFilename(fileName, fileType)) {
            throw new AMSException(JSON_FILE_NAME_ERROR);
        }
        // This limit applies to the compressed size; decompressed output is bounded separately by
        // checkFileSize.
        if (fileSize > FILE_MAX_SIZE) {
            LOGGER.error("checkGzFile attest file size is bigger than {} : {}", FILE_MAX_SIZE, fileSize);
            throw new AMSException(JSON_FILE_SIZE_ERROR);
        }
        LOGGER.info("checkGzFile attest file success.");
    }

    /**************
     * 校验读取文件大小，最大为60M
     * @param entrySize 实际读取文件大小
     *
     */
    private void checkFileSize(long entrySize) throws AMSException {
        // 获取文件流时超过最大限制不再写入
        if (entrySize > FILE_MAX_SIZE) {
            // Called with the cumulative count, so the logged value is the total bytes
            // decompressed so far.
            LOGGER.error("file size error :{}", entrySize);
            throw new AMSException(JSON_FILE_SIZE_ERROR);
        }
    }
}
