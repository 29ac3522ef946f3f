package com.pelnorix.racer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
