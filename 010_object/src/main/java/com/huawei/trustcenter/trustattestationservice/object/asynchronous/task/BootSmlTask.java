/*
 * Handles one device's boot measurement log response. It marks the device BOOT_RESPONSE, then has
 * the boot service verify the log, which fills a list of boards that passed. It then asks which of
 * those boards need an IMA step. If any do, it sends a batch IMA request as "ima_sml" and marks
 * the device IMA_REQUEST. If none do, it saves the node's attestation report directly, which ends
 * the chain without an IMA step. On failure, it reports the error with TRUSTED as the first trust
 * value.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestBootAsynService;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.ImaFileDetailDto;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ReportService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 解析sml报文，返回需要处理ima的板信息
 *
 */
public class BootSmlTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(BootSmlTask.class);

    /**
     * run reassigns all three annotated fields from the application context through initBean, so
     * the task does not rely on injection having filled them.
     */
    @Autowired
    private AttestBootAsynService attestBootAsynService;

    @Autowired
    private ReportService reportService;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    private LogResDto initData;

    private boolean isManual;

    /**
     * Only stores the arguments; the service fields are set later by initBean inside run.
     */
    public BootSmlTask(LogResDto initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    private void initBean() {
        attestBootAsynService = ApplicationContextProvider
            .getBean("attestBootAsynService", AttestBootAsynService.class);
        reportService = ApplicationContextProvider
            .getBean("reportService", ReportService.class);
        nodeStatusRedis = ApplicationContextProvider
            .getBean("nodeStatusRedisImpl", NodeStatusRedisImpl.class);
    }

    @Override
    public void run() {
        // A fresh UUID for each run; it names the thread, becomes the IMA batch task ID and is the
        // base of the queue key.
        String key = String.valueOf(UUID.randomUUID());
        Thread.currentThread().setName("boot-" + key + "-" + initData.getNeId());
        initBean();
        String neId = initData.getNeId();
        // Runs before the try block, so a failure here propagates out of run without being
        // reported.
        this.nodeStatusRedis.updateNodeStatus(neId, NodeStatus.BOOT_RESPONSE);
        try {
            // Starts empty and is filled by verifySmlInfo inside saveBootReport; it must be filled
            // before getSupportImaNodeId reads it.
            List<String> successBoardIds = new ArrayList<>();
            saveBootReport(initData, successBoardIds);
            List<ImaFileDetailDto> logRes = attestBootAsynService.getSupportImaNodeId(initData, successBoardIds);
            LOGGER.info("[getSupportImaNodeId] logRes size:{}", logRes.size());
            // An empty list means no board needs IMA processing, so the node report is saved at
            // once instead of sending a request.
            if (!logRes.isEmpty()) {
                RequestMsgBatch resIma = attestBootAsynService.getImaRequestMsg(logRes, initData.getNeId());
                resIma.setTaskId(key);
                LOGGER.info("send ima message.[neId]={}", neId);
                CommonTask.sendBatchRequest(resIma, key, isManual, "ima_sml");
                // Set only after the batch send returns.
                nodeStatusRedis.updateNodeStatus(initData.getNeId(), NodeStatus.IMA_REQUEST);
            } else {
                LOGGER.info("No board to process");
                this.reportService.saveNodeAttestReport(initData.getNeId());
            }
        } catch (DeviceException e) {
            LOGGER.error("neId:{}, errorCode:{}", neId, e.getErrorCode());
            // Unlike the other tasks, these error paths pass TrustType.TRUSTED as the first trust
            // argument and OTHERABNORMAL as the second.
            attestBootAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED,
                TrustType.OTHERABNORMAL);
        } catch (Throwable e) { // NOSONAR
            LOGGER.error("neId:{}, BootSml catch all", neId, e);
            attestBootAsynService.attestProcessException(neId, "sys.internal.err", TrustType.TRUSTED,
                TrustType.OTHERABNORMAL);
        }
    }

    /**
     * Only delegates to verifySmlInfo, which adds the passing board IDs to the caller's list.
     */
    private void saveBootReport(LogResDto initData, List<String> successBoardIds)
        throws DeviceException, NoSuchAlgorithmException {
        attestBootAsynService.verifySmlInfo(initData, successBoardIds);
    }
}
