/*
 * Downloads each listed file from HOFS into destPath under a random local name, and deletes the
 * remote file after each attempt whether or not it succeeded. Files are handled in list order, and
 * the first failure throws at once, so files already fetched stay on disk and later entries are
 * never tried. An empty list returns without any call.
 */
package com.huawei.cloudsop.trustcontrolservice.service.downloadfileimpl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ProtocolTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.service.DownloadFileInterface;
import com.huawei.cloudsop.trustcontrolservice.util.HOFSClient;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * download file use HOFS.
 */
@Component
public class HOFSDownloadFileImpl implements DownloadFileInterface {
    private static final Logger LOGGER =
        LoggerFactory.getLogger(HOFSDownloadFileImpl.class);

    private final ProtocolTypeEnum protocolType = ProtocolTypeEnum.HOFS;

    /**
     * Download file.
     *
     * @param downloadInfo downloadInfo
     * @param fileInfoList fileInfoList
     * @param destPath baseline file total path
     * @throws ServiceException ServiceException
     */
    @Override
    public void downloadFile(DownloadInfo downloadInfo, List<FileInfo> fileInfoList, String destPath)
        throws ServiceException {
        for (FileInfo fileInfo : fileInfoList) {
            // The remote path is plain concatenation with no separator added: path "/in/" and name
            // "a.tar.gz" give "/in/a.tar.gz", so the path must already end with a separator.
            String hofsPath = downloadInfo.getPath() + fileInfo.getFileName();
            // A fresh UUID name for each file keeps entries with equal names from overwriting each
            // other; the original file name is not kept locally.
            String path = destPath + File.separator + UUID.randomUUID().toString() + ".tar.gz";
            if (HOFSClient.downloadFileRetryThreeTimes(hofsPath, path)) {
                LOGGER.info("Hofs download success.");
                HOFSClient.removeFile(hofsPath, false);
                continue;
            }
            // Deletion runs before the throw, so a file that failed to download is also removed
            // from HOFS.
            HOFSClient.removeFile(hofsPath, false);
            LOGGER.error("download all files are failed.");
            throw new ServiceException("hosf.download.fail");
        }
    }

    @Override
    public ProtocolTypeEnum getProtocolType() {
        return this.protocolType;
    }
}
