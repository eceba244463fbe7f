package com.huawei.cloudsop.trustcontrolservice;

import org.eclipse.jetty.server.Server;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.RoaHost;
import standin.Settings;

/**
 * 启动类: the Spring context of trustcontrolservice with the beans the platform would hand it, served by the ROA
 * host.
 */
public final class TrustControlServiceApplication {
    private TrustControlServiceApplication() {
    }

    public static void main(String[] args) throws Exception {
        start(Settings.getInt("roa.port", 18082)).join();
    }

    /**
     * 创建上下文并启动服务
     *
     * @param port ROA端口
     * @return the started server
     */
    public static Server start(int port) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.scan("com.huawei.cloudsop.trustcontrolservice");
        context.refresh();
        return RoaHost.start(context, port);
    }
}
