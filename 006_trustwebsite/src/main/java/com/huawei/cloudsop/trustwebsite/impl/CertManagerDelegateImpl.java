/*
 * Implements certificate management by passing the attestation key type update and query to the
 * injected certificate service. The update writes a minor audit log entry under the configuration
 * management module, with detail text that depends on the returned error code. The query returns
 * the service DTO unchanged. getDeviceDes maps a numeric device type to a message key and does not
 * call the service.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.delegate.CertManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.CertManagerSvcImpl;
import com.huawei.cloudsop.trustwebsite.model.AkTypeDto;
import com.huawei.cloudsop.trustwebsite.model.QueryAkTypeDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *
 * 功能描述:证书管理实接口实现类
 *
 */
@Component
public class CertManagerDelegateImpl implements CertManagerDelegate {

    /* 日志打印对象 */
    private static final Logger LOGGER = LoggerFactory.getLogger(CertManagerDelegateImpl.class);

    /* 证书日志操作码 */
    private static final String AK_TYPE_MODIFY = "modify.identity.verification.name";

    /**
     * Detail template key for a successful key type change, filled with "LAK" or "IAK".
     */
    private static final String MODIFY_AK_DETAIL = "modify.identity.verification.detail";

    /* 建立证书管理实例 */
    @Autowired
    private CertManagerSvcImpl certManagerSvc;

    /**
     * 设置认证种类接口实现
     *
     * @see CertManagerDelegate#updateAktype(HttpContext, AkTypeDto)
     */
    @Override
    public RequestErrorDto updateAktype(HttpContext httpContext, AkTypeDto akTypeDto) throws ServiceException {
        LOGGER.info("enter update Ak Type");
        // The service call happens first, and its error code decides which detail text is built.
        RequestErrorDto requestError = this.certManagerSvc.modifyAkType(akTypeDto);
        String msgDetail;
        // akType 1 is written as "LAK" and every other value as "IAK".
        if ("0".equals(requestError.getErrorCode())) {
            msgDetail = OperationLogUtil.translateDetailOfString(MODIFY_AK_DETAIL,
                (akTypeDto.getAkType() == 1) ? "LAK" : "IAK");
        }
        else if ("trust.cert.chain.is.null".equals(requestError.getErrorCode())) {
            // For this error code the key type name is passed as the argument of the localized
            // message, so it is substituted into the reason text.
            msgDetail = OperationLogUtil.translateDetailOfString("fail.reason",
                MessageUtil.getMessage(requestError.getErrorCode(),
                    new String[] {(akTypeDto.getAkType() == 1) ? "LAK" : "IAK"}));
        }
        else {
            // Any other failure code uses its localized message without arguments.
            msgDetail = OperationLogUtil.translateDetailOfString("fail.reason",
                MessageUtil.getMessage(requestError.getErrorCode()));
        }
        // The entry is written for both success and failure, always at minor level.
        OperationLogUtil.addMinorAuditLog(httpContext, AK_TYPE_MODIFY, "configuration.management",
            requestError.getErrorCode(), msgDetail);
        return requestError;
    }

    /**
     * 查询认证种类接口实现
     *
     * @see CertManagerDelegate#searchAktype(HttpContext)
     */
    @Override
    public QueryAkTypeDto searchAktype(HttpContext httpContext) throws ServiceException {
        return this.certManagerSvc.queryAkType();
    }

    /**
     * 获取设备类型
     *
     * @param deviceManagerObjectType
     *            设备类型
     * @return 返回设备
     */
    public String getDeviceDes(int deviceManagerObjectType) {
        // Maps 0, 1 and 2 to message keys; any other number gives the literal "unknown".
        String device = "";
        switch (deviceManagerObjectType) {
            case 0:
                device = "ams.physical";
                break;
            case 1:
                device = "ams.network";
                break;
            case 2:
                device = "ams.transport";
                break;
            default:
                device = "unknown";
                break;
        }
        return device;
    }
}
