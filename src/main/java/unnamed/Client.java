package unnamed;

import com.blankj.utilcode.util.CacheMemoryUtils;

/**
 * The key-value store behind ClientFacade: utilcode's in-memory cache. create() hands out the one
 * client on the shared cache.
 */
public final class Client {
    private static final Client SHARED = new Client(CacheMemoryUtils.getInstance());

    private final CacheMemoryUtils cache;

    private Client(CacheMemoryUtils cache) {
        this.cache = cache;
    }

    public static Client create() {
        return SHARED;
    }

    public void reset() {
        cache.clear();
    }

    public <T> T get(String key) {
        return cache.get(key);
    }

    public <T> T getOrDefault(String key, T defaultValue) {
        return cache.get(key, defaultValue);
    }

    public int count() {
        return cache.getCacheCount();
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    /** Stores the value for lifetimeSeconds seconds. */
    public void putAt(String key, Object value, int lifetimeSeconds) {
        cache.put(key, value, lifetimeSeconds);
    }

    public Object getObject(String key) {
        return cache.get(key);
    }
}
