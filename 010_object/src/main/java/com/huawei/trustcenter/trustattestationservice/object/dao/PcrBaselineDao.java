/*
 * Reads and deletes PCR baseline rows through PcrBaselineMapper and turns a node's baseline list
 * into a map keyed by PCR index. findPcrSnapshotBaseline first passes the given id to
 * BoardInfoMapper.findDeviceIdByBoardId, then reads the baselines stored under the id that call
 * returns.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.BoardInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.PcrBaselineMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractBaseDao;
import com.huawei.trustcenter.trustattestationservice.utils.dao.Mapper;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 节点pcr基线 dao.
 *
 */
@Component
public class PcrBaselineDao extends AbstractBaseDao<PcrBaseline, Long> {

    /**
     * Supplies PcrBaselineMapper to AbstractBaseDao as its Mapper<PcrBaseline, Long>.
     */
    @Override
    public Mapper<PcrBaseline, Long> getMapper() {
        return getMapper(PcrBaselineMapper.class);
    }

    /**
     * 根据nodeInfoId删除基线值.
     *
     * @param nodeInfoId
     *            节点id
     */
    public void deletePcrBaseline(String nodeInfoId) {

        PcrBaselineMapper pcrBaselineMapper = getMapper(PcrBaselineMapper.class);
        pcrBaselineMapper.deletePcrBaseline(nodeInfoId);
    }

    /**
     * 根据nodeInfoId查询基线值.
     *
     * @param nodeInfoId
     *            nodeInfoId
     * @return PCR基线值
     */
    public Map<Integer, PcrBaseline> findPcrBaseline(String nodeInfoId) {
        PcrBaselineMapper pcrBaselineMapper = getMapper(PcrBaselineMapper.class);
        Map<Integer, PcrBaseline> map = new HashMap<>();
        for (PcrBaseline pcrBaseline : pcrBaselineMapper.findPcrBaseline(nodeInfoId)) {
            // If two rows share a PCR index, the later one overwrites the earlier; no rows gives
            // an empty map.
            map.put(pcrBaseline.getPcrIndex(), pcrBaseline);
        }
        return map;
    }
    
    /**
     * 根据单板标识查询其设备的基线值.
     *
     * @param nodeId nodeId
     * @return PCR索引到基线值的映射
     */
    public Map<String, String> findPcrSnapshotBaseline(String nodeId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // Whatever this returns is passed unchanged to findPcrBaseline below.
        String boardInfoId = boardInfoMapper.findDeviceIdByBoardId(nodeId);
        PcrBaselineMapper pcrBaselineMapper = getMapper(PcrBaselineMapper.class);
        Map<String, String> pcrMap = new HashMap<>();
        for (PcrBaseline pcrBaseline : pcrBaselineMapper.findPcrBaseline(boardInfoId)) {
            // Keys are the index as a decimal string, so index 10 becomes "10", and values are
            // only the baseline strings.
            pcrMap.put(pcrBaseline.getPcrIndex().toString(), pcrBaseline.getBaselineValue());
        }
        return pcrMap;
    }
}
