/*
 * Stand-in for the REST adapter of the platform's token helper: a Restful that forwards every call to the
 * client it wraps (the sign-in stand-in has no service or user token to add), as the business REST adapter does.
 */
package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.roa.util.restclient.Restful;

public class RestAdapter extends com.huawei.bsp.biz.rest.RestAdapter {
    public RestAdapter(Restful delegate) {
        super(delegate);
    }
}
