package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;

/**
 * 网元同步结束抽象类
 */
public abstract class NESignAbstract {
    /**
     * 处理签名数据
     *
     * @param dataInfo 签名数据
     * @return 处理条数
     */
    public abstract int dealData(SyncDto dataInfo);

    /**
     * 获取签名数据类型
     *
     * @return 签名数据类型
     */
    public abstract SignTypeEnum getSignType();
}
