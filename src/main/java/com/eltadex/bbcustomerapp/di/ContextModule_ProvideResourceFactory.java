/*
 * Supplies Android Resources from ContextModule's provideResource; get and the static
 * provideResource share one path, and a null from the module throws rather than reaching the
 * caller.
 */
package com.eltadex.bbcustomerapp.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideResourceFactory implements Factory<Resources> {
    private final ContextModule module;

    public ContextModule_ProvideResourceFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public Resources get() {
        return provideResource(module);
    }

    public static ContextModule_ProvideResourceFactory create(ContextModule module) {
        return new ContextModule_ProvideResourceFactory(module);
    }

    /**
     * The factory keeps no copy, so every request calls provideResource on the module again.
     */
    public static Resources provideResource(ContextModule module) {
        return Preconditions.checkNotNull(
                module.provideResource(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
