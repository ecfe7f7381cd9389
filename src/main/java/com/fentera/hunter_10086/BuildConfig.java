package com.fentera.hunter_10086;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
