/*
 * Cleans up after a specific-scope NE sync. The NE ids listed for this sync in Redis are compared
 * with the NE ids whose objects carry the sync time. Objects for the leftover ids are deleted
 * along with their boards and reports, and then a WebSocket notice is sent.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.scopeimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.SyncObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.SyncObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEScopeAbstract;
import com.huawei.trustcenter.trustattestationservice.utils.WebSocketUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NESpecificScopeImpl extends NEScopeAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NESpecificScopeImpl.class);

    private final ScopeTypeEnum scopeType = ScopeTypeEnum.SPECIFIC;
    @Autowired
    private SyncObjectRedisImpl syncObjectRedis;
    @Override
    public int dealData(SyncDto dataInfo) {
        // The Redis entry is keyed by the sync creation time written as a decimal string.
        SyncObjectInfo syncObjectInfo = syncObjectRedis.getValueByKey(String.valueOf(dataInfo.getCreateTime()));
        List<String> neIdList = syncObjectInfo.getNeIdList();
        List<String> returnNeIdList = objectInfoDao.findNeIdByCreateTime(dataInfo.getCreateTime());
        // removeAll changes the list held by the Redis value object. For example, listed [A, B, C]
        // with [A, C] returned leaves [B], so only B's data is removed.
        neIdList.removeAll(returnNeIdList);
        List<Long> objectInfoIdList = objectInfoDao.findObjectInfoId(neIdList);
        // Device ids are looked up through the boards, which is why the report deletions come
        // before the boards are deleted.
        List<String> deviceIds = boardInfoDao.findIdByObjectInfoId(objectInfoIdList);
        historyReportInfoDao.deleteByDeviceIds(deviceIds);
        reportInfoDao.deleteByDeviceIds(deviceIds);
        boardInfoDao.deleteByObjectInfoId(objectInfoIdList);
        objectInfoDao.deleteByIds(objectInfoIdList);
        WebSocketUtil.sendToWebSocket("HiSec.trustCenter.sendNewObjectInfo","sendNewObjectInfo");
        return 0;
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }
}
