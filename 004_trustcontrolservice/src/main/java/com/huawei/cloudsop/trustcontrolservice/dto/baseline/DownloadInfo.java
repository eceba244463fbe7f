package com.huawei.cloudsop.trustcontrolservice.dto.baseline;

/**
 * Where and how to fetch files that the NMS provides: protocol (SFTP, HTTP or HOFS), the remote
 * folder, and for SFTP the server and its account.
 */
public class DownloadInfo {
    private String protocol;

    private String path;

    private String userName;

    private String ipAddress;

    private int port;

    private String password;

    public String getProtocol() {
        return protocol;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
