/*
 * Serializes an ExceptionDto to JSON and publishes it on the exception-handling topic through
 * RhMessageSender, turning a ServiceException into a false result. sendSystemLog builds the dto
 * from its arguments, sends it with msgType as the message id, and on a false result logs and
 * calls alarmToPlatForm, whose body here is empty.
 */
package com.huawei.cloudsop.trustcontrolservice.service.exceptionhandlerimpl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.constant.Topics;
import com.huawei.cloudsop.trustcontrolservice.dto.ExceptionDto;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhMessageSender;
import com.huawei.cloudsop.trustcontrolservice.service.ExceptionHandler;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Sends exception information to the exception handling topic.
 */
@Service
public class ExceptionHandlerImpl implements ExceptionHandler<ExceptionDto> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionHandlerImpl.class);

    /**
     * Send message to source Platform.
     * @param exceptionDto exceptionDto
     * @return boolean
     */
    @Override
    public boolean send(ExceptionDto exceptionDto, String id) {
        try {
            // The boolean returned by sendMsg is passed straight back; id and topic go along with
            // the JSON payload.
            return RhMessageSender.getInstance().sendMsg(JsonTool.getInstance()
                    .objectToString(exceptionDto), id, Topics.EXCEPTION_HANDING.getTopic());
        } catch (ServiceException e) {
            LOGGER.error("exception handler error. {}", e.getMessage());
            // Only ServiceException is mapped to false; any other exception from serialization or
            // sending propagates to the caller.
            return false;
        }
    }

    /**
     * alarm to nms.
     */
    @Override
    public void alarmToPlatForm(ExceptionDto exceptionDto) {
    }

    /**
     * log upload and send system log.
     *
     * @param errorCode error code
     */
    public void sendSystemLog(String errorCode, String msgType, String payload) {
        ExceptionDto exceptionDto = new ExceptionDto();
        exceptionDto.setMsgType(msgType);
        exceptionDto.setErrCode(errorCode);
        exceptionDto.setPayload(payload);
        // msgType is reused as the message id, so two logs with the same type share an id.
        boolean sendStatus = this.send(exceptionDto, msgType);
        if (!sendStatus) {
            LOGGER.error("sync net mq is unavailable.");
            this.alarmToPlatForm(exceptionDto);
        }
    }
}
