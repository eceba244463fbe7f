/*
 * Builds an NmsTypeDto from the installed network type and the server's current UTC offset, and
 * marks a failure to read the type with an error code.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustwebsite.dto.NmsEnum;
import com.huawei.cloudsop.trustwebsite.dto.NmsTypeDto;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统工具
 */
public class NmsTypeTool {
    private static final Map<String, NmsEnum> NMS_TYPE_MAP = new HashMap();

    static {
        NMS_TYPE_MAP.put("MAE", NmsEnum.MAE);
        NMS_TYPE_MAP.put("NCE", NmsEnum.NCE);
        NMS_TYPE_MAP.put("MAE-CN", NmsEnum.MAE_CN);
    }

    /**
     * 查询设备nms类型
     *
     * @return nms类型
     */
    public static NmsTypeDto queryNmsType() {
        NmsTypeDto nmsTypeDto = new NmsTypeDto();
        try {
            String nmsType = InstallParameterUtil.getNetworkType();
            // A type that is not in the map gives a null NmsType, while the error code is still
            // set to "0".
            nmsTypeDto.setNmsType(NMS_TYPE_MAP.get(nmsType));
            nmsTypeDto.setErrorCode("0");
            Calendar calendar = Calendar.getInstance();
            // Both offsets are in milliseconds and are negated: UTC+8 without daylight saving
            // gives -(28800000 + 0) = -28800000.
            int timezoneOffset = -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
            nmsTypeDto.setDateZoneOffset(timezoneOffset);
        } catch (ServiceException e) {
            // On failure the offset is never set, so the DTO keeps its default value.
            nmsTypeDto.setErrorCode("read.configure.error");
        }
        return nmsTypeDto;
    }
}
