package com.huawei.cloudsop.trustcontrolservice.dto.data;

import org.apache.commons.lang3.StringUtils;

/**
 * NMS reply to an export request. It is sent back unchanged to query the export task.
 */
public class ExportResourceRes {
    private String taskId;

    /**
     * 执行检查
     *
     * @return true 检查成功  false 检查失败
     */
    public boolean check() {
        return StringUtils.isNotEmpty(taskId);
    }
}
