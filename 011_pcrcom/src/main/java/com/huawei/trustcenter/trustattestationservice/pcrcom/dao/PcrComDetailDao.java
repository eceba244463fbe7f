/*
 * Forwards reads, inserts, deletes and updates of PcrComDetail rows to the mapper that the
 * inherited getMapper supplies on each call. The only work done here is small guards and
 * conversions before each call.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dao;

import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.mapper.PcrComDetailMapper;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class PcrComDetailDao extends AbstractDao {
    public List<PcrComDetail> getPcrComDetailByName(String pcrComName) {
        PcrComDetailMapper pcrComDetailMapper = getMapper(PcrComDetailMapper.class);
        return pcrComDetailMapper.getPcrComDetailByName(pcrComName);
    }

    /**
     * Returns before fetching the mapper when the list is null or empty, so no batch insert runs
     * with nothing to write.
     */
    public void insertPcrComDetail(List<PcrComDetail> pcrComDetailList) {
        if (pcrComDetailList == null || pcrComDetailList.size() == 0) {
            return;
        }

        PcrComDetailMapper pcrComDetailMapper = getMapper(PcrComDetailMapper.class);
        pcrComDetailMapper.insertPcrComDetail(pcrComDetailList);
    }

    /**
     * Reduces the entities to their ids in list order and deletes by id. Duplicate entities give
     * duplicate ids in the list.
     */
    public void deleteAll(List<PcrComDetail> pcrComDetailList) {
        PcrComDetailMapper pcrComDetailMapper = getMapper(PcrComDetailMapper.class);
        List<Long> idList = new ArrayList<>();
        for (PcrComDetail pcrComDetail : pcrComDetailList) {
            idList.add(pcrComDetail.getId());
        }
        pcrComDetailMapper.deleteAll(idList);
    }

    /**
     * Description: 更新pcr组件详情
     * @param pcrComDetailList 待更新的pcr分量集合
     */
    public void update(List<PcrComDetail> pcrComDetailList) {
        // An empty list returns early without reaching the mapper. The list must not be null,
        // because isEmpty is called on it directly.
        if (pcrComDetailList.isEmpty()) {
            return;
        }
        PcrComDetailMapper pcrComDetailMapper = getMapper(PcrComDetailMapper.class);
        pcrComDetailMapper.update(pcrComDetailList);
    }
}
