/*
 * Sends one batch of attestation tasks to the network manager and routes the outcome. sendReq has
 * AttestTaskService build the request, passing it an empty record list. It POSTs the JSON to the
 * attest-task URL and hands the records and reply to manageResult. On an accepted batch, each
 * record goes to a status queue and gets a query expiry in Redis; on a rejected batch, each record
 * takes the error and goes to a result topic. A non-200 reply or a ServiceException marks the
 * whole batch in initData failed.
 */
package com.huawei.cloudsop.trustcontrolservice.tasks;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustcontrolservice.TaskRequest;
import com.huawei.cloudsop.trustcontrolservice.dao.redis.ExpiredRedisImpl;
import com.huawei.cloudsop.trustcontrolservice.dao.redis.RespMsgBatchRedis;
import com.huawei.cloudsop.trustcontrolservice.dto.ResultInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskResponse;
import com.huawei.cloudsop.trustcontrolservice.init.UrlInitializeService;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhMessageSender;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhmConstant;
import com.huawei.cloudsop.trustcontrolservice.service.AttestTaskService;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.RestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 定时发送询证请求
 *
 */
public class SendTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(SendTask.class);

    /**
     * kafka同步数据
     */
    private Map<String, String> initData;

    /**
     * 消息类型
     */
    private String msgType;

    /**
     * 任务初始化
     */
    private AttestTaskService attestTaskService;

    /**
     * 过期缓存调用实现类
     */
    private ExpiredRedisImpl expiredRedis;

    /**
     * 地址配置文件读取
     */
    private UrlInitializeService urlService;

    /**
     * 存储每次询证个数
     */
    private int numPerReq;

    /**
     * 重发结果包含信息
     */
    private RespMsgBatchRedis respMsgBatchRedis;

    /**
     * 响应消息
     *
     * @param initData 网元初始化
     * @param msgType 消息类型
     */
    public SendTask(Map<String, String> initData, String msgType) {
        this.initData = initData;
        this.msgType = msgType;
        // The class carries no Spring annotation, so its collaborators are looked up by bean name,
        // and a renamed bean breaks construction.
        attestTaskService = ApplicationContextProvider.getBean("attestTaskService", AttestTaskService.class);
        expiredRedis = ApplicationContextProvider.getBean("expiredRedisImpl", ExpiredRedisImpl.class);
        urlService = ApplicationContextProvider.getBean("urlInitializeService", UrlInitializeService.class);
        respMsgBatchRedis = ApplicationContextProvider.getBean("respMsgBatchRedis", RespMsgBatchRedis.class);
        // The per-request count is copied once here, so later changes to the service's value do
        // not reach this instance.
        numPerReq = attestTaskService.getSendNum();
    }

    /**
     * 发送初始化请求
     */
    public void sendReq() {
        try {
            // Starts empty and is passed to buildTaskReq; manageResult later iterates whatever the
            // list holds after that call.
            List<TaskRecord> taskRecords = new ArrayList<>();
            TaskRequest taskRequest = attestTaskService.buildTaskReq(initData, msgType, taskRecords);

            // 调用nms发送初始化接口
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(JsonTool.getInstance().objectToString(taskRequest));
            // The attest-task URL is read from the configuration service on each send, and the
            // reply's HTTP status and body come back in ResultInfo.
            ResultInfo resultInfo = RestUtil.getInstance().send(
                RequestMethod.POST, urlService.getNmsUrl().getAttestTaskUrl(), restfulParametes);

            // 处理返回的询证结果
            manageResult(taskRecords, resultInfo);
        } catch (ServiceException e) {
            LOGGER.error("Send Attest Processing Error:{}", e);
            // A ServiceException from building, sending or manageResult ends here. The batch in
            // initData is marked failed with code RA-00001 and key sys.internal.err, and the
            // exception is not rethrown.
            attestTaskService.markFailedTask(initData, msgType, "RA-00001", "sys.internal.err");
        }
    }

    /**
     * 处理返回的询证结果
     *
     * @param taskRecords 返回的询证结果
     * @param resultInfo 询证状态
     * @throws ServiceException 询证过程中时出现异常
     */
    private void manageResult(List<TaskRecord> taskRecords, ResultInfo resultInfo) throws ServiceException {
        // Only HTTP 200 counts as delivered. Any other status, such as 500, takes the final branch
        // and marks the batch failed with RA-06001.
        if (resultInfo.getHttpCode() == 200) {
            TaskResponse taskResponse = new Gson().fromJson(resultInfo.getResContent(), TaskResponse.class);

            // 任务下发成功
            if (taskResponse.getSuccess()) {
                // The network manager accepted the batch, so each record is forwarded for status
                // polling.
                for (TaskRecord taskRecord : taskRecords) {
                    LOGGER.info("send to query queue,task id:{}", taskRecord.getTaskId());
                    // The message key is the task id, and the destination is chosen per record by
                    // its own msgType through RhmConstant.getMsgToStatus().
                    RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(taskRecord),
                        taskRecord.getTaskId(), RhmConstant.getMsgToStatus().get(taskRecord.getMsgType()));
                    // After the message is sent, the Redis entry for the task id is reset to 0
                    // with the query expiry time from AttestTaskService.
                    expiredRedis.updateValueByKey(
                        taskRecord.getTaskId(), 0, attestTaskService.getQueryTaskExpiredTime());
                }
            } else {
                LOGGER.error("send {} task failed, errCode:{},errMsg:{}",
                    msgType, taskResponse.getErrorCode(), taskResponse.getErrorMsg());
                // The response carries one error code and message for the whole batch, and each
                // record here is given that same pair.
                for (TaskRecord taskRecord : taskRecords) {
                    // 增加失败错误码
                    attestTaskService.changeErrorMsg(taskRecord,
                        taskResponse.getErrorCode(), taskResponse.getErrorMsg());
                    // 任务入队失败，添加到结果发送状态表
                    respMsgBatchRedis.addValue(taskRecord.getTaskId(), taskRecord);
                    // The record is stored under its task id before the read, so the payload sent
                    // is read back from respMsgBatchRedis after this record is added. The topic
                    // comes from RhmConstant.getMsgToTopic() by the record's msgType.
                    RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(
                        respMsgBatchRedis.getAllValueByIndex(taskRecord.getTaskId())), taskRecord.getTaskId(),
                        RhmConstant.getMsgToTopic().get(taskRecord.getMsgType()));
                }
            }
        } else {
            LOGGER.error("{} response is not 200", msgType);
            // No records are sent on this path; failure is recorded for the batch in initData with
            // code RA-06001 and key proxy.connect.fail.
            attestTaskService.markFailedTask(initData, msgType, "RA-06001", "proxy.connect.fail");
        }
    }
}
