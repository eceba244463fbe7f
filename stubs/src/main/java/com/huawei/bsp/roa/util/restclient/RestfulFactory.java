/*
 * Stand-in for the factory of the platform's REST client: hands out the HTTP client of standin.HttpRestful.
 */
package com.huawei.bsp.roa.util.restclient;

import standin.HttpRestful;

public final class RestfulFactory {
    private static final Restful INSTANCE = new HttpRestful();

    private RestfulFactory() {
    }

    public static Restful getRestInstance() {
        return INSTANCE;
    }
}
