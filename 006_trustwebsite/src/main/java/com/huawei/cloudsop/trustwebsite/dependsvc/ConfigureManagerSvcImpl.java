/*
 * Returns the southbound platform type as JSON by serializing the value from
 * NmsTypeTool.queryNmsType(). Any ServiceException propagates to the caller.
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.NmsTypeTool;

import org.springframework.stereotype.Component;

/**
 * 功能描述：南向配置相关类
 */

@Component
public class ConfigureManagerSvcImpl {

    /**
     * 查询南向平台类型。
     * @return 南向平台类型。
     */
    public String queryNmsType() throws ServiceException {
        return JsonTool.getInstance().objectToString(NmsTypeTool.queryNmsType());
    }

}
