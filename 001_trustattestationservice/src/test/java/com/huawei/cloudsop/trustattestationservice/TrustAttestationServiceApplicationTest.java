package com.huawei.cloudsop.trustattestationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.MessageInfo;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

import redis.clients.jedis.Jedis;

import standin.Settings;

/**
 * The service started as the README starts it, beside the platform stand-in and trustcontrolservice.
 */
class TrustAttestationServiceApplicationTest {
    @Test
    void startSchedulesTheJobsAndPollsEveryTopic() throws Exception {
        Programs.attestation();
        Set<String> jobs = new TreeSet<>();
        for (JobKey key : ApplicationContextProvider.getBean("scheduler", Scheduler.class)
            .getJobKeys(GroupMatcher.anyGroup())) {
            jobs.add(key.getName());
        }
        assertEquals(Set.of("attest_timer", "syn_all_timer", "syn_inc_timer", "delete_baseline_timer",
            "user_refresh_timer", "send_sync_baseline_timer"), jobs);

        // a consumer makes its group on the topic's stream at its first poll, after the delay of topics.json
        try (Jedis jedis = new Jedis(Settings.get("redis.host", "127.0.0.1"),
            Settings.getInt("redis.port", 6379))) {
            for (MessageInfo info : MessageInfo.values()) {
                Programs.until(() -> jedis.exists(info.getTopic()) && jedis.xinfoGroup(info.getTopic()).stream()
                    .anyMatch(group -> info.getGroupId().equals(group.getName())));
            }
        }
    }
}
