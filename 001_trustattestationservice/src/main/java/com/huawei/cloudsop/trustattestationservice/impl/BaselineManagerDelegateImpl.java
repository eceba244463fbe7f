/*
 * Serves the baseline and snapshot endpoints by calling BaselineService and SnapshotService and
 * serializing what they return to JSON. Most methods catch ServiceException or ValidatorException
 * and put the error code into the response DTO, so callers get a normal JSON body instead of an
 * exception. Snapshot operations pass the current user taken from the HttpContext, and the two
 * baseline searches check paging first. Deleting baselines works in stages: the service marks them
 * DELETE_ING, the removal is handed to a BaselineAsyncThread on the shared asyncThreadPool, and
 * their cached values are dropped from Redis before the request returns.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.BaselineManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.DelBaselineDto;
import com.huawei.cloudsop.trustattestationservice.model.NodeIdDto;
import com.huawei.cloudsop.trustattestationservice.model.NodeSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.ObjectIdDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateSnapshotValueDto;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.OperateBaselineResult;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.OperateBaselineResultDto;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.QueryBaselineDetailDto;
import com.huawei.trustcenter.trustattestationservice.baseline.dto.QueryBaselineFileDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineStatus;
import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineAsyncThread;
import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineService;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.BasicResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.SnapshotNodeRes;
import com.huawei.trustcenter.trustattestationservice.object.dto.SnapshotObjectRes;
import com.huawei.trustcenter.trustattestationservice.object.dto.SnapshotResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.UpdateShotResponse;
import com.huawei.trustcenter.trustattestationservice.object.service.ObjectInfoService;
import com.huawei.trustcenter.trustattestationservice.object.service.SnapshotService;
import com.huawei.trustcenter.trustattestationservice.object.util.CheckParameters;
import com.huawei.trustcenter.trustattestationservice.object.util.HttpContextUtil;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * baselineManager接口实现
 *
 */
@Component
public class BaselineManagerDelegateImpl implements BaselineManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineManagerDelegateImpl.class);

    /**
     * Bound to hostIntegrity.deviceconfig.maxattestnum, and 100 is used when the property is
     * absent.
     */
    @Value("${hostIntegrity.deviceconfig.maxattestnum:100}")
    private int maxAttestNum;

    @Autowired
    private BaselineService baselineService;

    @Autowired
    private ObjectInfoService objectInfoService;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private SnapshotService snapshotService;

    /**
     * The named pool runs baseline work off the request thread. deleteBaselines returns without
     * waiting for the task it submits here.
     */
    @Autowired
    @Qualifier(value = "asyncThreadPool")
    private ExecutorService asyncExecutorService;

    /**
     * The returned DTO carries no error code on success. On failure it carries the exception's
     * origin detail message as the code.
     */
    @Override
    public String createNodeSnapshots(HttpContext context, NodeIdDto nodeIdDto) throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            snapshotService.createNodeSnapshots(nodeIdDto, HttpContextUtil.getCurrentUser(context));
        } catch (ServiceException e) {
            // The origin detail message is used directly as the error code the client sees.
            requestErrorDto.setErrorCode(e.getOriginDetailMessage());
        }
        return JsonTool.getInstance().objectToString(requestErrorDto);
    }

    @Override
    public String createObjectSnapshots(HttpContext context, ObjectIdDto objectIdDto) throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            snapshotService.createObjectSnapshots(objectIdDto, HttpContextUtil.getCurrentUser(context));
        } catch (ServiceException e) {
            requestErrorDto.setErrorCode(e.getOriginDetailMessage());
        }
        return JsonTool.getInstance().objectToString(requestErrorDto);
    }

    /**
     * The DTO's results list is attached empty and never filled, so clients get only the totals
     * and an optional error code.
     */
    @Override
    public String deleteBaselines(HttpContext context, DelBaselineDto delBaselineDto) throws ServiceException {
        OperateBaselineResultDto operateBaselineResultDto = new OperateBaselineResultDto();

        List<OperateBaselineResult> operateBaselineResults = new ArrayList<>();
        // baselineIds must not be null. Taking the size before the empty check gives totalNum 0
        // for an empty request.
        int totalNum = delBaselineDto.getBaselineIds().size();
        operateBaselineResultDto.setTotalNum(totalNum);
        operateBaselineResultDto.setResults(operateBaselineResults);

        List<String> baselineIds = delBaselineDto.getBaselineIds();
        // 如果为空，直接返回
        if (baselineIds.isEmpty()) {
            // An empty id list stops here, before any status change, async task or Redis deletion.
            operateBaselineResultDto.setErrorCode("devicename.is.not.exist");
            return  JsonTool.getInstance().objectToString(operateBaselineResultDto);
        }
        // The service's count of rows moved to DELETE_ING decides below whether the request is
        // reported as failed.
        int successNum = baselineService.updateBaselineStatus(baselineIds, BaselineStatus.DELETE_ING);

        // 提交异步任务到线程池
        BaselineAsyncThread baselineAsyncThread = ApplicationContextProvider
                .getBean("baselineAsyncThread", BaselineAsyncThread.class);
        // The type is set before execute, so the thread sees it when it starts.
        baselineAsyncThread.setAsyncBaselineType(0);
        // The task is submitted only after the status update, so the baselines are already marked
        // DELETE_ING when it starts.
        asyncExecutorService.execute(baselineAsyncThread);

        // 删除redis里基线检测值
        baselineService.deleteBaselineInRedis(baselineIds);
        // Any non-zero count is reported as full success. For example, 3 ids with 2 rows updated
        // give successNum 3 and no error code, while 0 rows updated give successNum 0 and
        // "devicename.is.not.exist".
        if (successNum == 0) {
            operateBaselineResultDto.setErrorCode("devicename.is.not.exist");
        } else {
            successNum = totalNum;
        }
        operateBaselineResultDto.setSuccessNum(successNum);
        return  JsonTool.getInstance().objectToString(operateBaselineResultDto);
    }

    @Override
    public String searchBaselineDetailByPage(HttpContext context, BaselineDetailSearchDto baselineSearchDto)
            throws ServiceException {
        // Unlike the other endpoints here, this one skips DateFormat.init.
        LOGGER.info("Start to search Baseline Detail By Page.");
        QueryBaselineDetailDto queryBaselineDetailDto = new QueryBaselineDetailDto();
        try {
            // An invalid page size or index returns a DTO holding only the validator's error code,
            // and the service is not called.
            CheckParameters.checkPageSizeAndPageIndex(baselineSearchDto.getPageSize(),
                    baselineSearchDto.getPageIndex());
        } catch (ValidatorException e) {
            queryBaselineDetailDto.setErrorCode(e.getErrorCode());
            return JsonTool.getInstance().objectToString(queryBaselineDetailDto);
        }

        // The service result replaces the local DTO. A ServiceException here is not caught and
        // reaches the caller.
        queryBaselineDetailDto = baselineService.searchBaselineDetailByPage(baselineSearchDto);
        return JsonTool.getInstance().objectToString(queryBaselineDetailDto);
    }

    @Override
    public String searchBaselines(HttpContext context, BaselineSearchDto baselineSearchDto) throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        LOGGER.info("Start to search Baselines.");
        QueryBaselineFileDto queryBaselineFileDto = new QueryBaselineFileDto();
        try {
            CheckParameters.checkPageSizeAndPageIndex(baselineSearchDto.getPageSize(),
                    baselineSearchDto.getPageIndex());
            // The string argument is the code reported when the time range check fails. Paging is
            // checked first, so only the first failing check's code is returned.
            CheckParameters.checkStartTimeAndEndTime(baselineSearchDto.getStartTime(),
                    baselineSearchDto.getEndTime(), "time.format.invalid");
        } catch (ValidatorException e) {
            queryBaselineFileDto.setErrorCode(e.getErrorCode());
            return  JsonTool.getInstance().objectToString(queryBaselineFileDto);
        }
        queryBaselineFileDto = baselineService.queryBaselineFileByPost(baselineSearchDto);
        return  JsonTool.getInstance().objectToString(queryBaselineFileDto);
    }

    @Override
    public String searchSnapshotNodes(HttpContext context, NodeSearchDto nodeSearchDto) throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        BasicResponse<List<SnapshotNodeRes>> basicResponse = new BasicResponse<>();
        try {
            // Both counts equal the list size, so the service must return a non-null list. A
            // failure resets them to 0 and carries the exception's origin detail message.
            List<SnapshotNodeRes> boardInfoList = snapshotService.searchSnapshotNodes(
                    nodeSearchDto.getObjectInfoId(), HttpContextUtil.getCurrentUser(context));
            basicResponse.setData(boardInfoList);
            basicResponse.setTotalNum(boardInfoList.size());
            basicResponse.setSuccessNum(boardInfoList.size());
        } catch (ServiceException e) {
            basicResponse.setTotalNum(0);
            basicResponse.setSuccessNum(0);
            basicResponse.setErrorCode(e.getOriginDetailMessage());
        }
        return  JsonTool.getInstance().objectToString(basicResponse);
    }

    @Override
    public String searchSnapshotObjects(HttpContext context, SnapshotObjectDto snapshotObjectDto)
            throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        BasicResponse<List<SnapshotObjectRes>> basicResponse = new BasicResponse<>();
        try {
            // On success the service builds the whole response. The locally created object is only
            // used to report a failure, with both counts set to 0.
            basicResponse = snapshotService
                    .searchSnapshotObjects(snapshotObjectDto, HttpContextUtil.getCurrentUser(context));
        } catch (ServiceException e) {
            basicResponse.setTotalNum(0);
            basicResponse.setSuccessNum(0);
            basicResponse.setErrorCode(e.getOriginDetailMessage());
        }
        return  JsonTool.getInstance().objectToString(basicResponse);
    }

    @Override
    public String searchSnapshots(HttpContext context, SnapshotSearchDto snapshotSearchDto) throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        SnapshotResponse response = new SnapshotResponse();
        try {
            // The snapshot list is filled only on success. On failure the response carries only
            // the error code.
            response.setSnapshotDtoList(snapshotService.searchSnapshot(
                    snapshotSearchDto.getId(), HttpContextUtil.getCurrentUser(context)));
        } catch (ServiceException e) {
            response.setErrorCode(e.getOriginDetailMessage());
        }
        return  JsonTool.getInstance().objectToString(response);
    }

    @Override
    public String updateSnapshotValue(HttpContext context, UpdateSnapshotValueDto updateSnapshotValueDto)
            throws ServiceException {
        DateFormat.init(context.getHttpServletRequest());
        UpdateShotResponse response;
        try {
            response = snapshotService
                    .updateSnapshotValue(updateSnapshotValueDto, HttpContextUtil.getCurrentUser(context));
        } catch (ServiceException e) {
            // On failure a new response is built from the exception's origin detail message, so
            // the client always gets an UpdateShotResponse.
            response = new UpdateShotResponse(e.getOriginDetailMessage());
        }
        return  JsonTool.getInstance().objectToString(response);
    }
}
