/*
 * Carries out one deferred baseline task chosen by an integer code. Because the bean is
 * prototype-scoped, each lookup returns a new instance, so the type and path DTO set on it belong
 * to that one task. The caller sets the type, and the DTO for a sync, before handing the instance
 * to an executor as a Runnable or a Callable.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service;

import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;
import com.huawei.trustcenter.trustattestationservice.baseline.service.impl.SynBaselineImpl;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * baseline asynchronous thread
 *
 */
@Component("baselineAsyncThread")
@Scope("prototype")
public class BaselineAsyncThread implements Runnable, Callable<String> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineAsyncThread.class);


    @Autowired
    private BaselineService baselineService;

    @Autowired
    private SynBaselineImpl synBaselineImpl;

    /**
     * Left unset, this stays 0, so run performs the delete task.
     */
    private int asyncBaselineType;

    private BaselinePathDto baselinePathDto;

    @Override
    public void run() {
        LOGGER.info("asynchronous process baseline thread");
        // 0 removes records left in DELETE_ING, 1 syncs baseline files using baselinePathDto, and
        // any other value only logs.
        switch (asyncBaselineType) {
            case 0:
                baselineService.deleteFailedBaselines();
                break;
            case 1:
                synBaselineImpl.syncBaselineFile(baselinePathDto);
                break;
            default:
                break;
        }
        LOGGER.info("asynchronous process thread end.");
    }

    @Override
    public String call() throws Exception {
        // Wraps run so the task can be submitted as a Callable; the empty string carries no
        // result.
        run();
        return "";
    }

    public int getAsyncBaselineType() {
        return asyncBaselineType;
    }

    public void setAsyncBaselineType(int asyncBaselineType) {
        this.asyncBaselineType = asyncBaselineType;
    }

    public BaselinePathDto getBaselinePathDto() {
        return baselinePathDto;
    }

    public void setBaselinePathDto(BaselinePathDto baselinePathDto) {
        this.baselinePathDto = baselinePathDto;
    }
}
