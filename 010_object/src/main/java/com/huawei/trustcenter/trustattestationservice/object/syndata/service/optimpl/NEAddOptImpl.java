/*
 * Handles an ADD batch of network elements by turning each one into an ObjectInfo and saving the
 * whole batch at once. The PcrComInfo list for the object type is fetched once and reused for
 * every element. The conversion and the shared DAOs come from NEOptAbstract.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.optimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NetElementData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEOptAbstract;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class NEAddOptImpl extends NEOptAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NEAddOptImpl.class);
    private final OptTypeEnum optType = OptTypeEnum.ADD;

    @Override
    public int operateData(List<NetElementData> dataInfo, ObjectType objectType) {
        List<ObjectInfo> objectInfoList = new ArrayList<>();
        // Fetched once per batch rather than once per element, because the call takes only
        // objectType.
        List<PcrComInfo> pcrComInfoList = pcrNameInterface.findPcrComInfoList(objectType);
        for (NetElementData netElementData : dataInfo) {
            ObjectInfo objectInfo = netElementToObjectInfo(netElementData, objectType, pcrComInfoList);
            objectInfoList.add(objectInfo);
        }
        LOGGER.info("add net:{}", getNeIdList(dataInfo));
        try {
            // The batch is written with one saveAll call; a DataAccessException is logged and not
            // rethrown, and the method returns 0 whether or not the save worked.
            objectInfoDao.saveAll(objectInfoList);
        } catch (DataAccessException e) {
            LOGGER.error("add error:{}", e);
        }
        return 0;
    }

    @Override
    public OptTypeEnum getOperateType() {
        return this.optType;
    }
}
