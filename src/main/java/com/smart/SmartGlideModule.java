/*
 * Registers the app's Glide setup and turns manifest parsing off, so Glide loads no modules
 * declared in the manifest.
 */
package com.smart;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: from it Glide's annotation processor generates GlideApp and
 * GlideRequest in this package.
 */
@GlideModule
public final class SmartGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
