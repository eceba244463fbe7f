/*
 * Builds the module version report for one network element from the RA client's response and
 * queues a VersionTask on a thread pool for asynchronous processing. Only the first record's data
 * is used: the versions come from its inline resultMsg when present, otherwise from the response
 * file it names. Missing versions, device errors and unexpected failures are recorded through
 * attestProcessException with OTHERABNORMAL for both trust states, while a rejected submission is
 * rethrown as AMSException.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.google.gson.Gson;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.ResultMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.VersionResDto;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcess;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcessHofsImpl;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestVersionAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.VersionTask;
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

public class VersionResponseMessageHandler extends AttestResponseMessageHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(VersionResponseMessageHandler.class);

    /**
     * This field is overwritten from the application context at every dispatch, so the bean named
     * attestVersionAsynService must be registered there.
     */
    @Autowired
    private AttestVersionAsynService attestVersionService;

    @Override
    public void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException {
        attestVersionService = ApplicationContextProvider.
                getBean("attestVersionAsynService", AttestVersionAsynService.class);
        //读取ra client返回数据,封装处理version的Task放到线程池，异步处理后续逻辑
        if (taskRecords.isEmpty()) {
            // An empty record list is ignored without recording any status.
            return;
        }
        String neId = taskRecords.get(0).getNeId();
        try {
            taskFailed(taskRecords);
            ResultMsg resultMsg = taskRecords.get(0).getResultMsg();
            // The empty VersionResDto is kept only on the inline path. The file path replaces it
            // with whatever resMsgProcess returns, which may be null and is caught by the check
            // below.
            VersionResDto versionResDto = new VersionResDto();
            //如果resultMsg不为null，从resultMsg中获取版本信息，否则去读取消息文件。
            if (resultMsg == null) {
                LOGGER.info("resultMsg is null, get version by hofs.");
                ResMsgProcess resMsgProcess = new ResMsgProcessHofsImpl();
                versionResDto = resMsgProcess.resMsgProcess(taskRecords.get(0).getTaskId(),
                        taskRecords.get(0).getFileName(), VersionResDto.class);
            } else {
                LOGGER.info("get version from resultMsg field, resultMsg: {}", new Gson().toJson(resultMsg));
                versionResDto.setModuleVersions(resultMsg.getModuleVersions());
            }
            // Both paths must end with at least one module version. Otherwise param.verify.fail is
            // raised and recorded by the AMSException handler below, and nothing is sent to the
            // pool.
            if (versionResDto == null || versionResDto.getModuleVersions() == null ||
                    versionResDto.getModuleVersions().getModuleVersion() == null ||
                    versionResDto.getModuleVersions().getModuleVersion().isEmpty()) {
                LOGGER.error("The version obtained from RA Client is empty.");
                throw new AMSException("param.verify.fail");
            }
            versionResDto.setNeId(neId);
            VersionTask versionTask = new VersionTask(versionResDto, taskRecords.get(0).isManual());
            // The first record's manual flag decides both the task's mode and, through
            // judgeThreadName, the pool bean the task is submitted to.
            String threadPoolName = attestVersionService.judgeThreadName("versionThreadPool", taskRecords.get(0).isManual());
            //给线程池提交任务
            ThreadPoolExecutor versionThreadPool =
                    ApplicationContextProvider.getBean(threadPoolName, ThreadPoolExecutor.class);
            versionThreadPool.execute(versionTask);
        } catch (RejectedExecutionException e) {
            // This is rethrown from within a catch clause, so it bypasses the sibling AMSException
            // handler and reaches the caller without a recorded status.
            LOGGER.error("thread pool is full");
            throw new AMSException("thread pool is full.");
        } catch (DeviceException e) {
            // Unlike the quote and IMA handlers, version failures set both trust arguments to
            // OTHERABNORMAL.
            LOGGER.error("neId:{}, errorCode:{}", neId, e.getErrorCode());
            attestVersionService.attestProcessException(neId, e.getErrorCode(),
                    TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        } catch (AMSException e) {
            LOGGER.error("get version response error", e);
            attestVersionService.attestProcessException(neId, e.getErrorCode(),
                    TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        } catch (Throwable e) {
            LOGGER.error("get version catch all", e);
            attestVersionService.attestProcessException(neId, "sys.internal.err", TrustType.OTHERABNORMAL,
                    TrustType.OTHERABNORMAL);
        }
    }


}
