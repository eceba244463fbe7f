/*
 * Handles a DELETE batch of network elements by removing, for each element id, the object record
 * and the board, report and history report data tied to it. Each element is deleted in its own try
 * block, so a DataAccessException on one is logged and the remaining elements still run. The
 * method returns 0 either way.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.optimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NetElementData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEOptAbstract;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class NEDeleteOptImpl extends NEOptAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NEDeleteOptImpl.class);
    private final OptTypeEnum optType = OptTypeEnum.DELETE;

    @Override
    public int operateData(List<NetElementData> dataInfo, ObjectType objectType) {
        LOGGER.info("delete net:{}", getNeIdList(dataInfo));
        for (NetElementData netElementData : dataInfo) {
            try {
                deleteNeAssociateData(netElementData.getNeId());
            } catch (DataAccessException e) {
                LOGGER.error("delete error, neId:{}, error:{}", netElementData.getNeId(), e);
            }
        }
        return 0;
    }

    @Override
    public OptTypeEnum getOperateType() {
        return this.optType;
    }

    private int deleteNeAssociateData(String neId) {
        // The device ids are read from the board rows before those rows are deleted, because both
        // report deletions use them; the object row is removed last and its delete result is
        // returned.
        Long id = objectInfoDao.findIdByNeId(neId);
        List<String> deviceIds = boardInfoDao.findIdByObjectInfoId(id);
        historyReportInfoDao.deleteByDeviceIds(deviceIds);
        reportInfoDao.deleteByDeviceIds(deviceIds);
        boardInfoDao.deleteByObjectInfoId(id);
        return objectInfoDao.deleteById(id);
    }
}
