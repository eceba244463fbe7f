package com.huawei.cloudsop.trustcontrolservice.service;

/**
 * 异常处理
 * @param <T> 传入参数
 */
public interface ExceptionHandler<T> {
    /**
     * 放到消息队列中
     * @param bean 错误信息
     * @param biz 错误码
     * @return true
     */
    boolean send(T bean, String biz);

    /**
     * 告警到平台
     * @param synData 处理数据
     */
    void alarmToPlatForm(T synData);
}
