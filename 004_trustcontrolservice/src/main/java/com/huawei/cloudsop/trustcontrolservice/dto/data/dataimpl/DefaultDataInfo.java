package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

public class DefaultDataInfo extends DataInfo {
    /**
     * true 成功  false 失败
     *
     * @return boolean
     */
    @Override
    public boolean check() {
        // Always fails, so data of this class is never accepted by check.
        return false;
    }
}
