package com.zalvavex.xianping;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
