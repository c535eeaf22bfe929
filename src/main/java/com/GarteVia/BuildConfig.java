package com.GarteVia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.GarteVia";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "aitlProduction";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.1";
    public static final String base_url = "https://www.sample-events.example/";
    public static final String name = "aitlLive";
}
