/*
 * Stand-in for the platform's REST proxy: the REST client that calls with a service token. The sign-in stand-in
 * has no service token, so it is the plain client of RestfulFactory.
 */
package com.huawei.bsp.biz.rest;

import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;

public final class RestfulProxy {
    private RestfulProxy() {
    }

    public static Restful getRestful(ServiceTokenHelper helper) {
        return RestfulFactory.getRestInstance();
    }
}
