/*
 * Stand-in for the platform's service-token helper. The sign-in stand-in issues no service tokens.
 */
package com.huawei.bsp.biz.rest.gapi.impl;

import com.huawei.bsp.biz.rest.ServiceTokenHelper;

public class ServiceTokenHelperImpl implements ServiceTokenHelper {
}
