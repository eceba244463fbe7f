/*
 * Turns the RA client's IMA measurement log response for one network element into an ImaSmlTask
 * and hands it to a thread pool, so the rest of the work runs off the message thread.
 * AttestImaAsynService combines the records into one LogResDto, which is tagged with the first
 * record's neId. The first record's manual flag and judgeThreadName then choose the pool bean. A
 * full pool reaches the caller as an AMSException; other failures are recorded through
 * attestProcessException with TRUSTED and OTHERABNORMAL.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestImaAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.ImaSmlTask;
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

public class ImaSmlResponseMessageHandler extends AttestResponseMessageHandler{

    private static final Logger LOGGER = LoggerFactory.getLogger(ImaSmlResponseMessageHandler.class);

    /**
     * The injected value is replaced from the application context at the start of every dispatch,
     * so the bean named attestImaAsynService must exist there.
     */
    @Autowired
    private AttestImaAsynService attestImaAsynService;

    @Override
    public void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException {
        attestImaAsynService = ApplicationContextProvider.getBean("attestImaAsynService", AttestImaAsynService.class);
        //读取ra client返回数据,封装处理ima的Task放到线程池，异步处理后续逻辑
        String neId = taskRecords.get(0).getNeId();
        // neId is read before the try, so an empty record list throws IndexOutOfBoundsException
        // straight to the caller.
        try {
            taskFailed(taskRecords);
            LogResDto logResDto = attestImaAsynService.combineResponseMsg(taskRecords);
            logResDto.setNeId(neId);
            ImaSmlTask imaSmlTask = new ImaSmlTask(logResDto, taskRecords.get(0).isManual());
            String threadPoolName = attestImaAsynService.judgeThreadName("imaSmlThreadPool", taskRecords.get(0).isManual());
            //给线程池提交任务
            ThreadPoolExecutor imaSmlThreadPool =
                    ApplicationContextProvider.getBean(threadPoolName, ThreadPoolExecutor.class);
            imaSmlThreadPool.execute(imaSmlTask);
        } catch (RejectedExecutionException e) {
            // An exception thrown from this catch clause is not seen by the sibling handlers
            // below, so a rejected task reaches the caller and no status is recorded for the neId.
            LOGGER.error("thread pool is full");
            throw new AMSException("thread pool is full.");
        } catch (AMSException | DeviceException e) {
            LOGGER.error("neId:{}, ima file not found,errorCode:{}", neId, e.getErrorCode());
            attestImaAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED, TrustType.OTHERABNORMAL);
        } catch (Throwable e) {
            LOGGER.error("neId:{}, IMASml catch all", neId, e);
            attestImaAsynService.attestProcessException(neId, "sys.internal.err", TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
        }
    }

}
