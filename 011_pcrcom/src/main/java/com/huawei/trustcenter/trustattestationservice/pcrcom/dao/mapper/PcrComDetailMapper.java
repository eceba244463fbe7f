/*
 * Declares the mapper operations behind PcrComDetailDao: a read by name, a batch insert, a batch
 * delete by id and a batch update, plus a lookup by pid.
 */
package com.huawei.trustcenter.trustattestationservice.pcrcom.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;

import java.util.List;

public interface PcrComDetailMapper {
    List<PcrComDetail> getPcrComDetailByName(String pcrComName);

    List<PcrComDetail> findPcrDetailByPid(Long pid);

    void insertPcrComDetail(List<PcrComDetail> pcrComDetailList);

    void deleteAll(List<Long> idList);

    /**
     * Description: 更新pcr组件分量信息
     * @param pcrComDetailList 待更新的pcr分量集合
     */
    void update(List<PcrComDetail> pcrComDetailList);
}
