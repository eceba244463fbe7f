/*
 * Base class for Redis-list DAOs, where subclasses name the list domain through getStoreDomain.
 * This class appends items, reads the whole list in pages of BATCH_SIZE, and clears the list.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.ListOper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 操作数组
 */
public abstract class RedisListDao<T> {
    private static final int BATCH_SIZE = 1000;

    /**
     * This initializer runs inside the base constructor, before subclass instance fields are set,
     * so getStoreDomain must not depend on instance state. The shown subclasses return static
     * constants.
     */
    private ListOper<T> listOper = new ListOper(getStoreDomain(), "trustattestationservicerdb");

    public abstract String getStoreDomain();

    public void addData(T data) {
        listOper.add(getStoreDomain(), data);
    }

    public List<T> getAllData(Class<T> tClass) {
        // 分批次读取
        List<T> result = new ArrayList<>();
        List<T> tempList;
        int begin = 0;
        int end = BATCH_SIZE;
        do {
            tempList = listOper.get(getStoreDomain(), tClass, begin, end);
            if (tempList != null) {
                result.addAll(tempList);
                begin = end;
                end += BATCH_SIZE;
            }
        } while (tempList != null && tempList.size() >= BATCH_SIZE);
        return result;
    }

    public void deleteAllData() {
        listOper.clear(getStoreDomain());
    }
}
