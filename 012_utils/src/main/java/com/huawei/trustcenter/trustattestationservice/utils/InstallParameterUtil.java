/*
 * Reads the NETWORK_TYPE environment variable through SystemUtil and keeps the first non-null
 * value in a static field, so later calls skip the lookup. A missing variable raises a
 * ServiceException with HTTP status 500 and is not cached. Each later call therefore tries the
 * environment again.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;

/**
 * InstallParameterUtil
 */
public class InstallParameterUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InstallParameterUtil.class);

    private static final String INSTALL_PARAMETER_PRODUCT_TYPE = "NETWORK_TYPE";

    /**
     * This field is null until a lookup succeeds. Once set, it is never refreshed for the life of
     * the class.
     */
    private static String networkTypeCache;

    /**
     * get the network type.
     *
     * @return the network type
     * @throws ServiceException remote service exception
     */
    public static String getNetworkType() throws ServiceException {
        if (networkTypeCache != null) {
            return networkTypeCache;
        }
        networkTypeCache = getSystemEnvParameter(INSTALL_PARAMETER_PRODUCT_TYPE, true);
        return networkTypeCache;
    }

    private static String getSystemEnvParameter(String systemEnvParameter, boolean isCheckSystemEnvExists)
            throws ServiceException {
        String envParameterValue = SystemUtil.getenv(systemEnvParameter);
        LOGGER.info("Get the network type int the environment:{}", envParameterValue);
        // With the check turned off, a null would be returned as is. getNetworkType, its only
        // caller, always passes true.
        if (isCheckSystemEnvExists && envParameterValue == null) {
            LOGGER.error("System env:{} is null", systemEnvParameter);
            throw new ServiceException("framwork.remote.SystemError", HttpStatus.INTERNAL_SERVER_ERROR.value(),
                    new ExceptionArgs(new String[] {"data access error"}, null, null, null));
        }
        return envParameterValue;
    }
}
