/*
 * Static entry points for reading, writing, counting and resetting values on a Client. Each
 * operation has a form that uses getInstance and a From/To/At form that takes the client
 * explicitly. The first simply delegates to the second, which calls the matching Client method.
 * setInstance installs the client that getInstance returns.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ClientFacade {
    /**
     * Shared by every method that takes no client; while it is null, getInstance falls back to
     * Client.create().
     */
    public static Client instance = null;

    public static void resetInstance() {
        resetWith(getInstance());
    }

    public static void resetWith(final @NonNull Client client) {
        client.reset();
    }

    public static <T> T getValue(final @NonNull String key) {
        return getValueFrom(key, getInstance());
    }

    public static <T> T getValueFrom(final @NonNull String key, final @NonNull Client client) {
        return client.get(key);
    }

    /**
     * defaultValue is passed to the client unchanged, and Client.getOrDefault decides when it is
     * returned.
     */
    public static <T> T getValueOrDefault(final @NonNull String key,
                                          final T defaultValue) {
        return getValueOrDefaultFrom(key, defaultValue, getInstance());
    }

    public static <T> T getValueOrDefaultFrom(final @NonNull String key,
                                              final T defaultValue,
                                              final @NonNull Client client) {
        return client.getOrDefault(key, defaultValue);
    }

    public static int getCount() {
        return getCountFrom(getInstance());
    }

    public static int getCountFrom(final @NonNull Client client) {
        return client.count();
    }

    public static Client getInstance() {
        // The fallback from Client.create() is not stored in instance, so every call made without
        // setInstance calls create again.
        return instance == null ? Client.create() : instance;
    }

    public static void putValue(final @NonNull String key, final Object value) {
        putValueTo(key, value, getInstance());
    }

    public static void putValueAt(final @NonNull String key, final Object value, final int index) {
        putValueAtFrom(key, value, index, getInstance());
    }

    public static void putValueAtFrom(final @NonNull String key,
                                      final Object value,
                                      final int index,
                                      final @NonNull Client client) {
        client.putAt(key, value, index);
    }

    public static void putValueTo(final @NonNull String key,
                                  final Object value,
                                  final @NonNull Client client) {
        client.put(key, value);
    }

    public static Object getObject(final @NonNull String key) {
        return getObjectFrom(key, getInstance());
    }

    public static Object getObjectFrom(final @NonNull String key, final @NonNull Client client) {
        return client.getObject(key);
    }

    /**
     * Passing null restores the Client.create() fallback for later calls.
     */
    public static void setInstance(final Client instance) {
        ClientFacade.instance = instance;
    }
}
