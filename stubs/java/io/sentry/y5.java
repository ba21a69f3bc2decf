// Stand-in for the crash-reporting SDK's event level under its shrunken name.
package io.sentry;

/**
 * Only WARNING here; the SDK's level also has DEBUG, INFO, ERROR and FATAL.
 */
public enum y5 {
    WARNING
}
