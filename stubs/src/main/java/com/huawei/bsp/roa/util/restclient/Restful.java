/*
 * Stand-in for the REST client interface of the platform's ROA framework.
 */
package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface Restful {
    RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException;

    RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException;
}
