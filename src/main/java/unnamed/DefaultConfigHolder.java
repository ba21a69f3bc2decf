/*
 * Builds DEFAULT_CONFIG once, at class initialization, from a ConfigBuilder created with 10.
 */
package unnamed;

public abstract class DefaultConfigHolder {
    public static final ConfigSet DEFAULT_CONFIG;

    static {
        ConfigBuilder builder = new ConfigBuilder(10);
        ConfigSet config = new ConfigSet(builder);
        DEFAULT_CONFIG = config;
    }
}
