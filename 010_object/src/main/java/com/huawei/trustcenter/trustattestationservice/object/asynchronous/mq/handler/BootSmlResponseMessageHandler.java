/*
 * Handles the boot measurement log response for one device. After the device-error check,
 * attestBootAsynService.combineResponseMsg merges all the task records into one LogResDto, which
 * is tagged with the first record's device id. That DTO is then queued as a BootSmlTask on a pool
 * chosen by judgeThreadName. Failures other than a full pool are reported through
 * attestProcessException with TrustType.TRUSTED and then OTHERABNORMAL. The baseline and
 * certificate handlers instead pass OTHERABNORMAL twice.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestBootAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.BootSmlTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * BootSmlResponseMessageHandler
 *
 */
public class BootSmlResponseMessageHandler extends AttestResponseMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(BootSmlResponseMessageHandler.class);
    /**
     * The field is reassigned from the application context on every call, so the method works
     * whether or not injection filled it.
     */
    @Autowired
    private AttestBootAsynService attestBootAsynService;

    @Override
    public void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException {
        attestBootAsynService = ApplicationContextProvider.getBean("attestBootAsynService",
                AttestBootAsynService.class);
        // Read before the try so the catch clauses can name the device. An empty record list
        // throws here, and that exception leaves the method.
        String neId = taskRecords.get(0).getNeId();
        try {
            taskFailed(taskRecords);
            LogResDto logResDto = attestBootAsynService.combineResponseMsg(taskRecords);
            // The neId is set after merging, so the first record's device id overrides whatever
            // the merge produced.
            logResDto.setNeId(neId);
            BootSmlTask bootSmlTask = new BootSmlTask(logResDto, taskRecords.get(0).isManual());
            String threadPoolName =
                    attestBootAsynService.judgeThreadName("bootSmlThreadPool", taskRecords.get(0).isManual());
            ThreadPoolExecutor bootSmlThreadPool = ApplicationContextProvider
                    .getBean(threadPoolName, ThreadPoolExecutor.class);
            bootSmlThreadPool.execute(bootSmlTask);
        } catch (RejectedExecutionException e) {
            LOGGER.error("thread pool is full");
            // This exception leaves the method, because the catch clauses after it do not handle
            // exceptions thrown from a sibling catch.
            throw new AMSException("thread pool is full.");
        } catch (DeviceException e) {
            LOGGER.error("neId:{}, errorCode:{}", neId, e.getErrorCode());
            attestBootAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
        } catch (AMSException e) {
            // The log line describes any AMSException raised by the merge as a missing boot file.
            LOGGER.error("neId:{}, boot file not found,errorCode:{}", neId, e.getErrorCode());
            attestBootAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
        } catch (Throwable e) {
            LOGGER.error("neId:{}, BootSml catch all", neId, e);
            attestBootAsynService.attestProcessException(neId, "sys.internal.err", TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
        }
    }
}
