package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DataAccessException;

import java.util.List;
import java.util.Map;

/**
 * Implementations turn a pcr mask string into PCR lists and groupings. The two map methods below
 * take the request string itself rather than a mask.
 */
public interface PcrResultInfoServer {
    /**
     * 根据pcr掩码获取pcr列表
     *
     * @param pcrMask pcr掩码值
     * @return pcr列表
     * @throws DataAccessException 数据库操作异常
     */
    List<String> getPcrList(String pcrMask) throws DataAccessException;


    /**
     * 根据pcr掩码获取整数形式的pcr列表
     *
     * @param pcrMask pcr掩码值
     * @return pcr列表
     * @throws DataAccessException 数据库操作异常
     */
    List<Integer> getPcrListToInt(String pcrMask) throws DataAccessException;

    /**
     * 根据pcr掩码获取pcr组合map
     *
     * @param pcrMask pcr掩码值
     * @return pcr组合map
     * @throws DataAccessException 数据库操作异常
     */
    Map<Boolean, int[]> getPcrComMap(String pcrMask) throws DataAccessException;

    /**
     * 获取pcr是否必需的map
     *
     * @param pcrComReqDto pcr组合请求
     * @return pcr是否必需的map
     */
    Map<String, Boolean> getPcrRequireMap(String pcrComReqDto);

    /**
     * 获取按度量类型分类的pcr
     *
     * @param pcrComReqDto pcr组合请求
     * @return Map<PcrMeasureType, List<Integer>> pcr度量分类
     */
    Map<PcrMeasureType, List<Integer>> getPcrMeasureTypeMap(String pcrComReqDto);
}
