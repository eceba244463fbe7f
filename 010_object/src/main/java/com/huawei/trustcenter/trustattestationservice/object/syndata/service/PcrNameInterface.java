package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.List;

/**
 * 获取pcr名称
 */
public interface PcrNameInterface {
    /**
     * 获取pcrCom名称
     *
     * @param data           object信息
     * @param pcrComInfoList pcr软件信息表
     * @return pcr软件名称
     */
    String getPcrNameByObjectType(ObjectInfo data, List<PcrComInfo> pcrComInfoList);

    /**
     * 查询pcrCom
     *
     * @param objectType 对象类型
     * @return pcrCom集合
     */
    List<PcrComInfo> findPcrComInfoList(ObjectType objectType);
}
