/*
 * Stand-in for the platform's business REST adapter: a Restful that forwards every call to the
 * client it wraps (the sign-in stand-in has no service token to add).
 */
package com.huawei.bsp.biz.rest;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class RestAdapter implements Restful {
    private final Restful delegate;

    public RestAdapter(Restful delegate) {
        this.delegate = delegate;
    }

    @Override
    public RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException {
        return delegate.get(url, parametes, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return delegate.post(url, parametes, options);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException {
        return delegate.put(url, parametes, options);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return delegate.delete(url, parametes, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException {
        return delegate.post(url, parametes);
    }
}
