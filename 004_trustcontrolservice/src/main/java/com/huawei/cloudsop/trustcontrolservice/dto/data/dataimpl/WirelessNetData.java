/*
 * Validates wireless network-element records and builds them from JSON. check runs the operation,
 * identity and product checks in order and stops at the first failure. Unlike DataComNetData, no
 * step is skipped for deletes, the object name goes through checkObjectName instead of a length
 * check, and the history lists are not checked.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

public class WirelessNetData extends NetElementData {

    @Override
    public boolean check() {
        return checkOperate() && checkNet() && checkProduct();
    }

    private boolean checkNet() {
        if (!ValidatorUtil.check(neId, 64)) {
            return false;
        }
        // The partition id is held to a limit of 32, against 64 for the NE id.
        if (!ValidatorUtil.check(partitionId, 32)) {
            return false;
        }
        if (!ValidatorUtil.checkObjectName(objectName)) {
            return false;
        }
        return true;
    }

    private boolean checkProduct() {
        // productName is passed false, while externalProductName and productType are passed true.
        if (!ValidatorUtil.checkProduct(productName, false)) {
            return false;
        }
        if (!ValidatorUtil.checkProduct(externalProductName, true)) {
            return false;
        }
        if (!ValidatorUtil.checkProduct(productType, true)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(productVersionList)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(patchVersionList)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(moduleVersionList)) {
            return false;
        }
        return true;
    }

    public static WirelessNetData getData(String data) {
        WirelessNetData netData = new Gson().fromJson(data, WirelessNetData.class);
        // The native id is always replaced by the NE id, even when native-id was present in the
        // JSON.
        netData.setNativeId(netData.getNeId());
        return netData;
    }
}
