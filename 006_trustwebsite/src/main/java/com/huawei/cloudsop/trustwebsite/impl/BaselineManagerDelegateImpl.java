/*
 * Implements the baseline delegate by passing each request to the injected baseline service. For
 * the operations that change data, it then writes an audit log entry built from the service
 * result. Queries either return the service DTO directly or serialize it to a JSON string with
 * JsonTool. searchBaselineFiles validates the time range first and answers with an error-code-only
 * JSON body when the check fails. Deleting baselines, updating a snapshot value and creating node
 * or object snapshots call the service first and log afterwards, so the log always reflects the
 * returned error code, where "0" is taken as success. The two getLogDetail overloads build the
 * multi-line localized detail text for those log entries.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.delegate.BaselineManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.BaselineManagerSvcImpl;
import com.huawei.cloudsop.trustwebsite.dto.UpdateShotResponse;
import com.huawei.cloudsop.trustwebsite.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.BaselineSearchDto;
import com.huawei.cloudsop.trustwebsite.model.DelBaselineDto;
import com.huawei.cloudsop.trustwebsite.model.NodeIdDto;
import com.huawei.cloudsop.trustwebsite.model.NodeSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectIdDto;
import com.huawei.cloudsop.trustwebsite.model.OperateBaselineResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryBaselineDetailDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateSnapshotValueDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;
import com.huawei.cloudsop.trustwebsite.utils.exception.ValidatorException;
import com.huawei.cloudsop.trustwebsite.utils.validate.TimeValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 基线的相关操作接口类
 *
 */
@Component
public class BaselineManagerDelegateImpl implements BaselineManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineManagerDelegateImpl.class);

    /* 基线删除 */
    private static final String LOG_BASELINE_DELETE_SUCCESS = "ams.baseline.delete.success";

    /**
     * Key for the delete log line used when the error code is anything other than "0". Like the
     * success key above it, it is looked up with MessageUtil.getMessage.
     */
    private static final String LOG_BASELINE_DELETE_FAIL = "ams.baseline.delete.fail";

    /**
     * 业务层接口
     */
    @Autowired
    private BaselineManagerSvcImpl baselineManagerSvc;

    /**
     * 查询基线详情
     *
     * @see BaselineManagerDelegate#searchBaselineDetail(HttpContext, BaselineDetailSearchDto)
     */
    @Override
    public QueryBaselineDetailDto searchBaselineDetail(HttpContext httpContext,
        BaselineDetailSearchDto baselineSearchDto) throws ServiceException {
        // The search DTO is passed straight through; the HTTP context is not used, and nothing is
        // validated or logged here.
        return this.baselineManagerSvc.searchBaselineDetailByPost(baselineSearchDto);
    }

    /**
     * 查询基线文件
     *
     * @see BaselineManagerDelegate#searchBaselineFiles(HttpContext, BaselineSearchDto)
     */
    @Override
    public String searchBaselineFiles(HttpContext httpContext, BaselineSearchDto baselineSearchDto)
        throws ServiceException {
        // 对开始时间和结束时间进行有效性校验
        try {
            // The check runs before any service call, so an invalid range never reaches the
            // service.
            TimeValidator.checkStartTimeAndEndTime(baselineSearchDto.getStartTime(), baselineSearchDto.getEndTime());
        } catch (ValidatorException e) {
            // On a failed check the response is a RequestErrorDto carrying only the validator's
            // error code. It is serialized to the same JSON string type the success path returns,
            // instead of being thrown as an exception.
            RequestErrorDto requestErrorDto = new RequestErrorDto();
            requestErrorDto.setErrorCode(e.getErrorCode());
            return JsonTool.getInstance().objectToString(requestErrorDto);
        }

        // On the success path the service result is serialized to JSON here, because this method
        // returns a String rather than a DTO.
        return JsonTool.getInstance().objectToString(this.baselineManagerSvc.searchBaselineFileByPost(baselineSearchDto));
    }

    /**
     * 删除基线
     *
     * @see BaselineManagerDelegate#deleteBaselineFiles(HttpContext, DelBaselineDto)
     */
    @Override
    public OperateBaselineResultDto deleteBaselineFiles(HttpContext httpContext, DelBaselineDto delBaselineDto)
        throws ServiceException {
        LOGGER.debug("start delete baseline");

        // 删除基线文件
        OperateBaselineResultDto operateResultDto = this.baselineManagerSvc.deleteBaselineFile(delBaselineDto);

        // 添加日志
        if ("0".equals(operateResultDto.getErrorCode())) {
            // Error code "0" goes to the risk audit log and any other code to the minor audit log;
            // the detail text is built the same way in both branches. The failure count is total
            // minus success: totalNum 5 and successNum 3 give total 5 and fail 2. Both counts are
            // read with intValue(), so the service result must carry them.
            OperationLogUtil.addRiskAuditLog(httpContext, "ams.baselineDeleteFile", "ams.baseline.management",
                operateResultDto.getErrorCode(),
                this.getLogDetail(delBaselineDto, operateResultDto.getErrorCode(),
                    operateResultDto.getTotalNum().intValue(),
                    operateResultDto.getTotalNum().intValue() - operateResultDto.getSuccessNum().intValue()));
        }
        else {
            // Uses the same operation and module keys as the success branch, so only the log level
            // differs.
            OperationLogUtil.addMinorAuditLog(httpContext, "ams.baselineDeleteFile", "ams.baseline.management",
                operateResultDto.getErrorCode(),
                this.getLogDetail(delBaselineDto, operateResultDto.getErrorCode(),
                    operateResultDto.getTotalNum().intValue(),
                    operateResultDto.getTotalNum().intValue() - operateResultDto.getSuccessNum().intValue()));
        }
        // The service result is returned unchanged after logging.
        return operateResultDto;
    }

    /**
     * 查询快照节点
     *
     * @see BaselineManagerDelegate#searchSnapshotNodes(HttpContext, NodeSearchDto)
     */
    @Override
    public String searchSnapshotNodes(HttpContext httpContext, NodeSearchDto nodeSearchDto) throws ServiceException {
        // The service already returns a string, so it is passed back without serialization; the
        // same holds for the two snapshot searches below.
        return this.baselineManagerSvc.searchSnapshotNodes(nodeSearchDto);
    }

    /**
     * 查询快照对象
     *
     * @see BaselineManagerDelegate#searchSnapshotObjects(HttpContext, SnapshotObjectDto)
     */
    @Override
    public String searchSnapshotObjects(HttpContext httpContext, SnapshotObjectDto snapshotObjectDto)
        throws ServiceException {
        return this.baselineManagerSvc.searchSnapshotObjects(snapshotObjectDto);
    }

    /**
     * 查询快照对象的可信度量值
     *
     * @see BaselineManagerDelegate#searchSnapshots(HttpContext, SnapshotSearchDto)
     */
    @Override
    public String searchSnapshots(HttpContext httpContext, SnapshotSearchDto snapshotSearchDto)
        throws ServiceException {
        return this.baselineManagerSvc.searchSnapshot(snapshotSearchDto);
    }

    /**
     * 更新快照度量值
     *
     * @see BaselineManagerDelegate#updateSnapshotValue(HttpContext, UpdateSnapshotValueDto)
     */
    @Override
    public String updateSnapshotValue(HttpContext httpContext, UpdateSnapshotValueDto updateSnapshotValueDto)
        throws ServiceException {
        // The service performs the update, and its response also carries the node info id, PCR
        // index and reason used for the log.
        UpdateShotResponse response = this.baselineManagerSvc.updateSnapshotValue(updateSnapshotValueDto);
        String detail;
        // On success the detail has three lines, each a localized label joined to a value by ":",
        // in the order node info id, PCR index, reason. getPcrIndex() is dereferenced, so a
        // successful response must include it.
        if ("0".equals(response.getErrorCode())) {
            String nodeId = String.join(":", MessageUtil.getMessage("ams.operate.object.id"), response.getNodeInfoId());
            String pcrIndex = String.join(":", MessageUtil.getMessage("ams.pcr.index"),
                response.getPcrIndex().toString());
            String updateReason = String.join(":", MessageUtil.getMessage("ams.update.reason"), response.getReason());
            detail = String.join("\n", nodeId, pcrIndex, updateReason);
        }
        else {
            // On failure the detail is just the localized message for the error code.
            detail = MessageUtil.getMessage(response.getErrorCode());
        }
        // The entry is logged at risk level whatever the outcome, and then the full response is
        // serialized to JSON.
        OperationLogUtil.addRiskAuditLog(httpContext, "ams.updateSnapshot", "ams.baseline.management",
            response.getErrorCode(), detail);
        return JsonTool.getInstance().objectToString(response);
    }

    /**
     * 生成快照值
     *
     * @see BaselineManagerDelegate#createNodeSnapshots(HttpContext, NodeIdDto)
     */
    @Override
    public String createNodeSnapshots(HttpContext httpContext, NodeIdDto nodeIdDto) throws ServiceException {
        // The snapshot creation result is only an error code, which both drives the log and
        // becomes the response body.
        RequestErrorDto requestErrorDto = this.baselineManagerSvc.createNodeSnapshots(nodeIdDto);

        // Node ids are joined with "," into one string before getLogDetail(String, String) is
        // called; for example, ids a and b become "a,b".
        OperationLogUtil.addRiskAuditLog(httpContext, "ams.createNodeSnapshot", "ams.baseline.management",
            requestErrorDto.getErrorCode(),
            this.getLogDetail(String.join(",", nodeIdDto.getIds()), requestErrorDto.getErrorCode()));

        return JsonTool.getInstance().objectToString(requestErrorDto);
    }

    /**
     * 生成快照值
     *
     * @see BaselineManagerDelegate#createObjectSnapshots(HttpContext, ObjectIdDto)
     */
    @Override
    public String createObjectSnapshots(HttpContext httpContext, ObjectIdDto objectIdDto) throws ServiceException {
        RequestErrorDto requestErrorDto = this.baselineManagerSvc.createObjectSnapshots(objectIdDto);

        // Follows the same flow as createNodeSnapshots, but with object ids and a different
        // operation key.
        OperationLogUtil.addRiskAuditLog(httpContext, "ams.createObjectSnapshot", "ams.baseline.management",
            requestErrorDto.getErrorCode(),
            this.getLogDetail(String.join(",", objectIdDto.getIds()), requestErrorDto.getErrorCode()));
        return JsonTool.getInstance().objectToString(requestErrorDto);
    }

    /**
     * 获取日志详情
     *
     * @param delBaselineDto
     *            删除基线数据
     * @param errorCode
     *            错误码
     * @param total
     *            总数量
     * @param fail
     *            期间错误数量
     * @return 返回日志内容
     */
    public String getLogDetail(DelBaselineDto delBaselineDto, String errorCode, int total, int fail) {
        // Builds detailPara from the total and fail counts, then a line with the success or
        // failure label followed by the comma-joined baseline ids. A localized error reason line
        // is added only on failure. For example, errorCode "2" with ids x and y gives detailPara,
        // "<fail label>: x,y" and "<reason label>: <message for 2>", separated by newlines.
        String logDetail = "";
        String errMsg = "";
        String delBaselines = String.join(",", delBaselineDto.getBaselineIds());
        String detailPara = OperationLogUtil.translateDetailPara("operate.log.detail.total", total, fail);
        if (errorCode.equals("0")) {
            logDetail = String.join("\n", detailPara,
                String.join(": ", MessageUtil.getMessage(LOG_BASELINE_DELETE_SUCCESS), delBaselines));
        }
        else {
            logDetail = String.join("\n", detailPara,
                String.join(": ", MessageUtil.getMessage(LOG_BASELINE_DELETE_FAIL), delBaselines));
            errMsg = String.join(": ", MessageUtil.getMessage("ams.error.reason"), MessageUtil.getMessage(errorCode));
        }
        return String.join("\n", logDetail, errMsg);
    }

    /**
     * 得到日志详情
     *
     * @param idList
     *            id值
     * @param errorCode
     *            错误码
     * @return 日志详情
     */
    private String getLogDetail(String idList, String errorCode) {
        // idList is already a comma-joined string, so the inner String.join with a single element
        // leaves it unchanged.
        String objectIds = String.join(":", MessageUtil.getMessage("ams.operate.object.id"), String.join(",", idList));
        // The reason line is added for every error code, including "0", using the message looked
        // up for that code.
        String reason = String.join(":", MessageUtil.getMessage("ams.error.reason"), MessageUtil.getMessage(errorCode));
        return String.join("\n", objectIds, reason);
    }
}
