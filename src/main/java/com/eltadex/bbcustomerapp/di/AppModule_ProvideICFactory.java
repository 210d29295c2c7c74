/*
 * Supplies the InternetConnection that AppModule's provideIC returns; both get and the static
 * provideIC delegate to the module and throw with the shown message if it returns null.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.network.InternetConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideICFactory implements Factory<InternetConnection> {
    private final AppModule module;

    public AppModule_ProvideICFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public InternetConnection get() {
        return provideIC(module);
    }

    public static AppModule_ProvideICFactory create(AppModule module) {
        return new AppModule_ProvideICFactory(module);
    }

    /**
     * Nothing is stored here, so repeated calls reach the module each time.
     */
    public static InternetConnection provideIC(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideIC(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
