package com.huawei.cloudsop.trustattestationservice.config;

import com.huawei.trustcenter.trustattestationservice.object.quartz.QuartzIdGenerator;

import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.scheduling.quartz.SpringBeanJobFactory;

/**
 * 服务配置: the settings of the service (trustattestationservice.properties, each overridable by a system
 * property of the same name) and the Quartz scheduler that the platform would hand it: jobs kept in memory,
 * instance id from QuartzIdGenerator, each job's @Autowired fields filled from the context.
 */
@Configuration
@PropertySource("classpath:trustattestationservice.properties")
public class ServiceConfig {
    @Bean
    public SchedulerFactoryBean scheduler(ApplicationContext applicationContext) {
        Properties properties = new Properties();
        properties.setProperty("org.quartz.scheduler.instanceId", "AUTO");
        properties.setProperty("org.quartz.scheduler.instanceIdGenerator.class", QuartzIdGenerator.class.getName());
        SpringBeanJobFactory jobFactory = new SpringBeanJobFactory();
        jobFactory.setApplicationContext(applicationContext);
        SchedulerFactoryBean factory = new SchedulerFactoryBean();
        factory.setQuartzProperties(properties);
        factory.setJobFactory(jobFactory);
        return factory;
    }
}
