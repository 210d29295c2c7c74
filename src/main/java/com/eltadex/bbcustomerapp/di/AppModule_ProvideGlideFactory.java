/*
 * Supplies a Glide RequestManager from AppModule: get and the static provideGlide both call
 * module.provideGlide, and a null result throws with the shown message instead of being returned.
 */
package com.eltadex.bbcustomerapp.di;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGlideFactory implements Factory<RequestManager> {
    private final AppModule module;

    public AppModule_ProvideGlideFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public RequestManager get() {
        return provideGlide(module);
    }

    public static AppModule_ProvideGlideFactory create(AppModule module) {
        return new AppModule_ProvideGlideFactory(module);
    }

    /**
     * The factory keeps no copy, so every call asks the module again.
     */
    public static RequestManager provideGlide(AppModule module) {
        return Preconditions.checkNotNull(
                module.provideGlide(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
