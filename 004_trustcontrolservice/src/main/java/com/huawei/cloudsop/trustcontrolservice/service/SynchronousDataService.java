/*
 * Runs one data synchronisation for a source type. It asks ExportResourceService to export the
 * data, then passes that result to ExportTaskStatusService to get the task. It then rebuilds a
 * local "template" staging directory and downloads the task's files into a subdirectory named by
 * task id. The tar files there are unpacked in place, and DealFileService reads the directory to
 * send its contents. The task directory is deleted afterwards whether or not the steps succeed.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ExportResourceRes;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.dto.data.TaskRes;
import com.huawei.cloudsop.trustcontrolservice.util.FileTool;
import com.huawei.cloudsop.trustcontrolservice.util.TarUtil;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * RHM同步数据服务
 */
@Service
public class SynchronousDataService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynchronousDataService.class);
    /**
     * No leading separator here, because getFileDirect inserts File.separator itself.
     */
    private static final String DATA_DIRECT = "syn-task";

    private static final String TEMPLATE = "template";

    @Autowired
    private ExportResourceService exportResourceService;

    @Autowired
    private ExportTaskStatusService exportTaskStatusService;

    @Autowired
    private DownloadFileService downloadFileService;

    @Autowired
    private DealFileService dealFileService;

    public String getFileDirect() {
        return DefaultEnvUtil.getAppRoot() + File.separator + DATA_DIRECT;
    }

    /**
     * 数据同步
     * 
     * @param syncData 同步数据信息
     * @param sourceType 数据类型
     * @throws ServiceException 同步失败时抛出异常信息
     */
    public void synchronizeData(SyncData syncData, SourceTypeEnum sourceType) throws ServiceException {
        // 获取数据的下载路径
        ExportResourceRes exportResourceRes = exportResourceService.exportResource(syncData, sourceType);

        // 获取taskId
        TaskRes taskRes = exportTaskStatusService.exportTaskStatus(exportResourceRes, syncData);

        // Clears any staging left by an earlier run before the directory is recreated.
        FileTool.deleteDirectory(getFileDirect(), TEMPLATE);

        // 将解压文件目录创建
        String file = FileTool.createDirectory(getFileDirect(), TEMPLATE);
        // Example: app root "/opt/app" and task id "42" give "/opt/app/syn-task/template/42" on a
        // "/" system.
        String direct = FileTool.createDirectory(file, taskRes.getTaskId());
        try {
            // 下载文件
            downloadFileService.downloadFile(taskRes, taskRes.getFileInfoList(), direct);

            decompressFile(direct);

            // 同步数据到中心电脑
            dealFileService.readLineAndSendRHM(direct, syncData, sourceType);
        } catch (ServiceException e) {
            // The rethrown exception carries only the original detail message, not the caught
            // exception as its cause.
            throw new ServiceException(e.getOriginDetailMessage());
        } finally {
            // 删除中间的数据存储的文件目录
            FileTool.deleteDirectory(direct);
        }
    }

    /**
     * 下载文件解压
     *
     * @param destPath 解压路径
     * @throws ServiceException 解压失败时抛出异常信息
     */
    public void decompressFile(String destPath) throws ServiceException {
        File file = FileUtils.getFile(destPath);
        // The listing is taken before extraction, so files unpacked during the loop are not
        // themselves decompressed again; null means the path is missing or not a directory.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        for (File subFile : files) {
            // Every entry is unpacked into destPath regardless of its type, and the returned text
            // is only logged.
            String result = TarUtil.decompressFile(subFile, destPath);
            LOGGER.info("tar compress:{}", result);
            // 删除解压前的文件
            FileTool.deleteDirectory(subFile);
        }
    }

}
