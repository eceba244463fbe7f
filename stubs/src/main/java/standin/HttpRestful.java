/*
 * Stand-in helper, not a platform piece: the HTTP client behind RestfulFactory.getRestInstance().
 * A URL /rest/<name>/... goes to the base URL of the setting rest.url.<name> (defaults: the three services on
 * 127.0.0.1:18081-18083, anything else rest.url.default = http://127.0.0.1:18080).
 * headerMap gives the headers, paramMap the query string, rawData the JSON body.
 */
package standin;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

public class HttpRestful implements Restful {
    private static final Map<String, String> SERVICE_URLS = Map.of("trustattestationservice", "http://127.0.0.1:18081",
        "trustcontrolservice", "http://127.0.0.1:18082", "trustwebsite", "http://127.0.0.1:18083");

    private static final Duration TIMEOUT = Duration.ofSeconds(60);

    private final HttpClient client = HttpClient.newBuilder()
        .version(HttpClient.Version.HTTP_1_1)
        .connectTimeout(Duration.ofSeconds(10))
        .build();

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
        String target = resolve(url) + query(parametes.getParamMap());
        String body = parametes.getRawData();
        HttpRequest.Builder builder = HttpRequest.newBuilder().timeout(TIMEOUT)
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        if (parametes.getHeaderMap() != null) {
            parametes.getHeaderMap().forEach(builder::header);
        }
        try {
            builder.uri(URI.create(target));
            HttpResponse<InputStream> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
            return new RestfulResponse(response.statusCode(), read(response.body(), options));
        } catch (IOException | IllegalArgumentException e) {
            throw new ServiceException(method + " " + target + " failed: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ServiceException(method + " " + target + " interrupted");
        }
    }

    private static String resolve(String url) {
        String name = url.split("/", 4)[2];
        String defaultBase = Settings.get("rest.url.default", "http://127.0.0.1:18080");
        return Settings.get("rest.url." + name, SERVICE_URLS.getOrDefault(name, defaultBase)) + url;
    }

    private static String query(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : paramMap.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&")
                .append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    private static String read(InputStream in, RestfulOptions options) throws IOException, ServiceException {
        try (InputStream body = in) {
            int limit = options == null || options.getBodySize() <= 0 ? Integer.MAX_VALUE - 1 : options.getBodySize();
            byte[] bytes = body.readNBytes(limit + 1);
            if (bytes.length > limit) {
                throw new ServiceException("response body exceeds " + limit + " bytes");
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
