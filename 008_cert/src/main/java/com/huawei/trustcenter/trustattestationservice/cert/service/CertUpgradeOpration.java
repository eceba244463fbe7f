/*
 * Presets the default certificates of each registered service with the certificate-management
 * service, once per stored scene state. upgradeCertOption reads the scene through SceneInfoDao and
 * acts only in scene R20. It then walks the owner map, reads each service's certificates from the
 * database, wraps them with the service ID and posts them. A failed post is handed to RetryTask on
 * the shared registerCertThreadPool. Afterwards the scene moves to R21, so later calls do nothing.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CertInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dao.SceneInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertFile;
import com.huawei.trustcenter.trustattestationservice.cert.dto.PresetedCerts;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CertUpgradeOpration extends CertServiceCommon {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertUpgradeOpration.class);

    @Autowired
    private CertInfoDao certInfoDao;
    @Autowired
    private ThreadPoolExecutor registerCertThreadPool;
    @Autowired
    private SceneInfoDao sceneInfoDao;

    /**
     * getPresetedCertInfoByCertOwner: getPresetedCertInfoByCertOwner.
     *
     * @param serviceId The service to which the certificate belongs
     * @return PresetedCerts
     */
    private PresetedCerts getPresetedCertInfoByCertOwner(String serviceId) {
        // The service ID is first translated to the owner name under which its certificates are
        // stored; then every matching row becomes one CertFile.
        List<CertInfo> certInfoList = certInfoDao.findByCertOwner(CERT_OWNER_MAP.get(serviceId));
        List<CertFile> certFiles = new ArrayList<>();
        for (CertInfo certInfo : certInfoList) {
            certFiles.add(certInfo.toCertFile());
        }

        PresetedCerts presetedCert = new PresetedCerts();

        presetedCert.setDefaultCerts(certFiles);
        presetedCert.setServiceId(serviceId);
        return presetedCert;
    }

    /**
     * presetCertOption: presetCertOption.
     *
     * @param serviceId The service to which the certificate belongs
     */
    private void presetCertOption(String serviceId) {
        LOGGER.info("Start preset cer");

        //获得所有证书
        PresetedCerts presetedCerts = getPresetedCertInfoByCertOwner(serviceId);

        List<CertFile> certInfoList = presetedCerts.getDefaultCerts();
        // With no certificates for this owner, nothing is sent and no retry is queued.
        if (certInfoList == null || certInfoList.isEmpty()) {
            LOGGER.info("The certificate obtained from the database is empty");
            return;
        }

        String request = "";
        boolean registerResult = false;
        try {
            request = JsonTool.getInstance().objectToString(presetedCerts);
            //发送post请求
            registerResult = certMsgSend(request, PRESETED_URL, null);
        } catch (ServiceException e) {
            LOGGER.error("Failed to get param.");
        }
        LOGGER.info("Preset certificate results:{}", registerResult);
        // A rejected post and a serialization exception both end here with registerResult false,
        // so either one queues a background retry.
        if (!registerResult) {
            RetryTask retryTask = new RetryTask(PRESETED_URL, request);
            registerCertThreadPool.execute(retryTask);
        }
    }

    /**
     * 预置标准化证书.
     */
    public void upgradeCertOption() {
        String scene = sceneInfoDao.findScene();
        LOGGER.info("get scene:{}", scene);
        // Only scene R20 triggers presetting; any other value, or none, leaves the scene
        // unchanged.
        if (scene != null && "R20".equals(scene)) {
            for (String serviceId : CertServiceCommon.CERT_OWNER_MAP.keySet()) {
                // 服务所有的crl列表
                if ("8e3a18ec-d627-4f8c-933e-fc016e9e4f9a".equals(serviceId)) {
                    continue;
                }
                presetCertOption(serviceId);
            }
            // The scene advances even when some presets failed, because those are left to the
            // retry tasks already queued; the next call therefore skips presetting.
            sceneInfoDao.updateScene("R21");
        }
    }
}
