package com.alnetix.dasheng.local;

/**
 *	内容：系统字段 BuildConfig.java
 */

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
