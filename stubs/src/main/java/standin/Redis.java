/*
 * Stand-in helper, not a platform piece: runs one Redis command on a pooled connection of a data source and
 * turns values into JSON and back, for the Redis and message queue stand-ins.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.bsp.datasource.DataSourceCenter;

import java.util.function.Function;

import redis.clients.jedis.Jedis;

public final class Redis {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Redis() {
    }

    public static <R> R call(String dataSourceName, Function<Jedis, R> command) {
        Jedis jedis = DataSourceCenter.getInstance().getRedis(dataSourceName, null);
        try {
            return command.apply(jedis);
        } finally {
            DataSourceCenter.getInstance().closeRedis(dataSourceName, null, jedis);
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json, type);
    }
}
