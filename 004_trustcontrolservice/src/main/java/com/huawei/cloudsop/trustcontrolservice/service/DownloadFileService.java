/*
 * Routes a download to the DownloadFileInterface implementation registered for the protocol named
 * in the DownloadInfo. The constructor indexes all implementations by getProtocolType once, and
 * downloadFile looks one up on each call.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ProtocolTypeEnum;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 下载文件服务
 *
 */
@Service
public class DownloadFileService {
    private  Map<ProtocolTypeEnum, DownloadFileInterface> downloadFileMap;

    /**
     * 初始化构造函数
     * @param interfaces 实现列表
     */
    public DownloadFileService(@Autowired List<DownloadFileInterface> interfaces) {
        // Collectors.toMap throws IllegalStateException if two implementations report the same
        // protocol, so bean creation fails.
        this.downloadFileMap = interfaces.stream()
                .collect(Collectors.toMap(DownloadFileInterface::getProtocolType, item -> item));
    }

    /**
     * 下载文件
     * @param downloadInfo 下载参数
     * @param fileInfoList 源资源信息
     * @param destPath 目的路径
     * @throws ServiceException 下载失败
     */
    public void downloadFile(DownloadInfo downloadInfo, List<FileInfo> fileInfoList, String destPath)
        throws ServiceException {
        // valueOf throws IllegalArgumentException for a protocol string matching no enum constant,
        // and a protocol with no registered implementation gives a NullPointerException from the
        // null lookup.
        downloadFileMap.get(ProtocolTypeEnum.valueOf(downloadInfo.getProtocol()))
                .downloadFile(downloadInfo, fileInfoList, destPath);
    }
}
