/*
 * Holds the request addresses for one NMS entry, named by nmsName. There is one address each for
 * all, specific and incremental export, the export task and export file, baseline info, and the
 * attest task and its query. It is a plain mutable bean: values are stored exactly as given,
 * nothing checks their format, and any address that is never set stays null, so callers must
 * handle null for endpoints that a given entry does not configure.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

/**
 * 请求不同nms的URL的配置
 **/
public class UrlConfig {
    /**
     * Name that ties this entry to its matching TimeoutConfig-style entries; not checked for null.
     */
    private String nmsName;

    private String allExportResourceUrl;

    private String specificExportResourceUrl;

    private String incrementalExportResourceUrl;

    /**
     * Export task address, kept apart from the three resource export addresses above.
     */
    private String exportTaskUrl;

    private String exportFileUrl;

    private String baselineInfoUrl;

    private String attestTaskUrl;

    /**
     * Query address for attest tasks, separate from the submit address in attestTaskUrl.
     */
    private String attestTaskQueryUrl;

    public String getNmsName() {
        return nmsName;
    }

    public void setNmsName(String nmsName) {
        this.nmsName = nmsName;
    }

    public String getAllExportResourceUrl() {
        return allExportResourceUrl;
    }

    public void setAllExportResourceUrl(String allExportResourceUrl) {
        this.allExportResourceUrl = allExportResourceUrl;
    }

    public String getSpecificExportResourceUrl() {
        return specificExportResourceUrl;
    }

    public void setSpecificExportResourceUrl(String specificExportResourceUrl) {
        this.specificExportResourceUrl = specificExportResourceUrl;
    }

    public String getIncrementalExportResourceUrl() {
        return incrementalExportResourceUrl;
    }

    public void setIncrementalExportResourceUrl(String incrementalExportResourceUrl) {
        this.incrementalExportResourceUrl = incrementalExportResourceUrl;
    }

    public String getExportTaskUrl() {
        return exportTaskUrl;
    }

    public void setExportTaskUrl(String exportTaskUrl) {
        this.exportTaskUrl = exportTaskUrl;
    }

    public String getExportFileUrl() {
        return exportFileUrl;
    }

    public void setExportFileUrl(String exportFileUrl) {
        this.exportFileUrl = exportFileUrl;
    }

    public String getBaselineInfoUrl() {
        return baselineInfoUrl;
    }

    public void setBaselineInfoUrl(String baselineInfoUrl) {
        this.baselineInfoUrl = baselineInfoUrl;
    }

    public String getAttestTaskUrl() {
        return attestTaskUrl;
    }

    public void setAttestTaskUrl(String attestTaskUrl) {
        this.attestTaskUrl = attestTaskUrl;
    }

    public String getAttestTaskQueryUrl() {
        return attestTaskQueryUrl;
    }

    public void setAttestTaskQueryUrl(String attestTaskQueryUrl) {
        this.attestTaskQueryUrl = attestTaskQueryUrl;
    }
}
