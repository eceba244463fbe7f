/*
 * Stand-in helper, not a platform piece: what the typed Redis stores of the platform (MapOper, ListOper, SetOper,
 * SimpleOper) share. The store "name" of data source dataSourceName keeps the value of a key under the Redis key
 * "name:key".
 */
package standin;

public abstract class RedisStore {
    protected final String dataSourceName;

    private final String name;

    protected RedisStore(String name, String dataSourceName) {
        this.name = name;
        this.dataSourceName = dataSourceName;
    }

    protected String redisKey(String key) {
        return name + ":" + key;
    }

    public boolean exists(String key) {
        return Redis.call(dataSourceName, jedis -> jedis.exists(redisKey(key)));
    }

    public void clear(String key) {
        Redis.call(dataSourceName, jedis -> jedis.del(redisKey(key)));
    }
}
