/*
 * Parses one data line into a DataInfo by delegating to the ResolveDataAbstract implementation
 * registered for its source type. The constructor indexes all implementations by getSourceType,
 * and duplicate source types make toMap throw during bean creation.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.JsonSyntaxException;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DefaultDataInfo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 解析来源资源结果
 *
 */
@Component
public class ResolveDataService {

    private Map<SourceTypeEnum, ResolveDataAbstract> resolveDataMap;


    /**
     * 初始化构造函数
     * @param interfaces 实现列表
     */
    public ResolveDataService(@Autowired List<ResolveDataAbstract> interfaces) {
        resolveDataMap = interfaces.stream()
                .collect(Collectors.toMap(ResolveDataAbstract::getSourceType, item -> item));
    }

    /**
     * 解析单条数据
     * @param jsonStr 数据字符串
     * @param sourceType 来源类型
     * @param objectType  资源类型
     * @return 通用设备
     */
    public DataInfo resolverData(String jsonStr, SourceTypeEnum sourceType, ObjectType objectType) {
        DataInfo dataInfo;
        try {
            // Only JSON syntax errors fall back to DefaultDataInfo; a source type with no
            // implementation raises a NullPointerException, which is not caught here.
            dataInfo = resolveDataMap.get(sourceType).resolveData(jsonStr, objectType);
        } catch (JsonSyntaxException e) {
            //解析失败，用默认解析
            dataInfo = new DefaultDataInfo();
        }
        return dataInfo;
    }
}
