/*
 * Stand-in helper, not a platform piece: the Redis streams behind the message queue stand-in. A topic is the
 * stream of that name; a record is a stream entry with the fields "key" and "value" (each left out when null);
 * a consumer group of the queue is the stream's consumer group of the same name.
 */
package standin;

import java.nio.charset.StandardCharsets;

import redis.clients.jedis.StreamEntryID;
import redis.clients.jedis.exceptions.JedisDataException;

public final class Streams {
    public static final String DATA_SOURCE = "mq";

    public static final String KEY = "key";

    public static final String VALUE = "value";

    private Streams() {
    }

    /**
     * Creates the stream and its consumer group if absent; a new group reads the stream from its start.
     */
    public static void ensureGroup(String topic, String groupId) {
        Redis.call(DATA_SOURCE, jedis -> {
            try {
                return jedis.xgroupCreate(topic, groupId, new StreamEntryID(), true);
            } catch (JedisDataException e) {
                if (e.getMessage() != null && e.getMessage().startsWith("BUSYGROUP")) {
                    return null;
                }
                throw e;
            }
        });
    }

    public static String asString(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
    }
}
