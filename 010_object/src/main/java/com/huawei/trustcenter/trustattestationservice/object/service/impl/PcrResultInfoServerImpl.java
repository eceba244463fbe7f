/*
 * Reads the detail rows of a named PCR component through PcrComDetailDao and reshapes them into
 * lookups used during attestation. The lookups are PCR indexes as strings or as sorted integers, a
 * sorted index array keyed by whether PCR 10 is required, a per-index required flag, and indexes
 * grouped by measure type. Each method makes its own DAO call and keeps no state between calls.
 * The list and array forms throw DataAccessException when the name yields no rows, while
 * getPcrRequireMap returns an empty map instead.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.object.service.PcrResultInfoServer;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComDetailDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DataAccessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * pcr结果信息
 *
 */
@Service
public class PcrResultInfoServerImpl implements PcrResultInfoServer {
    /**
     * 依赖注入PcrComDetailDao
     */
    @Autowired
    private PcrComDetailDao pcrComDetailDao;

    /**
     * 获取PCR组件中的PCR列表
     *
     * @param pcrComName PCR组件名
     * @return PCR列表
     * @throws DataAccessException 抛出异常
     */
    @Override
    public List<String> getPcrList(String pcrComName) throws DataAccessException {
        List<PcrComDetail> pcrComDetails = pcrComDetailDao.getPcrComDetailByName(pcrComName);
        // A null result and an empty result are treated the same; both mean the component name has
        // no rows.
        if (pcrComDetails == null || pcrComDetails.size() == 0) {
            throw new DataAccessException("pcr.name.is.not.exist");
        }

        List<String> pcrList = new ArrayList<>();
        for (PcrComDetail pcrComDetail : pcrComDetails) {
            // Indexes keep the DAO order and become decimal strings, so index 7 becomes "7";
            // duplicate indexes are kept.
            pcrList.add(String.valueOf(pcrComDetail.getPcrIndex()));
        }
        return pcrList;
    }

    /**
     * 获取PCR组件中的PCR列表，转换为Integer类型
     *
     * @param pcrComName PCR组件名
     * @return PCR列表：List<Integer></Integer>
     * @throws DataAccessException 抛出异常
     */
    @Override
    public List<Integer> getPcrListToInt(String pcrComName) throws DataAccessException {
        // Reuses getPcrList, so an unknown name throws the same exception, and parsing back
        // strings it built from ints cannot fail.
        List<String> pcrList = getPcrList(pcrComName);
        List<Integer> pcrs = new ArrayList<>();
        for (int i = 0; i < pcrList.size(); i++) {
            pcrs.add(Integer.parseInt(pcrList.get(i)));
        }
        // Sorting is numeric, so [10, 2, 7] becomes [2, 7, 10], whereas string order would put
        // "10" before "2".
        Collections.sort(pcrs);
        return pcrs;
    }

    /**
     * 根据组件模板名称获取boot组件PCR组件map
     *
     * @param pcrComName 模板名称
     * @return boot组件PCR组件map
     * @throws DataAccessException 数据库访问异常。
     */
    @Override
    public Map<Boolean, int[]> getPcrComMap(String pcrComName) throws DataAccessException {
        List<PcrComDetail> pcrComDetails = pcrComDetailDao.getPcrComDetailByName(pcrComName);
        if (pcrComDetails == null || pcrComDetails.size() == 0) {
            throw new DataAccessException("pcr.name.is.not.exist");
        }
        // The map always holds exactly one entry: the key is whether PCR 10 is required and the
        // value is the sorted array of all indexes.
        Map<Boolean, int[]> pcrComMap = new HashMap<>();
        int[] pcrs = new int[pcrComDetails.size()];
        // Stays false when no row has index 10; if several rows have index 10, the last one read
        // decides.
        boolean isCheckPcr10 = false;
        int index = 0;
        for (PcrComDetail pcrComDetail : pcrComDetails) {
            pcrs[index] = pcrComDetail.getPcrIndex();
            if (pcrComDetail.getPcrIndex() == 10) {
                isCheckPcr10 = pcrComDetail.isPcrRequire();
            }
            index++;
        }
        Arrays.sort(pcrs);
        pcrComMap.put(isCheckPcr10, pcrs);
        return pcrComMap;
    }

    /**
     * 根据模板获取PCR是否必选
     *
     * @param pcrComName PCR模板名称
     * @return 组件PCR与属性map
     */
    @Override
    public Map<String, Boolean> getPcrRequireMap(String pcrComName) {
        List<PcrComDetail> pcrComDetails = pcrComDetailDao.getPcrComDetailByName(pcrComName);
        // Unlike the list and array lookups, an unknown name yields an empty map rather than an
        // exception.
        if (pcrComDetails == null || pcrComDetails.size() == 0) {
            return new HashMap<>();
        }

        Map<String, Boolean> map = new HashMap<>();
        for (PcrComDetail pcrComDetail : pcrComDetails) {
            // Keys are the index as a string; a repeated index keeps the flag of the later row.
            map.put(String.valueOf(pcrComDetail.getPcrIndex()), pcrComDetail.isPcrRequire());
        }
        return map;
    }

    /**
     * 根据模板名称查询相应PCR列表
     *
     * @param pcrComName pcr组件名称
     * @return 测量类型与PCRList map
     */
    @Override
    public Map<PcrMeasureType, List<Integer>> getPcrMeasureTypeMap(String pcrComName) {
        Map<PcrMeasureType, List<Integer>> pcrMeasureTypeMap = new HashMap<>();
        List<PcrComDetail> pcrComDetails =
                pcrComDetailDao.getPcrComDetailByName(pcrComName);
        // Rows are grouped by measure type, and each list keeps the DAO order; an empty DAO result
        // gives an empty map.
        for (PcrComDetail pcrComDetail : pcrComDetails) {
            List<Integer> pcrList =
                    pcrMeasureTypeMap.getOrDefault(pcrComDetail.getPcrMeasure(), new ArrayList<>());
            pcrList.add(pcrComDetail.getPcrIndex());
            pcrMeasureTypeMap.put(pcrComDetail.getPcrMeasure(), pcrList);
        }

        return pcrMeasureTypeMap;
    }
}
