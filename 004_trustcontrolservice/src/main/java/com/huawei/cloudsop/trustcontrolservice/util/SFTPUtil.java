/*
 * Wraps one JSch SFTP session built from a DownloadInfo. The expected order is connect, then any
 * number of downloadFile calls, then close, because downloadFile uses the channel that connect
 * opens. connect clears and nulls the stored password whether or not it succeeds, so a second
 * connect on the same instance has no password.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.DownloadInfo;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SFTP工具类
 *
 */
public class SFTPUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SFTPUtil.class);
    /**
     * Passed to Session.setTimeout, which JSch takes in milliseconds: 10000 ms.
     */
    private static final int TIMEOUT = 10000;
    private Session session;
    private ChannelSftp channelSftp;
    private DownloadInfo sftp;

    public SFTPUtil(DownloadInfo sftp) {
        this.sftp = sftp;
    }

    /**
     * 创建sftp实例
     *
     * @throws ServiceException 系统异常
     */
    public void connect() throws ServiceException {
        JSch jSch = new JSch();
        try {
            session = jSch.getSession(sftp.getUserName(), sftp.getIpAddress(), sftp.getPort());
            session.setTimeout(TIMEOUT);
            session.setPassword(sftp.getPassword());

            // 设置加密算法与MAC算法
            JSch.setConfig("cipher.s2c", "aes128-ctr,aes192-ctr,aes256-ctr");
            // JSch.setConfig is static, so these calls change defaults for every JSch session
            // later created in the JVM, not only this one.
            JSch.setConfig("cipher.c2s", "aes128-ctr,aes192-ctr,aes256-ctr");
            JSch.setConfig("mac.s2c", "hmac-sha2-256");
            JSch.setConfig("mac.c2s", "hmac-sha2-256");

            session.setConfig("StrictHostKeyChecking", "no");
            session.setConfig("UseDNS", "no");
            session.connect();
            Channel channel = session.openChannel("sftp");
            // The channel is stored and connected only when it is a ChannelSftp; otherwise
            // channelSftp stays null.
            if (channel instanceof ChannelSftp) {
                channelSftp = (ChannelSftp) channel;
                channelSftp.connect();
            }
        } catch (JSchException e) {
            LOGGER.error("sftp connect fail:{}", e.getMessage());
            throw new ServiceException(e.getMessage());
        } finally {
            // Runs on success and on failure: the password is wiped through CleanPasswordUtil and
            // the field is nulled, so this DownloadInfo cannot feed another connect.
            CleanPasswordUtil.cleanPassString(sftp.getPassword());
            sftp.setPassword(null);
        }
    }


    /**
     * 从SFTP服务器下载文件
     *
     * @param sourFileName sftp文件路径
     * @param destination  文件保存路径
     * @return 下载结果
     */
    public boolean downloadFile(String sourFileName, String destination) {
        if (StringUtils.isEmpty(sourFileName)) {
            LOGGER.error("source file name is null, download file failed.");
            return false;
        }

        try {
            String source;
            // A non-empty base path is prepended, e.g. path "/upload" and name "a.tar" give
            // "/upload/a.tar".
            if (!StringUtils.isEmpty(sftp.getPath())) {
                source = sftp.getPath() + File.separator + sourFileName;
            } else {
                source = sourFileName;
            }
            // The file is stat'ed first so an oversized one is rejected before any transfer. Sizes
            // above 1073741824 bytes return false, while a file of exactly that size is allowed.
            SftpATTRS attrs = channelSftp.stat(source);
            long fileSize = attrs.getSize();

            if (fileSize > ErrorCode.MAX_TAR_SIZE) {
                LOGGER.error("file size is too large");
                return false;
            }

            channelSftp.get(source, destination);
        } catch (SftpException e) {
            LOGGER.error("sftp down error,{}", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * close
     */
    public void close() {
        // The null checks let close run after a partial or failed connect; the channel is
        // disconnected before the session.
        if (channelSftp != null) {
            channelSftp.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
    }
}
