/*
 * Supplies a NetworkHandler by delegating to AppModule's provideNetworkHandler; the instance
 * method get and the static method share one path, and a null from the module throws rather than
 * being handed on.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.network.NetworkHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNetworkHandlerFactory implements Factory<NetworkHandler> {
    private final AppModule module;

    public AppModule_ProvideNetworkHandlerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public NetworkHandler get() {
        return provideNetworkHandler(module);
    }

    public static AppModule_ProvideNetworkHandlerFactory create(AppModule module) {
        return new AppModule_ProvideNetworkHandlerFactory(module);
    }

    /**
     * Each call asks the module again, because the factory holds only the module and keeps no
     * result.
     */
    public static NetworkHandler provideNetworkHandler(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideNetworkHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
