/*
 * Stand-in helper, not a platform piece: the HTTP client behind RestfulFactory.getRestInstance().
 */
package standin;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

public class HttpRestful implements Restful {
    @Override
    public RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException {
        return send("GET", url, parametes, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("POST", url, parametes, options);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options) throws ServiceException {
        return send("PUT", url, parametes, options);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("DELETE", url, parametes, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException {
        return send("POST", url, parametes, null);
    }

    private RestfulResponse send(String method, String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        throw new ServiceException("not yet");
    }
}
