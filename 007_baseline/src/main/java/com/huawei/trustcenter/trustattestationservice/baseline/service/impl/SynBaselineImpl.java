/*
 * Handles the SYNC baseline mode by moving the baseline work off the request thread. dealBaseline
 * gives the request to a baselineAsyncThread bean, runs it on the asyncThreadPool executor and
 * answers at once with error code 0. syncBaselineFile does the actual work: it parses the file
 * through the inherited processBaselineFile and removes the synced version. It reports the outcome
 * only through audit logs, since no response is waiting.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service.impl;

import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineMode;
import com.huawei.trustcenter.trustattestationservice.baseline.service.AbstractSynchronousBaseline;
import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineAsyncThread;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.util.concurrent.ExecutorService;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 异步同步基准服务
 * 
 *
 */
@Service
public class SynBaselineImpl extends AbstractSynchronousBaseline {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SynBaselineImpl.class);
    
    /* 基准模式 */
    private BaselineMode baselineMode = BaselineMode.SYNC;
    
    @Autowired
    @Qualifier("asyncThreadPool")
    private ExecutorService asyncExecutorService;
    
    @Override
    public BaselineMode getBaselineMode() {
        return baselineMode;
    }
    
    @Override
    public RequestErrorDto dealBaseline(final BaselinePathDto baselinePathDto) {
        asyncExecutorSyncBaseline(baselinePathDto);
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        // Code 0 only means the task was queued; a failure in the file processing never reaches
        // this response.
        requestErrorDto.setErrorCode("0");
        return requestErrorDto;
    }
    
    /**
     * 异步同步基准
     * @param baselinePathDto baselinePathDto
     */
    private void asyncExecutorSyncBaseline(final BaselinePathDto baselinePathDto) {
        // The task is looked up from the application context on each call, and both setters must
        // run before execute so the worker sees this request's type and path.
        BaselineAsyncThread baselineAsyncThread = ApplicationContextProvider.getBean("baselineAsyncThread", BaselineAsyncThread.class);
        baselineAsyncThread.setAsyncBaselineType(1);
        baselineAsyncThread.setBaselinePathDto(baselinePathDto);
        asyncExecutorService.execute(baselineAsyncThread);
    }
    
    public void syncBaselineFile(final BaselinePathDto baselinePathDto) {
        LOGGER.info("process sync baseline file.");
        // The bare file name, without directories, is taken before processing so that both the
        // success and the failure audit entries can name the file.
        String fileName = FileUtils.getFile(baselinePathDto.getBaselineFile()).getName();
        try {
            // If processing throws AMSException, the version deletion and the success log below
            // are skipped.
            processBaselineFile(baselinePathDto.getBaselineFile());
            // 删除同步成功的基准版本
            deleteSuccessBaselineVersion(baselinePathDto.getBaselineVersion());
            SystemLogUtil.addRiskAuditLog("ams.sync.baseline", "0",
                    String.join(": ", MessageUtil.getMessage("ams.baseline.sync.success"), fileName));
        } catch (AMSException e) {
            // 这里将异常捕获之后直接打印日志，因为是异步上传没有对应的请求回复，无法利用全局异常对错误信息进行处理
            LOGGER.error("sync baseline process error.");
            // The failure entry uses the exception's error code as its result and builds its
            // detail with the inherited getSysLogDetail; exception types other than AMSException
            // are not caught here.
            SystemLogUtil.addMinorAuditLog("ams.sync.baseline", e.getErrorCode(),
                    getSysLogDetail(e.getErrorCode(), fileName));
        }
    }
}
