package com.melvavel.kuwaityah;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
