package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.trustcenter.trustattestationservice.object.dto.ExceptionDto;

/**
 * DealExceptionInterface
 *
 */
public interface DealExceptionInterface {
    /**
     * dealException
     *
     * @param exceptionDto
     */
    void dealException(ExceptionDto exceptionDto);
}
