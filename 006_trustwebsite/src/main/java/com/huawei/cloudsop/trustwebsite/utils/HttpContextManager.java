/*
 * Keeps the current request's HttpContext per thread, so code deeper in the call, such as the REST
 * helpers, can read it without having it passed along.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.bsp.roa.common.HttpContext;

/**
 * http context
 */
public class HttpContextManager {
    private static ThreadLocal<HttpContext> threadLocal = new ThreadLocal();

    public HttpContextManager() {
    }

    /**
     * 设置HttpContext
     *
     * @param context context
     */
    public static void setHttpContext(HttpContext context) {
        // A null context is ignored, which leaves any earlier value on this thread in place.
        if (context != null) {
            threadLocal.set(context);
        }
    }

    /**
     * 获取HttpContext
     *
     * @return context
     */
    public static HttpContext getHttpContext() {
        return ((HttpContext) threadLocal.get());
    }

    /**
     * 删除HttpContext
     */
    public static void removeHttpContext() {
        // Call this when the request ends; otherwise a reused pool thread would still show the old
        // context to the next task.
        threadLocal.remove();
    }
}
