/*
 * Implements object management: changing trust policies, synchronizing data, and searching boards,
 * objects and the auto sync time, each through the injected object service. The two operations
 * that change data write a minor audit entry under the synchronize-object module after the service
 * returns. Their detail lines are localized labels joined to values by ":". searchObjects
 * validates a non-empty object name first and returns a JSON error body, without calling the
 * service, when the check fails. Results are returned either as service DTOs or as JSON strings
 * from JsonTool.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.delegate.ObjectManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.ObjectManagerSvcImpl;
import com.huawei.cloudsop.trustwebsite.dto.QueryObjectDto;
import com.huawei.cloudsop.trustwebsite.model.AutoSyncTimeDto;
import com.huawei.cloudsop.trustwebsite.model.BoardSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.OperateObjectResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryBoardDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateTrustPolicyDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;
import com.huawei.cloudsop.trustwebsite.utils.exception.ValidatorException;
import com.huawei.cloudsop.trustwebsite.utils.validate.DeviceValidator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 对象管理接口类
 *
 */
@Component
public class ObjectManagerDelegateImpl implements ObjectManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjectManagerDelegateImpl.class);

    /**
     * These are message keys for the log detail labels (sync scope and policy name) and the
     * operation and module keys of the audit log entries.
     */
    private static final String SYNC_SCOPE = "ams.sync.scope";

    private static final String POLICY_NAME = "ams.policy.name";

    private static final String OPERATION_SYNC_OBJECT = "ams.synchronize.object";

    private static final String OPERATION_SYN_DATA = "ams.synchronize.data";

    /* 对象管理类 */
    @Autowired
    private ObjectManagerSvcImpl objectManagerSvc;

    /**
     * 功能描述:修改对象的可信策略实现
     *
     */
    @Override
    public OperateObjectResultDto updateTrustPolicy(HttpContext httpContext,
        UpdateTrustPolicyDto updateTrustPolicyDto) throws ServiceException {
        LOGGER.info("begin update trust policy");
        // The service result supplies the total and success counts and the error code used below.
        OperateObjectResultDto operateObjectResultDto = this.objectManagerSvc.updateTrustPolicy(updateTrustPolicyDto);
        // Object names from the request are comma-joined after the id label; for example, names a
        // and b give "<label>:a,b".
        String objectNames = String.join(":", MessageUtil.getMessage("ams.operate.object.id"),
            String.join(",", updateTrustPolicyDto.getObjectNames()));
        String policy = String.join(":", MessageUtil.getMessage(POLICY_NAME), updateTrustPolicyDto.getTrustPolicy());

        // The second count is the failure number, total minus success: totalNum 4 and successNum 3
        // give 4 and 1.
        String result = OperationLogUtil.translateDetailPara("operate.log.detail",
            operateObjectResultDto.getTotalNum(),
            operateObjectResultDto.getTotalNum() - operateObjectResultDto.getSuccessNum());

        // The reason line is included whatever the error code, so a successful update logs the
        // message for "0".
        String reason = String.join(":", MessageUtil.getMessage("ams.error.reason"),
            MessageUtil.getMessage(operateObjectResultDto.getErrorCode()));

        String logDetail = String.join("\n", objectNames, policy, result, reason);

        // The entry is logged at minor level under the synchronize-object module, and then the
        // service result is returned as it is.
        OperationLogUtil.addMinorAuditLog(httpContext, "ams.modifyTrustPolicy", OPERATION_SYNC_OBJECT,
            operateObjectResultDto.getErrorCode(), logDetail);
        return operateObjectResultDto;
    }

    /**
     * 功能描述:同步数据接口实现
     *
     */
    @Override
    public String synchronizeData(HttpContext httpContext, SynchronizeDataDto synchronizeDataDto)
        throws ServiceException {
        RequestErrorDto requestErrorDto = this.objectManagerSvc.synchronizeData(synchronizeDataDto);
        // The scope's toString() text is itself looked up as a message key to get its label, so
        // getScope() must not be null.
        String scope = String.join(":", MessageUtil.getMessage(SYNC_SCOPE),
            MessageUtil.getMessage(synchronizeDataDto.getScope().toString()));
        // On success the reason is an empty string, so the joined detail is the scope line
        // followed by a newline.
        String reason = "0".equals(requestErrorDto.getErrorCode()) ? ""
            : String.join(":", MessageUtil.getMessage("ams.error.reason"),
                MessageUtil.getMessage(requestErrorDto.getErrorCode()));
        String logDetail = String.join("\n", scope, reason);
        OperationLogUtil.addMinorAuditLog(httpContext, OPERATION_SYN_DATA, OPERATION_SYNC_OBJECT,
            requestErrorDto.getErrorCode(), logDetail);
        // The error-code-only result is serialized to JSON after logging.
        return JsonTool.getInstance().objectToString(requestErrorDto);
    }

    /**
     * 现搜索板卡
     *
     */
    @Override
    public QueryBoardDto searchBoards(HttpContext httpContext, BoardSearchDto boardSearchDto) throws ServiceException {
        LOGGER.info("start search boards");
        // The board search is passed through with no validation and no audit log.
        return this.objectManagerSvc.searchBoards(boardSearchDto);
    }

    /**
     * 查询对象详情接口实现
     *
     */
    @Override
    public String searchObjectDetail(HttpContext httpContext, ObjectDetailSearchDto objectDetailSearchDto)
        throws ServiceException {
        LOGGER.info("start search Object Detail");
        // The detail result is serialized to JSON; the detail request is not validated here.
        return JsonTool.getInstance().objectToString(this.objectManagerSvc.searchObjectDetailByPost(objectDetailSearchDto));
    }

    /**
     * 查询对象列表接口实现
     * @see ObjectManagerDelegate#searchObjects(HttpContext, ObjectSearchDto)
     */
    @Override
    public String searchObjects(HttpContext httpContext, ObjectSearchDto objectSearchDto) throws ServiceException {
        LOGGER.info("start search objects");
        // StringUtils.isEmpty is true for both null and "", so the name is checked only when one
        // was given.
        if (!StringUtils.isEmpty(objectSearchDto.getObjectName())) {
            try {
                DeviceValidator.checkDeviceName(objectSearchDto.getObjectName());
            }
            catch (ValidatorException e) {
                LOGGER.error("check device name is invalid");
                // For an invalid name, the reply is a QueryObjectDto holding only the error code,
                // so callers parse the same type as a normal result.
                QueryObjectDto queryObjectDto = new QueryObjectDto();
                queryObjectDto.setErrorCode(e.getErrorCode());
                return JsonTool.getInstance().objectToString(queryObjectDto);
            }
        }
        return JsonTool.getInstance().objectToString(this.objectManagerSvc.searchObjectsByPost(objectSearchDto));
    }

    /**
     * 查询自动同步时间接口实现
     *
     * @see ObjectManagerDelegate#queryAutoSyncTime(HttpContext)
     */
    @Override
    public AutoSyncTimeDto queryAutoSyncTime(HttpContext httpContext) throws ServiceException {
        LOGGER.info("begin query auto sync time");
        // Passes straight through to the service, with only an info log.
        return this.objectManagerSvc.queryAutoSyncTime();
    }
}
