/*
 * Polls a remote export task until it reports completion, then returns its parsed result.
 * exportTaskStatus loops, calling queryTaskStatus to POST the export response to the configured
 * export task URL, and sleeps between attempts; both the attempt limit and the sleep come from the
 * NMS timeout settings for the request's scope type. getTaskRes parses the reply into the task
 * class that fits the object type. Running out of attempts, a non-200 reply or an interrupted
 * sleep each end in a ServiceException with code request.task.time.out.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustcontrolservice.dto.ResultInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ExportResourceRes;
import com.huawei.cloudsop.trustcontrolservice.dto.data.HofsTask;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ScopeTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SftpTask;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.dto.data.TaskRes;
import com.huawei.cloudsop.trustcontrolservice.init.UrlInitializeService;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.RestUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 轮训请求任务状态
 *
 */
@Component
public class ExportTaskStatusService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExportTaskStatusService.class);
    @Autowired
    private UrlInitializeService nmsService;
    /**
     * Shared for parsing reply bodies in getTaskRes.
     */
    private Gson gson = new Gson();

    /**
     * 轮训请求任务状态
     * @param exportResourceRes exportResourceRes
     * @param syncData 请求任务
     * @return TaskRes
     * @throws ServiceException 轮训失败
     */
    public TaskRes exportTaskStatus(ExportResourceRes exportResourceRes, SyncData syncData)
            throws ServiceException {
        // The limit is re-read from configuration on every iteration. With the fallback of 60
        // attempts and 30000 ms, a task that never finishes causes 60 queries and 60 sleeps, about
        // 30 minutes, because a sleep also follows the last failed query.
        for (int index = 0; index < queryCount(syncData.getScopeType()); index++) {
            TaskRes taskRes = queryTaskStatus(exportResourceRes, syncData.getObjectType());
            // A task not yet finished leads to a wait and another attempt.
            if (!taskRes.checkStatus()) {
                try {
                    // An interrupted sleep is logged, keeps the interrupt flag and ends polling.
                    Thread.sleep(waitTime(syncData.getScopeType()));
                } catch (InterruptedException e) {
                    LOGGER.error("sleep error");
                    Thread.currentThread().interrupt();
                    throw new ServiceException("request.task.time.out");
                }
                continue;
            }
            // A finished task whose data fails validation is an error, not a reason to retry.
            if (!taskRes.check()) {
                throw new ServiceException("param.verify.fail");
            }
            return taskRes;

        }
        throw new ServiceException("request.task.time.out");
    }

    /**
     * 轮询任务状态
     * @param exportResourceRes exportResourceRes
     * @param objectType objectType
     * @return TaskRes
     * @throws ServiceException 查询失败
     */
    public TaskRes queryTaskStatus(ExportResourceRes exportResourceRes, ObjectType objectType)
            throws ServiceException {
        LOGGER.info("start export task status");
        RestfulParametes params = new RestfulParametes();
        // The whole export response is sent as the raw JSON body of the status query.
        params.setRawData(JsonTool.getInstance().objectToString(exportResourceRes));
        ResultInfo resultInfo = RestUtil.getInstance().send(RequestMethod.POST,
                nmsService.getNmsUrl().getExportTaskUrl(), params);
        // Any status other than 200 ends polling at once, reported with the same code as an
        // expired wait.
        if (resultInfo.getHttpCode() != 200) {
            LOGGER.error("request task failed:{}", resultInfo.getHttpCode());
            throw new ServiceException("request.task.time.out");
        }
        // An empty body yields a bare TaskRes, which exportTaskStatus then tests with checkStatus
        // like any other reply.
        if (StringUtils.isEmpty(resultInfo.getResContent())) {
            return new TaskRes();
        }
        return getTaskRes(resultInfo.getResContent(), objectType);

    }

    /**
     * 转换为指定类型
     * @param resContent 结果内容
     * @param objectType 对象
     * @return taskRes
     */
    private TaskRes getTaskRes(String resContent, ObjectType objectType) {
        TaskRes taskRes;
        // Wireless objects parse as SftpTask, network and host objects as HofsTask, and any other
        // type gets an empty TaskRes.
        switch (objectType) {
            case WIRELESS_TYPE:
                taskRes = gson.fromJson(resContent, SftpTask.class);
                break;
            case NET_TYPE:
            case HOST_TYPE:
                taskRes = gson.fromJson(resContent, HofsTask.class);
                break;
            default:
                taskRes = new TaskRes();
                break;
        }
        return taskRes;
    }

    /**
     * 获得轮询时间
     * @param scopeType scopeType
     * @return int
     * @throws ServiceException ServiceException
     */
    private int waitTime(ScopeTypeEnum scopeType) throws ServiceException {
        // Fallback of 30000 ms, used only for a scope not listed below; configured values are also
        // milliseconds, since they go straight to Thread.sleep.
        int waitTime = 30000;
        switch (scopeType) {
            case ALL:
                waitTime = nmsService.getNmsTimeout().getAllExportTimeout();
                break;
            case INCREMENT:
                waitTime = nmsService.getNmsTimeout().getIncrementalExportTimeout();
                break;
            case SPECIFIC:
                waitTime = nmsService.getNmsTimeout().getSpecificExportTimeout();
                break;
            default:
                break;
        }
        return waitTime;
    }

    /**
     * 获得轮询次数
     * @param scopeType scopeType
     * @return int
     * @throws ServiceException ServiceException
     */
    private int queryCount(ScopeTypeEnum scopeType) throws ServiceException {
        // Fallback of 60 attempts, used only for a scope not listed below.
        int count = 60;
        switch (scopeType) {
            case ALL:
                count = nmsService.getNmsTimeout().getAllExportQueryCount();
                break;
            case INCREMENT:
                count = nmsService.getNmsTimeout().getIncrementalQueryCount();
                break;
            case SPECIFIC:
                count = nmsService.getNmsTimeout().getSpecificQueryCount();
                break;
            default:
                break;
        }
        return count;
    }
}
