package com.eltadex.bbcustomerapp.network;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide v4 uses an annotation processor to generate an API that allows applications to extend
 * Glide and its default options in one place. This module keeps Glide's default options.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
