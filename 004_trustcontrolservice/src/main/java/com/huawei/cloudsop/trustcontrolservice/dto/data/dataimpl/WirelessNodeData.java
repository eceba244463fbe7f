/*
 * Validates wireless node records in three stages: the operation check, then the node fields, then
 * the TPM fields. Evaluation stops at the first stage that fails.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

public class WirelessNodeData extends NodeData {
    @Override
    public boolean check() {
        return checkOperate() && checkNode() && checkTpm();
    }

    private boolean checkNode() {
        if (!ValidatorUtil.check(neId, 64)) {
            return false;
        }
        // The node status uses a limit of 32, while the other node fields use 64.
        if (!ValidatorUtil.check(nodeStatus, 32)) {
            return false;
        }
        if (!ValidatorUtil.check(nodeName, 64)) {
            return false;
        }
        if (!ValidatorUtil.check(nodeLocation, 64)) {
            return false;
        }
        return true;
    }

    private boolean checkTpm() {
        // Both TPM fields use the larger limit of 255.
        if (!ValidatorUtil.check(tpmName, 255)) {
            return false;
        }
        if (!ValidatorUtil.check(tpmHashAlgorithmId, 255)) {
            return false;
        }
        return true;
    }
}
