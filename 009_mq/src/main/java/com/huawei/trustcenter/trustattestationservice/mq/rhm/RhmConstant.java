/*
 * Shared constants for the messaging code: a partition count, a try limit and a charset name.
 */
package com.huawei.trustcenter.trustattestationservice.mq.rhm;

public class RhmConstant {

    public static final int DEFAULT_PARTITION_NUM = 2;   //默认分区数量

    public static final int MAX_TRY_TIME = 3;

    public static final String CHARSET_DEFAULT = "UTF-8";      //默认编码模式
}
