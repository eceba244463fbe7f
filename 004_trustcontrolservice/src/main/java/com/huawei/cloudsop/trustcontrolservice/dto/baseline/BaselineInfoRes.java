/*
 * Adds a list of FileInfo entries, read and written under the JSON key "baselineInfos", to the
 * fields it inherits from DownloadInfo.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.baseline;

import com.google.gson.annotations.SerializedName;
import com.huawei.cloudsop.trustcontrolservice.dto.data.FileInfo;

import java.util.List;

public class BaselineInfoRes extends DownloadInfo{

    @SerializedName("baselineInfos")
    private List<FileInfo> baselineInfos;

    public List<FileInfo> getBaselineInfos() {
        return baselineInfos;
    }

    public void setBaselineInfos(List<FileInfo> baselineInfos) {
        this.baselineInfos = baselineInfos;
    }
}
