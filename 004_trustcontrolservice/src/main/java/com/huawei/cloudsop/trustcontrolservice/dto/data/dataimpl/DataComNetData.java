/*
 * Validates network-element sync records of this kind and builds them from JSON. check chains the
 * inherited operation check, an identity check and a product check, stopping at the first failure.
 * getData parses the JSON with Gson and fills a missing native id from the NE id.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dto.data.OptTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.util.ValidatorUtil;

import org.springframework.util.StringUtils;

public class DataComNetData extends NetElementData {

    @Override
    public boolean check() {
        // Only checkNet returns early for deletes, so the product fields are still validated for
        // DELETE operations.
        return checkOperate() && checkNet() && checkProduct();
    }

    private boolean checkNet() {
        if (!ValidatorUtil.check(neId, 64)) {
            return false;
        }
        // For a delete, only a valid NE id is needed here; the object name and the IP are not
        // looked at, so "delete" with a null neIp passes this step.
        if (OptTypeEnum.DELETE.toString().equalsIgnoreCase(operation)) {
            return true;
        }
        if (!ValidatorUtil.check(objectName, 64)) {
            return false;
        }
        if (!ValidatorUtil.checkIp(neIp)) {
            return false;
        }
        return true;
    }

    private boolean checkProduct() {
        if (!ValidatorUtil.checkProduct(productName, true)) {
            return false;
        }
        if (!ValidatorUtil.checkProduct(productType, true)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(patchVersionList)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(productVersionList)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(moduleVersionList)) {
            return false;
        }
        // Unlike WirelessNetData, this check also covers the two history version lists.
        if (!ValidatorUtil.checkProductList(historyPatchVersionList)) {
            return false;
        }
        if (!ValidatorUtil.checkProductList(historyModuleVersionList)) {
            return false;
        }
        return true;
    }

    public static DataComNetData getData(String syncData) {
        // Gson returns null for null or empty JSON, so with such input the next line throws
        // NullPointerException.
        DataComNetData dataComNetData = new Gson().fromJson(syncData, DataComNetData.class);
        // An absent or empty native-id falls back to the NE id, while a non-empty one is kept; the
        // other getData factories overwrite it every time.
        if (StringUtils.isEmpty(dataComNetData.getNativeId())) {
            dataComNetData.setNativeId(dataComNetData.getNeId());
        }
        return dataComNetData;
    }
}
