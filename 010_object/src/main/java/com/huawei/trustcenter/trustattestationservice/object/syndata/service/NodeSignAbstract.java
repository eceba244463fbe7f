package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;

/**
 * 节点同步结束抽象类
 */
public abstract class NodeSignAbstract {
    /**
     * 处理签名数据
     *
     * @param dataInfo 签名数据
     * @return 签名处理条数
     */
    public abstract int dealData(SyncDto dataInfo);

    /**
     * 获取签名类型
     *
     * @return 签名类型
     */
    public abstract SignTypeEnum getSignType();
}
