/*
 * Reads the product network type from the process environment and caches it for later calls.
 * getNetworkType returns the cached value when there is one. On first use it asks
 * getSystemEnvParameter, which throws ServiceException if the variable is unset, so a failed
 * lookup caches nothing and is tried again on the next call.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustwebsite.dto.NmsEnum;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * 环境变量获取类
 */
public class InstallParameterUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InstallParameterUtil.class);

    /**
     * 产品类型：MAE|MAE-CN|NCE
     */
    private static final String INSTALL_PARAMETER_PRODUCT_TYPE = "NETWORK_TYPE";

    private static final Map<String, NmsEnum> NMS_TYPE_MAP = new HashMap();

    static {
        NMS_TYPE_MAP.put("MAE", NmsEnum.MAE);
        NMS_TYPE_MAP.put("NCE", NmsEnum.NCE);
        NMS_TYPE_MAP.put("MAE-CN", NmsEnum.MAE_CN);
    }

    /**
     * Holds the first non-null value read; null means the variable has not been read yet.
     */
    private static String networkTypeCache;

    /**
     * 获取{@link #INSTALL_PARAMETER_PRODUCT_TYPE} 对应的值
     *
     * @return MAE | MAE-CN | NCE
     * @throws ServiceException 服务异常
     */
    public static String getNetworkType() throws ServiceException {
        if (networkTypeCache != null) {
            return networkTypeCache;
        }
        networkTypeCache = getSystemEnvParameter(INSTALL_PARAMETER_PRODUCT_TYPE, true);
        return networkTypeCache;
    }

    /**
     * When isCheckSystemEnvExists is false, an unset variable comes back as null instead of an
     * exception.
     */
    private static String getSystemEnvParameter(String systemEnvParameter, boolean isCheckSystemEnvExists)
            throws ServiceException {
        String envParameterValue = SystemUtil.getenv(systemEnvParameter);
        LOGGER.info("Get the network type int the environment:{}", envParameterValue);
        if (isCheckSystemEnvExists && envParameterValue == null) {
            LOGGER.error("System env:{} is null", systemEnvParameter);
            // The exception carries HTTP 500 and a fixed argument; only the log records which
            // variable was missing.
            throw new ServiceException("framwork.remote.SystemError", HttpStatus.INTERNAL_SERVER_ERROR.value(),
                    new ExceptionArgs(new String[] {"data access error"}, null, null, null));
        }
        return envParameterValue;
    }
}
