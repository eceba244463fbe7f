/*
 * Reads the NETWORK_TYPE environment value through SystemUtil and keeps it in a static field, so
 * later calls return the stored value without a lookup. A missing value raises a ServiceException
 * carrying HTTP 500.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * 安装参数获取类.
 *
 */
public class InstallParameterUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InstallParameterUtil.class);

    /**
     * 获取网管类型使用的安装参数Key值
     */
    private static final String INSTALL_PARAMETER_PRODUCT_TYPE = "NETWORK_TYPE";

    /**
     * Null means not yet loaded. A null environment value throws instead of being stored, so once
     * set the field holds a non-null value.
     */
    private static String networkTypeCache = null;

    /**
     * 获取网管类型.
     *
     * @return 网管类型
     * @throws ServiceException exception
     */
    public static String getNetworkType() throws ServiceException {
        // The check and the assignment are not synchronized, so concurrent first calls may each
        // read the environment.
        if (networkTypeCache != null) {
            return networkTypeCache;
        }
        networkTypeCache = getSystemEnvParameter(INSTALL_PARAMETER_PRODUCT_TYPE, true);
        return networkTypeCache;
    }

    /**
     * 获取环境变量值.
     *
     * @param systemEnvParameter     参数名
     * @param isCheckSystemEnvExists true检查 false不检查
     * @return 参数值
     * @throws ServiceException exception
     */
    private static String getSystemEnvParameter(String systemEnvParameter, boolean isCheckSystemEnvExists)
            throws ServiceException {
        String envParameterValue = SystemUtil.getenv(systemEnvParameter);
        LOGGER.info("Get the network type int the environment:{}", envParameterValue);

        // With the check flag true, a null value becomes a 500 ServiceException; an empty string
        // is not null, so it passes through and gets cached.
        if (isCheckSystemEnvExists && envParameterValue == null) {
            LOGGER.error("System env:{} is null", systemEnvParameter);
            throw new ServiceException("framwork.remote.SystemError", HttpStatus.INTERNAL_SERVER_ERROR.value(),
                  new ExceptionArgs(new String[]{"data access error"}, null, null, null));
        }

        return envParameterValue;
    }
}
