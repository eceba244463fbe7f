/*
 * Stand-in for the host program's ROA container (not a platform type): serves the beans of a Spring context whose
 * class carries @Path with Jetty, at /rest + class @Path + method @Path, for @GET and @POST methods. It binds
 * HttpContext, @QueryParam (converted to the parameter type) and the JSON body (the one remaining parameter),
 * checks the parameters with Bean Validation and hands failures to the context's ValidateErrorHandler bean.
 * A String result is written as it is (application/json), void gives an empty 200, any other result is written
 * as JSON; a ServiceException gives its HTTP code (500 unless given) with its message as the body.
 */
package standin;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.security.validator.bean.ErrorMessage;
import com.huawei.security.validator.bean.ValidatorResult;
import com.huawei.security.validator.outerinterface.ValidateErrorHandler;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolation;
import javax.validation.ElementKind;
import javax.validation.Validation;
import javax.validation.Validator;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.TypeMismatchException;
import org.springframework.context.ApplicationContext;

public final class RoaHost {
    private static final Logger LOGGER = LoggerFactory.getLogger(RoaHost.class);

    private RoaHost() {
    }

    /**
     * Serves the @Path beans of the context under /rest on the port and starts the server.
     */
    public static Server start(ApplicationContext context, int port) throws Exception {
        return start(context, port, handler -> {
        });
    }

    /**
     * The same, after extra has added its servlets and filters to the handler (context path "/").
     */
    public static Server start(ApplicationContext context, int port, Consumer<ServletContextHandler> extra)
        throws Exception {
        Server server = new Server(port);
        ServletContextHandler handler = new ServletContextHandler();
        handler.setContextPath("/");
        handler.addServlet(new ServletHolder(new RoaServlet(context)), "/rest/*");
        extra.accept(handler);
        server.setHandler(handler);
        server.start();
        LOGGER.info("ROA host listens on port {}", port);
        return server;
    }

    private static final class Resource {
        private final Object bean;

        private final Method method;

        Resource(Object bean, Method method) {
            this.bean = bean;
            this.method = method;
        }
    }

    private static final class RoaServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        private final transient ApplicationContext context;

        private final transient Map<String, Map<String, Resource>> routes = new HashMap<>();

        private final transient ObjectMapper mapper =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        private final transient Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

        RoaServlet(ApplicationContext context) {
            this.context = context;
            for (Object bean : context.getBeansWithAnnotation(Path.class).values()) {
                Class<?> type = bean.getClass();
                String base = type.getAnnotation(Path.class).value();
                for (Method method : type.getMethods()) {
                    String httpMethod = method.isAnnotationPresent(GET.class) ? "GET"
                        : method.isAnnotationPresent(POST.class) ? "POST" : null;
                    if (httpMethod != null) {
                        Path path = method.getAnnotation(Path.class);
                        String full = normalize(base + (path == null ? "" : "/" + path.value()));
                        routes.computeIfAbsent(full, key -> new HashMap<>()).put(httpMethod, new Resource(bean, method));
                        LOGGER.info("ROA resource {} /rest{} -> {}.{}", httpMethod, full, type.getSimpleName(),
                            method.getName());
                    }
                }
            }
        }

        private static String normalize(String path) {
            String result = ("/" + path).replaceAll("/+", "/");
            return result.length() > 1 && result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            Map<String, Resource> byMethod = routes.get(normalize(req.getPathInfo() == null ? "" : req.getPathInfo()));
            if (byMethod == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            Resource resource = byMethod.get(req.getMethod());
            if (resource == null) {
                res.setHeader("Allow", String.join(", ", byMethod.keySet()));
                res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                return;
            }
            Object[] args;
            try {
                args = bind(resource.method, req, res);
            } catch (IOException | TypeMismatchException e) {
                LOGGER.error("bad request {} {}: {}", req.getMethod(), req.getRequestURI(), e.getMessage());
                res.sendError(HttpServletResponse.SC_BAD_REQUEST);
                return;
            }
            if (validate(resource, args, req, res)) {
                invoke(resource, args, res);
            }
        }

        private Object[] bind(Method method, HttpServletRequest req, HttpServletResponse res) throws IOException {
            Parameter[] parameters = method.getParameters();
            Object[] args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = parameters[i];
                QueryParam queryParam = parameter.getAnnotation(QueryParam.class);
                if (parameter.getType() == HttpContext.class) {
                    args[i] = new HttpContext(req, res);
                } else if (queryParam != null) {
                    args[i] = new SimpleTypeConverter().convertIfNecessary(req.getParameter(queryParam.value()),
                        parameter.getType());
                } else {
                    String body = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    args[i] = body.isBlank() ? null
                        : mapper.readValue(body, mapper.constructType(parameter.getParameterizedType()));
                }
            }
            return args;
        }

        /**
         * Checks the parameters; on failure hands the results to the ValidateErrorHandler and returns false.
         */
        private boolean validate(Resource resource, Object[] args, HttpServletRequest req, HttpServletResponse res)
            throws IOException {
            Set<ConstraintViolation<Object>> violations =
                validator.forExecutables().validateParameters(resource.bean, resource.method, args);
            if (violations.isEmpty()) {
                return true;
            }
            Parameter[] parameters = resource.method.getParameters();
            Map<String, List<ErrorMessage>> messages = new HashMap<>();
            for (ConstraintViolation<Object> violation : violations) {
                for (javax.validation.Path.Node node : violation.getPropertyPath()) {
                    if (node.getKind() == ElementKind.PARAMETER) {
                        String name = parameterName(parameters[node.as(javax.validation.Path.ParameterNode.class)
                            .getParameterIndex()]);
                        messages.computeIfAbsent(name, key -> new ArrayList<>())
                            .add(new ErrorMessage(errorKey(violation, name)));
                        break;
                    }
                }
            }
            HashMap<String, Object> results = new HashMap<>();
            messages.forEach((name, list) -> results.put(name, new ValidatorResult(false, list)));
            LOGGER.error("parameter check failed {} {}: {}", req.getMethod(), req.getRequestURI(), messages.keySet());
            ValidateErrorHandler handler = context.getBeanProvider(ValidateErrorHandler.class).getIfAvailable();
            if (handler == null) {
                res.sendError(HttpServletResponse.SC_BAD_REQUEST);
            } else {
                handler.handler(req, res, results);
            }
            return false;
        }

        private static String parameterName(Parameter parameter) {
            QueryParam queryParam = parameter.getAnnotation(QueryParam.class);
            return queryParam == null ? parameter.getName() : queryParam.value();
        }

        /**
         * The constraint's own message when it names one, else the parameter name (no specific key).
         */
        private static String errorKey(ConstraintViolation<Object> violation, String parameterName) {
            String template = violation.getMessageTemplate();
            return template.startsWith("{javax.validation.") || template.startsWith("{org.hibernate.validator.")
                ? parameterName : violation.getMessage();
        }

        private void invoke(Resource resource, Object[] args, HttpServletResponse res) throws IOException {
            Object result;
            try {
                result = resource.method.invoke(resource.bean, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                int status = cause instanceof ServiceException ? ((ServiceException) cause).getHttpCode() : 500;
                LOGGER.error("{}.{} failed: {}", resource.method.getDeclaringClass().getSimpleName(),
                    resource.method.getName(), cause.toString(), cause instanceof ServiceException ? null : cause);
                res.setStatus(status);
                res.setContentType("text/plain;charset=utf-8");
                res.getWriter().write(cause.getMessage() == null ? "" : cause.getMessage());
                return;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (res.isCommitted() || resource.method.getReturnType() == void.class) {
                return;
            }
            res.setContentType("application/json;charset=utf-8");
            if (result != null) {
                res.getWriter().write(result instanceof String ? (String) result : mapper.writeValueAsString(result));
            }
        }
    }
}
