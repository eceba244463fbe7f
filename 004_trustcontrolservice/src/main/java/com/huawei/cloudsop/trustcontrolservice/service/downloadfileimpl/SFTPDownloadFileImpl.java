/*
 * Opens one SFTP session built from DownloadInfo, downloads every listed file over it into
 * destPath or a per-version subdirectory, and closes the session in finally. The call succeeds
 * when at least one file download reports true. A ServiceException from connecting or downloading
 * is logged and replaced by a fixed key, and the original exception is not attached.
 */
package com.huawei.cloudsop.trustcontrolservice.service.downloadfileimpl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ProtocolTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.service.DownloadFileInterface;
import com.huawei.cloudsop.trustcontrolservice.util.SFTPUtil;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * download file use sftp.
 */
@Component
public class SFTPDownloadFileImpl implements DownloadFileInterface {
    private static final Logger LOGGER =
        LoggerFactory.getLogger(SFTPDownloadFileImpl.class);

    private final ProtocolTypeEnum protocolType = ProtocolTypeEnum.SFTP;

    /**
     * sftp download baseline file.
     *
     * @param downloadInfo downloadInfo
     * @param destPath baseline file total path
     * @param fileInfoList fileInfoList
     */
    @Override
    public void downloadFile(DownloadInfo downloadInfo, List<FileInfo> fileInfoList, String destPath)
        throws ServiceException {
        SFTPUtil sftpUtil = new SFTPUtil(downloadInfo);
        // Starts false, so an empty list skips the loop and still ends in the "all failed"
        // exception after the session is closed.
        boolean sftpResult = false;
        try {
            sftpUtil.connect();
            for (FileInfo fileInfo : fileInfoList) {
                String downloadDestPath = destPath;
                // StringUtils.isEmpty treats null and "" alike; destPath "/data/base" with version
                // "V1" gives "/data/base/V1", and without a version the file goes straight into
                // destPath.
                if (!StringUtils.isEmpty(fileInfo.getVersion())) {
                    downloadDestPath = destPath + File.separator + fileInfo.getVersion();
                }
                // Non-short-circuit OR evaluates the download even after an earlier success, so
                // every file is attempted; results false, true, false leave sftpResult true.
                sftpResult |= sftpUtil.downloadFile(fileInfo.getFileName(), downloadDestPath);
            }
        } catch (ServiceException e) {
            LOGGER.error(e.getMessage());
            throw new ServiceException("sftp.download.fail");
        } finally {
            // Runs even when connect throws, so close is reached on every path through the try.
            sftpUtil.close();
        }
        if (!sftpResult) {
            LOGGER.error("download all files are failed.");
            throw new ServiceException("sftp.download.fail");
        }
    }

    @Override
    public ProtocolTypeEnum getProtocolType() {
        return this.protocolType;
    }
}
