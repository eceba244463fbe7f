package com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess;

import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import org.springframework.stereotype.Service;

/**
 * 基于不同方式获取度量结果后的处理
 */
@Service
public interface ResMsgProcess {

    /**
     * 静态度量轮询结果消息获取后的消息处理逻辑
     *
     * @param taskId          任务ID
     * @param hofsPath        HOFS路径
     * @param analyseFunction 结果转换的目标类型
     * @throws AMSException
     */
    public <T> T resMsgProcess(String taskId, String hofsPath, Class<T> analyseFunction) throws AMSException;

}
