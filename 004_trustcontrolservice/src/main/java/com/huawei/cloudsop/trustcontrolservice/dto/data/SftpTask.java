/*
 * Validates an SFTP transfer task in three steps: the inherited checkSFTP must pass, the file list
 * must be non-empty, and every file name must match a fixed pattern ending in .tar.gz.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

import java.util.List;

public class SftpTask extends TaskRes {


    /**
     * 执行检查
     *
     * @return true 检查成功  false 检查失败
     */
    @Override
    public boolean check() throws ServiceException {
        List<FileInfo> fileInfoList = getFileInfoList();
        if (!checkSFTP()) {
            return false;
        }
        // A task that passes checkSFTP but lists no files is rejected with an exception rather
        // than a false result.
        if (fileInfoList == null || fileInfoList.isEmpty()) {
            throw new ServiceException("param.verify.fail");
        }
        boolean result = true;
        for (FileInfo fileInfo : fileInfoList) {
            // The &= does not short-circuit, so every name is still tested after a mismatch; for
            // example, "pkg-1.tar.gz" matches, while "a.zip" turns the result false.
            result &= ValidatorUtil.rexMatches("^[A-Za-z0-9\\-\\_\\.\\u0020\\/]*\\.tar\\.gz$", fileInfo.getFileName());
        }
        return result;
    }
}
