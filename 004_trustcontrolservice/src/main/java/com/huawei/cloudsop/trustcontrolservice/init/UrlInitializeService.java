/*
 * At start-up, reads the installed network type and picks the URL entry and the timeout entry
 * whose nmsName matches it. These come from etc/conf/url.json and etc/conf/timeout_config.json
 * under the application root. The chosen entries are held in fields and served through getNmsUrl
 * and getNmsTimeout, which throw ServiceException if no match was stored. URL loading runs before
 * timeout loading, and a checked failure in either stops the rest of the setup.
 */
package com.huawei.cloudsop.trustcontrolservice.init;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.AMSException;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.TimeoutConfig;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.TimeoutList;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.UrlConfig;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.UrlList;
import com.huawei.cloudsop.trustcontrolservice.util.InstallParameterUtil;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Loads the nms url and timeout config for the installed network type
 *
 */
@Component
public class UrlInitializeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(UrlInitializeService.class);

    /**
     * Stays null until initUrlConfig finds a matching nmsName. getNmsUrl treats null as an error.
     */
    private UrlConfig nmsUrl;

    /**
     * Stays null until initTimeoutConfig finds a matching nmsName. getNmsTimeout treats null as an
     * error.
     */
    private TimeoutConfig nmsTimeout;

    @PostConstruct
    private void initConfig() {
        // Both loaders share one try block. A checked exception while reading the URL file means
        // the timeout file is never read, and getNmsTimeout keeps throwing.
        try {
            String nmsType = InstallParameterUtil.getNetworkType();
            initUrlConfig(nmsType);
            initTimeoutConfig(nmsType);
        } catch (FileNotFoundException | ServiceException | AMSException e) {
            LOGGER.error("init nms config failed");
        }
    }

    /**
     * init url config
     */
    private void initUrlConfig(String nmsType) throws FileNotFoundException, ServiceException, AMSException {
        String configUrlFile =
                DefaultEnvUtil.getAppRoot() + File.separator + "etc" + File.separator + "conf" + File.separator +
                        "url.json";
        UrlList urlList = JsonTool.getInstance().flowParseJson(configUrlFile, UrlList.class);
        // A null parse result is logged and returns early, leaving nmsUrl null rather than
        // throwing.
        if (urlList == null) {
            LOGGER.warn("Failed to get url");
            return;
        }
        List<UrlConfig> urlConfigList = urlList.getNmsUrls();
        for (UrlConfig urlConfig : urlConfigList) {
            // The first match wins: if two entries share the same nmsName, only the earlier one is
            // kept. equals is called on the entry's name, so a null nmsType simply matches
            // nothing.
            if (urlConfig.getNmsName().equals(nmsType)) {
                LOGGER.info("initUrlConfig success. nmsType: {}", nmsType);
                this.nmsUrl = urlConfig;
                return;
            }
        }
        // Reached only when no entry matched, so nmsUrl stays null.
        LOGGER.error("initUrlConfig failed.");
    }

    /**
     * init nms timeout config
     */
    private void initTimeoutConfig(String nmsType) throws FileNotFoundException, ServiceException, AMSException {
        String configTimeoutFile = DefaultEnvUtil.getAppRoot() + File.separator + "etc" + File.separator + "conf" +
                File.separator + "timeout_config.json";
        TimeoutList timeoutList = JsonTool.getInstance().flowParseJson(configTimeoutFile, TimeoutList.class);
        // As with the URL file, a null parse result leaves nmsTimeout null and returns without
        // throwing.
        if (timeoutList == null) {
            LOGGER.warn("Failed to get timeout_config");
            return;
        }
        List<TimeoutConfig> timeoutConfigList = timeoutList.getNmsTimeouts();
        for (TimeoutConfig timeoutConfig : timeoutConfigList) {
            // Uses the same first-match rule as the URL lookup.
            if (timeoutConfig.getNmsName().equals(nmsType)) {
                LOGGER.info("initTimeoutConfig success. nmsType: {}", nmsType);
                this.nmsTimeout = timeoutConfig;
                return;
            }
        }
        LOGGER.error("initTimeoutConfig failed.");
    }

    /**
     * get nms config info
     *
     * @return nms config info
     */
    public UrlConfig getNmsUrl() throws ServiceException {
        // Callers get an exception instead of null, so a failed start-up shows up at the first use
        // of the URL.
        if (nmsUrl == null) {
            LOGGER.error("get nms fail.");
            throw new ServiceException("sys.internal.err");
        }
        return nmsUrl;
    }

    /**
     * get nms timeout config info
     *
     * @return nms timeout config info
     */
    public TimeoutConfig getNmsTimeout() throws ServiceException {
        // Throws the same "sys.internal.err" ServiceException as getNmsUrl when no timeout entry
        // was matched.
        if (nmsTimeout == null) {
            LOGGER.error("get nms timeout fail.");
            throw new ServiceException("sys.internal.err");
        }
        return nmsTimeout;
    }
}
