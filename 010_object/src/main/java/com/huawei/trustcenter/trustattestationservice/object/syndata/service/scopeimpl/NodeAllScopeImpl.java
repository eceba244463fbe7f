/*
 * Handles a full-scope node sync by purging, in batches of 1000, boards created before the sync
 * time together with their reports and history reports, then closing the sync through endDeal.
 * Object rows are left in place, and no WebSocket message is sent.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.scopeimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeScopeAbstract;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class NodeAllScopeImpl extends NodeScopeAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeAllScopeImpl.class);
    private final ScopeTypeEnum scopeType = ScopeTypeEnum.ALL;
    @Override
    public int dealData(SyncDto dataInfo) {
        // 分批删除创建时间早于本次同步时间的单板及其报告
        try {
            int deleteSize = boardInfoDao.findSizeLessCreateTime(dataInfo.getCreateTime());
            int batchCount = 1000;
            // The number of passes is fixed up front by ceiling division: 2500 boards give 2 + 1 =
            // 3 passes.
            int i = deleteSize/batchCount + (deleteSize%batchCount == 0 ? 0 : 1);
            while (i > 0) {
                List<String> deviceIds = boardInfoDao.findIdLessCreateTime(dataInfo.getCreateTime(), batchCount);
                historyReportInfoDao.deleteByDeviceIds(deviceIds);
                reportInfoDao.deleteByDeviceIds(deviceIds);
                // Boards are removed after their reports, and each following pass fetches the ids
                // that still match the sync time.
                boardInfoDao.deleteById(deviceIds);
                i--;
            }
        } catch (DataAccessException e) {
            LOGGER.error("dealData error", e);
        }
        endDeal(dataInfo);
        return 0;
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }
}
