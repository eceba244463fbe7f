/*
 * Wraps one shared HofsService with static helpers that download and remove files. Each helper
 * catches HofsException, logs it and returns false. downloadFileRetryTimes builds on downloadFile:
 * it tries up to three times and pauses one second after each failure. If every attempt fails, it
 * deletes the local destination's parent directory. removeDirect picks a base directory by NmsEnum
 * and removes the subtree under it for one neId, recursively.
 */
package com.huawei.trustcenter.trustattestationservice.mq.hofs;

import com.huawei.bsp.commonlib.hofs.HofsException;
import com.huawei.bsp.commonlib.hofs.HofsImpl;
import com.huawei.bsp.commonlib.hofs.HofsService;
import com.huawei.trustcenter.trustattestationservice.utils.FileTool;
import com.huawei.trustcenter.trustattestationservice.utils.ThreadUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HOFS客户端
 */
public class HOFSClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(HOFSClient.class);

    /**
     * Total number of attempts, not extra retries: 3 means a first try plus two more.
     */
    private static final int RETRY_TIME = 3;

    private static final String FILE_NOT_FOUNT = "file not found";

    private static final String MAE_HFS_DIR = "medremote/attestation";

    private static final String COM_HFS_DIR = "ras/attest";

    /**
     * Base remote directory for each NmsEnum. In removeDirect, any value not listed here,
     * including null, falls back to COM_HFS_DIR.
     */
    private static final Map<NmsEnum, String> HFS_DIRECT = new HashMap<NmsEnum, String>() {
        private static final long serialVersionUID = 9137989058292504432L;

        {
            put(NmsEnum.MAE, MAE_HFS_DIR);
            put(NmsEnum.NCE, COM_HFS_DIR);
        }
    };

    /**
     * One service instance is shared by all the static methods.
     */
    private static HofsService service = new HofsImpl();

    /**
     * download file from hofs
     *
     * @param hfsPath  hofs path
     * @param destPath local path
     * @return boolean
     */
    public static boolean downloadFile(String hfsPath, String destPath) {
        try {
            // A false result from the service is passed through, so the caller sees the same value
            // as for a caught exception.
            return service.downloadFile2Specified(hfsPath, destPath);
        } catch (HofsException e) {
            LOGGER.error("HOFS catch HofsException, download file failed.");
            return false;
        }
    }

    /**
     * remove hofs file
     *
     * @param hfsPath    hfs dir
     * @param isRecursive recursive flag
     * @return boolean
     */
    public static boolean removeFile(String hfsPath, boolean isRecursive) {
        LOGGER.info("start to remove hofs file.");
        try {
            return service.remove(hfsPath, isRecursive);
        } catch (HofsException e) {
            LOGGER.error("HOFS catch HofsException, remove file failed.");
            return false;
        }
    }

    /**
     * remove self dir
     *
     * @param nmsEnum nms
     * @param neId    ne id
     * @return boolean
     */
    public static boolean removeDirect(NmsEnum nmsEnum, String neId) {
        LOGGER.info("start to remove hofs direct.");
        try {
            // Example: NmsEnum.MAE with neId "ne1" gives "medremote/attestation", then
            // File.separator, then "ne1". The whole subtree is removed because the flag is true.
            String hfsPath = HFS_DIRECT.getOrDefault(nmsEnum, COM_HFS_DIR) + File.separator + neId;
            return service.remove(hfsPath, true);
        } catch (HofsException e) {
            LOGGER.error("HOFS catch HofsException, remove direct failed.");
            return false;
        }
    }

    /**
     * download file from hofs, if failed retry download.
     */
    public static boolean downloadFileRetryTimes(String hofsPath, String destPath) {
        LOGGER.info("downloadFile start");
        // retryTime runs 0, 1, 2; the warning reports it as 1, 2, 3.
        for (int retryTime = 0; retryTime < RETRY_TIME; retryTime++) {
            if (downloadFile(hofsPath, destPath)) {
                LOGGER.info("downloadFile successful.");
                return true;
            } else {
                // The pause also follows the last failed attempt, so a full failure waits about
                // three seconds before cleanup.
                ThreadUtil.sleep(1000L);
                LOGGER.warn("downloadFile failed, retryTime: {}", retryTime + 1);
            }
        }
        // The whole parent directory of destPath is deleted, which removes any partial download
        // along with every other file in that directory.
        FileTool.deleteDirectory(FileUtils.getFile(destPath).getParentFile());
        return false;
    }
}
