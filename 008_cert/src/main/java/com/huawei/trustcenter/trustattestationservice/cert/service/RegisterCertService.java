/*
 * Registers this component's certificate services with the certificate-management service when the
 * bean is created, and starts certificate presetting once that succeeds. init chooses which of the
 * EK, IAK and LAK verification services to describe from the configured network-management type,
 * serializes them to JSON and posts them. Each attempt is audit-logged. A failed post is retried
 * by RetryTask on registerCertThreadPool, which also starts presetting after a later success. The
 * service IDs used here are keys of CertServiceCommon.CERT_OWNER_MAP, which is how presetting
 * finds each service's certificates.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.cert.constant.CertTypeName;
import com.huawei.trustcenter.trustattestationservice.cert.dto.ServiceInfo;
import com.huawei.trustcenter.trustattestationservice.cert.dto.SupportCertType;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RegisterCertService extends CertServiceCommon {
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterCertService.class);
    private static final String EK_SERVICE_ZH_DESC = "可信中心服务基于EK（Endorsement Key）证书来验证设备身份。";
    private static final String EK_SERVICE_EN_DESC = "The TrustCenter verifies the identity of a device based on the "
            + "endorsement key (EK) certificate.";
    private static final String IAK_SERVICE_ZH_DESC = "可信中心服务基于IAK（Initial Attestation Key）证书来验证设备身份。";
    private static final String IAK_SERVICE_EN_DESC = "The TrustCenter verifies the identity of a device based on the "
            + "initial attestation key (IAK) certificate.";
    private static final String LAK_SERVICE_ZH_DESC = "可信中心服务基于LAK（Local Attestation Key）证书来验证设备身份。";
    private static final String LAK_SERVICE_EN_DESC = "The TrustCenter verifies the identity of a device based on the "
            + "local attestation key (LAK) certificate.";

    @Autowired
    private ThreadPoolExecutor registerCertThreadPool;
    @Autowired
    private CertUpgradeOpration certUpgradeOpration;
    @Autowired
    private ConfigureService configureService;

    /**
     * init : 注册证书服务请求发送，异步调用接口.
     */
    @PostConstruct
    private void init() {
        LOGGER.info("Certificate Services Registration");
        List<ServiceInfo> serviceInfoList = new ArrayList<>();
        NmsEnum nmsType = configureService.queryNmsType().getNmsType();
        //注册证书服务数据
        getServiceInfoList(serviceInfoList, nmsType);
        //注册证书服务接口调用状态，默认失败
        boolean registerResult = false;
        String request = "";
        try {
            request = JsonTool.getInstance().objectToString(serviceInfoList);
            //发送post请求
            registerResult = certMsgSend(request, REGISTER_URL, null);
        } catch (ServiceException e) {
            LOGGER.error("Failed to get param.");
            recordSystemLog(REGISTER_URL, registerResult, request);
            return;
        }
        recordSystemLog(REGISTER_URL, registerResult, request);
        if (!registerResult) {
            // 添加失败重试机制
            RetryTask retryTask = new RetryTask(REGISTER_URL, request);
            registerCertThreadPool.execute(retryTask);
        } else {
            // Presetting runs only after registration succeeds, either here or later from
            // RetryTask.
            certUpgradeOpration.upgradeCertOption();
        }
    }

    /**
     * Fills the caller's list rather than returning a new one. One network-management type gets
     * only the IAK service, another only EK, and a third IAK and LAK. Any other type, including
     * null, gets all three.
     */
    private static void getServiceInfoList(List<ServiceInfo> serviceInfoList, NmsEnum nmsType) {
        ServiceInfo ekServiceInfo = getServiceInfo("TRUSTCENTER_93bf9ca6-4895-4acf-b186-9ece5783bf80",
                "TrustCenterEKVerification", getI18N(EK_SERVICE_ZH_DESC, EK_SERVICE_EN_DESC));
        ServiceInfo iakServiceInfo = getServiceInfo("TRUSTCENTER_1636daee-474f-4b27-8ba9-017d7d1789fc",
                "TrustCenterIAKVerification", getI18N(IAK_SERVICE_ZH_DESC, IAK_SERVICE_EN_DESC));
        ServiceInfo lakServiceInfo = getServiceInfo("TRUSTCENTER_cc6ae891-4936-4a41-a128-e53eb508b129",
                "TrustCenterLAKVerification", getI18N(LAK_SERVICE_ZH_DESC, LAK_SERVICE_EN_DESC));
        if (NmsEnum.MAE_CN.equals(nmsType)) {
            serviceInfoList.add(iakServiceInfo);
        } else if (NmsEnum.MAE.equals(nmsType)) {
            serviceInfoList.add(ekServiceInfo);
        } else if (NmsEnum.NCE.equals(nmsType)) {
            serviceInfoList.add(iakServiceInfo);
            serviceInfoList.add(lakServiceInfo);
        } else {
            serviceInfoList.add(ekServiceInfo);
            serviceInfoList.add(iakServiceInfo);
            serviceInfoList.add(lakServiceInfo);
        }
    }

    /**
     * Builds the registration entry for one service; every service gets the same storage types,
     * label and certificate type list and differs only in ID, name and descriptions.
     */
    private static ServiceInfo getServiceInfo(String serviceId, String serviceName, Map<String, Object> i18n) {
        ServiceInfo serviceInfo = new ServiceInfo();
        // 服务ID
        serviceInfo.setServiceId(serviceId);
        // 服务名
        serviceInfo.setServiceName(serviceName);
        serviceInfo.setI18n(i18n);
        serviceInfo.setIsReportAlarm(1);
        serviceInfo.setVisible(1);

        SupportCertType supportCertType = new SupportCertType();
        // Keys private, public and chain give the storage format of each segment after isolation:
        // PEM, PKCS12 and PEM.
        Map<String, String> isolateType = new HashMap<>();
        // 证书隔离后的分段存储类型
        isolateType.put("private", "PEM");
        isolateType.put("public", "PKCS12");
        isolateType.put("chain", "PEM");
        supportCertType.setIsolateType(isolateType);
        // 证书隔离前的存储类型
        supportCertType.setStoreType("PKCS12");
        serviceInfo.setSpCertType(supportCertType);

        // LABEL is the shared constant 1.1.1 from CertServiceCommon.
        serviceInfo.setLabel(LABEL);

        List<String> certificateTypes = new ArrayList<>();
        certificateTypes.add(CertTypeName.TRUST.name());
        // Certificate types are sent as enum constant names, TRUST and CRL.
        certificateTypes.add(CertTypeName.CRL.name());
        serviceInfo.setCertificateTypes(certificateTypes);
        return serviceInfo;
    }

    /**
     * Produces the nested i18n map, for example {zh_CN: {desc: zhDesc}, en_US: {desc: enDesc}},
     * with one inner map per locale holding a single desc key.
     */
    private static Map<String, Object> getI18N(String zhDesc, String enDesc) {
        Map<String, Object> i18n = new HashMap<>();
        Map<String, String> zhDescMap = new HashMap<>();
        Map<String, String> enDescMap = new HashMap<>();
        zhDescMap.put("desc", zhDesc);
        enDescMap.put("desc", enDesc);
        i18n.put("zh_CN", zhDescMap);
        i18n.put("en_US", enDescMap);
        return i18n;
    }
}
