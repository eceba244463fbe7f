/*
 * Handles the baseline response for one device. It first checks the records for device errors. It
 * then has ResMsgProcessHofsImpl unpack the first record's file into an output directory and
 * requires that directory to contain files. Finally it wraps the device id and directory in a
 * BaselineTask on a pool chosen by judgeThreadName. Every failure except a full pool is reported
 * through attestProcessException with OTHERABNORMAL for both status arguments, and is not
 * rethrown.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.trustcenter.trustattestationservice.mq.dto.baseline.BaselineRes;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcessHofsImpl;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestBaselineAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.BaselineTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.FileTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BaselineResponseMessageHandler
 *
 */
public class BaselineResponseMessageHandler extends AttestResponseMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineResponseMessageHandler.class);

    /**
     * dispatchChallengeMessage
     *
     * @param key
     * @param taskRecords
     * @throws AMSException
     */
    @Override
    public void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException {
        AttestBaselineAsynService attestBaselineAsynService =
                ApplicationContextProvider.getBean("attestBaselineAsynService",
                        AttestBaselineAsynService.class);
        // Read before the try so every catch can report against the device. An empty list throws
        // IndexOutOfBoundsException here, outside the try, and that exception leaves the method.
        String neId = taskRecords.get(0).getNeId();
        try {
            taskFailed(taskRecords);
            String fileName = taskRecords.get(0).getFileName();
            ResMsgProcessHofsImpl resMsgProcess = new ResMsgProcessHofsImpl();
            // Only the first record's task id and file name are used to build the baseline, even
            // when the list holds more records.
            String outputDir = resMsgProcess.resBaselineProcess(taskRecords.get(0).getTaskId(), fileName);
            // An empty directory raises "param.verify.fail". The AMSException catch below handles
            // it, so it is reported for the device rather than propagated.
            if (FileTool.getAllFiles(outputDir).isEmpty()) {
                LOGGER.error("The baseline obtained from RA Client is empty.");
                throw new AMSException("param.verify.fail");
            }

            BaselineRes baselineRes = new BaselineRes(neId, outputDir);
            // The manual flag is taken from the first record and drives both the task and the pool
            // name.
            BaselineTask baselineTask = new BaselineTask(baselineRes, taskRecords.get(0).isManual());
            String threadPoolName =
                    attestBaselineAsynService.judgeThreadName("baselineThreadPool", taskRecords.get(0).isManual());
            ThreadPoolExecutor baselineThreadPool = ApplicationContextProvider
                    .getBean(threadPoolName, ThreadPoolExecutor.class);
            baselineThreadPool.execute(baselineTask);
        } catch (RejectedExecutionException e) {
            LOGGER.error("thread pool is full");
            // An exception thrown inside a catch clause is not caught by the sibling clauses
            // below, so this AMSException leaves the method.
            throw new AMSException("thread pool is full.");
        } catch (DeviceException e) {
            LOGGER.error("neId:{}, errorCode:{}", neId, e.getErrorCode());
            attestBaselineAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        } catch (AMSException e) {
            LOGGER.error("get baseline response error", e);
            attestBaselineAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        } catch (Throwable e) {
            LOGGER.error("get baseline catch all", e);
            // Any other error is reported under the fixed code "sys.internal.err", because it
            // carries no error code of its own.
            attestBaselineAsynService.attestProcessException(neId, "sys.internal.err", TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        }
    }

}
