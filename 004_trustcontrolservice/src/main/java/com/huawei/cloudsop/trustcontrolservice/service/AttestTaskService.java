/*
 * Turns batches of request messages into task requests for the proxy, and turns the proxy's task
 * statuses into response messages sent through RhMessageSender. State per task id is split across
 * stores: expiredRedis holds the query retry count, respMsgBatchRedis accumulates TaskRecords, and
 * reqMsgBatchRedis is cleared together with them when a task ends. taskCache takes back
 * still-running tasks, grouped by message type. buildTaskQueryReq fills a taskRecordMap that
 * compareTask then consumes, removing each answered task so sendNotExistInRes reports only the
 * tasks missing from the response. Each reported outcome sends the whole accumulated record list
 * for the task to the response topic of its message type.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.TaskRequest;
import com.huawei.cloudsop.trustcontrolservice.dao.redis.ExpiredRedisImpl;
import com.huawei.cloudsop.trustcontrolservice.dao.redis.ReqMsgBatchRedis;
import com.huawei.cloudsop.trustcontrolservice.dao.redis.RespMsgBatchRedis;
import com.huawei.cloudsop.trustcontrolservice.dto.RequestMsg;
import com.huawei.cloudsop.trustcontrolservice.dto.RhMsgKey;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;
import com.huawei.cloudsop.trustcontrolservice.dto.task.Task;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskCache;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskReqDto;
import com.huawei.cloudsop.trustcontrolservice.dto.task.TaskRes;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhMessageSender;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhmConstant;
import com.huawei.cloudsop.trustcontrolservice.tasks.SendTask;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.NmsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AttestTaskService {
    
    private final static Logger LOGGER = LoggerFactory.getLogger(AttestTaskService.class);

    // 最大重试次数
    @Value("${task.request.retry:3}")
    private int maxTaskRetry;

    //查询neproxy过期时间 -- redis时间
    @Value("${query.task.request.expired.time:1800}")
    private int queryTaskExpiredTime;

    //最大查询neproxy次数
    @Value("${query.task.request.retry:100}")
    private int maxTaskQueryRetry;

    //重试队列长度
    @Value("${retry.queue.size:100}")
    private int maxRetryQueue;

    //发送到neproxy的最大请求数量
    @Value("${request.ne.size:100}")
    private int sendNum;



    /**
     * retryQueryTask reads the per-task retry count here and treats RhmConstant.NOT_EXIST as an
     * expired task.
     */
    @Autowired
    private ExpiredRedisImpl expiredRedis;

    /**
     * RUNNING tasks are put back here under their message type, so they are queried again.
     */
    @Autowired
    private TaskCache taskCache;

    @Autowired
    private ReqMsgBatchRedis reqMsgBatchRedis;

    @Autowired
    private RespMsgBatchRedis respMsgBatchRedis;



    //=============================发送里面使用==============================

    /**
     * 构造neproxy请求
     * 将redis中获取到的数据转换为neproxy请求对象
     * @param initData RequestMsg
     * @param msgType 请求Dto对象中的类型
     * @param taskRecords 保存生成的任务记录
     * @return TaskRequest
     */
    public TaskRequest buildTaskReq(Map<String, String> initData, String msgType, List<TaskRecord> taskRecords) throws ServiceException {
        // Each map value is a JSON RequestMsg and each key a JSON RhMsgKey. For each entry, an
        // upload directory is created from neId and taskId, and one TaskRecord is appended to the
        // caller's list, in the same order as proxyInput. An empty map gives an empty proxy input.
        // A ServiceException partway through leaves taskRecords partly filled.
        TaskRequest taskRequest = new TaskRequest();
        List<RequestMsg> requestMsgs = new ArrayList<>();
        for (Map.Entry<String, String> entry : initData.entrySet()) {
            LOGGER.info("build send task id:{},msg type:{}", entry.getKey(), msgType);

            //每一个值都自己反序列化生成对象
            RequestMsg valueTmp = JsonTool.getInstance().stringToObject(entry.getValue(), RequestMsg.class);
            //在项目中创建hfs目录
            valueTmp.setFileUploadPath(NmsUtil.createHfsDirect(valueTmp.getNeId(), valueTmp.getTaskId()));

            //添加返回值List<RequestMsg>
            requestMsgs.add(valueTmp);

            //主键反序列化成key的类对象
            RhMsgKey rhMsgKey = new Gson().fromJson(entry.getKey(), RhMsgKey.class);

            //生成任务信息对象
            TaskRecord taskRecord = new TaskRecord();
            // The manual flag is the only field taken from the key. Task id and NE id come from
            // the value.
            taskRecord.setTaskId((valueTmp.getTaskId()));
            taskRecord.setMsgType(msgType);
            taskRecord.setManual(rhMsgKey.isManual());
            taskRecord.setNeId(valueTmp.getNeId());
            taskRecords.add(taskRecord);
        }
        taskRequest.setProxyInput(requestMsgs);
        return taskRequest;
    }

    //=================================查询 时使用===============================

    /**
     * 构造task查询请求（neproxy）
     *
     * @param initData 请求数据
     * @param taskRecordMap 请求任务信息
     * @return TaskReqDto 查询任务请求
     */
    public TaskReqDto buildTaskQueryReq(Map<String, String> initData, Map<String, TaskRecord> taskRecordMap) throws ServiceException {
        //任务查询请求
        TaskReqDto taskReqDto = new TaskReqDto();
        // Values are JSON TaskRecords. taskRecordMap is keyed by task id, so a repeated task id
        // keeps only its last record while taskInfos still lists it twice.
        List<Task> taskInfos = new ArrayList<>();
        for (Map.Entry<String, String> entry : initData.entrySet()) {

            //解析任务记录
            TaskRecord taskRecord = JsonTool.getInstance().stringToObject(entry.getValue(), TaskRecord.class);
            taskRecordMap.put(taskRecord.getTaskId(), taskRecord);
            LOGGER.info("build query task id:{},msg type:{}", taskRecord.getTaskId(), taskRecord.getMsgType());
            Task task = new Task();
            task.setTaskId(taskRecord.getTaskId());
            taskInfos.add(task);
        }

        taskReqDto.setTaskInfos(taskInfos);
        return taskReqDto;
    }

    /**
     *@Description:标记失败的任务和存储的数据
     *
     *@param data 发送的数据
     *@param msgType 消息类型
     *@param errorCode 错误码
     *@param errorMsg 错误信息
     */
    public void markFailedTask(Map<String, String> data, String msgType, String errorCode, String errorMsg) {
        // Each failed record is added to respMsgBatchRedis before sending, so the message carries
        // every record stored so far under that task id, not just this one. Only ServiceException
        // is caught, so the first failure skips the remaining entries.
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {

                //对map中每一个数据层层解析
                RequestMsg valueTmp = JsonTool.getInstance().stringToObject(entry.getValue(), RequestMsg.class);
                LOGGER.error("create task failed,neId:{},taskId:{},msgType:{}", valueTmp.getNeId(), valueTmp.getTaskId(), msgType);
                //获得主键
                RhMsgKey rhMsgKey = new Gson().fromJson(entry.getKey(), RhMsgKey.class);
                //生成请求对象
                TaskRecord taskRecord = new TaskRecord();
                taskRecord.setTaskId(valueTmp.getTaskId());
                taskRecord.setNeId(valueTmp.getNeId());
                taskRecord.setErrorCode(errorCode);
                taskRecord.setErrorMsg(errorMsg);
                taskRecord.setMsgType(msgType);
                taskRecord.setManual(rhMsgKey.isManual());
                //初始化错误redis数据
                respMsgBatchRedis.addValue(valueTmp.getTaskId(), taskRecord);
                //向rhm发送数据
                RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(respMsgBatchRedis.getAllValueByIndex(valueTmp.getTaskId())),
                    taskRecord.getTaskId(), RhmConstant.getMsgToTopic().get(msgType));
            }
        } catch (ServiceException e) {
            LOGGER.error("markFailedTask objectToString failed. {}", e);
        }
    }

    /**
     *@Description:对任务失败重试
     *
     *@param taskRecord 任务请求点对象
     *@throws ServiceException
     */
    public void retryQueryTask(TaskRecord taskRecord) throws ServiceException {
        
        String taskId = taskRecord.getTaskId();
        //先获取重试次数
        Integer count = expiredRedis.getValueByKey(taskId);

        LOGGER.info("send query task retry time:{},task id:{},msg:{}", count, taskId, taskRecord.getMsgType());
        //判断是否过期
        if (RhmConstant.NOT_EXIST.equals(count) || count >= maxTaskQueryRetry) {
            LOGGER.info("query task failed expired or over times,task id:{}，ne id：{}", taskId, taskRecord.getNeId());
            taskRecord.setErrorCode("RA-06001");
            taskRecord.setErrorMsg("proxy.task.expired");
            respMsgBatchRedis.addValue(taskId, taskRecord);
            RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(respMsgBatchRedis.getAllValueByIndex(taskId))
                , taskId, RhmConstant.getMsgToTopic().get(taskRecord.getMsgType()));
            expiredRedis.deleteById(taskId);
        } else {
            //遍历次数 + 1
            expiredRedis.updateValueByKey(taskId, count + 1);
            RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(taskRecord), taskId
                , RhmConstant.getMsgToStatus().get(taskRecord.getMsgType()));
        }
    }

    /**
     *@Description:比较请求和响应信息
     *
     *@param taskRecordMap 请求集合
     *@param taskResList 响应集合
     *@throws ServiceException
     */
    public void compareTask(Map<String, TaskRecord> taskRecordMap, List<TaskRes> taskResList) throws ServiceException {
        //把响应集合数据解析出来
        for (TaskRes taskRes : taskResList) {
            String status = taskRes.getStatus();
            String taskId = taskRes.getTaskId();
            TaskRecord taskRecord = taskRecordMap.get(taskId);
            //生成rhm发送通道
            String topic = RhmConstant.getMsgToTopic().get(taskRecord.getMsgType());
            // Removing each answered task before branching leaves in the map only tasks that the
            // response did not mention, and sendNotExistInRes handles those.
            taskRecordMap.remove(taskId);
            //判断是否成功
            if ("FINISHED".equals(status)) {
                //向redis中存入信息
                taskRecord.setErrorCode("success");
                // FINISHED stores a success record. If MsgBatchService still has request data for
                // this task id, a new SendTask sends it and the stores stay intact. For example,
                // with request data sent in two batches, the first FINISHED triggers the second
                // send. The second FINISHED finds nothing left, sends both stored records together
                // and clears all three stores.
                taskRecord.setFileName(taskRes.getFileName());
                taskRecord.setResultMsg(taskRes.getResultMsg());
                respMsgBatchRedis.addValue(taskId, taskRecord);
                //判断是否还有发送集合
                Map<String, String> oneMap = MsgBatchService.getSendMsg(taskId);
                if (!oneMap.isEmpty()) {
                    
                    //有的话再start一次
                    SendTask certTask = new SendTask(oneMap, taskRecord.getMsgType());
                    certTask.sendReq();
                } else {
                    //把一条消息(一个任务请求)下面的所有响应数据都打包发给rhm
                    List<TaskRecord> taskRecords = respMsgBatchRedis.getAllValueByIndex(taskId);
                    RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(taskRecords), taskId, topic);
                    //全部发送完成清空缓存
                    reqMsgBatchRedis.clearDataByKey(taskId);
                    respMsgBatchRedis.clearDataByKey(taskId);
                    expiredRedis.deleteById(taskId);
                }
                LOGGER.info("send response queue,task id:{},msg type:{}", taskId, taskRecord.getMsgType());
                continue;
            } else if ("RUNNING".equals(status)) {
                // 重新放入查询队列中
                LOGGER.info("retry query queue,task id:{}", taskId);
                // Nothing is sent and the retry count is untouched. The task only goes back to
                // taskCache to be queried again.
                taskCache.putCache(taskRecord.getMsgType(), taskRecord);
            } else {
                // neproxy返回失败
                LOGGER.error("securityproxy return failed:{},{}", taskRes.getErrorCode(), taskRes.getErrorMsg());
                // Any status other than FINISHED or RUNNING ends the task: the error is
                // translated, the accumulated list is sent, and all three stores are cleared.
                changeErrorMsg(taskRecord, taskRes.getErrorCode(), taskRes.getErrorMsg());
                respMsgBatchRedis.addValue(taskId, taskRecord);
                RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(respMsgBatchRedis.getAllValueByIndex(taskId)),
                    taskId, topic);
                expiredRedis.deleteById(taskId);
                reqMsgBatchRedis.clearDataByKey(taskId);
                respMsgBatchRedis.clearDataByKey(taskId);
            }
        }
        sendNotExistInRes(taskRecordMap);
    }

    //处理响应中不存在的任务，按失败发送
    private void sendNotExistInRes(Map<String, TaskRecord> taskRecordMap) throws ServiceException {
        // Each leftover task gets RA-06001/proxy.task.fail and is reported with its accumulated
        // records.
        if (!taskRecordMap.isEmpty()) {
            LOGGER.info("req is not equal res");
            for (Map.Entry<String, TaskRecord> entry : taskRecordMap.entrySet()) {
                LOGGER.info("err:{},{}", entry.getValue().getTaskId(), entry.getValue().getNeId());
                TaskRecord taskRecord = entry.getValue();
                taskRecord.setErrorCode("RA-06001");
                taskRecord.setErrorMsg("proxy.task.fail");
                respMsgBatchRedis.addValue(taskRecord.getTaskId(), taskRecord);
                RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(respMsgBatchRedis.getAllValueByIndex(taskRecord.getTaskId())
                ), taskRecord.getTaskId(), RhmConstant.getMsgToTopic().get(taskRecord.getMsgType()));
            }
        }
    }

    /**
     * The error code is always set to RA-06001, and only the message comes from the proxy code.
     * For example, "0003" gives proxy.remote.attest.fail. An unknown or null code gives
     * proxy.system.error, and the proxy's own errorMsg is only logged.
     */
    public void changeErrorMsg(TaskRecord taskRecord, String errorCode, String errorMsg) {
        taskRecord.setErrorCode("RA-06001");
        String errorTmpMsg = RhmConstant.getErrorcodeToErrormsg().get(errorCode);
        if (errorTmpMsg == null) {
            LOGGER.info("can not find errcode:{},and errMsg:{},set proxy system error", errorCode, errorMsg);
            taskRecord.setErrorMsg("proxy.system.error");
        } else {
            taskRecord.setErrorMsg(errorTmpMsg);
        }
    }

    /**
     * Exposes configured values for other components. The defaults are 100 for the retry queue
     * size and for the send count, and 1800 for the query expiry time.
     */
    public int getMaxRetryQueue() {
        return maxRetryQueue;
    }

    public int getSendNum() {
        return sendNum;
    }

    public int getQueryTaskExpiredTime() {
        return queryTaskExpiredTime;
    }
}
