/*
 * Thread factory that names threads prefix-1, prefix-2 and so on; the AtomicInteger keeps the
 * numbers unique when threads are created concurrently.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以指定前缀命名线程的线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String namePrefix;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // With the prefix "sync", the first two threads are "sync-1" and "sync-2"; the daemon flag
        // is inherited from the creating thread.
        return new Thread(runnable, namePrefix + "-" + threadNumber.getAndIncrement());
    }
}
