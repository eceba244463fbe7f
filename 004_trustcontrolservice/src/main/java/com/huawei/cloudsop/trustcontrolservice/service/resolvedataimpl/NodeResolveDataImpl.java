/*
 * Parses CARD-source payloads with Gson, into DataComNodeData for NET_TYPE or WirelessNodeData for
 * WIRELESS_TYPE, and reports CARD as its source type. Unlike the network-element resolver, it has
 * no VIRTUAL_TYPE branch.
 */
package com.huawei.cloudsop.trustcontrolservice.service.resolvedataimpl;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataComNodeData;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DefaultDataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.WirelessNodeData;
import com.huawei.cloudsop.trustcontrolservice.service.ResolveDataAbstract;

import org.springframework.stereotype.Component;

/**
 * 解析网络Node板网元数据
 *
 */
@Component
public class NodeResolveDataImpl extends ResolveDataAbstract {
    /**
     * 源类型
     */
    private SourceTypeEnum sourceType = SourceTypeEnum.CARD;

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public DataInfo resolveData(String data, ObjectType objectType) {
        DataInfo dataInfo;
        // A null objectType throws NullPointerException at this switch, while VIRTUAL_TYPE and
        // HOST_TYPE both fall to the default branch.
        switch (objectType) {
            case NET_TYPE:
                dataInfo = new Gson().fromJson(data, DataComNodeData.class);
                break;

            case WIRELESS_TYPE:
                dataInfo = new Gson().fromJson(data, WirelessNodeData.class);
                break;

            default:
                // The raw data is not parsed on this path, so malformed input for an unsupported
                // type goes unnoticed.
                dataInfo = new DefaultDataInfo();
        }

        return dataInfo;
    }
}
