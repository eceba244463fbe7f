package com.huawei.cloudsop.trustattestationservice;

import com.huawei.cloudsop.trustattestationservice.exception.ParameterValidatorErrorHandler;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import org.eclipse.jetty.server.Server;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.RoaHost;
import standin.Settings;

/**
 * 启动类: the Spring context of trustattestationservice over its two package roots, with the beans the platform
 * would hand it (see the config package), served by the ROA host.
 */
public final class TrustAttestationServiceApplication {
    private TrustAttestationServiceApplication() {
    }

    public static void main(String[] args) throws Exception {
        start(Settings.getInt("roa.port", 18081)).join();
    }

    /**
     * 创建上下文并启动服务
     *
     * @param port ROA端口
     * @return the started server
     */
    public static Server start(int port) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // first, so that it holds the context before any other bean's @PostConstruct or static init asks it
        context.register(ApplicationContextProvider.class);
        context.registerBean(ParameterValidatorErrorHandler.class);
        context.scan("com.huawei.cloudsop.trustattestationservice", "com.huawei.trustcenter.trustattestationservice");
        context.refresh();
        return RoaHost.start(context, port);
    }
}
