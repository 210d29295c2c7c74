/*
 * Supplies SessionData from AppModule's provideSessionData; get forwards to the static method,
 * which throws with the shown message if the module yields null.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.datasource.local.SessionData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSessionDataFactory implements Factory<SessionData> {
    private final AppModule module;

    public AppModule_ProvideSessionDataFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SessionData get() {
        return provideSessionData(module);
    }

    public static AppModule_ProvideSessionDataFactory create(AppModule module) {
        return new AppModule_ProvideSessionDataFactory(module);
    }

    /**
     * No result is kept, so whether callers share one SessionData is decided by the module alone.
     */
    public static SessionData provideSessionData(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideSessionData(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
