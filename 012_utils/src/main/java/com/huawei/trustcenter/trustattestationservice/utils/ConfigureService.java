/*
 * Reports the deployment's network management type as a DTO. It reads the raw value from the
 * environment through InstallParameterUtil, maps it to an NmsEnum, and sets error code "0" on
 * success or "read.configure.error" on failure.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.talc.save.FileSave;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.dto.NmsTypeDto;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * configure service.
 */
@Service
public class ConfigureService {

    /**
     * This map has exact, case-sensitive keys, so "mae" or "NCE " does not match.
     */
    private static final Map<String, NmsEnum> NMS_TYPE_MAP = new HashMap<>();

    static {
        NMS_TYPE_MAP.put("MAE", NmsEnum.MAE);
        NMS_TYPE_MAP.put("NCE", NmsEnum.NCE);
        NMS_TYPE_MAP.put("MAE-CN", NmsEnum.MAE_CN);
    }

    /**
     * read nms system network type.
     *
     * @return the response of read nms type.
     */
    public NmsTypeDto queryNmsType() {
        NmsTypeDto nmsTypeDto = new NmsTypeDto();
        try {
            String nmsType = InstallParameterUtil.getNetworkType();
            FileSave.CbbSaveLogger.LOGGER.info("System nms type is: {}", nmsType);
            // An unmatched value gives a null NMS type, but the error code is still "0".
            nmsTypeDto.setNmsType(NMS_TYPE_MAP.get(nmsType));
            nmsTypeDto.setErrorCode("0");
        } catch (ServiceException e) {
            // A missing NETWORK_TYPE variable ends up here, and the NMS type is left unset.
            nmsTypeDto.setErrorCode("read.configure.error");
        }
        return nmsTypeDto;
    }
}
