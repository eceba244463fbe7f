/*
 * Implements PCR combination management through the injected PCR combination service: listing
 * combinations in the request's locale language, adding, updating and deleting one, and counting
 * its uses. Add, update and delete write an audit entry under configuration management after the
 * service returns. A "0" error code yields a detail naming the combination, and any other code a
 * localized failure reason. Delete is logged at risk level, add and update at minor level. Listing
 * and the use count only write info logs.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.delegate.PcrComManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.PcrComManagerSvcImpl;
import com.huawei.cloudsop.trustwebsite.model.OperatePcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryPcrComDto;
import com.huawei.cloudsop.trustwebsite.model.UsedPcrCom;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;
import com.huawei.cloudsop.trustwebsite.utils.RequestUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *
 * PCR组合管理接口实现类
 *
 */
@Component
public class PcrComManagerDelegateImpl implements PcrComManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(PcrComManagerDelegateImpl.class);

    /* pcr组合日志操作码 */
    private static final String NEW_TRUST_POLICY_DETAIL = "new.add.trust.policy.detail";

    /**
     * Detail template keys filled with the combination name on success, one key for each operation
     * that changes data.
     */
    private static final String MODIFY_TRUST_POLICY_DETAIL = "modify.trust.policy.detail";

    private static final String DELETE_TRUST_POLICY_DETAIL = "delete.trust.policy.detail";

    @Autowired
    private PcrComManagerSvcImpl pcrComManagerSvc;

    /**
     * 查询pcr组合列表接口
     *
     */
    @Override
    public QueryPcrComDto queryPcrCombinationList(HttpContext httpContext) throws ServiceException {
        LOGGER.info("start get pcr combination list");
        // The language is read from the current request's locale and handed to the service with
        // the query.
        String language = RequestUtil.getLocaleLanguage();
        QueryPcrComDto queryPcrComDto = this.pcrComManagerSvc.queryPcrCombinations(language);
        LOGGER.info("end get pcr combination list");
        return queryPcrComDto;
    }

    /**
     * 插入pcr组合用户接口
     *
     */
    @Override
    public PcrComResultDto addPcrCombinationInfo(HttpContext httpContext, PcrComDto pcrComDto)
        throws ServiceException {
        LOGGER.info("start add pcr combination");
        PcrComResultDto pcrComResultDto = this.pcrComManagerSvc.addPcrCombinationInfo(pcrComDto);
        String msgDetail;
        if ("0".equals(pcrComResultDto.getErrorCode())) {
            // On success the name comes from the request DTO.
            msgDetail = OperationLogUtil.translateDetailOfString(NEW_TRUST_POLICY_DETAIL, pcrComDto.getPcrComName());
        }
        else {
            // Failures log the localized message for the error code under the fail.reason
            // template.
            msgDetail = OperationLogUtil.translateDetailOfString("fail.reason",
                MessageUtil.getMessage(pcrComResultDto.getErrorCode()));
        }
        OperationLogUtil.addMinorAuditLog(httpContext, "ams.addTrustPolicyInfo", "configuration.management",
            pcrComResultDto.getErrorCode(), msgDetail);
        LOGGER.info("end add pcr combination");
        return pcrComResultDto;
    }

    /**
     * 删除pcr组合用户接口
     *
     */
    @Override
    public PcrComResultDto deletePcrCombinationInfo(HttpContext httpContext, OperatePcrComDto operatePcrComDto)
        throws ServiceException {
        LOGGER.info("start delete pcr combination");
        PcrComResultDto pcrComResultDto = this.pcrComManagerSvc.deletePcrCombinationInfo(operatePcrComDto);
        String msgDetail;
        if ("0".equals(pcrComResultDto.getErrorCode())) {
            // Unlike add and update, the name is read from the service result rather than from the
            // request.
            msgDetail = OperationLogUtil.translateDetailOfString(DELETE_TRUST_POLICY_DETAIL,
                pcrComResultDto.getPcrComName());
        }
        else {
            msgDetail = OperationLogUtil.translateDetailOfString("fail.reason",
                MessageUtil.getMessage(pcrComResultDto.getErrorCode()));
        }
        // Deletion uses the risk audit log, while add and update use the minor one.
        OperationLogUtil.addRiskAuditLog(httpContext, "ams.deleteTrustPolicyInfo", "configuration.management",
            pcrComResultDto.getErrorCode(), msgDetail);
        LOGGER.info("end delete pcr combination");
        return pcrComResultDto;
    }

    /**
     * 修改pcr组合用户接口
     *
     */
    @Override
    public PcrComResultDto updatePcrCombinationInfo(HttpContext httpContext, PcrComDto pcrComDto)
        throws ServiceException {
        LOGGER.info("start update pcr combination");
        PcrComResultDto pcrComResultDto = this.pcrComManagerSvc.updatePcrCombinationInfo(pcrComDto);
        String msgDetail;
        if ("0".equals(pcrComResultDto.getErrorCode())) {
            // Follows the same pattern as add, with the modify template and the name from the
            // request.
            msgDetail = OperationLogUtil.translateDetailOfString(MODIFY_TRUST_POLICY_DETAIL, pcrComDto.getPcrComName());
        }
        else {
            msgDetail = OperationLogUtil.translateDetailOfString("fail.reason",
                MessageUtil.getMessage(pcrComResultDto.getErrorCode()));
        }
        OperationLogUtil.addMinorAuditLog(httpContext, "ams.updateTrustPolicyInfo", "configuration.management",
            pcrComResultDto.getErrorCode(), msgDetail);
        LOGGER.info("end update pcr combination");
        return pcrComResultDto;
    }

    /**
     * 查询策略组合被使用次数
     *
     */
    @Override
    public UsedPcrCom getUsedPcrCom(HttpContext httpContext, OperatePcrComDto operatePcrComDto) throws ServiceException {
        LOGGER.info("start getUsedPcrCom");
        // The use count is fetched without an audit entry.
        UsedPcrCom usedPcrCom = this.pcrComManagerSvc.getUsedPcrCom(operatePcrComDto);
        LOGGER.info("end getUsedPcrCom");
        return usedPcrCom;
    }
}
