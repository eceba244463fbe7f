/*
 * Wraps the list of UrlConfig entries, one per NMS, with no lookup or checks.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

import java.util.List;

/**
 * 请求不同nms的URL清单
 **/
public class UrlList {
    /**
     * Null until set; it is stored as given.
     */
    private List<UrlConfig> nmsUrls;

    public List<UrlConfig> getNmsUrls() {
        return nmsUrls;
    }

    public void setNmsUrls(List<UrlConfig> nmsUrls) {
        this.nmsUrls = nmsUrls;
    }
}
