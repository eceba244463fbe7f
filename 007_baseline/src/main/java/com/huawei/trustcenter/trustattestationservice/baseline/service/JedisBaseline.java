package com.huawei.trustcenter.trustattestationservice.baseline.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;

import java.util.Map;
import java.util.Set;

/**
 * operation of the Redis
 *
 */
public interface JedisBaseline {

    /**
     * insert Baseline into Redis
     *
     * @param eventContent map
     * @throws ServiceException ServiceException
     */
    void insertBaselines(Map<String, Map<String, BaselineDetail>> eventContent) throws ServiceException;

    /**
     * find Baseline from Redis
     *
     * @param loadProductInfo set
     * @throws ServiceException ServiceException
     * @return Map<String, BaselineDetail> Map<String, BaselineDetail>
     */
    Map<String, BaselineDetail> findBaselines(Set<String> loadProductInfo) throws ServiceException;

    /**
     * find baseline from redis
     *
     * @param loadProductInfo load product info
     * @return Map<String, BaselineDetail>
     * @throws ServiceException ServiceException
     */
    Map<String, BaselineDetail> findBaselinesForce(Set<String> loadProductInfo) throws ServiceException;

    /**
     * delete Baseline from Redis
     *
     * @param products set
     */
    void delBaselines(Set<String> products);
}
