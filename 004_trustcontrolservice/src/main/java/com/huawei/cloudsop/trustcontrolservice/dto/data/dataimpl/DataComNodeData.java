/*
 * Validates node sync records of this kind: the operation check must pass, then the NE id, node
 * id, location and name must each pass ValidatorUtil.check with a limit of 64.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

public class DataComNodeData extends NodeData {

    @Override
    public boolean check() {
        // checkNode runs only when checkOperate succeeds.
        return checkOperate() && checkNode();
    }

    private boolean checkNode() {
        if (!ValidatorUtil.check(neId, 64)) {
            return false;
        }
        if (!ValidatorUtil.check(nodeId, 64)) {
            return false;
        }
        if (!ValidatorUtil.check(nodeLocation, 64)) {
            return false;
        }
        if (!ValidatorUtil.check(nodeName, 64)) {
            return false;
        }
        return true;
    }
}
