/*
 * Declares the data access operations for PcrBaseline records. It adds a delete and a lookup to
 * those inherited from Mapper.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.dao.Mapper;

import java.util.List;

/**
 * The two added methods take a String id, unlike the Long key of Mapper.
 */
public interface PcrBaselineMapper extends Mapper<PcrBaseline, Long> {
    /**
     * deletePcrBaseline
     *
     * @param id id
     */
    void deletePcrBaseline(String id);

    /**
     * findPcrBaseline
     *
     * @param id id
     * @return List<PcrBaseline>
     */
    List<PcrBaseline> findPcrBaseline(String id);
}
