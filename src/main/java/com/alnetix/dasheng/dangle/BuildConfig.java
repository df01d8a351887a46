package com.alnetix.dasheng.dangle;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
