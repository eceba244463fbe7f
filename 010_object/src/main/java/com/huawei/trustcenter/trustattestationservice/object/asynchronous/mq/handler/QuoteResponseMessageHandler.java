/*
 * Collects the TPM 2.0 quote responses a device returned across one or more records, merges them
 * into a single QuoteResDto and queues a QuoteTask on a thread pool for asynchronous handling.
 * combineResponseMsg reads each record's file and concatenates the response lists.
 * dispatchChallengeMessage tags the result with the first record's neId and manual flag and picks
 * the pool by the name judgeThreadName returns. Validation and lookup errors become an
 * attestProcessException call with TRUSTED and OTHERABNORMAL, while a rejected submission is
 * rethrown as AMSException.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.AttestResponses;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteResDto;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcess;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcessHofsImpl;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestQuoteAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.QuoteTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuoteResponseMessageHandler extends AttestResponseMessageHandler{

    private static final Logger LOGGER = LoggerFactory.getLogger(QuoteResponseMessageHandler.class);

    @Override
    public void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException {
        // The service bean and the neId are fetched before the try, so a missing bean or an empty
        // record list propagates instead of being recorded.
        AttestQuoteAsynService attestQuoteAsynService = ApplicationContextProvider.
                getBean("attestQuoteAsynService", AttestQuoteAsynService.class);
        //读取ra client返回数据,封装处理quote的Task放到线程池，异步处理后续逻辑
        String neId = taskRecords.get(0).getNeId();
        try {
            taskFailed(taskRecords);
            QuoteResDto quoteResDto = combineResponseMsg(taskRecords);
            quoteResDto.setNeId(neId);
            QuoteTask quoteTask = new QuoteTask(quoteResDto, taskRecords.get(0).isManual());
            String threadPoolName = attestQuoteAsynService.judgeThreadName("quoteThreadPool", taskRecords.get(0).isManual());
            //给线程池提交任务
            ThreadPoolExecutor quoteThreadPool =
                    ApplicationContextProvider.getBean(threadPoolName, ThreadPoolExecutor.class);
            quoteThreadPool.execute(quoteTask);
        } catch (RejectedExecutionException e) {
            // This is thrown from a catch clause, so the sibling AMSException handler below does
            // not see it: the caller gets the rejection and no failure status is written.
            LOGGER.error("thread pool is full");
            throw new AMSException("thread pool is full.");
        } catch (DeviceException e) {
            LOGGER.error("quote neId:{}, errorCode:{}", neId, e.getErrorCode());
            attestQuoteAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
         } catch (AMSException e) {
            // This covers the param.verify.fail raised by combineResponseMsg when a record yields
            // no quotes; the exception's own error code is what gets recorded.
            LOGGER.error("quote file not found,{}", e);
            attestQuoteAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
        } catch (Throwable e) {
            LOGGER.error("quote catch all", e);
            attestQuoteAsynService.attestProcessException(neId, "sys.internal.err",
                    TrustType.TRUSTED, TrustType.OTHERABNORMAL);
        }
    }

    /**
     * Each record's file is parsed with the first record's task id. Every record must yield a
     * non-empty TPM 2.0 response list, or the whole batch fails with param.verify.fail. For
     * example, two records carrying 2 and 3 quotes produce one QuoteResDto holding 5 quotes in
     * record order. The returned object carries only the merged responses; the caller sets the
     * neId.
     */
    private QuoteResDto combineResponseMsg(List<TaskRecord> taskRecords) throws AMSException {
        List<QuoteRes> quoteResList = new ArrayList<QuoteRes>();
        for (TaskRecord taskRecord : taskRecords) {
            String fileName = taskRecord.getFileName();
            ResMsgProcess resMsgProcess = new ResMsgProcessHofsImpl();
            QuoteResDto quoteResDto = resMsgProcess.resMsgProcess(taskRecords.get(0).getTaskId(), fileName,
                    QuoteResDto.class);
            if (quoteResDto == null || quoteResDto.getAttestResponses() == null
                    || quoteResDto.getAttestResponses().getTpm20AttestationResponse() == null
                    || quoteResDto.getAttestResponses().getTpm20AttestationResponse().isEmpty()) {
                LOGGER.error("The quote obtained from RA Client is empty.");
                throw new AMSException("param.verify.fail");
            }
            quoteResList.addAll(quoteResDto.getAttestResponses().getTpm20AttestationResponse());
        }
        AttestResponses attestResponses = new AttestResponses();
        attestResponses.setTpm20AttestationResponse(quoteResList);
        QuoteResDto quoteResDto = new QuoteResDto();
        quoteResDto.setAttestResponses(attestResponses);
        return quoteResDto;
    }

}
