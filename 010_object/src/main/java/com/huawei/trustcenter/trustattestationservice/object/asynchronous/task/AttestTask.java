/*
 * Runs the first step of attestation for a batch of devices, handling each device in the given
 * list in turn. For each device it first requires a non-empty node list. It then checks the
 * device's Redis status record: the device is skipped while a spec sync holds its lock or while
 * its last update is under four hours old. When both checks pass, it initializes Redis data,
 * narrows the node list, sends a version request through CommonTask and marks the device
 * VERSION_REQUEST. Any failure is reported for that device alone, and the loop moves on to the
 * next one.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestVersionAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.InitRedisService;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 存放各种设备对象，逐个进行版本校验并发送版本请求
 *
 */
public class AttestTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestTask.class);

    /**
     * 设备节点超时时间, 4小时，单位ms
     */
    private static final int CLEAN_NODE_TIME = 4 * 3600 * 1000;

    /**
     * Device records to process; when null, run logs an error and returns before any bean lookup.
     */
    private List<AttestMqDto> initData;

    /**
     * Passed to CommonTask, where it selects the manual topic and is also written into the message
     * key.
     */
    private boolean isManual;

    /**
     * Redis维护设备节点信息的类
     */
    private NodeStatusRedisImpl nodeStatusRedis;

    /**
     * 版本信息校验类
     */
    private AttestVersionAsynService attestVersionService;

    /**
     * 初始化类
     */
    private InitRedisService initRedisService;

    /**
     * 服务状态类，用于判断规范同步是否加锁
     */
    private ServiceStatusService serviceStatusService;

    /**
     * Only stores the arguments; the service fields stay null until run calls initBean.
     */
    public AttestTask(List<AttestMqDto> initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    /**
     * Fetches the four collaborators by bean name from the application context, so they must be
     * resolved before the loop uses them.
     */
    private void initBean() {
        attestVersionService = ApplicationContextProvider
            .getBean("attestVersionAsynService", AttestVersionAsynService.class);
        nodeStatusRedis = ApplicationContextProvider
            .getBean("nodeStatusRedisImpl", NodeStatusRedisImpl.class);
        initRedisService = ApplicationContextProvider
            .getBean("initRedisService", InitRedisService.class);
        serviceStatusService = ApplicationContextProvider
            .getBean("serviceStatusService", ServiceStatusService.class);
    }

    @Override
    public void run() {
        if (initData == null) {
            LOGGER.error("init data is no AttestMqDto");
            return;
        }
        LOGGER.info("assign task size:{}", initData.size());
        // Must follow the null check and come before the loop, since every loop step uses these
        // beans.
        initBean();
        for (AttestMqDto attestMqDto : initData) {
            // Renames the worker thread per device so log lines show the current neId; after the
            // loop, the thread keeps the last device's name.
            Thread.currentThread().setName("Thread-" + attestMqDto.getNeId());
            // A null result means Redis has no status record for this device, which checkStatus
            // treats as free to start.
            NodeStatusInfo nodeStatusInfo = nodeStatusRedis.getValueByKey(attestMqDto.getNeId());
            String neId = attestMqDto.getNeId();
            // Short-circuit order matters: checkStatus can delete the device's Redis data, so it
            // runs only when the node list is non-empty.
            if (checkNode(attestMqDto.getNodeList(), neId) && checkStatus(nodeStatusInfo, neId)) {
                this.versionPro(attestMqDto);
            }
        }
    }

    /**
     * 版本处理部分 ：
     * 1. 初始化redis信息并校验版本、过滤主板；
     * 2. 构造版本请求并发送，更新设备状态
     *
     * @param attestMqDto 设备信息
     */
    private void versionPro(AttestMqDto attestMqDto) {
        LOGGER.info("Enter the versionPro Method, neId: {}", attestMqDto.getNeId());
        // Steps run in a fixed order: Redis is initialized before the baseline check, and each
        // filter replaces the node list that the next step and buildVersionReq read.
        try {
            // 1. 初始化redis服务器中信息
            initRedisService.initRedisService(attestMqDto);
            // 2. 版本信息校验
            attestMqDto.setNodeList(attestVersionService.judgeBiosBaseline(attestMqDto));
            // 3. 按照设备型号过滤不需要验证的主板
            attestMqDto.setNodeList(attestVersionService.filterNodeByBoardType(attestMqDto));
            // 4. 构造并发送版本请求
            String key = String.valueOf(UUID.randomUUID());
            RequestMsg versionRequest = attestVersionService.buildVersionReq(attestMqDto);
            // The same random UUID becomes both the message's task ID and the key that CommonTask
            // wraps into the queue message key.
            versionRequest.setTaskId(key);
            LOGGER.info("send version message, task id:{}, [neId]={}", key, versionRequest.getNeId());
            // The status is set to VERSION_REQUEST only after this send returns, so a failed send
            // leaves the previous status in place.
            CommonTask.sendRequest(versionRequest, key, isManual, "version");
            // 5.更新设备状态
            nodeStatusRedis.updateNodeStatus(versionRequest.getNeId(), NodeStatus.VERSION_REQUEST);
        } catch (DeviceException e) {
            LOGGER.error("DeviceException:{}", e.getMessage());
            // A DeviceException keeps its own error code; the other two catch blocks report the
            // fixed code "sys.internal.err".
            attestVersionService.attestProcessException(attestMqDto.getNeId(), e.getErrorCode(),
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException:{},{}", e.getId(), e.getMessage());
            attestVersionService.attestProcessException(attestMqDto.getNeId(), "sys.internal.err",
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
            LOGGER.error("Thread Processing Error", e);
        } catch (Throwable e) { // NOSONAR
            LOGGER.error("attesttask catch all", e);
            // 其他异常，按系统内部错误处理
            attestVersionService.attestProcessException(attestMqDto.getNeId(), "sys.internal.err",
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        }
    }

    /**
     * Returns true when no record exists. Example: with updateTime one hour ago, 3,600,000 <
     * 14,400,000, so it returns false; with five hours ago, or updateTime 0, the record is deleted
     * and it returns true.
     */
    private boolean checkStatus(NodeStatusInfo nodeStatusInfo, String neId) {
        if (nodeStatusInfo != null) {
            long currentTime = new Date().getTime();
            // 规范同步判断
            if (serviceStatusService.isObjectLock(currentTime, neId)) {
                LOGGER.error("spec sync in progress。[NEID]:{} ", neId);
                return false;
            }
            // 校验判断
            if (nodeStatusInfo.getUpdateTime() != 0L && (currentTime - nodeStatusInfo.getUpdateTime()) < CLEAN_NODE_TIME) {
                LOGGER.error("Verification in progress。[NEID]:{} ", neId);
                return false;
            }
            // Deletes the stale record so the new run starts from a clean state; this happens only
            // on the path that returns true.
            nodeStatusRedis.deleteAllDataByKey(neId);
        }
        return true;
    }

    /**
     * An empty list counts the same as null; both report "failed.to.sync.nodeId" and skip the
     * device.
     */
    private boolean checkNode(List<NodeInfo> nodeLists, String neId) {
        if (nodeLists == null || nodeLists.isEmpty()) {
            LOGGER.error("nodeList is null");
            attestVersionService.attestProcessException(neId, "failed.to.sync.nodeId",
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
            return false;
        }
        return true;
    }
}
