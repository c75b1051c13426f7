package com.quatara.footish;

/**
 * What the Android build would generate: the build type that ApiParams reads.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
