package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Reads and changes a device's upload status. Every operation may throw ServiceException.
 */
public interface UploadStatus {

    /**
     * 修改设备上传文件的状态.
     *
     * @param uploadNodeId
     *            节点标识.
     * @param uploadStatus
     *            上传信息.
     *
     * @throws ServiceException 异常信息
     */
    void modifyUploadStatus(String uploadNodeId, String uploadStatus) throws ServiceException;

    /**
     * 查找设备上传文件的状态.
     *
     * @param objectId
     *            设备ID.
     *
     * @return 上传状态.
     * @throws ServiceException 异常信息
     */
    String findUploadStatus(String objectId) throws ServiceException;
}
