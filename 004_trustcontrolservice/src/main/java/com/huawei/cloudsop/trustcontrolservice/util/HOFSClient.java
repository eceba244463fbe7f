/*
 * Static wrapper around one shared HofsService for uploading, downloading, removing and creating
 * paths on HOFS. Most calls turn HofsException into a logged false result; upload instead
 * rethrows, mapping a "file not found" message to FileNotFoundException. Downloads and path
 * creation have variants that try up to three times with a one-second sleep after each failure. A
 * download that fails on every attempt also deletes the destination's parent directory tree.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.commonlib.hofs.HofsException;
import com.huawei.bsp.commonlib.hofs.HofsImpl;
import com.huawei.bsp.commonlib.hofs.HofsService;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HOFS操作类
 *
 */
public class HOFSClient {
    private static final Logger LOGGER = LoggerFactory.getLogger(HOFSClient.class);
    private static final String FILE_NOT_FOUNT = "file not found";
    /**
     * Total number of attempts, not retries added after a first try.
     */
    private static final int RETRY_TIME = 3;
    /**
     * A single HofsImpl shared by every static method in this class.
     */
    private static HofsService service = new HofsImpl();

    /**
     * 上传文件到hofs服务器
     *
     * @param hfsPath hfs上文件路径
     * @param srcPath 源文件路径
     * @return 操作结果
     * @throws HofsException         操作异常
     * @throws FileNotFoundException 未找到文件异常
     */
    public static boolean uploadLocalFile(String hfsPath, String srcPath)
            throws HofsException, FileNotFoundException {
        try {
            return service.uploadFileFromSpecified(hfsPath, srcPath);
        } catch (HofsException e) {
            // Only messages containing "file not found" become FileNotFoundException; any other
            // HofsException is rethrown unchanged.
            if (e.getMessage().contains(FILE_NOT_FOUNT)) {
                throw new FileNotFoundException();
            }
            throw e;
        }
    }

    /**
     * 从HOFS下载文件
     *
     * @param hfsPath  HOFS路径名称
     * @param  destPath  下载文件保存路径名称
     * @return 下载结果
     */
    public static boolean downloadFile(String hfsPath, String destPath) {
        try {
            LOGGER.info("hfs path:{}, dest:{}", hfsPath, destPath);
            return service.downloadFile2Specified(hfsPath, destPath);
        } catch (HofsException e) {
            LOGGER.error("HOFS catch HofsException, download file failed.");
            return false;
        }
    }

    /**
     * 从HOFS下载文件, 最多重试三次
     *
     * @param hofsPath hofs文件路径
     * @param destPath 文件保存路径
     * @return 下载结果
     */
    public static boolean downloadFileRetryThreeTimes(String hofsPath, String destPath) {
        LOGGER.info("downloadFile start");
        // Attempts are numbered 0, 1 and 2. The sleep also follows the last failure, so a total
        // failure spends about three seconds before cleanup.
        for (int retryTime = 0; retryTime < RETRY_TIME; retryTime++) {
            if (HOFSClient.downloadFile(hofsPath, destPath)) {
                LOGGER.info("downloadFile successful.");
                return true;
            } else {
                ThreadUtil.sleep(1000L);
                LOGGER.warn("downloadFile failed, retryTime: {}", retryTime + 1);
            }
        }
        // After all attempts fail, the whole parent directory of destPath is removed recursively,
        // e.g. /tmp/a/b.tar removes /tmp/a and its contents. getParentFile is null for a bare file
        // name, and then nothing is deleted.
        File file = FileUtils.getFile(destPath).getParentFile();
        if (file != null) {
            FileTool.deleteDirectory(file);
        }
        return false;
    }

    /**
     * 删除HOFS文件
     *
     * @param hfsPath 文件名称
     * @return 操作结果
     */
    public static boolean removeFile(String hfsPath, boolean includeSub) {
        LOGGER.info("start to remove hofs file.");
        try {
            return service.remove(hfsPath, includeSub);
        } catch (HofsException e) {
            LOGGER.error("HOFS catch HofsException, remove file failed.");
            return false;
        }
    }

    /**
     * createHfsPath passes isFile = false.
     */
    private static boolean create(String hfsPath, boolean isFile) {
        try {
            return service.create(hfsPath, isFile);
        } catch (HofsException e) {
            LOGGER.error("HOFS catch HofsException, create hfs path failed.");
            return false;
        }
    }

    public static boolean createHfsPath(String hfsPath) {
        LOGGER.info("create hfs path:{}", hfsPath);
        // The same three attempts with one-second pauses; unlike the download retry, a final
        // failure returns false with no cleanup.
        for (int retryTime = 0; retryTime < RETRY_TIME; retryTime++) {
            if (HOFSClient.create(hfsPath, false)) {
                LOGGER.info("createHfsPath successful.");
                return true;
            } else {
                ThreadUtil.sleep(1000L);
                LOGGER.warn("createHfsPath failed, retryTime: {}", retryTime + 1);
            }
        }
        return false;
    }

}
