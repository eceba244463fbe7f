/*
 * Finishes a specific-scope node sync and starts manual attestation. The NE ids saved in Redis
 * under the sync time are marked as sync-finished, their boards are deleted, and the devices are
 * then unlocked. Afterwards, every object carrying the sync time is sent as a manual-attestation
 * JSON message to the MANUAL_ATTEST_ASSIGN topic. A ServiceException ends the work and is logged,
 * and 0 is returned whenever the method completes normally or that exception is caught.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.scopeimpl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.CommonTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.SyncObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.HistoryStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.SyncObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeScopeAbstract;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NodeSpecificScopeImpl extends NodeScopeAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeSpecificScopeImpl.class);

    private final ScopeTypeEnum scopeType = ScopeTypeEnum.SPECIFIC;
    @Autowired
    private SyncObjectRedisImpl syncObjectRedis;
    @Autowired
    private ServiceStatusService serviceStatusService;
    @Autowired
    private HistoryStatusRedisImpl historyStatusRedis;
    @Override
    public int dealData(SyncDto dataInfo) {
        try {
            // 按同步时间取出本次同步的设备，并记录同步完成状态
            SyncObjectInfo syncObjectInfo = syncObjectRedis.getValueByKey(String.valueOf(dataInfo.getCreateTime()));
            // The Redis lookup sits outside this try, so a failure there skips the unlock. Once
            // the lookup succeeds, the finally block unlocks the same id list even when a
            // ServiceException is thrown, and the outer catch then logs it.
            try {
                // Each listed NE id gets the SYNC_DEVICE_FINISH status with the value "0" in a
                // single batch call.
                historyStatusRedis.batchRecordStatus(syncObjectInfo.getNeIdList(), NodeStatus.SYNC_DEVICE_FINISH, "0");

                List<Long> objectInfoIdList = objectInfoDao.findObjectInfoId(syncObjectInfo.getNeIdList());
                // Board deletion is narrowed by both the object ids and this sync's creation time.
                boardInfoDao.deleteByObjectInfoIdAndCreateTime(objectInfoIdList, dataInfo.getCreateTime());
            } finally {
                // Devices are unlocked whether or not the steps above returned normally.
                serviceStatusService.unLockDevice(syncObjectInfo.getNeIdList());
            }
            List<AttestMqDto> attestMqDtos = objectInfoDao.findAttestObjectInfoByCreateTime(dataInfo.getCreateTime());
            setVerifyType(attestMqDtos);
            // A new random UUID on each call, combined with the manual flag, builds the message
            // key.
            String keys = CommonTask.generateKey(UUID.randomUUID().toString(), dataInfo.isManual());
            RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(attestMqDtos), keys,
                Topics.MANUAL_ATTEST_ASSIGN.getTopic());
        } catch (ServiceException e) {
            LOGGER.error("send RHM error:{}", e);
        }
        return 0;
    }

    /**
     * Marks every DTO as MANUAL in place before it is serialized; an empty list is sent unchanged.
     */
    private void setVerifyType(List<AttestMqDto> attestMqDtos) {
        for (AttestMqDto attestMqDto : attestMqDtos) {
            attestMqDto.setVerifyEnum(VerifyEnum.MANUAL);
        }
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }
}
