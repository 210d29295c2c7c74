/*
 * Supplies a RequestHandler from AppModule's provideRequestHandler; get forwards to the static
 * method, which rejects a null result by throwing with the shown message.
 */
package com.eltadex.bbcustomerapp.di;

import com.eltadex.bbcustomerapp.network.RequestHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRequestHandlerFactory implements Factory<RequestHandler> {
    private final AppModule module;

    public AppModule_ProvideRequestHandlerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public RequestHandler get() {
        return provideRequestHandler(module);
    }

    public static AppModule_ProvideRequestHandlerFactory create(AppModule module) {
        return new AppModule_ProvideRequestHandlerFactory(module);
    }

    /**
     * Nothing is cached in this class, so whether callers share one RequestHandler depends only on
     * the module.
     */
    public static RequestHandler provideRequestHandler(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideRequestHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
