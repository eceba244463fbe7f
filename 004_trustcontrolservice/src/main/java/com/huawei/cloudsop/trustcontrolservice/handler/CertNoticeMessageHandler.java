/*
 * Sends notification tasks to the NMS attest task URL and republishes the resulting task records
 * on their topics. dispatchMessage looks up the attest task and URL services, builds a TaskRequest
 * from the map with the notification type, and POSTs it as JSON. A reply other than HTTP 200 hands
 * the map to markFailedTask with RA-06001 and proxy.connect.fail and stops. Otherwise the reply is
 * parsed as a TaskResponse, its error code and message are copied onto each record, and each
 * record is sent as JSON keyed by its task id.
 */
package com.huawei.cloudsop.trustcontrolservice.handler;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustcontrolservice.TaskRequest;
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

public class CertNoticeMessageHandler extends AbstractMessageHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertNoticeMessageHandler.class);

    /**
     * Send to NMS
     *
     * @param map message map
     */
    @Override
    protected void dispatchMessage(Map<String, String> map) {
        LOGGER.info("dispatchMessage to notification send");
        AttestTaskService attestTaskService = ApplicationContextProvider.getBean("attestTaskService",
                AttestTaskService.class);
        UrlInitializeService urlService = ApplicationContextProvider.getBean("urlInitializeService",
                UrlInitializeService.class);
        // Starts empty and is passed into buildTaskReq; the loop at the end sends only the records
        // that call adds, so an empty list means nothing is republished.
        List<TaskRecord> taskRecords = new ArrayList<>();
        try {
            TaskRequest taskRequest = attestTaskService.buildTaskReq(map, "notification", taskRecords);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(JsonTool.getInstance().objectToString(taskRequest));
            ResultInfo resultInfo = RestUtil.getInstance().send(RequestMethod.POST,
                    urlService.getNmsUrl().getAttestTaskUrl(), restfulParametes);
            // Only exactly 200 counts: a 201 or 204 also goes to markFailedTask, and the return
            // means no records are republished.
            if (resultInfo.getHttpCode() != 200) {
                LOGGER.error("notification response is not 200");
                attestTaskService.markFailedTask(map, "notification", "RA-06001", "proxy.connect.fail");
                return;
            }
            //update task status
            TaskResponse taskResponse = new Gson().fromJson(resultInfo.getResContent(), TaskResponse.class);
            // A reply with success false is only logged; the loop still runs and stamps that
            // reply's error code and message on every record before it is sent.
            if (!taskResponse.getSuccess()) {
                LOGGER.error("send notification task failed, errCode:{},errMsg:{}",
                        taskResponse.getErrorCode(), taskResponse.getErrorMsg());
            }
            for (TaskRecord taskRecord : taskRecords) {
                taskRecord.setErrorCode(taskResponse.getErrorCode());
                taskRecord.setErrorMsg(taskResponse.getErrorMsg());
                // The topic is looked up in RhmConstant.getMsgToTopic() by the record's msgType,
                // and the task id is the message key.
                RhMessageSender.getInstance().sendMsg(
                        JsonTool.getInstance().objectToString(taskRecord),
                        taskRecord.getTaskId(),
                        RhmConstant.getMsgToTopic().get(taskRecord.getMsgType()));
            }
        } catch (ServiceException e) {
            // A ServiceException is logged, and every task in the map is marked failed, as on a
            // reply other than HTTP 200.
            LOGGER.error("Send Cert Notice Error:{}", e);
            attestTaskService.markFailedTask(map, "notification", "RA-06001", "proxy.connect.fail");
        }
    }
}
