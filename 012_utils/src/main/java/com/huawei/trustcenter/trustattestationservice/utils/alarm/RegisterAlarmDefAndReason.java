/*
 * Registers this service's alarm definitions and reasons with the fault management REST endpoints
 * once, when Spring finishes constructing the bean. init starts a bounded retry loop, which loads
 * the definitions file into AlarmStaticInfo objects, swaps their message keys for localized text,
 * and serializes the list to JSON with Gson. That same body is then sent by PUT to the definition
 * URL and then to the reason URL. Only a ServiceException from the REST call causes a retry after
 * a one-minute pause; empty input or a bad response is logged and ends the attempt.
 */
package com.huawei.trustcenter.trustattestationservice.utils.alarm;

import com.google.gson.Gson;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.RestUtil;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

@Component
public class RegisterAlarmDefAndReason {
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterAlarmDefAndReason.class);

    /**
     * Retry times in case of exception
     */
    private static final int RETRY_TIMES = 3;

    /**
     * Alarm definition and reason json file
     */
    private static final String ALARM_DEF_AND_REASON_FILE =
            DefaultEnvUtil.getAppRoot() + File.separator + "etc" + File.separator + "alarm" + File.separator
                    + "alarmDefAndReasonInfo.json";

    /**
     * XML root node
     */
    private static final String XML_CONFIG_FILE_ROOT = "AlarmStaticInfos";

    /**
     * When the service starts , init alarm def and reason
     */
    @PostConstruct
    public void init() {
        initAlarmDef();
    }

    /**
     * Tries up to RETRY_TIMES (3) times: a clean pass breaks out, and each ServiceException
     * increments the counter and sleeps a minute, so startup can block for several minutes.
     */
    private void initAlarmDef() {
        int count = 0;
        while (count < RETRY_TIMES) {
            try {
                initAlarmDefAndReason();
                break;
            } catch (ServiceException e) {
                LOGGER.error("register alarm static information failed. try {} time", ++count);
                wait1Minute();
            }
        }
    }

    private void wait1Minute() {
        try {
            // If interrupted, the interrupt flag is restored so callers can still see it.
            Thread.sleep(60 * 1000L);
        } catch (InterruptedException e) {
            LOGGER.error("failure for sleeping 1 minute.");
            Thread.currentThread().interrupt();
        }
    }

    private void initAlarmDefAndReason() throws ServiceException {
        String alarmDefAndReasonInfo = getAlarmDefAndReason();
        // Nothing is sent when the file yields no definitions, since both endpoints would get the
        // same body.
        if (StringUtils.isEmpty(alarmDefAndReasonInfo)) {
            LOGGER.error("alarm definition is empty.");
            return;
        }
        // The definition URL goes first; if it throws, the reason URL is skipped on that attempt
        // and the retry starts again from the definition URL.
        registerAlarmDefAndReason(AlarmConstant.ALARM_DEFINITION_URL, alarmDefAndReasonInfo);
        registerAlarmDefAndReason(AlarmConstant.ALARM_REASON_URL, alarmDefAndReasonInfo);
    }

    private void registerAlarmDefAndReason(String url, String alarmInfo) throws ServiceException {
        LOGGER.info("register alarm static information, the url is : {}", url);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        restfulParametes.setRawData(alarmInfo);

        // A ServiceException here propagates to the retry loop, while the null and non-200 checks
        // below only log and return normally.
        RestfulResponse response = RestUtil.getRestfulResponse(RequestMethod.PUT, url, restfulParametes, null);
        if (null == response || null == response.getResponseContent()) {
            LOGGER.error("response is null");
            return;
        }
        int status = response.getStatus();
        if (status != 200) {
            LOGGER.error("response is not 200. the url is: " + url + ", the status: " + status);
            return;
        }
        LOGGER.info("register alarm static information is successful: {}", status);
    }

    private String getAlarmDefAndReason() {
        List<AlarmStaticInfo> alarmDefAndReason = getAlarmDefAndReasonFromXml();
        if (alarmDefAndReason.isEmpty()) {
            LOGGER.error("alarm definition and reason are empty.");
            return "";
        }
        // Mutates the parsed objects in place so the JSON below carries localized text instead of
        // message keys.
        resetAlarmDefAndReasonMap(alarmDefAndReason);
        LOGGER.info("Get {} alarm definition and reason info.", alarmDefAndReason.size());
        // For example, two definitions in the file give a JSON array of two objects keyed by
        // AlarmStaticInfo field names.
        return new Gson().toJson(alarmDefAndReason);
    }

    private void resetAlarmDefAndReasonMap(List<AlarmStaticInfo> alarmDefAndReasonInfo) {
        for (AlarmStaticInfo alarmDefAndReason : alarmDefAndReasonInfo) {
            alarmDefAndReason.setAlarmName(MessageUtil.getMessage(alarmDefAndReason.getAlarmName()));
            alarmDefAndReason.setDescription(MessageUtil.getMessage(alarmDefAndReason.getDescription()));
            alarmDefAndReason.setCauses(MessageUtil.getMessage(alarmDefAndReason.getCauses()));
            // Only a non-empty repair action is looked up; others keep their original value.
            if (alarmDefAndReason.getRepairAction() != null && !alarmDefAndReason.getRepairAction().isEmpty()) {
                alarmDefAndReason.setRepairAction(MessageUtil.getMessage(alarmDefAndReason.getRepairAction()));
            }
        }
    }

    private static List<AlarmStaticInfo> getAlarmDefAndReasonFromXml() {
        try {
            AlarmStaticInfos alarmStaticInfos = JsonTool.getInstance().flowParseJson(ALARM_DEF_AND_REASON_FILE,
                    AlarmStaticInfos.class);
            LOGGER.info("get alarm definition and reason from xml success.");
            return alarmStaticInfos.getAlarmStaticInfo();
        } catch (IOException | ServiceException | AMSException e) {
            LOGGER.error("occur IOException when getting alarm definition and reason from xml ");
        }
        // Any read or parse failure yields an empty list, which getAlarmDefAndReason treats as
        // nothing to register.
        return new ArrayList<>();
    }
}
