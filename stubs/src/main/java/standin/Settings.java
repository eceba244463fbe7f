/*
 * Stand-in helper, not a platform piece: reads the settings of the platform stand-ins.
 * A setting "a.b.c" is taken from the system property a.b.c, else from the environment variable A_B_C,
 * else the default.
 */
package standin;

public final class Settings {
    private Settings() {
    }

    public static String get(String name, String defaultValue) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name.toUpperCase(java.util.Locale.ROOT).replace('.', '_'));
        }
        return value == null ? defaultValue : value;
    }

    public static int getInt(String name, int defaultValue) {
        return Integer.parseInt(get(name, String.valueOf(defaultValue)));
    }
}
