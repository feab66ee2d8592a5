package com.galdarix.waterheater;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
