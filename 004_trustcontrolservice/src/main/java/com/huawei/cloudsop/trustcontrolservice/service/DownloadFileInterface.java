package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ProtocolTypeEnum;

import java.util.List;

/**
 * 下载文件接口
 */
public interface DownloadFileInterface {
    /**
     * 下载文件
     * @param downloadInfo 下载参数
     * @param fileInfoList 资源信息
     * @param destPath 目的路径
     * @throws ServiceException 下载失败
     */
    void downloadFile(DownloadInfo downloadInfo, List<FileInfo> fileInfoList, String destPath)
        throws ServiceException;


    /**
     * 根据传入判断用哪个实现
     * @return 协议类型
     */
    ProtocolTypeEnum getProtocolType();
}
