package com.garlerix.game;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.game";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String SENTRY_DSN = "https://YOUR_PUBLIC_KEY@o0.ingest.sentry.io/0";
    public static final String FLAVOR = "site";
    public static final String PAYMENT_LINK_HOST = "gamehub.example";
    public static final boolean PLAY_STORE_BUILD = false;
    public static final boolean SENTRY_ENABLED = true;
    public static final String SENTRY_ENVIRONMENT = "production";
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "1.5.0";
}
