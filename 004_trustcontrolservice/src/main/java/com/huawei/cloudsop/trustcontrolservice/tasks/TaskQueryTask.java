/*
 * Polls the network manager for the status of queued attestation tasks. sendReq has
 * AttestTaskService turn the message data into a query, passing it an empty map of task records.
 * It POSTs the query to the attest-task-query URL, and on HTTP 200 it hands the records and
 * returned statuses to compareTask. If the call returns another status or throws ServiceException,
 * each collected record is put back into TaskCache under the message type mapped from the topic,
 * to be queried again.
 */
package com.huawei.cloudsop.trustcontrolservice.tasks;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustcontrolservice.dto.ResultInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskCache;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskReqDto;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskRes;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskResDto;
import com.huawei.cloudsop.trustcontrolservice.init.UrlInitializeService;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhmConstant;
import com.huawei.cloudsop.trustcontrolservice.service.AttestTaskService;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.RestUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 任务查询结果请求发送
 *
 */
public class TaskQueryTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskQueryTask.class);

    /**
     * 同步的kafka数据
     */
    private Map<String, String> initData;

    /**
     * 任务初始化
     */
    private AttestTaskService attestTaskService;

    /**
     * 消息类型
     */
    private String topic;

    /**
     * 任务缓存
     */
    private TaskCache taskCache;

    /**
     * 地址配置文件读取
     */
    private UrlInitializeService urlService;

    /***
     * 初始化结果请求发送
     *
     * @param initData 初始化的kafka同步数据
     * @param topic 订阅的topic
     */
    public TaskQueryTask(Map<String, String> initData, String topic) {
        this.initData = initData;
        this.topic = topic;
        // The class has no Spring annotation of its own, so its collaborators are looked up by
        // bean name.
        attestTaskService = ApplicationContextProvider.getBean("attestTaskService", AttestTaskService.class);
        taskCache = ApplicationContextProvider.getBean("taskCache", TaskCache.class);
        urlService = ApplicationContextProvider.getBean("urlInitializeService", UrlInitializeService.class);
    }

    /**
     * 发送请求
     */
    public void sendReq() {
        // Created before the try so the catch block can requeue whatever records were collected
        // before the failure. If buildTaskQueryReq throws before adding any, the requeue loops do
        // nothing.
        Map<String, TaskRecord> taskRecordMap = new HashMap<>();
        try {
            // 创建获取任务状态请求Json
            TaskReqDto taskReqDto = attestTaskService.buildTaskQueryReq(initData, taskRecordMap);

            // 调用nms接口获取数据
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(JsonTool.getInstance().objectToString(taskReqDto));
            // The query URL comes from the same configuration service as the send URL and is read
            // on each call.
            ResultInfo resultInfo = RestUtil.getInstance().send(
                RequestMethod.POST, urlService.getNmsUrl().getAttestTaskQueryUrl(), restfulParametes);

            // check nms响应结果
            if (resultInfo.getHttpCode() == 200) {
                // Only the neAttestationTaskStatus list of the reply is used, and it is passed
                // with taskRecordMap to compareTask.
                TaskResDto response = JsonTool.getInstance().stringToObject(resultInfo.getResContent(), TaskResDto.class);
                List<TaskRes> taskResList = response.getNeAttestationTaskStatus();

                // 校验
                attestTaskService.compareTask(taskRecordMap, taskResList);
            } else {
                // 把消息放入查询队列
                LOGGER.info("res is not 200,retry query queue,task size:{}", taskRecordMap.size());
                for (Map.Entry<String, TaskRecord> data : taskRecordMap.entrySet()) {
                    // The cache key is the message type that RhmConstant.getStatusToMsg() maps
                    // from this task's topic, so every record of one query returns under the same
                    // key. For example, three records on a 503 reply yield three putCache calls
                    // with one key.
                    taskCache.putCache(RhmConstant.getStatusToMsg().get(topic), data.getValue());
                }
            }
        } catch (ServiceException e) {
            // On a ServiceException the records are requeued, as on the non-200 path, and the detail is logged.
            LOGGER.error("Task Thread Processing Error: {}, retry query queue,task size:{}", e.getMessage(),
                taskRecordMap.size());
            // Mirrors the non-200 branch, so a failed query and an exception leave the task
            // records in the same state.
            for (Map.Entry<String, TaskRecord> data : taskRecordMap.entrySet()) {
                taskCache.putCache(RhmConstant.getStatusToMsg().get(topic), data.getValue());
            }
        }
    }
}
