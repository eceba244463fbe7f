/*
 * Handles a full-scope sync for NE objects. Every object row created before the sync time is
 * removed in batches of 100, together with its boards, reports and history reports. The sync is
 * then closed through endDeal, and a WebSocket message announces new object info. A data access
 * error stops the purge but not these closing steps.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.scopeimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEScopeAbstract;
import com.huawei.trustcenter.trustattestationservice.utils.WebSocketUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class NEAllScopeImpl extends NEScopeAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NEAllScopeImpl.class);

    private final ScopeTypeEnum scopeType = ScopeTypeEnum.ALL;
    @Override
    public int dealData(SyncDto dataInfo) {
        try {
            int deleteSize = objectInfoDao.findSizeLessCreateTime(dataInfo.getCreateTime());
            int batchCount = 100;
            // Ceiling division fixes the number of passes once, before the loop starts: 250 rows
            // give 2 + 1 = 3 passes, and 0 rows give none.
            int i = deleteSize/batchCount + (deleteSize%batchCount == 0 ? 0 : 1);
            while (i > 0) {
                // Each pass queries again for matching rows, because the rows removed in the
                // previous pass no longer qualify.
                List<Long> ids = objectInfoDao.findIdLessCreateTime(dataInfo.getCreateTime(), batchCount);
                // Device ids are read through the boards before those boards are deleted, since
                // deleting boards first would leave nothing to look the ids up by.
                List<String> deviceIds = boardInfoDao.findIdByObjectInfoId(ids);
                historyReportInfoDao.deleteByDeviceIds(deviceIds);
                reportInfoDao.deleteByDeviceIds(deviceIds);
                boardInfoDao.deleteByObjectInfoId(ids);
                objectInfoDao.deleteByIds(ids);
                i--;
            }
        } catch (DataAccessException e) {
            LOGGER.error(e.getMessage());
        }
        endDeal(dataInfo);
        WebSocketUtil.sendToWebSocket("HiSec.trustCenter.sendNewObjectInfo","sendNewObjectInfo");
        return 0;
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }
}
