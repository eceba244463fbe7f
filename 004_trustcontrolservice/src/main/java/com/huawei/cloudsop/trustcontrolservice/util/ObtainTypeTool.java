/*
 * Maps the cached NETWORK_TYPE value to an NmsEnum. Only the exact strings MAE, NCE and MAE-CN are
 * recognized. Anything else, including a different letter case, raises a ServiceException with
 * SYS_INTERNAL_ERR.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.NmsEnum;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取类型工具类
 *
 */
public final class ObtainTypeTool {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObtainTypeTool.class);

    private static final Map<String, NmsEnum> NMS_TYPE_MAP = new HashMap<>();

    /**
     * 私有化构造函数
     */
    private ObtainTypeTool() {

    }

    static {
        NMS_TYPE_MAP.put("MAE", NmsEnum.MAE);
        NMS_TYPE_MAP.put("NCE", NmsEnum.NCE);
        // The environment string uses a hyphen, while the enum constant uses an underscore.
        NMS_TYPE_MAP.put("MAE-CN", NmsEnum.MAE_CN);
    }

    /**
     * 查询网管类型
     *
     * @return 网管类型
     */
    public static NmsEnum queryNmsType() throws ServiceException {
        String nmsType = InstallParameterUtil.getNetworkType();
        LOGGER.info("System nms type is: {}", nmsType);
        NmsEnum nmsEnum = NMS_TYPE_MAP.get(nmsType);
        if (nmsEnum == null) {
            LOGGER.error("query nms error");
            throw new ServiceException(ErrorCode.SYS_INTERNAL_ERR);
        }

        return nmsEnum;
    }
}
