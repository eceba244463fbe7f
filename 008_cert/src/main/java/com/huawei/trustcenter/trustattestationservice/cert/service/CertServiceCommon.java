/*
 * Shared plumbing for talking to the certificate-management REST service: certMsgSend posts a JSON
 * body and reduces the outcome to true or false, and recordSystemLog turns that outcome into a
 * minor audit log entry. RegisterCertService and CertUpgradeOpration subclass this class, and
 * RetryTask calls it statically; all three read its URL constants and lookup maps. Both maps are
 * built once in the static block and wrapped as unmodifiable, so every caller sees the same fixed
 * content.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.cert.dto.Result;
import com.huawei.trustcenter.trustattestationservice.cert.dto.ServiceInfo;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.RestUtil;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

@Component
public class CertServiceCommon {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertServiceCommon.class);
    //接口调用成功的返回码
    protected static final int SUCCESS = 0;
    /**
     * Return code 3 is accepted as a success alongside 0 in certMsgSend, so a call answered with a
     * warning is not retried.
     */
    protected static final int SUCCESS_WARN = 3;
    protected static final String REGISTER_URL = "/rest/snbcertmgmt/v1/service";
    protected static final String PRESETED_URL = "/rest/snbcertmgmt/v1/preseted-cert";
    protected static final String SEARCH_CERT_URL = "/rest/snbcertmgmt/v2/certs";
    protected static final int BODYSIZE = 10 * 1024 * 1024;
    protected static final int RADIX = 16;
    protected static final String LAST_LABEL = "0";
    protected static final String LABEL = "1.1.1";

    /**
     * Maps a service ID to the certificate owner name stored in the database; CertUpgradeOpration
     * uses it to pick the certificates to preset for a service. Three keys are the IDs
     * RegisterCertService registers, and upgradeCertOption skips the fourth.
     */
    protected static final Map<String, String> CERT_OWNER_MAP;

    /**
     * Maps a request URL to the operation key of its audit log entry.
     */
    protected static final Map<String, String> CERT_URL_MAP;

    static {
        Map<String, String> tmpMap = new HashMap<>();
        tmpMap.put("TRUSTCENTER_93bf9ca6-4895-4acf-b186-9ece5783bf80", "cert_ek");
        tmpMap.put("TRUSTCENTER_1636daee-474f-4b27-8ba9-017d7d1789fc", "cert_ak_huawei");
        tmpMap.put("TRUSTCENTER_cc6ae891-4936-4a41-a128-e53eb508b129", "cert_ak_customer");
        tmpMap.put("8e3a18ec-d627-4f8c-933e-fc016e9e4f9a", "whole_crl");
        CERT_OWNER_MAP = Collections.unmodifiableMap(tmpMap);
        Map<String, String> tmpMap1 = new HashMap<>();
        tmpMap1.put(REGISTER_URL, "register.cert");
        tmpMap1.put(PRESETED_URL, "preset.cert");
        CERT_URL_MAP = Collections.unmodifiableMap(tmpMap1);
    }

    /**
     * certMsgSend: certMsgSend.
     *
     * @param param The data delivered
     * @param url Interface for data transmission
     * @param options request options
     * @return boolean
     */
    public static Boolean certMsgSend(String param, String url, RestfulOptions options) {
        LOGGER.info("[enter upgradeCertService]");
        RestfulParametes params = new RestfulParametes();
        try {
            //设置消息体
            params.setRawData(param);

            RestfulResponse response = RestUtil.getRestfulResponse(RequestMethod.POST, url, params, options);
            // Any outcome other than HTTP 200, including a null response, counts as failure before
            // the body is read.
            if (response == null || 200 != response.getStatus()) {
                LOGGER.error("dispatchUrl status not 200");
                return false;
            }

            //获取返回信息
            Result result = JsonTool.getInstance().stringToObject(response.getResponseContent(), Result.class);
            //状态码
            int returnCode = result.getReturnCode();
            LOGGER.info("returnCode:{}", returnCode);
            //接口获取状态码，获取成功表明接口调用成功
            if (returnCode != SUCCESS && returnCode != SUCCESS_WARN) {
                return false;
            }
        } catch (ServiceException e) {
            LOGGER.error("[snbcertmgmt] Failed to send msg.");
            return false;
        }
        return true;
    }

    /**
     * Writes one audit entry for a send attempt. For the preset URL the detail is fixed and
     * serviceList is not read. Otherwise serviceList must be the JSON array of ServiceInfo that
     * was sent, and its service names become the detail: two services give the localized message,
     * a colon, then both names joined by a comma and a space.
     */
    public static void recordSystemLog(String url, boolean success, String serviceList) {
        String errocode;
        String erroMessage;
        List<String> detail = new ArrayList<>();
        if (PRESETED_URL.equals(url)) {
            errocode = "0";
            erroMessage = "success.to.preset.cert";
            if (!success) {
                errocode = "fail";
                erroMessage = "failed.to.preset.cert";
            }
            detail.add("TrustCenterEKVerification");
        } else {
            errocode = "0";
            erroMessage = "success.to.register.certService";
            if (!success) {
                errocode = "fail";
                erroMessage = "failed.to.register.certService";
            }
            List<ServiceInfo> serviceInfoList = JsonTool.getInstance()
                    .parseStringToCollections(serviceList, ServiceInfo.class);
            for (ServiceInfo serviceInfo : serviceInfoList) {
                detail.add(serviceInfo.getServiceName());
            }
        }
        String logDetail = String.join(":", MessageUtil.getMessage(erroMessage), String.join(", ", detail));
        SystemLogUtil.addMinorAuditLog(CERT_URL_MAP.get(url), errocode, logDetail);
    }
}
