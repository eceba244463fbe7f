package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

/**
 * One synchronized record. The JSON keys "operation" and "createTime" are the ones
 * trustattestationservice reads.
 */
public abstract class DataInfo {
    /**
     * ADD, MODIFY or DELETE
     */
    protected String operation;

    protected long createTime;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * true 成功  false 失败
     *
     * @return boolean
     */
    public abstract boolean check();

    protected boolean checkOperate() {
        return ValidatorUtil.checkOperation(operation);
    }
}
