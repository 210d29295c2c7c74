/*
 * Supplies a SystemServices object through AppModule's provideSS; get and the static provideSS
 * take the same path and throw if the module returns null.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.util.SystemServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSSFactory implements Factory<SystemServices> {
    private final AppModule module;

    public AppModule_ProvideSSFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SystemServices get() {
        return provideSS(module);
    }

    public static AppModule_ProvideSSFactory create(AppModule module) {
        return new AppModule_ProvideSSFactory(module);
    }

    /**
     * The module is called on every request, because this factory stores no result.
     */
    public static SystemServices provideSS(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideSS(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
