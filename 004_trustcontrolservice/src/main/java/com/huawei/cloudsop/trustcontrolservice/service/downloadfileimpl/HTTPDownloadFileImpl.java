/*
 * Registers a download implementation tagged HTTP whose downloadFile body is empty, so a call
 * neither writes files nor throws and simply returns; getProtocolType reports HTTP.
 */
package com.huawei.cloudsop.trustcontrolservice.service.downloadfileimpl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ProtocolTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.service.DownloadFileInterface;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * download file use HTTP.
 */
@Component
public class HTTPDownloadFileImpl implements DownloadFileInterface {
    private static final Logger LOGGER =
        LoggerFactory.getLogger(HTTPDownloadFileImpl.class);

    /**
     * This fixed tag is the only value getProtocolType returns, and it is what distinguishes this
     * component from the HOFS and SFTP ones.
     */
    private final ProtocolTypeEnum protocolType = ProtocolTypeEnum.HTTP;

    /**
     * download file.
     *
     * @param downloadInfo downloadInfo
     * @param fileInfoList fileInfoList
     * @param destPath baseline file total path
     * @throws ServiceException ServiceException
     */
    @Override
    public void downloadFile(DownloadInfo downloadInfo, List<FileInfo> fileInfoList, String destPath)
        throws ServiceException {
    }

    @Override
    public ProtocolTypeEnum getProtocolType() {
        return this.protocolType;
    }
}
