/*
 * Builds the HOFS directory for one network element's task, with a root prefix chosen by the
 * network management type. For MAE the prefix is empty, and the relative path is returned without
 * creating anything. For MAE_CN and NCE the path is placed under ras/attest and created through
 * HOFSClient.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.NmsEnum;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 网管判断工具类.
 *
 */
public class NmsUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(NmsUtil.class);

    /**
     * HOFS根目录
     */
    private static final String COM_HFS_DIR = "ras/attest";

    /**
     * 各网管类型对应的HOFS目录
     */
    private static final Map<NmsEnum, String> HFS_DIRECT = new HashMap<NmsEnum, String>() {
        // The map is an anonymous HashMap subclass filled by an instance initializer, which is why
        // it declares a serialVersionUID.
        private static final long serialVersionUID = 5831080786349217372L;

        {
            put(NmsEnum.MAE, "");
            put(NmsEnum.MAE_CN, COM_HFS_DIR);
            put(NmsEnum.NCE, COM_HFS_DIR);
        }
    };

    /**
     * 创建HOFS保存路径
     *
     * @param neId   网元ID
     * @param taskId 任务ID
     * @return HOFS文件夹路径
     * @throws ServiceException 系统异常
     */
    public static String createHfsDirect(String neId, String taskId) throws ServiceException {
        // With the "/" separator, neId "ne1" and taskId "t9" give "/ne1/t9" here and
        // "ras/attest/ne1/t9" after the prefix below.
        String subDir = File.separator + neId + File.separator + taskId;
        try {
            String hfsDirect = HFS_DIRECT.get(ObtainTypeTool.queryNmsType());
            // StringUtils.isEmpty is true for null as well as "", so a type with no map entry also
            // returns the bare subpath.
            if (StringUtils.isEmpty(hfsDirect)) {
                return subDir;
            }

            subDir = hfsDirect + subDir;
            // The result of createHfsPath is not checked, so the path is returned even if all
            // three creation attempts failed.
            HOFSClient.createHfsPath(subDir);
            return subDir;
        } catch (ServiceException e) {
            LOGGER.error("create nms hfs directory failed!");
            throw new ServiceException(ErrorCode.SYS_INTERNAL_ERR);
        }
    }

}
