package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;

/**
 * 解析来源资源结果
 *
 */
public abstract  class ResolveDataAbstract {

    /**
     * 解析单条数据
     * @param jsonStr 数据字符串
     * @param objectType  资源类型
     * @return 通用设备
     */
    public abstract DataInfo resolveData(String jsonStr, ObjectType objectType);

    /**
     * 根据传入的枚举值选择用哪个实现
     * @return 来源类型
     */
    public abstract SourceTypeEnum getSourceType();
}
