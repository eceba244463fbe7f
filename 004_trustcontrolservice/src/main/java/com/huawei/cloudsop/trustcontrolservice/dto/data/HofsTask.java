/*
 * Task type whose check passes or fails exactly as the inherited checkHOFS does, and any
 * ServiceException from it propagates unchanged.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public class HofsTask extends TaskRes {

    /**
     * 执行检查
     *
     * @return true 检查成功  false 检查失败
     */
    @Override
    public boolean check() throws ServiceException {
        return checkHOFS();
    }
}
