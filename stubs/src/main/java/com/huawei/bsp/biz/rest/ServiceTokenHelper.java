/*
 * Stand-in for the platform's service-token helper interface (the source of the token a service sends with).
 */
package com.huawei.bsp.biz.rest;

public interface ServiceTokenHelper {
}
