package com.huawei.cloudsop.trustwebsite;

import com.huawei.cloudsop.trustwebsite.servlet.BaselineUploadServlet;
import com.huawei.cloudsop.trustwebsite.utils.exception.FileUploadHandler;
import com.huawei.cloudsop.trustwebsite.utils.exception.ParameterValidatorErrorHandler;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import standin.RoaHost;
import standin.Settings;
import standin.UploadFilter;

/**
 * 启动类: the Spring context of trustwebsite with the beans the platform would hand it, served by the ROA host,
 * with the baseline upload servlet behind the upload filter.
 */
public final class TrustWebsiteApplication {
    /**
     * 基线上传地址
     */
    public static final String BASELINE_UPLOAD_PATH = "/rest/trustwebsite/v1/baseline/upload";

    private TrustWebsiteApplication() {
    }

    public static void main(String[] args) throws Exception {
        start(Settings.getInt("roa.port", 18083)).join();
    }

    /**
     * 创建上下文并启动服务
     *
     * @param port ROA端口
     * @return the started server
     */
    public static Server start(int port) throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean(ParameterValidatorErrorHandler.class);
        context.scan("com.huawei.cloudsop.trustwebsite");
        context.refresh();
        return RoaHost.start(context, port, handler -> {
            handler.addServlet(new ServletHolder(new BaselineUploadServlet()), BASELINE_UPLOAD_PATH);
            handler.addFilter(new FilterHolder(new UploadFilter(new FileUploadHandler())), BASELINE_UPLOAD_PATH,
                EnumSet.of(DispatcherType.REQUEST));
        });
    }
}
