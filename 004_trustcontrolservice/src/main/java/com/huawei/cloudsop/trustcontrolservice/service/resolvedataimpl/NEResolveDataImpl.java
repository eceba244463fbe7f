/*
 * Parses network-element payloads and picks the DataInfo subtype from the object type. NET,
 * WIRELESS and VIRTUAL each have their own getData parser, and any other type gets a new
 * DefaultDataInfo. It reports NETWORK_ELEMENT as its source type.
 */
package com.huawei.cloudsop.trustcontrolservice.service.resolvedataimpl;

import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataComNetData;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DefaultDataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.VirtualNetData;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.WirelessNetData;
import com.huawei.cloudsop.trustcontrolservice.service.ResolveDataAbstract;

import org.springframework.stereotype.Component;

/**
 * 解析网络NE板网元数据
 *
 */
@Component
public class NEResolveDataImpl extends ResolveDataAbstract {
    /**
     * 源类型
     */
    private SourceTypeEnum sourceType = SourceTypeEnum.NETWORK_ELEMENT;

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public DataInfo resolveData(String data, ObjectType objectType) {
        DataInfo neDataInfo;
        // Switching on a null objectType throws NullPointerException, so callers must always pass
        // a type.
        switch (objectType) {
            case NET_TYPE:
                neDataInfo = DataComNetData.getData(data);
                break;

            case WIRELESS_TYPE:
                neDataInfo = WirelessNetData.getData(data);
                break;

            case VIRTUAL_TYPE:
                neDataInfo = VirtualNetData.getData(data);
                break;

            // HOST_TYPE and any other unlisted type land here; the payload string is discarded, so
            // no parsing error can arise on this path.
            default:
                neDataInfo = new DefaultDataInfo();
        }

        return neDataInfo;
    }
}
