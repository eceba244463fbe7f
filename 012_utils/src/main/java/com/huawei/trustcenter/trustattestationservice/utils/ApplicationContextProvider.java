/*
 * Spring calls setApplicationContext when it creates this component, and the context is stored in
 * a static field so that the static getBean can look up beans from code that Spring does not
 * inject.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 为非Spring管理的对象提供容器中的bean
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        setContext(applicationContext);
    }

    private static void setContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    /**
     * 按名称和类型获取bean
     *
     * @param name bean名称
     * @param clazz bean类型
     * @return bean
     */
    public static <T> T getBean(String name, Class<T> clazz) {
        // Until Spring has set the context it is null, and this call throws NullPointerException.
        return context.getBean(name, clazz);
    }
}
