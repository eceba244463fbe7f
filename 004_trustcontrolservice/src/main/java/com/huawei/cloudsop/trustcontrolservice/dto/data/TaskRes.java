package com.huawei.cloudsop.trustcontrolservice.dto.data;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.constant.Status;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * NMS reply to an export task query: the task status and, once FINISHED, the exported files and
 * where to download them.
 */
public class TaskRes extends DownloadInfo {
    private static final int MAX_PORT = 65535;

    private String taskId;

    /**
     * FINISHED, RUNNING or FAIL
     */
    private String status;

    private List<FileInfo> fileInfoList;

    public String getTaskId() {
        return taskId;
    }

    public List<FileInfo> getFileInfoList() {
        return fileInfoList;
    }

    /**
     * true once the export task has finished
     *
     * @return boolean
     */
    public boolean checkStatus() {
        return Status.FINISHED.equals(status);
    }

    /**
     * 执行检查. A task of no known protocol never passes.
     *
     * @return true 检查成功  false 检查失败
     * @throws ServiceException 检查失败
     */
    public boolean check() throws ServiceException {
        return false;
    }

    /**
     * HOFS download: the files sit under path on HOFS.
     *
     * @return true 检查成功  false 检查失败
     */
    protected boolean checkHOFS() {
        return ProtocolTypeEnum.HOFS.name().equals(getProtocol()) && StringUtils.isNotEmpty(taskId);
    }

    /**
     * SFTP download: needs the server address, port and account.
     *
     * @return true 检查成功  false 检查失败
     */
    protected boolean checkSFTP() {
        return ProtocolTypeEnum.SFTP.name().equals(getProtocol()) && StringUtils.isNotEmpty(taskId)
            && ValidatorUtil.checkIp(getIpAddress()) && getPort() > 0 && getPort() <= MAX_PORT
            && StringUtils.isNotEmpty(getUserName());
    }
}
