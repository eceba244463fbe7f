/*
 * Starts the service and checks that every MessageInfo topic's consumer group reads and
 * acknowledges a new Redis stream entry. One marker entry is added per topic. Each topic is then
 * polled every 500 ms until its group has delivered past that marker with nothing pending, all
 * under one 30-second deadline.
 */
package com.huawei.cloudsop.trustcontrolservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.cloudsop.trustcontrolservice.constant.MessageInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.StreamEntryID;

import standin.Settings;

/**
 * The service as its start class joins it: the consumer of every topic polls it.
 */
class TrustControlServiceApplicationTest {
    @Test
    void startsAndPollsEveryTopic() throws Exception {
        System.setProperty("app.root", "approot");
        System.setProperty("NETWORK_TYPE", "NCE");
        Server server = TrustControlServiceApplication.start(0);
        try (Jedis jedis = new Jedis(Settings.get("redis.host", "127.0.0.1"), Settings.getInt("redis.port", 6379))) {
            // an entry without key and value is skipped (its handler logs an empty batch) and acknowledged
            Map<MessageInfo, StreamEntryID> markers = new HashMap<>();
            for (MessageInfo info : MessageInfo.values()) {
                markers.put(info, jedis.xadd(info.getTopic(), StreamEntryID.NEW_ENTRY,
                    Collections.singletonMap("marker", "test")));
            }
            // The deadline is computed once for all topics, so a slow first topic uses up time
            // meant for the rest; once it has passed, each remaining topic is checked only once.
            long deadline = System.currentTimeMillis() + 30000L;
            for (MessageInfo info : MessageInfo.values()) {
                while (!consumed(jedis, info, markers.get(info)) && System.currentTimeMillis() < deadline) {
                    Thread.sleep(500L);
                }
                // The marker is deleted before the assertion, so this topic's entry leaves the
                // stream even when its check then fails.
                jedis.xdel(info.getTopic(), markers.get(info));
                assertEquals(true, consumed(jedis, info, markers.get(info)), info.getTopic());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Returns true only if the group named by getGroupId exists, its last delivered ID is at or
     * past the marker, and it has no pending entries, meaning the marker was both read and
     * acknowledged.
     */
    private static boolean consumed(Jedis jedis, MessageInfo info, StreamEntryID marker) {
        return jedis.xinfoGroup(info.getTopic()).stream().filter(group -> group.getName().equals(info.getGroupId()))
            .anyMatch(group -> group.getLastDeliveredId().compareTo(marker) >= 0 && group.getPending() == 0);
    }
}
