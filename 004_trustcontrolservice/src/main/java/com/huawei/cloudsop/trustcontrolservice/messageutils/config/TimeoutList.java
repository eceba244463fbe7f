/*
 * Wraps a list of TimeoutConfig entries, one per NMS, with no lookup or checks.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

import java.util.List;

/**
 * 请求不同nms的超时时间配置清单
 **/
public class TimeoutList {
    /**
     * Null until set; the list is stored as given and may hold duplicate names.
     */
    private List<TimeoutConfig> nmsTimeouts;

    public List<TimeoutConfig> getNmsTimeouts() {
        return nmsTimeouts;
    }

    public void setNmsTimeouts(List<TimeoutConfig> nmsTimeouts) {
        this.nmsTimeouts = nmsTimeouts;
    }
}
