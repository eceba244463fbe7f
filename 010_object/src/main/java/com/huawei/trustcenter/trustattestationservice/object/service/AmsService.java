/*
 * Contract for per-object-type handlers. Each implementation reports the object type it serves and
 * syncs one device's details for a user, returning a string and possibly throwing
 * ServiceException.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

/**
 * ams处理 接口 不同对象类型可以根据具体不同实现类处理
 *
 */
public interface AmsService {

    ObjectType getObjectType();

    /**
     * 同步设备信息
     */
    String deviceDetail(ObjectInfo objectInfo, String deviceId, String userName)
            throws ServiceException;
}
