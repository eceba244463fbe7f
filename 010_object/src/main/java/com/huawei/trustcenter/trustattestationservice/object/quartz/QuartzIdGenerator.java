/*
 * Supplies the Quartz scheduler's instance id as the local host's IP address in text form, so each
 * node's id follows its network address. A failure to resolve the host is rethrown as a
 * SchedulerException.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz;

import java.net.InetAddress;

import org.quartz.SchedulerException;
import org.quartz.spi.InstanceIdGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IdGenerator
 *
 */
public class QuartzIdGenerator implements InstanceIdGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(QuartzIdGenerator.class);

    @Override
    public String generateInstanceId() throws SchedulerException {
        try {
            LOGGER.info("QuartzIdGenerator:");
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            throw new SchedulerException("Couldn't get host address!", e);
        }
    }
}
