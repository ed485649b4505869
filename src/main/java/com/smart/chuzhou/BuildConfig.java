package com.smart.chuzhou;

/**
 * Build constants of the app.
 */
public final class BuildConfig {

    /** The portal's web host, which content pages are linked on. */
    public static final String HOST = "http://wap.newsapp.example";

    private BuildConfig() {
    }
}
