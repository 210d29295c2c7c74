/*
 * Supplies a Util from AppModule's provideUtil; get and the static provideUtil share one path, and
 * a null from the module throws instead of being returned.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.util.Util;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUtilFactory implements Factory<Util> {
    private final AppModule module;

    public AppModule_ProvideUtilFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Util get() {
        return provideUtil(module);
    }

    public static AppModule_ProvideUtilFactory create(AppModule module) {
        return new AppModule_ProvideUtilFactory(module);
    }

    /**
     * Every call reaches the module again, because the factory holds nothing but the module.
     */
    public static Util provideUtil(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
