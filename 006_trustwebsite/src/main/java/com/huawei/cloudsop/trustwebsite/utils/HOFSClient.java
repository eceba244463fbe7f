/*
 * Wraps one shared HofsService so that uploads and downloads between local paths and HOFS paths
 * report a missing file as FileNotFoundException instead of HofsException. Both methods look for
 * FILE_NOT_FOUNT in the exception message and rethrow any other HofsException unchanged.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.bsp.commonlib.hofs.HofsException;
import com.huawei.bsp.commonlib.hofs.HofsImpl;
import com.huawei.bsp.commonlib.hofs.HofsService;

import java.io.FileNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hofs工具类
 */
public class HOFSClient {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(HOFSClient.class);

    /**
     * 需要匹配的异常消息
     */
    public static final String FILE_NOT_FOUNT = "file not found";

    /**
     * Created once when the class loads and used by both static methods.
     */
    private static HofsService service = new HofsImpl();

    /**
     * 上传本地文件
     *
     * @param hfsPath HFS路径
     * @param srcPath 源文件路径
     * @return 是否成功
     */
    public static boolean uploadLocalFile(String hfsPath, String srcPath) throws HofsException, FileNotFoundException {
        try {
            return service.uploadFileFromSpecified(hfsPath, srcPath);
        } catch (HofsException e) {
            // The check is a substring match, so any message containing the phrase counts; the new
            // exception carries no message or cause.
            if (e.getMessage().contains(FILE_NOT_FOUNT)) {
                throw new FileNotFoundException();
            }
            throw e;
        }
    }

    /**
     * 下载文件
     *
     * @param hfsPath hfs路径
     * @param destPath 目标路径
     * @throws FileNotFoundException 文件找不到
     * @throws HofsException 下载失败
     */
    public static void downloadFile(String hfsPath, String destPath) throws HofsException, FileNotFoundException {
        try {
            service.downloadFile2Specified(hfsPath, destPath);
        } catch (HofsException e) {
            // Same mapping as uploadLocalFile, except that this path also logs the missing file
            // before throwing.
            if (e.getMessage().contains(FILE_NOT_FOUNT)) {
                LOGGER.error("HOFS file is not exist.");
                throw new FileNotFoundException();
            }
            throw e;
        }
    }
}
