package com.huawei.trustcenter.trustattestationservice.object.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * mq消息校验
 *
 */
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface NotNull {
}
