package com.quatara.footish;

/**
 * What the Android build would generate: the build type that ApiParams reads.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.quatara.footish";
    public static final String BUILD_TYPE = "debug";
}
